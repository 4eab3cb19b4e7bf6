/*
 * Shows the top-up requests held in the static TopupRequest2.reportItems list in an expandable
 * list. The adapter is kept in a static field so other code can call refreshAdapter to redraw the
 * list after that shared list changes. onComplete reads the outcome of a finished request from
 * SessionStore: status "0" brings a dialog with the stored message, and anything else brings an
 * error dialog. Storage-permission answers are passed on to ReceiptDownloader.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import com.crashlytics.android.Crashlytics;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.CompletionListener;
import com.norvalia.request.ReceiptDownloader;
import com.norvalia.request.TopupRequest2;
import com.ixtenex.adapter.TopupRequestAdapter;

public class TopupRequestList extends BaseActivity implements CompletionListener {

    /**
     * Static so refreshAdapter can reach it without an activity reference; it holds the adapter
     * from the latest onCreate, so refreshAdapter must not be called before this screen has been
     * created.
     */
    private static TopupRequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequestlist);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.topuprequestlist) + "</font>"));

        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.exp_list);
        // The rows come from the static TopupRequest2.reportItems; after that list changes,
        // refreshAdapter asks this adapter to redraw.
        adapter = new TopupRequestAdapter(this, TopupRequest2.reportItems);

        // setting list adapter
        expandableListView.setAdapter(adapter);
    }

    public static void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        // Status code "0" is the success case; in both branches the text shown is the message
        // SessionStore holds from the finished request.
        if (SessionStore.getStatusCode().equals("0")) {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(SessionStore.getStatusMessage());
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After the dialog closes, removeSelectedGroup is called on a
                    // TopupRequestAdapter made here with its no-argument constructor.
                    TopupRequestAdapter obj = new TopupRequestAdapter();
                    obj.removeSelectedGroup();
                }
            });
            alertDialog.show();
        } else {
            BasePage.showErrorDialog(this, SessionStore.getStatusMessage(), R.drawable.error);

        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first; only a back press with the drawer shut leaves
        // the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(this, HomePage.class);
            // If HomePage is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes every activity
            // above it instead of adding another HomePage on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            MenuInflater inflater = getMenuInflater();
            // Users at retailer level or above get menu_rt; every lower level gets only the
            // sign-out menu.
            if (AppState.userLevel >= AppState.retailerLevel) {
                inflater.inflate(R.menu.menu_rt, menu);

            } else {

                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();


        if (menuid == R.id.action_recharge_status) {

            showLastRecharge(this);

        } else if (menuid == R.id.action_signout) {
            logout(this);
        }
        // Returns true for every item, so selections this method does not handle are consumed as
        // well.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a receipt download on this screen waits for the storage permission's answer
        ReceiptDownloader.onPermissionResult(requestCode, permissions, grantResults);
    }


}
