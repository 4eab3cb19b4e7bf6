/*
 * Requests the OTP message texts for a mobile number and passes them to an OtpListener. requestOtp
 * stores the number, creates a BasePage and a fresh messages list, then calls sendRequest.
 * sendRequest wraps a GNOTL command in a SOAP envelope, with the mobile number as the envelope's
 * second argument, and queues a Volley POST tagged "OTP_Req". The response handler extracts the
 * JSON object from the SOAP text, records STCODE in SessionStore and collects each TEXT value from
 * STMSG. It shows no progress dialog of its own, and its command, number, list and status values
 * are static fields shared by all instances.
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
import com.norvalia.listener.OtpListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpRequest {
    BasePage basePage;
    Context context;
    static String command;
    static String mobileNo;
    static String requestBody;

    static String response;
    Object stMsg;
    static String statusCode;
    static String message;
    OtpListener listener;
    /**
     * Replaced by requestOtp before each send and filled by the response handler. The listener
     * receives this same list.
     */
    public static ArrayList<String> messages;

    public OtpRequest(Context mContext, OtpListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    /**
     * Depends on basePage and mobileNo, which requestOtp sets, so it is reached through that
     * method.
     */
    protected void sendRequest() {
        command = MrRequestBuilder.buildNoParamRequest("GNOTL");
        requestBody = basePage.buildSoapEnvelope(command, mobileNo);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> req = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response1) {

                            Log.d("611", response1);
                            // Cancels any other request still queued under the same tag, so it
                            // delivers no second response.
                            AppController.getInstance().getRequestQueue().cancelAll("OTP_Req");
                            response = response1;

                            // A null or empty response falls through: the listener is not called
                            // and no dialog is shown or closed.
                            if (response != null && !response.isEmpty()) {
                                try {
                                    // The JSON payload is embedded in the SOAP response
                                    String responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(responseText);
                                    Log.d("jsonObject asynctask2", jsonObject + "");
                                    JSONObject ST = jsonObject.getJSONObject("MRRESP");
                                    statusCode = ST.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    stMsg = ST.get("STMSG");
                                    // An array adds the TEXT of every entry. A single object adds
                                    // its TEXT only when STCODE is "0"; otherwise STMSG is saved
                                    // as the status message. Any other STMSG type adds nothing and
                                    // saves nothing.
                                    if (stMsg instanceof JSONArray) {
                                        JSONArray mJsonArray = ST.getJSONArray("STMSG");
                                        for (int i = 0; i < mJsonArray .length(); i++) {
                                            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                            // The SMSID value is discarded, but getString still
                                            // throws if the key is missing or null. Such an entry
                                            // stops parsing before its TEXT is read, and texts
                                            // added earlier stay in the list.
                                            mJsonObject.getString("SMSID");

                                            message = mJsonObject.getString("TEXT");
                                            messages.add (message);

                                        }
                                    } else if (stMsg instanceof JSONObject) {
                                        if (statusCode.equals("0")) {
                                            JSONObject mJsonObject = ST.getJSONObject("STMSG");
                                            mJsonObject.getString("SMSID");

                                            message = mJsonObject.getString("TEXT");
                                            messages.add (message);
                                        } else {
                                           SessionStore.setStatusMessage(ST.getString("STMSG"));
                                        }
                                    }

                                    // Called for every parsed response, including those that added
                                    // no texts, so the list may be empty. This path closes no
                                    // progress dialog.
                                    listener.onMessagesLoaded(messages);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    // A parse or lookup failure shows code 611 with the
                                    // error_occured text instead of calling the listener.
                                    BasePage.showErrorDialog(context, "611" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "611" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            }
                        }
                    },
                    new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("611", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // The message comes from BasePage.getVolleyErrorMessage for code 611.
                            BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "611", error), R.drawable.error);
                        }
                    }) {
                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                public byte[] getBody() {
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            //Retry Policy
            req.setRetryPolicy(new DefaultRetryPolicy(
                    AppState.requestTimeout,
                    1,
                    1f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueueWithTag(req, "OTP_Req");

        } catch (Exception ex) {
            // Failures while building or queueing the request are only logged; the listener is not
            // told.
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }

    }


    /**
     * The parameter has the same name as the static field, so this.mobileNo is needed to store it.
     * The fresh list keeps texts from an earlier call from being passed again.
     */
    public void requestOtp(String mobileNo) {
        this.mobileNo = mobileNo;
        basePage = new BasePage();
        messages = new ArrayList<String>();
        sendRequest();
    }
}
