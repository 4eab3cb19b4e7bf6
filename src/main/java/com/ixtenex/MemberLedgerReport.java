/*
 * Shows the member ledger rows held in the static LedgerFetcher.ledgerEntries list; MemberLedger
 * opens this screen after its request reports status "0". onCreate binds that list to a ListView
 * through LedgerAdapter once, and nothing here reloads it, so the rows are whatever the list held
 * when the screen was created. Back returns to MemberLedger rather than to ReportList.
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
import com.norvalia.request.LedgerFetcher;
import com.ixtenex.adapter.LedgerAdapter;
import com.ixtenex.crash.CrashHandler;

public class MemberLedgerReport extends BaseActivity {

    ListView ledgerListView;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise MemberLedger starts with CLEAR_TOP, clearing
        // activities above an existing MemberLedger, and this screen finishes.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent i = new Intent(this, MemberLedger.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberledger) + "</font>"));

        ledgerListView = (ListView) findViewById(R.id.listmLedger);

        // Rows come from the static field LedgerFetcher.ledgerEntries, not from the intent, so a
        // fetch must have run before this screen opens.
        LedgerAdapter adapter = new LedgerAdapter(this, R.layout.ledger_custom_row, LedgerFetcher.ledgerEntries);
        ledgerListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menu_id;

        // Inflate the menu; this adds items to the action bar if it is present.

        if (AppState.currentLevel >= AppState.requiredLevel)
            menu_id = R.menu.menu_rt;
        else
            menu_id = R.menu.menu_signout;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menu_id, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched ids still return true, marking the item as handled.
        int id = item.getItemId();
        switch (id) {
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
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog left showing when the screen leaves the foreground.
        BasePage.dismissProgressDialog();
    }
}
