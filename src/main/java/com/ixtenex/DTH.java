/*
 * Runs a DTH recharge screen. The user picks an operator, enters a customer ID, an amount and,
 * when the session asks for it, a PIN. The recharge button checks these in a fixed order, shows a
 * confirmation built from them, and on CONFIRM passes the recharge to inherited payment code. The
 * result comes back through onDone or onFailure, which turn the button back on. The operator's
 * service id, name and wallet code, set when a spinner item is chosen, feed both the recharge and
 * a customer info lookup. The lookup sends a SOAP request, takes the JSON out of the reply and
 * shows six header and value pairs in a one-column table inside a dialog.
 */
package com.ixtenex;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.google.android.material.textfield.TextInputLayout;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.ixtenex.adapter.ImageSpinnerAdapter;
import com.ixtenex.adapter.TextTableAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Most fields hold views found in onCreate. The rest hold selection and input state that the
 * spinner listener and the click handlers fill in and read later.
 */
public class DTH extends BaseActivity implements OnResultListener {
    ArrayList<ServiceInfo> operators;
    ImageSpinnerAdapter operatorAdapter;
    /**
     * Set on each recharge click from the amount field, and set to 0 when the text is not a whole
     * number.
     */
    int amount;
    /**
     * rechargeType is "0" for Topup and "1" for Scheme and is passed as the type argument of the
     * payment call. operatorName only feeds the confirmation text.
     */
    String operatorName, rechargeType;
    LinearLayout rechargeTypeLayout;
    RadioButton topupRadio, schemeRadio;

    Spinner operatorSpinner;

    EditText customerIdInput;

    EditText amountInput;

    EditText pinInput;

    TextInputLayout pinLayout;

    Button rechargeButton;

    Button infoButton;

    /**
     * One builder serves every click. Title, icon, message and both buttons are set again before
     * each show, so each dialog gets handlers for the current inputs.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * A new customerInfoDialog is created on each successful lookup, while customerInfoView and
     * customerInfoTable are made once in onCreate and reused.
     */
    private AlertDialog customerInfoDialog;
    private View customerInfoView;
    private TableFixHeaders customerInfoTable;
    String logTag = "656";
    /**
     * serviceId stays empty until an operator is chosen and is then sent as SERID in the info
     * request. serviceName comes from a string resource and picks which operators getOperators
     * loads.
     */
    String serviceId = "", serviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);

        // A CrashHandler is installed only when the current default handler is not one already, so
        // creating this screen again does not add another.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler instanceof CrashHandler) {
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle((Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_dthrecharge) + "</font>")));

        new AppDatabaseHelper(this);
        // serviceName must be set before getOperators is called a few lines below, because it
        // chooses which services are loaded.
        serviceName = getResources().getString(R.string.dthserviceid);

        topupRadio = (RadioButton) findViewById(R.id.radio0);
        schemeRadio = (RadioButton) findViewById(R.id.radio1);
        customerIdInput = (EditText) findViewById(R.id.pCustomermobile);
        amountInput = (EditText) findViewById(R.id.pAmount);
        pinInput = (EditText) findViewById(R.id.pPin);
        pinLayout = (TextInputLayout) findViewById(R.id.pin);
        operatorSpinner = (Spinner) findViewById(R.id.oprList);

        dialogBuilder = new AlertDialog.Builder(this);
        rechargeTypeLayout = (LinearLayout) findViewById(R.id.rtypeRadio);
        operators = getOperators(this, serviceName, "d", logTag);
        infoButton = (Button) findViewById(R.id.info_btn);

        if ("https://www.topupservice.example/mRechargewsa/".toLowerCase().contains("www.otherportal.example")) {
            operatorSpinner.setVisibility(View.GONE);
        }

        // The spinner gets its adapter here only if both storage permissions are already granted.
        // Otherwise request code 1 is sent, and onRequestPermissionsResult attaches the adapter
        // later, so until then operatorAdapter is null.
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!BasePage.hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            operatorAdapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "d");
            operatorSpinner.setAdapter(operatorAdapter);
        }

        try {
            // Both levels are copied into AppState only when both session values are non-empty. A
            // non-numeric value leaves the earlier AppState levels in place and is logged to
            // Crashlytics. These levels choose the menu and whether payment options are offered.
            if (!(SessionStore.getMemberType().equalsIgnoreCase("")) && !(SessionStore.getRetailerLevel().equalsIgnoreCase(""))) {
                AppState.memberLevel = Integer.parseInt(SessionStore.getMemberType());
                AppState.minimumLevel = Integer.parseInt(SessionStore.getRetailerLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        // The same session flag decides three things: whether the PIN field shows, whether the
        // click checks the PIN, and whether onDone clears it.
        if (SessionStore.isSmsPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinInput.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinInput.setVisibility(View.GONE);
        }

        // The Topup and Scheme choice is shown only in debugMode. Outside it the click always uses
        // type "0", Topup.
        if (debugMode) {
            rechargeTypeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeTypeLayout.setVisibility(View.GONE);
        }
        rechargeButton = (Button) findViewById(R.id.button4);

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The selected item's SMS code goes into the inherited currentWalletName, which is
                // the last argument of both payment calls. The click checks treat position 0 as no
                // operator chosen.
                ServiceInfo business = operatorAdapter.getItem(position);
                currentWalletName = business.getSmsCode();
                operatorName = business.getServiceName();
                serviceId = business.getServiceId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The amount is parsed only when the field is non-empty. An empty field keeps the
                // previous amount, but the empty check below stops the click anyway. Text that is
                // not a whole number counts as 0, which the amount check below rejects.
                if (amountInput.getText().toString().length() != 0) {
                    try {
                        amount = Integer.parseInt(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // The checks run in this order: operator, customer ID, empty amount, positive
                // amount, then PIN. The first failure shows its message, focuses the field where
                // there is one, and returns before the button is disabled. For example, amount
                // "abc" parses to 0 and gets the plsentercrectamnt message.
                if (operatorSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    return;
                } else if (customerIdInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsentercustid), R.drawable.error);
                    customerIdInput.requestFocus();
                    return;
                } else if (amountInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else if (amount <= 0) {
                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                }
                if (SessionStore.isSmsPinRequired()) {
                    if (!isValidPin(DTH.this, pinInput.getText().toString())) {
                        BasePage.showErrorDialog(DTH.this, pinError, R.drawable.error);
                        pinInput.requestFocus();
                        return;
                    }
                }
                // The button stays unclickable from here until CANCEL, onDone or onFailure turns
                // it back on. This keeps a second recharge from starting while one is pending.
                rechargeButton.setClickable(false);

                String strtype = null;
                // In debugMode, if neither radio is checked, strtype stays null and rechargeType
                // keeps its value from the last click.
                if (debugMode) {
                    if (topupRadio.isChecked()) {
                        rechargeType = "0";
                        strtype = "Topup";
                    }
                    if (schemeRadio.isChecked()) {
                        rechargeType = "1";
                        strtype = "Scheme";
                    }
                } else {
                    rechargeType = "0";
                    strtype = "Topup";
                }

                try {
                    // pendingToken is an inherited field that holds the confirmation text. For
                    // operator X, Topup, customer 123 and amount 250 it reads "Operator : X",
                    // "Type : Topup", "Customer ID : 123", "Amount : 250" on four lines.
                    pendingToken = "Operator : " + operatorName + "\nType : " +
                            strtype + "\nCustomer ID : " + customerIdInput.getText().toString()
                            + "\nAmount : " + amountInput.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(e);
                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    rechargeButton.setClickable(true);
                }
                dialogBuilder.setTitle(R.string.app_name);
                dialogBuilder.setIcon(R.drawable.confirmation);
                dialogBuilder.setMessage(pendingToken);

                dialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final AlertDialog dialog2 = (AlertDialog) dialog;
                        // The positive button is disabled before the dismiss, so a second tap
                        // cannot start another payment.
                        Button positiveButton = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setClickable(false);
                        dialog.dismiss();
                        // Payment options are offered only when memberLevel is strictly above
                        // minimumLevel and the session flag is "1". For example, levels 3 and 2
                        // with flag "1" go to showPaymentOptions, and equal levels go to
                        // verifyWalletBalance. The amount is parsed again as a double from the
                        // field, so "250" becomes 250.0.
                        if (AppState.memberLevel > AppState.minimumLevel && (SessionStore.getPaymentOptionFlag().equals("1"))) {
                            showPaymentOptions(DTH.this, customerIdInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), rechargeType, "DTHRecharge", currentWalletName);
                        } else {
                            verifyWalletBalance(DTH.this, customerIdInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), rechargeType, "DTHRecharge", currentWalletName);
                        }
                    }
                });

                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        rechargeButton.setClickable(true);
                        dialog.dismiss();
                    }
                });

                // Because the dialog cannot be cancelled, only CONFIRM or CANCEL can close it.
                // Each of these leads to the button being turned back on, either directly or
                // through the result callbacks.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();

            }
        });
        try {
            // The info view is inflated once, and its table starts with an empty adapter that each
            // successful lookup replaces. If anything here throws, it is only printed, and the
            // info views stay unset.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customerInfoView = inflater.inflate(R.layout.dth_customer_info, null);
            final Button cancelButton = customerInfoView.findViewById(R.id.bottomDialog_cancel);
            customerInfoTable = (TableFixHeaders) customerInfoView.findViewById(R.id.earning_table);
            customerInfoTable.setAdapter(new ResultTableAdapter(this, new ArrayList<InfoRow>()));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // customerInfoDialog is the dialog made by the latest successful lookup. The
                    // cancel button inside the reused view closes it.
                    customerInfoDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoButton.setOnClickListener(new DTH.InfoButtonListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppState.memberLevel < AppState.minimumLevel) {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here still return true, so the event stops here.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signout:
                logout(DTH.this);
                break;
            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing removes any progress dialog. A lookup still in flight later calls dismiss again
        // and then shows its result dialog.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request made in onCreate. Only the first grant result, for
            // WRITE_EXTERNAL_STORAGE, is checked.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        operatorAdapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "d");
                        operatorSpinner.setAdapter(operatorAdapter);
                    } catch (Exception e) {
                        BasePage.showErrorDialog(this, (logTag + " - " + getResources().getString(R.string.error_occured)), R.drawable.error);
                        e.printStackTrace();
                    }
                } else {
                    BasePage.showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onBackPressed() {
        // The inherited drawerLayout may be null. When it is, or the drawer is closed, back goes
        // to HomePage with CLEAR_TOP and this screen finishes.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent returnIntent = new Intent(DTH.this, HomePage.class);
            finish();
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returnIntent);
        }

    }

    @Override
    public void onDone() {
        // After a completed recharge the screen resets. Setting the same adapter again moves the
        // spinner back to its first position, which the checks treat as no operator, and the
        // inputs are cleared for the next entry.
        rechargeButton.setClickable(true);
        refreshBalance();
        operatorSpinner.setAdapter(operatorAdapter);
        customerIdInput.setText("");
        amountInput.setText("");
        if (SessionStore.isSmsPinRequired()) {
            pinInput.setText("");
        }
        customerIdInput.requestFocus();
    }

    @Override
    public void onFailure(int resultCode) {
        // On failure only the button is turned back on. The inputs stay as they were so the user
        // can retry.
        rechargeButton.setClickable(true);
    }

    /**
     * Checks the operator first and then the customer ID. When there is no network nothing happens
     * here. fetchDthInfo runs the same checks again, in the opposite order, with its own messages.
     */
    class InfoButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (operatorSpinner.getSelectedItemPosition() <= 0) {
                BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else if (customerIdInput.getText().toString().length() == 0) {
                BasePage.showErrorDialog(DTH.this, "Please Enter Customer Number", R.drawable.error);
                customerIdInput.requestFocus();
            } else {
                if (BasePage.isNetworkAvailable(DTH.this)) {
                    fetchDthInfo();
                }
            }

        }
    }

    // Requests the DTH customer details and shows them in a bottom dialog.
    private void fetchDthInfo() {
        try {
            if (customerIdInput.getText().toString().length() == 0) {
                customerIdInput.requestFocus();
                BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else if (operatorSpinner.getSelectedItemPosition() <= 0) {
                BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else {
                // This repeats the network check from the caller, and shows the checkinternet
                // message when offline.
                if (BasePage.isNetworkAvailable(DTH.this)) {
                    BasePage.showProgressDialog(DTH.this);

                    String DTHInfoUrl = "https://www.topupservice.example/mRechargewsa/OtherService.asmx";

                    String SOAP_ACTION = "GetDTHInfo_Dynamic";
                    String METHOD_NAME = "GetDTHInfo_Dynamic";
                    String REQTYPE = "GDID";

                    // The request carries type GDID, the session mobile number and SMS password
                    // (both trimmed), the selected serviceId, and the customer ID as MOBILE.
                    // buildSoapEnvelope then wraps it for METHOD_NAME.
                    String xml = "<MRREQ><REQTYPE>" + REQTYPE + "</REQTYPE>" +
                            "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                            "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                            "<SERID>" + serviceId + "</SERID>" +
                            "<MOBILE>" + customerIdInput.getText().toString() + "</MOBILE></MRREQ>";
                    xml = buildSoapEnvelope(xml, METHOD_NAME);

                    String regex = "\"[^0-9].\"";
                    Pattern pattern = Pattern.compile(regex);

                    // The XML goes as the raw body, using the platform default charset for
                    // getBytes. The tag is the SOAP action name, and the request runs at high
                    // priority.
                    ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(DTHInfoUrl);
                    requestBuilder.setContentType("application/soap+xml");
                    requestBuilder.addByteBody(xml.getBytes());
                    requestBuilder.setTag(SOAP_ACTION);
                    requestBuilder.setPriority(Priority.HIGH);

                    requestBuilder.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is text with a JSON object inside it. Everything from the
                            // first '{' to the last '}' is parsed. For example,
                            // "<r>{"MRRESP":{…}}</r>" becomes "{"MRRESP":{…}}". A reply with no
                            // braces makes substring throw, and the catch shows error_occured.
                            if (!response.isEmpty()) {
                                try {
                                    ArrayList<InfoRow> rows = new ArrayList<>();
                                    String responseArr = response.substring(response.indexOf("{"), ((response.lastIndexOf("}")) + 1));
                                    JSONObject mObject = new JSONObject(responseArr);
                                    JSONObject mainObject = mObject.getJSONObject("MRRESP");

                                    // STCODE 0 means success, and STMSG is then an object with AMT
                                    // and F1 to F6. Any other code shows STMSG as the error text.
                                    // AMT is written into the amount field ahead of a recharge.
                                    if (mainObject.getInt("STCODE") == 0) {
                                        JSONObject element = mainObject.getJSONObject("STMSG");
                                        amountInput.setText(element.getString("AMT"));

                                        String info_details = element.getString("F1") + "\n" + element.getString("F2")
                                                + "\n" + element.getString("F3") + "\n" + element.getString("F4")
                                                + "\n" + element.getString("F5") + "\n" + element.getString("F6");

                                        InfoRow row1 = new InfoRow();
                                        // Each field has the form "header : value". The header is
                                        // the part before " : " and the value is the part after
                                        // it. For F1, "Name : John" splits on ":" into "Name " and
                                        // " John", whose length 5 is over 1, so the value is
                                        // "John". For "Name : ", the part " " has length 1, so the
                                        // value is empty.
                                        row1.setHeader((element.getString("F1").split(" : ")[0]));
                                        if (((((element.getString("F1")).split(":")))[1].length()) > 1) {
                                            row1.setValue(((((element.getString("F1")).split(" : ")))[1]));
                                        } else {
                                            row1.setValue("");
                                        }
                                        rows.add(row1);

                                        InfoRow row2 = new InfoRow();
                                        row2.setHeader((element.getString("F2").split(" : ")[0]));
                                        // For F2 and F3 a value that is a single space counts as
                                        // empty. For example, "Plan : " splits on ":" into "Plan "
                                        // and " ", so the value is "".
                                        if (((((element.getString("F2")).split(":")))[1].equals(" "))) {
                                            row2.setValue("");
                                        } else {
                                            row2.setValue(((((element.getString("F2")).split(" : ")))[1]));
                                        }
                                        rows.add(row2);

                                        InfoRow row3 = new InfoRow();
                                        row3.setHeader((element.getString("F3").split(" : ")[0]));
                                        if (((((element.getString("F3")).split(":")))[1].equals(" ")))
                                            row3.setValue("");
                                        else {
                                            row3.setValue(((((element.getString("F3")).split(" : ")))[1]));
                                        }
                                        rows.add(row3);

                                        InfoRow row4 = new InfoRow();
                                        row4.setHeader((element.getString("F4").split(" : ")[0]));
                                        // For F4 to F6 a value exists only when splitting on " : "
                                        // gives more than one part. For example, "Due Date : "
                                        // loses its trailing empty part, gives one element, and so
                                        // gets an empty value. Only the text after the first " : "
                                        // is kept.
                                        if (element.getString("F4").split((" : ")).length > 1) {
                                            row4.setValue(((((element.getString("F4")).split(" : ")))[1]));
                                        } else {
                                            row4.setValue("");
                                        }
                                        rows.add(row4);

                                        InfoRow row5 = new InfoRow();
                                        row5.setHeader(element.getString("F5").split((" : "))[0]);
                                        if (element.getString("F5").split((" : ")).length > 1) {
                                            row5.setValue(((((element.getString("F5")).split(" : ")))[1]));
                                        } else {
                                            row5.setValue("");
                                        }
                                        rows.add(row5);

                                        InfoRow row6 = new InfoRow();
                                        row6.setHeader((element.getString("F6").split(" : ")[0]));
                                        if (element.getString("F6").split((" : ")).length > 1)
                                            row6.setValue(((((element.getString("F6")).split(" : ")))[1]));
                                        else
                                            row6.setValue("");
                                        rows.add(row6);

                                        // A fresh adapter replaces the empty placeholder set in
                                        // onCreate. The same inflated customerInfoView is handed
                                        // to every new dialog, once taken out of the last one.
                                        customerInfoTable.setAdapter(new ResultTableAdapter(DTH.this, rows));
                                        if (customerInfoView.getParent() != null)
                                            ((android.view.ViewGroup) customerInfoView.getParent()).removeView(customerInfoView);
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(DTH.this);
                                        dialog.setTitle("Customer Info");
                                        dialog.setIcon(R.drawable.icon);
                                        dialog.setCancelable(false);
                                        dialog.setView(customerInfoView);
                                        customerInfoDialog = dialog.create();
                                        customerInfoDialog.show();
                                    } else {
                                        BasePage.showErrorDialog(DTH.this, mainObject.getString("STMSG"), R.drawable.error);
                                    }
                                    // The progress dialog is removed after both the success and
                                    // the STCODE error branches.
                                    BasePage.dismissProgressDialog();

                                } catch (Exception e) {
                                    BasePage.dismissProgressDialog();
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A non-zero code means the server answered, so the code, body and
                            // detail are all logged. A zero code logs only the detail.
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(logTag, error.getErrorDetail());
                            }

                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }
                    });
                } else {
                    BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one table line. Header and value stay null until they are set.
     */
    class InfoRow {
        private String header, value;

        public InfoRow() {
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Shows InfoRow values in one column for TableFixHeaders. That library uses row -1 for the top
     * header row and column -1 for the left header column. So each row's header appears in the
     * left column and its value in column 0. The width and height come from fixed dimension
     * resources.
     */
    public class ResultTableAdapter extends TextTableAdapter {

        private final int rowHeight;
        private final int columnWidth;
        private ArrayList<InfoRow> rows;


        ResultTableAdapter(Context context, ArrayList<InfoRow> rows) {
            super(context);

            Resources res = context.getResources();
            columnWidth = res.getDimensionPixelSize(R.dimen._90sdp);
            rowHeight = res.getDimensionPixelSize(R.dimen._50sdp);

            this.rows = rows;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public int getWidth(int column) {
            return columnWidth;
        }

        @Override
        public int getHeight(int row) {
            // The top header row has height 0, so only the left header column shows labels.
            if (row == -1) return 0;
            return rowHeight;
        }

        @Override
        public String getCellText(int row, int column) {
            // With no rows every cell is empty. This covers header cells the table may still ask
            // for before a lookup succeeds.
            if (rows.size() == 0) {
                return "";
            }
            if (row == -1) return "";
            if (column == -1) return rows.get(row).getHeader();
            else if (column == 0) {
                // Appending "" turns a null value into the text "null".
                return rows.get(row).getValue() + "";
            } else {
                return "N/A";
            }
        }

        @Override
        public int getCellLayout(final int row, final int column) {
            final int layoutResource;
            // getItemViewType returns only 0 or 1, so the exception is reached only if that method
            // is changed to return something else.
            switch (getItemViewType(row, column)) {
                case 0:
                    layoutResource = R.layout.item_table1_header;
                    break;
                case 1:
                    layoutResource = R.layout.item_table1;
                    break;
                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
            return layoutResource;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two types that getItemViewType returns.
            return 2;
        }

        @Override
        public int getItemViewType(final int row, final int column) {
            // Only the top header row, row -1, uses the header layout. Left header cells on data
            // rows (column -1, row 0 or more) get type 1 and the plain item layout.
            if (row < 0) {
                return 0;
            } else {
                return 1;
            }
        }


    }
}
