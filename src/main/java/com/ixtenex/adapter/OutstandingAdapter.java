/*
 * Binds BalanceEntry records to outstanding-balance rows showing firm, member code, received,
 * refill, debit and outstanding values. Each row's six TextViews are found once at inflation and
 * kept in a holder stored as the view's tag, which recycled rows reuse.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.BalanceEntry;
import com.ixtenex.R;

import java.util.ArrayList;

public class OutstandingAdapter extends ArrayAdapter<BalanceEntry>{
    ArrayList<BalanceEntry> items = new ArrayList<BalanceEntry>();
    int resource;
    Context context;
    /**
     * context must be an Activity, because getView casts it to obtain the layout inflater.
     */
    public OutstandingAdapter(Context context, int resource, ArrayList<BalanceEntry> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutstandingHolder holder;
        // New rows are inflated against parent without attaching, and the finished view is
        // returned for the list to place.
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
            holder = new OutstandingHolder();
            holder.firm = (TextView) convertView.findViewById(R.id.firm);
            holder.receivedValue = (TextView) convertView.findViewById(R.id.receivedValue);
            holder.refillValue = (TextView) convertView.findViewById(R.id.refillValue);
            holder.debitValue = (TextView) convertView.findViewById(R.id.debitvalue);
            holder.mcode = (TextView) convertView.findViewById(R.id.mcode);
            holder.outstandingValue = (TextView) convertView.findViewById(R.id.outstandingValue);
            convertView.setTag(holder);
        } else {
            holder = (OutstandingHolder) convertView.getTag();
        }
        // All six fields are rewritten on every bind, so a recycled row shows only the current
        // entry's values.
        BalanceEntry olr = items.get(position);
        holder.firm.setText(olr.getFirmName());
        holder.receivedValue.setText(olr.getReceived());
        holder.refillValue.setText(olr.getRefill());
        holder.debitValue.setText(olr.getDebit());
        holder.outstandingValue.setText(olr.getOutstanding());
        holder.mcode.setText(olr.getMemberCode());

        return convertView;
    }

    static class OutstandingHolder {
        TextView firm;
        TextView receivedValue;
        TextView refillValue;
        TextView debitValue;
        TextView outstandingValue;
        TextView mcode;

    }
}
