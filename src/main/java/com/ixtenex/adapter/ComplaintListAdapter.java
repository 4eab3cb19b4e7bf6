/*
 * Renders recharge entries as rows showing transaction number, date, mobile number, amount,
 * operator id, discount and status message, with the status text coloured by its value and an
 * operator logo loaded through Picasso. Rows whose status is Success also show a complaint icon.
 * Tapping that icon opens a complaint dialog for the row's transaction and mobile number on the
 * activity's fragment manager. Child views are cached in a holder kept in the row's tag, so
 * recycled rows skip the lookups.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ComplaintDialog;
import com.norvalia.model.RechargeItem;
import com.ixtenex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class ComplaintListAdapter extends ArrayAdapter<RechargeItem> {
	int layoutId;
	Context context;
	ArrayList<RechargeItem> RchList =  null;
	
	static class ComplaintViewHolder {

		TextView trnNoView;
		TextView mobNoView;
		TextView trnDateView;
		TextView trnAmountView;
		TextView trnStatusView;
		TextView oprIdView;

		TextView discRView;
		TextView discPView;
		ImageView oprImageView;
		ImageView complaintImageView;
		TextView statusMsgView;
	}
	
	public ComplaintListAdapter(Context context, int layoutResourceId,
			ArrayList<RechargeItem> rchList) {
		super(context, layoutResourceId, rchList);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.RchList = rchList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ComplaintViewHolder holder = null;
		
		 if (row == null)
	        {
	            // The context is cast to Activity here and again in the click handler, so the
	            // adapter must be built with an Activity.
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            row = inflater.inflate(layoutId, parent, false);
	            holder = new ComplaintViewHolder();

	   		 holder.complaintImageView = (ImageView) row.findViewById(R.id.cmplnt_image);	
	          holder.oprImageView = (ImageView) row.findViewById(R.id.opr_image);	

	            holder.trnNoView = (TextView) row.findViewById(R.id.trnNo);
	            holder.mobNoView = (TextView) row.findViewById(R.id.mobNo);
	            holder.trnDateView = (TextView) row.findViewById(R.id.trndate);
	            holder.trnAmountView = (TextView) row.findViewById(R.id.trnamount);
	            holder.trnStatusView = (TextView) row.findViewById(R.id.trnstatus);
	            holder.oprIdView = (TextView) row.findViewById(R.id.oprid);
	            holder.discRView = (TextView) row.findViewById(R.id.disc_R);
	            holder.discPView = (TextView) row.findViewById(R.id.disc_P);
	            holder.statusMsgView = (TextView) row.findViewById(R.id.statusmsg);
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (ComplaintViewHolder)row.getTag();
	        }
		
		final RechargeItem item = RchList.get(position);
		
		holder.trnNoView.setText(item.getTrnNo());
		holder.trnDateView.setText(item.getTrnDate());
		holder.mobNoView.setText(item.getMobileNo());
		// Amounts get an "Rs : " prefix and the discount percent a trailing "%". For example, an
		// amount of 50 and a percent of 2 display as "Rs : 50" and "2%".
		holder.trnAmountView.setText("Rs : "+item.getAmount());
		holder.oprIdView.setText(item.getOperatorId());
		holder.discRView.setText("Rs : "+item.getDiscountAmount());
		holder.discPView.setText(item.getDiscountPercent()+"%");
		holder.statusMsgView.setText(item.getStatusMessage());
		
		// Status matching ignores case, so "success" and "SUCCESS" both get the dark green colour.
		// A status outside these six names leaves the text colour unchanged.
		if (item.getStatus().equalsIgnoreCase("PENDING"))
			holder.trnStatusView.setTextColor(Color.BLUE);
		else if (item.getStatus().equalsIgnoreCase("Success"))
			holder.trnStatusView.setTextColor(Color.rgb(0, 100, 0));
		else if (item.getStatus().equalsIgnoreCase("Failed"))
			holder.trnStatusView.setTextColor(Color.RED);
		else if (item.getStatus().equalsIgnoreCase("Hold"))
			holder.trnStatusView.setTextColor(Color.YELLOW);
		else if (item.getStatus().equalsIgnoreCase("Refunded"))
			holder.trnStatusView.setTextColor(Color.MAGENTA);
		else if (item.getStatus().equalsIgnoreCase("Under Queue"))
			holder.trnStatusView.setTextColor(Color.CYAN);

		holder.trnStatusView.setText(item.getStatus());
		
		RequestCreator img = null;
		// The operator image is handed to Picasso as a drawable resource id, and only a positive
		// id is loaded. Otherwise the fallback drawable is loaded directly.
		if (item.getOperatorImage() > 0) {
             img = Picasso.get().load(item.getOperatorImage());
             img.fit();
             img.error(R.drawable.imagenotavailable);
			
		}
		else {
             img = Picasso.get().load(R.drawable.imagenotavailable);
             img.fit();
		}
        // The placeholder is set after either branch, so the fallback drawable shows while the
        // load is in progress.
        img.placeholder(R.drawable.imagenotavailable);
        img.into(holder.oprImageView);
		
		// Visibility is set on every bind, not only on inflation, because a recycled row may carry
		// the icon state of a different entry.
		if (item.getStatus().equalsIgnoreCase("Success"))
			holder.complaintImageView.setVisibility(View.VISIBLE);
		else
			holder.complaintImageView.setVisibility(View.GONE);
		
		holder.complaintImageView.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

               try {
                   android.app.FragmentManager fm = ((Activity) context)
                           .getFragmentManager();
                   // The entry is looked up by position when the icon is tapped, not when the row
                   // was bound, so it reflects the list as it stands at click time.
                   ComplaintDialog dialog = new ComplaintDialog(context,
                           RchList.get(position).getTrnNo(), RchList
                           .get(position).getMobileNo());
                   dialog.show(fm, "dialog");
               } catch (Exception ex) {
                   // Any failure while showing the dialog is printed and reported to Crashlytics
                   // instead of escaping the click handler.
                   ex.printStackTrace();
                   Crashlytics.logException(ex);
               }
			}
		});
	
	    return row;

	}
}
