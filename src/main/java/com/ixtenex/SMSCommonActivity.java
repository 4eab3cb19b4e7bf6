/*
 * Holds the helpers every SMS screen uses: sending a command to the centre number, returning to
 * the SMS menu, and the PIN and required-field checks. It is also the screen for the commands that
 * need only a PIN. The "smsreq" extra picks the command: "chpin" shows a second PIN field and
 * sends "CPIN", "lrecharge" sends "LR", and any other value sends "BAL".
 */
package com.ixtenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SMS mode: balance ("BAL"), last recharge ("LR") or change PIN ("CPIN") by the "smsreq" extra.
 * Every SMS screen sends its command as a text message to the SMS centre number.
 */
public class SMSCommonActivity extends AppCompatActivity {
    String request;
    EditText pinInput, newPinInput;

    /** Sends the command to the SMS centre and goes back to the SMS menu. */
    public static void sendCommand(Activity activity, String command) {
        // No sent or delivery intents are passed, so the toast only says the message went to
        // SmsManager, not that it arrived.
        SmsManager.getDefault().sendTextMessage(BaseActivity.supportMobileNo, null, command, null, null);
        Toast.makeText(activity, "SMS sent to " + BaseActivity.supportMobileNo, Toast.LENGTH_LONG).show();
        backToMenu(activity);
    }

    /** Back from an SMS screen goes to the SMS menu. */
    public static void backToMenu(Activity activity) {
        // Finishing before starting the menu removes this screen, so returning never piles up SMS
        // screens.
        activity.finish();
        activity.startActivity(new Intent(activity, SMSActivityList.class));
    }

    /** A PIN has four digits, as in the app's online checks. */
    public static boolean isPin(Activity activity, String pin) {
        // Only the length is checked: "1234" passes, while "123" shows the toast and returns
        // false.
        if (pin.length() != 4) {
            Toast.makeText(activity, activity.getResources().getString(R.string.plsdigitsmspin), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /** Every field must be filled in. */
    public static boolean filled(Activity activity, EditText... fields) {
        // Stops at the first empty or blank field, so only that field gets the error mark.
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(activity.getResources().getString(R.string.required));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        backToMenu(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smscommon);
        request = getIntent().getStringExtra("smsreq");
        pinInput = (EditText) findViewById(R.id.sms_pin);
        newPinInput = (EditText) findViewById(R.id.sms_newpin);
        newPinInput.setVisibility("chpin".equals(request) ? View.VISIBLE : View.GONE);
        Button sendButton = (Button) findViewById(R.id.sms_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinInput.getText().toString();
                if (!isPin(SMSCommonActivity.this, pin)) {
                    return;
                }
                if ("chpin".equals(request)) {
                    String newPin = newPinInput.getText().toString();
                    // Both PINs pass the same four-character check; PIN 1234 and new PIN 5678 send
                    // "CPIN 1234 5678".
                    if (isPin(SMSCommonActivity.this, newPin)) {
                        sendCommand(SMSCommonActivity.this, "CPIN " + pin + " " + newPin);
                    }
                } else {
                    // PIN 1234 gives "LR 1234" for "lrecharge" and "BAL 1234" otherwise, including
                    // when the extra is missing.
                    sendCommand(SMSCommonActivity.this, ("lrecharge".equals(request) ? "LR " : "BAL ") + pin);
                }
            }
        });
    }
}
