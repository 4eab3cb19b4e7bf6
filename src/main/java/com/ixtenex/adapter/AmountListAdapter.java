/*
 * Binds each amount entry to a row showing its amount and description text over a fixed background
 * drawable. Rows are recycled through a view holder kept in the row's tag, so the child views are
 * looked up only when a row is first inflated.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.model.AmountItem;
import com.ixtenex.R;

import java.util.ArrayList;

public class AmountListAdapter extends ArrayAdapter<AmountItem> {
	int layoutId;
	Context context;
	ArrayList<AmountItem> AmtList =  null;


	AmountViewHolder holder = null;
	/**
	 * The context must be an Activity, because getView casts it to obtain a layout inflater.
	 */
	public AmountListAdapter(Context context, int layoutResourceId, ArrayList<AmountItem> amtList) {
		super(context, layoutResourceId, amtList);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.AmtList = amtList;
        BasePage basePage = new BasePage();
	}

	@Override
	public AmountItem getItem(int position) {
		// Reads the same list that was handed to the superclass, so positions match the ones the
		// list view asks for.
		return AmtList.get(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		 if (row == null)
	        {
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutId, parent, false);
				holder = new AmountViewHolder();

							// The background is set only on newly inflated rows, and recycled rows
							// keep it from their first binding.
							row.setBackgroundResource(R.drawable.bg_rofer_amt);
		            		holder.AmountView = (TextView) row.findViewById(R.id.amount);
							holder.DescriptionView = (TextView) row.findViewById(R.id.description);
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (AmountViewHolder)row.getTag();
	        }
		
		AmountItem item = AmtList.get(position);
		holder.AmountView.setText(item.getAmount());
	    holder.DescriptionView.setText(item.getDescription());
	    
	    return row;

	}
	public static class AmountViewHolder
    {
        TextView AmountView;
		TextView DescriptionView;
    }
}
