/*
 * Shows the name of each ListItem from the given list in the TextView with id desc. The same
 * layout serves the closed view and the drop-down view, since getView and getDropDownView both
 * delegate to buildView.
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

public class NameListAdapter extends ArrayAdapter<ListItem> {

	ArrayList<ListItem> items;
	int layoutResId;

	public NameListAdapter(Context context, int layoutResourceId,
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
	 * convertView is ignored, so each call inflates a fresh row from layoutResId; position must
	 * index into items, the same list the superclass holds.
	 */
	public View buildView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(layoutResId, parent, false);

		NameViewHolder holder = new NameViewHolder();
		holder.descriptionView = (TextView) row
				.findViewById(R.id.desc);
		ListItem item = items.get(position);

		holder.descriptionView.setText(item.getName());

		return row;
	}

	static class NameViewHolder {
		TextView descriptionView;
	}
}
