/*
 * Turns a list of JSON objects into list rows, one object per row, using the row layout id given
 * to the constructor. getView inflates a row only when no recycled view is offered. It caches that
 * row's fifteen TextViews in a ViewHolder stored as the row's tag, then copies one JSON field into
 * each TextView on every call. Items are read by position from the same list the superclass was
 * given.
 */
package com.valmefen.vavetracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class darListAdapter extends ArrayAdapter<JSONObject> {
    Context context;
    int resource;
    ArrayList<JSONObject> list;

    /**
     * textViewResourceId only reaches the superclass; getView fills views by its own ids and never
     * uses it. list keeps the reference handed to super, and getView indexes it directly.
     */
    public darListAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList<JSONObject> list) {
        super(context, layoutResourceId, textViewResourceId, list);
        this.context = context;
        this.resource = layoutResourceId;
        this.list = list;
    }

    /**
     * Holds the looked-up TextViews of one inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView txtId;
        public TextView txtDate;
        public TextView txtCompany;
        public TextView txtMode;
        public TextView txtType;
        public TextView txtCPerson;
        public TextView txtAddress;
        public TextView txtCity;
        public TextView txtState;
        public TextView txtEmail;
        public TextView txtMobile;
        public TextView txtPurpose;
        public TextView txtStatus;
        public TextView txtFollowupDate;
        public TextView txtNotes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // A null convertView means no recycled row is available, so one is inflated. Passing
        // parent lets the parent's layout params apply, and false leaves attaching the row to the
        // list rather than the inflater.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.txtId = (TextView) row.findViewById(R.id.txtId);
            holder.txtDate = (TextView) row.findViewById(R.id.txtDate);
            holder.txtCompany = (TextView) row.findViewById(R.id.txtCompany);
            holder.txtMode = (TextView) row.findViewById(R.id.txtMode);
            holder.txtType = (TextView) row.findViewById(R.id.txtType);
            holder.txtCPerson = (TextView) row.findViewById(R.id.txtCPerson);
            holder.txtAddress = (TextView) row.findViewById(R.id.txtAddress);
            holder.txtCity = (TextView) row.findViewById(R.id.txtCity);
            holder.txtState = (TextView) row.findViewById(R.id.txtState);
            holder.txtEmail = (TextView) row.findViewById(R.id.txtEmail);
            holder.txtMobile = (TextView) row.findViewById(R.id.txtMobile);
            holder.txtPurpose = (TextView) row.findViewById(R.id.txtPurpose);
            holder.txtStatus = (TextView) row.findViewById(R.id.txtStatus);
            holder.txtFollowupDate = (TextView) row.findViewById(R.id.txtFollowupDate);
            holder.txtNotes = (TextView) row.findViewById(R.id.txtNotes);
            row.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was inflated; this
            // cast relies on every row coming from this adapter.
            holder = (ViewHolder) row.getTag();
        }
        // optString returns an empty string for a missing key, so absent fields show as blank.
        // Keys are case-sensitive and differ from the view names: MeetingDate fills the date,
        // ClientName the company, NextMeeting the follow-up date and Note the notes.
        try {
            holder.txtId.setText(list.get(position).optString("id"));
            holder.txtDate.setText(list.get(position).optString("MeetingDate"));
            holder.txtCompany.setText(list.get(position).optString("ClientName"));
            holder.txtMode.setText(list.get(position).optString("ActivityMode"));
            holder.txtType.setText(list.get(position).optString("ActivityType"));
            holder.txtCPerson.setText(list.get(position).optString("ContactPerson"));
            holder.txtAddress.setText(list.get(position).optString("Address"));
            holder.txtCity.setText(list.get(position).optString("City"));
            holder.txtState.setText(list.get(position).optString("State"));
            holder.txtEmail.setText(list.get(position).optString("Email"));
            holder.txtMobile.setText(list.get(position).optString("Mobile"));
            holder.txtPurpose.setText(list.get(position).optString("Purpose"));
            holder.txtStatus.setText(list.get(position).optString("Status"));
            holder.txtFollowupDate.setText(list.get(position).optString("NextMeeting"));
            holder.txtNotes.setText(list.get(position).optString("Note"));
        } catch (Exception ex) {
            // A failure is only printed and the row is still returned. Views not yet filled may
            // keep the text of the item the row showed before it was recycled.
            ex.printStackTrace();
        }

        return row;
    }
}
