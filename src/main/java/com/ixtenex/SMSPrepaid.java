/*
 * Fills an operator spinner from the cached operator table, filtered by the type that serviceType
 * returns, which subclasses override; the first entry is a placeholder. Sending needs a selected
 * operator, a filled number and amount, and a four-character PIN. These build the recharge SMS
 * from that operator's SMS code.
 */
package com.ixtenex;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.HelperLib.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * SMS mode recharge: operator (from the cached OperatorList, by service type), number, amount
 * and PIN go out as "<operator SMS code> <number> <amount> <PIN>". SMSPostpaid and SMSDTH are
 * the same screen for their service types.
 */
public class SMSPrepaid extends AppCompatActivity {
    /**
     * Parallel lists: index i of both belongs to the same spinner entry, so the selected position
     * indexes smsCodes directly.
     */
    final ArrayList<String> operatorNames = new ArrayList<>();
    final ArrayList<String> smsCodes = new ArrayList<>();

    /** Service type of the operators listed: 1 prepaid, 2 DTH, 3 postpaid. */
    protected String serviceType() {
        return "1";
    }

    @Override
    public void onBackPressed() {
        SMSCommonActivity.backToMenu(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsrecharge);
        final Spinner operatorSpinner = (Spinner) findViewById(R.id.sms_operator);
        final EditText numberInput = (EditText) findViewById(R.id.sms_number);
        final EditText amountInput = (EditText) findViewById(R.id.sms_amount);
        final EditText pinInput = (EditText) findViewById(R.id.sms_pin);
        Button sendButton = (Button) findViewById(R.id.sms_send);

        operatorNames.add(getResources().getString(R.string.select_operator));
        // The empty code keeps the two lists aligned with the placeholder at position 0.
        smsCodes.add("");
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        Cursor cursor = dbHelper.queryServicesByTypes(AppDatabaseHelper.operatorListTableName, serviceType());
        // A null or empty cursor leaves only the placeholder, so every send stops at the
        // select-operator toast.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                operatorNames.add(cursor.getString(cursor.getColumnIndex("ServiceName")));
                smsCodes.add(cursor.getString(cursor.getColumnIndex("SMSCode")));
            } while (cursor.moveToNext());
        }
        dbHelper.close();
        operatorSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, operatorNames));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int operator = operatorSpinner.getSelectedItemPosition();
                // Position 0 is the placeholder and -1 means nothing is selected; both are
                // refused.
                if (operator <= 0) {
                    Toast.makeText(SMSPrepaid.this, getResources().getString(R.string.select_operator), Toast.LENGTH_LONG).show();
                } else if (SMSCommonActivity.filled(SMSPrepaid.this, numberInput, amountInput)
                        && SMSCommonActivity.isPin(SMSPrepaid.this, pinInput.getText().toString())) {
                    // Code "RA", number 9876543210, amount 100 and PIN 1234 send "RA 9876543210
                    // 100 1234".
                    SMSCommonActivity.sendCommand(SMSPrepaid.this, smsCodes.get(operator) + " " + numberInput.getText()
                            + " " + amountInput.getText() + " " + pinInput.getText());
                }
            }
        });
    }
}
