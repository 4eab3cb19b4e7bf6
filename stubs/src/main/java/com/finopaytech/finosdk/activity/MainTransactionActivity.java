/*
 * Stand-in for the Fino payment-device SDK's transaction screen, which drives a mini-ATM card
 * device that isn't here: it answers at once that no transaction was made (RESULT_CANCELED).
 */
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class MainTransactionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
