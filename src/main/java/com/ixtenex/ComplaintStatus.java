/*
 * Lets the user look up complaint status by entering either a complaint ID or a date, then sends a
 * "GetComplaintStatus" request and, on success, replaces itself with the report screen. The date
 * field opens a picker whose choice is kept in static fields, so the same picker and search
 * handler read one shared value. The search button checks which fields are filled against the
 * checkbox state, then checks connectivity before building the request. The request callback
 * decides between starting ComplaintStatusReport, which reads CmpStatusRequest's static results,
 * and showing an error dialog.
 */
package com.ixtenex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.listener.ItemsLoadedListener;
import com.norvalia.model.ProductItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.CmpStatusRequest;
import com.ixtenex.crash.CrashHandler;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;

public class ComplaintStatus extends BaseActivity {


	Button searchButton;
	EditText complaintIdInput;
	CheckBox notRememberCheck;

	/**
	 * Static, so this view reference and the selected date are shared by every instance of this
	 * activity; each onCreate rebinds the view.
	 */
	static TextView complaintDateView;
	/**
	 * The selected month is kept 1-based, while the picker takes and returns 0-based months, hence
	 * +1 when storing and -1 when reopening the dialog.
	 */
	static int fromDay, fromMonth, fromYear, toDay, toMonth, toYear, selectedDay, selectedMonth, selectedYear;
	Calendar calendar;
	private DatePickerDialog datePickerDialog;

	/**
	 * An open drawer is closed first; otherwise this screen finishes and HomePage is brought
	 * forward with any activities above it in the task cleared.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			finish();
			Intent in = new Intent(this, HomePage.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_status);
		// The handler is installed only when the current default is not already a CrashHandler, so
		// recreating this activity does not swap in a new one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		// The title goes through Html.fromHtml so the font tag renders it white.
		actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_complaint_status) + "</font>"));

		searchButton = (Button) findViewById(R.id.btn_cstatus);
		complaintIdInput = (EditText) findViewById(R.id.complaint_id);
		complaintDateView = (TextView) findViewById(R.id.setstatusdate);
		notRememberCheck = (CheckBox) findViewById(R.id.chknotRem);

		// Starting unchecked means a search needs exactly one of ID or date.
		notRememberCheck.setChecked(false);

		// Defaults the picker to today; for example a Calendar month of 2, the third month, is
		// stored as 3.
		calendar = Calendar.getInstance();
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH) + 1;
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

		complaintDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog opens on the last chosen date, or today before any choice, turning
				// the stored 1-based month back into the picker's 0-based one.
				datePickerDialog = new DatePickerDialog(ComplaintStatus.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {

						selectedDay = day;
						selectedMonth = (month+1);
						selectedYear = year;
						// Shows day/month/year with a trailing space, so picking day 5 with picker
						// month 2 shows "5/3/" plus the year and a space; the field is then
						// non-empty, which the search treats as a date being entered.
						complaintDateView.setText(new StringBuilder().append(selectedDay).append("/").append(selectedMonth).append("/")
								.append(selectedYear).append(" "));

					}
				}, selectedYear, selectedMonth-1, selectedDay);

				datePickerDialog.show();
			}
		});



		// Inputs are checked against the checkbox before any network call, and each error dialog
		// sends focus back to the ID field.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String complaintID = complaintIdInput.getText().toString();
				String complaintDate = complaintDateView.getText().toString();

				// With the box unchecked, exactly one field must be filled: both empty or both
				// filled is rejected.
				if (notRememberCheck.isChecked() == false) {
					if (complaintID.length() == 0 && complaintDate.length() == 0) {
						showErrorDialog(ComplaintStatus.this, "Please fill any one from Complaint ID  OR Complaint Date ",
								R.drawable.error);
						complaintIdInput.requestFocus();
					} else if (complaintID.length() != 0 && complaintDate.length() != 0) {
						showErrorDialog(ComplaintStatus.this, "Please fill only one from Complaint ID  OR Complaint Date ",
								R.drawable.error);
						complaintIdInput.requestFocus();
					} else {
						if (complaintDate.length() > 0) {
							validateDates(ComplaintStatus.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay,
									"validatebothFromToDate");
						}
						try {

							// Without a network, the checkinternet message is shown and no request
							// is built.
							if (isNetworkAvailable(ComplaintStatus.this))
							{

								// The request carries the ID and date as typed, one of them empty,
								// plus five result column names; execute passes the operation
								// name.
								new CmpStatusRequest(ComplaintStatus.this, complaintID, complaintDate, new ItemsLoadedListener()
								{
									@Override
									public void onItemsLoaded(ArrayList<ProductItem> result)
										{
											// A status code of "0" in SessionStore opens the
											// report and finishes this screen; any other code
											// shows SessionStore's status message instead.
											if (SessionStore.getStatusCode().equals("0"))
											{
												Intent I_Report = new Intent(ComplaintStatus.this, ComplaintStatusReport.class);
												overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
												startActivity(I_Report);
												finish();

											} else {
												showErrorDialog(ComplaintStatus.this, SessionStore.getStatusMessage(), R.drawable.error);
											}
									}
								},
										 "COMPLAINTID", "COMPLAINTDATE", "COMPLAINTTYPE", "DESCRIPTION", "STATUS").execute("GetComplaintStatus");

							}
							else {
								showErrorDialog(ComplaintStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
							}

						} catch (Exception e) {
							// Failures while building or starting the request are printed and sent
							// to Crashlytics instead of escaping the click handler.
							e.printStackTrace();
							Crashlytics.logException(e);
						}

					}
				} else {
					// With the box checked, both fields must be empty; the message says whether
					// one or both need clearing.
					if (complaintID.length() > 0 && complaintDate.length() > 0) {
						showErrorDialog(ComplaintStatus.this, "Please Remove the value of Complaint ID AND Complaint Date",
								R.drawable.error);
						complaintIdInput.requestFocus();
					} else if (complaintID.length() > 0 || complaintDate.length() > 0) {
						showErrorDialog(ComplaintStatus.this, "Please Remove the value of Complaint ID OR Complaint Date",
								R.drawable.error);
						complaintIdInput.requestFocus();
					} else {
						if (complaintDate.length() > 0) {
							validateDates(ComplaintStatus.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay,
									"validatebothFromToDate");
						}
						// Same request and callback handling as the unchecked branch, reached only
						// with both ID and date empty, so both are sent empty.
						try {
							if (isNetworkAvailable(ComplaintStatus.this)) {

								new CmpStatusRequest(ComplaintStatus.this, complaintID, complaintDate, new ItemsLoadedListener() {
									@Override
									public void onItemsLoaded(ArrayList<ProductItem> result) {

									{
										if (SessionStore.getStatusCode().equals("0"))
										{
											Intent I_Report = new Intent(ComplaintStatus.this, ComplaintStatusReport.class);
											overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
											startActivity(I_Report);
											finish();

										} else {
											showErrorDialog(ComplaintStatus.this, SessionStore.getStatusMessage(), R.drawable.error);
										}
									}

									}
								}, "COMPLAINTID", "COMPLAINTDATE", "COMPLAINTTYPE", "DESCRIPTION", "STATUS").execute("GetComplaintStatus");

							}
							else {
								showErrorDialog(ComplaintStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
							}

						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}

					}

				}
			}
		});

	}

	/**
	 * The menu uses the AppState levels as they stand; this screen does not reread them from
	 * SessionStore.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The recharge-status menu is shown only once the user level reaches the required level
		if (AppState.userLevel >= AppState.requiredLevel) {
			inflater.inflate(R.menu.menu_rt, menu);
		} else {
			inflater.inflate(R.menu.menu_signout, menu);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item, including any ID not listed, returns true.
		switch (item.getItemId()) {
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
		// The base class's progress dialog is dismissed whenever this activity is paused,
		// including when finish() hands over to the report screen.
		dismissProgressDialog();
	}

}
