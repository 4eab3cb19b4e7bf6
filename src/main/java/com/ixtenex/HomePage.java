package com.ixtenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.adapter.HomeMenuAdapter;
import com.ixtenex.callback.OnResultListener;
import com.norvalia.AppState;
import com.norvalia.LoginPage;
import com.norvalia.data.AppConfig;

/**
 * The home screen after login: the menu LoginPage builds for the member's level and rights, the
 * news ticker, and the drawer of BasePage. The "services" entry opens the NP module.
 */
public class HomePage extends BaseActivity implements OnResultListener {
    public static TextView newsTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        newsTicker = (TextView) findViewById(R.id.newsTicker);
        newsTicker.setSelected(true);

        LoginPage.initMenuItems();
        LoginPage.buildMenu();
        GridView menuGrid = (GridView) findViewById(R.id.home_grid);
        menuGrid.setAdapter(new HomeMenuAdapter(this, R.layout.home_menu_row, AppState.menuList,
                (RelativeLayout) findViewById(R.id.home_layout)));

        checkAppVersion(this, AppConfig.getAppVersion());
        loadNews(this);
    }

    @Override
    public void onDone() {
    }

    /**
     * Code 0 comes from the "services" entry, which opens the NP module's home. The module is
     * started by class name; a build without it says so instead.
     */
    @Override
    public void onFailure(int errorCode) {
        try {
            startActivity(new Intent().setClassName(this, "com.nornenix.NPHomePage"));
        } catch (ActivityNotFoundException e) {
            showErrorDialog(this, getString(R.string.services) + ": " + getString(R.string.comingsoon), R.drawable.error);
        }
    }
}
