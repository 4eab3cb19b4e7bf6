/*
 * Lets a member pick a from and to date, validates them, and fetches the ledger for that range
 * from a SOAP service with a Volley POST. A successful reply is parsed into LedgerEntry objects
 * and stored with LedgerEntry.setEntries, and then MyLedgerReport is opened to display them.
 * Request failures and non-zero status codes show an error dialog. Members with two wallets are
 * shown a wallet selection dialog instead of a direct fetch. onFailure from OnResultListener
 * re-runs the fetch using the shared BaseActivity.selectedPaymentOption. The selected dates live
 * in static fields, which each onCreate resets to today.
 */
package com.ixtenex;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;


import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionStore;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLedger extends BaseActivity implements OnResultListener {

    String todayDate;
    /**
     * Date strings in d/M/yyyy form, copied from the two text views on submit; fetchLedger sends
     * these strings, not the int fields.
     */
    String fromDate;
    String toDate;

    /**
     * These are static, so the picker callbacks update the views of the most recently created
     * instance.
     */
    static TextView fromDateView, toDateView;
    Button submitButton;

    private DatePickerDialog fromPickerDialog, toPickerDialog;
    /**
     * Months are held 1-based (the first month is 1), unlike Calendar and DatePicker, which count
     * from 0. Every hand-off converts with +1 or -1.
     */
    private static int fromYear, fromMonth, fromDay;
    private static int toYear, toMonth, toDay;

    Calendar calendar;

    /**
     * Builds a ledger request for fromDate/toDate and the given wallet type, queues it, and
     * handles the reply asynchronously in Volley's listeners. The progress dialog is shown first.
     * The success, parse-failure and error paths dismiss it.
     */
    private void fetchLedger(int type)
    {
        try {

            BasePage.showProgressDialog(this);

            String Url = "https://api.service.example/mRechargewsa/service.asmx";
            String METHOD_NAME = "GetMemberLedger";
            String tempString = "";

            // The third builder argument is always an empty string here.
            String requestXML = MrRequestBuilder.buildLedgerRequest(fromDate,toDate,tempString, type);

            // buildSoapEnvelope receives the request XML and the method name, and its result
            // becomes the POST body.
            String Envelope = buildSoapEnvelope(requestXML, METHOD_NAME);

            // This final copy is what the anonymous request subclass below captures in getBody.
            final String Envelope1 = Envelope;

            // 1 = POST
            Request<String> strReq = new StringRequest(1,
                    Url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("MyLedger", response);
                    // Cancels any other queued requests that share this tag, so an earlier
                    // duplicate submit does not deliver a second reply.
                    AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");
                    try {
                        String jsondata;
                        int sp1,sp2;
                        // The JSON payload is wrapped inside the SOAP response
                        sp1 = response.indexOf("{");
                        sp2 = response.lastIndexOf("}");
                        // The JSON is cut from the first '{' to the last '}' inclusive. For
                        // example, a body "<r>{"MRRESP":{...}}</r>" yields the braces and
                        // everything between them. If the reply has no '{', indexOf returns -1 and
                        // substring throws, and the generic catch below handles it.
                        jsondata = response.substring(sp1, sp2+1);
                        JSONObject jsonObject = new JSONObject(jsondata);

                        Log.d("jsonObject",""+jsonObject);

                        JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");

                        // The status code is kept in SessionStore, so it outlives this callback;
                        // "0" is the only value treated as success.
                        SessionStore.setStatusCode(mrResponse.getString("STCODE"));

                        if (SessionStore.getStatusCode().equals("0"))
                        {
                            ArrayList<LedgerEntry> arrayList = new ArrayList<LedgerEntry>();
                            // STMSG is handled by type. An array is read row by row, and a single
                            // object becomes one row. Anything else is stored as the status
                            // message while the list stays empty.
                            Object temp = mrResponse.get("STMSG");
                            if (temp instanceof JSONArray) {
                                JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject c = jsonArray.getJSONObject(i);
                                    LedgerEntry ledgerEntry=new LedgerEntry();
                                    ledgerEntry.setTransactionDate(c.getString("TRNDATE"));
                                    ledgerEntry.setParticulars(c.getString("PARTICULARS"));
                                    ledgerEntry.setCredit(c.getString("CRAMT"));
                                    ledgerEntry.setDebit(c.getString("DRAMT"));
                                    ledgerEntry.setBalance(c.getString("BALANCE"));
                                    arrayList.add(ledgerEntry);
                                }
                            }
                            else  if (temp instanceof JSONObject)
                            {
                                JSONObject c = mrResponse.getJSONObject("STMSG");
                                LedgerEntry ledgerEntry=new LedgerEntry();
                                ledgerEntry.setTransactionDate(c.getString("TRNDATE"));
                                ledgerEntry.setParticulars(c.getString("PARTICULARS"));
                                ledgerEntry.setCredit(c.getString("CRAMT"));
                                ledgerEntry.setDebit(c.getString("DRAMT"));
                                ledgerEntry.setBalance(c.getString("BALANCE"));
                                arrayList.add(ledgerEntry);
                            }
                            else
                            {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // The list passes through a static holder that MyLedgerReport reads in
                            // its onCreate. The report is opened even when the list is empty.
                            LedgerEntry.setEntries(arrayList);
                            BasePage.dismissProgressDialog();

                            Intent ledgerrpt = new Intent(MyLedger.this, MyLedgerReport.class);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            // 23 is the request code for this launch; MyLedgerReport sets
                            // RESULT_OK when the user goes back.
                            startActivityForResult(ledgerrpt, 23);

                        } else {

                            // Any non-zero code shows STMSG as the error text.
                            SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                           BasePage.showErrorDialog(MyLedger.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }

                        // Resets the shared wallet option to 1 after any reply handled without an
                        // exception. An exception thrown above skips this line.
                        selectedPaymentOption=1;

                    } catch (JSONException e) {
                        // A malformed body or a missing key makes the org.json getters throw
                        // JSONException, which lands here.
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        BasePage.showErrorDialog(MyLedger.this, "MyLedger" +"  " +"Sorry for the inconvenience. \n Please Try Later",
                                R.drawable.error);
                        com.crashlytics.android.Crashlytics.logException(e);
                    } catch (Exception e) {
                        // Covers any other failure, such as the substring error when the reply
                        // contains no braces.
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(MyLedger.this, "MyLedger" +"  " +"Sorry for the inconvenience. \n Please Try Later",
                                R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    com.android.volley.VolleyLog.d("MyLedger", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    String errorMessage;
                    // Each Volley error subclass gets its own message, prefixed with the screen
                    // name. NoConnectionError is a NetworkError subclass, so it takes that branch.
                    // Anything unmatched gets the generic message.
                    if (error instanceof TimeoutError) {
                        errorMessage =   "MyLedger" +"  " + getResources().getString(R.string.timeout) +" " +getResources().getString(R.string.tryAgain);
                    }
                    else if (error instanceof ParseError)
                    {
                        errorMessage =   "MyLedger" +"  " +getResources().getString(R.string.checkinternet) ;
                    }
                    else if (error instanceof AuthFailureError)
                    {
                        errorMessage =   "MyLedger" +"  " +getResources().getString(R.string.networkAuth) +" " +getResources().getString(R.string.tryAgain);
                    }
                    else if (error instanceof ServerError)
                    {
                        errorMessage =   "MyLedger" +"  " +getResources().getString(R.string.serverError) +" " +getResources().getString(R.string.tryAgain);
                    }
                    else if (error instanceof NetworkError)
                    {
                        errorMessage =   "MyLedger" +"  " +getResources().getString(R.string.networkError) +" " +getResources().getString(R.string.tryAgain);
                    }
                    else
                    {
                        errorMessage =   "MyLedger" +"  " + getResources().getString(R.string.error_occured) +" " +getResources().getString(R.string.tryAgain);
                    }

                    BasePage.showErrorDialog(MyLedger.this, errorMessage, R.drawable.error);
                }
            }) {

                /**
                 * Request body: the SOAP envelope
                 */
                @Override
                public byte[] getBody() {
                    // String.getBytes with no argument encodes the envelope in the platform
                    // default charset.
                    return Envelope1.getBytes();
                }

                /**
                 * Content type of the SOAP request
                 */
                @Override
                public String getBodyContentType() {
                    // Replaces Volley's default form-encoded content type with the SOAP 1.2 media
                    // type.
                    return "application/soap+xml";
                }

            };

            // Sets the timeout to AppState.requestTimeout, with one retry and a backoff multiplier
            // of 1.0, which keeps the timeout unchanged for the retry.
            int socketTimeout = AppState.requestTimeout;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1, 1.0f);
            strReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueueWithTag(strReq, "MyLedger_Req");

        }
        catch (Exception ex)
        {
            // Failures while building or queuing the request are only logged; no error dialog is
            // shown from here.
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    /**
     * Completion callback from OnResultListener; this screen does nothing with it.
     */
    @Override
    public void onDone() {

    }

    @Override
    public void onFailure(int selectedWallet) {
        try{
            // The selectedWallet argument is ignored; the fetch uses whatever
            // BaseActivity.selectedPaymentOption holds when this runs.
            fetchLedger(BaseActivity.selectedPaymentOption);

        }catch (Exception ex){
            ex.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {

        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            finish();
            // Leaves the ledger screen and brings ReportList forward, clearing activities above
            // it.
            Intent intentDashboard = new Intent(MyLedger.this, ReportList.class);
            intentDashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentDashboard);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);

        if(!(Thread.getDefaultUncaughtExceptionHandler()instanceof CrashHandler))
        {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MyLedger.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        String title = "<font color='#FFFFFF'>"+getResources().getString(R.string.lbl_myledger)+"</font>";
        actionBar.setTitle(Html.fromHtml(title));

        // Default wallet option, which is also the value used when the member has a single wallet.
        selectedPaymentOption = 1;

        fromDateView  = (TextView) findViewById(R.id.setLedgerFromdate);
        toDateView  = (TextView) findViewById(R.id.setLedgerTodate);

        submitButton = (Button) findViewById(R.id.btn_ledgerSubmit);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 stores the month number; for example, the first month
        // gives 0 + 1 = 1.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // The text is unpadded d/M/yyyy, and both fields start on today. For example, day 5 of
        // month 1 gives "5/1/" followed by the year.
        todayDate = fromDay+ "/" + fromMonth + "/" + fromYear;

        fromDateView.setText(todayDate);
        toDateView.setText(todayDate);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new dialog is created on every tap and opened on the stored from date. Its
                // month is converted back to 0-based for DatePickerDialog.
                fromPickerDialog = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear+1;
                        fromYear = year;
                        // The trailing space added here is removed by trim() when the date is read
                        // on submit.
                        fromDateView.setText(fromDay+"/"+(fromMonth)+ "/" + fromYear + " ");

                    }
                }, fromYear, fromMonth-1, fromDay);

                fromPickerDialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toPickerDialog = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDay  = dayOfMonth;
                        toMonth = monthOfYear+1;
                        toYear = year;
                        // Same handling as the from date: the picker month plus one is stored, and
                        // the text keeps a trailing space.
                        toDateView.setText(toDay+"/"+(toMonth)+ "/" + toYear + " ");

                    }
                }, toYear, toMonth - 1, toDay);
                toPickerDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {


                // In this class both fields start filled with today's date, so this check is
                // reached only if their text is emptied.
                if (fromDateView.getText().toString().length() == 0  ||  toDateView.getText().toString().length() == 0 )
                {
                    BasePage.showErrorDialog(MyLedger.this,getResources().getString(R.string.plsenterdate), R.drawable.error);
                }
                else
                {
                    // The trimmed text becomes the request's date strings, while validation below
                    // uses the int fields. The picker callbacks keep the two in step.
                    fromDate = fromDateView.getText().toString().trim();
                    toDate = toDateView.getText().toString().trim();

                    // Validation receives the day, month (1-based) and year of both dates plus a
                    // mode string, and nothing is fetched when it returns false.
                    if(validateDates(MyLedger.this,fromMonth, fromYear,fromDay,toMonth, toYear,toDay,"validatebothFromToDate")) {
                        try {
                            int walletMode = SessionStore.getWalletType();
                            // 2 = member has both a regular and a DMR wallet
                            if (walletMode == 2) {

                                final CharSequence[] walletOptions = {"Regular Wallet", "DMR Wallet"};
                                // Only the selection dialog is shown here; no fetch is started on
                                // this path.
                                showWalletSelection(MyLedger.this, walletOptions);
                            } else {
                                selectedPaymentOption = 1;
                                fetchLedger(selectedPaymentOption);
                            }
                        } catch (Exception ex) {
                            // Exceptions from the wallet lookup or the fetch setup are printed and
                            // otherwise ignored.
                            ex.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        int loginType = AppState.userLevel;
        int rtType = AppState.levelThreshold;
        MenuInflater inflater = getMenuInflater();

        // Users at or above the threshold level get menu_rt; everyone else gets only the sign-out
        // menu.
        if (loginType >= rtType)  {
            inflater.inflate(R.menu.menu_rt, menu);
        }
        else
            inflater.inflate(R.menu.menu_signout, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if(id==R.id.action_recharge_status)
        {
            showLastRecharge(this);
        }
        else if (id==R.id.action_signout){
            logout(this);
        }


        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog still showing when the screen is paused.
        BasePage.dismissProgressDialog();
    }

}
