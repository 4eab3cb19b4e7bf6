/*
 * Fetches a top-up list for an account and device. It builds an inner request from the account id,
 * device id and filter, wraps it in a SOAP envelope with the lookup key given to start, and posts
 * it with Volley. From the JSON embedded in the reply it reads MRRESP; when STCODE is "0" and
 * STMSG is an array or object, it stores TOTALAMT and turns each STMSG entry into a BalanceItem
 * filled from eight keys. Keys, request values, parsed values and the result list are public
 * static fields shared by all instances. start shows a progress dialog that the listeners close.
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
import com.norvalia.listener.BalanceLoadedListener;
import com.norvalia.data.AppConfig;
import com.norvalia.model.BalanceItem;
import com.norvalia.model.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

public class TopupListRequest {
    private Context context;
    BalanceLoadedListener callback;
    /**
     * Envelope built by the latest sendRequest on any instance.
     */
    public static String requestBody;
    /**
     * Inner request from buildGtlRequest, before it is wrapped into requestBody.
     */
    public static String requestId;
    public static String lastResponse="";
    BasePage basePage;
    /**
     * Set by start; passed as the second argument to buildSoapEnvelope.
     */
    public static String lookupKey;
    public static String deviceId;
    /**
     * Starts empty; set by each constructor call and shared by all instances.
     */
    public static String accountId="";
    public static String transactionFilter;
    //JSON KEYS
    public static String itemKey1;
    public static String itemKey2;
    /**
     * Holds the constructor's KEY3, while KEY4 goes to itemKey5 and KEY5 to itemKey6; there is no
     * itemKey3.
     */
    public static String itemKey4;
    public static String itemKey5;
    /**
     * valueKey1 is read into the firm name and valueKey2 into transfer by.
     */
    public static String valueKey1;
    public static String valueKey2;
    public static String itemKey6;
    /**
     * Fixed key read from every entry for setTransferWallet; an entry without it fails the whole
     * parse.
     */
    public static String wtnKey = "WTN";


    //All Items Data
    public static ArrayList<BalanceItem> topupItems;
    public BalanceItem topupItem;
    /**
     * Set from TOTALAMT only on code "0" with an array or object STMSG, and otherwise keeps the
     * earlier reply's value. The listener receives only the list, so this field is the only place
     * the total is kept.
     */
    public static String totalAmount;
    /**
     * Scratch values for the entry being parsed, overwritten per element.
     */
    public static String itemValue1;
    public static String itemValue2;
    public static String itemValue3;
    public static String itemValue4;
    public static String itemValue5;
    public static String itemValue6;
    public static String value1;
    public static String value2;


    /**
     * The whole parsed reply and its MRRESP member, kept on the instance after each response.
     */
    JSONObject responseJson;
    JSONObject responseBody;
    Object statusMessage;

    /**
     * Key to field mapping: KEY1 order date, KEY2 order amount, KEY3 payment mode, KEY4 transfer
     * date, KEY5 transfer amount, VALUE1 firm name, VALUE2 transfer by. A second construction
     * overwrites the static values of the first.
     */
    public TopupListRequest(Context context, BalanceLoadedListener callback, String ACCOUNT_ID,
                            String DEV_ID, String TRANS_FILTER,
                            String VALUE1, String VALUE2, String KEY1, String KEY2, String KEY3,
                            String KEY4, String KEY5) {
        this.context = context;
        deviceId = DEV_ID;
        accountId = ACCOUNT_ID;
        transactionFilter = TRANS_FILTER;
        valueKey1 = VALUE1;
        valueKey2 = VALUE2;
        itemKey1 = KEY1;
        itemKey2 = KEY2;
        itemKey4 = KEY3;
        itemKey5 = KEY4;
        itemKey6 = KEY5;
        this.callback = callback;
    }

    /**
     * Needs start first for basePage and lookupKey; these two build steps run outside the try, so
     * a failure there reaches the caller.
     */
    protected void sendRequest() {

        // Argument order here is account, device, filter, which differs from the constructor's
        // order of account, device id, filter only in where the keys follow.
        requestId = MrRequestBuilder.buildGtlRequest(accountId, deviceId,
                transactionFilter);
        requestBody = basePage.buildSoapEnvelope(requestId, lookupKey);

        try {
            final String url = AppConfig.getBaseUrl() + "service.asmx";


            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("341", response);

                            // Cancels other pending requests with this tag, so only this reply's
                            // results are delivered.
                            AppController.getInstance().getRequestQueue().cancelAll("TopupList_Req");
                            lastResponse = response;
                            // A null or empty reply is skipped without calling the listener.
                            if (null != response && !response.isEmpty()) {
                                try {
                                    // The JSON payload is embedded in the SOAP response
                                    String tempString = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);

                                    // The slice keeps the first '{' through the last '}', so
                                    // <r>{"MRRESP":{...}}</r> gives {"MRRESP":{...}}; with no '{',
                                    // substring throws into the generic catch.
                                    responseJson = new JSONObject(tempString);

                                    Log.d("jsonObject  group2", "" + responseJson);

                                    responseBody = responseJson.getJSONObject("MRRESP");
                                    String statuscode = responseBody.getString("STCODE");
                                    // Stored before STMSG is examined, so it is saved even when
                                    // later lookups throw.
                                    SessionStore.setStatusCode(statuscode);

                                    statusMessage = responseBody.get("STMSG");

                                    // Type is tested before the code; on a non-zero code the array
                                    // or object is still read with getString and stored as the
                                    // message.
                                    if (statusMessage instanceof JSONArray) {
                                        if (statuscode.equals("0")) {
                                            // TOTALAMT is required on success: if it is missing, a
                                            // JSONException ends the parse before any item is
                                            // added.
                                            totalAmount = responseBody.getString("TOTALAMT");
                                            JSONArray jArray = responseBody.getJSONArray("STMSG");
                                            // One missing key in any element throws and ends the
                                            // loop; items added so far stay in topupItems, but the
                                            // listener is not called.
                                            for (int i = 0; i < jArray.length(); i++) {

                                                JSONObject jsonObject = jArray.getJSONObject(i);

                                                itemValue1 = jsonObject.getString(itemKey1);
                                                itemValue2 = jsonObject.getString(itemKey2);
                                                itemValue3 = jsonObject.getString(itemKey4);
                                                itemValue4 = jsonObject.getString(itemKey5);
                                                itemValue5 = jsonObject.getString(itemKey6);
                                                value1 = jsonObject.getString(valueKey1);
                                                value2 = jsonObject.getString(valueKey2);
                                                itemValue6 = jsonObject.getString(wtnKey);

                                                topupItem = new BalanceItem();

                                                topupItem.setOrderDate(itemValue1);
                                                topupItem.setOrderAmount(itemValue2);
                                                topupItem.setPaymentMode(itemValue3);
                                                topupItem.setTransferDate(itemValue4);
                                                topupItem.setTransferAmount(itemValue5);
                                                topupItem.setFirmName(value1);
                                                topupItem.setTransferBy(value2);
                                                topupItem.setTransferWallet(itemValue6);

                                                topupItems.add(topupItem);
                                            }
                                        } else {
                                            String statusdesc = responseBody.getString("STMSG");
                                            SessionStore.setStatusMessage(statusdesc);
                                        }
                                    } else if (statusMessage instanceof JSONObject) {
                                        if (statuscode.equals("0")) {
                                            // A single object is handled as a one-entry list and
                                            // also needs TOTALAMT.
                                            totalAmount = responseBody.getString("TOTALAMT");
                                            JSONObject jsonObject = responseBody.getJSONObject("STMSG");
                                            itemValue1 = jsonObject.getString(itemKey1);
                                            itemValue2 = jsonObject.getString(itemKey2);
                                            itemValue3 = jsonObject.getString(itemKey4);
                                            itemValue4 = jsonObject.getString(itemKey5);
                                            itemValue5 = jsonObject.getString(itemKey6);
                                            value1 = jsonObject.getString(valueKey1);
                                            value2 = jsonObject.getString(valueKey2);
                                            itemValue6 = jsonObject.getString(wtnKey);

                                            topupItem = new BalanceItem();

                                            topupItem.setOrderDate(itemValue1);
                                            topupItem.setOrderAmount(itemValue2);
                                            topupItem.setPaymentMode(itemValue3);
                                            topupItem.setTransferDate(itemValue4);
                                            topupItem.setTransferAmount(itemValue5);
                                            topupItem.setFirmName(value1);
                                            topupItem.setTransferBy(value2);
                                            topupItem.setTransferWallet(itemValue6);

                                            topupItems.add(topupItem);
                                        } else {
                                            String statusdesc = responseBody.getString("STMSG");
                                            SessionStore.setStatusMessage(statusdesc);
                                        }
                                    } else {
                                        // A plain string STMSG is stored as the message whatever
                                        // the code, and no item is added.
                                        String statusdesc = responseBody.getString("STMSG");
                                        SessionStore.setStatusMessage(statusdesc);
                                    }

                                    // Closed before the listener runs, for "0" and non-zero codes
                                    // alike.
                                    BasePage.dismissProgressDialog();
                                    // Passes the static list, which may be a list created by a
                                    // later start on another instance.
                                    callback.onBalanceLoaded(topupItems);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    // The "341" prefix matches the log tag, so the dialog text
                                    // identifies this request.
                                    BasePage.showErrorDialog(context, "341  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                } catch (Exception ex) {
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    ex.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "341  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                }


                            }

                        }

                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("341", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // Network, timeout and HTTP errors come here; basePage turns the
                            // VolleyError into the message.
                            String msg = basePage.getVolleyErrorMessage(context, "341", error);
                            BasePage.showErrorDialog(context, msg, DrawableResources.error);

                        }

                    }) {

                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                public byte[] getBody() {
                    // Sends the body captured when this request object was created; the charset is
                    // the Android default, UTF-8.
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // One retry, and a multiplier of 1.0 gives it double the timeout: T ms for the first
            // attempt, 2T for the retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppState.requestTimeout,
                    1,
                    1.0f));

            // Registered under the tag that cancelAll in onResponse targets.
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "TopupList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Sets the shared lookup key, replaces the shared list and shows the progress dialog before
     * sending; the response and error listeners dismiss it.
     */
    public void start(String reqCode) {
        lookupKey = reqCode;

        basePage = new BasePage();
        topupItems = new ArrayList<BalanceItem>();
        topupItems.clear();
        BasePage.showProgressDialog(context);
        sendRequest();

    }
}
