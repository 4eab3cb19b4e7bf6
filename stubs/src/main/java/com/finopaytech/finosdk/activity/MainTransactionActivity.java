/*
 * Stand-in for the Fino payment-device SDK's transaction screen, which drives a mini-ATM card
 * device. No card device can be connected here, so it answers at once as the SDK does without
 * one: RESULT_OK with the error details (code|text) and the device-connection details
 * (text|code), and no transaction made.
 */
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainTransactionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("ErrorDtls", "NODEVICE|No card device connected")
                .putExtra("DeviceConnectionDtls", "No card device connected|NODEVICE"));
        finish();
    }
}
