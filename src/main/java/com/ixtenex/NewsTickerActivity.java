/*
 * Shows news lines in a list screen, taken from the static NewsFetcher.newsList, with an options
 * menu chosen by user level and a back action that returns to HomePage. No request is made here.
 * The list holds whatever NewsFetcher.newsList contains when the screen is created. Menu and back
 * handling use showLastRecharge, logout and drawerLayout from BaseActivity.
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
import com.norvalia.request.NewsFetcher;
import com.ixtenex.adapter.StringListAdapter;
import com.ixtenex.crash.CrashHandler;

public class NewsTickerActivity extends BaseActivity {

    ListView newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        // Installs a CrashHandler as the process-wide default uncaught-exception handler only when
        // the current one isn't already a CrashHandler, so opening this screen again keeps the
        // existing handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // not set? then set it now
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        // The title goes through Html.fromHtml so that the font tag sets its color.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.news)+"</font>"));

        newsList = (ListView) findViewById(R.id.list_report);
        StringListAdapter newsAdapter = new StringListAdapter(NewsTickerActivity.this, R.layout.newsticker_list_item, NewsFetcher.newsList);
        newsList.setAdapter(newsAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();

        // Users at or above AppState.minimumLevel get menu_rt, and everyone else gets
        // menu_signout.
        if(AppState.userLevel >= AppState.minimumLevel)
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

        }
        return true;
    }

    @Override

    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the screen finishes and HomePage is brought
        // forward, and CLEAR_TOP closes whatever sits above an existing HomePage instead of
        // stacking a new one.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            finish();
            Intent intent = new Intent(this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
