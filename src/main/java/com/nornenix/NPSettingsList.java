/*
 * Shows a menu with a single refresh entry, using the same layout and MenuAdapter grid as the
 * report list. onCreate styles the action bar from AppState's colour and then builds the one-item
 * list. Back goes to the home page.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.adapter.MenuAdapter;
import com.nornenix.model.AppState;
import com.nornenix.model.CountLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class NPSettingsList extends MainActivity {
    private ArrayList<CountLabel> menuItems;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Builds the one-item list: the label comes from the nprefresh string and the count field
     * carries the drawable id, the same label-and-icon pairing MenuAdapter receives in the report
     * list.
     */
    private void populateRefreshMenu() {
        menuItems = new ArrayList<>();
        // The entry is built in the inherited user-session slot, which keeps pointing at it
        // afterwards.
        setUserSession(new CountLabel());
        String refreshString = getResources().getString(R.string.nprefresh);
        getUserSession().setLabel(refreshString);
        getUserSession().setCount(R.drawable.nprefresh);
        menuItems.add(
                Objects.requireNonNull(getUserSession())
        );
        // menuItems was just assigned, so the adapter is always created.
        MenuAdapter rcAdapter = menuItems == null ? null : new MenuAdapter(this, menuItems);
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setLayoutManager(new GridLayoutManager(this, 1));
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setAdapter(rcAdapter);
    }

    /**
     * Caches views that are found, so later lookups skip findViewById; ids that are not found are
     * not cached.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPHomePage.class);
        startActivity(intent);
        overridePendingTransition(
                R.anim.pull_in_left,
                R.anim.push_out_right
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report list layout is reused here because it already contains other_recycler_view.
        setContentView(R.layout.npactivity_reportlist);
        int colorCode = Color.parseColor(AppState.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        populateRefreshMenu();
    }
}
