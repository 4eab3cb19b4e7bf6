/*
 * Collects a downline member, an amount, a remark, an optional SMS pin and a wallet, checks them,
 * and sends one MemberDebit balance request. A member counts as chosen only after a suggestion is
 * clicked, which stores its code in memberCode; typing a firm name alone leaves it empty. The
 * request's callback reads the outcome from SessionStore. A status code of "0" shows the server
 * message, sends a balance-update broadcast, and clears the form once OK is tapped. Any other code
 * shows the same message as an error.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ixtenex.adapter.FirmSearchAdapter;
import com.norvalia.BasePage;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.request.BalanceRequest;

/**
 * Member debit: takes balance back from one of the member's downline (BalanceRequest
 * MemberDebit), from the regular or, with two wallets, the DMR wallet.
 */
public class memberdebit extends BaseActivity {
    AutoCompleteTextView firmInput;
    EditText amountInput, reasonInput, smsPinInput;
    Spinner walletSpinner;
    FirmSearchAdapter firmAdapter;
    /**
     * Empty until a suggestion is clicked and reset to empty after a successful debit; the button
     * refuses to send while it is empty.
     */
    String memberCode = "";

    @Override
    public void onBackPressed() {
        // Finishing first and then starting HomePage with CLEAR_TOP returns to a HomePage already
        // in the task instead of stacking a new one.
        finish();
        Intent intent = new Intent(memberdebit.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberdebit);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_mdebit) + "</font>"));

        firmInput = (AutoCompleteTextView) findViewById(R.id.debit_firm);
        amountInput = (EditText) findViewById(R.id.debit_amount);
        reasonInput = (EditText) findViewById(R.id.debit_reason);
        smsPinInput = (EditText) findViewById(R.id.debit_smspin);
        walletSpinner = (Spinner) findViewById(R.id.debit_wallet);
        Button debitButton = (Button) findViewById(R.id.debit_button);

        // The pin field is shown only when the session requires a pin, which is the same condition
        // the click handler uses before checking it.
        smsPinInput.setVisibility(SessionStore.isSmsPinRequired() ? View.VISIBLE : View.GONE);
        walletSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{"Regular Wallet", "DMR Wallet"}));
        // The wallet choice is offered only for wallet type 2; while hidden, the spinner stays at
        // position 0, so the request carries wallet 1.
        walletSpinner.setVisibility(SessionStore.getWalletType() == 2 ? View.VISIBLE : View.GONE);

        // The adapter starts from the member summaries for an empty query; with a threshold of 3,
        // the drop-down opens only after three typed characters.
        firmAdapter = new FirmSearchAdapter(this, R.layout.autocompletetextview_layout, getMemberSummaries(this, ""));
        firmInput.setThreshold(3);
        firmInput.setAdapter(firmAdapter);
        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberEntry member = firmAdapter.getItem(position);
                memberCode = member.getMemberCode();
                firmInput.setText(member.getFirmName());
            }
        });

        debitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseAmount maps text that Double can't parse to -1. So "abc", "0" and "-5" all
                // fail the amount check, and Double.parseDouble in the last branch is only reached
                // with text it accepts.
                String amount = amountInput.getText().toString();
                // The checks run in a fixed order and stop at the first failure, so only one
                // message shows at a time: member picked, amount positive, remark not blank, pin
                // valid when required, then network.
                if (memberCode.isEmpty()) {
                    showErrorDialog(memberdebit.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                } else if (amount.isEmpty() || parseAmount(amount) <= 0) {
                    showErrorDialog(memberdebit.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                } else if (reasonInput.getText().toString().trim().isEmpty()) {
                    showErrorDialog(memberdebit.this, getResources().getString(R.string.plsenterremark), R.drawable.error);
                } else if (SessionStore.isSmsPinRequired() && !isValidPin(memberdebit.this, smsPinInput.getText().toString())) {
                    showErrorDialog(memberdebit.this, pinError, R.drawable.error);
                } else if (!isNetworkAvailable(memberdebit.this)) {
                    showErrorDialog(memberdebit.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    // Spinner positions 0 and 1 become wallet 1 (Regular Wallet) and wallet 2 (DMR
                    // Wallet); the reason is trimmed here just as in the blank check.
                    debit(Double.parseDouble(amount), reasonInput.getText().toString().trim(),
                            walletSpinner.getSelectedItemPosition() + 1);
                }
            }
        });
    }

    /**
     * "12.5" gives 12.5, but "1,000" throws inside and gives -1, which the caller treats like any
     * amount that is not positive.
     */
    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void debit(double amount, String reason, int wallet) {
        // The arguments after the listener are the member code, amount, wallet and reason,
        // followed by fixed values; execute runs the "MemberDebit" action.
        new BalanceRequest(this, new NewsListener() {
            @Override
            public void onResult(String result) {
                if ("0".equals(SessionStore.getStatusCode())) {
                    new AlertDialog.Builder(memberdebit.this).setTitle(R.string.app_name)
                            .setMessage(SessionStore.getStatusMessage())
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resetting memberCode along with the fields forces a fresh
                                    // pick from the suggestions before the next debit can be sent.
                                    firmInput.setText("");
                                    amountInput.setText("");
                                    reasonInput.setText("");
                                    memberCode = "";
                                }
                            }).show();
                    // The broadcast goes out as soon as the dialog is shown, without waiting for
                    // OK.
                    sendBalanceUpdateBroadcast(memberdebit.this);
                } else {
                    showErrorDialog(memberdebit.this, SessionStore.getStatusMessage(), R.drawable.error);
                }
            }
        }, memberCode, amount, wallet, reason, "", "BALANCE", "DISCOUNT", true).execute("MemberDebit");
    }
}
