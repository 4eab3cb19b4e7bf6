/*
 * Runs a two-step wallet top-up. The entered mobile number and amount are validated, then an OTP
 * request is sent through callWebService. When the reply has STCODE 0, a dialog opens holding the
 * server's REFNO. Submitting the OTP shows a confirmation dialog, and "yes" sends the money
 * request; a successful reply clears the inputs and closes the OTP dialog. mobileNo and amount are
 * captured when the OTP is requested and reused for the confirmation text and the send, so editing
 * the fields afterwards does not change what is sent.
 */
package com.nornenix;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nornenix.model.AppState;
import com.nornenix.network.JsonCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class NPWallet extends MainActivity {
    /**
     * Replaced by each showOtpDialog call; the cancel button and a successful send dismiss the
     * current one.
     */
    public Dialog otpdialog;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private String mobileNo = "";
    private String amount = "";

    private void requestOtp() {
        mobileNo = ((EditText) findCachedViewById(R.id.npet_walletmobile)).getText().toString();
        amount = ((EditText) findCachedViewById(R.id.npet_walletamount)).getText().toString();

        try {
            // The request is a tag-delimited fragment carrying a request type, mobile and amount,
            // sent to the named method on AppService.asmx.
            callWebService(
                    "<REQTYPE>NPWAEPPWSO</REQTYPE>"
                            + "<CMOBNO>" + this.mobileNo + "</CMOBNO>"
                            + "<AMT>" + this.amount + "</AMT>",
                    "NPWA_EPPWSendOTP", "AppService.asmx", this,
                    new JsonCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) throws JSONException {
                            // The interface's default handling runs first, then the reply is
                            // relayed to onSendOtpResponse.
                            JsonCallback.DefaultImpls.onResponse(this, jsonObject);
                            NPWallet.relaySendOtpResponse(NPWallet.this, jsonObject);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static relays let the anonymous callbacks and the dialog handlers reach the private
     * instance methods.
     */
    public static void relaySendMoney(NPWallet wallet, String amount, String mobile, String otp, String refNo) {
        wallet.sendMoney(amount, mobile, otp, refNo);
    }

    public static void relaySendOtpResponse(NPWallet wallet, JSONObject sonOtpObject) throws JSONException {
        wallet.onSendOtpResponse(sonOtpObject);
    }

    private void sendMoney(String amount, String mobile, String otp, String refNo) {
        try {
            // The send request also carries the OTP and the reference number returned by the OTP
            // step.
            callWebService(
                    "<REQTYPE>NPWAEPPWSM</REQTYPE>"
                            + "<CMOBNO>" + mobile + "</CMOBNO>"
                            + "<AMT>" + amount + "</AMT>"
                            + "<OTP>" + otp + "</OTP>"
                            + "<REFNO>" + refNo + "</REFNO>",
                    "NPWA_EPPWSendMoney", "AppService.asmx", this,
                    new JsonCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) throws JSONException {
                            JsonCallback.DefaultImpls.onResponse(this, jsonObject);
                            NPWallet.relaySendMoneyResponse(NPWallet.this, jsonObject);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSendOtpResponse(JSONObject sendOtpObject) throws JSONException {
        // STCODE 0 means the OTP was sent; its message is shown as a toast and REFNO is passed
        // into the dialog. Any other code shows the message in an error dialog.
        if (sendOtpObject.getInt("STCODE") == 0) {
            Toast.makeText(this, sendOtpObject.getString("STMSG"), Toast.LENGTH_LONG)
                    .show();
            String refno = sendOtpObject.getString("REFNO");
            showOtpDialog(refno);
        } else {
            showErrorDialog(
                    this, sendOtpObject.getString("STMSG"),
                    R.drawable.nperror
            );
        }
    }

    /**
     * Runs the checks in order and stops at the first failure: empty mobile, amount exactly "0",
     * mobile length other than 10, then empty amount. For example, mobile "98765" with amount
     * "100" passes the first two checks and fails the length check.
     */
    private static void onSendClicked(
            EditText txtNPCustomerMob,
            NPWallet wallet,
            EditText txtNPAmount,
            View button
    ) {
        try {
            if (txtNPCustomerMob.getText().length() == 0) {
                txtNPCustomerMob.setError(wallet.getResources().getString(R.string.nppls_mobileno));
                txtNPCustomerMob.requestFocus(0);
                return;
            }
            if (txtNPAmount.getText().toString().equals("0")) {
                txtNPAmount.setError(wallet.getResources().getString(R.string.nppls_validamt));
                txtNPAmount.requestFocus(0);
                return;
            }
            if (txtNPCustomerMob.getText().length() != 10) {
                txtNPCustomerMob.setError(wallet.getResources().getString(R.string.nppls_validmobileno));
                txtNPCustomerMob.requestFocus(0);
                return;
            }
            if (txtNPAmount.getText().length() == 0) {
                txtNPAmount.setError(wallet.getResources().getString(R.string.nppls_amt));
                txtNPAmount.requestFocus(0);
                return;
            }
            // requestOtp reads the fields again itself instead of using these EditTexts.
            wallet.requestOtp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onOtpSubmitClicked(
            EditText txtNPOtp,
            NPWallet wallet,
            String refno,
            View button
    ) {
        String otp = txtNPOtp.getText().toString();
        // Only an empty OTP is rejected here; its length and format are not checked.
        if (otp.equals("")) {
            txtNPOtp.setError(wallet.getResources().getString(R.string.nppls_otp));
            txtNPOtp.requestFocus(0);
            return;
        }
        // trimIndent removes the common indent and the blank first and last lines, leaving three
        // lines: "Transaction Confirmation", "Mobile No. : …" and "Amount : …".
        String DebitMsg = StringsKt.trimIndent("\n            Transaction Confirmation\n            Mobile No. : "
                + wallet.mobileNo + "\n            Amount : " + wallet.amount + "\n            ");
        AwesomeInfoDialog dialogBase = new AwesomeInfoDialog(wallet);
        dialogBase.setTitle(R.string.app_name);
        dialogBase.setMessage(DebitMsg);
        dialogBase.setColoredCircle(R.color.dialogInfoBackgroundColor);
        dialogBase.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
        dialogBase.setCancelable(true);
        AwesomeInfoDialog confirmDialog = dialogBase;
        confirmDialog.setPositiveButtonText(wallet.getString(R.string.dialog_yes_button));
        confirmDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
        confirmDialog.setPositiveButtonTextColor(R.color.white);
        confirmDialog.setNegativeButtonText(wallet.getString(R.string.dialog_no_button));
        confirmDialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
        confirmDialog.setNegativeButtonTextColor(R.color.white);
        // On "yes" the money is sent with the stored mobileNo and amount, the OTP read when submit
        // was clicked and the REFNO from the OTP reply.
        confirmDialog.setPositiveButtonClick(new Closure() {
            @Override
            public void exec() {
                // YES handler
                NPWallet.relaySendMoney(wallet, wallet.getAmount(), wallet.getMobileNo(), otp, refno);
            }
        });
        // Cancelling the confirmation leaves the OTP dialog open, so the user can submit again.
        confirmDialog.setNegativeButtonClick(new Closure() {
            @Override
            public void exec() {
                // CANCEL handler
            }
        });
        confirmDialog.show();
    }

    private static void onCancelClicked(NPWallet wallet, View button) {
        // Assumes showOtpDialog has already set otpdialog, which is the case because this handler
        // is attached only there.
        wallet.getOtpdialog().dismiss();
    }

    public static void relaySendMoneyResponse(NPWallet wallet, JSONObject sendmonObject) throws JSONException {
        wallet.onSendMoneyResponse(sendmonObject);
    }

    private void onSendMoneyResponse(JSONObject sendmonObject) throws JSONException {
        int stCode = sendmonObject.getInt("STCODE");
        String message = sendmonObject.getString("STMSG");
        if (stCode == 0) {
            // showErrorDialog is also used for success, here with the success icon.
            showErrorDialog(this, message, R.drawable.npsuccess);
            ((EditText) findCachedViewById(R.id.npet_walletmobile)).setText("");
            ((EditText) findCachedViewById(R.id.npet_walletamount)).setText("");
            // The OTP dialog is closed only on success; on failure it stays open for another
            // attempt.
            getOtpdialog().dismiss();
        } else {
            showErrorDialog(this, message, R.drawable.nperror);
        }
    }

    private void showOtpDialog(String refno) {
        // A new dialog is built for each OTP reply, bound to that reply's refno.
        setOtpdialog(new Dialog(this, R.style.NPDialogAnimation));
        getOtpdialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getOtpdialog().setContentView(R.layout.np_otpwallet);
        getOtpdialog().setCancelable(true);
        Button cancelnpotp_btn = (Button) getOtpdialog().findViewById(R.id.npbtn_cancel);
        Button submitnpotp_btn = (Button) getOtpdialog().findViewById(R.id.npbtn_submit);
        EditText npet_walletotp = (EditText) getOtpdialog().findViewById(R.id.npet_wallotp);
        NPWallet wallet = this;
        // The lambdas capture the OTP field and refno, so each dialog submits its own reference.
        cancelnpotp_btn.setOnClickListener(button -> onCancelClicked(wallet, button));
        submitnpotp_btn.setOnClickListener(button ->
                onOtpSubmitClicked(
                        npet_walletotp,
                        wallet,
                        refno,
                        button
                )
        );
        getOtpdialog().show();
    }

    public final String getAmount() {
        return amount;
    }

    public final String getMobileNo() {
        return mobileNo;
    }

    public final Dialog getOtpdialog() {
        return otpdialog;
    }

    public final void setOtpdialog(Dialog dialog) {
        otpdialog = dialog;
    }

    /**
     * Found views are cached per activity; ids that are not found are looked up again on every
     * call.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPHomePage.class);
        startActivity(intent);
        overridePendingTransition(
                R.anim.pull_in_left,
                R.anim.push_out_right
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_wallet);

        int colorCode = Color.parseColor(AppState.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // These references are captured by the click lambda and passed to onSendClicked for
        // validation.
        EditText txtNPCustomerMob = (EditText) findViewById(R.id.npet_walletmobile);
        EditText txtNPAmount = (EditText) findViewById(R.id.npet_walletamount);
        NPWallet wallet = this;
        Button addmoney_btn = (Button) findCachedViewById(R.id.npaddmoney_btn);
        addmoney_btn.setOnClickListener(button ->
                onSendClicked(
                        txtNPCustomerMob,
                        wallet,
                        txtNPAmount,
                        button
                )
        );
    }
}
