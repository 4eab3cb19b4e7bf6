/*
 * Shows a three-row menu of offline bill services, electricity, gas and internet, and opens the
 * payment form for the chosen one. onCreate installs the crash handler, builds icon-and-label rows
 * and binds them through IconTextAdapter. A tapped row is matched by its visible label against the
 * same string resources, and the matching service-id resource goes to OServicesInput as the
 * ServiceId extra before this screen finishes.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.ixtenex.adapter.IconTextAdapter;
import com.ixtenex.crash.CrashHandler;
import com.ixtenex.model.CodedMessage;

public class OfflineServicesOption extends BaseActivity {
    ListView reportList;
    CodedMessage[] reportItems;
    /**
     * Filled from resources in onCreate; they become the row labels that the click handler later
     * compares with.
     */
    String gasLabel, electricityLabel, internetLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        // The type check keeps a re-created screen from installing a second handler over one
        // already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.offlineservices) + "</font>"));
        gasLabel = getResources().getString(R.string.gas);
        electricityLabel = getResources().getString(R.string.electricity);
        internetLabel = getResources().getString(R.string.internet);
        reportList = (ListView) findViewById(R.id.list_report);
        // Row order is electricity, gas, internet; the click handler matches by label, so
        // reordering rows does not change which service id is sent.
        reportItems = new CodedMessage[]{
                new CodedMessage(R.drawable.electricity, electricityLabel),
                new CodedMessage(R.drawable.gas, gasLabel),
                new CodedMessage(R.drawable.internet, internetLabel)
        };
        IconTextAdapter reportAdapter = new IconTextAdapter(this, R.layout.listview_item_row, reportItems);
        reportList.setAdapter(reportAdapter);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Requires the row layout's root to be a LinearLayout holding txtTitle; any other
                // root type throws a ClassCastException here.
                LinearLayout ll = (LinearLayout) view;
                TextView t = (TextView) ll.findViewById(R.id.txtTitle);
                String selectedOption = t.getText().toString();
                Intent myIntent;
                String serviceId;
                // Tapping the row whose title equals the gas string sends the gasserviceid
                // resource; a label matching none of the three strings does nothing.
                if (selectedOption.equals(getResources().getString(R.string.gas))) {
                    myIntent = new Intent(OfflineServicesOption.this, OServicesInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    serviceId = getResources().getString(R.string.gasserviceid);
                    myIntent.putExtra("ServiceId", serviceId);
                    startActivity(myIntent);
                    // Finishing removes this list from the back stack; back on the form relaunches
                    // it explicitly.
                    finish();
                } else if (selectedOption.equals(getResources().getString(R.string.electricity))) {
                    myIntent = new Intent(OfflineServicesOption.this, OServicesInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    serviceId = getResources().getString(R.string.electricityserviceid);
                    myIntent.putExtra("ServiceId", serviceId);
                    startActivity(myIntent);
                    finish();
                } else if (selectedOption.equals(getResources().getString(R.string.internet))) {
                    myIntent = new Intent(OfflineServicesOption.this, OServicesInput.class);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    serviceId = getResources().getString(R.string.internetserviceid);
                    myIntent.putExtra("ServiceId", serviceId);
                    startActivity(myIntent);
                    finish();
                }
            }


        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Same rule as the payment form: users at or above the threshold get the recharge status
        // action, others sign-out only.
        if (AppState.userLevel >= AppState.levelThreshold) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else {
            inflater.inflate(R.menu.menu_signout, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_recharge_status:
                showLastRecharge(OfflineServicesOption.this);
                return true;
            case R.id.action_signout:
                logout(OfflineServicesOption.this);
                return true;
            default:
                break;
        }
        // Unhandled items still return true, marking the event as consumed.
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open start-side drawer before leaving the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else {
            // CLEAR_TOP returns to an existing HomePage instance and removes screens above it.
            Intent i = new Intent(this, HomePage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left open when the screen loses focus.
        BasePage.dismissProgressDialog();
    }
}
