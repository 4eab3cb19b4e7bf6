/*
 * Loads the notification list from the server and shows each entry as a line in a list screen. The
 * options menu depends on user level, and back returns to HomePage. Loading starts in onCreate:
 * when the network is available, an OtpRequest is sent with the GetNotificationsList action. Its
 * listener sets the adapter once the messages arrive, so the list stays empty until then.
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
import com.norvalia.listener.OtpListener;
import com.norvalia.request.OtpRequest;
import com.ixtenex.adapter.StringListAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;

public class NotificationList extends BaseActivity {

    ListView notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // not set? then set it now
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.notification_txt) + "</font>"));

        notificationList = (ListView) findViewById(R.id.list_report);

        // Without a network connection no request is sent and no message is shown, so the list
        // stays empty. An exception while building or sending the request is printed and reported
        // to Crashlytics instead of ending the screen.
        try {

            if (BasePage.isNetworkAvailable(NotificationList.this)) {

                OtpRequest otpObj = new OtpRequest(NotificationList.this, new OtpListener() {
                    @Override
                    public void onMessagesLoaded(ArrayList<String> list) {
                        // Runs when OtpRequest delivers the messages. A new adapter replaces
                        // whatever the list showed, with one newsticker_list_item row per string.
                        StringListAdapter newsAdapter = new StringListAdapter(NotificationList.this, R.layout.newsticker_list_item, list);
                        notificationList.setAdapter(newsAdapter);
                    }
                });

                otpObj.requestOtp("GetNotificationsList");
            }

        } catch(Exception ex)
        {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Users at or above AppState.minimumLevel get menu_rt, and the rest get menu_signout.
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
        // Returning true marks every item as handled, including ids not matched above.
        return true;
    }

    @Override

    public void onBackPressed() {
        // Closes an open drawer first. Otherwise it finishes and returns to HomePage, and
        // CLEAR_TOP reuses an instance already in the task.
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
