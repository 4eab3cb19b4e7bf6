/*
 * Backs a list or autocomplete view of strings that can be narrowed by a typed substring. The
 * constructor keeps a snapshot of the strings in originalItems, and rows are served from items.
 * ListFilter matches the snapshot case-insensitively on the filter's worker thread. publishResults
 * then replaces items with the result on the UI thread and notifies observers, so getCount and
 * getItem always follow the latest published result.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

public class FilterableStringAdapter extends ArrayAdapter<String> implements
        Filterable {

	private ListFilter filter;
	private ArrayList<String> originalItems;
	private ArrayList<String> items;

	public FilterableStringAdapter(Context context, int resource,
			int textViewResourceId, ArrayList<String> objects) {
		super(context, resource, textViewResourceId, objects);
		this.items = objects;
		// This is a separate copy, so replacing items with a filtered list never shrinks the set
		// that later constraints are matched against.
		this.originalItems = new ArrayList<String>(items);
	}

	public int getCount() {
		return items.size();
	}

	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public Filter getFilter() {

		// The filter is created lazily on first request and the same instance is reused for every
		// later call.
		if (filter == null) {
			filter = new ListFilter();
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	private class ListFilter extends Filter {

		private final Object lock = new Object();

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();

			if (originalItems == null) {
				synchronized (lock) {
					originalItems = new ArrayList<String>(items);
				}
			}
			// A null or empty constraint restores the full snapshot as a fresh copy, so clearing
			// the text shows every string again.
			if (prefix == null || prefix.length() == 0) {
				// Local copy
				synchronized (lock) {
					ArrayList<String> list = new ArrayList<String>(originalItems);
					results.values = list;
					results.count = list.size();
				}
			} else {
				// For example, typing "An" becomes "an" and matches "Banana" and "ANT" but not
				// "Bee": both sides are lowercased with the default locale, and contains matches
				// anywhere in the string, not only at the start.
				String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

				ArrayList<String> values = originalItems;
				int count = values.size();

				ArrayList<String> newValues = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					String value = values.get(i);
					String valueText = value.toLowerCase(Locale.getDefault());

					// Match against the whole, non-splitted value
					if (valueText.contains(prefixString)) {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			if (results.values != null) {
				items = (ArrayList<String>) results.values;
			} else {
				items = new ArrayList<String>();
			}
			// With zero matches the data set is invalidated rather than just marked as changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
