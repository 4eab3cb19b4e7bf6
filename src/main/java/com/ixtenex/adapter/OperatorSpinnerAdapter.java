/*
 * Spinner adapter over a CodedMessage array. Position 0 is a header showing the operator label
 * without an icon, and every other row shows the entry's message beside the drawable whose
 * resource id is its code. The closed spinner and its drop-down share buildView, which inflates a
 * fresh row on each call rather than reusing convertView.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenex.R;
import com.ixtenex.model.CodedMessage;
import com.squareup.picasso.Picasso;

public class OperatorSpinnerAdapter  extends ArrayAdapter<CodedMessage> {

    private Activity activity;
    int layoutResId;
    CodedMessage items[] =  null;

    public OperatorSpinnerAdapter(Activity activity, int resource, CodedMessage[] objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.items = objects;
        this.layoutResId = resource;
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        View row = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        OperatorSpinnerHolder holder = new  OperatorSpinnerHolder();
        holder.icon = (ImageView) row.findViewById(R.id.spinnerimageIcon);
        holder.label = (TextView)row.findViewById(R.id.spinnerOperator);

        // Read even for position 0, so the array must not be empty whenever the spinner shows
        // anything.
        CodedMessage item = items[position];

        if (position == 0) {
            holder.icon.setVisibility(View.GONE);
            holder.label.setText(activity.getResources().getString(R.string.lbl_operator));
        }
        else {
            holder.label.setText(item.message);

            // The code is loaded as a drawable resource id. No placeholder, error image or fitting
            // is set here, unlike the other spinner adapters.
            Picasso.get().load(item.code).into(holder.icon);

        }
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    static class OperatorSpinnerHolder {
        ImageView icon;
        TextView label;
    }

}
