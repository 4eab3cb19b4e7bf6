/*
 * Shows the accounts held in AppState in a vertical RecyclerView, with the action bar tinted to
 * the app colour. The page_type intent extra sets the adapter mode: "matm" passes "matm", while
 * any other value or a missing extra passes "aeps". Both branches read the same list.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.adapter.ReceiptAdapter;
import com.nornenix.model.AccountInfo;
import com.nornenix.model.AppState;

import java.util.ArrayList;

public final class NPAadharpayrptlist extends MainActivity {

    public NPAadharpayrptlist() {
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen; NPAdharPayReport is then started anew
        // with a slide-from-left transition.
        super.onBackPressed();
        Intent intent = new Intent(this, NPAdharPayReport.class);
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutIds.activity_npwalletrptlist);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse,
        // and getSupportActionBar returns null when the theme has no action bar.
        int color = Color.parseColor(AppState.getColour());
        ColorDrawable drawable = new ColorDrawable(color);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setBackgroundDrawable(drawable);
        RecyclerView recyclerView =this.findViewById(ViewIds.list_walletReport);
        ReceiptAdapter adapter;
        // With the constant on the left, a missing extra (null) simply falls to the aeps branch
        // without an exception.
        if ("matm".equals(this.getIntent().getStringExtra("page_type"))) {
            ArrayList<AccountInfo> list = AppState.getAccounts();

            adapter = new ReceiptAdapter(list, this, "matm");
        } else {
            ArrayList<AccountInfo> list = AppState.getAccounts();

            adapter = new ReceiptAdapter(list, this, "aeps");
        }
        // Setting the LayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Setting the ItemAnimator.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

}
