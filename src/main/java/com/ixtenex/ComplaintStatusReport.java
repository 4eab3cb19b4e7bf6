/*
 * Lists complaint results through ComplaintAdapter, one complaint_status_custom_row per entry,
 * using the static results of CmpStatusRequest rather than intent extras. ComplaintStatus starts
 * this screen from its request callback, and back navigation returns there. Before the menu is
 * inflated, the access levels in AppState are refreshed from SessionStore.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.model.SessionStore;
import com.norvalia.request.CmpStatusRequest;
import com.ixtenex.adapter.ComplaintAdapter;
import com.ixtenex.crash.CrashHandler;

public class ComplaintStatusReport extends BaseActivity
{

	ListView reportList;

	@Override
	public void onBackPressed()
	{
		// An open drawer is closed first; otherwise ComplaintStatus is brought forward with
		// activities above it cleared, and this screen finishes.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawer(GravityCompat.START);
		}
		else
		{
			Intent in = new Intent(this, ComplaintStatus.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_statusreport);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_complaint_status) + "</font>"));

		reportList = (ListView) findViewById(R.id.listComplaintStatus);

		// Rows come from CmpStatusRequest's static results; the starting intent carries no data.
		ComplaintAdapter cAdapter = new ComplaintAdapter(ComplaintStatusReport.this, R.layout.complaint_status_custom_row,
				CmpStatusRequest.results);

		reportList.setAdapter(cAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Both levels are parsed from SessionStore strings; a non-integer value makes parseInt
		// throw NumberFormatException. For example, member type "3" and retailer level "2" give 3
		// >= 2, so menu_rt is inflated.
		AppState.userLevel = Integer.parseInt(SessionStore.getMemberType());
		AppState.requiredLevel = Integer.parseInt(SessionStore.getRetailerLevel());
		MenuInflater inflater = getMenuInflater();
		// The recharge-status menu is shown only once the user level reaches the required level
		if (AppState.userLevel >= AppState.requiredLevel)
		{
			inflater.inflate(R.menu.menu_rt, menu);
		}
		else
		{
			inflater.inflate(R.menu.menu_signout, menu);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Every item, including any ID not listed, returns true.
		switch (item.getItemId())
		{

			case R.id.action_signout:
				logout(this);
				break;

			case R.id.action_recharge_status:
				showLastRecharge(this);
				break;

		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The base class's progress dialog is dismissed whenever this activity is paused.
		dismissProgressDialog();
	}

}
