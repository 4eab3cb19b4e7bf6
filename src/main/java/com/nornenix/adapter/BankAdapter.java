/*
 * Shows each bank's label both in the closed spinner and in its drop-down. The base adapter
 * inflates the given layout and writes the item's toString into the desc view. label then
 * overwrites that text with getLabel, so both views show the same string.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornenix.ViewIds;
import com.nornenix.model.CountedLabel;

import java.util.ArrayList;

/**
 * Spinner adapter for the agent's banks: each row shows the bank's label; the item's count is
 * the bank id.
 */
public class BankAdapter extends ArrayAdapter<CountedLabel> {
    public BankAdapter(Context context, int layoutId, ArrayList<CountedLabel> banks) {
        super(context, layoutId, ViewIds.desc, banks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The row must contain a TextView with id desc; ArrayAdapter already needs it for the base
     * view, and the cast here relies on it.
     */
    private View label(int position, View row) {
        ((TextView) row.findViewById(ViewIds.desc)).setText(getItem(position).getLabel());
        return row;
    }
}
