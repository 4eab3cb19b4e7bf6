/*
 * Binds complaint records (ProductItem) to list rows using the view-holder pattern. A row is
 * inflated and its six TextViews looked up once, the holder is stored as the view's tag, and
 * recycled rows reuse it. The status text is coloured by its value.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.ProductItem;
import com.ixtenex.R;

import java.util.ArrayList;

public class ComplaintAdapter extends ArrayAdapter<ProductItem>{
    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
    int resource;
    Context context;

    /**
     * context must be an Activity, because getView casts it to reach the layout inflater.
     */
    public ComplaintAdapter(Context context, int resource, ArrayList<ProductItem> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintHolder holder = null;
        // Inflation and findViewById happen only for new rows; a recycled convertView already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(resource, parent, false);
            holder = new ComplaintHolder();
            holder.id = (TextView) convertView.findViewById(R.id.c_id);
            holder.type = (TextView) convertView.findViewById(R.id.c_type);
            holder.date = (TextView) convertView.findViewById(R.id.cdate);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            convertView.setTag(holder);
        } else {
            holder = (ComplaintHolder) convertView.getTag();
        }
        ProductItem pr = items.get(position);
        holder.id.setText(pr.getComplaintId());
        holder.type.setText(pr.getComplaintType());
        // Description and reply get fixed label prefixes; a null value from the getter shows as
        // "null" through string concatenation.
        holder.description.setText("Description :"+pr.getDescription());
        holder.date.setText(pr.getComplaintDate());
        holder.reply.setText("Reply :"+pr.getReply());
        // Matching is case-insensitive: PENDING is blue, COMPLETED green and REJECTED red. Any
        // other status sets no colour, so a recycled row keeps whatever colour its previous item
        // had.
        if(pr.getStatus().equalsIgnoreCase("PENDING")){
            holder.status.setTextColor(Color.BLUE);
        }
        else if(pr.getStatus().equalsIgnoreCase("COMPLETED")){
            holder.status.setTextColor(Color.GREEN);
        }
        else if(pr.getStatus().equalsIgnoreCase("REJECTED")){
            holder.status.setTextColor(Color.RED);
        }
        holder.status.setText(pr.getStatus());

        return convertView;
    }

    static class ComplaintHolder {
        TextView id;
        TextView type;
        TextView description;
        TextView status;
        TextView date;
        TextView reply;

    }
}
