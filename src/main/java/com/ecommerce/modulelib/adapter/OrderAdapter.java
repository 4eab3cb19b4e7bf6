/*
 * Binds a list of OrderItem records to the rows of a list view, with one order line per row.
 * getView inflates the row layout only when it gets no recycled view. It caches the row's nine
 * TextViews in an OrderViewHolder stored as the row's tag. It then copies each item's string
 * fields into those views and colours the status text by its value.
 */
package com.ecommerce.modulelib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ecommerce.modulelib.ViewIds;
import com.ecommerce.modulelib.model.OrderItem;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<OrderItem>{

    ArrayList<OrderItem> items = null;
    Context context;
    int orderId;
    /**
     * The int is passed to ArrayAdapter as the row layout resource and inflated again in getView.
     * The context must be an Activity, because getView casts it to reach the layout inflater.
     */
    public OrderAdapter(Context context, int orderId, ArrayList<OrderItem> items) {
        super(context, orderId, items);
        this.orderId = orderId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        OrderViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row, not once per bind.
        if(convertView == null){

            Activity activity = (Activity)context;
            row = activity.getLayoutInflater().inflate(orderId,parent,false);

            holder = new OrderViewHolder();
            holder.orderId = (TextView)row.findViewById(ViewIds.orderID);
            holder.orderDate = (TextView)row.findViewById(ViewIds.orderDate);
            holder.productName = (TextView)row.findViewById(ViewIds.productName);
            holder.productMrp = (TextView)row.findViewById(ViewIds.productMRP);
            holder.shipCharge = (TextView)row.findViewById(ViewIds.shipCharge);
            holder.productQuantity = (TextView)row.findViewById(ViewIds.productQuantity);
            holder.totalAmount = (TextView)row.findViewById(ViewIds.totalAmount);
            holder.prodDiscount = (TextView)row.findViewById(ViewIds.prodDiscount);
            holder.prodStatus = (TextView)row.findViewById(ViewIds.prodStatus);

            row.setTag(holder);
        }else{
            holder = (OrderViewHolder)row.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the text of
        // whichever item it last displayed.
        OrderItem item = items.get(position);
        holder.orderId.setText(item.getOrderId());
        holder.orderDate.setText(item.getOrderDate());
        holder.productName.setText(item.getProductName());
        holder.productMrp.setText(item.getProductPrice());
        holder.shipCharge.setText(item.getShipCharge());
        holder.productQuantity.setText(item.getQuantity());
        holder.totalAmount.setText(item.getTotalAmount());
        holder.prodDiscount.setText(item.getProdDiscount());
        holder.prodStatus.setText(item.getProdStatus());
        // Matching ignores case, so "pending" and "PENDING" both turn blue, and "Success" gets
        // rgb(0, 100, 0), a dark green. Any other value, including an empty string, falls through
        // to black. A null status throws here, so items need a non-null status.
        if (item.getProdStatus().equalsIgnoreCase("PENDING")) {
            holder.prodStatus.setTextColor(Color.BLUE);
        } else if (item.getProdStatus().equalsIgnoreCase("Success")) {
            holder.prodStatus.setTextColor(Color.rgb(00, 100, 00));
        } else if (item.getProdStatus().equalsIgnoreCase("Failed")) {
            holder.prodStatus.setTextColor(Color.RED);
        } else if (item.getProdStatus().equalsIgnoreCase("Hold")) {
            holder.prodStatus.setTextColor(Color.YELLOW);
        } else if (item.getProdStatus().equalsIgnoreCase("Refunded")) {
            holder.prodStatus.setTextColor(Color.MAGENTA);
        } else if (item.getProdStatus().equalsIgnoreCase("Under Queue")) {
            holder.prodStatus.setTextColor(Color.CYAN);
        } else {
            holder.prodStatus.setTextColor(Color.BLACK);
        }
        return row;
    }

    /**
     * Holds the row's views, so rebinding a recycled row needs no view lookups.
     */
    static class OrderViewHolder{
        TextView orderId;
        TextView orderDate;
        TextView productName;
        TextView productMrp;
        TextView shipCharge;
        TextView productQuantity;
        TextView totalAmount;
        TextView prodDiscount;
        TextView prodStatus;
    }
}
