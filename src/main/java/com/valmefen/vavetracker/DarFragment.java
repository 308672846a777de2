package com.valmefen.vavetracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Global.showList(getActivity(), "GetDAR.aspx?",
                "&date=" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                rows -> new darListAdapter(getActivity(), R.layout.row_meeting, R.id.txtId, rows));
    }
}
