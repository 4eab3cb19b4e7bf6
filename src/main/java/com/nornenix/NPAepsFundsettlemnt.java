/*
 * Runs a two-step fund settlement screen: on create it asks for the agent's bank list to fill the
 * bank spinner, and it pairs each payment mode name with its id from two string arrays. Submitting
 * checks the inputs, then posts a Base64 JSON request with method "8". The reply gives a charge,
 * which is shown in a yes/no dialog. Confirming posts the same fields with method "9" through
 * sendSettlement and submitTransaction, and a success there clears the form. The fields bankId,
 * bankName, amount, paymentId and paymentModeName are written by the spinner listener and
 * onSubmitClicked and read back by the response callbacks.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.nornenix.adapter.BankAdapter;
import com.nornenix.adapter.StringSearchAdapter;
import com.nornenix.model.AppState;
import com.nornenix.model.CountedLabel;
import com.nornenix.network.JsonCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NPAepsFundsettlemnt  extends MainActivity {
    /**
     * Id of the bank chosen in the spinner; 0 is the "Select" placeholder, which onSubmitClicked
     * rejects.
     */
    private int bankId;
    private String paymentModeName;
    private String bankName = "";
    // "8" asks the server for the settlement charge, "9" performs the settlement
    private String method = "8";

    private BankAdapter bankAdapter;

    private ArrayList<CountedLabel> bankItems;
    private String paymentId;
    private String amount;
   /**
    * Maps each payment mode display name to its payment id, filled in onCreate by matching the two
    * string arrays position by position; a duplicate name keeps the later id.
    */
   private HashMap<String, String> paymentIdMap;

    /**
     * Views keyed by resource id, filled on demand by findCachedView.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npaepssettlement);
        // Color.parseColor throws IllegalArgumentException unless AppState holds a colour string
        // it can parse, so that value must be valid before this screen opens.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppState.getColour()));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        this.paymentIdMap = new HashMap<>();

        String[] nppaymentmode = getResources().getStringArray(R.array.np_paymentmode);
        String[] nppaymentID = getResources().getStringArray(R.array.np_paymentid);
        // Spinner items in resource order, so spinner position 0 is the first entry of
        // np_paymentmode.
        ArrayList<String> npPaymentionlist = new ArrayList<>(Arrays.asList(Arrays.copyOf(nppaymentmode, nppaymentmode.length)));
        try {
            callWebService("<REQTYPE>NPWAGABL</REQTYPE>", "NPWA_GetAgentBankList", "AppService.asmx", this, new JsonCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    JsonCallback.DefaultImpls.onResponse(this, jsonObject);
                    loadBankList(jsonObject);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        int length = nppaymentmode.length;
        // Names and ids are paired by index, so np_paymentid needs at least as many entries as
        // np_paymentmode or nppaymentID[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            Map<String, String> map = this.paymentIdMap;
            String str = nppaymentmode[i];
            String str2 = nppaymentID[i];
            map.put(str, str2);
        }
        StringSearchAdapter npPaymentSPAdapter = new StringSearchAdapter(this, R.layout.np_listview_raw, R.id.desc, npPaymentionlist);
        Spinner spnpaymentmode = (Spinner) findCachedView(R.id.sp_nppaymentmode);
        spnpaymentmode.setAdapter(npPaymentSPAdapter);
        ((Spinner) findCachedView(R.id.sp_npbanklist)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ArrayAdapter adapter = getBankAdapter();
                // The adapter is built over bankItems, so the spinner position maps straight to
                // its CountedLabel; choosing "Select" sets bankId back to 0.
                CountedLabel bank = (CountedLabel) adapter.getItem(position);
                setBankName(bank.getLabel());
                setBankId(bank.getCount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        ((Button) findCachedView(R.id.btn_fundnpsettsumbit)).setOnClickListener(view -> onSubmitClicked(view));
    }

    private final void loadBankList(JSONObject jObj) {
        try {
            // STCODE 0 means success; any other code shows STMSG as the error text.
            if (jObj.getInt("STCODE") == 0) {
                this.bankItems = new ArrayList<>();
                Object obj = jObj.get("STMSG");
                // STMSG comes as an array when there are several banks and as a single object when
                // there is one, so both shapes are read.
                if (obj instanceof org.json.JSONArray) {
                    JSONArray jsonArray = jObj.getJSONArray("STMSG");
                    int i = 0;
                    // The do-while reads index 0 before it checks the length, so an empty array
                    // makes getJSONObject(0) throw JSONException, which is caught below with no
                    // adapter set.
                    do {
                        // The "Select" entry with id 0 goes in once, before the first bank, so
                        // position 0 in the array case is never a real bank.
                        if (i == 0) {
                            CountedLabel bank = new CountedLabel();
                            bank.setCount(0);
                            bank.setLabel("Select");
                            ArrayList<CountedLabel> arrayList = this.bankItems;
                            arrayList.add(bank);
                        }
                        JSONObject detail = jsonArray.getJSONObject(i);
                        CountedLabel bank2 = new CountedLabel();
                        bank2.setCount(detail.getInt("BKID"));
                        String string = detail.getString("BKNM");
                        bank2.setLabel(string);
                        ArrayList<CountedLabel> arrayList2 = this.bankItems;
                        arrayList2.add(bank2);
                        i++;
                    } while (i < jsonArray.length());
                } else if (obj instanceof JSONObject) {
                    // The single-object form gets no "Select" entry, so the spinner's first
                    // selection already sets bankId to this bank.
                    JSONObject detail2 = jObj.getJSONObject("STMSG");
                    CountedLabel bank3 = new CountedLabel();
                    bank3.setCount(detail2.getInt("BKID"));
                    String string2 = detail2.getString("BKNM");
                    bank3.setLabel(string2);
                    ArrayList<CountedLabel> arrayList3 = this.bankItems;
                    arrayList3.add(bank3);
                }
                // bankItems was assigned above, so each successful reply replaces the spinner's
                // adapter.
                if (this.bankItems != null) {
                    BankAdapter bankAdapter2 = new BankAdapter(this, R.layout.np_listview_raw, this.bankItems);
                    this.bankAdapter = bankAdapter2;
                    ((Spinner) findCachedView(R.id.sp_npbanklist)).setAdapter(bankAdapter2);
                }
            } else {
                showErrorDialog(this, jObj.getString("STMSG"), R.drawable.nperror);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final void onSubmitClicked(View view) {
        EditText editText = (EditText) findCachedView(R.id.edt_npsettamt);
        // These values stay in fields so the charge dialog and the later settlement request reuse
        // them after the first reply.
        this.amount = editText.getText().toString();
        Spinner spnpaymentmode = (Spinner) findCachedView(R.id.sp_nppaymentmode);
        this.paymentModeName = spnpaymentmode.getSelectedItem().toString();
        Map<String, String> map = this.paymentIdMap;
        // Null when the selected name is not a key in paymentIdMap; JSONObject.put with a null
        // value removes the key, so TRMD would then be absent from the request.
        this.paymentId = map.get(this.paymentModeName);
        try {
            // Checks run in this order and stop at the first failure, each showing its message and
            // focusing its field.
            if (this.bankId == 0) {
                showErrorDialog(this, "Please Select Bank", R.drawable.nperror);
                ((AutoCompleteTextView) findCachedView(R.id.bankList)).requestFocus();
            } else if (((EditText) findCachedView(R.id.edt_npsettamt)).getText().toString().equals("")) {
                showErrorDialog(this, "Please Enter Settlement Amount", R.drawable.nperror);
                ((EditText) findCachedView(R.id.edt_npsettamt)).requestFocus();
            } else if (((EditText) findCachedView(R.id.edt_npaccountno)).getText().toString().equals("")) {
                showErrorDialog(this, "Please Enter Account No", R.drawable.nperror);
                ((EditText) findCachedView(R.id.edt_npaccountno)).requestFocus();
            } else if (Objects.equals(((Spinner) findCachedView(R.id.sp_nppaymentmode)).getSelectedItem(), 0)) {
                showErrorDialog(this, "Please Select Payment Mode", R.drawable.nperror);
                ((Spinner) findCachedView(R.id.sp_nppaymentmode)).requestFocus();
            } else {
                JSONObject jsonRequestData = new JSONObject();
                try {
                    jsonRequestData.put("SSNID", AppState.getSessionId());
                    jsonRequestData.put("ASKEY", AppState.getAccessKey());
                    // Here method is "8", so this request only fetches the charge.
                    jsonRequestData.put("Method", this.method);
                    jsonRequestData.put("BKID", this.bankId);
                    jsonRequestData.put("SAMT", this.amount);
                    jsonRequestData.put("TRMD", this.paymentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String encodedData = encodeBase64(jsonRequestData.toString());
                // The same Base64 text is sent twice: percent-encoded in the CData query parameter
                // and unchanged as the body; for example, a "+" or "/" in it becomes %2B or %2F in
                // the query.
                String npwsettdata = "&Method=" + this.method + "&CData=" + Uri.encode(encodedData);
                confirmTransaction(npwsettdata, encodedData);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private final void confirmTransaction(String urlStr, String content) {
        showPleaseWait(this);
        // urlStr is appended after the "?", and because it starts with "&" the query begins
        // "?&Method=...".
        ANRequest.PostRequestBuilder jsonObjectRequest = AndroidNetworking.post("https://api.settlement-service.example/NPWAPI/AEPS1Service.ashx?" + urlStr);
        jsonObjectRequest.setPriority(Priority.MEDIUM);
        // The body is the Base64 text rather than JSON, and the reply is read as a plain string.
        jsonObjectRequest.setContentType("application/text");
        jsonObjectRequest.addApplicationJsonBody(content);
        jsonObjectRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                // On a network or HTTP failure the wait dialog closes and the error detail is
                // shown after the "Anerror" prefix.
                dismissPleaseWait();
                String errorDetail = error.getErrorDetail();
                showErrorDialog(NPAepsFundsettlemnt.this, "Anerror" + errorDetail, R.drawable.nperror);
            }

            @Override
            public void onResponse(String sRresponse) {
                try {
                    // Only a reply starting with "{" is parsed; any other text leaves the wait
                    // dialog open and shows nothing.
                    if (sRresponse.startsWith("{")) {
                        dismissPleaseWait();
                        JSONObject object = new JSONObject(sRresponse);
                        if (object.has("Success")) {
                            // org.json's getString returns the text "null" for a JSON null, so
                            // "null" counts as no value; a real Success during method "8" is the
                            // charge to show.
                            if (getMethod().equals("8") && !"null".equals(object.getString("Success"))) {
                                // trimIndent drops the blank first and last lines and the smallest
                                // shared indent, so lines indented more than the rest keep their
                                // extra spaces.
                                String message = StringsKt.trimIndent("\n             Transaction Confirmation\n            Transaction Mode : "
                                        + getPaymentModeName() + "\n            Bank Name : "
                                        + getBankName() + "\n             Amount : "
                                        + getAmount() + "\n              Charge : "
                                        + object.getString("Success") + "\n            ");
                                AwesomeInfoDialog dialog = new AwesomeInfoDialog(NPAepsFundsettlemnt.this);
                                dialog.setTitle(R.string.app_name);
                                dialog.setMessage(message);
                                dialog.setColoredCircle(R.color.dialogInfoBackgroundColor);
                                dialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                                dialog.setCancelable(true);
                                dialog.setPositiveButtonText(getString(R.string.dialog_yes_button));
                                dialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                                dialog.setPositiveButtonTextColor(R.color.white);
                                dialog.setNegativeButtonText(getString(R.string.dialog_no_button));
                                dialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                                dialog.setNegativeButtonTextColor(R.color.white);
                                dialog.setPositiveButtonClick(() -> {
                                    // Switching to "9" before sending is what turns the next
                                    // request into the real settlement; it goes back to "8" once
                                    // that request is built, so every submit starts with a quote.
                                    setMethod("9");
                                    sendSettlement(getAmount(), getPaymentId(), getBankId());
                                    setMethod("8");
                                });
                                dialog.setNegativeButtonClick(() -> {
                                });
                                dialog.show();
                            } else if (!"null".equals(object.getString("Error"))) {
                                showErrorDialog(NPAepsFundsettlemnt.this, object.getString("Error"), R.drawable.nperror);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A checked JSONException leaves the listener unchanged through rethrow, since
                    // onResponse cannot declare it.
                    throw rethrow(t);
                }
            }

            // Rethrows the caught exception unchanged, checked or not.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

     /**
      * Builds the same request as onSubmitClicked but reads method when it is called, which the
      * confirm click has set to "9"; BKID comes from the bankId field.
      */
     private final void sendSettlement(String settamt, String termid, int bankid) {
        JSONObject jsonRequestData = new JSONObject();
        try {
            jsonRequestData.put("SSNID", AppState.getSessionId());
            jsonRequestData.put("ASKEY", AppState.getAccessKey());
            jsonRequestData.put("Method", this.method);
            jsonRequestData.put("BKID", this.bankId);
            jsonRequestData.put("SAMT", settamt);
            jsonRequestData.put("TRMD", termid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encodedData = encodeBase64(jsonRequestData.toString());
        String npwsettdata = "&Method=" + this.method + "&CData=" + Uri.encode(encodedData);
        submitTransaction(npwsettdata, encodedData);
    }

    /**
     * Posts the settlement itself, using the same request format and reply checks as
     * confirmTransaction; only the success handling differs.
     */
    private final void submitTransaction(String urlStr, String jsoncontent) {
        showPleaseWait(this);
        ANRequest.PostRequestBuilder jsonObjectRequest = AndroidNetworking.post("https://api.settlement-service.example/NPWAPI/AEPS1Service.ashx?" + urlStr);
        jsonObjectRequest.setPriority(Priority.MEDIUM);
        jsonObjectRequest.setContentType("application/text");
        jsonObjectRequest.addApplicationJsonBody(jsoncontent);
        jsonObjectRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError error) {
                dismissPleaseWait();
                String errorDetail = error.getErrorDetail();
                showErrorDialog(NPAepsFundsettlemnt.this, "Anerror" + errorDetail, R.drawable.nperror);
            }

            @Override
            public void onResponse(String sRresponse) {
                try {
                    if (sRresponse.startsWith("{")) {
                        dismissPleaseWait();
                        JSONObject object = new JSONObject(sRresponse);
                        if (object.has("Success")) {
                            // A non-null Success ends the flow: the amount, the account number and
                            // the payment mode are reset, while the bank spinner keeps its choice.
                            if (!"null".equals(object.getString("Success"))) {
                                // Back to the confirmation step for the next settlement
                                setMethod("8");
                                ((EditText) findCachedView(R.id.edt_npsettamt)).setText("");
                                ((EditText) findCachedView(R.id.edt_npaccountno)).setText("");
                                ((Spinner) findCachedView(R.id.sp_nppaymentmode)).setSelection(0);
                            } else if (!"null".equals(object.getString("Error"))) {
                                showErrorDialog(NPAepsFundsettlemnt.this, object.getString("Error"), R.drawable.nperror);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // The checked exception is passed on as in confirmTransaction.
                    throw rethrow(t);
                }
            }

            // Rethrows the caught exception unchanged, checked or not.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Encodes the UTF-8 bytes with flag 0 (Base64.DEFAULT), which wraps lines every 76 characters
     * and ends with a newline; Uri.encode later turns those newlines into %0A in the query.
     */
    public final String encodeBase64(String encodeMe) {
        byte[] bytes = encodeMe.getBytes(StandardCharsets.UTF_8);
        String encodedData = Base64.encodeToString(bytes, 0);
        return encodedData;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then NPHomePage starts with the slide-in-from-left
        // animation.
        super.onBackPressed();
        startActivity(new Intent(this, NPHomePage.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Checks the cache first; on a miss it falls back to findViewById and stores only a non-null
     * result, so a missing view returns null and is searched for again on the next call.
     */
    public View findCachedView(int i) {
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public final int getBankId() {
        return this.bankId;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final String getMethod() {
        return this.method;
    }

    public final BankAdapter getBankAdapter() {
        return this.bankAdapter;
    }


    public final String getAmount() {
        return this.amount;
    }

    public final String getPaymentId() {
        return this.paymentId;
    }

    public final String getPaymentModeName() {
        return this.paymentModeName;
    }

    public final void setBankId(int i) {
        this.bankId = i;
    }

    public final void setBankName(String str) {
        this.bankName = str;
    }

    public final void setMethod(String str) {
        this.method = str;
    }
}
