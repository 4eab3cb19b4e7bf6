/*
 * Shows the top-up receive results in a list built from the static TRecvRequest.topupItems, as
 * that list stands when the screen is created. The outstanding-balance section is hidden, each row
 * is drawn by TransferStatusListAdapter with the card_item_topupreceivelist layout, and back
 * returns to the TopupReceiveList form. Crash handler setup, menu choice and pause handling match
 * the form screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.TRecvRequest;
import com.ixtenex.adapter.TransferStatusListAdapter;
import com.ixtenex.crash.CrashHandler;

import com.crashlytics.android.Crashlytics;

public class TopupReceiveListReport extends BaseActivity {

    LinearLayout outstandingLayout;

    ListView reportList;
    TransferStatusListAdapter reportAdapter;


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it finishes and reopens the TopupReceiveList
        // form, clearing any activities above an existing copy.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent i = new Intent(TopupReceiveListReport.this, TopupReceiveList.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topupreceivelistreport);
        final Thread.UncaughtExceptionHandler oldHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Same guard as the form: a CrashHandler is set only when the default is not one already.
        if (!(oldHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new com.ixtenex.crash.CrashHandler(this));
        }

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String strTitle = getResources().getString(R.string.topuprcv);
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+strTitle+"</font>"));
        outstandingLayout = (LinearLayout) findViewById(R.id.outstandinglayout);
        // The outstanding section in this layout is hidden for this report.
        outstandingLayout.setVisibility(View.GONE);
        reportList = (ListView) findViewById(R.id.listTopupReceiveReport);
        // The adapter gets the static list itself, so rows reflect whatever
        // TRecvRequest.topupItems holds at this point; nothing on this screen reloads it.
        reportAdapter = new TransferStatusListAdapter(TopupReceiveListReport.this,
                R.layout.card_item_topupreceivelist, TRecvRequest.topupItems);
        reportList.setAdapter(reportAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            // The level check picks menu_rt for users at or above AppState.requiredLevel and the
            // sign-out menu for the rest.
            if (AppState.userLevel >= AppState.requiredLevel) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex){
            Crashlytics.logException(ex);
        }

        // True is returned even when inflation threw, so the menu is still shown.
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

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any BasePage progress dialog is dismissed when this screen is paused.
        BasePage.dismissProgressDialog();
    }
}
