/*
 * Adapter over strings whose filter keeps the entries containing the typed text, ignoring case. A
 * copy of the starting list is kept as allItems, and filtering reads that copy. A published result
 * replaces items, which the count, item lookup and inherited view building use.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

public class StringSearchAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> items;
    private ArrayList<String> allItems;
    private StringFilter filter;

    public StringSearchAdapter(Context context, int resource, int textViewResourceId,
                               ArrayList<String> items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
        // This copy means that replacing items after a filter still leaves the full list for the
        // next query.
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    @Override
    public Filter getFilter() {
        // A single filter is created lazily and reused on later calls.
        if (filter == null) {
            filter = new StringFilter();
        }
        return filter;
    }

    private class StringFilter extends Filter {
        private Object lock = new Object();

        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (allItems == null) {
                synchronized (lock) {
                    allItems = new ArrayList<>(items);
                }
            }

            // Null or empty text yields a fresh copy of the whole list, so later changes to the
            // result do not touch allItems.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<String> list = new ArrayList<>(allItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both sides are lowercased in the default locale, which makes this a substring
                // test: "bank" matches "State Bank" and "Central Bank".
                String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
                ArrayList<String> values = allItems;
                int count = values.size();

                ArrayList<String> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String value = values.get(i);

                    if (value.toLowerCase(Locale.getDefault()).contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {
            if (results.values != null) {
                items = (ArrayList<String>) results.values;
            } else {
                items = new ArrayList<>();
            }
            // A non-empty result redraws the list; an empty one marks the data invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates to ArrayAdapter, which inflates the constructor's layout and puts the string
        // from getItem into the text view with the given id.
        return super.getView(position, convertView, parent);
    }

}
