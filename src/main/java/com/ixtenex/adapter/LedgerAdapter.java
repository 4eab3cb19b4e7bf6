/*
 * Binds LedgerEntry records to ledger rows showing particulars, transaction date, credit, debit
 * and balance. A view holder is cached in each row's tag, so recycled rows skip inflation and view
 * lookups.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.LedgerEntry;
import com.ixtenex.R;

import java.util.ArrayList;

public class LedgerAdapter extends ArrayAdapter<LedgerEntry>{
    ArrayList<LedgerEntry> items = new ArrayList<LedgerEntry>();
    int resource;
    Context context;
    /**
     * context must be an Activity, because getView casts it to obtain the layout inflater.
     */
    public LedgerAdapter(Context context, int resource, ArrayList<LedgerEntry> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LedgerHolder holder;
        // Only a new row is inflated and has its five TextViews found; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
            holder = new LedgerHolder();
            holder.particulars = (TextView) convertView.findViewById(R.id.particulars);
            holder.trnDate = (TextView) convertView.findViewById(R.id.trndate);
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.debit = (TextView) convertView.findViewById(R.id.debit);
            holder.balance = (TextView) convertView.findViewById(R.id.bal);
            convertView.setTag(holder);
        } else {
            holder = (LedgerHolder) convertView.getTag();
        }
        // Every field is overwritten on each bind, so no text from a recycled row's previous entry
        // remains visible.
        LedgerEntry le = items.get(position);
        holder.particulars.setText(le.getParticulars());
        holder.trnDate.setText(le.getTransactionDate());
        holder.credit.setText(le.getCredit());
        holder.debit.setText(le.getDebit());
        holder.balance.setText(le.getBalance());

        return convertView;
    }

    static class LedgerHolder {
        TextView particulars;
        TextView trnDate;
        TextView credit;
        TextView debit;
        TextView balance;

    }
}
