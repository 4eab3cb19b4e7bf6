/*
 * Backs a list of billers whose descriptions start with the typed text. The full list passed in
 * stays in allitems. A filter built from it computes matches on Android's filter worker thread and
 * then, on the UI thread, copies them into items, which getCount, getItem and getView read. items
 * starts empty, so nothing shows until a filter result has been published.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.nornenix.ViewIds;
import com.nornenix.model.BillerItem;

import java.util.ArrayList;

public class BillerSearchAdapter extends ArrayAdapter<BillerItem> {

    /**
     * items is the visible subset; allitems is the caller's full list, held by reference.
     */
    private ArrayList<BillerItem> items, allitems;
    private int layoutResource;
    private Context context;


    public BillerSearchAdapter(Context context, int viewResourceId, ArrayList<BillerItem> customers) {
        super(context, viewResourceId, customers);
        this.context = context;
        this.items = new ArrayList<>();
        this.allitems = customers;
        this.layoutResource = viewResourceId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A new filter is built on every call, each with its own copy of the source list that it
     * reuses as scratch space.
     */
    @Override
    public Filter getFilter() {
        return new BillerFilter(this, allitems);
    }

    public BillerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // An exception while binding is printed and swallowed, and the view is returned as far as
        // it got.
        try {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false);
            }

            BillerItem item = items.get(position);

            TextView textView = view.findViewById(ViewIds.desc);
            textView.setText(item.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    class BillerFilter extends Filter {
        BillerSearchAdapter adapter;
        ArrayList<BillerItem> sourceItems;
        ArrayList<BillerItem> filteredItems;

        public BillerFilter(BillerSearchAdapter adapter, ArrayList<BillerItem> sourceItems) {
            this.adapter = adapter;
            this.sourceItems = sourceItems;
            this.filteredItems = new ArrayList<BillerItem>(sourceItems);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            filteredItems.clear();

            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(sourceItems);


            } else {
                // The match is a case-insensitive prefix test on the typed text after trimming: "
                // ele" becomes "ELE", which matches "Electricity Board" but not "Tele Bills".
                final String filterPattern = constraint.toString().toUpperCase().trim();

                // Iterate in the original List and add it to filter list...
                for (BillerItem item : sourceItems) {
                    if (item.getDescription().toUpperCase().startsWith(filterPattern)) {
                        filteredItems.add(item);
                        // Adding Matched items
                    }
                }
            }
            results.values = filteredItems;
            results.count = filteredItems.size();
            // Set count

            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // items is cleared and then refilled from the result list, so the adapter holds its
            // own entries rather than the filter's list.
            adapter.items.clear();
            if (results != null && results.count > 0) {
                adapter.items.addAll((ArrayList<BillerItem>) results.values);
                // Set items

                adapter.notifyDataSetChanged();
                // Notify

            }
        }
    }
}
