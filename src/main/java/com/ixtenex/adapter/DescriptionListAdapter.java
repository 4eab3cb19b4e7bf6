/*
 * Renders each ListItem from the given list as a row that shows the item's name in the TextView
 * with id desc. The closed spinner view and the drop-down list use the same layout, because
 * getView and getDropDownView both delegate to buildView.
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

public class DescriptionListAdapter extends ArrayAdapter<ListItem> {

    /**
     * This is the same list object passed to the ArrayAdapter superclass, so changes made through
     * add or remove show up in buildView as well.
     */
    ArrayList<ListItem> items;
    int layoutResId;

    public DescriptionListAdapter(Context context, int layoutResourceId,
                                  ArrayList<ListItem> items) {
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
     * convertView is never read, so every call inflates a new row from layoutResId without
     * attaching it to parent; position must be a valid index into items.
     */
    public View buildView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(layoutResId, parent, false);

        DescriptionViewHolder holder = new DescriptionViewHolder();
        holder.descriptionView = (TextView) row
                .findViewById(R.id.desc);

        ListItem item = items.get(position);

        holder.descriptionView.setText(item.getName());

        return row;
    }

    static class DescriptionViewHolder {
        TextView descriptionView;
    }
}
