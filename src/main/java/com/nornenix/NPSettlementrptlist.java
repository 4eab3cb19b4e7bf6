/*
 * Shows the settlement records from AppState.getCustomerDetails() in a vertical list through
 * SettlementAdapter. Each row is drawn with the settlement row layout. Back returns to
 * NPSettlementReport.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.adapter.SettlementAdapter;
import com.nornenix.model.AppState;
import com.nornenix.model.CustomerDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class NPSettlementrptlist extends MainActivity {

    public NPSettlementrptlist() {
        new LinkedHashMap<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPSettlementReport.class);
        startActivity(intent);
        overridePendingTransition(
                R.anim.pull_in_left,
                R.anim.push_out_right
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Borrows the wallet report list layout, which is why the RecyclerView id below is
        // list_walletReport.
        setContentView(R.layout.activity_npwalletrptlist);
        int colorCode = Color.parseColor(AppState.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        RecyclerView walletRecyclerView = (RecyclerView) findViewById(R.id.list_walletReport);
        // The records come from shared AppState rather than from the intent, so they must already
        // be stored there before this screen opens.
        ArrayList<CustomerDetails> customerDetails = AppState.getCustomerDetails();
        // The row layout is handed to the adapter, which inflates it for each record.
        int itemlayout = R.layout.settelmentrpt_npcustom_row;
        SettlementAdapter serAdapter = new SettlementAdapter(this, customerDetails, itemlayout);
        walletRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        walletRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Unlike NPSerreport, the adapter is attached unconditionally.
        walletRecyclerView.setAdapter(serAdapter);
    }
}
