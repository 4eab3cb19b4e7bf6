/*
 * Binds transaction entries to rows showing id, date, customer mobile, number and name, amount,
 * service, bill number and a status coloured by its value. Entries whose receipt flag is non-zero
 * get a download button. Tapping it checks connectivity and then asks ReceiptDownloader for that
 * transaction's receipt. The callback either opens the returned file through the BaseActivity
 * helper or shows an error dialog. Holders cached in row tags let recycled rows skip view lookups.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.listener.ReceiptCallback;
import com.norvalia.model.DmrItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.ReceiptDownloader;
import com.ixtenex.BaseActivity;
import com.ixtenex.R;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

public class TransactionListAdapter extends ArrayAdapter<DmrItem> {
	int layoutId;
	Context context;
	ArrayList<DmrItem> TrnList = null;
	BaseActivity baseActivity;


	static class TransactionViewHolder {

		TextView TrnIdView;
		TextView trnDateView;
		TextView AmountView;
		TextView statusView;
		TextView custMobileNoView;
		TextView billNoView;
		TextView serviceNameView;
		Button btnView;
		TextView custNoView;
		TextView custNameView;
	}

	public TransactionListAdapter(Context context, int layoutResourceId,
			ArrayList<DmrItem> trnList) {
		super(context, layoutResourceId, trnList);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.TrnList = trnList;
		baseActivity = new BaseActivity();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TransactionViewHolder holder = null;

		if (row == null) {
			// The context is cast to Activity, so the adapter needs an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutId, parent, false);
			holder = new TransactionViewHolder();

			holder.TrnIdView = (TextView) row.findViewById(R.id.trn_id);
			holder.custMobileNoView = (TextView) row
					.findViewById(R.id.cust_mobileno);
			holder.trnDateView = (TextView) row.findViewById(R.id.trn_date);
			holder.AmountView = (TextView) row.findViewById(R.id.amount);
			holder.statusView = (TextView) row.findViewById(R.id.status);
			holder.serviceNameView = (TextView) row
					.findViewById(R.id.service_name);
			holder.billNoView = (TextView) row.findViewById(R.id.bill_no);
			holder.custNoView = (TextView) row.findViewById(R.id.cust_no);
			holder.custNameView = (TextView) row.findViewById(R.id.cust_name);
			holder.btnView = (Button) row.findViewById(R.id.download_receipt);

			row.setTag(holder);
		} else {
			holder = (TransactionViewHolder) row.getTag();
		}

		DmrItem item = TrnList.get(position);

		holder.TrnIdView.setText(item.getTrnId());
		holder.trnDateView.setText(item.getTrnDate());
		holder.custMobileNoView.setText(item.getCustomerMobile());
		holder.AmountView.setText(item.getAmount());
		holder.serviceNameView.setText(item.getServiceName());
		holder.custNoView.setText(item.getCustomerNo());
		holder.custNameView.setText(item.getCustomerName());
		holder.billNoView.setText(item.getBillNo());

		// Visibility is set on every bind because a recycled row may still show the button of
		// another entry. Only a flag of exactly zero hides it.
		if (item.getReceiptFlag() == 0) {
			holder.btnView.setVisibility(View.GONE);
		} else {
			holder.btnView.setVisibility(View.VISIBLE);
		}

		// Case is ignored, so "pending" and "Pending" both show blue. Any other status keeps
		// whatever colour the view already had.
		if (item.getStatus().equalsIgnoreCase("PENDING"))
			holder.statusView.setTextColor(Color.BLUE);
		else if (item.getStatus().equalsIgnoreCase("Success"))
			holder.statusView.setTextColor(Color.rgb(0, 100, 0));
		else if (item.getStatus().equalsIgnoreCase("Failed"))
			holder.statusView.setTextColor(Color.RED);
		else if (item.getStatus().equalsIgnoreCase("Hold"))
			holder.statusView.setTextColor(Color.YELLOW);
		else if (item.getStatus().equalsIgnoreCase("Refunded"))
			holder.statusView.setTextColor(Color.MAGENTA);
		else if (item.getStatus().equalsIgnoreCase("Under Queue"))
			holder.statusView.setTextColor(Color.CYAN);

		holder.statusView.setText(item.getStatus());

		// The listener captures this bind's item, so the receipt requested is for the entry shown
		// when the row was last bound.
		holder.btnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					if (BasePage.isNetworkAvailable(context)) {
							// The callback judges success by the status code in SessionStore, not
							// by an argument it receives.
							new ReceiptDownloader(context, new ReceiptCallback() {
								@Override
								public void onReceiptReady(File receiptFile) {
									String errorMsg = "";
									// "0" marks a successful response
									if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
										// A success code with a null file still ends in the "File
										// Not Save Successfully" dialog. Only a non-null file
										// returns early after being opened.
										if (receiptFile != null) {
											baseActivity.openFile(receiptFile,context);
											return;
										}
										errorMsg = "File Not Save Successfully";
									} else
										errorMsg = SessionStore.getStatusMessage();

									BasePage.showErrorDialog(context, errorMsg, R.drawable.error);

								}
							}, item.getTrnId()).start("GetOfflineTransactionReceipt");

					} else {
						// Without a connection no request is made, and the check-internet string
						// is shown instead.
						Resources res = context.getResources();
						final String Key_NoInternet = res
								.getString(R.string.checkinternet);
						BasePage.showErrorDialog(context, Key_NoInternet,
								R.drawable.error);
					}

				} catch (Exception ex) {
					// Exceptions from starting the download are printed and reported to
					// Crashlytics rather than thrown from the click.
					ex.printStackTrace();
					Crashlytics.logException(ex);
				}
			}
		});
		return row;
	}

}
