/*
 * Collects a transaction number, a complaint text and a PIN, and sends them as one complaint SMS
 * through SMSCommonActivity. Back returns to the SMS menu.
 */
package com.ixtenex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** SMS mode complaint: "CMP <transaction no> <PIN> <complaint>". */
public class SMSComplaintRegstr extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        SMSCommonActivity.backToMenu(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smscomplaint);
        final EditText trnInput = (EditText) findViewById(R.id.sms_trnno);
        final EditText complaintInput = (EditText) findViewById(R.id.sms_complaint);
        final EditText pinInput = (EditText) findViewById(R.id.sms_pin);
        Button sendButton = (Button) findViewById(R.id.sms_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The required-field check runs first and short-circuits, so the PIN toast appears
                // only once both text fields are filled.
                if (SMSCommonActivity.filled(SMSComplaintRegstr.this, trnInput, complaintInput)
                        && SMSCommonActivity.isPin(SMSComplaintRegstr.this, pinInput.getText().toString())) {
                    // Being last, the complaint may hold spaces without shifting the other fields;
                    // "CMP 98765 1234 no credit received" is one example.
                    SMSCommonActivity.sendCommand(SMSComplaintRegstr.this, "CMP " + trnInput.getText() + " "
                            + pinInput.getText() + " " + complaintInput.getText());
                }
            }
        });
    }
}
