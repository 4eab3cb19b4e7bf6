/*
 * Fetches a list of recharge transactions for a login in one SOAP call and turns each returned
 * record into a RechargeItem with an operator icon. execute creates a new static result list,
 * shows the progress dialog and calls sendRequest. sendRequest builds the payload from loginId and
 * password, wraps it in an envelope and queues a Volley request tagged "TrnStatus_Req". The
 * listener extracts the JSON, stores STCODE and handles STMSG by its type: an array gives one item
 * per element, an object gives one item only on STCODE "0", and anything else is stored as the
 * status message. Nearly every field is static, so all instances share credentials, key names,
 * parsed values and the list.
 */
package com.norvalia.request;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.R;
import com.norvalia.data.AppConfig;
import com.norvalia.model.RechargeItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.HistoryLoadedListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStatusRequest {

    private Context context;
    /**
     * Static although the constructor assigns them through this, so constructing another instance
     * replaces the credentials for any instance that has not yet called sendRequest.
     */
    public static String loginId, password;
    public static String requestType, requestPayload, requestBody;
    BasePage basePage;
    HistoryLoadedListener callback;
    public static String responseText = "";
    /**
     * Names of the JSON fields read from each STMSG record, supplied by the caller. The newest
     * constructor call sets them for all instances, including responses still in flight.
     */
    public static String txnIdKey, descriptionKey, amountKey, referenceKey, dateKey, operatorKey, serviceTypeKey, serviceNameKey;
    /**
     * Fixed field name for the priority value, which both picks the icon and is kept on the item.
     */
    public static String priorityKey = "OPRI";

    /**
     * Scratch values for the record being parsed. Each record overwrites them, so after a response
     * they hold the last record read.
     */
    public static String txnId, description, amount, reference, date, operatorCode, priorityValue, serviceTypeCode, iconName, serviceName;
    /**
     * Replaced by each execute and handed to the callback. A response that arrives after another
     * instance's execute appends to the newer list.
     */
    public static ArrayList<RechargeItem> results;
    public RechargeItem item;
    JSONObject responseJson;
    JSONObject responseRoot;
    /**
     * Holds STMSG as returned, so its runtime type (JSONArray, JSONObject or other) decides the
     * parsing branch.
     */
    Object statusMessage;

    public TransactionStatusRequest(Context context, HistoryLoadedListener callback, String loginId, String password, String txnIdKey, String descriptionKey, String amountKey, String referenceKey, String dateKey, String reservedKey, String operatorKey, String serviceType, String serviceName) {
        this.context = context;
        this.loginId = loginId;
        this.password = password;
        this.txnIdKey = txnIdKey;
        this.descriptionKey = descriptionKey;
        this.amountKey = amountKey;
        this.referenceKey = referenceKey;
        this.dateKey = dateKey;
        this.callback = callback;
        this.operatorKey = operatorKey;
        this.serviceTypeKey = serviceType;
        this.serviceNameKey = serviceName;
    }

    protected void sendRequest() {
        // Rebuilt on every send from the static credentials, so it uses those of the most recent
        // constructor call.
        requestPayload = MrRequestBuilder.buildTransactionStatusRequest(loginId, password);
        requestBody = basePage.buildSoapEnvelope(requestPayload, requestType);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("741", response);
                    // Drops any other transaction-status request still queued under the same tag,
                    // so only the first reply to arrive is handled.
                    AppController.getInstance().getRequestQueue().cancelAll("TrnStatus_Req");
                    responseText = response;
                    if (responseText != null && !responseText.isEmpty()) {
                        try {
                            // Cut the JSON part out of the SOAP response and read MRRESP
                            String jsonString = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                            responseJson = new JSONObject(jsonString);
                            Log.d("jsonObject  group2", "" + responseJson);
                            responseRoot = responseJson.getJSONObject("MRRESP");
                            String sRef = responseRoot.getString("STCODE");
                            SessionStore.setStatusCode(sRef);

                            statusMessage = responseRoot.get("STMSG");
                            // An array is parsed element by element whatever STCODE says; for
                            // example, three elements add three items.
                            if (statusMessage instanceof JSONArray) {
                                JSONArray msgArr = responseRoot.getJSONArray("STMSG");
                                for (int i = 0; i < msgArr.length(); i++) {// begin of for loop
                                    JSONObject jsonObject = msgArr.getJSONObject(i);
                                    txnId = jsonObject.getString(txnIdKey);
                                    description = jsonObject.getString(descriptionKey);
                                    amount = jsonObject.getString(amountKey);
                                    reference = jsonObject.getString(referenceKey);
                                    date = jsonObject.getString(dateKey);
                                    operatorCode = jsonObject.getString(operatorKey);
                                    serviceTypeCode = jsonObject.getString(serviceTypeKey);
                                    serviceName = jsonObject.getString(serviceNameKey);
                                    // getString throws JSONException for any missing key. One
                                    // incomplete record therefore stops the loop, the items added
                                    // so far stay in results, and the callback is not called.
                                    priorityValue = jsonObject.getString(priorityKey);

                                    // Drawable name: a prefix chosen by service type, followed by the OPRI value
                                    int intPriorityLength = priorityValue.length();
                                    if (intPriorityLength >= 1) {
                                        switch (serviceTypeCode) {
                                            case "1":
                                                iconName = "pr" + priorityValue;
                                                break;
                                            case "2":
                                                iconName = "d" + priorityValue;
                                                break;
                                            case "3":
                                                iconName = "po" + priorityValue;
                                                break;
                                            default:
                                                iconName = "imagenotavailable";
                                        }
                                    } else {
                                        iconName = "imagenotavailable";
                                    }
                                    // getIdentifier returns 0 when no drawable has that name, so
                                    // an unknown priority gives an item with image id 0.
                                    int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

                                    // Values are stored by position: the txnIdKey value through
                                    // setTrnNo, descriptionKey through setTrnDate, amountKey
                                    // through setMobileNo, referenceKey through setAmount, dateKey
                                    // through setStatus, and the serviceNameKey value through
                                    // setOperatorId.
                                    item = new RechargeItem();
                                    item.setTrnNo(txnId);
                                    item.setTrnDate(description);
                                    item.setMobileNo(amount);
                                    item.setAmount(reference);
                                    item.setStatus(date);
                                    item.setOperatorImage(icon);
                                    item.setOperatorId(serviceName);
                                    // These four fields use fixed names rather than
                                    // caller-supplied keys, so every record must carry them.
                                    item.setServiceType(jsonObject.getString("SERVICETYPE"));
                                    item.setServiceId(jsonObject.getString("SERVICEID"));
                                    item.setDiscountPercent(jsonObject.getString("RTDP"));
                                    item.setDiscountAmount(jsonObject.getString("RTDR"));
                                    item.setPriority(priorityValue);
                                    results.add(item);

                                }// end of for loop
                            } else if (statusMessage instanceof JSONObject) {
                                if (sRef.equals("0")) {
                                    JSONObject jsonObject = responseRoot.getJSONObject("STMSG");
                                    txnId = jsonObject.getString(txnIdKey);
                                    description = jsonObject.getString(descriptionKey);
                                    amount = jsonObject.getString(amountKey);
                                    reference = jsonObject.getString(referenceKey);
                                    date = jsonObject.getString(dateKey);
                                    operatorCode = jsonObject.getString(operatorKey);
                                    serviceTypeCode = jsonObject.getString(serviceTypeKey);
                                    serviceName = jsonObject.getString(serviceNameKey);
                                    priorityValue = jsonObject.getString(priorityKey);

                                    // Same icon rule and item mapping as the array branch, applied
                                    // to the one record; a change to one branch has to be made in
                                    // both to keep them alike.
                                    int intPriorityLength = priorityValue.length();
                                    if (intPriorityLength >= 1) {
                                        switch (serviceTypeCode) {
                                            case "1":
                                                iconName = "pr" + priorityValue;
                                                break;
                                            case "2":
                                                iconName = "d" + priorityValue;
                                                break;
                                            case "3":
                                                iconName = "po" + priorityValue;
                                                break;
                                            default:
                                                iconName = "imagenotavailable";
                                        }
                                    } else {
                                        iconName = "imagenotavailable";
                                    }
                                    int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

                                    item = new RechargeItem();
                                    item.setTrnNo(txnId);
                                    item.setTrnDate(description);
                                    item.setMobileNo(amount);
                                    item.setAmount(reference);
                                    item.setStatus(date);
                                    item.setOperatorImage(icon);
                                    item.setOperatorId(serviceName);
                                    item.setServiceType(jsonObject.getString("SERVICETYPE"));
                                    item.setServiceId(jsonObject.getString("SERVICEID"));
                                    item.setDiscountPercent(jsonObject.getString("RTDP"));
                                    item.setDiscountAmount(jsonObject.getString("RTDR"));
                                    item.setPriority(priorityValue);
                                    results.add(item);
                                }
                            } else {
                                // A string STMSG, such as an error text, is kept for the caller,
                                // and the callback then gets the list with no items added by this
                                // reply.
                                SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();
                            // Reached after any of the three branches; the listener receives the
                            // static list object itself.
                            callback.onHistoryLoaded(results);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "741  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        } catch (Exception ex) {
                            com.crashlytics.android.Crashlytics.logException(ex);
                            ex.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "741  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("741", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // basePage is set in execute before sendRequest runs, so it is available here.
                    String errMsg = basePage.getVolleyErrorMessage(context, "741", error);
                    BasePage.showErrorDialog(context, errMsg, R.drawable.error);
                }
            }) {

                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                public byte[] getBody() {
                    // getBytes uses the platform default charset, UTF-8 on Android.
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry with backoff multiplier 1, so a timed-out query is sent again with twice
            // the timeout, for example 30000 ms and then 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1));
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "TrnStatus_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    public void execute(String rqType) {
        requestType = rqType;
        basePage = new BasePage();
        // A new list per call, so items from an earlier call are not carried into this one.
        results = new ArrayList<>();
        results.clear();
        // Always shown here. The response and error listeners dismiss it, except for an empty or
        // null reply, which leaves it up.
        BasePage.showProgressDialog(context);
        // Must follow the basePage assignment, because sendRequest builds the envelope with it at
        // once.
        sendRequest();
    }
}
