/*
 * Runs the postpaid bill payment screen: it loads the operator list for this service, collects
 * mobile number, amount and, when required, an SMS PIN, and checks them in a fixed order before
 * showing a confirmation dialog. On confirm it passes the payment either to showPaymentOptions or
 * to verifyWalletBalance, and the outcome comes back through onDone or onFailure, which re-enable
 * the submit button. The operator spinner only gets its adapter once storage permission is held,
 * either at creation or in onRequestPermissionsResult. State is shared through the static AppState
 * levels, BaseActivity.currentWalletName and pendingToken, which the selection listener and the
 * confirm dialog read after onCreate sets them.
 */
package com.ixtenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;

import com.crashlytics.android.Crashlytics;
import com.norvalia.BasePage;
import com.norvalia.AppState;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtenex.adapter.ImageSpinnerAdapter;
import com.ixtenex.crash.CrashHandler;
import com.ixtenex.callback.OnResultListener;

import java.util.ArrayList;

public class Postpaid extends BaseActivity implements OnResultListener {

    EditText mobileInput, amountInput, pinInput;
    Spinner operatorSpinner;
    Button submitButton;
    AlertDialog.Builder dialogBuilder;
    ImageSpinnerAdapter adapter;
    String selectedOperator;
    ArrayList<ServiceInfo> operators;
    String serviceId;
    String providerCode = "756";
    /**
     * Parsed from the amount field on submit and only overwritten when that field is non-empty; an
     * empty field is caught by its own check before this value is tested.
     */
    int amount;
    TextInputLayout pinLayout;

    @Override
    public void onDone() {
        // Runs after a successful payment: re-enables submit, broadcasts a balance refresh and
        // clears the form for the next entry.
        submitButton.setClickable(true);
        BasePage.sendBalanceUpdateBroadcast(this);
        // Setting the same adapter again resets the spinner's selection, so the next submit needs
        // an operator to be chosen again.
        operatorSpinner.setAdapter(adapter);
        mobileInput.setText("");
        amountInput.setText("");
        if (SessionStore.isSmsPinRequired()) {
            pinInput.setText("");
        }
        mobileInput.requestFocus();
    }

    @Override
    public void onFailure(int exceptionCode) {
        // Only the button is restored, so the user keeps the entered values and can retry.
        submitButton.setClickable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 matches the contact picker started from the mobile field's touch
        // listener.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            mobileInput.setText(getPhoneNumber(data));
        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the back press first.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP removes any activities above an existing HomePage instance, and finish drops
        // this screen from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);

        // The type check keeps repeated onCreate calls from replacing an already installed
        // CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar ab = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        ab.setBackgroundDrawable(colorDrawable);
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>"
                + getResources().getString(R.string.lbl_postpaidrecharge) + "</font>"));

        new AppDatabaseHelper(this);

        // The service id, the "po" type and providerCode "756" select which operators getOperators
        // returns.
        serviceId = getResources().getString(R.string.postpaidserviceid);

        // UI components
        mobileInput = findViewById(R.id.pCustomermobile);
        amountInput = findViewById(R.id.pAmount);
        pinInput = findViewById(R.id.pPin);
        pinLayout = findViewById(R.id.pin);
        operatorSpinner = findViewById(R.id.oprList);

        if ("https://www.rechargeportal.example/mRechargewsa/".toLowerCase().contains("www.topupsite.example")) {
            operatorSpinner.setVisibility(View.GONE);
        }

        dialogBuilder = new AlertDialog.Builder(this);
        AlertDialog.Builder dialogBuilderConfirm = new AlertDialog.Builder(this);

        try {
            // Both values must be non-empty before parsing; if either is empty the levels in
            // AppState keep whatever they held before.
            if (!SessionStore.getMemberType().equalsIgnoreCase("") && !SessionStore.getRetailerLevel().equalsIgnoreCase("")) {
                // These static levels also decide the menu in onCreateOptionsMenu and the payment
                // route in the confirm handler.
                AppState.currentLevel = Integer.parseInt(SessionStore.getMemberType());
                AppState.limitLevel = Integer.parseInt(SessionStore.getRetailerLevel());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        operators = new ArrayList<>();

        operators = getOperators(this, serviceId, "po", providerCode);

        String[] write_read = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

        // Until permission is granted, adapter stays null and the spinner has no items;
        // onRequestPermissionsResult builds it under request code 1.
        if (!BasePage.hasPermissions(Postpaid.this, write_read)) {

            ActivityCompat.requestPermissions(Postpaid.this, write_read, 1);

        } else {
            adapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "po");
            operatorSpinner.setAdapter(adapter);
        }

        // The same flag decides later whether the PIN is validated on submit and cleared in
        // onDone.
        if (SessionStore.isSmsPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinInput.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinInput.setVisibility(View.GONE);
        }
        submitButton = findViewById(R.id.button2);

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                ServiceInfo info = adapter.getItem(i);
                // The selected item's SMS code is kept in a static field and later passed as the
                // wallet name to the payment call.
                BaseActivity.currentWalletName = info.getSmsCode();
                selectedOperator = info.getServiceName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping the drawable at the right edge of the field opens the contact picker.
        mobileInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mobileInput.getRight() - mobileInput.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // The result arrives in onActivityResult under request code 3.
                        startActivityForResult(intent, 3);
                        return true;
                    }
                }
                return false;
            }
        });

        submitButton.setOnClickListener(v -> {
            if (amountInput.getText().toString().length() != 0) {
                // Non-digit or out-of-int-range text is treated as 0, so the "amount <= 0" branch
                // reports it.
                try {
                    amount = Integer.parseInt(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
            }

            // Position 0 is rejected, so the first spinner entry counts as no operator chosen.
            if (operatorSpinner.getSelectedItemPosition() <= 0) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else if (mobileInput.getText().toString().length() == 0) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                mobileInput.requestFocus();
            } else if (amountInput.getText().toString().length() == 0) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                amountInput.requestFocus();
            } else if (amount <= 0) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                amountInput.requestFocus();
            } else {
                // A failed PIN check returns before the button is disabled, so the user can
                // correct it and submit again.
                if (SessionStore.isSmsPinRequired()) {
                    String pin = pinInput.getText().toString();
                    if (!isValidPin(Postpaid.this, pin)) {
                        BasePage.showErrorDialog(Postpaid.this, BasePage.pinError, R.drawable.error);
                        pinInput.requestFocus();
                        return;
                    }
                }

                // Submit stays disabled while a confirmation or payment is pending; it is
                // re-enabled by onDone, onFailure, the CANCEL button or the catch below.
                submitButton.setClickable(false);
                try {
                    // Builds the confirmation text, for example "Operator : X\nMobile No :
                    // 9876543210\nAmount : 250" for operator X, that number and an amount of 250.
                    pendingToken = "Operator : " + selectedOperator
                            + "\nMobile No : " + mobileInput.getText().toString()
                            + "\nAmount : " + amountInput.getText().toString();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    BasePage.showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    submitButton.setClickable(true);
                }
                dialogBuilder.setTitle(R.string.app_name);
                dialogBuilder.setIcon(R.drawable.confirmation);
                dialogBuilder.setMessage(pendingToken);
                dialogBuilder.setPositiveButton("CONFIRM", (dialog, id) -> {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                    dialog.dismiss();
                    // A member whose level is above the limit level, with the payment option flag
                    // set to "1", gets a choice of payment methods; everyone else goes straight to
                    // the wallet balance check. For example, levels 3 and 2 with flag "1" show the
                    // options.
                    if ((AppState.currentLevel > AppState.limitLevel) && SessionStore.getPaymentOptionFlag().equals("1")) {
                        // The amount text already parsed to a positive int on submit, so
                        // parseDouble receives digits only, e.g. "250" becomes 250.0.
                        showPaymentOptions(Postpaid.this, mobileInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), "", "PostPaidBillPay", BaseActivity.currentWalletName);
                    } else {
                        verifyWalletBalance(Postpaid.this, mobileInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), "", "PostPaidBillPay", BaseActivity.currentWalletName);
                    }
                });
                dialogBuilder.setNegativeButton("CANCEL", (dialog, id) -> {
                    submitButton.setClickable(true);
                    dialog.dismiss();

                });
                // A non-cancelable dialog means the button is only re-enabled through CONFIRM's
                // follow-up or CANCEL.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppState.currentLevel >= AppState.limitLevel)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps a progress dialog from outliving this screen while it is not in
        // the foreground.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request issued in onCreate with code 1 is handled.
        if (requestCode != 1) {
            return;
        }
        // The value 0 is PackageManager.PERMISSION_GRANTED, and only the first requested
        // permission is checked.
        if (grantResults.length > 0 && grantResults[0] == 0) {


            try {
                adapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "pr");
                operatorSpinner.setAdapter(adapter);
            } catch (Exception e) {
                // The message carries the provider code in front of the generic error text.
                BasePage.showErrorDialog(this, providerCode + " - " + getResources().getString(R.string.error_occured), R.drawable.error);

                e.printStackTrace();
            }
        } else {
            BasePage.showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
        }
    }
}
