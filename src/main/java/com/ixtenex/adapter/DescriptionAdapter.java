/*
 * Supplies ListItem names as rows for both the closed view and the drop-down list. Both views are
 * built by getRowView with the same layout.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.ListItem;
import com.ixtenex.R;

import java.util.ArrayList;

public class DescriptionAdapter extends ArrayAdapter<ListItem> {

    ArrayList<ListItem> items;
    int resource;

    public DescriptionAdapter(Context context, int resource, ArrayList<ListItem> items) {
        super(context, resource, items);

        this.items = items;
        this.resource = resource;
    }

    /**
     * Ignores convertView and inflates a fresh row on every call. The holder is never stored as a
     * tag, so it serves only this call. The name goes into the view with id desc.
     */
    public View getRowView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resource, parent, false);

        DescriptionHolder holder = new DescriptionHolder();

        holder.description = (TextView) rowView.findViewById(R.id.desc);

        ListItem pi = items.get(position);
        holder.description.setText(pi.getName());
        return rowView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down and the closed view share one layout and one binding, so both show the
        // same text.
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    static class DescriptionHolder {
        TextView description;
    }
}
