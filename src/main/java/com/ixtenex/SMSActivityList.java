/*
 * Shows the SMS-mode service menu and opens the screen for each tapped service, after syncing the
 * SMS center number between the local database and BaseActivity.supportMobileNo. On create, a
 * stored number overwrites supportMobileNo, and an empty table gets the current supportMobileNo as
 * its first row. Taps are matched by displayed title against string resources. Balance, last
 * recharge and PIN change all go to SMSCommonActivity, told apart by the smsreq extra, while the
 * other entries open their own screens. Every navigation finishes this screen, and back leads to
 * LoginEnquiryTab.
 */
package com.ixtenex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.ixtenex.adapter.IconTextAdapter;
import com.ixtenex.crash.CrashHandler;
import com.ixtenex.model.CodedMessage;

public class SMSActivityList extends AppCompatActivity {

	CodedMessage[] SMSItems;

	AppDatabaseHelper smsDbHelper;
	/**
	 * Public and static, so it keeps the last cursor opened by onCreate and can be reached from
	 * other classes.
	 */
	public static Cursor smsCursor;

	ListView SMSListView;

	/**
	 * Static so that any activity can be sent back to LoginActivity. It finishes the given
	 * activity first, then starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the
	 * activities above an existing LoginActivity in the task.
	 */
	public static void navigateToLogin(Activity context) {

		Intent nextIntent = new Intent(context,
				LoginActivity.class);
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.finish();
		context.startActivity(nextIntent);

	}

	/**
	 * Back always leaves this screen: it finishes and brings LoginEnquiryTab forward with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent=new Intent(SMSActivityList.this,LoginEnquiryTab.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the reports list layout, so the list view here is also found by the list_report
		// id.
		setContentView(R.layout.reportlist);

		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

		// Load the stored SMS center number, or store the default one
		smsDbHelper = new AppDatabaseHelper(this);
		// A null cursor skips both branches, leaving supportMobileNo unchanged and storing
		// nothing. Only the first row is read, so any further rows have no effect.
		smsCursor = smsDbHelper.selectAllRows(AppDatabaseHelper.smsCenterTableName);
		if (smsCursor != null){
			if(smsCursor.moveToFirst()){
				BaseActivity.supportMobileNo = smsCursor.getString(smsCursor.getColumnIndex("CellNo"));
			}else{
				smsDbHelper.insertKeyValue(AppDatabaseHelper.smsCenterTableName,
						"CellNo", BaseActivity.supportMobileNo);
			}
		}
		// Closed after the read and any insert; the list setup below does not use the database.
		smsDbHelper.close();
		SMSListView = (ListView) findViewById(R.id.list_report);

		//Get the item titles from resources
		String checkbalance = getResources().getString(R.string.balance);
		String prepaidrecharge = getResources().getString(R.string.lbl_prepaidrecharge);
		String dthrecharge = getResources().getString(R.string.lbl_dthrecharge);
		String postpaidrecharge = getResources().getString(R.string.lbl_postpaidrecharge);
		String trnstatus = getResources().getString(R.string.trnstatus);
		String ministatement = getResources().getString(R.string.last_recharge);
		String chngepin = getResources().getString(R.string.txt_changesmspin);
		String complaint = getResources().getString(R.string.txt_complaint);
		String chngesmscntr = getResources().getString(R.string.chngesmscenter);
		// The order here differs from the order of checks in the click handler, which still works
		// because rows are matched by title, not by position.
		SMSItems=new CodedMessage[]{
				new CodedMessage(R.drawable.wallet, checkbalance),
				new CodedMessage(R.drawable.prepaid, prepaidrecharge),
				new CodedMessage(R.drawable.postpaid, postpaidrecharge),
				new CodedMessage(R.drawable.dth, dthrecharge),
				new CodedMessage(R.drawable.trnstatus, trnstatus),
				new CodedMessage(R.drawable.changesmspin, chngepin),
				new CodedMessage(R.drawable.ministatement, ministatement),
				new CodedMessage(R.drawable.changesmspin, chngesmscntr),
				new CodedMessage(R.drawable.myledger, complaint)};

		final IconTextAdapter adapter = new IconTextAdapter(this,R.layout.listview_item_row, SMSItems);
		SMSListView.setAdapter(adapter);

		// Registering callback for Menu item click event
		SMSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Find the menu title of selected item
				LinearLayout ll = (LinearLayout) view;
				// As in the reports list, the row root must be a LinearLayout and the title text
				// decides the target. A title that matches none of the checks does nothing.
				TextView txtTitle = (TextView) ll.findViewById(R.id.txtTitle);
				String menuTitle = txtTitle.getText().toString();

				if (menuTitle.equals(getResources().getString(R.string.balance))) {

					Intent intent = new Intent(SMSActivityList.this, SMSCommonActivity.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					// Three entries share SMSCommonActivity and differ only in the smsreq extra:
					// "balance" here, "lrecharge" for last recharge and "chpin" for the PIN
					// change.
					intent.putExtra("smsreq", "balance");
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.lbl_prepaidrecharge))) {

					Intent intent = new Intent(SMSActivityList.this, SMSPrepaid.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.lbl_postpaidrecharge))) {

					Intent intent = new Intent(SMSActivityList.this, SMSPostpaid.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.lbl_dthrecharge))) {

					Intent intent = new Intent(SMSActivityList.this, SMSDTH.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.last_recharge))) {
					Intent intent = new Intent(SMSActivityList.this, SMSCommonActivity.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					intent.putExtra("smsreq", "lrecharge");
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.txt_changesmspin))) {
					Intent intent = new Intent(SMSActivityList.this, SMSCommonActivity.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					intent.putExtra("smsreq", "chpin");
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.trnstatus))) {
					Intent intent = new Intent(SMSActivityList.this, SMSTrnStatus.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.chngesmscenter))) {
					Intent intent = new Intent(SMSActivityList.this, SMSChangesmsCenter.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
				if (menuTitle.equals(getResources().getString(R.string.txt_complaint))) {
					Intent intent = new Intent(SMSActivityList.this, SMSComplaintRegstr.class);
					SMSActivityList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Always shows the sign-out menu, unlike ReportList, which picks its menu by member level.
		getMenuInflater().inflate(R.menu.menu_signout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			case R.id.action_signout:
				// Signing out finishes this screen and returns to LoginActivity through
				// navigateToLogin.
				navigateToLogin(this);
				break;

			case R.id.action_recharge_status:
				// This screen does not extend BaseActivity, so a separate instance is created only
				// to call showLastRecharge with this activity.
				BaseActivity baseObj = new BaseActivity();
				baseObj.showLastRecharge(this);
				break;
		}
		return true;
	}
}
