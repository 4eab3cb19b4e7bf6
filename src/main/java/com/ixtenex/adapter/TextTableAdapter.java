/*
 * Base for text-only table adapters of the fixed-headers table library. Subclasses supply a layout
 * and a string for each cell. getView inflates that layout only when no recycled view is passed
 * in, then writes the string into the cell's text1 TextView.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public abstract class TextTableAdapter extends BaseTableAdapter {

	private final LayoutInflater inflater;

	public TextTableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int row, final int column, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is, so getCellLayout only takes effect when a
		// cell is first inflated.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(getCellLayout(row, column), parent, false);
		}

		setCellText(view, getCellText(row, column));

		return view;
	}

	private void setCellText(final View view, String text) {

		// Every cell layout needs a TextView with id android.R.id.text1; if it is missing, txt is
		// null here.
		TextView txt = (TextView) view.findViewById(android.R.id.text1);
		txt.setText(text);
	}

	public abstract String getCellText(int row, int column);

	public abstract int getCellLayout(int row, int column);
}
