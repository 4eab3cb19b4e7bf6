/*
 * Displays the ledger rows that MyLedger stored with LedgerEntry.setEntries. It reads that static
 * list once in onCreate and binds it to a LedgerAdapter. Going back reports RESULT_OK to the
 * launching activity, and the menu and pause handling match the other screens.
 */
package com.ixtenex;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.AppState;
import com.norvalia.model.LedgerEntry;
import com.ixtenex.adapter.LedgerAdapter;
import com.ixtenex.crash.CrashHandler;

public class MyLedgerReport extends BaseActivity {

    ListView ledgerList;

    @Override
    public void onBackPressed() {

        // An open drawer is closed first; only the next back press leaves the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            // The result must be set before super.onBackPressed finishes the activity; otherwise
            // the caller receives RESULT_CANCELED.
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger_report);

        if(!(Thread.getDefaultUncaughtExceptionHandler()instanceof CrashHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MyLedgerReport.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String title = "<font color='#FFFFFF'>"+getResources().getString(R.string.lbl_myledger)+"</font>";
        actionBar.setTitle(Html.fromHtml(title));

        ledgerList = (ListView) findViewById(R.id.listLedger);

        // The rows come from LedgerEntry's static holder, so this screen depends on MyLedger
        // having set it before launch.
        final LedgerAdapter ledgerAdapter = new LedgerAdapter(MyLedgerReport.this, R.layout.ledger_custom_row, LedgerEntry.getEntries());
        ledgerList.setAdapter(ledgerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        int loginType = AppState.userLevel;
        int rtType = AppState.levelThreshold;
        MenuInflater inflater = getMenuInflater();

        // Users at or above the threshold level get menu_rt; everyone else gets only the sign-out
        // menu.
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
            showLastRecharge(MyLedgerReport.this);
        }
        else if (id==R.id.action_signout){
            logout(MyLedgerReport.this);
        }
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog still showing when the screen is paused.
        BasePage.dismissProgressDialog();
    }

}
