/*
 * Shows an array of CodedMessage entries as rows with an icon and a title. The entry's message is
 * the title and its code is the drawable resource id of the icon. Rows reuse a holder tag, so the
 * two view lookups happen once per inflated row.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenex.R;
import com.ixtenex.model.CodedMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class IconTextAdapter extends ArrayAdapter<CodedMessage> {
	
	int layoutResId;
	/**
	 * The same array that was passed to the superclass; positions index into it directly.
	 */
	CodedMessage items[] =  null;
	
	Context context;

	public IconTextAdapter(Context context,
			int textViewResourceId, CodedMessage[] objects) {
		super(context, textViewResourceId, objects);
		layoutResId = textViewResourceId;
		this.context = context;
		this.items = objects;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	IconTextHolder holder;
    	if (convertView == null) {
    		convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new IconTextHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            convertView.setTag(holder);
        } else {
            holder = (IconTextHolder) convertView.getTag();
        }

        CodedMessage item = items[position];
        holder.title.setText(item.message);
        // Only positive codes are loaded. For zero or less the icon is left untouched, so a reused
        // row keeps whatever image it already had. fit() sizes the image to the ImageView once the
        // view has been measured.
        if (item.code > 0) {
        	RequestCreator pic = Picasso.get().load(item.code);
        	pic.fit();
            pic.error(R.drawable.imagenotavailable);
            pic.placeholder(R.drawable.imagenotavailable);
            pic.into(holder.icon);
        }
        
        return convertView;
    }
    
    static class IconTextHolder {
        ImageView icon;
        TextView title;
    }
}
