/*
 * Collects the filters for the offline utility service report: a from date, a to date, a status
 * and an operator. It validates them, requests the report, and opens OSerReport when the stored
 * status code is "0". Status labels come from resource arrays and map to ids through statusIdMap.
 * Operator names come from getUbServices and map back to service ids by spinner position through
 * the operators list. The chosen dates live in static fields shared with the date-picker
 * callbacks, held as day, month 1 to 12 and year, and validateDates checks them before anything is
 * sent.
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
import com.norvalia.listener.DmrLoadedListener;
import com.norvalia.model.DmrItem;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.request.OfflineReportRequest;
import com.ixtenex.adapter.FilterableStringAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OSerRptInput extends BaseActivity {

    Spinner statusSpinner, operatorSpinner;
    /**
     * These are static, so the picker callbacks and any later instance of this screen write to the
     * same views and date parts.
     */
    static TextView fromDateView, toDateView;
    Button submitButton;
    private DatePickerDialog fromDatePicker, toDatePicker;
    Calendar calendar;
    /**
     * Months here run from 1 to 12, not the 0 to 11 used by Calendar and DatePicker, so each
     * conversion adds or subtracts 1 at that boundary.
     */
    static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    String fromDateText, toDateText, operatorId, statusId, dateString;
    /**
     * Parallel to the operator spinner: spinner position i is operators.get(i).
     */
    private ArrayList<ServiceInfo> operators = null;

    /**
     * Maps a status label shown in the spinner to the id sent with the request.
     */
    HashMap <String, String> statusIdMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // not set? then set it now
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.utility_service_report)+"</font>"));

        submitButton = (Button) findViewById(R.id.btn_trnreport);

        operators = new ArrayList<>();
        statusIdMap = new HashMap<>();
        fromDateView = (TextView) findViewById(R.id.setTrnFromdate);
        toDateView = (TextView) findViewById(R.id.setTrnTodate);
        statusSpinner = (Spinner) findViewById(R.id.trn_status);
        operatorSpinner = (Spinner) findViewById(R.id.trn_operator);

        String strStatusOption[] = getResources().getStringArray(R.array.statusOption);
        String strStatusIdOption[] = getResources().getStringArray(R.array.statusID);

        ArrayList<String> statusList = new ArrayList<>(Arrays.asList(strStatusOption));

        // Pairs labels and ids by index, so statusID needs at least as many entries as
        // statusOption. A repeated label keeps the id of its last occurrence.
        for (int i = 0; i < strStatusOption.length; i++) {
            statusIdMap.put(strStatusOption[i], strStatusIdOption[i]);
        }

        FilterableStringAdapter statusAdapter = new FilterableStringAdapter(this, R.layout.listview_raw, R.id.desc, statusList);
        statusSpinner.setAdapter(statusAdapter);

        try {

            // The names are copied in list order, so the spinner position picked at submit indexes
            // straight into operators.
            operators = getUbServices(OSerRptInput.this, true);
            String arr[] = new String[operators.size()];

            for (int i = 0; i < operators.size(); i++) {
                arr[i] = operators.get(i).getServiceName();
            }

            ArrayList<String> operatorList = new ArrayList<>(Arrays.asList(arr));

            FilterableStringAdapter operatorAdapter = new FilterableStringAdapter(this, R.layout.listview_raw, R.id.desc, operatorList);
            operatorSpinner.setAdapter(operatorAdapter);

        } catch (IndexOutOfBoundsException | NullPointerException ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
            BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. For day 5 of month index 2, the initial
        // text reads 5/3/ followed by the year, with no zero padding.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Both dates start as today, so the range covers a single day until the user picks
        // otherwise.
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        dateString = fromDay + "/" + fromMonth + "/" + fromYear;

        fromDateView.setText(dateString);
        toDateView.setText(dateString);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        OSerRptInput.fromDay = dayOfMonth;
                        // DatePicker reports a 0-based month, and adding 1 keeps the stored month
                        // 1-based.
                        OSerRptInput.fromMonth = monthOfYear + 1;
                        OSerRptInput.fromYear = year;
                        // A picked date is written with a space after the year, which the initial
                        // text lacks, and that space is part of fromDateText when the request is
                        // sent.
                        OSerRptInput.fromDateView.setText(new StringBuilder().append(OSerRptInput.fromDay)
                                .append("/").append(OSerRptInput.fromMonth).append("/").append(OSerRptInput.fromYear).append(" "));
                    }
                };

                // The dialog opens on the last chosen from date, with the stored month converted
                // back to 0-based.
                fromDatePicker = new DatePickerDialog(OSerRptInput.this, onDateSetListener, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        OSerRptInput.toDay = dayOfMonth;
                        OSerRptInput.toMonth = monthOfYear + 1;
                        OSerRptInput.toYear = year;
                        OSerRptInput.toDateView.setText(new StringBuilder().append(OSerRptInput.toDay)
                                .append("/").append(OSerRptInput.toMonth).append("/").append(OSerRptInput.toYear).append(" "));
                    }
                };

                // The to date uses the same conversion: a stored toMonth of 3 opens the picker on
                // month index 2.
                toDatePicker = new DatePickerDialog(OSerRptInput.this, onDateSetListener, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Checks run in order and stop at the first failure, focusing the offending field
                // after the error dialog.
                if (fromDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    fromDateView.requestFocus();
                    return;
                } else if (toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    toDateView.requestFocus();
                    return;
                } else if (statusSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    statusSpinner.requestFocus();
                    return;
                } else if (operatorSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    operatorSpinner.requestFocus();
                    return;
                } else {

                    String statusString = statusSpinner.getSelectedItem().toString();
                    // Looks up the id by the visible label, so the label must exactly match a
                    // statusOption entry.
                    statusId = statusIdMap.get(statusString);

                    int indx = operatorSpinner.getSelectedItemPosition();
                    ServiceInfo sInfo = operators.get(indx);
                    operatorId = sInfo.getServiceId();

                    fromDateText = fromDateView.getText().toString();
                    toDateText = toDateView.getText().toString();

                    // validateDates takes month, year and day for each end, in that order, plus
                    // the mode string as it stands. Nothing is sent when it returns false.
                    final boolean validateDate = validateDates(OSerRptInput.this, fromMonth, fromYear, fromDay, toMonth, toYear,
                            toDay, "validatebothFromToDate");

                    if(validateDate)
                    {
                        try {

                            // Without a network connection, the checkinternet error is shown
                            // instead of sending.
                            if (BasePage.isNetworkAvailable(OSerRptInput.this)) {

                                OfflineReportRequest dObj = new OfflineReportRequest(OSerRptInput.this, new DmrLoadedListener() {
                                    @Override
                                    public void onDmrLoaded(ArrayList<DmrItem> offReportType) {
                                        // OSerReport reads its rows from
                                        // OfflineReportRequest.reports, so it opens only when the
                                        // session status code is "0". Any other code shows the
                                        // stored status message.
                                        if (SessionStore.getStatusCode().equals("0")) {

                                            Intent intent = new Intent(OSerRptInput.this, OSerReport.class);
                                            OSerRptInput.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                            startActivityForResult(intent, 50);
                                        } else
                                            BasePage.showErrorDialog(OSerRptInput.this, SessionStore.getStatusMessage(), R.drawable.error);

                                    }
                                }, fromDateText, toDateText, operatorId, statusId);

                                // The request carries the date texts as displayed, the operator's
                                // service id and the mapped status id, under the
                                // GetOfflineTransactionReport action.
                                dObj.requestOfflineReport("GetOfflineTransactionReport");


                            } else {
                                BasePage.showErrorDialog(OSerRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }

                        } catch (Exception ex) {
                            // Failures while building or sending the request are printed and
                            // reported to Crashlytics, and this path shows the user no dialog.
                            ex.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(ex);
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

            // Users at or above AppState.minimumLevel get menu_rt, and others get menu_signout. A
            // NumberFormatException here is only logged.
            if (AppState.userLevel >= AppState.minimumLevel)
                menuInflater.inflate(R.menu.menu_rt, menu);
            else
                menuInflater.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException ex) {
            com.crashlytics.android.Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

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
    public void onBackPressed() {
        // Closes an open drawer first. Otherwise it finishes and returns to ReportList, where
        // CLEAR_TOP reuses an instance already in the task rather than adding another.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            finish();
            Intent intent = new Intent(OSerRptInput.this, ReportList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes BasePage's progress dialog whenever the screen is paused, including when
        // OSerReport opens on top of it.
        BasePage.dismissProgressDialog();
    }

}
