/*
 * Shows the results of a transaction status lookup in a list. It reads them from the static
 * TransactionStatusRequest.results, which TransactionStatus fills before it opens this screen.
 * Back returns to TransactionStatus, and the menu follows the AppState level check used by the
 * other screens.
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
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.TransactionStatusRequest;
import com.ixtenex.adapter.ComplaintListAdapter;
import com.ixtenex.crash.CrashHandler;

public class TransactionStatusReport extends BaseActivity {
    ComplaintListAdapter reportAdapter;
    ListView reportList;


    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // CLEAR_TOP brings back an existing TransactionStatus instance instead of stacking a
            // new one.
            Intent myIntent = new Intent(this, TransactionStatus.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.trnstatus) + "</font>"));
        reportList = (ListView) findViewById(R.id.listTrnReport);
        // The adapter is given the static results list directly, so this screen must be opened
        // only after a status request has loaded its results.
        reportAdapter = new ComplaintListAdapter(TransactionStatusReport.this, R.layout.trnreport_custom_row, TransactionStatusRequest.results);
        reportList.setAdapter(reportAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Reads the levels already stored in AppState without parsing them again. Users at or
        // above the minimum level get menu_rt; everyone else gets sign-out only.
        if (AppState.userLevel >= AppState.minimumLevel)
            menuInflater.inflate(R.menu.menu_rt, menu);
        else
            menuInflater.inflate(R.menu.menu_signout, menu);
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
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
