/*
 * Shows AppState's customer details as a vertical scrolling list and tints the action bar with
 * AppState's colour. Back navigation opens NPWalletReport with a slide-from-left transition.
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

import com.nornenix.adapter.NpCustomReportAdapter;
import com.nornenix.model.AppState;
import com.nornenix.model.CustomerDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class NPWalletrptlist extends MainActivity {
   @Override
    public void onBackPressed() {
        // The default back handling finishes this screen first. The report screen is then started
        // fresh rather than resumed from the back stack.
        super.onBackPressed();
        startActivity(new Intent(NPWalletrptlist.this, NPWalletReport.class));
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(LayoutIds.activity_npwalletrptlist);
       // AppState.getColour() must hold a colour string Color.parseColor accepts, such as
       // "#RRGGBB"; any other value throws IllegalArgumentException here.
       ColorDrawable colorDrawable
           = new ColorDrawable(Color.parseColor(AppState.getColour()));
       // Requires a theme that provides an action bar, because getSupportActionBar returns null
       // otherwise and the next line would throw.
       ActionBar actionBar = getSupportActionBar();
       actionBar.setBackgroundDrawable(colorDrawable);
       RecyclerView recyclerView = findViewById(ViewIds.list_walletReport);
       // The adapter receives this list object as returned by AppState, and each row is inflated
       // from the layout id below.
       ArrayList<CustomerDetails> customerDetailsArrayList =  AppState.getCustomerDetails();
       int layout = LayoutIds.walletrpt_npcustom_row;
       NpCustomReportAdapter AdProfile1 = new NpCustomReportAdapter (this, customerDetailsArrayList, layout);
       // LinearLayoutManager defaults to a vertical, top-to-bottom list.
       RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
       recyclerView.setLayoutManager(layoutManager);
       RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
       recyclerView.setItemAnimator(itemAnimator);
       RecyclerView.Adapter adProfile = AdProfile1;
       recyclerView.setAdapter(adProfile);
   }
   public NPWalletrptlist  () {
      new LinkedHashMap<>();
   }
}
