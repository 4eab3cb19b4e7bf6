/*
 * Sends a transaction-status query SMS built from a transaction number and a PIN. Back returns to
 * the SMS menu.
 */
package com.ixtenex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** SMS mode transaction status: "STATUS <transaction no> <PIN>". */
public class SMSTrnStatus extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        SMSCommonActivity.backToMenu(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smstrnstatus);
        final EditText trnInput = (EditText) findViewById(R.id.sms_trnno);
        final EditText pinInput = (EditText) findViewById(R.id.sms_pin);
        Button sendButton = (Button) findViewById(R.id.sms_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank transaction number is marked first, and the PIN check runs only after
                // that passes.
                if (SMSCommonActivity.filled(SMSTrnStatus.this, trnInput)
                        && SMSCommonActivity.isPin(SMSTrnStatus.this, pinInput.getText().toString())) {
                    // Transaction 98765 and PIN 1234 send "STATUS 98765 1234", with single spaces
                    // between the three parts.
                    SMSCommonActivity.sendCommand(SMSTrnStatus.this, "STATUS " + trnInput.getText() + " " + pinInput.getText());
                }
            }
        });
    }
}
