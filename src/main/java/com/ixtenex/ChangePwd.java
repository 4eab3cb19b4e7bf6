/*
 * Lets a signed-in user change their password. Two text watchers warn as soon as either password
 * field holds a single quote, double quote or space. The button handler runs local checks in a
 * fixed order and then sends a ChangePassword request through TaskRequest. Those checks compare
 * the old password with the one held by SessionStore and, when SessionStore requires it, validate
 * the SMS pin shown on screen. The result is read from SessionStore's status code and message
 * rather than from the callback argument, and on success the user confirms a dialog and is logged
 * out.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;
import com.ixtenex.crash.CrashHandler;
import com.google.android.material.textfield.TextInputLayout;
import com.crashlytics.android.Crashlytics;

public class ChangePwd extends BaseActivity {

    EditText oldPwdInput,newPwdInput,smspinInput;
    Button pwdButton;
    /**
     * Filled from the inputs on each button press, so they hold only the last submitted values.
     */
    String oldPassword,newPassword;
    /**
     * Characters rejected in a password; the button handler checks both passwords against this
     * array, and the new-password watcher reuses it.
     */
    char[] forbiddenChars={'\'', '"', ' '};
    TextInputLayout smspinLayout;
    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; otherwise it finishes this screen and
        // starts settingList with CLEAR_TOP, which clears any activities above an existing
        // settingList in the task.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent settings = new Intent(ChangePwd.this, settingList.class);
            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(settings);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changepwd);
        // The instanceof check installs CrashHandler as the process-wide handler only once, so
        // opening this screen again does not replace a handler that is already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {    //CRASH DETAILS
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title string is wrapped in a font tag so the action bar shows it in the colour given
        // there.
        bar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_changepwd) + "</font>"));
        oldPwdInput =  findViewById(R.id.oldpwd);
        newPwdInput = findViewById(R.id.newpwd);
        pwdButton = findViewById(R.id.btn_pwd);

        smspinInput = findViewById(R.id.smspin);
        smspinLayout = findViewById(R.id.changepwd_smspin);



        // The pin row is shown only when SessionStore requires an SMS pin; the button handler
        // reads the same flag, so a hidden pin field is never validated.
        if(SessionStore.isSmsPinRequired()){
            smspinLayout.setVisibility(View.VISIBLE);
            smspinInput.setVisibility(View.VISIBLE);
        }else{
            smspinLayout.setVisibility(View.GONE);
            smspinInput.setVisibility(View.GONE);
        }
        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The whole text is re-scanned on every edit, so the dialog reappears on each
                // change while any forbidden character remains: typing a, b, space, c shows it for
                // the last two edits.
                Boolean InValid = false;
                String myString = s.toString();
                char[] myChars = {'\'', '"', ' '};
                // The fixed bound of 3 matches the three-character array declared just above,
                // which is a local copy with the same characters as forbiddenChars.
                for (int i = 0; i < 3; i++) {

                    if (myString.contains(Character.toString(myChars[i]))) {
                        InValid = true;
                    }
                }

                if (InValid) {
                    BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Boolean InValid = false;
                String myString = s.toString();
                char[] myChars = forbiddenChars;
                for (char myChar : myChars) {
                    if (myString.contains(Character.toString(myChar))) {
                        InValid = true;
                    }
                }

                if (InValid) {
                    BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: empty old, empty new, same as old, old not matching
                // stored, forbidden characters, then SMS pin. The first failure shows one dialog,
                // usually focuses the field and returns, so no request is sent.
                oldPassword = oldPwdInput.getText().toString();

                newPassword = newPwdInput.getText().toString();

                if (oldPassword.length() == 0) {

                    BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.entrPassword), R.drawable.error);
                    oldPwdInput.requestFocus();
                    return;
                }
                if (newPassword.length() == 0) {

                    BasePage.showErrorDialog(ChangePwd.this,getResources().getString(R.string.entrPassword), R.drawable.error);
                    newPwdInput.requestFocus();
                    return;
                }
                // Tested before the stored-password check, so entering the same wrong value in
                // both fields reports the sameness error first.
                if (newPassword.equals(oldPassword)) {

                    BasePage.showErrorDialog(ChangePwd.this, "New Password must not same as Old Password", R.drawable.error);
                    newPwdInput.requestFocus();
                    return;
                }
                // Exact comparison with the password SessionStore holds; only a match lets the
                // handler go on to the server request.
                if (!oldPassword.equals(SessionStore.getPassword())) {
                    BasePage.showErrorDialog(ChangePwd.this, "Please Enter Correct Old Password", R.drawable.error);
                    oldPwdInput.requestFocus();
                    return;
                }

                // Both values are non-empty by this point after the checks above; the loop rejects
                // the old password if it contains any forbidden character.
                if (newPassword.length() > 0) {

                    for (char c : forbiddenChars) {
                        if (oldPassword.contains(Character.toString(c))) {
                            BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                            return;
                        }
                    }

                }

                // Same scan for the new password, repeating what the watcher already warned about
                // so the request is blocked, not just flagged.
                if (newPassword.length() > 0) {

                    for (char c : forbiddenChars) {
                        if (newPassword.contains(Character.toString(c))) {
                            BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                            return;
                        }
                    }

                }

                // The inherited isValidPin decides the pin; a false result shows
                // BasePage.pinError, focuses the pin field and blocks the request.
                if(SessionStore.isSmsPinRequired()) {
                    String smsPin = smspinInput.getText().toString();
                    boolean smsError = isValidPin(ChangePwd.this, smsPin);
                    if (!smsError) {
                        BasePage.showErrorDialog(ChangePwd.this, BasePage.pinError, R.drawable.error);
                        smspinInput.requestFocus();
                        return;
                    }
                }

                try {
                    // Without a network only the connectivity error is shown; nothing is queued or
                    // retried.
                    if (BasePage.isNetworkAvailable(ChangePwd.this)) {
                        // TaskRequest gets the old and new passwords read again from the inputs
                        // plus the action name; the callback ignores its str argument and reads
                        // the outcome from SessionStore.
                        new TaskRequest(ChangePwd.this, new NewsListener() {
                            @Override
                            public void onResult(String str) {
                                String tmp = SessionStore.getStatusCode();
                                // "0" is the only code handled as success; any other code shows
                                // the status message as an error and leaves the screen open for
                                // another try.
                                if (tmp.equals("0")) {

                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChangePwd.this);

                                    alertDialog.setTitle(R.string.app_name);
                                    alertDialog.setMessage(SessionStore.getStatusMessage());

                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The user must press OK before anything happens; then
                                            // this screen closes and logout is called for this
                                            // activity.
                                            finish();
                                            logout(ChangePwd.this);

                                        }
                                    });
                                    alertDialog.show();
                                } else {

                                    BasePage.showErrorDialog(ChangePwd.this, SessionStore.getStatusMessage(), R.drawable.error);
                                }

                            }
                        }, oldPwdInput.getText().toString(), newPwdInput.getText().toString()).requestTask("ChangePassword");

                    } else {
                        BasePage.showErrorDialog(ChangePwd.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e) {
                    // Exceptions from starting the request are printed and sent to Crashlytics;
                    // the user sees no message.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }
        });



    }

    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            MenuInflater mi = getMenuInflater();
            // Users whose AppState.userLevel reaches requiredLevel get menu_rt; others get only
            // the sign-out menu. On a NumberFormatException a toast is shown and true is still
            // returned, so whatever was inflated is displayed.
            if (AppState.userLevel >= AppState.requiredLevel)
                mi.inflate(R.menu.menu_rt, menu);
            else
                mi.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException e) {
            Toast.makeText(ChangePwd.this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
            Crashlytics.logException(e);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only recharge status and sign-out are acted on; every item, unknown ones included,
        // returns true, so none reach the superclass.
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(ChangePwd.this);
                break;

            case R.id.action_signout:
                logout(ChangePwd.this);
                break;

            default:

                break;
        }
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog BasePage has open, so it does not stay on screen after
        // this activity is paused mid-request.
        BasePage.dismissProgressDialog();
    }
}
