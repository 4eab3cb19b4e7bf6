/*
 * Lists orders in a ListView, using OrderAdapter over the static OrderListRequest.orders list. Its
 * menu handling matches the home page. A level check picks the recharge menu or the sign-out menu,
 * and sign-out goes out as a local drawer_menu broadcast. The up arrow and back both close the
 * screen.
 */
package com.ecommerce.modulelib;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.ecommerce.modulelib.adapter.OrderAdapter;

public class EcommReport extends AppCompatActivity {

    OrderAdapter reportAdapter;
    ListView listView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_report_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.ecomm_report_list);
        // Rows come from the static OrderListRequest.orders list and are laid out with
        // ecomm_report_row.
        reportAdapter = new OrderAdapter(this, R.layout.ecomm_report_row, OrderListRequest.orders);
        listView.setAdapter(reportAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            // Same level rule as the home page: levelThreshold or above gets the recharge menu.
            if (AppState.userLevel >= AppState.levelThreshold) {
                getMenuInflater().inflate(R.menu.menu_rt, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_signout, menu);

            }
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle button activities
        int id = item.getItemId();
        if (id == R.id.action_signout) {
            Intent i =new Intent("drawer_menu");
            i.putExtra("menu_name",getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EcommReport.this).sendBroadcast(i);
            finish();
            return true;
        }
        // Unlike sign-out, this branch has no early return; it falls through to the final return
        // true.
        if (id == R.id.action_recharge_status) {
            BasePage basePage = new BasePage();
            basePage.showLastRecharge(this);
        }

        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
