/*
 * Binds balance-transfer entries to rows like the plain transfer list, but shows who made the
 * transfer and its status instead of the firm name. Values are copied verbatim from the entry
 * getters, including the status, which gets no colouring here. Child views are looked up once per
 * inflated row and cached in a holder stored in the row's tag.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.BalanceItem;
import com.ixtenex.R;

import java.util.ArrayList;
import java.util.List;

public class TransferStatusListAdapter extends ArrayAdapter<BalanceItem> {
    int layoutId;
    /**
     * Holds the same list given to the superclass, and getView reads positions from it directly.
     */
    private List<BalanceItem> items;

    static class TransferStatusViewHolder {

        TextView oDateView;
        TextView AmountView;
        TextView PaymentModeView;
        TextView tDateView;
        TextView tAmountView;
        TextView tByView;
        TextView tWalletView;
        TextView tStatusView;
    }
    private Context context;

    public TransferStatusListAdapter(Context context, int layoutResourceId, ArrayList<BalanceItem> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TransferStatusViewHolder holder = null;

        if (row == null) {
            // Needs an Activity context, since it is cast to obtain the layout inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new TransferStatusViewHolder();

            holder.oDateView = (TextView) row.findViewById(R.id.o_date);
            holder.AmountView = (TextView) row.findViewById(R.id.o_amount);
            holder.PaymentModeView = (TextView) row.findViewById(R.id.pmode);
            holder.tDateView = (TextView) row.findViewById(R.id.tdate);
            holder.tAmountView = (TextView) row.findViewById(R.id.tamount);
            holder.tByView = (TextView) row.findViewById(R.id.tby);
            holder.tWalletView = (TextView) row.findViewById(R.id.twallet);
            holder.tStatusView = (TextView) row.findViewById(R.id.tstatus);

            row.setTag(holder);
        } else {
            // Recycled rows carry the holder set in the inflate branch, so this cast relies on
            // rows coming only from this adapter's layout.
            holder = (TransferStatusViewHolder) row.getTag();
        }

        // The position indexes items directly, so it must lie within the list's current size.
        BalanceItem item = items.get(position);

        holder.oDateView.setText(item.getOrderDate());
        holder.AmountView.setText(item.getOrderAmount());
        holder.PaymentModeView.setText(item.getPaymentMode());
        holder.tDateView.setText(item.getTransferDate());
        holder.tAmountView.setText(item.getTransferAmount());
        holder.tByView.setText(item.getTransferBy());
        holder.tWalletView.setText(item.getTransferWallet());
        holder.tStatusView.setText(item.getTransferStatus());

        return row;
    }

}
