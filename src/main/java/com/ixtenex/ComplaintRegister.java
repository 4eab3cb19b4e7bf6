/*
 * Complaint registration screen. It fills a type spinner from the complaintType string array and
 * shows the SMS PIN field only when the session requires one. The spinner and both text fields go
 * to SubmitClickListener for the Submit button. Each type label maps to its array index as a
 * string, which SubmitClickListener stores in complaintTypeId along with complaintText before
 * sending. typeAdapter stays in a field so AlertOkListener can re-attach it when the form is reset
 * after a successful submit.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtenex.adapter.FilterableStringAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintRegister extends BaseActivity {
    FilterableStringAdapter typeAdapter;
    String complaintTypeId;
    String complaintText;
    TextInputLayout taccountnumber_smspin;
    /**
     * Maps each label to its id; for example, the third entry of complaintType maps to "2". If two
     * labels are the same, only the last index is kept.
     */
    HashMap<String, String> mapcomplaintTypeId = new HashMap<String, String>();
    ArrayList<String> arraylistComplaint = new ArrayList<String>();
    
    @Override
    public void onBackPressed(){
        DrawerLayout layout = drawerLayout;
        // When the drawer is open, back only closes it; otherwise the screen finishes and returns
        // to HomePage with CLEAR_TOP.
        if(layout!=null && layout.isDrawerOpen(8388611))
            layout.closeDrawer(8388611);
        else
        {
            finish();
            Intent i = new Intent(ComplaintRegister.this, HomePage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaintregister);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a font tag so that Html.fromHtml renders it in white.
        bar.setTitle(Html.fromHtml((new StringBuilder()).append("<font color='#FFFFFF'>")
        		.append(getResources().getString(R.string.txt_complaint)).append("</font>").toString()));
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // The map is emptied before filling, so it holds only the labels of the current array.
        mapcomplaintTypeId.clear();
        final Spinner spinnertype = (Spinner)findViewById(R.id.compspinner);
        final EditText t_complaintdtls = (EditText)findViewById(R.id.compdtls);
        final EditText t_smspin = (EditText)findViewById(R.id.ePin);
        taccountnumber_smspin = (TextInputLayout)findViewById(R.id.complaintregstr_smspin);
        
        // The TextInputLayout and its EditText are shown or hidden together, and GONE leaves no
        // empty space where they would be.
        if(SessionStore.isSmsPinRequired())
        {
        	taccountnumber_smspin.setVisibility(View.VISIBLE);
        	t_smspin.setVisibility(View.VISIBLE);
        }
        else
        {
        	taccountnumber_smspin.setVisibility(View.GONE);
        	t_smspin.setVisibility(View.GONE);
        }
        
        String[] strSpinnerType = getResources().getStringArray(R.array.complaintType);
        for(int i = 0; i < strSpinnerType.length; i++)
        {
            mapcomplaintTypeId.put(strSpinnerType[i], String.valueOf(i));
            arraylistComplaint.add(strSpinnerType[i]);
        }

        // The adapter is built over arraylistComplaint, using the listview_raw row layout and its
        // desc text view.
        typeAdapter = new FilterableStringAdapter (this, R.layout.listview_raw, R.id.desc, arraylistComplaint);
        spinnertype.setAdapter(typeAdapter);
        spinnertype.setClickable(true);
        Button btn_compRegister = (Button)findViewById(R.id.button1);
        btn_compRegister.setOnClickListener(new SubmitClickListener(this, spinnertype, t_complaintdtls, t_smspin));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuinflater = getMenuInflater();
        int j = AppState.userLevel;
        int k = AppState.levelThreshold;
        int l;
        // Users at or above levelThreshold get the recharge-status menu. Everyone else gets only
        // sign-out.
        if(j >= k)
            l = R.menu.menu_rt;
        else
            l = R.menu.menu_signout;
        menuinflater.inflate(l, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem){
        int itemId = menuitem.getItemId();
        // Items other than these two are ignored but still reported as handled.
        if(itemId == R.id.action_recharge_status)
            showLastRecharge(this);
        else if(itemId == R.id.action_signout)
            logout(this);
        return true;
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        // Closes any progress dialog held by BasePage when the screen is paused.
        BasePage.dismissProgressDialog();
    }


}
