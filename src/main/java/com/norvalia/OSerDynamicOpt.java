/*
 * Shows utility bill services as swipeable tabs. onCreate sets up the action bar, builds one
 * ServiceListFragment per entry in SERVICE_NAMES, and attaches the TabLayout to the pager. Only
 * after that does it set the icons from SERVICE_ICONS. The two arrays are parallel: index i gives
 * tab i its title, its fragment argument and its icon, so they must keep the same order and
 * length. Back closes the drawer or returns to the home page. The menu either broadcasts a logout
 * request or opens the last recharge view.
 */
package com.norvalia;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OSerDynamicOpt extends BasePage {

    private ViewPager viewPager;

    /**
     * The index of each name is passed to ServiceListFragment.newInstance, so "Fast Tag" at index
     * 9 yields the fragment made with 9.
     */
    private static final String[] SERVICE_NAMES = new String[]{
            "Electricity Bill",
            "Gas Bill",
            "EMI Collection",
            "Internet Bill",
            "Insurance",
            "Water",
            "Landline",
            "Loan",
            "Other",
            "Fast Tag"
    };
    /**
     * Ten icons, matched to SERVICE_NAMES by position; reordering one array without the other
     * gives tabs the wrong icons.
     */
    private static final Integer[] SERVICE_ICONS = new Integer[]{
            DrawableResources.ic_light_bulb,
            DrawableResources.ic_gas,
            DrawableResources.ic_credit_card_black_24dp,
            DrawableResources.ic_wireless_internet,
            DrawableResources.ic_insurance,
            DrawableResources.ic_water,
            DrawableResources.ic_landline,
            DrawableResources.ic_loan,
            DrawableResources.ic_company,
            DrawableResources.ic_toll
    };


    // TabLayout
    private TabLayout tabLayout;

    /**
     * Tabs exist only after setupWithViewPager, so this must run after it; the null check skips
     * icons for indexes beyond the tab count.
     */
    private void setupTabIcons() {

        for (int i = 0; i < SERVICE_ICONS.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setIcon(SERVICE_ICONS[i]);
            }
        }
    }

    /**
     * Holds fragments and titles in two lists that addFragment keeps aligned, so position p
     * returns the fragment and title added p-th.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Every fragment is created up front in setupViewPager; this only hands back the
            // stored one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

    /*
     * viewpager set for fragment
     * */
    private void setupViewPager(ViewPager viewPager) {
        // The adapter is tied to this activity's support fragment manager, which owns the pages'
        // fragments.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The loop runs over SERVICE_NAMES, so the number of tabs follows that array, not
        // SERVICE_ICONS.
        for (int i = 0; i < SERVICE_NAMES.length; i++) {
            adapter.addFragment(ServiceListFragment.newInstance(i), SERVICE_NAMES[i]);
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Closes the drawer if it is open, otherwise returns to the home page.
     */
    @Override
    public void onBackPressed() {
        // drawerLayout comes from BasePage and may be null, hence the check before asking whether
        // it is open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The action is the package name plus ".HomePage"; CLEAR_TOP drops activities above an
            // existing home page, and finish closes this one.
            final Intent i = new Intent(getPackageName() + ".HomePage");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilityservices);

        ActionBar actionBar;
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag so it shows in white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "Utility Services" + "</font>"));

        SystemBarTintManager tintManager = new SystemBarTintManager(OSerDynamicOpt.this);
        tintManager.setStatusBarTintEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.pager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from getPageTitle, which is why the listener and the
        // icons are added after it.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The pager follows the selected tab; only the first three positions log anything.
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        Log.e("TAG", "TAB1");
                        break;
                    case 1:
                        Log.e("TAG", "TAB2");
                        break;
                    case 2:
                        Log.e("TAG", "TAB3");
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupTabIcons();
    }

    /*
     * created menu item
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rt, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sign out is not done here: a local broadcast on "drawer_menu" carries the logout label
        // as menu_name for its receiver.
        if (id == R.id.action_signout) {
            // ask the drawer menu receiver to log out
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(OSerDynamicOpt.this).sendBroadcast(intent);
        } else if (id == R.id.action_recharge_status) {
            showLastRecharge(OSerDynamicOpt.this);
        }

        // Returns true for every item, including ones not handled above, so the superclass never
        // sees them.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any progress dialog still showing is closed when the activity leaves the foreground.
        BasePage.dismissProgressDialog();
    }
}
