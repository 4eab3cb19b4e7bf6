/*
 * Requests a ledger report as a SOAP POST and turns the JSON inside the reply into LedgerEntry
 * objects for a ProductsLoadedListener. The constructor stores the login ID, token, date range,
 * report mode and five JSON key names, most of them in public static fields shared by every
 * instance. fetchLedger records the request type, starts a new static list, shows the progress
 * dialog and calls sendLedgerRequest. That method picks the payload builder by request type and
 * queues a Volley request tagged ledger_Req. The response listener reads the static keys and list
 * when the reply arrives, fills the list, dismisses the dialog and passes the list on.
 */
package com.norvalia.request;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.MrRequestBuilder;
import com.ecommerce.modulelib.StringIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ProductsLoadedListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

/**
 * Fetches and parses ledger entries from the server.
 * Usage: new LedgerFetcher(context, loginId, token, callback, dateRange, mode, keys...).fetchLedger(requestType);
 */
public class LedgerFetcher {

    // To store raw response
    public static String responseText = "";

    // Login & filter info
    public static String loginId, token, dateRange;

    // Request type
    public static String requestType;

    // Request payload
    public static String requestPayload, soapBody;

    // JSON keys
    public static String keyEntryTitle, keyEntryDetail, keyEntryAmount,
            keyEntryBalance, keyEntryDate;

    // Parsed values
    public static String entryTitle, entryDetail, entryAmount,
            entryBalance, entryDate;

    // Main data list
    public static ArrayList<LedgerEntry> ledgerEntries;
    /**
     * Scratch reference to the entry being built; the list holds the real entries.
     */
    public LedgerEntry currentEntry = null;

    // Helper & UI
    BasePage pageHelper;
    /**
     * Used for the progress and error dialogs and to load the localized error string.
     */
    private Context context;

    // JSON components
    JSONObject rootJson;
    JSONObject mrResponse;
    /**
     * Raw STMSG value; its runtime type chooses between the array, single-object and message
     * branches.
     */
    Object stMessage;

    // Report mode
    int reportMode;

    // Callback handler
    ProductsLoadedListener listenerr;

    /**
     * Constructor
     *
     * @param context        - Context for UI operations
     * @param vSTLoginID     - Login ID
     * @param token          - Auth token
     * @param listenerr      - Callback on completion
     * @param mlDateRange    - Date range
     * @param milreportmode    - Report type mode
     * @param ksTtitle       - Key for entry title
     * @param ksDetail       - Key for entry detail
     * @param ksAmount       - Key for entry amount
     * @param ksBalance      - Key for entry balance
     * @param ksDate         - Key for entry date
     */
    public LedgerFetcher(
            Context context,
            String vSTLoginID,
            String token,
            ProductsLoadedListener listenerr,
            String mlDateRange,
            int milreportmode,
            String ksTtitle,
            String ksDetail,
            String ksAmount,
            String ksBalance,
            String ksDate
    ) {
        // Everything except context, reportMode and listenerr goes into static fields. Creating
        // another LedgerFetcher therefore changes the login, token, range and keys that this
        // instance's next request and any pending reply use.
        this.context = context;
        loginId = vSTLoginID;
        LedgerFetcher.token = token;
        dateRange = mlDateRange;
        // The five keys feed, in order, the transaction date, particulars, credit, debit and
        // balance of each entry.
        keyEntryTitle = ksTtitle;
        keyEntryDetail = ksDetail;
        keyEntryAmount = ksAmount;
        keyEntryBalance = ksBalance;
        keyEntryDate = ksDate;
        reportMode = milreportmode;
        this.listenerr = listenerr;
    }

    /**
     * Builds and sends a POST request to fetch ledger data.
     */
    protected void sendLedgerRequest() {
        // GetMemberDiscLedger sends only the login and token, while GetMemberLedger adds the date
        // range and report mode. Any other value leaves requestPayload as the previous request set
        // it, or null if none did. A null requestType makes the switch throw NullPointerException
        // before the try below.
        switch (requestType) {
            case "GetMemberDiscLedger":
                requestPayload = MrRequestBuilder.buildDayLedgerRequest(loginId, token);
                break;
            case "GetMemberLedger":
                requestPayload = MrRequestBuilder.buildLedgerRequest(loginId, token, dateRange, reportMode);
                break;
        }

        // Build SOAP envelope with the specific requestType
        soapBody = pageHelper.buildSoapEnvelope(requestPayload, requestType);

        // Only building and queueing are guarded. A failure is logged with no dialog, and the
        // progress dialog from fetchLedger stays up.
        try {
            Request<String> request = new StringRequest(Request.Method.POST,
                    AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Handle successful response
                    Log.d("231", response);
                    // Cancels every request still queued under ledger_Req, the tag this class
                    // sends with.
                    AppController.getInstance().getRequestQueue().cancelAll("ledger_Req");
                    responseText = response;

                    // A null or empty body skips parsing, the dialog dismissal and the listener
                    // call.
                    if (responseText != null && !responseText.isEmpty()) {
                        // Keeps the text from the first { to the last } inclusive. A body without
                        // braces makes substring throw, which the general catch handles.
                        try {
                            // Extract valid JSON section from raw response
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);

                            // Access inner response object
                            mrResponse = rootJson.getJSONObject("MRRESP");

                            // Get status code
                            String rspcode = mrResponse.getString("STCODE");
                            // STCODE is saved before STMSG is examined, whatever its value.
                            SessionStore.setStatusCode(rspcode);

                            // STMSG can be JSONArray or JSONObject
                            stMessage = mrResponse.get("STMSG");
                            // The array branch never checks STCODE, so every element becomes an
                            // entry whatever the status.
                            if (stMessage instanceof JSONArray) {
                                JSONArray jsonValues = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < jsonValues.length(); i++) {
                                    JSONObject jsonObject = jsonValues.getJSONObject(i);
                                    // Each element needs all five keys. A missing key throws
                                    // JSONException, ending the parse with earlier entries left in
                                    // ledgerEntries and no listener call.
                                    entryTitle = jsonObject.getString(keyEntryTitle);
                                    entryDetail = jsonObject.getString(keyEntryDetail);
                                    entryAmount = jsonObject.getString(keyEntryAmount);
                                    entryBalance = jsonObject.getString(keyEntryBalance);
                                    entryDate = jsonObject.getString(keyEntryDate);

                                    // Create and add new entry
                                    currentEntry = new LedgerEntry();
                                    // Mapping is by position: title key to transaction date,
                                    // detail to particulars, amount to credit, balance to debit
                                    // and date to balance.
                                    currentEntry.setTransactionDate(entryTitle);
                                    currentEntry.setParticulars(entryDetail);
                                    currentEntry.setCredit(entryAmount);
                                    currentEntry.setDebit(entryBalance);
                                    currentEntry.setBalance(entryDate);
                                    // Adds to the static list as it stands when the reply arrives.
                                    // After a newer fetchLedger, that is the newer list.
                                    ledgerEntries.add(currentEntry);
                                }
                            }
                            else if (stMessage instanceof JSONObject) {
                                // A single object becomes an entry only with status 0. With any
                                // other status nothing is added and no message is stored, but the
                                // listener still runs.
                                if(rspcode.equals("0")) {
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");
                                    entryTitle = jsonObject.getString(keyEntryTitle);
                                    entryDetail = jsonObject.getString(keyEntryDetail);
                                    entryAmount = jsonObject.getString(keyEntryAmount);
                                    entryBalance = jsonObject.getString(keyEntryBalance);
                                    entryDate = jsonObject.getString(keyEntryDate);

                                    // Create and add new entry
                                    currentEntry = new LedgerEntry();
                                    currentEntry.setTransactionDate(entryTitle);
                                    currentEntry.setParticulars(entryDetail);
                                    currentEntry.setCredit(entryAmount);
                                    currentEntry.setDebit(entryBalance);
                                    currentEntry.setBalance(entryDate);
                                    ledgerEntries.add(currentEntry);
                                }
                            }
                            else {
                                    // Treat as error message (likely string)
                                String message = mrResponse.getString("STMSG");
                                // Reached when STMSG is neither an array nor an object, such as
                                // plain text; STCODE is not checked.
                                SessionStore.setStatusMessage(message);
                            }

                            // Dismiss loader & notify UI
                            BasePage.dismissProgressDialog();

                            // Runs after every fully parsed reply, with an empty list when nothing
                            // was added.
                            listenerr.onProductsLoaded(ledgerEntries);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);

                            // Handle parsing error
                            BasePage.dismissProgressDialog();
                            // The 231 prefix matches the code passed to getVolleyErrorMessage for
                            // network errors.
                            BasePage.showErrorDialog(
                                    context,
                                    "231  " + context.getResources().getString(StringIds.error_occured),
                                    DrawableResources.error
                            );
                        } catch (Exception e) {
                            // Catches other parse-time failures, such as substring throwing on a
                            // body with no braces.
                            Crashlytics.logException(e);

                            e.printStackTrace();

                            // General exception fallback
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(
                                    context,
                                    "231  " + context.getResources().getString(StringIds.error_occured),
                                    DrawableResources.error
                            );
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handle network/server error
                    com.android.volley.VolleyLog.d("231", "Error: " + error.getMessage());
                    Crashlytics.logException(error);

                    BasePage.dismissProgressDialog();
                    String message = pageHelper.getVolleyErrorMessage(context, "231",error);
                    BasePage.showErrorDialog(context, message, DrawableResources.error);
                }
            }) {
                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = soapBody;

                // getBytes without an argument uses the platform default charset, UTF-8 on
                // Android.
                @Override
                public byte[] getBody() {
                    // Attach raw SOAP body
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Set request retry policy
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // One retry with the 1.0f multiplier doubles the timeout; for example, 20000 ms
            // becomes 40000 ms. onResponse cancels by this tag.
            AppController.getInstance().addToRequestQueueWithTag(request, "ledger_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // ===== Entry point to trigger fetch =====
    public void fetchLedger(String req_type) {
        // Static, and used both by the payload switch and as the envelope's second argument.
        requestType = req_type;
        pageHelper = new BasePage();
        // Replaces the static list. A reply still pending from an earlier fetch adds to this new
        // one.
        ledgerEntries = new ArrayList<>();
        ledgerEntries.clear();
        BasePage.showProgressDialog(context);
        sendLedgerRequest();
    }
}
