/*
 * Fetches a transaction list for an account. It builds an inner request from the account id,
 * filter and mode, wraps it in a SOAP envelope with the lookup key given to start, and posts it
 * with Volley. The reply's embedded JSON is read under MRRESP; when STMSG is an array or object
 * and STCODE is "0", each entry becomes a BalanceItem filled from eight keys, seven from the
 * constructor plus the fixed WTN. Keys, parsed values, the request body and the result list are
 * static and shared by every instance. start shows a progress dialog that the listeners close.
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

public class TRecvRequest {
    private Context context;
    BalanceLoadedListener callback;
    /**
     * First holds the inner request, then is replaced by the envelope that wraps it.
     */
    private static String requestBody;
    /**
     * Starts as empty text and is replaced by each reply before that reply is parsed.
     */
    private static String lastResponse="";
    BasePage basePage;
    /**
     * Set by start; passed as the second argument to buildSoapEnvelope.
     */
    private static String lookupKey;
    private static String accountId;
    private static String transactionFilter;
    /**
     * Passed unchanged to buildTransactionListRequest; unlike the account id and filter, it is
     * kept per instance.
     */
    private  int mode;
    //JSON KEYS
    private static String itemKey1;
    private static String itemKey2;
    private static String itemKey3;
    private static String itemKey4;
    private static String itemKey5;
    /**
     * Its value goes to setTransferBy.
     */
    private static String valueKey;
    private static String itemKey6;
    /**
     * Fixed key read from every entry for setTransferWallet; an entry without it makes the whole
     * parse fail.
     */
    private static String wtnKey = "WTN";


    //All Items Data
    public static ArrayList<BalanceItem> topupItems;
    private BalanceItem topupItem;
    /**
     * Scratch values for the entry being parsed, overwritten per element.
     */
    private static String itemValue1;
    private static String itemValue2;
    private static String itemValue3;
    private static String itemValue4;
    private static String itemValue5;
    private static String itemValue6;
    private static String itemValue7;

    /**
     * The whole parsed reply and its MRRESP member, kept on the instance after each response.
     */
    JSONObject responseJson;
    JSONObject responseBody;
    Object statusMessage;
    /**
     * Key to field mapping: KEY1 order date, KEY2 order amount, KEY3 payment mode, KEY4 transfer
     * date, KEY5 transfer amount, VALUE1 transfer by, KEY6 transfer status. A second construction
     * overwrites the static keys, account id and filter used by the first.
     */
    public TRecvRequest(Context context, BalanceLoadedListener callback, String ACCOUNT_ID,
                              String TRANS_FILTER, int MODE, String KEY1, String KEY2, String KEY3,
                              String KEY4, String KEY5, String VALUE1, String KEY6) {
      this.context = context;
      accountId = ACCOUNT_ID;
      transactionFilter = TRANS_FILTER;
      mode = MODE;
      itemKey1 = KEY1;
      itemKey2 = KEY2;
      itemKey3 = KEY3;
      itemKey4 = KEY4;
      itemKey5 = KEY5;
      valueKey = VALUE1;
      itemKey6 = KEY6;

      this.callback = callback;
   }

    /**
     * Needs start first for basePage and lookupKey. The two build steps run outside the try, so a
     * failure there reaches the caller.
     */
    protected void sendRequest() {

        requestBody = MrRequestBuilder.buildTransactionListRequest(accountId, transactionFilter, mode);
        requestBody = basePage.buildSoapEnvelope(requestBody, lookupKey);

        try {
            final String url = AppConfig.getBaseUrl() + "service.asmx";


            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("441", response);

                        // Cancels other pending requests tagged the same, so only this reply's
                        // results are delivered.
                        AppController.getInstance().getRequestQueue().cancelAll("TRecv_Req");
                        lastResponse = response;
                        // A null or empty reply is skipped without calling the listener.
                        if (null != lastResponse && !lastResponse.isEmpty()) {
                            try {
                                // The JSON payload is embedded in the SOAP response
                                String tempString = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);

                                // The slice keeps the first '{' through the last '}'; a reply with
                                // no braces makes substring throw into the generic catch.
                                responseJson = new JSONObject(tempString);

                                Log.d("jsonObject  group2", "" + responseJson);

                                responseBody = responseJson.getJSONObject("MRRESP");
                                String statuscode = responseBody.getString("STCODE");
                                // Stored before STMSG is examined, so it is saved even when later
                                // lookups throw.
                                SessionStore.setStatusCode(statuscode);

                                statusMessage = responseBody.get("STMSG");

                                // The STMSG type is tested first and the code second; on a
                                // non-zero code the array or object is still read with getString
                                // and stored as the message.
                                if (statusMessage instanceof JSONArray) {

                                    if (statuscode.equals("0")) {
                                        JSONArray jArray = responseBody.getJSONArray("STMSG");
                                        // Any missing key in any element throws and ends the loop;
                                        // items added so far stay in topupItems, but the listener
                                        // is not called.
                                        for (int i = 0; i < jArray.length(); i++) {

                                            JSONObject jsonObject = jArray.getJSONObject(i);

                                            itemValue1 = jsonObject.getString(itemKey1);
                                            itemValue2 = jsonObject.getString(itemKey2);
                                            itemValue3 = jsonObject.getString(itemKey3);
                                            itemValue4 = jsonObject.getString(itemKey4);
                                            itemValue5 = jsonObject.getString(itemKey5);
                                            itemValue6 = jsonObject.getString(valueKey);
                                            itemValue7 = jsonObject.getString(wtnKey);

                                            topupItem = new BalanceItem();

                                            topupItem.setOrderDate(itemValue1);
                                            topupItem.setOrderAmount(itemValue2);
                                            topupItem.setPaymentMode(itemValue3);
                                            topupItem.setTransferDate(itemValue4);
                                            topupItem.setTransferAmount(itemValue5);
                                            topupItem.setTransferBy(itemValue6);
                                            topupItem.setTransferWallet(itemValue7);
                                            // Status goes straight from the entry to the item,
                                            // without a scratch field.
                                            topupItem.setTransferStatus(jsonObject.getString(itemKey6));

                                            topupItems.add(topupItem);
                                        }
                                    } else {
                                        String statusdesc = responseBody.getString("STMSG");
                                        SessionStore.setStatusMessage(statusdesc);
                                    }
                                }
                                else if (statusMessage instanceof JSONObject) {
                                    if (statuscode.equals("0")) {
                                        // A single object is handled as a one-entry list.
                                        JSONObject jsonObject = responseBody.getJSONObject("STMSG");
                                        itemValue1 = jsonObject.getString(itemKey1);
                                        itemValue2 = jsonObject.getString(itemKey2);
                                        itemValue3 = jsonObject.getString(itemKey3);
                                        itemValue4 = jsonObject.getString(itemKey4);
                                        itemValue5 = jsonObject.getString(itemKey5);
                                        itemValue6 = jsonObject.getString(valueKey);
                                        itemValue7 = jsonObject.getString(wtnKey);

                                        topupItem = new BalanceItem();

                                        topupItem.setOrderDate(itemValue1);
                                        topupItem.setOrderAmount(itemValue2);
                                        topupItem.setPaymentMode(itemValue3);
                                        topupItem.setTransferDate(itemValue4);
                                        topupItem.setTransferAmount(itemValue5);
                                        topupItem.setTransferBy(itemValue6);
                                        topupItem.setTransferWallet(itemValue7);
                                        topupItem.setTransferStatus(jsonObject.getString(itemKey6));

                                        topupItems.add(topupItem);
                                    } else {
                                        String statusdesc = responseBody.getString("STMSG");
                                        SessionStore.setStatusMessage(statusdesc);
                                    }
                                }
                                else {
                                    // A plain string STMSG is stored as the message whatever the
                                    // code, and no item is added.
                                    String statusdesc = responseBody.getString("STMSG");
                                    SessionStore.setStatusMessage(statusdesc);
                                }


                                // Closed before the listener runs, for "0" and non-zero codes
                                // alike.
                                BasePage.dismissProgressDialog();
                                // Passes the static list, which may be a list created by a later
                                // start on another instance.
                                callback.onBalanceLoaded(topupItems);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                com.crashlytics.android.Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                // The "441" prefix matches the log tag, so the dialog text
                                // identifies this request.
                                BasePage.showErrorDialog(context, "441  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                            } catch (Exception ex) {
                                com.crashlytics.android.Crashlytics.logException(ex);
                                ex.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "441  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                            }


                        }

                    }

                },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("441", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // Network, timeout and HTTP errors come here; basePage turns the
                            // VolleyError into the message.
                            String msg = basePage.getVolleyErrorMessage(context, "441", error);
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
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "TRecv_Req");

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
