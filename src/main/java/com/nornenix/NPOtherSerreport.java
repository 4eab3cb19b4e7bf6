/*
 * Lists bill details from AppState.getBillDetails() through a TransactionAdapter in a vertical
 * RecyclerView, but only when the starting intent carries a page_type extra. The value of that
 * extra is not read, and without it the list gets no adapter and stays empty. Going back finishes
 * the screen and opens NPOtherUtilitytransactionReport with a pagenm extra taken from the
 * npotherutilityreport string.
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

import com.nornenix.model.AppState;
import com.nornenix.model.BillDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class NPOtherSerreport extends MainActivity {

    public NPOtherSerreport() {
        new LinkedHashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npserreport);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppState.getColour()));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView serListview = (RecyclerView) findViewById(R.id.list_serReport);
        // hasExtra only tests that the key is present, so a page_type extra holding null still
        // fills the list.
        if (getIntent().hasExtra("page_type")) {
            RecyclerView utilityrptlist = (RecyclerView) findViewById(R.id.list_serReport);
            ArrayList<BillDetails> utilitytrnrpt = AppState.getBillDetails();
            TransactionAdapter viewAdapter = new TransactionAdapter(utilitytrnrpt, this);
            RecyclerView.LayoutManager viewManager = new LinearLayoutManager(this);
            utilityrptlist.setLayoutManager(viewManager);
            utilityrptlist.setItemAnimator(new DefaultItemAnimator());
            utilityrptlist.setAdapter(viewAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPOtherUtilitytransactionReport.class);
        // The next screen receives its page name as resolved string text, not as a resource id.
        intent.putExtra("pagenm", getResources().getString(R.string.npotherutilityreport));
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
