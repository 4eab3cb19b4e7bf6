/*
 * Builds a one-column menu of report screens, showing only the entries whose code appears in
 * AppState.getOptions(). The activity holds three arrays that are matched by index: the names from
 * loadMenuNames, the icons from getDrawableIds and the codes from RTMenuCode. They must keep the
 * same length and order. onCreate styles the action bar, then initMenuMap turns those arrays into
 * a map keyed by code. After that, populateRecycler filters the map into CountLabel items and
 * hands them to MenuAdapter. Views are found through a cache that lives as long as the activity.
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
import com.nornenix.model.LabelCount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class NPReportList extends MainActivity {
    private ArrayList<CountLabel> menuItems;
    /**
     * Filled by initMenuMap and read by populateRecycler, so the map must be built before the list
     * is populated.
     */
    private HashMap<String, LabelCount> RTMenuDefault;
    private LabelCount currentItem;
    /**
     * Holds the icon ids of the kept entries, packed to the front; a zero in a slot means nothing
     * was kept there.
     */
    public int[] drawableFetch;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private void populateRecycler() {
        String[] imageText = loadMenuNames();
        // The array has six slots, the same as the names and codes arrays, so every index used
        // below is in range.
        setDrawableFetch(new int[getDrawableIds().length]);
        int menuItemsLength = 0;
        // keep only the menus the user has rights for, packed to the front
        for (int i = 0; i < imageText.length; i++) {
            // Index i lines up a code with its name and icon. For example, if the options hold
            // only "917" and "913", the loop keeps two entries: slot 0 gets the 917 label and icon
            // and slot 1 gets the 913 ones.
            if (isInArray(AppState.getOptions(), RTMenuCode()[i])) {
                LabelCount item = RTMenuDefault != null ? RTMenuDefault.get(RTMenuCode()[i]) : null;
                // Names are overwritten in place, which works because menuItemsLength never
                // exceeds i, so no name is overwritten before it has been read.
                imageText[menuItemsLength] = Objects.requireNonNull(item.getLabel());
                drawableFetch[menuItemsLength] = item.getCount();
                menuItemsLength++;
            }
        }
        // All six slots are walked; the trailing slots still hold the old names but have icon 0,
        // so the check below drops them.
        int menuTitles = imageText.length;
        menuItems = new ArrayList<>();
        for (int j = 0; j < menuTitles; j++) {
            if (drawableFetch[j] != 0) {
                // Each item is built in the inherited user-session slot, which is left holding the
                // last item added.
                setUserSession(new CountLabel());
                getUserSession().setLabel(imageText[j]);
                getUserSession().setCount(drawableFetch[j]);
                menuItems.add(Objects.requireNonNull(getUserSession()));
            }
        }
        MenuAdapter recyclerAdapter = menuItems != null ? new MenuAdapter(this, menuItems) : null;
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setLayoutManager(new GridLayoutManager(this, 1));
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView) findCachedViewById(R.id.other_recycler_view)).setAdapter(recyclerAdapter);
    }

    private boolean isInArray(String[] options, String code) {
        return Arrays.asList(options).contains(code);
    }

    /**
     * Builds a LabelCount for each index, keyed by code, so each code maps to the label and icon
     * at the same position; currentItem ends up as the last entry.
     */
    private void initMenuMap() {
        RTMenuDefault = new HashMap<>();
        String[] menuItems = loadMenuNames();
        for (int i = 0; i < menuItems.length; i++) {
            currentItem = new LabelCount();
            currentItem.setLabel(menuItems[i]);
            currentItem.setCount(getDrawableIds()[i]);
            RTMenuDefault.put(RTMenuCode()[i], currentItem);
        }
    }

    /**
     * The order here must match loadMenuNames and RTMenuCode index for index.
     */
    public final int[] getDrawableIds() {
        return new int[]{
                R.drawable.np_billreport,
                R.drawable.icnp_other,
                R.drawable.walletreport,
                R.drawable.np_aepsrpt,
                R.drawable.np_settlemnetrpt,
                R.drawable.np_adhar
        };
    }

    public final String[] RTMenuCode() {
        return new String[]{"911", "917", "912", "913", "918", "919"};
    }

    /**
     * Reads six title strings, stores each through an inherited setter, then returns them through
     * the getters. Each call overwrites those inherited fields, and both initMenuMap and
     * populateRecycler call it.
     */
    public final String[] loadMenuNames() {
        String accountNumber = getResources().getString(R.string.utilityreport);
        setAccountNumber(accountNumber);
        String billerName = getResources().getString(R.string.otherutilityreport);
        setBillerName(billerName);
        String providerCode = getResources().getString(R.string.walletreport);
        setProviderCode(providerCode);
        String amount = getResources().getString(R.string.aepsreport);
        setAmountText(amount);
        String transactionId = getResources().getString(R.string.np_settlemntrpt);
        setTransactionId(transactionId);
        String pageTitle = getResources().getString(R.string.np_aadharpayrpt);
        setPageTitle(pageTitle);

        return new String[]{
                getAccountNumber(),
                getBillerName(),
                getProviderCode(),
                getAmountText(),
                getTransactionId(),
                getPageTitle()
        };
    }

    public final int[] getDrawableFetch() {
        return drawableFetch;
    }

    public final HashMap<String, LabelCount> getRTMenuDefault() {
        return RTMenuDefault;
    }

    public final LabelCount getCurrentItem() {
        return currentItem;
    }

    public final void setDrawableFetch(int[] drawableFetch) {
        this.drawableFetch = drawableFetch;
    }

    /**
     * Looks up the cache first and falls back to findViewById. Only views that are found get
     * cached, so an id that is missing is searched again on every call.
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
        // The back press is passed to the superclass first, then the home page is started
        // explicitly with a slide-in-from-left transition.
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
        setContentView(R.layout.npactivity_reportlist);
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        int colorCode = Color.parseColor(AppState.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // initMenuMap must run before populateRecycler, which reads RTMenuDefault.
        initMenuMap();
        populateRecycler();
    }
}
