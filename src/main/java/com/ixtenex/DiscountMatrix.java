/*
 * Loads discount rows for a pattern from a SOAP web service through Volley and lists each row's
 * service name, discount percent and discount type. onCreate either fetches at once or first fills
 * a pattern spinner, from stored pattern entries or, when none are stored, from a GetPatternList
 * request. Each spinner selection passes that pattern's id to fetchDiscountMatrix.
 * fetchDiscountMatrix posts a GetDiscountMatrix envelope, cuts the JSON object out of the reply
 * and turns the MRRESP STMSG field into DiscountEntry rows for DiscountAdapter. Status code and
 * message go to the shared SessionStore, and one request tag lets a newer fetch cancel an older
 * one.
 */
package com.ixtenex;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.model.ContactEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ReportsLoadedListener;
import com.norvalia.request.PatternRequest;
import com.ixtenex.adapter.DiscountAdapter;
import com.ixtenex.adapter.SimpleSpinnerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows discount rows per service. Users at or above levelThreshold see a single matrix for
 * pattern 0. Lower levels first pick a pattern from a spinner.
 */
public class DiscountMatrix extends BaseActivity {

    /**
     * Each response sets a new adapter here, so only the rows of the most recently loaded pattern
     * are shown.
     */
    ListView reportListView;
    /**
     * Pattern choices for the spinner; the whole list is replaced by the stored list or the
     * network list, and spinner positions index into it.
     */
    ArrayList<ContactEntry> patterns;
    Spinner patternSpinner;
    /**
     * Held while GetPatternList runs; its callback is what fills the spinner on the network path.
     */
    PatternRequest patternLoader;
    TextView patternText;

    /**
     * Back always reports RESULT_OK, which replaces any RESULT_CANCELED set earlier by a failed
     * load.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.discount_matrix) + "</font>"));

        reportListView = (ListView) findViewById(R.id.list_report);
        patterns = new ArrayList<ContactEntry>();
        patternSpinner = (Spinner) findViewById(R.id.patternList);
        patternText = (TextView) findViewById(R.id.pattern_text);

        if (AppState.userLevel >= AppState.levelThreshold) {
            fetchDiscountMatrix(0);
        } else {
            // The progress dialog opened here is closed once the spinner is filled or the pattern
            // load fails.
            BasePage.showProgressDialog(this);
            patternSpinner.setVisibility(View.VISIBLE);
            patternText.setVisibility(View.VISIBLE);
            // Tries the pattern list table named in AppDatabaseHelper first, with its PatternID
            // and PatternName columns; a non-empty result fills the spinner at once, and an empty
            // one falls through to the network load.
            patterns = loadPatternEntries(this, com.norvalia.HelperLib.AppDatabaseHelper.patternListTableName, "PatternID", "PatternName");
            if (!patterns.isEmpty()) {
                if (patterns.size() > 0) {
                    populatePatternSpinner();
                    BasePage.dismissProgressDialog();
                }
            } else {
                if (BasePage.isNetworkAvailable(DiscountMatrix.this)) {
                    try {
                        // Response keys here are PATTERNID and PATTERNNAME; the listener swaps in
                        // the returned list, fills the spinner and closes the progress dialog.
                        patternLoader = new PatternRequest(DiscountMatrix.this, new ReportsLoadedListener() {
                            @Override
                            public void onReportsLoaded(ArrayList<ContactEntry> reportlist) {
                                patterns = reportlist;
                                populatePatternSpinner();
                                BasePage.dismissProgressDialog();
                            }
                        }, "PATTERNID", "PATTERNNAME");
                        patternLoader.load("GetPatternList");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BasePage.dismissProgressDialog();
                        Crashlytics.logException(ex);
                    }
                } else {
                    // Without network the error dialog closes the progress dialog shown above.
                    BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }

            }

            // Android reports the initial selection once an adapter is set, so the first pattern's
            // matrix usually loads without a tap.
            patternSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    int pos = position;
                    // Guards against a selection event before any patterns have arrived.
                    if ((patterns == null) || (patterns.size() <= 0)) {
                        return;
                    }
                    // Position matches the list index because the adapter is built over this same
                    // list; getPatternId returns a string that must parse as an int.
                    fetchDiscountMatrix(Integer.parseInt(patterns.get(pos).getPatternId()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Builds a fresh SimpleSpinnerAdapter over the current patterns each time it is called; a null
     * list leaves the spinner as it was, and exceptions are sent to Crashlytics.
     */
    private void populatePatternSpinner() {
        try {
            if (patterns != null) {
                ArrayAdapter<ContactEntry> Patternadapter = new SimpleSpinnerAdapter(this, R.layout.listview_raw, patterns, true);
                Patternadapter.notifyDataSetChanged();
                patternSpinner.setAdapter(Patternadapter);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppState.userLevel >= AppState.levelThreshold)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    /**
     * Returns true for every item, whether or not the switch handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signout:
                logout(this);
                break;

            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
        }
        return true;
    }

    /**
     * One matrix row, filled from the SN, DP and DT keys of an STMSG entry; all three values stay
     * strings exactly as the service sent them.
     */
    public class DiscountEntry {
        String serviceName;
        String discountPercent;
        String discountType;

        public String getDiscountPercent() {
            return discountPercent;
        }

        public void setDiscountPercent(String value) {
            this.discountPercent = value;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String value) {
            this.discountType = value;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String value) {
            this.serviceName = value;
        }
    }

    /**
     * Opens the progress dialog and queues one POST; the success listener or the error listener
     * closes the dialog again.
     */
    public void fetchDiscountMatrix(int pattern) {
        try {
            BasePage.showProgressDialog(DiscountMatrix.this);
            // The GDM request for the given pattern is wrapped in a SOAP envelope for the
            // GetDiscountMatrix action.
            String postData = buildSoapEnvelope(MrRequestBuilder.buildPatRequest("GDM", pattern),"GetDiscountMatrix");

            Request<String> stringRequest = new StringRequest(Request.Method.POST, "https://www.rechargeportal.example/mRechargewsa/service.asmx",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("DiscountMatrix", response);
                            // Drops any other queued request with the same tag, so a late reply
                            // for an older pattern cannot follow this one.
                            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_Req");
                            try {
                                // The JSON payload is wrapped inside the SOAP envelope
                                String jsonstr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                // If the reply has no "{", indexOf gives -1 and the substring
                                // above throws; the generic Exception handler below then shows the
                                // same error dialog.
                                JSONObject jsonObject = new JSONObject(jsonstr);
                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject mrObject = jsonObject.getJSONObject("MRRESP");
                                // The code is kept in SessionStore for other code to read; "0" is
                                // treated as success.
                                SessionStore.setStatusCode(mrObject.getString("STCODE"));

                                if (SessionStore.getStatusCode().equals("0")) {

                                    ArrayList<DiscountEntry> reportlist = new ArrayList<DiscountEntry>();
                                    // STMSG can take three shapes: an array gives one row per
                                    // element, a single object gives one row, and a plain string
                                    // is stored as the status message and leaves the list empty.
                                    if (mrObject.get("STMSG") instanceof JSONArray) {
                                        JSONArray listArray = mrObject.getJSONArray("STMSG");
                                        for (int list = 0; list < listArray.length(); list++) {
                                            JSONObject stmsgObject = listArray.getJSONObject(list);
                                            DiscountEntry ce = new DiscountEntry();
                                            ce.setServiceName(stmsgObject.getString("SN"));
                                            ce.setDiscountPercent(stmsgObject.getString("DP"));
                                            ce.setDiscountType(stmsgObject.getString("DT"));

                                            reportlist.add(ce);
                                        }
                                    } else if (mrObject.get("STMSG") instanceof JSONObject) {
                                        JSONObject stmsgObject = mrObject.getJSONObject("STMSG");

                                        DiscountEntry ce = new DiscountEntry();
                                        ce.setServiceName(stmsgObject.getString("SN"));
                                        ce.setDiscountPercent(stmsgObject.getString("DP"));
                                        ce.setDiscountType(stmsgObject.getString("DT"));

                                        reportlist.add(ce);
                                    } else {
                                        SessionStore.setStatusMessage(mrObject.getString("STMSG"));
                                    }

                                    // The adapter is set even when the list is empty, which clears
                                    // rows left from an earlier pattern.
                                    DiscountAdapter discountAdapter = new DiscountAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, reportlist);
                                    reportListView.setAdapter(discountAdapter);
                                    BasePage.dismissProgressDialog();
                                } else {
                                    // A non-zero code stores the message and marks the result
                                    // cancelled; no dialog is shown on this path.
                                    SessionStore.setStatusMessage(mrObject.getString("STMSG"));
                                    BasePage.dismissProgressDialog();
                                    setResult(RESULT_CANCELED);
                                }

                            } catch (JSONException js) {
                                // Malformed JSON or a missing key such as MRRESP, STCODE, SN, DP
                                // or DT lands here.
                                BasePage.dismissProgressDialog();
                                js.printStackTrace();
                                BasePage.showErrorDialog(DiscountMatrix.this, "DiscountMatrix " + " Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(js);
                            } catch (Exception ex) {
                                BasePage.dismissProgressDialog();
                                ex.printStackTrace();
                                Crashlytics.logException(ex);

                                BasePage.showErrorDialog(DiscountMatrix.this, "DiscountMatrix " + " Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("DiscountMatrix", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    String errorMessage;

                    // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so
                    // it has to be tested first to get its own message.
                    if (error instanceof TimeoutError) {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof NoConnectionError) {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.checkinternet);
                    } else if (error instanceof AuthFailureError) {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof ServerError) {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain);
                    } else if (error instanceof NetworkError) {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain);
                    } else {
                        errorMessage = "DiscountMatrix  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain);
                    }

                    BasePage.showErrorDialog(DiscountMatrix.this, errorMessage, R.drawable.error);
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // SOAP 1.2 content type, matching the envelope that buildSoapEnvelope
                    // produces.
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    return postData.getBytes();
                }
            };

            // One retry with backoff 1.0: Volley adds timeout times backoff to the timeout, so
            // with a requestTimeout of 30000 ms the retry waits 60000 ms.
            stringRequest.setRetryPolicy(new
                    DefaultRetryPolicy(AppState.requestTimeout,
                    1, 1.0f));
            // The tag lets earlier outstanding DiscountMatrix requests be cancelled with
            // cancelAll before this one is queued.
            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_Req");
            // Queued under the same tag that cancelAll above and the success listener use.
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "DiscountMatrix_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

}
