/*
 * Looks up the status of a transaction by either its transaction number or the customer's mobile
 * number, but not both. The status button checks that exactly one field is filled, then sends a
 * TransactionStatusRequest. If the response status code is "0", the button opens
 * TransactionStatusReport and finishes this screen. TransactionStatusReport then shows the
 * request's loaded results. The options menu parses the session's member type and retailer level
 * into AppState, and the other screens also read those values.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.listener.HistoryLoadedListener;
import com.norvalia.model.RechargeItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TransactionStatusRequest;
import com.ixtenex.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class TransactionStatus extends BaseActivity {

    EditText transactionNoField, mobileField;
    Button statusButton;

    /**
     * If the drawer is open, Back only closes it. Otherwise it returns to HomePage with CLEAR_TOP
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            Intent myIntent = new Intent(this, HomePage.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);

        // Installs the crash handler only when one is not already the default.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.trnstatus) + "</font>"));

        transactionNoField = (EditText) findViewById(R.id.trnno);
        mobileField = (EditText) findViewById(R.id.trn_custMob);
        statusButton = (Button) findViewById(R.id.btn_trnstatus);

        statusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read once here to choose the case. The request below reads them
                // again, and gets the same values because it is built in the same click.
                String trnnoText = transactionNoField.getText().toString();
                String mobileNoText = mobileField.getText().toString();

                // exactly one of transaction number or mobile number must be given
                if (trnnoText.length() > 0 && mobileNoText.length() > 0) {
                    BasePage.showErrorDialog(TransactionStatus.this, getResources().getString(R.string.plsenterone), R.drawable.error);
                } else if (trnnoText.length() == 0 && mobileNoText.length() == 0) {
                    BasePage.showErrorDialog(TransactionStatus.this, getResources().getString(R.string.plsenteranyone), R.drawable.error);
                } else {
                    try {
                        // The request receives both texts, one of which is empty, together with
                        // fixed field-name strings. It is started with the "GetTransactionStatus"
                        // argument.
                        if (isNetworkAvailable(TransactionStatus.this))
                            new TransactionStatusRequest(TransactionStatus.this, new HistoryLoadedListener() {

                                @Override
                                public void onHistoryLoaded(
                                        ArrayList<RechargeItem> result) {
                                    // A status code of "0" opens the report screen and finishes
                                    // this one. Any other code shows a not-found error and keeps
                                    // the inputs on screen.
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        Intent it = new Intent(TransactionStatus.this, TransactionStatusReport.class);
                                        TransactionStatus.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        TransactionStatus.this.startActivity(it);
                                        finish();
                                    } else {
                                        BasePage.showErrorDialog(TransactionStatus.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                                    }
                                }

                            }, transactionNoField.getText().toString(), mobileField.getText().toString(),
                                    "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT",
                                    "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID").execute("GetTransactionStatus");
                        else
                            BasePage.showErrorDialog(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    } catch (Exception e) {
                        // Any exception from the network check or from starting the request is
                        // printed and logged to Crashlytics, and no dialog is shown.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Stores the parsed levels in AppState, where the other screens' menus read them.
            AppState.userLevel = Integer.parseInt(SessionStore.getMemberType());
            AppState.minimumLevel = Integer.parseInt(SessionStore.getRetailerLevel());
            MenuInflater menuInflater = getMenuInflater();
            if (AppState.userLevel >= AppState.minimumLevel)
                menuInflater.inflate(R.menu.menu_rt, menu);
            else
                menuInflater.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException e) {
            // If either value is not a number, the exception is logged and no menu is inflated,
            // but true is still returned.
            Crashlytics.logException(e);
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
