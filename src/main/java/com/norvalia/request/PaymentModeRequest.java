/*
 * Downloads payment modes from the SOAP service and publishes them three ways: as a display list
 * in the static paymentModes with a leading "Select" entry, as a name-to-id map on the page
 * helper, and as rows in the local payment-mode table. load records the action, creates the
 * helpers and a fresh list, and may show a progress dialog. sendRequest then picks the service
 * code for the action, builds the envelope and queues a Volley POST. Its reply handler parses the
 * JSON inside the SOAP text and hands the list to a PaymentModesLoadedListener.
 */
package com.norvalia.request;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.MrRequestBuilder;
import com.ecommerce.modulelib.StringIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.PaymentModesLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.crashlytics.android.Crashlytics;

/**
 * Downloads the available payment modes from the API.
 */
public class PaymentModeRequest {
    Context context;
    PaymentModesLoadedListener listener;
    /**
     * Static and replaced by each load, so anyone reading the field sees the latest load's list,
     * even before its reply arrives.
     */
    public static ArrayList<String> paymentModes;
    AppDatabaseHelper dbHelper;
    String modeId, modeName, requestBody, serviceCode, action;
    BasePage basePage;
    String response = "";
    String idKey, nameKey;
    /**
     * A Boolean object that load unboxes; a null here throws NullPointerException in load.
     */
    Boolean showProgress;
    Object stMsg;
    JSONObject mrResponse, rootJson;


    /**
     * Only stores the arguments; load creates the helpers and the list before any request.
     */
    public PaymentModeRequest(Context context, PaymentModesLoadedListener listener, String idKey, String nameKey, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.showProgress = showProgress;
    }


    protected void sendRequest() {
        // Only "GetPaymentMode" sets serviceCode; any other action leaves it unchanged (null on a
        // new instance), and the request is still sent.
        switch(action) {
            case "GetPaymentMode":
                serviceCode = MrRequestBuilder.buildTypedRequest("GPM");
                break;
        }
        // The action string also serves as the envelope's input data.
        requestBody = basePage.buildSoapEnvelope(serviceCode,action);

        try {
            String urlJsonObj = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    urlJsonObj, new Response.Listener<String>() {

                @Override
                public void onResponse(String group2Response) {

                    Log.d("421", group2Response);
                    AppController.getInstance().getRequestQueue().cancelAll("PMode_Req");
                    response = group2Response;
                    if (!(response == null || response.isEmpty())) {
                        try {
                            // count is the next list index for a mode name, starting at 1 because
                            // index 0 is kept for "Select".
                            int count = 1;
                            // The map is replaced before parsing, so a failed status or a parse
                            // error leaves it empty or partly filled.
                            basePage.paymentModeMap = new HashMap<String, Integer>();
                            rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2",""+rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String sCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(sCode);
                            stMsg = mrResponse.get("STMSG");

                            if (sCode.equals("0")) {
                                // The table is cleared only on success; a failed status keeps the
                                // previous rows.
                                dbHelper.clearTable(AppDatabaseHelper.paymentModeTableName);
                                if(stMsg instanceof JSONArray) {
                                    JSONArray msg = mrResponse.getJSONArray("STMSG");
                                    // looping through All payment modes
                                    for (int i = 0; i < msg.length(); i++) {
                                        final JSONObject c = msg.getJSONObject(i);
                                        modeId = c.getString(idKey);
                                        modeName = c.getString(nameKey);

                                        // The "Select" entry, stored with the fixed id 56, is
                                        // added only when the array has at least one element, so
                                        // an empty array leaves the list empty. Example: entries
                                        // with id "3"/name "Cash" and id "5"/name "Card" give the
                                        // list ["Select","Cash","Card"], the map {Cash=3, Card=5}
                                        // and table rows 56, 3 and 5.
                                        if(i==0) {
                                            paymentModes.add(0,"Select");
                                            dbHelper.insertPaymentMode(AppDatabaseHelper.paymentModeTableName, 56, "Select");
                                        }
                                        paymentModes.add(count,modeName);
                                        // A non-numeric id makes parseInt throw
                                        // NumberFormatException. The rows inserted before it stay
                                        // in the table, and the catch shows error 421 without
                                        // calling the listener. If two modes share a name, the map
                                        // keeps the later id.
                                        basePage.paymentModeMap.put(modeName,Integer.parseInt(modeId));
                                        dbHelper.insertPaymentMode(AppDatabaseHelper.paymentModeTableName, Integer.parseInt(modeId), modeName);
                                        count++;
                                    }
                                } else if(stMsg instanceof JSONObject) {
                                    final JSONObject c = mrResponse.getJSONObject("STMSG");
                                    modeId = c.getString(idKey);
                                    modeName = c.getString(nameKey);

                                    // A single mode is stored like a one-item array, after the
                                    // "Select" entry.
                                    paymentModes.add(0,"Select");
                                    dbHelper.insertPaymentMode(AppDatabaseHelper.paymentModeTableName, 56, "Select");
                                    // count is still 1 here, so the single mode goes right after
                                    // "Select".
                                    paymentModes.add(count,modeName);
                                    basePage.paymentModeMap.put(modeName,Integer.parseInt(modeId));
                                    dbHelper.insertPaymentMode(AppDatabaseHelper.paymentModeTableName, Integer.parseInt(modeId), modeName);
                                }
                            } else {
                                // For any other code the list stays empty, and STMSG is kept as
                                // the status text.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // The listener is called before the dialog is closed.
                            listener.onPaymentModesLoaded(paymentModes);

                            BasePage.dismissProgressDialog();

                        } catch (Exception e) {
                            // A single catch covers JSON errors, number conversion and substring
                            // failures alike.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"421  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles timeouts after the retry, network failures and HTTP errors, with
                    // basePage building the message for code 421.
                    VolleyLog.e("421", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context,"421",error), DrawableResources.error);

                }
            }) {

                @Override
                public byte[] getBody() {
                    // Reads the instance field when Volley sends the request, encoded with the
                    // platform's default charset.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Allows one retry, and the default backoff multiplier lengthens the second attempt's
            // timeout.
            int socketTimeout = AppState.requestTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueueWithTag(jsonObjReq, "PMode_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Each call replaces the static list. The dialog opened here is closed on every reply path
     * except a null or empty reply.
     */
    public void load(String action) {
        this.action = action;
        basePage =new BasePage();
        dbHelper = new AppDatabaseHelper(context); // create / open database to put / get data
        paymentModes = new ArrayList<String>();
        if (showProgress)
            BasePage.showProgressDialog(context);
        sendRequest();
    }
}
