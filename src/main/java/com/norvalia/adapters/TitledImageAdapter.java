/*
 * Fills rows with a title and an icon from each DrawerItem, recycling rows through a tag holder
 * and loading the icon with Picasso scaled to fit.
 */
package com.norvalia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.DrawableResources;
import com.norvalia.ViewIds;
import com.norvalia.model.DrawerItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TitledImageAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    ArrayList<DrawerItem> items = null;
    int layoutId;


    static class TitledItemHolder {
        ImageView image;
        TextView title;
    }

    public TitledImageAdapter(Context context, int layoutId,
                              ArrayList<DrawerItem> items) {
        // The same list goes to the superclass, so its count and this adapter's
        // items.get(position) agree.
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;


        TitledItemHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows take them from the
        // tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);

            holder = new TitledItemHolder();
            holder.image = (ImageView) row.findViewById(ViewIds.icon);
            holder.title = (TextView) row.findViewById(ViewIds.title);

            row.setTag(holder);
        } else {
            holder = (TitledItemHolder) row.getTag();
        }

        DrawerItem item = items.get(position);
        notifyDataSetChanged();
        holder.title.setText(item.getTitle());
        // The icon value goes straight to Picasso.load; only a placeholder is set, with no
        // separate error drawable as the other adapters add.
        RequestCreator requestCreator = Picasso.get().load(item.getIcon());
        requestCreator.fit();
        // The placeholder shows while the load runs, so a recycled row does not keep showing the
        // previous row's icon.
        requestCreator.placeholder(DrawableResources.imagenotavailable);
        requestCreator.into(holder.image);


        return row;
    }
}
