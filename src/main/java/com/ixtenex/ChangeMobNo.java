/*
 * Lets the user change the mobile number on the account. onCreate binds the inputs and shows the
 * SMS PIN field only when SessionStore requires one. The button handler validates the inputs and,
 * when online, sends the old and new numbers in a ChangeMobileNo request. On success it stores the
 * new number in SessionStore and the local database before showing the server message. The options
 * menu depends on the user level, back returns to the settings list, and pausing closes any
 * progress dialog.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TaskRequest;
import com.google.android.material.textfield.TextInputLayout;

import com.crashlytics.android.Crashlytics;

public class ChangeMobNo extends BaseActivity {

    Button changeButton;
    EditText oldMobileInput, newMobileInput,smsPinInput;
    /**
     * Local database helper, used after a successful change to rewrite the stored mobile number in
     * the chat table.
     */
    com.norvalia.HelperLib.AppDatabaseHelper mobileHelper;
    TextInputLayout smsPinLayout;

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first; it leaves for the settings list only when no drawer is
        // open.
        if(drawerLayout!=null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            Intent intToSettingList = new Intent(ChangeMobNo.this, com.ixtenex.settingList.class);
            // CLEAR_TOP brings back an existing settings list and removes the screens above it.
            intToSettingList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intToSettingList);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changemobno);

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof com.ixtenex.crash.CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new com.ixtenex.crash.CrashHandler(this, "ChangeMobileNo"));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is set from HTML so that the font tag colours it white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.changemobileno)+"</font>"));

        changeButton = (Button)findViewById(R.id.btn_changemobno);
        smsPinInput = (EditText)findViewById(R.id.smspin);
        oldMobileInput = (EditText)findViewById(R.id.oldmobno);
        newMobileInput = (EditText)findViewById(R.id.newmobno);
        smsPinLayout = (TextInputLayout)findViewById(R.id.changemob_smspin);

        mobileHelper = new com.norvalia.HelperLib.AppDatabaseHelper(this);

        // The SMS PIN field and its layout appear only when the session requires a PIN. The same
        // check later decides whether the PIN is validated and cleared.
        if (SessionStore.isSmsPinRequired())
        {
            smsPinLayout.setVisibility(View.VISIBLE);
            smsPinInput.setVisibility(View.VISIBLE);
        }else
        {
            smsPinLayout.setVisibility(View.GONE);
            smsPinInput.setVisibility(View.GONE);
        }

        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String oldMobileNumber = oldMobileInput.getText().toString();
                String newMobileNumber = newMobileInput.getText().toString();
                String smsPin = smsPinInput.getText().toString();
                SessionStore.getLoginId();
                String retrievedMobileNumber = SessionStore.getMobileNo();

                // Checks run in a fixed order and stop at the first failure: old number empty, new
                // number empty, numbers equal, then the 10-character rule. Equality comes before
                // length, so two equal short inputs such as "12345" report the same-number error,
                // not the digit-count error.
                if(oldMobileNumber.length() == 0) {
                    showErrorDialog(ChangeMobNo.this,getResources().getString(R.string.plsentermobno), R.drawable.error);
                    oldMobileInput.requestFocus();
                }
                else if(newMobileNumber.length() == 0) {
                    showErrorDialog(ChangeMobNo.this,getResources().getString(R.string.plsentermobno), R.drawable.error);
                    newMobileInput.requestFocus();
                }
                else if(newMobileNumber.equals(oldMobileNumber))
                {
                    showErrorDialog(ChangeMobNo.this,"New Mobile No must not same as Old Mobile No", R.drawable.error);
                }
                else if(newMobileNumber.length() ==10 && oldMobileNumber.length() ==10)
                {
                    // With both numbers 10 characters long, the old one must equal the number
                    // stored in the session before the PIN is checked.
                    if(!oldMobileNumber.equals(retrievedMobileNumber)) {
                        showErrorDialog(ChangeMobNo.this,getResources().getString(R.string.plsenteroldmobcorrect), R.drawable.error);
                        oldMobileInput.requestFocus();
                    }
                    else if(SessionStore.isSmsPinRequired() && !isValidPin(ChangeMobNo.this,smsPin))
                    {
                        showErrorDialog(ChangeMobNo.this,pinError, R.drawable.error);
                        smsPinInput.requestFocus();
                    } else

                            try {

                                // The request is sent only when online. Its outcome is then read
                                // from SessionStore, where "0" means success.
                                if (BasePage.isNetworkAvailable(ChangeMobNo.this)) {
                                    TaskRequest localValidate = new TaskRequest(ChangeMobNo.this,
                                            new NewsListener() {
                                                @Override
                                                public void onResult(String result) {
                                                    if (SessionStore.getStatusCode().equals("0")) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeMobNo.this);
                                                        builder.setTitle(R.string.app_name);
                                                        builder.setMessage(SessionStore.getStatusMessage());
                                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                oldMobileInput.setText("");
                                                                newMobileInput.setText("");
                                                                if(SessionStore.isSmsPinRequired())
                                                                {
                                                                    smsPinInput.setText("");
                                                                }
                                                                oldMobileInput.requestFocus();

                                                            }
                                                        });
                                                        // These run before the dialog shows, while the
                                                        // inputs still hold both numbers. The OK handler
                                                        // clears the fields, so running these after it would
                                                        // store empty strings.
                                                        SessionStore.setMobileNo(newMobileInput.getText().toString());
                                                        mobileHelper.updateMobileNumber(com.norvalia.HelperLib.AppDatabaseHelper.oldChatTableName, newMobileInput.getText().toString(), oldMobileInput.getText().toString());
                                                        builder.show();
                                                    } else
                                                    {
                                                        showErrorDialog(ChangeMobNo.this,SessionStore.getStatusMessage(), R.drawable.error);
                                                    }

                                                }
                                            }, oldMobileInput.getText().toString(), newMobileInput.getText().toString());

                                    localValidate.requestTask("ChangeMobileNo");
                                } else {
                                    showErrorDialog(ChangeMobNo.this,getResources().getString(R.string.checkinternet), R.drawable.error);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                            }
                }
                else
                {
                    // Reached when either number is not 10 characters long. For example, old
                    // "98765" with new "9876543210" lands here and focuses the new-number field,
                    // even though the old number is the short one.
                    showErrorDialog(ChangeMobNo.this,getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                    newMobileInput.requestFocus();
                }

            }});

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {

            MenuInflater inflater = getMenuInflater();
            // Users at or above retailerLevel get the retailer menu; all others get only the
            // sign-out menu.
            if (AppState.userLevel >= AppState.retailerLevel)
                inflater.inflate(R.menu.menu_rt, menu);
            else
                inflater.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException ex) {
            // A NumberFormatException while choosing the menu shows a toast and is logged. The
            // method still returns true, so the menu is displayed.
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
            Crashlytics.logException(ex);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemclicked = item.getItemId();
        if (itemclicked == R.id.action_signout) {

            logout(ChangeMobNo.this);
        } else if (itemclicked == R.id.action_recharge_status) {
            showLastRecharge(ChangeMobNo.this);
        }

        // Every item is reported as handled, so BaseActivity's onOptionsItemSelected is never
        // reached from this screen.
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Closes any progress dialog left open by a pending request when the screen leaves the
        // foreground.
        dismissProgressDialog();
    }

}
