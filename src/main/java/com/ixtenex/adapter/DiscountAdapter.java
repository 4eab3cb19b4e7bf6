/*
 * Lists discount entries, one row per service, showing its name and its discount amount followed
 * by the discount type. The discount string is parsed as a number only to pick the text colour:
 * positive values are green, negative red and zero black. Rows reuse a holder tag to avoid
 * repeated view lookups.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtenex.DiscountMatrix;
import com.ixtenex.R;

import java.util.ArrayList;

public class DiscountAdapter extends ArrayAdapter<DiscountMatrix.DiscountEntry> {

    int layoutResId;
    ArrayList<DiscountMatrix.DiscountEntry> items = null;

    Context context;
    /**
     * Scratch value that is rewritten on every getView call; it carries nothing from one row to
     * the next.
     */
    double disc;

    public DiscountAdapter(Context context,
                           int textViewResourceId, ArrayList<DiscountMatrix.DiscountEntry> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountHolder holder;
        if (convertView == null) {
            // The context must be an Activity, since its layout inflater is used.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new DiscountHolder();
            holder.serviceName = (TextView) convertView.findViewById(R.id.service_name);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            convertView.setTag(holder);
        } else {
            holder = (DiscountHolder) convertView.getTag();
        }

        DiscountMatrix.DiscountEntry item = items.get(position);
        holder.serviceName.setText(item.getServiceName());
        // parseDouble throws NumberFormatException for text that is not a number, so every entry's
        // percent must be numeric. For example "2.5" shows green, "-1" red and "0" black, with the
        // same text in each case.
        disc = Double.parseDouble(item.getDiscountPercent());
        if (disc > 0) {
            holder.discount.setTextColor(Color.GREEN);
            holder.discount.setText(item.getDiscountPercent() + " " + item.getDiscountType());
        } else if (disc < 0) {
            holder.discount.setTextColor(Color.RED);
            holder.discount.setText(item.getDiscountPercent() + " " + item.getDiscountType());
        } else {
            holder.discount.setTextColor(Color.BLACK);
            holder.discount.setText(item.getDiscountPercent() + " " + item.getDiscountType());
        }
        return convertView;
    }

    static class DiscountHolder {
        TextView serviceName;
        TextView discount;
    }
}
