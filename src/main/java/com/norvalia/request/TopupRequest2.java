/*
 * Fetches top-up records from a SOAP service and hands them to a TransactionsLoadedListener.
 * startTopup stores the request parameter, creates the BasePage and shows the progress dialog,
 * then calls sendTopupRequest. sendTopupRequest builds a token and envelope and queues a Volley
 * POST under the tag "TopupRequest_Req". On reply it takes the JSON between the outer braces and
 * stores STCODE in SessionStore. How it reads STMSG depends on its JSON type. Every outcome closes
 * the progress dialog; failures show an error dialog whose message starts with "541".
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
import com.norvalia.model.SessionStore;
import com.norvalia.beans.TopupRequestItem;
import com.norvalia.data.TransactionItem;
import com.norvalia.listener.TransactionsLoadedListener;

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

/**
 * Sends one SOAP request and turns the MRRESP reply into a list of TransactionItem, each holding
 * exactly one TopupRequestItem. All key names and parsed values are static; each instance keeps
 * its own copy of the keys and puts them back before its reply is parsed.
 */
public class TopupRequest2
{

    /**
     * Used to show the progress and error dialogs and to read the error string from resources.
     */
    public Context context;
    /**
     * Receives the static reportItems list once a reply has been parsed without an exception.
     */
    public TransactionsLoadedListener callback;
    TransactionItem summaryItem;
    /**
     * Raw STMSG value; its runtime type (array, object or other) picks the parsing branch.
     */
    Object stMsg;
    JSONObject rootJson;
    /**
     * Shared by every instance: requestParam is set by startTopup, requestToken and requestBody
     * are rebuilt on each send, and responseBody keeps the last raw reply.
     */
    public static String requestBody, requestParam, responseBody = "", requestToken;
    BasePage basePage;
    JSONObject mrResp;
    TopupRequestItem detailItem;
    ArrayList<TopupRequestItem> detailItems;
    // This instance's key names, in constructor order.
    private final String[] keys;

    /**
     * The values read with these keys go to setTopupDetail (P) and setWallet (Q).
     */
    public static String fieldKeyP, fieldKeyQ;           // Fieldkey for Field P & Q
    /**
     * Values read from the most recently parsed STMSG record; each record overwrites them.
     */
    public static String fieldValueP, fieldValueQ,  summaryValue, valueName, valueV, valueX;
    /**
     * Response keys: keyNameStart gives the firm name, keyName the order id, keyNameV the amount,
     * keyNameX the member code and keyNameZ the top-up value.
     */
    public static String keyName, keyNameV, keyNameX, keyNameZ, keyNameStart;
    /**
     * Shifted against the key names: recordValue1 is read with keyNameZ, and recordValue2 to
     * recordValue6 with recordValue1Key to recordValue5Key.
     */
    public static String recordValue1, recordValue2, recordValue3, recordValue4, recordValue5, recordValue6;
    public static String recordValue1Key, recordValue2Key, recordValue3Key,
            recordValue4Key, recordValue5Key;      // RecordValue Name

    // Summery List
    public static ArrayList<TransactionItem> reportItems;

    /**
     * Takes the twelve response key names in the order applyKeys expects. For example, the fourth
     * string argument (keyname2) becomes keys[2] and then keyNameV, the key for the amount.
     */
    public TopupRequest2(
            Context mcontext, TransactionsLoadedListener callback,
            String rootKey,
            String keyname1,
            String keyname2,
            String keyname3,
            String keyname4,
            String recordKey1,
            String recordKey2,
            String recordKey3,
            String recordKey4,
            String recordKey5,
            String FieldKeyP,           // Fieldkey for Field P
            String FieldKeyQ            // Fieldkey for Field Q


    )
    {
        this.context = mcontext;
        this.callback = callback;
        keys = new String[]{rootKey, keyname1, keyname2, keyname3, keyname4, recordKey1,
                recordKey2, recordKey3, recordKey4, recordKey5, FieldKeyP, FieldKeyQ};
        // Makes the static keys match this instance as soon as it is built, before any request is
        // sent.
        applyKeys();
    }

    /**
     * Copies keys into the static key fields by index (0 becomes keyNameStart, 10 becomes
     * fieldKeyP, 11 becomes fieldKeyQ). The fields are static, so the most recent call from any
     * instance wins.
     */
    private void applyKeys()
    {
        keyNameStart = keys[0];
        keyName = keys[1];
        keyNameV = keys[2];
        keyNameX = keys[3];
        keyNameZ = keys[4];
        recordValue1Key = keys[5];
        recordValue2Key = keys[6];
        recordValue3Key = keys[7];
        recordValue4Key = keys[8];
        recordValue5Key = keys[9];
        fieldKeyP = keys[10];        // Fieldkey for Field P
        fieldKeyQ = keys[11];        // Fieldkey for Field Q
    }

    /**
     * Needs basePage from startTopup, because the envelope is built outside the try block and a
     * null basePage would throw here uncaught.
     */
    protected void sendTopupRequest()
    {
        reportItems = new ArrayList<>();
        // The token from MrRequestBuilder is wrapped by BasePage as the envelope's first argument,
        // with requestParam as the second.
        requestToken = MrRequestBuilder.buildGtrlRequest();
        requestBody = basePage.buildSoapEnvelope(requestToken, requestParam);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            // The first listener parses a delivered reply. The second handles Volley failures such
            // as timeouts or HTTP errors.
            Request<String> roleReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("541", response);
                    // Cancels any other queued or running request under this tag, so Volley does
                    // not deliver their replies.
                    AppController.getInstance().getRequestQueue().cancelAll("TopupRequest_Req");
                    responseBody = response;
                    // An empty or null body closes the progress dialog with an error, and the
                    // callback is never called.
                    if(responseBody != null && !responseBody.isEmpty()){
                        try{
                            // Restores this instance's keys, since another instance created after
                            // this request was sent may have replaced the static key fields.
                            applyKeys();
                            // Strips the SOAP wrapper by keeping the first "{" through the last
                            // "}", e.g. "<r>{"MRRESP":{}}</r>" gives {"MRRESP":{}}. A reply with
                            // no "{" makes substring(-1, …) throw, which the generic catch turns
                            // into the error dialog.
                            rootJson = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResp = rootJson.getJSONObject("MRRESP");

                            // STCODE is stored before STMSG is examined, so SessionStore is
                            // updated even when no records are parsed.
                            final String stcode = mrResp.getString("STCODE");
                            SessionStore.setStatusCode(stcode);
                            stMsg = mrResp.get("STMSG");

                            // An array of records: each element becomes one TransactionItem whose
                            // child list holds a single TopupRequestItem.
                            if(stMsg instanceof JSONArray){
                                JSONArray jsonArray;
                                jsonArray = mrResp.getJSONArray("STMSG");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A new child list for each record, so no two summaries share
                                    // children.
                                    detailItems = new ArrayList<>();

                                    // Every key must be present in each record; a missing one
                                    // makes getString throw JSONException, which skips the
                                    // callback. Records already added remain in the static list.
                                    summaryValue = jsonObject.getString(keyNameStart);
                                    valueName = jsonObject.getString(keyName);
                                    valueV = jsonObject.getString(keyNameV);
                                    valueX = jsonObject.getString(keyNameX);
                                    recordValue1 = jsonObject.getString(keyNameZ);
                                    recordValue2 = jsonObject.getString(recordValue1Key);
                                    recordValue3 = jsonObject.getString(recordValue2Key);
                                    recordValue4 = jsonObject.getString(recordValue3Key);
                                    recordValue5 = jsonObject.getString(recordValue4Key);
                                    recordValue6 = jsonObject.getString(recordValue5Key);
                                    fieldValueQ = jsonObject.getString(fieldKeyQ);
                                    fieldValueP = jsonObject.getString(fieldKeyP);


                                    summaryItem = new TransactionItem();
                                    detailItem = new TopupRequestItem();

                                    detailItem.setOrderId(valueName);
                                    detailItem.setAmount(valueV);
                                    detailItem.setMemberCode(valueX);
                                    detailItem.setTopup(recordValue1);
                                    detailItem.setBankName(recordValue2);
                                    detailItem.setPaymentMode(recordValue3);
                                    detailItem.setDiscountPercent(recordValue4);
                                    detailItem.setDiscountAmount(recordValue5);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setWallet(fieldValueQ);
                                    detailItem.setTopupDetail(fieldValueP);
                                    // FILE is read with getInt, which also accepts a numeric
                                    // string such as "1"; a non-numeric value throws.
                                    detailItem.setReceiptFlag(jsonObject.getInt("FILE"));

                                    detailItems.add(detailItem);
                                    summaryItem.setFirmName(summaryValue);
                                    // The summary shows the same amount as its only child.
                                    summaryItem.setAmount(valueV);
                                    summaryItem.setChildren(detailItems);
                                    reportItems.add(summaryItem);
                                }
                            }else if(stMsg instanceof JSONObject){
                                if(stcode.equals("0")){
                                    JSONObject jsonObject;
                                    jsonObject = mrResp.getJSONObject("STMSG");

                                    detailItems = new ArrayList<>();
                                    summaryValue = jsonObject.getString(keyNameStart);
                                    valueName = jsonObject.getString(keyName);
                                    valueV = jsonObject.getString(keyNameV);
                                    valueX = jsonObject.getString(keyNameX);
                                    recordValue1 = jsonObject.getString(keyNameZ);
                                    recordValue2 = jsonObject.getString(recordValue1Key);
                                    recordValue3 = jsonObject.getString(recordValue2Key);
                                    recordValue4 = jsonObject.getString(recordValue3Key);
                                    recordValue5 = jsonObject.getString(recordValue4Key);
                                    recordValue6 = jsonObject.getString(recordValue5Key);
                                    fieldValueQ = jsonObject.getString(fieldKeyQ);
                                    fieldValueP = jsonObject.getString(fieldKeyP);

                                    summaryItem = new TransactionItem();
                                    detailItem = new TopupRequestItem();

                                    detailItem.setOrderId(valueName);
                                    detailItem.setAmount(valueV);
                                    detailItem.setMemberCode(valueX);
                                    detailItem.setTopup(recordValue1);
                                    detailItem.setBankName(recordValue2);
                                    detailItem.setPaymentMode(recordValue3);
                                    detailItem.setDiscountPercent(recordValue4);
                                    detailItem.setDiscountAmount(recordValue5);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setRequestDate(recordValue6);
                                    detailItem.setWallet(fieldValueQ);
                                    detailItem.setTopupDetail(fieldValueP);
                                    detailItem.setReceiptFlag(jsonObject.getInt("FILE"));

                                    detailItems.add(detailItem);
                                    summaryItem.setFirmName(summaryValue);
                                    summaryItem.setAmount(valueV);
                                    summaryItem.setChildren(detailItems);
                                    reportItems.add(summaryItem);
                                }
                            }else{
                                // A non-array, non-object STMSG, such as a plain string, is stored
                                // as the status message, and the callback still receives an empty
                                // list.
                                final String stmsg = mrResp.getString("STMSG");
                                SessionStore.setStatusMessage(stmsg);
                            }

                            // The dialog is closed before the callback runs, and the callback gets
                            // the shared static list.
                            BasePage.dismissProgressDialog();
                            callback.onTransactionsLoaded(reportItems);
                        }catch (JSONException e){
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured),DrawableResources.error);
                        }catch (Exception ee){
                            com.crashlytics.android.Crashlytics.logException(ee);
                            ee.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured),DrawableResources.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured),DrawableResources.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the failure and reports it to Crashlytics. basePage turns the
                    // VolleyError into the message shown under code "541".
                    VolleyLog.d("541", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);

                    BasePage.dismissProgressDialog();
                    String err_mesg = basePage.getVolleyErrorMessage(context, "541", error);
                    BasePage.showErrorDialog(context, err_mesg, DrawableResources.error);
                }
            }) {

                // Supplies the SOAP envelope as the POST body, encoded with the platform default
                // charset.
                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                public byte[] getBody() {
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 media type, so the service receives the
                    // body as SOAP 1.2.
                    return "application/soap+xml";
                }

            };
            // Allows one retry. With a multiplier of 1.0, Volley adds the current timeout to
            // itself, so a first attempt of 10000 ms would be retried with 20000 ms.
            roleReq.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // This tag is the one cancelled in onResponse, which ties replies to this request
            // type.
            AppController.getInstance().addToRequestQueueWithTag(roleReq, "TopupRequest_Req");
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Entry point. The order matters: requestParam and basePage must be set before
     * sendTopupRequest reads them, and the progress dialog is opened here so the response handlers
     * can close it.
     */
    public void startTopup(String requestType)
    {
        requestParam = requestType;
        basePage = new BasePage();
        BasePage.showProgressDialog(context);
        sendTopupRequest();
    }
}
