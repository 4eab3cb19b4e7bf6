/*
 * Shows the service name of each ServiceInfo in a spinner. The closed spinner and its drop-down
 * list both go through buildView, so they look alike. Rows are recycled with a holder tag so the
 * single TextView lookup is not repeated.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.ServiceInfo;
import com.ixtenex.R;

import java.util.ArrayList;

public class DescSpinnerAdapter extends ArrayAdapter<ServiceInfo> {

    private Activity activity;
    int layoutResId;
    ArrayList<ServiceInfo> items;

    public DescSpinnerAdapter(Activity activity, int resource, ArrayList<ServiceInfo> data) {
        super(activity, resource, data);
        this.activity = activity;
        this.items = data;
        this.layoutResId = resource;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates layoutResId into parent without
     * attaching it. The layout must contain a TextView with id desc.
     */
    public View buildView(final int position, View convertView, ViewGroup parent) {

        DescSpinnerHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new DescSpinnerHolder();

            holder.descText = (TextView) convertView.findViewById(R.id.desc);

            convertView.setTag(holder);
        }
        else {
            holder = (DescSpinnerHolder) convertView.getTag();
        }

        ServiceInfo item = items.get(position);

        holder.descText.setText(item.getServiceName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    /**
     * Returns from the same list that was handed to the superclass, typed as ServiceInfo.
     */
    @Override
    public ServiceInfo getItem(int position) {
        return items.get(position);
    }


    static class DescSpinnerHolder {
        TextView descText;
    }

}
