/*
 * Shows a list of strings in a ListView, one row per string, and reuses rows through a holder
 * stored as each view's tag.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenex.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
	
	Activity activity;
	int layoutResId;
	ArrayList<String>  items = null;
	
	public StringListAdapter(Activity activity, int layoutResId, ArrayList<String> items) {
		this.activity = activity;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for every position. Callers
		// must read the strings from the list they passed in rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		
		StringHolder stringHolder;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the row's root element are
			// not applied.
			convertView = inflater.inflate(layoutResId, null);
			stringHolder = new StringHolder();
		    // The row layout must contain a TextView with id textView2.
		    stringHolder.textView = (TextView) convertView.findViewById(R.id.textView2);
		    convertView.setTag(stringHolder);
		} else {
			stringHolder = (StringHolder) convertView.getTag();
		}

		stringHolder.textView.setText(items.get(position));
	    
	    return convertView;
	    
    }
	
	private class StringHolder {
		TextView textView;
	}
	
}
