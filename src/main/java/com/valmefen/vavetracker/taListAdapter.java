/*
 * Adapts a list of JSON objects to list rows of eight TextViews each, one object per row. getView
 * inflates the given row layout only when nothing is recycled. It keeps the eight views in a
 * ViewHolder set as the row tag and copies a fixed JSON key into each on every call.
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

public class taListAdapter extends ArrayAdapter<JSONObject> {
    Context context;
    int resource;
    ArrayList<JSONObject> list;

    /**
     * textViewResourceId goes only to the superclass. The layout id and list are kept for
     * getView's own inflating and lookups.
     */
    public taListAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList<JSONObject> list) {
        super(context, layoutResourceId, textViewResourceId, list);
        this.context = context;
        this.resource = layoutResourceId;
        this.list = list;
    }

    /**
     * Caches one row's eight TextViews so that recycled rows avoid repeated findViewById calls.
     */
    static class ViewHolder {
        public TextView txtId;
        public TextView txtName;
        public TextView txtMonth;
        public TextView txtTarget;
        public TextView txtAchieved;
        public TextView txtPAchieved;
        public TextView txtCIR;
        public TextView txtRIR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // The layout is inflated only when no recycled row is offered. It is inflated against
        // parent without attaching, so the list view adds the row itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.txtId = (TextView) row.findViewById(R.id.txtId);
            holder.txtName = (TextView) row.findViewById(R.id.txtName);
            holder.txtMonth = (TextView) row.findViewById(R.id.txtMonth);
            holder.txtTarget = (TextView) row.findViewById(R.id.txtTarget);
            holder.txtAchieved = (TextView) row.findViewById(R.id.txtAchieved);
            holder.txtPAchieved = (TextView) row.findViewById(R.id.txtPAchieved);
            holder.txtCIR = (TextView) row.findViewById(R.id.txtCIR);
            holder.txtRIR = (TextView) row.findViewById(R.id.txtRIR);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Keys must match case exactly: "month" is lowercase, while NAME, TARGET, ACHIEVED,
        // PACHIEVED, CIR and RIR are uppercase. A missing key yields an empty string from
        // optString. Values are shown as received text, with nothing computed here.
        try {
            holder.txtId.setText(list.get(position).optString("id"));
            holder.txtName.setText(list.get(position).optString("NAME"));
            holder.txtMonth.setText(list.get(position).optString("month"));
            holder.txtTarget.setText(list.get(position).optString("TARGET"));
            holder.txtAchieved.setText(list.get(position).optString("ACHIEVED"));
            holder.txtPAchieved.setText(list.get(position).optString("PACHIEVED"));
            holder.txtCIR.setText(list.get(position).optString("CIR"));
            holder.txtRIR.setText(list.get(position).optString("RIR"));
        } catch (Exception ex) {
            // A failure is only printed. The row is still returned, with unfilled views keeping
            // the text of their previous item.
            ex.printStackTrace();
        }

        return row;
    }
}
