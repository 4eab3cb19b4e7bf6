/*
 * Lets the signed-in user edit the profile values held in SessionStore and send them to the
 * server. onCreate fills the form from SessionStore, loads the state list from the local database
 * into the spinner, and preselects the stored state. The update button checks first name, last
 * name and address, then passes every value to TaskRequest under the "EditMyProfile" task. Its
 * callback reads the status code from SessionStore rather than the result string. On "0" it copies
 * the edited values back into SessionStore and offers a way back to MyProfile.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.SessionStore;
import com.norvalia.model.ReportEntry;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;
import com.ixtenex.adapter.ReportTextAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;

public class EditProfile extends BaseActivity {

    /**
     * Input fields are bound once in onCreate; firmField below is a TextView, not an EditText, so
     * the firm name is shown rather than typed.
     */
    private EditText  aadhaarField, panField,  firstNameField,
            lastNameField, addressField, pincodeField;
    private Spinner stateSpinner;
    /**
     * These strings first hold the SessionStore values and are then overwritten with the typed
     * text on each click. The request and the SessionStore write-back both read them.
     */
    private String pincode;

    private String firm;
    private String firstName;
    private String lastName;
    private String address;
    private String aadhaar;
    private String panCard;
    private TextView firmField;
    /**
     * states backs both the adapter and the id lookups by spinner position, so both must see the
     * same list.
     */
    ReportTextAdapter stateAdapter;
    ArrayList<ReportEntry> states;

    /**
     * Builds a new adapter over states only when the list is non-null; otherwise the spinner keeps
     * whatever adapter it had. Any exception is printed, logged to Crashlytics and swallowed.
     */
    public void loadStates() {
        try {
            if (states != null) {
                stateAdapter = new ReportTextAdapter(EditProfile.this,
                        R.layout.listview_raw, states);
                stateAdapter.notifyDataSetChanged();

                stateSpinner.setAdapter(stateAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }
    /**
     * An open start drawer is closed first, so the first back press never leaves the screen.
     * Otherwise this screen finishes and MyProfile is started with FLAG_ACTIVITY_CLEAR_TOP, which
     * brings back a MyProfile already in the task rather than stacking a second one.
     */
    @Override
    public void onBackPressed()
    {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            finish();
            Intent intent = new Intent(EditProfile.this, MyProfile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);

        // Assumes the theme supplies an action bar, since bar is used without a null check.
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.statusBarColor)));

        // The title is wrapped in an HTML font tag so it renders white on the status-bar-coloured
        // background.
        bar.setTitle(Html.fromHtml("<font color=\'#FFFFFF\'>"+getResources().getString(R.string.editprofile)+"</font>"));

        firmField           = (TextView) findViewById(R.id.editpro_firm);
        firstNameField      = (EditText) findViewById(R.id.editpro_fname);
        lastNameField       = (EditText) findViewById(R.id.editpro_lname);
        addressField        = (EditText) findViewById(R.id.editpro_address1);
        panField            = (EditText) findViewById(R.id.pancard);
        aadhaarField        = (EditText) findViewById(R.id.aadharno);
        pincodeField        = (EditText) findViewById(R.id.pincode);
        stateSpinner        = (Spinner) findViewById(R.id.sState);
        Button updateButton = (Button) findViewById(R.id.btn_editpro);

        // Session values are read once here; later changes to SessionStore are not reflected until
        // the screen is recreated.
        firm=SessionStore.getFirmName();
        firstName   = SessionStore.getFirstName();
        lastName    = SessionStore.getLastName();
        address     = SessionStore.getAddress();
        aadhaar     = SessionStore.getAadharNo();
        panCard     = SessionStore.getPanCard();
        pincode     = SessionStore.getPincode();

        firmField.setText(firm);
        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        addressField.setText(address);
        aadhaarField.setText(aadhaar);
        panField.setText(panCard);
        pincodeField.setText(pincode);

        states = new ArrayList<>();
        // getStateList reads the rows of the table named by AppDatabaseHelper.stateInfoTableName.
        states = getStateList(EditProfile.this, AppDatabaseHelper.stateInfoTableName);
        loadStates();

        // Finds the first state whose id matches the stored one; with no match, position stays 0
        // and the first state is selected. Example: ids [5, 7, 9] with stored id 7 give position
        // 1, and temp stops the loop there.
        int position = 0;
        boolean temp = false;

        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).getStateId() == SessionStore.getStateId()) {
                position = i;
                temp = true;
            }

            if (temp)
                break;
        }
        stateSpinner.setSelection(position);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firm         = firmField.getText().toString();
                firstName    = firstNameField.getText().toString();
                lastName     = lastNameField.getText().toString();
                address      = addressField.getText().toString();
                aadhaar      = aadhaarField.getText().toString();
                panCard      = panField.getText().toString();
                pincode      = pincodeField.getText().toString();

                // Checks run in this order, and only the first empty field gets a message and
                // focus. Aadhaar, PAN and pincode are not checked, and a value of spaces passes
                // because only length 0 fails.
                if (firstName.length() == 0) {
                    BasePage.showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameField.requestFocus();
                } else if (lastName.length() == 0) {
                    BasePage.showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameField.requestFocus();
                } else if (address.length() == 0) {
                    BasePage.showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressField.requestFocus();
                } else {

                    // Reads the id from the states list by spinner position, so the list must
                    // still be the one handed to the adapter; with no selection the stored state id is kept.
                    final int selPos = stateSpinner.getSelectedItemPosition();
                    final int selstate = selPos >= 0 ? states.get(selPos).getStateId() : SessionStore.getStateId();
                    try {

                        // When offline no request is made and only the connectivity message is
                        // shown.
                        if (BasePage.isNetworkAvailable(EditProfile.this)) {

                            // Values are passed in this order, with the state id turned into a
                            // string, so the order must match what TaskRequest expects.
                            new TaskRequest(EditProfile.this, new NewsListener() {
                                @Override
                                public void onResult(String result) {

                                    // "0" is treated as success.
                                    if(SessionStore.getStatusCode().equals("0"))
                                    {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage(SessionStore.getStatusMessage());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        // Unlike the back path, this start of MyProfile uses
                                                        // no CLEAR_TOP flag and applies a slide transition.
                                                        finish();
                                                        Intent intent = new Intent(EditProfile.this, MyProfile.class);
                                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                        startActivity(intent);
                                                    }
                                                }
                                        );

                                        // SessionStore is updated only on success and before the
                                        // dialog appears, so the session holds the edits even if
                                        // OK is never tapped. The firm name is sent but not
                                        // written back.
                                        SessionStore.setFirstName(firstName);
                                        SessionStore.setLastName(lastName);
                                        SessionStore.setAddress(address);
                                        SessionStore.setAadharNo(aadhaar);
                                        SessionStore.setPanCard(panCard);
                                        SessionStore.setStateId(selstate);
                                        SessionStore.setPincode(pincode);
                                        builder.show();

                                    }
                                    else
                                    {
                                        // The failure text comes from the status message stored in
                                        // SessionStore.
                                        BasePage.showErrorDialog(EditProfile.this, SessionStore.getStatusMessage(), R.drawable.error);

                                    }
                                }
                            },firm,firstName,lastName,address,aadhaar,panCard,pincode,""+selstate).requestTask("EditMyProfile");

                        } else {

                            BasePage.showErrorDialog(EditProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception ex) {
                        // On an exception, a CrashHandler is installed as the default
                        // uncaught-exception handler; the caught exception itself is neither
                        // rethrown nor logged.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(EditProfile.this));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)

    {
        // The menu depends on the user level: users at or above AppState.levelThreshold get
        // menu_rt, everyone else gets the sign-out menu.
        if(AppState.userLevel >= AppState.levelThreshold)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true for every item, including ids not handled here.
        if (id == R.id.action_signout) {
            EditProfile.this.logout(EditProfile.this);
        }
        else if(id == R.id.action_recharge_status)
        {
            showLastRecharge(EditProfile.this);
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Dismisses any progress dialog left open by a request so it does not outlive the visible
        // screen.
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
