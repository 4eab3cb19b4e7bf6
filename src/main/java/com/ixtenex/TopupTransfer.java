/*
 * Transfers balance to a member firm in three steps, joined by fields the steps share. Picking a
 * firm from the auto-complete list stores its name, mobile and code and settles the wallet:
 * showWalletSelection is offered two wallets when SessionStore reports wallet type 2, otherwise
 * wallet 1 is used. onFailure and fetchOutstanding then load that member's balance and outstanding
 * into the details panel and set memberLoaded. The transfer button checks the firm, amount and
 * optional SMS PIN, and shows a confirmation that sends a BalanceRequest only while memberLoaded
 * is set. After a result or a cancel, selectedPaymentOption returns to 1, and memberLoaded is
 * cleared when another wallet had been used.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.crashlytics.android.Crashlytics;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.BalanceEntry;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.listener.OrdersLoadedListener;
import com.norvalia.request.BalanceFetcher;
import com.norvalia.request.BalanceRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.ixtenex.adapter.FirmSearchAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class TopupTransfer extends BaseActivity implements OnResultListener{

    AutoCompleteTextView firmInput;
    EditText amountInput, smsPinInput;
    TextInputLayout smsPinLayout;
    Button transferButton;
    TextView nameView, mobileView, mcodeView, balanceView, outstandingView, balanceLabelView;
    /**
     * Member list from getMemberSummaries for the auto-complete; when that returns null no adapter
     * is attached, so no suggestions appear.
     */
    ArrayList<MemberEntry> firms = null;
    LinearLayout detailsLayout;
    /**
     * Both builders are reused for every transfer; each setter call overwrites the earlier title,
     * message or button, so each show() uses the values set just before it.
     */
    AlertDialog.Builder confirmDialog, resultDialog;
    /**
     * Sent with the request and printed in the confirmation by double-to-string conversion, so an
     * entry of 100 appears as 100.0.
     */
    double amount;
    /**
     * balanceLabel is chosen in onFailure from the selected wallet and is used both as the details
     * caption and in the confirmation text. memberCode starts from the intent's mCode extra and is
     * overwritten by a dropdown pick; it is not cleared after a transfer.
     */
    String firmName, mobileNo, balanceLabel, memberCode;
    FirmSearchAdapter firmAdapter;
    CheckBox voucherCheckBox;
    /**
     * Set only when fetchOutstanding gets status "0" for the chosen member; the confirmation
     * dialog is reachable only while it is true.
     */
    boolean memberLoaded;
    /**
     * Holds "1" or "0" from the voucher checkbox, set just before the confirmation is built.
     */
    String voucherFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuptransfer);

        memberLoaded = false;
        memberCode = "";
        voucherFlag = "";
        // A CrashHandler is installed only when the current default handler is not already one, so
        // creating the screen again does not replace it.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_topup) + "</font>"));

        // An optional mCode extra fills memberCode and the firm box. Such a code passes the
        // non-empty member check on submit, but memberLoaded stays false until a firm is picked
        // from the dropdown, so submitting before that shows the selectWallet error.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("mCode")) {
                    memberCode = bundle.getString("mCode", "");
                }
            }
        }


        new AppDatabaseHelper(this);

        detailsLayout = (LinearLayout) findViewById(R.id.topup_layout2);//get layout using its id
        // INVISIBLE hides the details panel but keeps its space until a member's outstanding has
        // loaded; after a completed transfer it is set to GONE instead.
        detailsLayout.setVisibility(View.INVISIBLE);
        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        firmInput.requestFocus();
        firms = new ArrayList<MemberEntry>();
        new HashMap<String, String>();

        amountInput = (EditText) findViewById(R.id.topup_amnt);
        transferButton = (Button) findViewById(R.id.button);
        smsPinInput = (EditText) findViewById(R.id.smspin);
        smsPinLayout = (TextInputLayout) findViewById(R.id.topuptransfer_smspin);
        confirmDialog = new AlertDialog.Builder(this);
        resultDialog = new AlertDialog.Builder(this);
        nameView = (TextView) this.findViewById(R.id.topup_name);
        mobileView = (TextView) this.findViewById(R.id.topup_mob);
        balanceView = (TextView) this.findViewById(R.id.topup_bal);
        mcodeView = (TextView) this.findViewById(R.id.topup_mcode);
        outstandingView = (TextView) this.findViewById(R.id.topup_outstanding);
        balanceLabelView = (TextView) this.findViewById(R.id.txt_bal);
        voucherCheckBox = (CheckBox) this.findViewById(R.id.generate_voucher);

        // The same SessionStore flag decides whether the PIN is checked on submit and whether it
        // is cleared after a successful transfer.
        if (SessionStore.isSmsPinRequired()) {
            smsPinLayout.setVisibility(View.VISIBLE);
            smsPinInput.setVisibility(View.VISIBLE);
        } else {
            smsPinLayout.setVisibility(View.GONE);
            smsPinInput.setVisibility(View.GONE);
        }
        firms = getMemberSummaries(TopupTransfer.this, "");

        if (firms != null) {
            firmAdapter = new FirmSearchAdapter(this, R.layout.autocompletetextview_layout, firms);
            firmInput.setThreshold(3);//suggestions start after three characters
            firmInput.setAdapter(firmAdapter);//setting the adapter data into the AutoCompleteTextView
        }

        if(!memberCode.equalsIgnoreCase("")){
            firmInput.setText(memberCode);
        }

        /*searched item index from dropdown returned from AutoCompleteTextView*/
        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // getItem(position) is reached only when the adapter holds at least one entry.
                if (firmAdapter.getCount() > 0) {

                    hideKeyboard(TopupTransfer.this);
                    MemberEntry f = firmAdapter.getItem(position);
                    firmName = f.getFirmName();
                    mobileNo = f.getMobileNumber();
                    memberCode = f.getMemberCode();
                    try {

                        // With any wallet type other than 2, wallet 1 is fixed and onFailure(1) is
                        // called directly, which picks the balance label and loads the member's
                        // details for that wallet.
                        if (SessionStore.getWalletType() == 2) {
                            CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(TopupTransfer.this, items);
                        } else {

                            selectedPaymentOption = 1;
                            onFailure(1);
                        }

                    } catch (Exception e) {
                        // An exception while choosing the wallet is swallowed apart from
                        // installing a new CrashHandler, so the details panel is not loaded for
                        // that pick.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                    }
                }

            }
        });

        transferButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // amount is parsed only when the field is not empty, so an empty field leaves the
                // previous value in place; the empty check below still rejects it. Non-numeric
                // text counts as zero and is rejected as an incorrect amount.
                if (!amountInput.getText().toString().isEmpty()) {
                    try {
                        amount = Double.parseDouble(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }

                }
                // Checks run in this order and stop at the first failure: firm text, amount text,
                // amount above zero, non-empty memberCode, then the PIN. For example, an amount of
                // "0.00" parses to 0.0 and gets the incorrect-amount error even though the field
                // is filled.
                if (firmInput.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmInput.requestFocus();
                } else if (amountInput.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amountInput.requestFocus();
                } else if (amount <= 0) {
                    BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amountInput.requestFocus();

                } else if (memberCode != null && !memberCode.isEmpty()) {

                    if (SessionStore.isSmsPinRequired()) {
                        String pinno = smsPinInput.getText().toString();
                        // A rejected PIN shows the text in pinError, and the return leaves the
                        // form as it is, with no confirmation shown.
                        if (!isValidPin(TopupTransfer.this, pinno)) {
                            BasePage.showErrorDialog(TopupTransfer.this, pinError, R.drawable.error);
                            smsPinInput.requestFocus();
                            return;
                        }
                    }
                    if (voucherCheckBox.isChecked()) {
                        voucherFlag = "1";
                    } else {
                        voucherFlag = "0";
                    }
                    String transferMoney;
                    // Without loaded member details the user is asked to select a wallet instead
                    // of seeing the confirmation. This happens after a failed or cancelled
                    // wallet-2 transfer, or when memberCode came only from the intent.
                    if (memberLoaded) {
                        // For example, with amount 250 the lines read "MCode : <code>", "Firm :
                        // <name>", "Amount : 250.0", and the last line pairs balanceLabel with the
                        // text already in the balance view.
                        transferMoney = "Are you sure you want to transfer money?" + " " + "\n";
                        transferMoney += "MCode : " + memberCode + "\n";
                        transferMoney += "Firm : " + firmName + "\n";
                        transferMoney += "Amount : " + amount + "\n";
                        transferMoney += balanceLabel + " : " + balanceView.getText();

                        confirmDialog.setTitle(R.string.app_name);

                        confirmDialog.setIcon(R.drawable.confirmation);
                        confirmDialog.setMessage(transferMoney);
                        confirmDialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // The network is checked again when CONFIRM is pressed;
                                    // without it an error dialog appears and nothing is sent.
                                    if (isNetworkAvailable( TopupTransfer.this)) {

                                        // The request uses memberCode, amount,
                                        // selectedPaymentOption and voucherFlag as they are when
                                        // CONFIRM is pressed. onResult reads the outcome from
                                        // SessionStore and does not use its result argument.
                                        new BalanceRequest(TopupTransfer.this, new NewsListener() {
                                            @Override
                                            public void onResult(String result) {

                                                // Writing "0".equals means a null status code falls
                                                // to the error branch instead of throwing.
                                                if ("0".equals(SessionStore.getStatusCode())) {
                                                    resultDialog.setTitle(R.string.app_name);
                                                    resultDialog.setMessage(SessionStore.getStatusMessage());
                                                    resultDialog.setPositiveButton("OK",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // OK on success returns the form to its starting
                                                                    // state: pending value, firm, amount and PIN
                                                                    // cleared, wallet 1, voucher unchecked, details
                                                                    // hidden and memberLoaded false, so the next
                                                                    // transfer needs a fresh firm pick.
                                                                    SessionStore.setPendingValue("");
                                                                    firmInput.setText("");
                                                                    amountInput.setText("");
                                                                    if (SessionStore.isSmsPinRequired()) {
                                                                        smsPinInput.setText("");
                                                                    }

                                                                    selectedPaymentOption = 1;
                                                                    voucherCheckBox.setChecked(false);
                                                                    detailsLayout.setVisibility(View.GONE);

                                                                    firmInput.requestFocus();
                                                                    memberLoaded = false;
                                                                }
                                                            });

                                                    // The balance-update broadcast goes out as soon as
                                                    // success is known, before the user dismisses the
                                                    // dialog.
                                                    sendBalanceUpdateBroadcast(TopupTransfer.this);
                                                    // Not cancelable, so the form can only be reset
                                                    // through the OK button.
                                                    resultDialog.setCancelable(false);
                                                    resultDialog.show();
                                                } else {

                                                    BasePage.showErrorDialog(TopupTransfer.this, SessionStore.getStatusMessage(),
                                                            R.drawable.error);

                                                }
                                                // Runs after success and failure alike. Example: a
                                                // failed transfer on wallet 2 clears memberLoaded,
                                                // so the firm must be picked again; on wallet 1
                                                // memberLoaded survives a failure and the user can
                                                // retry at once.
                                                if (selectedPaymentOption != 1) {
                                                    memberLoaded = false;
                                                }
                                                selectedPaymentOption = 1;
                                            }
                                        }, memberCode, amount, selectedPaymentOption, voucherFlag, "", "BALANCE", "DISCOUNT", true).execute("TopupTransfer");

                                    } else {
                                        BasePage.showErrorDialog(TopupTransfer.this,
                                                getResources().getString(R.string.checkinternet),R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    // Exceptions while sending are printed and a new CrashHandler
                                    // is installed; the form and memberLoaded are left unchanged.
                                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                                    e.printStackTrace();
                                }


                            }
                        });
                        confirmDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                firmInput.requestFocus();

                                // Cancel applies the same wallet reset as a finished transfer: a
                                // wallet-2 choice is dropped together with the loaded details.
                                if (selectedPaymentOption != 1) {
                                    memberLoaded = false;
                                }
                                selectedPaymentOption = 1;
                                dialog.dismiss();
                            }

                        });
                        // Not cancelable, so the dialog can be left only through CONFIRM or
                        // CANCEL, and each of those runs its wallet reset.
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    } else {
                        BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                    }
                } else {
                    // Reached when memberCode is still empty, meaning no firm has been picked from
                    // the dropdown and no mCode extra was passed.
                    BasePage.showErrorDialog(TopupTransfer.this, "Firm Name Not Valid", R.drawable.error);
                    firmInput.requestFocus();

                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise HomePage is brought up with
        // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            MenuInflater inflater = getMenuInflater();
            // Retailer level and above get menu_rt; lower levels get only the sign-out menu.
            if (AppState.userLevel >= AppState.retailerLevel) {
                inflater.inflate(R.menu.menu_rt, menu);

            } else {

                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();


        if (menuid == R.id.action_recharge_status) {

            showLastRecharge(TopupTransfer.this);

        } else if (menuid == R.id.action_signout) {
            logout(TopupTransfer.this);
        }
        // Returns true for every item, so unhandled selections are consumed too.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the shared progress dialog here keeps one opened by a pending request from
        // staying on screen once this activity leaves the foreground.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onDone() {

    }

    /**
     * Loads the picked member for the current wallet: selectedPaymentOption 2 takes the DMR
     * balance label, and any other value takes the regular balance label. It then fetches
     * outstanding for that wallet, and the dropdown handler calls it directly with 1.
     */
    @Override
    public void onFailure(int responseCode) {

        try {
            Log.d("Selected Wallet", "" + selectedPaymentOption);
            if (selectedPaymentOption == 2) {
                balanceLabel = getResources().getString(R.string.dmr_bal);

            } else {

                balanceLabel = getResources().getString(R.string.balance);
            }
            // balanceLabel has to be set before this call, because the fetch callback copies it
            // into the details caption.
            fetchOutstanding(TopupTransfer.this, selectedPaymentOption);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks BalanceFetcher's GetMemberOutstanding call for memberCode in the given wallet. Only
     * status "0" fills and shows the details panel and sets memberLoaded; any other status shows
     * the stored message and leaves memberLoaded as it was.
     */
    private void fetchOutstanding(final Context context, int walletType) {
        if (BasePage.isNetworkAvailable(context)) {
            BalanceFetcher balanceFetcher;
            balanceFetcher = new BalanceFetcher(this, new OrdersLoadedListener() {
                @Override
                public void onOrdersLoaded(ArrayList<BalanceEntry> orders) {
                    if (SessionStore.getStatusCode().equals("0")) {
                        memberLoaded = true;
                        balanceLabelView.setText(balanceLabel);
                        nameView.setText(firmName);
                        mobileView.setText(mobileNo);
                        // Only the first returned entry is read, so the success branch needs the
                        // list to hold at least one entry.
                        balanceView.setText((orders.get(0).getBalance()));
                        mcodeView.setText(memberCode);
                        outstandingView.setText((orders.get(0).getOutstanding()));
                        detailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        BasePage.showErrorDialog(TopupTransfer.this, SessionStore.getStatusMessage(),
                                R.drawable.error);
                    }
                }
            }, memberCode, walletType,"MEMBERID","MEMBERCODE","FIRMNAME","REFILL","RECEIVED", "DEBIT" ,"OUTSTANDING");
            balanceFetcher.fetchBalance("GetMemberOutstanding");
        } else {
            // Without a network an error dialog appears, and the panel and memberLoaded are left
            // unchanged.
            BasePage.showErrorDialog(this, context.getResources().getString(R.string.checkinternet),R.drawable.error);
        }


    }


}
