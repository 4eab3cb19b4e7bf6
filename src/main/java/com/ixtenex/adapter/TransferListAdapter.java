/*
 * Binds balance-transfer entries to rows showing order date and amount, payment mode, transfer
 * date and amount, firm name and target wallet. Each value is set straight from the entry's getter
 * with no formatting. Child views are cached in a holder stored in the row's tag.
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

public class TransferListAdapter extends ArrayAdapter<BalanceItem> {
    int layoutId;
    /**
     * This is the same list passed to the superclass, so its positions are the ones the list view
     * uses.
     */
    private List<BalanceItem> items;
    private Context context;

    public TransferListAdapter(Context context, int layoutResourceId, ArrayList<BalanceItem> items) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TransferViewHolder holder = null;

        if (row == null) {
            // The context is cast to Activity to get its inflater, so an adapter built with a
            // non-Activity context fails here on the first new row.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new TransferViewHolder();

            holder.oDateView = (TextView) row.findViewById(R.id.o_date);
            holder.AmountView = (TextView) row.findViewById(R.id.o_amount);
            holder.PaymentModeView = (TextView) row.findViewById(R.id.pmode);
            holder.tDateView = (TextView) row.findViewById(R.id.tdate);
            holder.tAmountView = (TextView) row.findViewById(R.id.tamount);
            holder.FNameView = (TextView) row.findViewById(R.id.fname);
            holder.tWalletView = (TextView) row.findViewById(R.id.twallet);

            row.setTag(holder);
        } else {
            // A recycled row already holds the holder from the inflate branch, so no view lookups
            // happen here.
            holder = (TransferViewHolder) row.getTag();
        }

        BalanceItem item = items.get(position);

        holder.oDateView.setText(item.getOrderDate());
        holder.AmountView.setText(item.getOrderAmount());
        holder.PaymentModeView.setText(item.getPaymentMode());
        holder.tDateView.setText(item.getTransferDate());
        holder.tAmountView.setText(item.getTransferAmount());
        holder.FNameView.setText(item.getFirmName());
        holder.tWalletView.setText(item.getTransferWallet());

        return row;
    }

    /**
     * The fields are package-visible and filled once per inflated row.
     */
    static class TransferViewHolder {

        TextView oDateView;
        TextView AmountView;
        TextView PaymentModeView;
        TextView tDateView;
        TextView tAmountView;
        TextView FNameView;
        TextView tWalletView;
    }

}
