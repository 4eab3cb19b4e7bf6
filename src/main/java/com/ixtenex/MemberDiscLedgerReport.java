/*
 * Shows ledger entries that are already held in LedgerFetcher.ledgerEntries, using LedgerAdapter;
 * this screen fetches nothing itself. Back first closes an open drawer, and otherwise returns to
 * the ledger input screen. The options menu depends on the user's level, and its two handled items
 * sign out or show the last recharge through BaseActivity methods.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.request.LedgerFetcher;
import com.ixtenex.adapter.LedgerAdapter;
import com.ixtenex.crash.CrashHandler;

public class MemberDiscLedgerReport extends BaseActivity {

    ListView ledgerList;

    @Override
    public void onBackPressed() {
        // drawerLayout comes from BaseActivity. When it is null, back always returns to the input
        // screen.
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            this.drawerLayout.closeDrawer(Gravity.START);
        else {
            Intent intent = new Intent(MemberDiscLedgerReport.this, MemberDiscLedgerReportInput.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an input screen that is
            // already in the task, so the user goes back to it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.memberledger_report);
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
          Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        ActionBar bar = getSupportActionBar();

        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag so it shows in white on the status-bar-coloured
        // action bar.
        bar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberdiscledger) + "</font>"));

        ledgerList = (ListView) findViewById(R.id.listmLedger);

        // The adapter is given the static list as it is now, so that list must be filled before
        // this screen starts.
        LedgerAdapter adapter = new LedgerAdapter(this, R.layout.ledger_custom_row, LedgerFetcher.ledgerEntries);

        // Setting the Adapter with the ListView
        ledgerList.setAdapter(adapter);

    }

    @Override
	protected void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        int menuid;

        // Users whose level is at least the required level get menu_rt; all others get the
        // sign-out menu only. For example, level 3 with a required level of 2 gets menu_rt.
        if (AppState.userLevel >= AppState.requiredLevel)
            menuid = R.menu.menu_rt;
        else
            menuid = R.menu.menu_signout;

        getMenuInflater().inflate(menuid, menu);
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_signout:
                logout(this);
                break;
            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }
}
