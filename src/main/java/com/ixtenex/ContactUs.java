/*
 * Shows the customer-care number, email, site, a three-line address, city and state, each read
 * from SessionStore in onCreate and set once on its TextView. Nothing updates these views after
 * creation. Back and menu handling follow the other BaseActivity screens: back returns to the home
 * page, and the menu offers sign-out or recharge status depending on AppState levels.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.model.SessionStore;
import com.ixtenex.crash.CrashHandler;

public class ContactUs extends BaseActivity {

    /**
     * Plain copies of the SessionStore values read in onCreate; only fullAddress is derived from
     * them.
     */
    String mobile, email, site, addressLine1, addressLine2, addressLine3, fullAddress, city, state;
    TextView mobileView, emailView, siteView, addressView, cityView, stateView;

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise this screen finishes and HomePage is brought
        // forward with activities above it cleared.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            finish();
            Intent in = new Intent(this, HomePage.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        // The handler is installed only when the current default is not already a CrashHandler, so
        // recreating this activity does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.contactus) + "</font>"));

        mobileView = (TextView) findViewById(R.id.cumobile);
        emailView = (TextView) findViewById(R.id.cuemail);
        siteView = (TextView) findViewById(R.id.cusite);
        addressView = (TextView) findViewById(R.id.cuaddress);
        cityView = (TextView) findViewById(R.id.cucity);
        stateView = (TextView) findViewById(R.id.custate);

        // Values are read once at creation, so later SessionStore changes appear only after the
        // screen is recreated.
        mobile = SessionStore.getCustomerCareNo();
        email = SessionStore.getCustomerCareEmail();
        site = SessionStore.getCustomerCareSite();
        addressLine1 = SessionStore.getCustomerCareAddress1();
        addressLine2 = SessionStore.getCustomerCareAddress2();
        addressLine3 = SessionStore.getCustomerCareAddress3();
        city = SessionStore.getCustomerCareCity();
        state = SessionStore.getCustomerCareState();

        mobileView.setText(mobile);
        emailView.setText(email);
        siteView.setText(site);

        // Joins the three address parts with newlines, so "Block A", "Main Road" and "Near Park"
        // show as three lines; an empty part leaves a blank line, and a null part becomes the text
        // "null" through string concatenation.
        fullAddress = addressLine1+"\n"+addressLine2+"\n"+addressLine3;
        addressView.setText(fullAddress);

        cityView.setText(city);
        stateView.setText(state);



    }

    // -------------------------- Menu ----------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The AppState levels are used as they stand; this screen does not reread them from
        // SessionStore.
        MenuInflater inflater = getMenuInflater();
        // The recharge-status menu is shown only once the user level reaches the required level
        if (AppState.userLevel >= AppState.requiredLevel) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else {
            inflater.inflate(R.menu.menu_signout, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every item, including any ID not listed, returns true.
        switch (item.getItemId()) {

            case R.id.action_signout:

                logout(this);
                break;

            case R.id.action_recharge_status:

                showLastRecharge(this);
                break;

        }
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The base class's progress dialog is dismissed whenever this activity is paused.
        dismissProgressDialog();
    }

}
