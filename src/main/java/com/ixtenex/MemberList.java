/*
 * Lists the members returned by loadMembers in a ListView through MemberAdapter, with the same
 * action-bar, menu, back and pause handling as the ledger screens. Loading and binding share one
 * try block, so a failure in either leaves the list empty; the exception is printed and logged to
 * Crashlytics instead of ending the screen. Back goes to ReportList.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.MemberEntry;
import com.ixtenex.adapter.MemberAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;

public class MemberList extends BaseActivity {

    ListView memberListView;

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; otherwise this screen finishes and ReportList starts
        // with CLEAR_TOP, dropping activities above an existing ReportList.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(this, ReportList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button topupButton = (Button) findViewById(R.id.btn_topup);
        setContentView(R.layout.memberlist);

        // Installs CrashHandler as the process-wide default only when it is not already the
        // default.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberlst) + "</font>"));

        // Starts empty and is replaced only when loadMembers returns without throwing.
        ArrayList<MemberEntry> memberList = new ArrayList<MemberEntry>();
        memberListView = (ListView) findViewById(R.id.listMemberlist);

        try {
            // If loadMembers or the adapter throws, setAdapter is skipped and the ListView shows
            // nothing.
            memberList = loadMembers();
            MemberAdapter adapter = new MemberAdapter(this, R.layout.memberlist_custom_row, memberList);
            memberListView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            // Passes the exception to Crashlytics.logException, in addition to printing the stack trace.
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menu_id; // Inflate the menu; this adds items to the action bar if it is present.

        // Users whose AppState.currentLevel reaches requiredLevel get menu_rt; all others get
        // menu_signout.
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
