/*
 * Lists transaction records taken from AppState.getBillDetails() in a vertical RecyclerView
 * through TransactionAdapter. The list is filled only when the launching intent carries a
 * "page_type" extra. Back returns to the utility transaction report.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.model.AppState;
import com.nornenix.model.BillDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class NPSerreport extends MainActivity {

    public NPSerreport() {
        new LinkedHashMap<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPUtilitytransactionReport.class);
        // Passes the utility-report title as "pagenm" to the report screen it returns to.
        intent.putExtra("pagenm", getResources().getString(R.string.utilityreport));
        startActivity(intent);
        overridePendingTransition(
                R.anim.pull_in_left,
                R.anim.push_out_right
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npserreport);
        int colorCode = Color.parseColor(AppState.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        RecyclerView serRecyclerView = (RecyclerView) findViewById(R.id.list_serReport);
        // Only whether the extra is present is checked, not its value; without it the RecyclerView
        // gets no adapter and shows nothing.
        if (getIntent().hasExtra("page_type")) {
            ArrayList<BillDetails> bbTrnReppnseModel = AppState.getBillDetails();
            TransactionAdapter TRAadapter = new TransactionAdapter(bbTrnReppnseModel, this);
            serRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            serRecyclerView.setItemAnimator(new DefaultItemAnimator());
            serRecyclerView.setAdapter(TRAadapter);
        }
    }
}
