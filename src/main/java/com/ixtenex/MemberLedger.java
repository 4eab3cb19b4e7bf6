/*
 * Collects a firm, picked from an autocomplete list of members, and a from/to date range, then
 * requests that member's ledger and opens MemberLedgerReport. onCreate seeds both dates with
 * today, wires date pickers that update static day/month/year fields, and fills the autocomplete
 * from getMemberSummaries. A list pick records the member code and the exact text shown, and
 * submit rejects text that no longer matches that pick. When the dates pass validateDates, users
 * whose SessionStore wallet type is 2 get a wallet choice through showWalletSelection and the rest
 * fetch at once with option 1; onFailure, from OnResultListener, runs the fetch with the current
 * selectedPaymentOption.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.LedgerFetcher;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ProductsLoadedListener;
import com.ixtenex.adapter.FirmSearchAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class MemberLedger extends BaseActivity implements OnResultListener {

    String fromDate, toDate, dateText;
    Calendar calendar;
    /**
     * Static, so the date views and numbers are shared by every instance of this class and are
     * reassigned whenever onCreate runs.
     */
    static TextView fromDateView, toDateView;
    /**
     * Months are stored 1-based, while Calendar and DatePicker use 0 to 11.
     */
    private static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    Button submitButton;
    private DatePickerDialog fromDatePicker, toDatePicker;

    FirmSearchAdapter firmAdapter;

    /**
     * Replaced in onCreate by the result of getMemberSummaries; when that is null no adapter is
     * attached and no suggestions appear.
     */
    ArrayList<MemberEntry> firmList = null;

    AutoCompleteTextView firmAutoComplete;

    /**
     * Set together by a list pick; selectedFirmCode and selectedFirmId both take the member code.
     */
    String selectedFirmName, selectedFirmCode;
    /**
     * Stays empty until a pick is made, and submit treats empty as no valid firm.
     */
    String selectedFirmId = "";
    /**
     * The box text captured at pick time; submit compares the live text with it so any later edit
     * is rejected.
     */
    String selectedFirmText = "";

    /**
     * Requests the ledger for selectedFirmId between fromDate and toDate with the given wallet
     * type; the ledger argument is not read, and submit must have set the three fields first.
     */
    private void fetchLedger(final MemberLedger ledger, int walletType) {

        if (BasePage.isNetworkAvailable(this)) {
            // The firm id and wallet type follow the listener, then the column names; fetchLedger
            // starts the GetMemberLedger request.
            new LedgerFetcher(this, fromDate, toDate, new ProductsLoadedListener() {
                @Override
                public void onProductsLoaded(ArrayList<LedgerEntry> lstProducts) {

                    String Msg = SessionStore.getStatusCode();

                    // Status "0" from SessionStore opens the report and finishes this screen; any
                    // other code shows the stored message and stays here.
                    if (Msg.equals("0")) {
                        selectedPaymentOption = 1;
                        Intent i = new Intent(MemberLedger.this, MemberLedgerReport.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(i);
                        finish();
                    } else {
                        BasePage.showErrorDialog(MemberLedger.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                    // Reset to 1 on either outcome, so a later onFailure fetch uses 1 unless the
                    // option is changed again.
                    selectedPaymentOption = 1;
                }

            }, selectedFirmId, walletType, "TRNDATE", "PARTICULARS", "CRAMT", "DRAMT", "BALANCE").fetchLedger("GetMemberLedger");
        } else {
            BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }


    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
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

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberledger) + "</font>"));

        // Option 1 is the value used whenever no wallet choice is shown.
        selectedPaymentOption = 1;

        firmList = new ArrayList<MemberEntry>();
        fromDateView = (TextView) findViewById(R.id.setLedgerFromdate);
        toDateView = (TextView) findViewById(R.id.setLedgerTodate);

        submitButton = (Button) findViewById(R.id.btn);

        //current date

        calendar = Calendar.getInstance();
        // Both ends start at today; Calendar.MONTH is 0-based, so 1 is added, e.g. index 0 becomes
        // month 1.
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        // Day/month/year without padding, e.g. day 5 of month 3 reads 5/3/ then the year.
        dateText = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateText);
        toDateView.setText(dateText);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each click at the current from date; fromMonth - 1 converts back to the
                // picker's 0-based month.
                fromDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;
                        // Picked labels end with a trailing space, which is carried into fromDate
                        // on submit.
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
                // Same as the from picker, but writes only the to fields.
                toDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {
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

        firmAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        // Focus starts on the firm box, the first field submit checks.
        firmAutoComplete.requestFocus();

        // The result may be null, which the check below handles by leaving the box without
        // suggestions.
        firmList = getMemberSummaries(this, "");

        if (firmList != null) {
            firmAdapter = new FirmSearchAdapter(this, R.layout.autocompletetextview_layout, firmList);
            // Suggestions appear only after three characters are typed.
            firmAutoComplete.setThreshold(3);
            firmAutoComplete.setAdapter(firmAdapter);
        }

        firmAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picks are ignored while the adapter holds no rows.
                if (firmAdapter.getCount() > 0) {
                    hideKeyboard(MemberLedger.this);
                    MemberEntry item = firmAdapter.getItem(position);
                    selectedFirmName = item.getFirmName();
                    selectedFirmCode = item.getMemberCode();
                    selectedFirmId = item.getMemberCode();
                    // Captured after the widget has put the picked item's text in the box, so the
                    // submit comparison holds until the user edits it.
                    selectedFirmText = firmAutoComplete.getText().toString();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Firm, then both dates, then the pick match are checked in order, and only the
                // first failing rule is reported.
                if (firmAutoComplete.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmAutoComplete.requestFocus();
                    return;
                }

                if (fromDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }
                if (toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }

                // Catches text that was typed but never picked from the list, or edited after a
                // pick.
                if (selectedFirmId.isEmpty() || !firmAutoComplete.getText().toString().equals(selectedFirmText)) {
                    BasePage.showErrorDialog(MemberLedger.this, "Firm name is not Valid", R.drawable.error);
                    firmAutoComplete.requestFocus();
                    return;
                }

                // The request gets the label text as shown, while validateDates checks the numeric
                // fields that the pickers keep in step with it.
                fromDate = "" + fromDateView.getText().toString();
                toDate = "" + toDateView.getText().toString();

                // Only a true result from validateDates lets any fetch or wallet choice happen.
                if (validateDates(MemberLedger.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    try {
                        // Wallet type 2 defers the fetch: showWalletSelection gets the two labels
                        // and this screen, and fetchLedger is not called here.
                        if (SessionStore.getWalletType() == 2) {
                            CharSequence[] wallOptions = {"Regular Wallet", "DMR Wallet"};

                            showWalletSelection(MemberLedger.this, wallOptions);
                        } else {
                            selectedPaymentOption = 1;
                            fetchLedger(MemberLedger.this, selectedPaymentOption);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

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
        // Dismisses any progress dialog still showing from a pending request.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onFailure(int requestCode) {
        try {
            fetchLedger(this, selectedPaymentOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
