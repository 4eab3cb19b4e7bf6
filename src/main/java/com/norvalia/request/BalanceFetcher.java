/*
 * Requests a member's outstanding-balance report as a SOAP POST and turns the JSON inside the
 * reply into BalanceEntry objects for an OrdersLoadedListener. The constructor stores the login
 * ID, report mode and JSON key names. fetchBalance then records the report period, starts a fresh
 * list, shows the progress dialog and calls sendBalanceRequest, which queues a Volley request
 * tagged MO_Req. Most fields are static, so every instance shares them, and the latest constructor
 * or fetchBalance call decides what the next request sends. The response listener copies the list
 * and keys at send time, parses MRRESP, records the status in SessionStore, dismisses the dialog
 * and hands the list to the callback.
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
import com.norvalia.model.BalanceEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.OrdersLoadedListener;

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
 * Handles fetching and parsing of outstanding balance data from the server.
 * Usage: new BalanceFetcher(context, callback, loginId, reportMode, keys...).fetchBalance(requestType);
 */
public class BalanceFetcher {

    // To store raw response
    private static String responseText = "";

    // Request type flag
    private static String reportPeriod;

    /**
     * Public and static, so any code can read it. Each successful reply overwrites it, while error
     * replies and failed parses leave the previous value.
     */
    public static String totalOutstanding;

    // Request payload
    private static String reportCodeValue;

    // Request payload & envelope
    private static String soapBody;

    // Login ID
    private static String loginId;

    // Status code stored
    private static String statusCode;

    // Item field values parsed from JSON
    private static String itemNo, itemName, itemRef, itemDate, itemType,
            itemAmount, itemBalance, itemBalanceType;

    // JSON keys for parsing (dynamic keys)
    private static String keyItemNo, keyItemName, keyItemRef,
            keyItemDate, memberNumber, reportCode, reportKey, balanceKey = "BAL";

    /**
     * Passed with the login ID to MrRequestBuilder.buildMoRequest. Unlike the keys, it belongs to
     * this instance.
     */
    private int reportMode;

    // Output list & helper
    public static ArrayList<BalanceEntry> balanceItems;

    private Context context;
    /**
     * Called only when the JSON parses and every required field is present. A parse failure shows
     * an error dialog instead.
     */
    OrdersLoadedListener callback;

    /**
     * Set only by fetchBalance. sendBalanceRequest uses it before its try block, so calling
     * sendBalanceRequest first throws NullPointerException. The error listener reads this field
     * when the error arrives, not when the request was sent.
     */
    BasePage pageHelper;

    // JSON components
    JSONObject rootJson;
    JSONObject mrResponse;
    Object stMessage;
    /**
     * Scratch reference to the entry being built. Each item replaces it, and the list holds the
     * real entries.
     */
    private BalanceEntry currentItem;

    // Total outstanding
    private String keyTotalOs = "TOTALOS";;

    /**
     * The login ID and keys go into static fields, so a second BalanceFetcher changes them for
     * this one too. Requests already sent are not affected, because their listeners hold copies.
     * The item type, amount and balance keys land in memberNumber, reportCode and reportKey. The
     * eighth value is read with balanceKey, initialised to BAL.
     */
    public BalanceFetcher(Context appContext,
                          OrdersLoadedListener listener,
                          String userId,
                          int reportType,
                          String itemCodeKey,
                          String itemNameKey,
                          String itemRefKey,
                          String itemDateKey,
                          String itemTypeKey,
                          String itemAmountKey,
                          String itemBalanceKey) {
        context = appContext;
        callback = listener;
        loginId = userId;
        reportMode = reportType;
        keyItemNo = itemCodeKey;
        keyItemName = itemNameKey;
        keyItemRef = itemRefKey;
        keyItemDate = itemDateKey;
        memberNumber = itemTypeKey;
        reportCode = itemAmountKey;
        reportKey = itemBalanceKey;
    }

    /**
     * Builds and sends a POST request to fetch outstanding balance data.
     */
    protected void sendBalanceRequest() {
        // The payload and envelope are kept in static fields that the next call overwrites, which
        // is why the request copies the body. reportPeriod, set by fetchBalance, is the envelope's
        // second argument.
        reportCodeValue = MrRequestBuilder.buildMoRequest(loginId, reportMode);

        // Build SOAP envelope with the specific requestType
        soapBody = pageHelper.buildSoapEnvelope(reportCodeValue, reportPeriod);

        // Only building and queueing are guarded here. A failure is printed and logged to
        // Crashlytics, with no dialog and no callback, and the progress dialog from fetchBalance
        // stays up.
        try {
            Request<String> request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                     // This request's list and keys, taken when it is sent, so a later fetch
                     // does not change how this response is parsed or where its items go.
                     private final ArrayList<BalanceEntry> balanceItems = BalanceFetcher.balanceItems;
                     private final String keyItemNo = BalanceFetcher.keyItemNo;
                     private final String keyItemName = BalanceFetcher.keyItemName;
                     private final String keyItemRef = BalanceFetcher.keyItemRef;
                     private final String keyItemDate = BalanceFetcher.keyItemDate;
                     private final String memberNumber = BalanceFetcher.memberNumber;
                     private final String reportCode = BalanceFetcher.reportCode;
                     private final String reportKey = BalanceFetcher.reportKey;
                     @Override
                     public void onResponse(String response) {
                         // Handle successful response
                         Log.d("331", response);
                         // Cancels every request still queued under MO_Req, the tag this class
                         // sends with. Replies to other overlapping balance fetches are then not
                         // delivered.
                         AppController.getInstance().getRequestQueue().cancelAll("MO_Req");
                         // Handle successful response
                         responseText = response;

                         // A null or empty body skips everything below: the dialog is not
                         // dismissed and the callback is not called.
                         if (responseText != null && !responseText.isEmpty()) {
                             // The reply carries JSON inside other text, so the next line keeps
                             // everything from the first { to the last } inclusive. For example,
                             // <r>{"MRRESP":{...}}</r> becomes {"MRRESP":{...}}. A body with no
                             // braces makes substring throw StringIndexOutOfBoundsException, which
                             // the general catch handles.
                             try {
                                 // Extract valid JSON section from raw response
                                 rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                 Log.d("jsonObject  group2", "" + rootJson);

                                 // Access inner response object
                                 mrResponse = rootJson.getJSONObject("MRRESP");

                                 // Get status code
                                 statusCode = mrResponse.getString("STCODE");
                                 // STCODE is saved for every parsed reply, success or not, before
                                 // any item is read.
                                 SessionStore.setStatusCode(statusCode);

                                 // Status 0 is the only success value; ignoring case changes
                                 // nothing for a digit.
                                 if (statusCode.equalsIgnoreCase("0")) { // Success
                                     // TOTALOS is required on success. If it is missing, getString
                                     // throws and the JSONException handler runs, so there is no
                                     // callback.
                                     totalOutstanding = mrResponse.getString(keyTotalOs);
                                     stMessage = mrResponse.get("STMSG");

                                     // STMSG is either an array of items or a single object. Any
                                     // other type on a success reply adds nothing, and the
                                     // callback still receives an empty list.
                                     if (stMessage instanceof JSONArray) {
                                         // Status code is 0 (success)
                                         JSONArray jsonValues = mrResponse.getJSONArray("STMSG");
                                         // Each element must contain all eight keys. A missing key
                                         // throws JSONException, which ends the loop. Entries
                                         // already added stay in the list but are never delivered.
                                         for (int i = 0; i < jsonValues.length(); i++) {
                                             JSONObject jsonObject = jsonValues.getJSONObject(i);

                                             itemNo = jsonObject.getString(keyItemNo);
                                             itemName = jsonObject.getString(keyItemName);
                                             itemRef = jsonObject.getString(keyItemRef);
                                             itemDate = jsonObject.getString(keyItemDate);
                                             itemType = jsonObject.getString(memberNumber);
                                             itemAmount = jsonObject.getString(reportCode);
                                             itemBalance = jsonObject.getString(reportKey);
                                             itemBalanceType = jsonObject.getString(balanceKey);

                                             // Create and add new entry
                                             currentItem = new BalanceEntry();
                                             // Values are set by position: number, name, ref and
                                             // date first. The values read with memberNumber,
                                             // reportCode, reportKey and BAL go to received,
                                             // debit, outstanding and balance.
                                             currentItem.setMemberId(itemNo);
                                             currentItem.setMemberCode(itemName);
                                             currentItem.setFirmName(itemRef);
                                             currentItem.setRefill(itemDate);
                                             currentItem.setReceived(itemType);
                                             currentItem.setDebit(itemAmount);
                                             currentItem.setOutstanding(itemBalance);
                                             currentItem.setBalance(itemBalanceType);
                                             balanceItems.add(currentItem);
                                         }
                                     } else if (stMessage instanceof JSONObject) {
                                         // A single-item reply uses the same eight reads and the
                                         // same mapping as one array element.
                                         JSONObject jsonObject = mrResponse.getJSONObject("STMSG");

                                         itemNo = jsonObject.getString(keyItemNo);
                                         itemName = jsonObject.getString(keyItemName);
                                         itemRef = jsonObject.getString(keyItemRef);
                                         itemDate = jsonObject.getString(keyItemDate);
                                         itemType = jsonObject.getString(memberNumber);
                                         itemAmount = jsonObject.getString(reportCode);
                                         itemBalance = jsonObject.getString(reportKey);
                                         itemBalanceType = jsonObject.getString(balanceKey);

                                         // Create and add new entry
                                         currentItem = new BalanceEntry();
                                         currentItem.setMemberId(itemNo);
                                         currentItem.setMemberCode(itemName);
                                         currentItem.setFirmName(itemRef);
                                         currentItem.setRefill(itemDate);
                                         currentItem.setReceived(itemType);
                                         currentItem.setDebit(itemAmount);
                                         currentItem.setOutstanding(itemBalance);
                                         currentItem.setBalance(itemBalanceType);
                                         balanceItems.add(currentItem);
                                     }
                                 } else { // Error
                                     // Error response
                                     String errorMessage = mrResponse.getString("STMSG");
                                     // Here STMSG is the error text. If STMSG is absent, getString
                                     // throws first and the JSONException handler runs instead of
                                     // the callback.
                                     SessionStore.setStatusMessage(errorMessage);
                                 }

                                 // Hide loader and notify caller
                                 BasePage.dismissProgressDialog();

                                 // The callback gets this request's list, which is also stored in
                                 // the static balanceItems. It is empty on the error path.
                                 BalanceFetcher.balanceItems = balanceItems;
                                 callback.onOrdersLoaded(balanceItems);
                             } catch (JSONException e) {
                                 // Handle JSON parsing errors
                                 e.printStackTrace();
                                 // A parse failure is logged, the dialog is dismissed, and an
                                 // error dialog shows code 331 before the localized message.
                                 Crashlytics.logException(e);
                                 BasePage.dismissProgressDialog();
                                 BasePage.showErrorDialog(context, "331  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                             } catch (Exception e) {
                                 // General exception fallback
                                 Crashlytics.logException(e);
                                 e.printStackTrace();
                                 BasePage.dismissProgressDialog();
                                 // Covers other failures while parsing, such as the
                                 // StringIndexOutOfBoundsException from a body without braces. The
                                 // same dialog is shown.
                                 BasePage.showErrorDialog(context, "331  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                             }
                         }
                     }
                 }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         // Handle network/server error
                         com.android.volley.VolleyLog.d("331", "Error: " + error.getMessage());
                         Crashlytics.logException(error);
                         BasePage.dismissProgressDialog();
                         // The message is built by pageHelper with the same 331 code that the
                         // parse-error dialogs use.
                         String message = pageHelper.getVolleyErrorMessage(context, "331",error);
                         BasePage.showErrorDialog(context, message, DrawableResources.error);
                     }
                 }){
                     // SOAP body of this request, kept for retries
                     private final String requestBody = soapBody;

                     // getBytes without an argument uses the platform default charset, UTF-8 on
                     // Android.
                     @Override
                     public byte[] getBody() {
                         // Attach raw SOAP body
                         return requestBody.getBytes();
                     }

                     @Override
                     public String getBodyContentType() {
                         // application/soap+xml is the SOAP 1.2 media type.
                         return "application/soap+xml";
                     }
                 };

            // Set request retry policy
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // The policy above gives the first attempt AppState.requestTimeout milliseconds and
            // allows one retry. Volley adds timeout times multiplier on each retry, so with 1.0f a
            // 20000 ms first attempt gets 40000 ms on the retry.
            AppController.getInstance().addToRequestQueueWithTag(request, "MO_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // ===== Entry point to trigger fetch =====
    public void fetchBalance(String req_type) {
        // The period is stored in a static field, so every instance uses the last value set.
        reportPeriod = req_type;
        // A new BasePage per fetch. A still-pending error listener from an earlier fetch on this
        // instance reads this newer one.
        pageHelper = new BasePage();
        // Each request keeps its own list and keys when it is sent, so an older response adds
        // its items to its own list and not to this new one.
        balanceItems = new ArrayList<>();
        balanceItems.clear();
        // The response and error listeners dismiss this dialog. The empty-body path and a queueing
        // failure leave it showing.
        BasePage.showProgressDialog(context);
        sendBalanceRequest();
    }
}
