/*
 * Lets the member pick a from and to date, both starting at today, then loads the matching top-ups
 * and shows their total and rows. Dates are kept as day, 1-based month and year fields, which the
 * picker callback replaces and showRange prints. Submit checks the range and the network before
 * starting the request, and the listener shows results only for status "0". Back returns to
 * ReportList.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixtenex.adapter.TransferListAdapter;
import com.norvalia.listener.BalanceLoadedListener;
import com.norvalia.model.BalanceItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TopupListRequest;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The top-ups the member gave to the downline in a date range (GetTopupList), with their total.
 */
public class TopupList extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    TextView dateRangeView, totalView;
    ListView topupListView;
    /**
     * Months are stored 1-based while Calendar and the picker are 0-based, so each conversion adds
     * or subtracts one.
     */
    int fromDay, fromMonth, fromYear, toDay, toMonth, toYear;

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(TopupList.this, ReportList.class);
        // With CLEAR_TOP, if ReportList is already in the task, the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuplist);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.topuplist) + "</font>"));

        dateRangeView = (TextView) findViewById(R.id.topuplist_daterange);
        totalView = (TextView) findViewById(R.id.topuplist_total);
        topupListView = (ListView) findViewById(R.id.topuplist_list);
        Button submitButton = (Button) findViewById(R.id.topuplist_submit);

        final Calendar calendar = Calendar.getInstance();
        fromYear = toYear = calendar.get(Calendar.YEAR);
        // In March, Calendar.MONTH is 2, which is stored here as 3.
        fromMonth = toMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = toDay = calendar.get(Calendar.DAY_OF_MONTH);
        showRange();
        dateRangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current from date, with the month converted back to
                // 0-based.
                DatePickerDialog.newInstance(TopupList.this, fromYear, fromMonth - 1, fromDay)
                        .show(getFragmentManager(), "Datepickerdialog");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateDates(TopupList.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    return;
                }
                if (!isNetworkAvailable(TopupList.this)) {
                    showErrorDialog(TopupList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                // Dates are sent as day/month/year with no zero padding, so day 5 of month 3 gives
                // "5/3/" followed by the year.
                new TopupListRequest(TopupList.this, new BalanceLoadedListener() {
                    @Override
                    public void onBalanceLoaded(ArrayList<BalanceItem> items) {
                        if (SessionStore.getStatusCode().equals("0")) {
                            // The total is read from TopupListRequest's static totalAmount when
                            // the listener fires.
                            totalView.setText("Total : " + TopupListRequest.totalAmount);
                            topupListView.setAdapter(new TransferListAdapter(TopupList.this, R.layout.topuplist_row, items));
                        } else {
                            showErrorDialog(TopupList.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, "", fromDay + "/" + fromMonth + "/" + fromYear, toDay + "/" + toMonth + "/" + toYear,
                        "FIRMNAME", "TOPUPBY", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT")
                        .start("GetTopupList");
            }
        });
    }

    private void showRange() {
        // Prints both ends from the fields, so it must run after any change to them.
        dateRangeView.setText(fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int finalYear, int finalMonth, int finalDay) {
        fromYear = year;
        fromMonth = monthOfYear + 1;
        fromDay = dayOfMonth;
        toYear = finalYear;
        toMonth = finalMonth + 1;
        toDay = finalDay;
        showRange();
    }
}
