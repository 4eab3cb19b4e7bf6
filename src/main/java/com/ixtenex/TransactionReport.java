/*
 * Shows the transaction report rows held in the static TransactionReportRequest.reportItems in a
 * plain list, each row drawn by ComplaintListAdapter with the trnreport_custom_row layout. The
 * screen sends no request of its own; it only displays that list as it stands when created. Back
 * returns to TransactionReportInput rather than the home page.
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

import androidx.core.view.GravityCompat;

import com.crashlytics.android.Crashlytics;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.TransactionReportRequest;
import com.ixtenex.adapter.ComplaintListAdapter;
import com.ixtenex.crash.CrashHandler;

public class TransactionReport extends BaseActivity {

    ListView reportList;
    ComplaintListAdapter reportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        // A CrashHandler is installed only if the current default handler is not already one.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.trnreport) + "</font>"));

        reportList = (ListView)findViewById(R.id.listTrnReport);
        // The adapter is given the static report list at creation time; this screen has no step
        // that refreshes it later.
        reportAdapter = new ComplaintListAdapter(this, R.layout.trnreport_custom_row, TransactionReportRequest.reportItems);
        reportList.setAdapter(reportAdapter);


    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // If TransactionReportInput is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // activities above it, and finish() removes this report as well.
            Intent intent = new Intent(this,TransactionReportInput.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            // Retailer level and above get menu_rt; lower levels get only the sign-out menu.
            if (AppState.userLevel >= AppState.retailerLevel) {
                inflater.inflate(R.menu.menu_rt, menu);

            } else {

                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();


        if (menuid == R.id.action_recharge_status) {

            showLastRecharge(TransactionReport.this);

        } else if (menuid == R.id.action_signout) {

            logout(TransactionReport.this);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A progress dialog left open by a request is dismissed once this screen leaves the
        // foreground.
        BasePage.dismissProgressDialog();
    }



}
