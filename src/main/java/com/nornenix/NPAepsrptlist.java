/*
 * Shows receipts from AppState.getAccounts() in a vertical RecyclerView through a ReceiptAdapter.
 * The adapter's mode is "matm" when the intent's page_type extra equals "matm", and "aeps"
 * otherwise, including when the extra is absent. Going back finishes the screen and opens
 * NPAEPSReport.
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
import java.util.LinkedHashMap;

public final class NPAepsrptlist extends MainActivity {

    public NPAepsrptlist() {
        new LinkedHashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npwalletrptlist);
        // The action bar colour comes from AppState and must be a string Color.parseColor accepts.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppState.getColour()));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView dmtList = (RecyclerView) findViewById(R.id.list_walletReport);
        ArrayList<AccountInfo> aepsrnrpt = AppState.getAccounts();
        // equals is called on the literal, so a missing page_type extra (null) just selects "aeps"
        // without a NullPointerException.
        ReceiptAdapter viewAdapter = "matm".equals(getIntent().getStringExtra("page_type")) ? new ReceiptAdapter(aepsrnrpt, this, "matm") : new ReceiptAdapter(aepsrnrpt, this, "aeps");
        RecyclerView.LayoutManager viewManager = new LinearLayoutManager(this);
        dmtList.setLayoutManager(viewManager);
        dmtList.setItemAnimator(new DefaultItemAnimator());
        dmtList.setAdapter(viewAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, NPAEPSReport.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
