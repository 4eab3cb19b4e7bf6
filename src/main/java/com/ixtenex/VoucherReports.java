/*
 * Shows voucher records in a ListView whose adapter reads the static VoucherRequest.voucherList as
 * it stands when the screen is created. The activity_name extra received on launch is forwarded
 * when Back returns to VoucherReportsInput. CrashHandler is set as the default uncaught-exception
 * handler unless one is already installed. The menu depends on the user's level, as on the entry
 * screen.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.VoucherRequest;
import com.ixtenex.adapter.VoucherListAdapter;
import com.ixtenex.crash.CrashHandler;

public class VoucherReports extends BaseActivity{

	ListView voucherList;
	VoucherListAdapter voucherAdapter;
	String activityName=null;
	
	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) 
		{
			drawerLayout.closeDrawer(Gravity.START);
		}
		else
		{
		// Back returns to VoucherReportsInput with CLEAR_TOP, passing along the activity_name this
		// screen received, which may be null if none was sent.
		Intent intent = new Intent(VoucherReports.this, VoucherReportsInput.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("activity_name", activityName);
		startActivity(intent);
		finish();
	}
	}
	
	//1. onCreate	
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.voucherreports);
			
			// The instanceof check keeps an existing CrashHandler instead of installing a new one
			// on every launch.
			if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherReports.this));

			final ActionBar actionBar = getSupportActionBar();
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
			actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.txt_vouchersummary)+"</font>"));
			
			activityName = getIntent().getStringExtra("activity_name");
			
			voucherList = (ListView)findViewById(R.id.listVoucher);
			// The adapter is given the static list itself, so it shows whatever
			// VoucherRequest.voucherList holds at this point.
			voucherAdapter = new VoucherListAdapter(VoucherReports.this,R.layout.voucher_custom_row,VoucherRequest.voucherList);
			voucherList.setAdapter(voucherAdapter);
			
			
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			
			int userRank=AppState.userLevel;
			int minRank = AppState.levelThreshold;
			  
			
			// Users whose level is at or above the threshold get menu_rt; everyone else gets only
			// the sign-out menu.
			getMenuInflater().inflate(userRank >= minRank ? R.menu.menu_rt: R.menu.menu_signout, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {	       
		        case R.id.action_recharge_status:
		        	showLastRecharge(VoucherReports.this);
		            break;
		        case R.id.action_signout:
		        	logout(VoucherReports.this);
		            break;
		        default:
		            break;
	        }
	        return true;
	    }
		@Override
		protected void onPause() {
			super.onPause();
			// Dismisses any progress dialog still showing when the screen pauses.
			BasePage.dismissProgressDialog();
		}
}
