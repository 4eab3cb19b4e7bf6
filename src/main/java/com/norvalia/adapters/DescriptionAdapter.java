/*
 * Shows each ServiceInfo's service name in a single TextView, for both the normal view and the
 * drop-down rows.
 */
package com.norvalia.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.ViewIds;
import com.norvalia.model.ServiceInfo;

import java.util.ArrayList;

public class DescriptionAdapter extends ArrayAdapter<ServiceInfo> {

    ArrayList<ServiceInfo> items = null;
    private Activity activity;
    int layoutId;

    static class DescriptionHolder {
        TextView description;
    }

    public DescriptionAdapter(Activity context, int layoutId,
                              ArrayList<ServiceInfo> data) {
        super(context, layoutId, data);
        this.activity = context;
        this.items = data;
        this.layoutId = layoutId;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both views go through getDescriptionView, so drop-down rows look the same as the shown
        // row.
        View row = getDescriptionView(position, convertView, parent);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDescriptionView(position, convertView, parent);
    }

    @Override
    public ServiceInfo getItem(int position) {
        // Reads from the same list given to the superclass, so a position beyond its size throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * A new row is inflated on every call and convertView is not reused; the holder only names the
     * TextView and is not stored as the row's tag.
     */
    public View getDescriptionView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(layoutId, parent, false);
        DescriptionHolder holder = new DescriptionHolder();
        holder.description = (TextView) row.findViewById(ViewIds.desc);

        ServiceInfo item = items.get(position);

        holder.description.setText(item.getServiceName());

        return row;
    }
}
