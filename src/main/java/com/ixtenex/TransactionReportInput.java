/*
 * Collects the inputs for a transaction report (a from date, a to date, a status and an operator)
 * and sends them to the server with a TransactionReportRequest. onCreate builds the screen with
 * both dates set to today and wires three click listeners. The two date dialogs write the chosen
 * day, month and year into static fields, and the report button reads those fields back to check
 * the dates. It then reads the spinner selections and sends the request. If the response status
 * code is "0", the report screen opens and this screen finishes; any other code shows an error
 * dialog.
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
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.adapters.DescriptionAdapter;
import com.norvalia.listener.RechargesLoadedListener;
import com.norvalia.model.RechargeItem;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TransactionReportRequest;
import com.ixtenex.adapter.FilterableStringAdapter;
import com.ixtenex.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class TransactionReportInput extends BaseActivity {

    /**
     * Used only in onCreate, to read today's year, month and day.
     */
    Calendar calendar;

    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    /**
     * Date parts shared by the date dialogs and the report button. Months are kept 1-based, as
     * shown on screen. Because the fields are static, every instance of this activity shares them.
     */
    static int toDay;
    static int toMonth;
    static int toYear;
    static int fromDay;
    static int fromMonth;
    static int fromYear;
    String fromDate, toDate;
    String selectedStatusId;
    String todayDate;

    Spinner statusSpinner, operatorSpinner;

    Button reportButton;
    static TextView fromDateView, toDateView;

    /**
     * Maps each status label shown in the spinner to its id from the parallel statusID array. The
     * report button uses it to turn the selected label back into an id.
     */
    HashMap<String, String> statusIdMap;
    String selectedOperatorId;
    ArrayList<ServiceInfo> operatorList;

    /**
     * If the inherited navigation drawer is open, Back only closes it. Otherwise this screen
     * finishes and ReportList is started with CLEAR_TOP, so an existing ReportList instance is
     * brought back instead of a new one being stacked.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent myIntent = new Intent(this, ReportList.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);

        // Installs the crash handler only when one is not already the default, so creating the
        // screen again does not replace an existing CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.trnreport) + "</font>"));

        reportButton = (Button) findViewById(R.id.btn_trnreport);
        statusIdMap = new HashMap<String, String>();

        fromDateView = (TextView) findViewById(R.id.setTrnFromdate);
        toDateView = (TextView) findViewById(R.id.setTrnTodate);
        statusSpinner = (Spinner) findViewById(R.id.trn_status);
        operatorSpinner = (Spinner) findViewById(R.id.trn_operator);

        // The two arrays are paired by index. statusID must have at least as many entries as
        // statusOption, or the loop below throws. If two labels are the same, the later id
        // overwrites the earlier one.
        String[] dataArray = getResources().getStringArray(R.array.statusOption);
        String[] dataIdArray = getResources().getStringArray(R.array.statusID);

        ArrayList<String> statusList = new ArrayList<String>(Arrays.asList(dataArray));
        for (int i = 0; i < dataArray.length; i++) {
            statusIdMap.put(dataArray[i], dataIdArray[i]);
        }

        FilterableStringAdapter statusAdapter = new FilterableStringAdapter(this, R.layout.listview_raw, R.id.desc, statusList);
        statusSpinner.setAdapter(statusAdapter);

        operatorList = new ArrayList<ServiceInfo>();
        // The empty list made above is replaced by this result. The report button indexes this
        // same list by spinner position, so the adapter must be given this exact list for the two
        // to line up.
        operatorList = getAllOperators(this);

        DescriptionAdapter operatorAdapter = new DescriptionAdapter(this, R.layout.listview_raw, operatorList);
        operatorSpinner.setAdapter(operatorAdapter);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        // Calendar months are zero-based, so 1 is added for display. For example, Calendar.MONTH 0
        // is stored as 1.
        fromMonth = fromMonth + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // No zero padding is used: day 7 of month 3 gives "7/3/" followed by the year. Both date
        // views start with this text, so their length checks pass until the user picks a date.
        todayDate = fromDay + "/" + fromMonth + "/" + fromYear;

        fromDateView.setText(todayDate);
        toDateView.setText(todayDate);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and opens on the last chosen from date. The
                // month is passed as fromMonth - 1 because DatePickerDialog expects a zero-based
                // month.
                fromDatePicker = new DatePickerDialog(TransactionReportInput.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                fromDay = dayOfMonth;
                                // The listener gets a zero-based month and stores it 1-based, so a
                                // month of 0 becomes 1. The view text gains a trailing space, and
                                // that text is what gets sent as fromDate.
                                fromMonth = monthOfYear + 1;
                                fromYear = year;

                                fromDateView.setText(fromDay + "/" + fromMonth + "/" + fromYear + " ");

                            }
                        }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();

            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePicker = new DatePickerDialog(TransactionReportInput.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same conversion as the from dialog, applied to the to-date
                                // fields.
                                toDay = dayOfMonth;
                                toMonth = monthOfYear + 1;
                                toYear = year;

                                toDateView.setText(toDay + "/" + toMonth + "/" + toYear + " ");

                            }
                        }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, which shows an error and
                // focuses that field. A spinner position below 0 means nothing is selected.
                if (fromDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    fromDateView.requestFocus();
                } else if (toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    toDateView.requestFocus();
                } else if (statusSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    statusSpinner.requestFocus();
                } else if (operatorSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    operatorSpinner.requestFocus();
                } else {
                    // The label is looked up in statusIdMap. A label with no entry leaves
                    // selectedStatusId null.
                    String seleactedStatus = statusSpinner.getSelectedItem().toString();
                    selectedStatusId = statusIdMap.get(seleactedStatus);

                    // The spinner position is used directly as an index into operatorList, which
                    // relies on the adapter holding that same list.
                    ServiceInfo selectOperatorType = operatorList.get(operatorSpinner.getSelectedItemPosition());
                    selectedOperatorId = selectOperatorType.getServiceId();


                    fromDate = fromDateView.getText().toString();
                    toDate = toDateView.getText().toString();

                    // validateDates is given the numeric static fields, while the request below is
                    // sent the text of the date views. Both are set together in each onDateSet, so
                    // they describe the same dates.
                    if (validateDates(TransactionReportInput.this, fromMonth, fromYear, fromDay, toMonth,
                            toYear, toDay, "validatebothFromToDate")) {
                        try {
                            if (isNetworkAvailable(TransactionReportInput.this)) {
                                // Sends the dates as display text, the operator and status ids,
                                // and a fixed list of field-name strings. The listener runs when
                                // the request's results are loaded.
                                new TransactionReportRequest(TransactionReportInput.this, new RechargesLoadedListener() {

                                    @Override
                                    public void onRechargesLoaded(
                                            ArrayList<RechargeItem> result) {
                                        // Only a status code of "0" opens TransactionReport, with
                                        // the screen title passed as the "tag" extra. Any other
                                        // code keeps this screen open with a not-found error.
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            Intent it = new Intent(TransactionReportInput.this, TransactionReport.class);
                                            it.putExtra("tag", getResources().getString(R.string.trnreport));
                                            TransactionReportInput.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                            TransactionReportInput.this.startActivity(it);
                                            finish();
                                        } else {
                                            BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                                        }

                                    }

                                }, fromDate, toDate, selectedOperatorId, selectedStatusId,
                                        "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT",
                                        "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID", "STATUSMSG").startTransactionReport("GetTransactionReport");
                            } else {
                                BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }
                        } catch (Exception e) {
                            // Any exception from the network check or from building the request is
                            // printed and logged to Crashlytics, and the screen stays open with no
                            // dialog.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater menuInflater = getMenuInflater();
            // Users whose level is at least the minimum level get the menu_rt menu; everyone else
            // gets only the sign-out menu. Both values come from AppState and are not set here.
            if (AppState.userLevel >= AppState.minimumLevel)
                menuInflater.inflate(com.ixtenex.R.menu.menu_rt, menu);
            else
                menuInflater.inflate(com.ixtenex.R.menu.menu_signout, menu);
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the recharge-status and sign-out items. Every item, including any not listed, is
        // reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any BasePage progress dialog when the screen leaves the foreground.
        BasePage.dismissProgressDialog();
    }

}
