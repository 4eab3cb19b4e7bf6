/*
 * Collects a date range and a status filter for a top-up receive report, then sends the query and
 * opens the results screen. onCreate seeds the static from/to day, month and year fields with
 * today and wires up the date range text and the submit button. onDateSet overwrites those fields
 * with the picked range. On submit the fields are formatted as day/month/year strings and the
 * spinner position is mapped to a status code. A TRecvRequest starts only if validateDates accepts
 * the dates; a SessionStore status code of "0" then opens TopupReceiveListReport, otherwise its
 * message is shown as an error.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.BalanceItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.BalanceLoadedListener;
import com.norvalia.request.TRecvRequest;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

import com.crashlytics.android.Crashlytics;

public class TopupReceiveList extends BaseActivity
		implements DatePickerDialog.OnDateSetListener {

	AutoCompleteTextView hiddenAutoComplete;
	Button submitButton;
	Spinner statusSpinner;
	TextView dateRangeView;

	Calendar calendar;

	String dateRangeText;
	String fromDateText, toDateText;

	/**
	 * Static, so the chosen range is shared by every instance of this screen; onCreate resets both
	 * ends to today each time, and months are stored one-based.
	 */
	private static int fromDay, fromMonth, fromYear, toDay, toMonth, toYear;

	/**
	 * The spinner position, not the label text, selects the status code sent on submit.
	 */
	String[] statusOptions = {"All Status", "Accepted", "Rejected", "Pending"};

	@Override
	public void onBackPressed() {
		// An open navigation drawer is closed first; back only leaves the screen when the drawer
		// is shut or absent.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			finish();
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing ReportList in the task forward and
			// removes the activities above it, instead of stacking a new copy.
			Intent i = new Intent(TopupReceiveList.this, ReportList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topupreceivelist);
		final Thread.UncaughtExceptionHandler oldHandler =
				Thread.getDefaultUncaughtExceptionHandler();
		// The crash handler is installed only when the current default is not already one, so
		// recreating this screen does not replace it again.
		if (!(oldHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new com.ixtenex.crash.CrashHandler(this));
		}

		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		String strTitle = getResources().getString(R.string.topuprcv);
		// The title is wrapped in a font tag so the action bar text renders white.
		ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+strTitle+"</font>"));
		statusSpinner = (Spinner) findViewById(R.id.trStatus);
		dateRangeView = (TextView) findViewById(R.id.FromToDate);

		hiddenAutoComplete = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView2);
		hiddenAutoComplete.setVisibility(View.GONE);

		submitButton = (Button) findViewById(R.id.btn_ledgerSubmit);

		calendar = Calendar.getInstance();
		fromYear = calendar.get(Calendar.YEAR);
		fromMonth = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so January comes back as 0 and is stored as 1.
		fromMonth = fromMonth + 1;
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		toYear = fromYear;
		toMonth = fromMonth;
		toDay = fromDay;
		// Both ends start at today, so the text reads the same day/month/year on each side of the
		// dash until the picker changes it.
		dateRangeText = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
		dateRangeView.setText(dateRangeText);
		/* set status spinner */
		ArrayAdapter<String>
				statusAdapter = new ArrayAdapter<String>(this, R.layout.report_status_row, statusOptions);
		statusSpinner.setAdapter(statusAdapter);
		dateRangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker always opens on today's date taken from calendar, not on the range
				// picked earlier.
				DatePickerDialog dpd = DatePickerDialog.newInstance(TopupReceiveList.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				dpd.setAutoHighlight(true);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					dpd.setAllowEnterTransitionOverlap(true);
					dpd.setAllowReturnTransitionOverlap(true);
				}

				dpd.show(getFragmentManager(), "Datepickerdialog");
			}

		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fromDateText = fromDay + "/" + fromMonth + "/" + fromYear;
				toDateText = toDay + "/" + toMonth + "/" + toYear;
				// Position 0 (All Status) falls to default and sends -1. Positions 1, 2 and 3 send
				// 1, 9 and 0, so picking Rejected sends 9, not its position.
				int _status = statusSpinner.getSelectedItemPosition();
				switch (_status) {
					default:
						_status = -1;
						break;
					case 1:
						_status = 1;	//Accepted
						break;
					case 2:
						_status = 9;	// Rejected
						break;
					case 3:
						_status = 0;    //Pending
						break;
				}

				// Nothing is sent unless validateDates accepts both dates.
				if(validateDates(TopupReceiveList.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")){

					try {
						if (BasePage.isNetworkAvailable(TopupReceiveList.this)) {
							// The request is given the from/to strings, the status code and the
							// column names, and is started under the name GetTopupReceiveList.
							new TRecvRequest(TopupReceiveList.this, new BalanceLoadedListener() {
								@Override
								public void onBalanceLoaded(
										ArrayList<BalanceItem> response) {

									// Success is judged by SessionStore's status code, not by the
									// response list; "0" opens the report and closes this form.
									if (SessionStore.getStatusCode().equals("0")) {

										Intent i = new Intent(TopupReceiveList.this, TopupReceiveListReport.class);
										i.putExtra("topupreport", "trlist");
										startActivity(i);
										finish();
									} else {
										BasePage.showErrorDialog(TopupReceiveList.this, SessionStore.getStatusMessage(),
												R.drawable.error);
									}
								}
							}, fromDateText, toDateText, _status, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS").start("GetTopupReceiveList");
						}else {
							BasePage.showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
						}
					} catch (Exception ex) {
						// Any exception while building or starting the request is printed and
						// logged to Crashlytics, and the user stays on this form.
						ex.printStackTrace();
						Crashlytics.logException(ex);
					}
				}
			}
		});

	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int finalYear, int finalMonth, int finalDay) {

		// The picker reports zero-based months for both ends, so each end gets 1 added, matching
		// the values set in onCreate.
		fromDay = dayOfMonth;
		fromMonth = monthOfYear + 1;
		fromYear = year;
		toDay = finalDay;
		toMonth = finalMonth + 1;
		toYear = finalYear;

		String selDateText = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
		dateRangeView.setText(selDateText);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			// Users whose level reaches AppState.requiredLevel get menu_rt; others get only the
			// sign-out menu.
			if (AppState.userLevel >= AppState.requiredLevel) {
				inflater.inflate(R.menu.menu_rt, menu);
			} else {
				inflater.inflate(R.menu.menu_signout, menu);
			}
		} catch (NumberFormatException ex){
			Crashlytics.logException(ex);
		}

		// Returning true shows the menu even when inflation threw.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.action_recharge_status) {
			showLastRecharge(this);
		} else if (id == R.id.action_signout) {
			logout(this);
		}

		// Items not handled above are still reported as consumed.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any BasePage progress dialog is dismissed once the screen leaves the foreground.
		BasePage.dismissProgressDialog();
	}

}
