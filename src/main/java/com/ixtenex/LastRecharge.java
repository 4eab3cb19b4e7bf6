/*
 * Shows a list bound to the static OnlineDetailRequest.details through ImageListAdapter, with the
 * button row hidden. The Back key's destination depends on the "returnPage" intent extra. onCreate
 * installs a CrashHandler as the default uncaught-exception handler unless one is already
 * installed, and onPause closes any progress dialog BasePage is showing.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.adapters.ImageListAdapter;
import com.norvalia.request.OnlineDetailRequest;
import com.ixtenex.crash.CrashHandler;

public class LastRecharge extends BaseActivity
{
    ListView reportListView;
    ImageListAdapter reportAdapter;

    /**
     * Holds the "returnPage" extra, whose value "home" or "report" chooses where Back leads.
     */
    String returnPage;
    LinearLayout buttonLayout;
    /**
     * After the drawer check, this screen always finishes. With "home" or "report" it then opens
     * that screen with CLEAR_TOP; with any other value it only finishes and returns to whatever
     * lies below in the back stack.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent;
            if (returnPage.equals("home"))
                intent = new Intent(this, HomePage.class);
            else if (returnPage.equals("report"))
                intent = new Intent(this, ReportList.class);
            else
                return;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastrecharge_report);

        // The instanceof check keeps repeated creations of this screen from replacing an installed
        // CrashHandler with a new one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LastRecharge.this));
        }

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor( R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" +getResources().getString(R.string.ministatement)+ "</font>"));
        Intent mIntent = getIntent();
        returnPage = mIntent.getStringExtra("returnPage");
        reportListView = (ListView) findViewById(R.id.listLastRecharge);
        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
        buttonLayout.setVisibility(View.GONE);

        // The adapter is bound directly to the static details list, so the rows reflect whatever
        // that list holds.
        reportAdapter = new ImageListAdapter(this, R.layout.trnreport_custom_row, OnlineDetailRequest.details);
        reportListView.setAdapter(reportAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        int rtmenu = 0;
        // Same rule as in KYCUpload: levels at or above the threshold get menu_rt and all others
        // get menu_signout.
        if(AppState.userLevel >= AppState.levelThreshold){
            rtmenu = R.menu.menu_rt;
        }
        else{
            rtmenu = R.menu.menu_signout;
        }
        getMenuInflater().inflate(rtmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(LastRecharge.this);
                break;
            case R.id.action_signout:
                logout(LastRecharge.this);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog still open from BasePage when this screen leaves the
        // foreground.
        BasePage.dismissProgressDialog();
    }
}
