/*
 * Lets a member send a wallet top-up request. Payment modes come from the local payment mode
 * table, or from the server when that table is empty. Choosing a mode past the second item shows a
 * bank list, fetched by a SOAP call, and a proof upload area. Submitting validates the form and
 * resolves the mode ID through the shared BasePage.paymentModeMap. It then either shows a wallet
 * choice through showWalletSelection or opens the confirmation dialog in onFailure, whose Confirm
 * button calls submitRequest. A picked proof file is stored as base64 in static fields that are
 * read when the request is sent.
 */
package com.ixtenex;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.MrRequestBuilder;
import com.norvalia.data.BankDetail;
import com.norvalia.model.SessionStore;
import com.norvalia.image.ImagePicker;
import com.norvalia.listener.CodeListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.listener.PaymentModesLoadedListener;
import com.norvalia.request.PaymentModeRequest;
import com.norvalia.request.TaskRequest;
import com.ixtenex.adapter.FilterableStringAdapter;
import com.ixtenex.adapter.SpinnerListAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupRequest extends BaseActivity implements OnResultListener, CodeListener {
    /**
     * pickRequestCode serves as the request code for both the PDF picker and the storage
     * permission request, so onRequestPermissionsResult checks the same literal 632.
     * selectedModeId starts at 1 and is replaced by the mapped ID on each submit.
     */
    int pickRequestCode = 632, modeId, bankId = 0, amount, selectedModeId = 1;
    EditText amountInput, remarksInput, refNoInput;
    Button submitButton;
    AppDatabaseHelper dbHelper3;
    RadioButton parentRadio, adminRadio;
    LinearLayout uploadLayout, radioGroup;
    boolean bankSectionShown;
    ImageView receiptImage;
    TextView proofText;
    Intent proofIntent;
    ArrayList<String> paymentModes;
    ArrayList<BankDetail> banks;
    TextView bankLabel;
    static SpinnerListAdapter bankAdapter;
    static FilterableStringAdapter paymentModeAdapter;
    Spinner paymentSpinner, bankSpinner;
    Cursor modeCursor = null;
    /**
     * requestPersonId and requestTo default to the parent target, matching the radio that is
     * forced on for members above type 1; the radio listeners keep the ID and the label in step.
     */
    String paymentMode, requestPersonId = "1", requestTo = "Parent", accountNo = "", walletType;
    /**
     * These proof fields are static, so they belong to the class rather than one screen instance.
     * They are cleared whenever the bank section is hidden or a request succeeds, and
     * submitRequest reads them as they stand at send time.
     */
    static String proofData, proofPath, proofType;

    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the back press first; only a second press leaves the
        // screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent i = new Intent(TopupRequest.this, HomePage.class);
            // CLEAR_TOP reuses an existing HomePage in the task and drops whatever sits above it,
            // so going back does not stack another home screen.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the helpers below run, because they all look up views by
        // ID; the listener setup in turn needs the views bound by initTopupViews.
        setContentView(R.layout.topup_request);
        bindInits();
        setToolbarTitle();
        initTopupViews();
        setSpinnerListeners();
        setRadioListeners();
        setListeners();
    }

    private void bindInits() {
        // The instanceof check installs the crash handler once per process rather than replacing
        // it each time this screen opens.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupRequest.this));
        }
    }

    private void setToolbarTitle() {
        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag so that it renders white on the status bar
        // colour set just above.
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.topuprequest) + "</font>"));
    }

    private void initTopupViews() {

        // Resets the shared wallet choice to the regular wallet (option 1) each time the screen is
        // built.
        BaseActivity.selectedPaymentOption = 1;
        dbHelper3 = new AppDatabaseHelper(this);

        paymentModes = new ArrayList<>();
        banks = new ArrayList<>();
        paymentSpinner = (Spinner) findViewById(R.id.paymentOption);
        bankSpinner = (Spinner) findViewById(R.id.bankOption);
        amountInput = (EditText) findViewById(R.id.amount);
        remarksInput = (EditText) findViewById(R.id.remarks);
        submitButton = (Button) findViewById(R.id.buttonSubmit);
        bankLabel = (TextView) findViewById(R.id.txtbankOption);
        parentRadio = (RadioButton) findViewById(R.id.rd_parent);
        adminRadio = (RadioButton) findViewById(R.id.rd_admin);
        uploadLayout = (LinearLayout) findViewById(R.id.upload_layout);
        radioGroup = (LinearLayout) findViewById(R.id.radioGroup);
        receiptImage = (ImageView) findViewById(R.id.receipt_image);
        proofText = (TextView) findViewById(R.id.txt_proof1);
        refNoInput = (EditText) findViewById(R.id.RefNo);

        // The local payment mode table is the preferred source, because only rows read from it
        // fill the name-to-ID map that submit relies on.
        modeCursor = dbHelper3.selectAllRows(AppDatabaseHelper.paymentModeTableName);

        if ((modeCursor != null) && (modeCursor.getCount() > 0)) {

            // A fresh map replaces any earlier one, so the map always mirrors the table as read on
            // this screen's creation.
            BasePage.paymentModeMap = new HashMap<String, Integer>();

            // moveToFirst is needed before the do-while loop because a new cursor sits before the
            // first row; the count check above guarantees at least one row.
            modeCursor.moveToFirst();
            do {

                modeId = modeCursor.getInt(modeCursor.getColumnIndex("ID"));
                paymentMode = modeCursor.getString(modeCursor.getColumnIndex("PaymentMode"));

                paymentModes.add(paymentMode);
                BasePage.paymentModeMap.put(paymentMode, modeId);

            } while (modeCursor.moveToNext());
        } else {
            // With no cursor or an empty table, the list stays empty for now and the spinner is
            // refilled when the server reply reaches loadPaymentModes.
            loadPaymentModes();
        }

        paymentModeAdapter = new FilterableStringAdapter(TopupRequest.this, R.layout.listview_raw, R.id.desc, paymentModes);
        paymentSpinner.setAdapter(paymentModeAdapter);

        // The bank controls start hidden; they appear only once a payment mode beyond the second
        // item is chosen.
        bankLabel.setVisibility(View.GONE);
        bankSpinner.setVisibility(View.GONE);
    }

    private void setSpinnerListeners() {
        receiptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] chars = {"PDF", "Image"};
                // Both the image and the text view open the same PDF-or-image choice, whose result
                // comes back through onCodeReceived.
                BasePage.showSingleChoiceDialog(TopupRequest.this, chars);
            }
        });

        proofText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] chars = {"PDF", "Image"};
                BasePage.showSingleChoiceDialog(TopupRequest.this, chars);
            }
        });

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 hide the bank section, and position 2 or above shows it. For
                // example, position 1 is accepted on submit with no bank, position 3 demands a
                // bank, and position 0 is refused by the submit check.
                if (position > 1) {
                    bankSectionShown = true;
                    bankLabel.setVisibility(View.VISIBLE);
                    bankSpinner.setVisibility(View.VISIBLE);
                    uploadLayout.setVisibility(View.VISIBLE);
                    //same method call for load bank api based on person type id
                    loadBankList(adminRadio.isChecked() ? 3 : 2);
                } else {
                    bankSectionShown = false;
                    bankLabel.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    uploadLayout.setVisibility(View.GONE);
                    // Hiding the section also discards any picked proof and the loaded banks, so a
                    // proof cannot be sent with a mode that has no upload area.
                    proofPath = "";
                    proofData = "";
                    proofType = "";
                    banks.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setRadioListeners() {
        adminRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked radio acts; the unchecked one also fires with isChecked
                // false and is ignored. The bank list is reloaded only while it is visible, since
                // the banks differ by target.
                if (isChecked) {
                    requestPersonId = "2";
                    requestTo = "Admin";
                    if (bankSectionShown) {
                        loadBankList(3); // request person type id admin
                    }
                }
            }
        });

        parentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requestPersonId = "1";
                    requestTo = "Parent";
                    if (bankSectionShown) {
                        loadBankList(2);   // request person type id parent
                    }
                }
            }
        });

        // Members above type 1 cannot choose an admin target. The group is hidden and the parent
        // radio is forced on. Its listener is already attached, so it sets the same values, and
        // bankSectionShown is still false at this point, so no bank load starts.
        if (Integer.parseInt(SessionStore.getMemberType()) > 1) {
            radioGroup.setVisibility(View.GONE);
            requestPersonId = "1";
            requestTo = "Parent";
            parentRadio.setChecked(true);
        }
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SelectedPayment;

                // check validation

                if (amountInput.getText().toString().length() != 0) {
                    // Text that is not a whole number counts as 0, which the amount check rejects.
                    try {
                        // When the field is empty, amount keeps its earlier value, but the
                        // empty-text check below rejects that case before amount is used. For
                        // example, "100" gives 100 and passes, while "abc" or "0" give 0 and fail
                        // the amount check.
                        amount = Integer.parseInt(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // Checks run in a fixed order and stop at the first failure, focusing the
                // offending field: payment mode, amount text, amount value, remarks, request
                // person, then bank.
                if (paymentSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.plsselectpaymethod), R.drawable.error);
                    paymentSpinner.requestFocus();
                    return;
                } else if (amountInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else if (amount <= 0) {
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else if (remarksInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(TopupRequest.this, "Please Enter Remarks", R.drawable.error);
                    remarksInput.requestFocus();
                    return;
                } else if (!adminRadio.isChecked() && !parentRadio.isChecked()) {
                    BasePage.showErrorDialog(TopupRequest.this, "Please Select Request Person", R.drawable.error);
                    return;
                } else {
                    // The bank spinner's visibility decides whether a bank is required, so the
                    // bank checks follow the payment mode choice.
                    if (bankSpinner.getVisibility() == View.VISIBLE) {
                        if (bankSpinner.getSelectedItemPosition() <= 0) {
                            BasePage.showErrorDialog(TopupRequest.this, "Please Select Bank", R.drawable.error);
                            bankSpinner.requestFocus();
                            return;
                        } else {
                            // The spinner position indexes the banks list directly, so the adapter
                            // and the list must hold the same entries in the same order. Position
                            // 0 is refused above, so index 0 of banks is never sent.
                            BankDetail bank = banks.get(bankSpinner.getSelectedItemPosition());
                            // bankId and accountNo keep their previous values when no bank is
                            // shown, and those values are sent as they are.
                            bankId = Integer.parseInt(bank.getBankId());
                            accountNo = bank.getAccountNo();
                        }
                    }
                }


                SelectedPayment = paymentSpinner.getSelectedItem().toString();
                // The map is filled only from the local payment mode table, so labels that come
                // only from loadPaymentModes have no entry here and the request is refused with
                // an error.
                Integer mappedModeId = BasePage.paymentModeMap == null ? null : BasePage.paymentModeMap.get(SelectedPayment);
                if (mappedModeId == null) {
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    return;
                }
                selectedModeId = mappedModeId;

                try {
                    // A wallet type of 2 lets the member choose between the regular and DMR
                    // wallets; any other type goes straight to the confirmation dialog with the
                    // regular wallet set as option 1.
                    if (SessionStore.getWalletType() == 2) {
                        CharSequence[] chars = {"Regular Wallet", "DMR Wallet"};
                        showWalletSelection(TopupRequest.this, chars);

                    } else {
                        BaseActivity.selectedPaymentOption = 1;
                        onFailure(1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int id;
        // Members at or above the retailer level get the menu with the recharge status entry, and
        // others get only the sign-out menu.
        if (AppState.userLevel >= AppState.retailerLevel) {
            id = R.menu.menu_rt;
        } else {
            id = R.menu.menu_signout;
        }
        getMenuInflater().inflate(id, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signout:
                logout(TopupRequest.this);
                break;
            case R.id.action_recharge_status:
                showLastRecharge(TopupRequest.this);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the progress dialog here stops it from outliving the screen when a bank list
        // request is still pending as the user leaves.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 632 is the same value as pickRequestCode. Granting the permission resumes the PDF
            // load with the intent saved in onActivityResult.
            case 632: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        loadProofFile();
                    } catch (Exception ex) {
                        BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        ex.printStackTrace();
                    }

                } else {
                    BasePage.showErrorDialog(TopupRequest.this, "Permission Compulsary", R.drawable.error);
                }
            }
        }
    }

    @Override
    public void onDone() {

    }

    private void loadProofFile() {
        try {
            proofText.setVisibility(View.VISIBLE);
            receiptImage.setVisibility(View.GONE);
            // Reads the picked document through its resolved file path and encodes it to base64,
            // which is why the storage read permission is needed first. Any failure lands in the
            // catch block, which logs it and shows a generic error.
            proofData = decodeFileToBase64(getRealPath(proofIntent.getData(), TopupRequest.this));
            proofPath = getFileName(proofIntent.getData(), TopupRequest.this);
            // Only the PDF picker calls this method, so the type is fixed to "pdf"; the image path
            // sets "jpeg" in onActivityResult.
            proofType = "pdf";
            proofText.setText(proofPath);

        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
            BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    private void submitRequest(Context ctx, int mode) {
        if (BasePage.isNetworkAvailable(ctx)) {
            NewsListener listener = new NewsListener() {
                @Override
                public void onResult(String message) {

                    // The server outcome is read from the shared session status, which TaskRequest
                    // is expected to fill before this callback runs. "0" means success, and any
                    // other code shows the server's message.
                    if (SessionStore.getStatusCode().equals("0")) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(TopupRequest.this);
                        builder1.setTitle(R.string.app_name);
                        builder1.setMessage(SessionStore.getStatusMessage());
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Setting the adapter again returns the payment spinner to its
                                // first item; the rest of the OK handler clears the inputs and
                                // proof so the next request starts empty.
                                paymentSpinner.setAdapter(paymentModeAdapter);
                                amountInput.setText("");
                                remarksInput.setText("");
                                refNoInput.setText("");

                                bankLabel.setVisibility(View.VISIBLE);
                                bankSpinner.setVisibility(View.GONE);
                                selectedPaymentOption = 1;
                                parentRadio.setChecked(true);
                                amountInput.requestFocus();
                                bankSectionShown = false;

                                proofPath = "";
                                proofData = "";
                                proofType = "";
                                uploadLayout.setVisibility(View.GONE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                } else receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));

                                dialog.dismiss();
                            }
                        });

                        builder1.show();
                    } else {
                        BasePage.showErrorDialog(TopupRequest.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                    // The wallet choice falls back to the regular wallet after every result,
                    // success or failure.
                    selectedPaymentOption = 1;
                }
            };

            // The request sends the mode ID as text, and mode is the wallet option chosen for this
            // request. It also sends the target person ID, the selected bank's ID and account
            // number, and the proof name, type and base64 data.
            new TaskRequest(TopupRequest.this, listener, "" + selectedModeId, amountInput.getText().toString(), "" + bankId, remarksInput.getText().toString(), "" + mode, requestPersonId, accountNo, proofPath, proofType,
                    proofData, refNoInput.getText().toString(), "", "", "").requestTask("TopupRequest");
        } else {
            BasePage.showErrorDialog(ctx, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    private void loadBankList(int type) {
        try {

            BasePage.showProgressDialog(TopupRequest.this);

            // The bank list call wraps a "GBL" type-code request in a SOAP envelope for the
            // GetBankList operation. type is 3 for an admin target and 2 for a parent target.
            final String envelopeBankList = buildSoapEnvelope(MrRequestBuilder.buildTypeCodeRequest("GBL", type), "GetBankList");

            StringRequest bankListRequest = new StringRequest(Request.Method.POST,
                    "https://www.rechargehub.example/mRechargewsa/service.asmx", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("TopupRequest", response);
                    // Cancels any other bank list request still queued under the same tag, so an
                    // older reply from a quick radio toggle does not overwrite the list.
                    AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                    String jsonData;
                    int i, startIndex, endIndex;
                    Object stmsg;

                    try {

                        // The SOAP reply carries JSON text inside XML, so the JSON is cut from the
                        // first "{" to the last "}". A reply with no braces makes substring throw,
                        // and the generic catch below reports it.
                        startIndex = response.indexOf("{");
                        endIndex = response.lastIndexOf("}");
                        jsonData = response.substring(startIndex, endIndex + 1);
                        JSONObject jobj = new JSONObject(jsonData);
                        Log.d("jsonObject", "" + jobj);

                        jobj = jobj.getJSONObject("MRRESP");
                        SessionStore.setStatusCode(jobj.getString("STCODE"));
                        if (SessionStore.getStatusCode().equals("0")) {
                            banks.clear();
                            JSONArray arr;
                            JSONObject obj;
                            // A new list replaces the old one, so the adapter below and the
                            // position lookup in submit both see only this reply's banks.
                            banks = new ArrayList<BankDetail>();
                            stmsg = jobj.get("STMSG");
                            // STMSG may hold an array of banks, a single bank object, or plain
                            // text. Text means no banks were added, and it is kept as the status
                            // message.
                            if (stmsg instanceof JSONArray) {
                                arr = jobj.getJSONArray("STMSG");
                                for (i = 0; i < arr.length(); i++) {
                                    obj = arr.getJSONObject(i);
                                    BankDetail bnk = new BankDetail();
                                    bnk.setBankId(obj.getString("BANKID"));
                                    bnk.setBankName(obj.getString("BANKNAME"));
                                    bnk.setAccountNo(obj.getString("ACNO"));
                                    banks.add(bnk);
                                }
                            } else if (stmsg instanceof JSONObject) {
                                obj = jobj.getJSONObject("STMSG");
                                BankDetail bnk = new BankDetail();
                                bnk.setBankId(obj.getString("BANKID"));
                                bnk.setBankName(obj.getString("BANKNAME"));
                                bnk.setAccountNo(obj.getString("ACNO"));

                                banks.add(bnk);
                            } else {
                                SessionStore.setStatusMessage(jobj.getString("STMSG"));
                            }

                            if (banks != null) {
                                // The adapter is rebuilt even when the list is empty, which clears
                                // any banks shown from an earlier target.
                                bankAdapter = new SpinnerListAdapter(TopupRequest.this, R.layout.listview_raw, banks);
                                bankSpinner.setAdapter(bankAdapter);
                            }


                            BasePage.dismissProgressDialog();
                        } else {
                            SessionStore.setStatusMessage(jobj.getString("STMSG"));
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(TopupRequest.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }

                    } catch (JSONException js) {
                        BasePage.dismissProgressDialog();
                        js.printStackTrace();
                        BasePage.showErrorDialog(TopupRequest.this, "TopupRequest  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        com.crashlytics.android.Crashlytics.logException(js);
                    } catch (Exception ex) {
                        BasePage.dismissProgressDialog();
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                        BasePage.showErrorDialog(TopupRequest.this, "TopupRequest  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TopupRequest", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // Network failures and timeouts end here; the progress dialog is dismissed
                    // before the error is shown so the two do not overlap.
                    BasePage.showErrorDialog(TopupRequest.this, getVolleyErrorMessage(TopupRequest.this, "TopupRequest", error), R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // The body is the raw envelope, encoded with the platform default charset
                    // because getBytes is called without arguments.
                    return envelopeBankList.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // One retry after the configured timeout, using Volley's default backoff multiplier.
            bankListRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueueWithTag(bankListRequest, "BankList_Req");

        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    void loadPaymentModes() {

        try {
            PaymentModesLoadedListener listener = new PaymentModesLoadedListener() {
                @Override
                public void onPaymentModesLoaded(ArrayList<String> arrData) {

                    // The server list replaces the local one, and a new adapter is needed because
                    // the old adapter holds the previous list.
                    paymentModes = arrData;
                    paymentModeAdapter = new FilterableStringAdapter(TopupRequest.this, R.layout.listview_raw, R.id.desc, paymentModes);
                    paymentSpinner.setAdapter(paymentModeAdapter);
                }
            };
            // Asks for the ID and NAME columns of the GetPaymentMode reply; the result comes back
            // on onPaymentModesLoaded above.
            PaymentModeRequest request = new PaymentModeRequest(TopupRequest.this, listener, "ID", "NAME", true);
            request.load("GetPaymentMode");
        } catch (Exception ex) {
            ex.printStackTrace();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupRequest.this));
        }
    }


    /*  Listener Callbacks Start  */

    @Override
    public void onCodeReceived(int code) {

        // Code 0 opens a document picker limited to openable PDFs, and any other code opens the
        // image picker. Both results come back through onActivityResult under different request
        // codes.
        if (code == 0) {
            try {
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("application/pdf");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, pickRequestCode);
            } catch (ActivityNotFoundException ex) {
                try {
                    ex.printStackTrace();
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    com.crashlytics.android.Crashlytics.logException(ex);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            } catch (Exception ex2) {
                try {
                    ex2.printStackTrace();
                    BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    com.crashlytics.android.Crashlytics.logException(ex2);
                } catch (Exception ex3) {
                    ex3.printStackTrace();

                }

            }
        } else {
            try {
                ImagePicker.pickImage(TopupRequest.this, AppState.imagePickCode);
            } catch (Exception ex2) {

                ex2.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int modeId) {
        try {
            String msg;
            // The balance may hold two wallets separated by "|". For example, "500|200" shows 200
            // for the DMR option and 500 for the regular one. Without "|", indexOf gives -1, so
            // the DMR branch keeps the whole string.
            String topupAmount = SessionStore.getBalance();

            // the wallet type comes from the shared selection, not from the argument
            if (BaseActivity.selectedPaymentOption == 2) {
                walletType = getResources().getString(R.string.dmr_bal);
                topupAmount = topupAmount.substring(topupAmount.indexOf("|") + 1);
            } else {
                walletType = "Regular";
                if (topupAmount.contains("|"))
                    topupAmount = topupAmount.substring(0, topupAmount.indexOf("|"));

            }

            // The confirmation shows the raw amount text, the wallet label, the target and the
            // balance picked above, so the member sees exactly what will be sent.
            msg = "Are you sure you want to send topup request? \nTopup Amount : " + amountInput.getText().toString() + "\nWallet Type : " + walletType +  "\nRequest To : "
                    + requestTo + "\nCurrent Bal : " + topupAmount;

            AlertDialog.Builder ad = new AlertDialog.Builder(TopupRequest.this);

            ad.setIcon(R.drawable.confirmation);
            ad.setTitle(R.string.app_name);
            ad.setMessage(msg);
            ad.setPositiveButton("Confirm",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            try {
                                // Nothing is sent until Confirm is pressed; the wallet option
                                // chosen at that moment becomes the request's mode.
                                submitRequest(TopupRequest.this, selectedPaymentOption);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    });

            ad.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // The dialog cannot be dismissed by tapping outside it, so the member must choose
            // Confirm or Cancel.
            ad.setCancelable(false);
            ad.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /*  Listener Callbacks End  */


    /*  Activity Results Start  */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            try {
                // The intent is kept in a field because, when the permission is missing, the file
                // is loaded later from onRequestPermissionsResult rather than here.
                proofIntent = data;

                // Both rationale branches request the same permission with pickRequestCode, so the
                // outcome always returns to the 632 case in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(TopupRequest.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(TopupRequest.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                pickRequestCode);


                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(TopupRequest.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                pickRequestCode);
                    }
                } else {
                    loadProofFile();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(ex);
                BasePage.showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }

        // A picked image is shown in place of the PDF name and compressed to JPEG at quality 40
        // before base64 encoding, which keeps the request body smaller.
        if (requestCode == AppState.imagePickCode && resultCode == RESULT_OK) {
            proofText.setVisibility(View.GONE);
            receiptImage.setVisibility(View.VISIBLE);
            Bitmap photo = ImagePicker.getPickedImage(TopupRequest.this, requestCode, resultCode, data);
            receiptImage.setImageBitmap(photo);
            proofData = BasePage.encodeBitmapToBase64(photo, Bitmap.CompressFormat.JPEG, 40);
            proofPath = getFileName(data.getData(), TopupRequest.this);
            proofType = "jpeg";
        }
    }

    /*  Activity Results End  */

}
