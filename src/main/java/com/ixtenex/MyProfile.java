/*
 * Shows the signed-in member's profile, read from SessionStore in onCreate and written once into
 * text views. The edit button opens EditProfile on top of this screen without finishing it. The
 * views are filled only in onCreate, so edits appear only when this activity is created again.
 * Back navigation returns to settingList, and the layout's floating action button is hidden.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyProfile extends BaseActivity {

    /**
     * Views and string fields pair one to one; each string is a local copy of a SessionStore value
     * taken just before it is set on its view.
     */
    TextView midView, memberCodeView, firmView,nameView, birthDateView, mobileView, emailView;
    TextView addressView,cityView, balanceView, dPatternView, commissionView, parentView;
    Button profileButton;

    String memberId, memberCode, firm,name, birthDate, mobile, email;
    String address,city, balance, dPattern, commission, parent;

    FloatingActionButton fab;

    @Override
    public void onBackPressed() {

        // An open drawer is closed first; only the next back press leaves the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            finish();
            Intent intentSetting = new Intent(MyProfile.this, settingList.class);
            // CLEAR_TOP reuses an existing settingList and removes screens above it.
            intentSetting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentSetting);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String title = "<font color='#FFFFFF'>"+getResources().getString(R.string.mydetails)+"</font>";
        actionBar.setTitle(Html.fromHtml(title));

        midView=(TextView) findViewById(R.id.pro_mid);
        memberCodeView=(TextView) findViewById(R.id.pro_mcode);
        firmView=(TextView) findViewById(R.id.pro_firm);
        nameView=(TextView) findViewById(R.id.pro_name);
        birthDateView=(TextView) findViewById(R.id.pro_bdate);
        mobileView=(TextView) findViewById(R.id.pro_mobile);
        emailView=(TextView) findViewById(R.id.pro_email);
        addressView = (TextView) findViewById(R.id.pro_address);
        cityView=(TextView) findViewById(R.id.pro_city);
        balanceView=(TextView) findViewById(R.id.pro_bal);
        commissionView=(TextView) findViewById(R.id.pro_commision);
        dPatternView=(TextView) findViewById(R.id.pro_dpattern);
        parentView=(TextView) findViewById(R.id.pro_parent);


        profileButton = (Button) findViewById(R.id.btn_myprofile);

        memberId =SessionStore.getMemberId();
        memberCode=SessionStore.getMemberCode();
        firm=SessionStore.getFirmName();
        // First and last name are concatenated exactly as stored, with nothing inserted between
        // them.
        name=SessionStore.getFirstName()+SessionStore.getLastName();
        birthDate=SessionStore.getBirthDate();
        mobile=SessionStore.getMobileNo();
        email=SessionStore.getEmail();
        address=SessionStore.getAddress();
        city=SessionStore.getCity();
        balance =SessionStore.getBalance();
        dPattern=SessionStore.getPattern();
        commission =SessionStore.getCommission();
        parent=SessionStore.getParentFirm();

        // Values are set once here; this class does not refresh them after EditProfile returns.
        midView.setText(memberId);
        memberCodeView.setText(memberCode);
        firmView.setText(firm);
        nameView.setText(name);
        mobileView.setText(mobile);
        emailView.setText(email);
        balanceView.setText(balance);
        commissionView.setText(commission);
        dPatternView.setText(dPattern);
        birthDateView.setText(birthDate);
        addressView.setText(address);
        cityView.setText(city);
        parentView.setText(parent);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The layout's floating action button is not used on this screen.
        fab.setVisibility(View.GONE);

        profileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {

                Intent editprofile=new Intent(MyProfile.this,EditProfile.class);
                // EditProfile is started normally, so this activity stays on the back stack
                // beneath it.
                startActivity(editprofile);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        int loginType = AppState.userLevel;
        int rtType = AppState.levelThreshold;
        MenuInflater inflater = getMenuInflater();

        // Users at or above the threshold level get menu_rt; everyone else gets only the sign-out
        // menu.
        if (loginType >= rtType)  {
            inflater.inflate(R.menu.menu_rt, menu);
        }
        else
            inflater.inflate(R.menu.menu_signout, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if(id==R.id.action_recharge_status)
        {
            showLastRecharge(this);
        }
        else if (id==R.id.action_signout){
            logout(this);
        }


        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog still showing when the screen is paused.
        BasePage.dismissProgressDialog();
    }

}
