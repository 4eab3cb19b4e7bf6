/*
 * Collects an offline bill payment for one service group and submits it. onCreate reads the
 * ServiceId extra, fills the spinner from getServicesByType with that id, and shows the SMS PIN
 * field only when the session requires one. Picking a spinner entry stores its SMS code in
 * currentWalletName, which the submit handler later sends along with the typed fields. On submit
 * the fields are checked in a fixed order, then a TaskRequest runs "OfflineBillPay", and its
 * listener reads the outcome from SessionStore. On success the form is cleared, and back returns
 * to the service list.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtenex.adapter.DescSpinnerAdapter;

import java.util.ArrayList;

public class OServicesInput extends BaseActivity {
   
    /**
     * Form fields bound in onCreate; smsPinInput is read only while SessionStore reports that a
     * PIN is required.
     */
    EditText customerIdInput, billNoInput, nameInput, mobileInput, emailInput, amountInput, smsPinInput;
    Button submitButton;
    Spinner serviceSpinner;
    TextInputLayout smsPinLayout;
    /**
     * Starts empty and is replaced in onCreate by the list from getServicesByType; position 0 of
     * the spinner is treated as the placeholder.
     */
    ArrayList<ServiceInfo> services;
    DescSpinnerAdapter serviceAdapter;
    /**
     * Parsed amount, set only when the amount field is non-empty at submit, so an empty field
     * leaves the value from an earlier click in place.
     */
    int amount;
    /**
     * Service group id from the launching intent, used once to pick which services fill the
     * spinner.
     */
    String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oservicesinput);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.offlineservices) + "</font>"));
        serviceId = getIntent().getStringExtra("ServiceId");
        serviceSpinner = (Spinner) findViewById(R.id.oService);
        customerIdInput = (EditText) findViewById(R.id.cust_id_no);
        billNoInput = (EditText) findViewById(R.id.bill_no);
        nameInput = (EditText) findViewById(R.id.name);
        mobileInput = (EditText) findViewById(R.id.mobile);
        emailInput = (EditText) findViewById(R.id.email);
        amountInput = (EditText) findViewById(R.id.amnt);
        smsPinInput = (EditText) findViewById(R.id.smspin);
        smsPinLayout = (TextInputLayout) findViewById(R.id.topuptransfer_smspin);
        submitButton = (Button) findViewById(R.id.btnoservices);
        services = new ArrayList<>();
        // PIN visibility is fixed here from the session flag; the submit handler checks the same
        // flag, so a hidden PIN field is never validated or cleared.
        if (SessionStore.isSmsPinRequired()) {
            smsPinLayout.setVisibility(View.VISIBLE);
            smsPinInput.setVisibility(View.VISIBLE);
        } else {
            smsPinLayout.setVisibility(View.GONE);
            smsPinInput.setVisibility(View.GONE);
        }
        String serId = serviceId;
        // The adapter below is built on this returned list, so spinner positions map directly to
        // its entries.
        services = getServicesByType(serId, 0);
        serviceAdapter = new DescSpinnerAdapter(this, R.layout.listview_raw, services);
        serviceSpinner.setAdapter(serviceAdapter);
        // Each selection updates currentWalletName, so it always reflects the entry shown when
        // submit is pressed.
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the placeholder entry
                currentWalletName = i > 0 ? serviceAdapter.getItem(i).getSmsCode() : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String custId = customerIdInput.getText().toString();
                String billNo = billNoInput.getText().toString();
                String mobile = mobileInput.getText().toString();
                String email = emailInput.getText().toString();
                String amnt = amountInput.getText().toString();
                // Throws a NullPointerException if the spinner has no items, since getSelectedItem
                // then returns null.
                String ope = serviceSpinner.getSelectedItem().toString();
                String name = nameInput.getText().toString();
                // An empty field skips parsing. A non-numeric or out-of-range value such as "12.5"
                // or "99999999999" is treated as 0, so the amount check below rejects it.
                if (amnt.length() != 0) {
                    try {
                        amount = Integer.parseInt(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Checks stop at the first failure, show its message and focus the offending
                // field. Order: service, customer id, bill number, mobile present, amount value,
                // amount present, mobile length, email format.
                if (serviceSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsselectservice), R.drawable.error);
                    return;
                } else if (custId.length() == 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsentercustid_no), R.drawable.error);
                    customerIdInput.requestFocus();
                    return;
                } else if (billNo.length() == 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsenterbillno), R.drawable.error);
                    billNoInput.requestFocus();
                    return;
                } else if (mobile.length() == 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileInput.requestFocus();
                    return;
                } else if (amount <= 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else if (amnt.length() == 0) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else if (mobile.length() != 10) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                    mobileInput.requestFocus();
                    return;
                } else if (email.length() != 0 && !BasePage.isValidEmail(email)) {
                    BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                    emailInput.requestFocus();
                    return;
                }
                if (SessionStore.isSmsPinRequired()) {
                    String smspin = smsPinInput.getText().toString();
                    // The error text shown is pinError, which isValidPin is expected to have set
                    // for this failure.
                    if (!isValidPin(OServicesInput.this, smspin)) {
                        BasePage.showErrorDialog(OServicesInput.this, pinError, R.drawable.error);
                        smsPinInput.requestFocus();
                        return;
                    }
                }
                try{
                    // Without a connection no request is built and the form keeps its contents.
                    if (isNetworkAvailable(OServicesInput.this)) {
                        TaskRequest rt = new TaskRequest(OServicesInput.this, new NewsListener() {
                            @Override
                            public void onResult(String error) {
                                // Status code "0" is the success case; any other code shows the
                                // server's status message as an error and leaves the form filled
                                // for correction.
                                if (SessionStore.getStatusCode().equals("0")) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(OServicesInput.this);
                                    builder1.setTitle(R.string.app_name);
                                    builder1.setMessage(SessionStore.getStatusMessage());
                                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Re-setting the adapter returns the spinner to its
                                            // first entry, the placeholder, so the next submit
                                            // must pick a service again.
                                            serviceSpinner.setAdapter(serviceAdapter);
                                            customerIdInput.setText("");
                                            amountInput.setText("");
                                            mobileInput.setText("");
                                            billNoInput.setText("");
                                            emailInput.setText("");
                                            nameInput.setText("");
                                            if (SessionStore.isSmsPinRequired()) {
                                                smsPinInput.setText("");
                                            }
                                            customerIdInput.requestFocus();
                                            dialogInterface.dismiss();
                                        }
                                    });

                                    builder1.show();

                                } else {
                                    BasePage.showErrorDialog(OServicesInput.this, SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            }
                        }, currentWalletName, custId, billNo, name, mobile, email, amnt, "");
                        // The listener fires once the request completes; until then the form stays
                        // as entered.
                        rt.requestTask("OfflineBillPay");
                    } else {
                        BasePage.showErrorDialog(OServicesInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Users at or above the level threshold get the menu with the recharge status action;
        // others get sign-out only.
        if (AppState.userLevel >= AppState.levelThreshold) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else {
            inflater.inflate(R.menu.menu_signout, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_recharge_status:
                showLastRecharge(OServicesInput.this);
                return true;
            case R.id.action_signout:
                logout(OServicesInput.this);
                return true;
            default:
                break;
        }
        // Unhandled items also return true, so the event is treated as consumed.
        return true;
    }


    @Override
    public void onBackPressed() {
        // With the start-side navigation drawer open, back only closes it and stays on this
        // screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {
            drawerLayout.closeDrawer(8388611);
        } else {
            // CLEAR_TOP reuses an existing service list in the back stack and drops the screens
            // above it; finishing this form keeps it from being returned to.
            Intent i = new Intent(this, OfflineServicesOption.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog so it does not stay attached to a window that is going away.
        BasePage.dismissProgressDialog();
    }
}
