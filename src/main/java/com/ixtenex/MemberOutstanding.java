/*
 * Shows the member's outstanding balances: a total string and a list, both read from static fields
 * of BalanceFetcher when onCreate runs. Those fields must already be filled before this activity
 * starts, and later changes to them are not picked up. The rest is the shared screen setup: crash
 * handler, coloured action bar, a menu chosen by user level, back navigation to ReportList, and
 * closing any progress dialog on pause.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.BalanceFetcher;
import com.ixtenex.adapter.OutstandingAdapter;
import com.ixtenex.crash.CrashHandler;

public class MemberOutstanding extends BaseActivity {

    ListView listView;
    TextView titleView;

    @Override
    public void onBackPressed() {

        // An open navigation drawer is closed first, so it takes a second back press to leave the
        // screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            finish();
            Intent intentDashboard = new Intent(MemberOutstanding.this, ReportList.class);
            // CLEAR_TOP brings an existing ReportList to the front and removes activities above
            // it, rather than stacking a new copy.
            intentDashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentDashboard);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberoutstanding);

        // The instanceof check installs the crash handler only once per process instead of
        // replacing it on every screen.
        if(!(Thread.getDefaultUncaughtExceptionHandler()instanceof CrashHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberOutstanding.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String title = "<font color='#FFFFFF'>"+getResources().getString(R.string.moutstanding)+"</font>";
        actionBar.setTitle(Html.fromHtml(title));

        titleView = (TextView) findViewById(R.id.txt_ttloutstanding);
        titleView.setText(BalanceFetcher.totalOutstanding);

        listView = (ListView) findViewById(R.id.listMoutstanding);


        try
        {
            // A failure while building the adapter is logged and reported, and the list stays
            // empty instead of the screen crashing.
            OutstandingAdapter outstandingAdapter = new OutstandingAdapter(this, R.layout.moutstanding_custom_layout,  BalanceFetcher.balanceItems);
            listView.setAdapter(outstandingAdapter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        int loginType = AppState.userLevel;
        int rtType = AppState.levelThreshold;
        MenuInflater inflater = getMenuInflater();

        // A level that meets or exceeds the threshold gets menu_rt. For example, level 3 with
        // threshold 2 gets menu_rt, while level 1 gets only the sign-out menu.
        if (loginType >= rtType)  {
            inflater.inflate(R.menu.menu_rt, menu);
        }
        else
            inflater.inflate(R.menu.menu_signout, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if(id==R.id.action_recharge_status)
        {
            showLastRecharge(this);
        }
        else if (id==R.id.action_signout){
            logout(this);
        }


        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The dialog is closed when the screen leaves the foreground, so it is not left attached
        // to a paused window.
        BasePage.dismissProgressDialog();
    }
}
