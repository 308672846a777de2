package com.valmefen.vavetracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MeetingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Global.form(inflater.inflate(R.layout.fragment_meeting, container, false), R.id.ClientName, "SaveMeeting.aspx?");
    }
}
