/*
 * Sends the device identifier with the session's mobile number and SMS password to the
 * service.asmx endpoint and reports the resulting status code to a NewsListener. buildRequestXml
 * forms the MDI request XML. requestToken stores the secret key, creates a BasePage and optionally
 * shows a progress dialog. sendRequest wraps the XML in a SOAP envelope keyed by that secret and
 * queues a Volley POST tagged "Token_Req". The response handler saves STCODE and STMSG to
 * SessionStore and passes the code on. Unlike the other request classes, all of its fields belong
 * to the instance.
 */
package com.norvalia.request;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.R;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest {

    Context context;
    String response = "";
    String statusCode;
    JSONObject rootObject;
    String requestBody, requestXml;
    JSONObject mrResp;
    BasePage basePage;
    String deviceId, secretKey;
    NewsListener listener;

    public TokenRequest(Context mContext, NewsListener listener, String mDeviceId) {
        this.context = mContext;
        this.listener = listener;
        this.deviceId = mDeviceId;
    }
    /**
     * Static, and it reads the credentials from SessionStore, so the session must already hold a
     * mobile number and SMS password before this runs. Those two values are trimmed; the device id
     * is inserted as given.
     */
    public static String buildRequestXml(String deviceid) {

            return "<MRREQ>"
                    + "<REQTYPE>MDI</REQTYPE>"
                    + "<MOBILENO>"
                    + SessionStore.getMobileNo().trim()
                    + "</MOBILENO>" + "<SMSPWD>"
                    + SessionStore.getSmsPassword().trim() + "</SMSPWD>" + "<DEVID>" + deviceid + "</DEVID>"
                    + "</MRREQ>";
    }

    /**
     * Needs basePage and secretKey, which requestToken sets, so it is reached through that method.
     */
    protected void sendRequest() {
        requestXml = buildRequestXml(deviceId);
        requestBody = basePage.buildSoapEnvelope(requestXml, secretKey);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            // The retry policy uses a fixed 60000 ms timeout with one retry. Because the
            // multiplier is 1, the retry waits 120000 ms.
            Request<String> req = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response1) {

                            Log.d("701", response1);
                            // Cancels any other request still queued under the same tag, so it
                            // delivers no second response.
                            AppController.getInstance().getRequestQueue().cancelAll("Token_Req");
                            response = response1;

                            if (response != null && !response.isEmpty()) {
                                try {
                                    // Keeps the text from the first '{' to the last '}'. With no
                                    // brace, substring throws and the generic catch shows code
                                    // 701.
                                    String responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    rootObject = new JSONObject(responseText);
                                    Log.d("jsonObject  group2", rootObject + "");
                                    mrResp = rootObject.getJSONObject("MRRESP");
                                    statusCode = mrResp.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                                    // The listener receives the code as read back from
                                    // SessionStore after it was stored. This path leaves any
                                    // progress dialog open.
                                    listener.onResult(SessionStore.getStatusCode());

                                } catch (JSONException e) {
                                    // A JSON error closes the progress dialog and shows an error
                                    // dialog; the listener is not called.
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "701" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "701" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            }
                        }
                    },
                    new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("701", "Error: " + error.getMessage());
                            // Errors from the network are not sent to Crashlytics here, unlike in
                            // the other requests.
                            BasePage.dismissProgressDialog();
                            // The message comes from BasePage.getVolleyErrorMessage for code 701.
                            BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "701", error), R.drawable.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Reads the requestBody field when Volley sends the request, not a copy taken
                    // when the request was built.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }



            };
            //Retry Policy
            req.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    1f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueueWithTag(req, "Token_Req");

        } catch (Exception ex) {
            // Failures while building or queueing the request are only logged and leave any dialog
            // shown by requestToken open.
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }

    }


    /**
     * mBool only decides whether the progress dialog is shown; the error paths call
     * dismissProgressDialog either way.
     */
    public void requestToken(String mSecretKey ,boolean mBool) {
        this.secretKey = mSecretKey;
        basePage = new BasePage();
        if(mBool)
        {
            BasePage.showProgressDialog(context);
        }
        sendRequest();
    }
}
