/*
 * Collects a from/to date range for the member discount ledger and, once both dates pass
 * validation, requests that ledger and opens MemberDiscLedgerReport. onCreate seeds both date
 * labels with today, wires two date pickers that update the static day/month/year fields and the
 * labels together, and hides the autocomplete field in the shared layout. The submit button checks
 * the labels, copies their text into fromDate and toDate, validates the numeric fields through
 * validateDates, and only then calls fetchLedger. The request's callback reads the status code
 * from SessionStore to choose between opening the report and showing an error dialog.
 */
package com.ixtenex;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.LedgerFetcher;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ProductsLoadedListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class MemberDiscLedgerReportInput extends BaseActivity {
    String fromDate, toDate, dateText;
    Calendar calendar;
    /**
     * Static, so these views and the date numbers below are shared by every instance of this
     * class; onCreate reassigns all of them each time it runs.
     */
    static TextView fromDateView, toDateView;
    /**
     * Months are kept 1-based (1 to 12), while Calendar and DatePicker use 0 to 11, so every
     * hand-off adds or subtracts one.
     */
    private static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    Button submitButton;
    private DatePickerDialog fromDatePicker, toDatePicker;
    AutoCompleteTextView hiddenFirmField;

    /**
     * Requests the ledger for fromDate and toDate, so the submit handler must set those fields
     * first. The context argument is not read; the network check and dialogs use this activity.
     */
    private void fetchLedger(Context context) {
        if (BasePage.isNetworkAvailable(this))
        {
            // An empty string and 0 go where MemberLedger passes the chosen firm id and wallet
            // type, followed by the column names; fetchLedger starts the GetMemberDiscLedger
            // request and onProductsLoaded receives its outcome.
            new LedgerFetcher(this, fromDate, toDate, new ProductsLoadedListener() {
                @Override
                public void onProductsLoaded(ArrayList<LedgerEntry> lstProducts) {

                    // The outcome is read from SessionStore, not from lstProducts.
                    String Msg = SessionStore.getStatusCode();

                    // Code "0" opens the report and finishes this screen; any other code keeps the
                    // user here and shows the stored status message.
                    if (Msg.equals("0")) {
                        Intent i = new Intent(MemberDiscLedgerReportInput.this,  MemberDiscLedgerReport.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(i);
                        finish();
                    }
                    else {
                        BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                }

            }, "", 0, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE").fetchLedger("GetMemberDiscLedger");
        }
        else
        {
            // With no network no request is made and the entered dates stay on screen.
            BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; otherwise this screen finishes and
        // ReportList starts with CLEAR_TOP, which drops activities above an existing ReportList.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            finish();
            Intent intent = new Intent(this, ReportList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);

        // The instanceof check installs CrashHandler as the process-wide default only once, so
        // later screens do not replace it with a new one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberdiscledger) + "</font>"));

        fromDateView = (TextView) findViewById(R.id.setLedgerFromdate);
        toDateView = (TextView) findViewById(R.id.setLedgerTodate);

        submitButton = (Button) findViewById(R.id.btn);

        //current date

        calendar = Calendar.getInstance();
        // Both ends of the range start at today; Calendar.MONTH is 0-based, so index 0 is stored
        // as month 1.
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        // Labels read day/month/year without zero padding, e.g. day 5 of month 3 shows as 5/3/
        // followed by the year.
        dateText = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateText);
        toDateView.setText(dateText);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, opened at the current from date; fromMonth
                // - 1 turns the stored month back into the picker's 0-based index.
                fromDatePicker = new DatePickerDialog(MemberDiscLedgerReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;
                        // A picked label ends with a trailing space, unlike the text set in
                        // onCreate, and that text, space included, is what becomes fromDate on
                        // submit.
                        fromDateView.setText(new StringBuilder().append(fromDay).append("/").append(fromMonth).append("/").append(fromYear).append(" "));
                    }
                }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();
            }
        });

        //to date

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the from picker for the end of the range and writes only the to fields.
                toDatePicker = new DatePickerDialog(MemberDiscLedgerReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;
                        toDateView.setText(new StringBuilder().append(toDay).append("/").append(toMonth).append("/").append(toYear).append(" "));
                    }
                }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        hiddenFirmField = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        // GONE also removes the field from layout; nothing in this class reads it.
        hiddenFirmField.setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty label stops submission with the same date prompt for either end.
                if (fromDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }
                if (toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }

                // The request gets the label text as shown, while validateDates checks the
                // separate numeric fields; they agree because each picker callback updates both.
                fromDate = "" + fromDateView.getText().toString();
                toDate = "" + toDateView.getText().toString();

                // validateDates takes month, year, day for each end in that order; only a true
                // result lets the request run.
                if (validateDates(MemberDiscLedgerReportInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    try {
                        fetchLedger(MemberDiscLedgerReportInput.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Users whose AppState.currentLevel reaches requiredLevel get menu_rt; all others get
     * menu_signout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menu_id;

        // Inflate the menu; this adds items to the action bar if it is present.

        if (AppState.currentLevel >= AppState.requiredLevel)
            menu_id = R.menu.menu_rt;
        else
            menu_id = R.menu.menu_signout;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menu_id, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched ids still return true, marking the item as handled.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_recharge_status:

                showLastRecharge(this);
                break;

            case R.id.action_signout:

                logout(this);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog still showing from a pending request when the screen
        // leaves the foreground.
        BasePage.dismissProgressDialog();
    }
}
