/*
 * Shows the current centre number from BaseActivity.supportMobileNo and replaces it once the new
 * entry is exactly ten characters. The new number goes both into the SMSCenter row that held the
 * old number and into the static field. Back and a successful save both return to the SMS menu.
 */
package com.ixtenex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.HelperLib.AppDatabaseHelper;

/** Changes the SMS centre number that every SMS command goes to (the SMSCenter table). */
public class SMSChangesmsCenter extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        SMSCommonActivity.backToMenu(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smscenter);
        ((TextView) findViewById(R.id.sms_current_center)).setText(BaseActivity.supportMobileNo);
        final EditText numberInput = (EditText) findViewById(R.id.sms_center_number);
        Button saveButton = (Button) findViewById(R.id.sms_send);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberInput.getText().toString();
                if (number.length() != 10) {
                    numberInput.setError(getResources().getString(R.string.plsenterdigitmobno));
                    return;
                }
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(SMSChangesmsCenter.this);
                // The row is matched on the old number, so this update must run before the static
                // field changes.
                dbHelper.updateFieldWhere(AppDatabaseHelper.smsCenterTableName, "CellNo", BaseActivity.supportMobileNo, "CellNo", number);
                dbHelper.close();
                // The field changes at once, so the next SMS command goes to the new number
                // without the table being reloaded.
                BaseActivity.supportMobileNo = number;
                onBackPressed();
            }
        });
    }
}
