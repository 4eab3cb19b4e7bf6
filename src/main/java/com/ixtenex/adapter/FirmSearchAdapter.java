/*
 * Shows member entries (firm name, mobile number and member code) from a list that only a filter
 * pass fills. The count, item lookups and row binding all read filteredItems, while the full list
 * passed in is kept for the empty-query case. A non-empty query is answered by the BaseActivity
 * helper's getMemberSummaries rather than by searching the full list. publishResults copies the
 * filter's results into filteredItems and then refreshes the list.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.model.MemberEntry;
import com.ixtenex.BaseActivity;
import com.ixtenex.R;

import java.util.ArrayList;

public class FirmSearchAdapter extends ArrayAdapter<MemberEntry> {
    BaseActivity activity;
    private Context context;
    private final ArrayList<MemberEntry> items;
    /**
     * Starts empty, so getCount is zero and no rows show until a filter has published results.
     */
    private ArrayList<MemberEntry> filteredItems = new ArrayList<>();
    private int layoutId;
    public FirmSearchAdapter(Context anActivity, int row, ArrayList<MemberEntry> items) {
        super(anActivity, row, items);
        this.context = anActivity;
        this.items = items;
        this.layoutId = row;
        activity = new BaseActivity();
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, and each one is seeded with a copy of the full list.
        return new FirmFilter(this, items);
    }

    @Override
    public MemberEntry getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FirmViewHolder firmViewHolder;
        try {
            if (convertView == null) {
                LayoutInflater viewInflater = LayoutInflater.from(context);
                convertView = viewInflater.inflate(layoutId, parent, false);
                firmViewHolder = new FirmViewHolder();
                firmViewHolder.firmView = (TextView) convertView.findViewById(R.id.a_firm);
                firmViewHolder.mobNoView = (TextView) convertView.findViewById(R.id.a_mobno);
                firmViewHolder.mCodeView = (TextView) convertView.findViewById(R.id.a_mcode);
                convertView.setTag(firmViewHolder);
            } else {
                firmViewHolder = (FirmViewHolder) convertView.getTag();
            }
            // Reads the filtered list, not the superclass list, so positions follow the latest
            // published results.
            final MemberEntry obj = filteredItems.get(position);
            if (obj != null) {
                firmViewHolder.firmView.setText(obj.getFirmName());
                firmViewHolder.mobNoView.setText(obj.getMobileNumber());
                firmViewHolder.mCodeView.setText(obj.getMemberCode());
            }
        }catch (Exception ex){
                // Any exception while binding is printed, and convertView is returned as it
                // stands.
                ex.printStackTrace();
            }


        return convertView;

    }




    class FirmFilter extends android.widget.Filter {
        ArrayList<MemberEntry> filteredResults;
        ArrayList<MemberEntry> items;
        FirmSearchAdapter owner;

        public FirmFilter(FirmSearchAdapter objectAdapter, ArrayList<MemberEntry> items) {
            this.owner = objectAdapter;
            this.items = items;
            this.filteredResults = new ArrayList<>(items);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Clearing first matters because the empty-query branch refills this same list from
            // the full items.
            this.filteredResults.clear();
            FilterResults result = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                this.filteredResults.addAll(this.items);
            } else {
                // For a non-empty query, the field is replaced by the list the helper returns for
                // this context and the query text.
                this.filteredResults = activity.getMemberSummaries(context,constraint.toString());
            }
            result.values = this.filteredResults;
            result.count = this.filteredResults.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            FirmSearchAdapter.this.filteredItems.clear();
            // A null or empty result leaves filteredItems cleared, and the refresh call runs only
            // when there is at least one result.
            if (results != null && results.count > 0) {
                FirmSearchAdapter.this.filteredItems.addAll((ArrayList) results.values);
                owner.notifyDataSetChanged();
            }
        }
    }

    static class FirmViewHolder {

        TextView firmView;
        TextView mobNoView;
        TextView mCodeView;
    }
}
