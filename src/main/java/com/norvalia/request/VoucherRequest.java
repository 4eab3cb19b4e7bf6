/*
 * Requests one page of voucher records for a login and transaction id in a SOAP call and turns
 * each record into a SlabItem. execute makes a new static voucher list, shows the progress dialog
 * and calls sendRequest, which builds the payload, wraps it and queues a Volley request tagged
 * "Voucher_Req". The reply's JSON is cut from the SOAP text. An STMSG array gives one item per
 * element, an STMSG object gives one item only on STCODE "0", and any other STMSG is stored as the
 * status message. SlabsLoadedListener then receives the list. Credentials, request values, key
 * names and the list are static and shared by all instances.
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
import com.norvalia.model.SessionStore;
import com.norvalia.model.SlabItem;
import com.norvalia.listener.SlabsLoadedListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherRequest {

    private Context context;
    public static String loginId, password;
    public static String requestType, transactionId, requestPayload, requestBody;
    BasePage basePage;
    public static String responseText = "";
    /**
     * Passed with transactionId to the payload builder; unlike transactionId, it stays per
     * instance.
     */
    int pageNumber;
    SlabsLoadedListener callback;

    /**
     * The constructor fills these directly, so the latest instance decides which fields every
     * pending reply is read from.
     */
    public static String voucherNoKey, dateKey, amountKey, statusKey, remarkKey, operatorKey, issuerKey;
    /**
     * Scratch values for the record being parsed; after a reply they hold the last record.
     */
    public static String voucherNo, voucherDate, voucherAmount, voucherStatus, remark, operator, issuer;

    /**
     * Replaced by each execute. A reply that arrives after another instance's execute adds its
     * items to the newer list.
     */
    public static ArrayList<SlabItem> voucherList;
    public SlabItem item;
    JSONObject responseJson;
    JSONObject responseRoot;
    /**
     * STMSG as returned; its runtime type selects the parsing branch.
     */
    Object messageField;

    public VoucherRequest(Context context, String loginId, String password, SlabsLoadedListener callback, String transactionId, int pageNumber, String voucherNo, String date, String amount,
                          String status, String remark, String operator, String issuer) {
        this.context = context;
        this.loginId = loginId;
        this.password = password;
        this.transactionId = transactionId;
        this.pageNumber = pageNumber;

        voucherNoKey = voucherNo;
        dateKey = date;
        amountKey = amount;
        statusKey = status;
        remarkKey = remark;
        operatorKey = operator;
        issuerKey = issuer;

        this.callback = callback;
    }

    protected void sendRequest() {
        // Rebuilt on every send from static values, so the login, password and transaction id are
        // those of the latest constructor call.
        requestPayload = MrRequestBuilder.buildVoucherReportRequest(loginId, password, transactionId, pageNumber);
        requestBody = basePage.buildSoapEnvelope(requestPayload, requestType);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("841", response);
                    // Drops other queued voucher requests under the same tag, so only the first
                    // reply to arrive is handled.
                    AppController.getInstance().getRequestQueue().cancelAll("Voucher_Req");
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

                            messageField = responseRoot.get("STMSG");
                            // Array elements are parsed whatever STCODE says; two elements give
                            // two items.
                            if (messageField instanceof JSONArray) {

                                JSONArray msgArr = responseRoot.getJSONArray("STMSG");
                                for (int i = 0; i < msgArr.length(); i++) {// begin of for loop
                                    JSONObject jsonObject = msgArr.getJSONObject(i);
                                    voucherNo = jsonObject.getString(voucherNoKey);
                                    voucherDate = jsonObject.getString(dateKey);
                                    voucherAmount = jsonObject.getString(amountKey);
                                    voucherStatus = jsonObject.getString(statusKey);
                                    remark = jsonObject.getString(remarkKey);
                                    operator = jsonObject.getString(operatorKey);
                                    // A missing key throws JSONException, which ends the loop with
                                    // the earlier items already in the list and no callback.
                                    issuer = jsonObject.getString(issuerKey);

                                    // Values go in by position: the date key's value through
                                    // setMemberCode, amount through setFirmName, status through
                                    // setVoucherDate, remark through setRefNo, operator through
                                    // setAmount and issuer through setRemarks.
                                    item = new SlabItem();
                                    item.setVoucherNo(voucherNo);
                                    item.setMemberCode(voucherDate);
                                    item.setFirmName(voucherAmount);
                                    item.setVoucherDate(voucherStatus);
                                    item.setRefNo(remark);
                                    item.setAmount(operator);
                                    item.setRemarks(issuer);
                                    voucherList.add(item);

                                }// end of for loop
                            } else if (messageField instanceof JSONObject) {
                                // A single object becomes an item only for STCODE "0". Any other
                                // code adds nothing, and the callback still runs.
                                if (sRef.equals("0")) {

                                    JSONObject jsonObject = responseRoot.getJSONObject("STMSG");
                                    voucherNo = jsonObject.getString(voucherNoKey);
                                    voucherDate = jsonObject.getString(dateKey);
                                    voucherAmount = jsonObject.getString(amountKey);
                                    voucherStatus = jsonObject.getString(statusKey);
                                    remark = jsonObject.getString(remarkKey);
                                    operator = jsonObject.getString(operatorKey);
                                    issuer = jsonObject.getString(issuerKey);

                                    // Same mapping as the array branch, so a change to it has to
                                    // be made in both places.
                                    item = new SlabItem();
                                    item.setVoucherNo(voucherNo);
                                    item.setMemberCode(voucherDate);
                                    item.setFirmName(voucherAmount);
                                    item.setVoucherDate(voucherStatus);
                                    item.setRefNo(remark);
                                    item.setAmount(operator);
                                    item.setRemarks(issuer);
                                    voucherList.add(item);
                                }
                            } else {
                                // A string STMSG is stored for the caller, and the callback gets a
                                // list without items from this reply.
                                SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();
                            callback.onSlabsLoaded(voucherList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "841  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        } catch (Exception ex) {
                            com.crashlytics.android.Crashlytics.logException(ex);
                            ex.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "841  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("841", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    String errMsg = basePage.getVolleyErrorMessage(context, "841", error);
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
            // One retry with multiplier 1 doubles the wait for the second try, for example 30000
            // ms and then 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1));
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Voucher_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    public void execute(String rqType) {
        requestType = rqType;
        basePage = new BasePage();
        // A fresh list each call; this same object is later passed to onSlabsLoaded.
        voucherList = new ArrayList<>();
        BasePage.showProgressDialog(context);
        // basePage must be set before this, since sendRequest builds the envelope with it right
        // away.
        sendRequest();
    }
}
