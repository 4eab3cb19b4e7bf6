/*
 * Lets the user change their four-character SMS pin. The button handler reads both fields, checks
 * them locally against the pin held in SessionStore, then sends a ChangeSMSPin request through
 * TaskRequest. Success is decided from SessionStore's status code; on success the new pin is
 * written back to SessionStore and a dialog confirms it. Pressing OK clears the fields for another
 * change instead of leaving the screen.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;
import com.ixtenex.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

public class ChangeSmspin extends BaseActivity {

    Button smspinButton;
    @Override
    public void onBackPressed() {
        // As on the password screen, Back closes an open drawer first; otherwise it returns to
        // settingList with CLEAR_TOP.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent settings = new Intent(ChangeSmspin.this, settingList.class);
            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(settings);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changesmspin);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        bar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_changesmspin) + "</font>"));

        // Installs CrashHandler only when it is not already the default handler, so repeated
        // visits keep a single handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {    //CRASH DETAILS
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        smspinButton = findViewById(R.id.btn_smspin);

        smspinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Looked up on each press and declared final so the result callback and its dialog
                // can still reach them after onClick returns.
                final EditText oldSmspin =  findViewById(R.id.oldsmspin);
                final EditText newSmspin = findViewById(R.id.newsmspin);

                String oldPin = oldSmspin.getText().toString();
                String newPin = newSmspin.getText().toString();
                // The stored pin that the typed old pin must match below.
                String OldPin = SessionStore.getSmsPassword();


                if (oldPin.length() == 0) {
                    BasePage.showErrorDialog(ChangeSmspin.this, getResources().getString(R.string.plsentersmspin), R.drawable.error);
                    oldSmspin.requestFocus();
                    return;
                }
                if (newPin.length() == 0) {
                    BasePage.showErrorDialog(ChangeSmspin.this, getResources().getString(R.string.plsentersmspin), R.drawable.error);
                    newSmspin.requestFocus();
                    return;
                }

                // Only length is tested, not content: "abcd" has length 4 and passes, while "123"
                // or "12345" in either field is rejected.
                if (oldPin.length() != 4 || newPin.length() != 4) {

                    BasePage.showErrorDialog(ChangeSmspin.this, getResources().getString(R.string.plsdigitsmspin), R.drawable.error);
                    oldSmspin.requestFocus();
                    return;
                }

                // Runs before the sameness check, so a wrong old pin is reported even when the new
                // pin equals what was typed.
                if (!oldPin.equals(OldPin)) {
                    BasePage.showErrorDialog(ChangeSmspin.this, "Please check your Old SMS Pin", R.drawable.error);
                    oldSmspin.requestFocus();
                    return;
                }

                if (newPin.equals(oldPin)) {
                    BasePage.showErrorDialog(ChangeSmspin.this, "New SMS Pin must not same as Old SMS Pin", R.drawable.error);
                    newSmspin.requestFocus();
                    return;
                }

                try {
                    if (BasePage.isNetworkAvailable(ChangeSmspin.this)) {
                        // The request is sent with the field texts read again and the action name;
                        // the callback ignores str and uses SessionStore's status code and
                        // message.
                        new TaskRequest(ChangeSmspin.this, new NewsListener() {
                            @Override
                            public void onResult(String str) {
                                String tmp = SessionStore.getStatusCode();
                                // "0" is the only success code; any other shows the status message
                                // and keeps the entered pins in place.
                                if (tmp.equals("0")) {

                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChangeSmspin.this);

                                    alertDialog.setTitle(R.string.app_name);
                                    alertDialog.setMessage(SessionStore.getStatusMessage());

                                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // After a successful change, OK empties both fields
                                            // and returns focus to the old-pin field for another
                                            // attempt.
                                            oldSmspin.setText("");
                                            newSmspin.setText("");
                                            oldSmspin.requestFocus();


                                        }
                                    });

                                    // Saved before the dialog is shown, while newSmspin still
                                    // holds the new pin; the OK handler clears that field, so
                                    // saving after OK would store an empty string.
                                    SessionStore.setSmsPassword(newSmspin.getText().toString());

                                    alertDialog.show();

                                } else {

                                    BasePage.showErrorDialog(ChangeSmspin.this, SessionStore.getStatusMessage(), R.drawable.error);

                                }

                            }
                        }, oldSmspin.getText().toString(), newSmspin.getText().toString()).requestTask("ChangeSMSPin");

                    } else {
                        BasePage.showErrorDialog(ChangeSmspin.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }

                } catch (Exception e) {
                    // Exceptions from starting the request are printed and reported to Crashlytics
                    // without telling the user.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }
        });

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater mi = getMenuInflater();
        // Same level test as on the password screen; here there is no catch around the inflation.
        if (AppState.userLevel >= AppState.requiredLevel)
            mi.inflate(R.menu.menu_rt, menu);
        else
            mi.inflate(R.menu.menu_signout, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Recharge status and sign-out are handled; every item returns true.
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(ChangeSmspin.this);
                break;

            case R.id.action_signout:
                logout(ChangeSmspin.this);
                break;

            default:
                break;
        }


        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes BasePage's progress dialog when the screen is paused.
        BasePage.dismissProgressDialog();
    }

}
