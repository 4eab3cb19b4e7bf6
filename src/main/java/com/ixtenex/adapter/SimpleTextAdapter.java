package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.OfferItem;
import com.ixtenex.R;

import java.util.ArrayList;

public class SimpleTextAdapter extends ArrayAdapter<OfferItem> {

    ArrayList<OfferItem> items;
    int resource;

    public SimpleTextAdapter(Context context, int resource, ArrayList<OfferItem> items) {
        super(context, resource, items);

        this.items = items;
        this.resource = resource;
    }

    /**
     * Builds a new row each call; convertView is unused.
     */
    public View getRowView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resource, parent, false);

        SimpleTextHolder holder = new SimpleTextHolder();

        holder.description = (TextView) rowView.findViewById(R.id.desc);

        OfferItem pi = items.get(position);
        holder.description.setText(pi.getOfferName());
        return rowView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down and closed views use the same row layout.
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    static class SimpleTextHolder {
        TextView description;
    }
}
