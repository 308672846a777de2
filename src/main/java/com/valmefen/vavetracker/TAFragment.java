package com.valmefen.vavetracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TAFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Global.showList(getActivity(), "GetTarget.aspx?", "",
                rows -> new taListAdapter(getActivity(), R.layout.row_target, R.id.txtId, rows));
    }
}
