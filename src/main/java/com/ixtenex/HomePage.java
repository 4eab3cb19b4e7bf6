/*
 * Sets up the home screen: a scrolling news line that opens the news list when tapped, and a grid
 * of menu entries from the shared AppState.menuList. BaseActivity calls then check the version and
 * load the news, the states and the balance, and the network receiver is enabled. The class also
 * takes results. onComplete refreshes the balance after the redeem dialog, and onFailure with the
 * services code builds an intent for a separate module that is started by class name.
 */
package com.ixtenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.adapter.HomeMenuAdapter;
import com.ixtenex.callback.OnResultListener;
import com.norvalia.AppState;
import com.norvalia.listener.CompletionListener;
import com.norvalia.LoginPage;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;

/**
 * The home screen after login: the menu LoginPage builds for the member's level and rights, the
 * news ticker (a tap opens the news list), and the drawer of BasePage. The "services" entry opens
 * the NP module. Opening it turns the network receiver back on, loads the states once, and asks
 * for the balance and discount that the header and the redeem dialog show.
 */
public class HomePage extends BaseActivity implements OnResultListener, CompletionListener {
    /**
     * Static, so it refers to the view of whichever HomePage was created last.
     */
    public static TextView newsTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        newsTicker = (TextView) findViewById(R.id.newsTicker);
        // A TextView scrolls marquee text only while it is selected.
        newsTicker.setSelected(true);
        newsTicker.setOnClickListener(v -> startActivity(new Intent(this, NewsTickerActivity.class)));

        // Both calls run before the adapter reads AppState.menuList, so the grid gets the list
        // they build.
        LoginPage.initMenuItems();
        LoginPage.buildMenu();
        GridView menuGrid = (GridView) findViewById(R.id.home_grid);
        menuGrid.setAdapter(new HomeMenuAdapter(this, R.layout.home_menu_row, AppState.menuList,
                (RelativeLayout) findViewById(R.id.home_layout)));

        checkAppVersion(this, AppConfig.getAppVersion());
        loadNews(this);
        loadStateList(this);
        refreshBalance();
        enableNetworkReceiver(this);
    }

    /** The redeem dialog is done: the header shows the new balance and discount. */
    @Override
    public void onComplete() {
        refreshBalance();
    }

    @Override
    public void onDone() {
    }

    /**
     * Code 0 comes from the "services" entry, which opens the NP module's home with the extras it
     * reads: this login's session, the app's name, the last known location, the server and the
     * bar colour. The module is started by class name; a build without it says so instead.
     */
    @Override
    public void onFailure(int errorCode) {
        // The status bar colour is sent as "#RRGGBB" with the alpha masked off; 0xFF1A2B3C becomes
        // "#1A2B3C".
        Intent services = new Intent().setClassName(this, "com.nornenix.NPHomePage")
                .putExtra("sesionkey", SessionStore.getLoginLogId()).putExtra("accesskey", SessionStore.getMemberCode())
                .putExtra("app_name", getString(R.string.app_name)).putExtra("URL", AppConfig.getBaseUrl())
                .putExtra("Colour", String.format("#%06X", getResources().getColor(R.color.statusBarColor) & 0xFFFFFF));
        try {
            // Only the cached GPS fix is read and no new one is requested, so the location extras
            // are left out when none is cached or the permission is missing.
            Location here = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (here != null) {
                services.putExtra("Latitude", "" + here.getLatitude()).putExtra("Longitude", "" + here.getLongitude())
                        .putExtra("Accuracy", "" + here.getAccuracy());
            }
        } catch (SecurityException e) {
            // without the location permission the module asks for the location itself
        }
        try {
            // If no activity has that class name, the error dialog is shown instead of a crash.
            startActivity(services);
        } catch (ActivityNotFoundException e) {
            showErrorDialog(this, getString(R.string.services) + ": " + getString(R.string.comingsoon), R.drawable.error);
        }
    }
}
