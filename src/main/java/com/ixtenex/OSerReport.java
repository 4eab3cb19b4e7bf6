/*
 * Shows the offline utility service report as rows from the static OfflineReportRequest.reports;
 * OSerRptInput opens this screen after its report request succeeds. It extends AppCompatActivity
 * directly rather than BaseActivity. For that reason the recharge-status item goes through a new
 * BasePage, and sign-out is requested by a local broadcast instead of an inherited logout. Back
 * simply finishes, returning to whichever screen opened it.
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
import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.OfflineReportRequest;
import com.norvalia.request.ReceiptDownloader;
import com.ixtenex.adapter.TransactionListAdapter;
import com.ixtenex.crash.CrashHandler;

public class OSerReport extends AppCompatActivity {

    ListView reportList;
    TransactionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // not set? then set it now
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        mActionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.utility_service_report) + "</font>"));

        reportList = (ListView) findViewById(R.id.listTrnReport);
        // The adapter takes OfflineReportRequest.reports as it stands when the screen is created,
        // with one offline_report_row per entry.
        adapter = new TransactionListAdapter(OSerReport.this, R.layout.offline_report_row, OfflineReportRequest.reports);
        reportList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A NumberFormatException while choosing the menu is reported to Crashlytics, and the
        // method still returns true.
        try {
            MenuInflater menuInflater = getMenuInflater();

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
                new BasePage().showLastRecharge(this);
                break;

            case R.id.action_signout:
                // Sign-out is sent as a local broadcast with action drawer_menu and the logout
                // button's label as menu_name. A receiver registered with LocalBroadcastManager in
                // this process has to act on it; if none is registered, nothing is delivered.
                Intent buttonpressIntent = new Intent("drawer_menu");
                buttonpressIntent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(buttonpressIntent);
                break;

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // There is no drawer to close here, so finishing returns to the screen below, normally
        // OSerRptInput.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a receipt download on this screen waits for the storage permission's answer
        ReceiptDownloader.onPermissionResult(requestCode, permissions, grantResults);
    }
}
