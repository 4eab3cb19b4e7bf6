/*
 * Collects a customer's name, mobile, optional email, pincode, address, city and state for a DTH
 * activation, and submits them with the operator, box type, connection type, offer, language and
 * connection count already held in AppState. onCreate maps state names to ids from two parallel
 * resource arrays and shows the names in the spinner. The submit listener checks the fields in a
 * fixed order and stops at the first failure with an error dialog and focus on that field. When
 * every check passes it sends a DA_TransactionRequest through TaskRequest. The caller learns the
 * outcome from the activity result: RESULT_OK after success is acknowledged, RESULT_CANCELED on
 * back.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;

import java.util.HashMap;

/**
 * Uses drawerLayout, showLastRecharge and logout from BaseActivity, since none of them is declared
 * here.
 */
public class DTHActivation_customer extends BaseActivity {

    Spinner stateSpinner;
    Button submitButton;
    EditText firstNameEdit, lastNameEdit, mobileEdit, emailEdit,  pincodeEdit, addressEdit, cityEdit;
    /**
     * stateNames and stateIds are parallel arrays, so index i of each describes the same state;
     * stateIdMap joins them by name so the spinner's selected text can be turned back into an id.
     */
    String [] stateNames;
    String [] stateIds;
    HashMap<String, String> stateIdMap;
    ArrayAdapter<String> stateAdapter;
    /**
     * Filled from the edit texts on each submit tap, so the values sent are the ones on screen
     * when the button was pressed; selectedStateId is set only after every earlier check passes.
     */
    String firstName, lastName, mobile, email, pincode, address, city, selectedStateId;

    /**
     * An open navigation drawer is closed first, so one back press never leaves the page while the
     * drawer is showing; otherwise the page closes as cancelled.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
        {
            // The result is set before super.onBackPressed because the default back handling
            // finishes the activity, and a result set after that would not reach the caller.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthactivation_customer);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a white font tag so it shows white over the statusBarColor
        // background.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.dth_activation) + "</font>"));

        firstNameEdit = (EditText) findViewById(R.id.fname);
        lastNameEdit = (EditText) findViewById(R.id.lname);
        emailEdit = (EditText) findViewById(R.id.email);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        pincodeEdit = (EditText) findViewById(R.id.pincode);
        addressEdit = (EditText) findViewById(R.id.address);
        cityEdit = (EditText) findViewById(R.id.city);
        stateSpinner = (Spinner) findViewById(R.id.state);

        submitButton = (Button) findViewById(R.id.btn_submit);

        // Both arrays come from resources and must be the same length; for example, 30 names with
        // 30 ids map name i to id i.
        stateNames = getResources().getStringArray(R.array.stateOption);
        stateIds = getResources().getStringArray(R.array.stateID);
        stateIdMap = new HashMap<String, String>();

        // On a length mismatch the map stays empty, but the spinner below still lists every name,
        // so a later lookup by name finds no id.
        if(stateNames.length!=stateIds.length)
        {
            BasePage.showErrorDialog(this, "Error in State List", R.drawable.error);
        }
        else
        {
            for(int i=0;i<stateNames.length;i++)
            {
                stateIdMap.put(stateNames[i], stateIds[i]);
            }
        }

        stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stateNames);
        stateSpinner.setAdapter(stateAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure: first name, last name,
                // mobile present, mobile at least 10 characters, pincode, address, city, state,
                // then email only if one was typed.
                firstName = firstNameEdit.getText().toString();
                lastName = lastNameEdit.getText().toString();
                mobile = mobileEdit.getText().toString();
                email = emailEdit.getText().toString();
                pincode = pincodeEdit.getText().toString();
                address = addressEdit.getText().toString();
                city = cityEdit.getText().toString();

                if(firstName.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameEdit.requestFocus();
                }
                else if(lastName.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameEdit.requestFocus();
                }
                else if(mobile.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileEdit.requestFocus();
                }
                else if(mobile.length()<10)
                {
                    // This check looks only at length: "98765" has 5 characters and gets this
                    // message, while any entry of 10 or more characters passes.
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    mobileEdit.requestFocus();
                }
                else if(pincode.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenterpincode), R.drawable.error);
                    pincodeEdit.requestFocus();
                }
                else if(address.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressEdit.requestFocus();
                }
                else if(city.length()<=0)
                {
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsentercity), R.drawable.error);
                    cityEdit.requestFocus();
                }
                else if(stateSpinner.getSelectedItemPosition()<= 0)
                {
                    // Position 0 counts as no state chosen, so the first array entry acts as a
                    // prompt rather than a real state.
                    BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsselectstate), R.drawable.error);
                    stateSpinner.requestFocus();
                }
                else if(email.length()>0) {
                    // An empty email skips this check and goes to the submit path in the final
                    // else; a typed email must pass isValidEmail before anything is sent.
                    if (!BasePage.isValidEmail(email)) {
                        BasePage.showErrorDialog(DTHActivation_customer.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                        emailEdit.requestFocus();
                    }
                    else
                    {
                        String selectedState = stateSpinner.getSelectedItem().toString();
                        // Looks the id up by the displayed name; the id must parse to an integer
                        // above zero before the request is sent.
                        selectedStateId = stateIdMap.get(selectedState);
                        if(Integer.parseInt(selectedStateId)>0)
                        {
                            try {
                                // If isNetworkAvailable returns false, nothing is sent and this
                                // branch shows no message.
                                if (BasePage.isNetworkAvailable(DTHActivation_customer.this)) {
                                    // Arguments are positional: six AppState values describing the
                                    // connection, then first name, last name, address, pincode,
                                    // city, state id, mobile and email, in that order.
                                    new TaskRequest(DTHActivation_customer.this, new NewsListener() {
                                        @Override
                                        public void onResult(String response) {
                                            // The callback reads the outcome from SessionStore
                                            // rather than from the response argument; status code
                                            // "0" means success.
                                            if (SessionStore.getStatusCode().equals("0")) {
                                                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(DTHActivation_customer.this);
                                                alertDialog.setTitle(R.string.app_name);
                                                alertDialog.setMessage(SessionStore.getStatusMessage());
                                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                });
                                                // Not cancelable, so the dialog can only be closed
                                                // with OK, which sets RESULT_OK and finishes the
                                                // page.
                                                alertDialog.setCancelable(false);
                                                alertDialog.show();
                                            } else {
                                                // On failure the page stays open with the fields
                                                // filled, so the user can correct them and submit
                                                // again.
                                                BasePage.showErrorDialog(DTHActivation_customer.this, SessionStore.getStatusMessage(), R.drawable.error);
                                            }
                                        }

                                    }, AppState.operatorCode, AppState.boxTypeId, AppState.connectionTypeId, AppState.offerId, AppState.languageId, AppState.connectionCount, firstName, lastName, address, pincode, city, selectedStateId, mobile, email).requestTask("DA_TransactionRequest");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Reached when the mapped id parses to zero or a negative number.
                            BasePage.showErrorDialog(DTHActivation_customer.this, "State ID not Found", R.drawable.error);
                        }
                    }
                }
                else
                {
                    // Same submit path as the email branch above; here email is the empty string
                    // read from the field and is sent as such.
                    String selectedState = stateSpinner.getSelectedItem().toString();
                    selectedStateId = stateIdMap.get(selectedState);
                    if(Integer.parseInt(selectedStateId)>0)
                    {
                        try {
                            if (BasePage.isNetworkAvailable(DTHActivation_customer.this)) {
                                new TaskRequest(DTHActivation_customer.this, new NewsListener() {
                                    @Override
                                    public void onResult(String response) {
                                        if (SessionStore.getStatusCode().equals("0")) {
                                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(DTHActivation_customer.this);
                                            alertDialog.setTitle(R.string.app_name);
                                            alertDialog.setMessage(SessionStore.getStatusMessage());
                                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                            alertDialog.setCancelable(false);
                                            alertDialog.show();
                                        } else {
                                            BasePage.showErrorDialog(DTHActivation_customer.this, SessionStore.getStatusMessage(), R.drawable.error);
                                        }
                                    }

                                }, AppState.operatorCode, AppState.boxTypeId, AppState.connectionTypeId, AppState.offerId, AppState.languageId, AppState.connectionCount, firstName, lastName, address, pincode, city, selectedStateId, mobile, email).requestTask("DA_TransactionRequest");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        BasePage.showErrorDialog(DTHActivation_customer.this, "State ID not Found", R.drawable.error);
                    }
                }


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users at or above levelThreshold get the menu with recharge status. All others get only
        // sign out.
        if (AppState.userLevel >= AppState.levelThreshold)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones not matched by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;

            case R.id.action_signout:
                logout(this);
                break;
        }
        return true;
    }

    /**
     * Closing the shared progress dialog here keeps one opened by a pending request from staying
     * up after the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
