package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.ContactEntry;
import com.ixtenex.R;

import java.util.ArrayList;

public class TextItemAdapter extends ArrayAdapter<ContactEntry> {

    ArrayList<ContactEntry> items;
    int resource;

    public TextItemAdapter(Context context, int resource, ArrayList<ContactEntry> items) {
        super(context, resource, items);

        this.items = items;
        this.resource = resource;
    }

    /**
     * No recycling: a new row is inflated for every position.
     */
    public View getRowView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resource, parent, false);

        TextItemHolder holder = new TextItemHolder();

        holder.description = (TextView) rowView.findViewById(R.id.desc);

        ContactEntry pi = items.get(position);
        holder.description.setText(pi.getDescription());
        return rowView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse the same builder as normal rows.
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    static class TextItemHolder {
        TextView description;
    }
}
