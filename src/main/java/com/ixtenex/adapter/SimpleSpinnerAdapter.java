/*
 * Spinner adapter that shows one text per ContactEntry: either its pattern name or its group name,
 * depending on a flag fixed at construction. The closed spinner and the drop-down are both built
 * by buildView, which inflates a new row each time.
 */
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

public class SimpleSpinnerAdapter extends ArrayAdapter<ContactEntry> {
    int layoutResId;
    ArrayList<ContactEntry> items;

    /**
     * When true, rows show getPatternName; otherwise they show getGroupName.
     */
    boolean useAltText = false;

    public SimpleSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ContactEntry> objects, boolean useAltText) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.layoutResId = textViewResourceId;
        this.useAltText = useAltText;
    }

    public View buildView(final int position, View convertView, ViewGroup parent) {
        View row;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(layoutResId, parent, false);

        // holder pattern
        TextItemAdapter.TextItemHolder holder = new TextItemAdapter.TextItemHolder();
        // The layout must contain a TextView with id desc.
        holder.description = (TextView) row.findViewById(R.id.desc);
        ContactEntry item = items.get(position);
        holder.description.setText(useAltText?item.getPatternName() : item.getGroupName());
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
}
