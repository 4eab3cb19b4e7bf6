/*
 * Lists five settings entries. The first four open their screens, each replacing this list; the
 * fifth, the theme, opens ThemeDialogFragment over the list instead. The screen reuses the
 * report-list layout and its ListView. Back first closes an open navigation drawer and otherwise
 * returns to HomePage.
 */
package com.ixtenex;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.ixtenex.adapter.IconTextAdapter;
import com.ixtenex.model.CodedMessage;

/**
 * The settings the home menu opens: profile, password, SMS pin, mobile number and theme. The
 * screens it opens come back here.
 */
public class settingList extends BaseActivity {

    @Override
    public void onBackPressed() {
        // drawerLayout is inherited and checked for null before use; while the drawer is open from
        // the start edge, Back only closes it, so leaving takes a second press.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            // CLEAR_TOP brings back a HomePage already in the task instead of adding another copy.
            Intent intent = new Intent(settingList.this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.setting) + "</font>"));

        // The order of these rows must match the screens array in the click handler. Positions 0
        // to 3 map to MyProfile, ChangePwd, ChangeSmspin and ChangeMobNo, and any later position
        // opens the theme dialog.
        final CodedMessage[] items = {
                new CodedMessage(R.drawable.setting, getResources().getString(R.string.mydetails)),
                new CodedMessage(R.drawable.setting, getResources().getString(R.string.txt_changepwd)),
                new CodedMessage(R.drawable.setting, getResources().getString(R.string.txt_changesmspin)),
                new CodedMessage(R.drawable.setting, getResources().getString(R.string.changemobileno)),
                new CodedMessage(R.drawable.setting, getResources().getString(R.string.theme))};
        ListView settingListView = (ListView) findViewById(R.id.list_report);
        settingListView.setAdapter(new IconTextAdapter(this, R.layout.listview_item_row, items));
        settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class<?>[] screens = {MyProfile.class, ChangePwd.class, ChangeSmspin.class, ChangeMobNo.class};
                // Position 4, the theme row, is the only one past the array; a new row placed
                // above it needs its screen added at the same index.
                if (position < screens.length) {
                    startActivity(new Intent(settingList.this, screens[position]));
                    // Finishing takes this list off the back stack, so the opened screen is not
                    // stacked above it.
                    finish();
                } else {
                    // The theme choice stays on this screen: the dialog is shown through the
                    // framework FragmentManager, not the support one, under the tag "dialog".
                    FragmentManager fm = getFragmentManager();
                    new ThemeDialogFragment().show(fm, "dialog");
                }
            }
        });
    }
}
