/*
 * Turns each ReportEntry from the given list into a row that shows its state name in the TextView
 * with id desc. getView and getDropDownView both delegate to buildView, so the spinner and its
 * drop-down share one layout.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.ReportEntry;
import com.ixtenex.R;

import java.util.ArrayList;

public class ReportTextAdapter extends ArrayAdapter<ReportEntry> {

    ArrayList<ReportEntry> items;
    int layoutResId;

    public ReportTextAdapter(Context context, int layoutResourceId,
                             ArrayList<ReportEntry> items) {
        super(context, layoutResourceId, items);

        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    /**
     * A new row is inflated from layoutResId on every call because convertView is not used;
     * position must be a valid index into items.
     */
    public View buildView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layoutResId, parent, false);

        // The holder is the nested TextItemHolder type of TextItemAdapter, and only its
        // description field is filled here.
        TextItemAdapter.TextItemHolder holder = new TextItemAdapter.TextItemHolder();
        holder.description = (TextView) row.findViewById(R.id.desc);

        ReportEntry entry = items.get(position);

        holder.description.setText(entry.getStateName());

        return row;
    }

}
