/*
 * Shows bank entries in a spinner, using the same row layout and binding for both the closed view
 * and the drop-down list. Each row displays the bank name followed by " - " and the account
 * number, except for the "select" entry.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.data.BankDetail;
import com.ixtenex.R;

import java.util.ArrayList;

public class SpinnerListAdapter extends ArrayAdapter<BankDetail> {
    int layoutId;
    Context context;
    ArrayList<BankDetail> List =  null;

    static class SpinnerViewHolder
    {
        TextView descriptionView;
    }
    public SpinnerListAdapter(Context context, int layoutResourceId,
                             ArrayList<BankDetail> objBeens) {
        super(context, layoutResourceId, objBeens);
        this.layoutId = layoutResourceId;
        this.context = context;
        this.List = objBeens;
    }

    @Override
    public View getDropDownView(int position, View row, ViewGroup parent) {
        // Both overrides delegate to bindView, so a change there affects the selected view and the
        // drop-down alike.
        return bindView(position,row,parent);
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        return bindView(position,row,parent);
    }

    public View bindView(int position, View row, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (row == null)
        {
            // Requires an Activity context for its layout inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new SpinnerViewHolder();
            holder.descriptionView = (TextView) row.findViewById(R.id.desc);
            row.setTag(holder);
        }
        else
        {
            holder = (SpinnerViewHolder)row.getTag();
        }

        // The placeholder test ignores case, so "Select" and "SELECT" also show alone. A bank
        // named "Alpha" with account "123" shows as "Alpha - 123".
        BankDetail objBeen = List.get(position);

        // the "select" placeholder entry is shown without a code
        if(objBeen.getBankName().equalsIgnoreCase("select"))
            holder.descriptionView.setText(objBeen.getBankName());
        else
            holder.descriptionView.setText(objBeen.getBankName()+" - "+objBeen.getAccountNo());
        return row;

    }



}
