package com.valmefen.vavetracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SCFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Global.showList(getActivity(), "GetServiceCall.aspx?", "",
                rows -> new scListAdapter(getActivity(), R.layout.row_meeting, R.id.txtId, rows));
    }
}
