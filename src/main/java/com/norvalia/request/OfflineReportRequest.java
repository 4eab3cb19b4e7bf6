/*
 * Fetches transaction report entries from the service.asmx endpoint and passes them to a
 * DmrLoadedListener. requestOfflineReport stores the key, creates the BasePage, resets the shared
 * reports list and shows a progress dialog. sendRequest then wraps an OFFTRNREP command in a SOAP
 * envelope and queues a Volley POST tagged "oofflineReport_Req". The response handler cuts the
 * JSON object out of the SOAP text, reads MRRESP, records the status code in SessionStore and
 * turns the STMSG entries into DmrItem objects. The credentials, key, list and request text are
 * static fields, so every instance shares them and the latest constructor or call overwrites them.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.R;
import com.norvalia.data.AppConfig;
import com.norvalia.model.DmrItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.DmrLoadedListener;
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

public class OfflineReportRequest {

    public DmrItem report;
    /**
     * Static and replaced with a new empty list by each requestOfflineReport call, so each request
     * starts empty. Parsed items are appended here, and this same list object is handed to the
     * listener.
     */
    public static ArrayList<DmrItem> reports;
    BasePage basePage;
    public static String response = "";
    Object stMsg;
    JSONObject rootObject;
    JSONObject mrResp;
    public static String reportCommand,requestBody;
    private Context context;
    DmrLoadedListener listener;
    /**
     * Assigned through this in the constructor but static, so a second instance's constructor
     * replaces the values that an earlier instance will send.
     */
    public static String mobileNo,reportKey,smsPassword,deviceId,tokenValue;


    public OfflineReportRequest(Context mContext, DmrLoadedListener listener, String pMobileno,String pSMSPassword,String pDeviceId, String mToken) {
        this.context = mContext;
        this.mobileNo = pMobileno;
        this.smsPassword = pSMSPassword;
        this.deviceId = pDeviceId;
        this.tokenValue = mToken;
        this.listener = listener;
    }

    /**
     * Needs basePage, which is created only in requestOfflineReport, so it is reached through that
     * method. The envelope's second argument is reportKey, which that same call sets.
     */
    protected void sendRequest() {
        reportCommand = MrRequestBuilder.buildSmsReportRequest("OFFTRNREP",mobileNo, smsPassword, deviceId,tokenValue);
        requestBody = basePage.buildSoapEnvelope(reportCommand, reportKey);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            // POST to the base URL plus service.asmx. The retry policy allows one retry, and
            // Volley's DefaultRetryPolicy with multiplier 1 adds the timeout to itself, so a first
            // wait of T is followed by a retry that waits 2T.
            Request<String> req = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response1) {
                            String responseText;
                            // Cancels any other request still queued under the same tag, so it
                            // delivers no second response.
                            AppController.getInstance().getRequestQueue().cancelAll("oofflineReport_Req");
                            response = response1;

                            if (response != null && !response.isEmpty()) {
                                try {

                                    // Keeps the text from the first '{' to the last '}' inclusive,
                                    // so '<r>{"MRRESP":{...}}</r>' yields '{"MRRESP":{...}}'. With
                                    // no brace, indexOf gives -1 and substring throws, and the
                                    // generic catch turns that into the 151 error dialog.
                                    responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    rootObject = new JSONObject(responseText);
                                    mrResp = rootObject.getJSONObject("MRRESP");
                                    String statusCode = mrResp.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    stMsg = mrResp.get("STMSG");
                                    // STMSG is handled by its JSON type. An array gives one
                                    // DmrItem per element, and a single object gives one item only
                                    // when STCODE is "0". Anything else is stored as the status
                                    // message. A non-zero code with an object STMSG adds nothing
                                    // and stores no message.
                                    if (stMsg instanceof JSONArray) {
                                        JSONArray mArray = mrResp.getJSONArray("STMSG");
                                        // If an element lacks one of the keys, or its FILE value
                                        // cannot be read as an int, the loop throws and stops.
                                        // Items already added stay in the list, but the listener
                                        // is not called.
                                        for (int i = 0; i < mArray.length(); i++) {
                                            JSONObject mJsonObject = mArray.getJSONObject(i);
                                            report = new DmrItem();
                                            String TRNID = mJsonObject.getString("TRNID");
                                            String TRNDATE = mJsonObject.getString("TRNDATE");
                                            String CSTMOB = mJsonObject.getString("CSTMOB");
                                            String AMT = mJsonObject.getString("AMT");
                                            String STTEXT = mJsonObject.getString("STTEXT");
                                            String SERNAME = mJsonObject.getString("SERNAME");

                                            report.setTrnId(TRNID);
                                            report.setTrnDate(TRNDATE);
                                            report.setCustomerMobile(CSTMOB);
                                            report.setAmount(AMT);
                                            report.setStatus(STTEXT);
                                            report.setServiceName(SERNAME);
                                            report.setReceiptFlag(mJsonObject.getInt("FILE"));
                                            // report is overwritten on each pass, so after the
                                            // loop it refers to the last item added.
                                            reports.add(report);
                                        }
                                    } else if (stMsg instanceof JSONObject) {
                                        if (statusCode.equals("0")) {
                                            JSONObject mJsonObject = mrResp.getJSONObject("STMSG");
                                            report = new DmrItem();
                                            String TRNID = mJsonObject.getString("TRNID");
                                            String TRNDATE = mJsonObject.getString("TRNDATE");
                                            String CSTMOB = mJsonObject.getString("CSTMOB");
                                            String AMT = mJsonObject.getString("AMT");
                                            String STTEXT = mJsonObject.getString("STTEXT");
                                            String SERNAME = mJsonObject.getString("SERNAME");

                                            report.setTrnId(TRNID);
                                            report.setTrnDate(TRNDATE);
                                            report.setCustomerMobile(CSTMOB);
                                            report.setAmount(AMT);
                                            report.setStatus(STTEXT);
                                            report.setServiceName(SERNAME);
                                            report.setReceiptFlag(mJsonObject.getInt("FILE"));
                                            reports.add(report);
                                        }

                                    } else {
                                        SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                                    }
                                    // All three STMSG cases reach this point, so the listener is
                                    // called even when nothing was added; it then receives the
                                    // empty list.
                                    BasePage.dismissProgressDialog();

                                    listener.onDmrLoaded(reports);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    // Parse failures close the dialog and show code 151 with the
                                    // error_occured text; the listener is not called.
                                    BasePage.showErrorDialog(context, "151" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);

                                } catch (Exception ex) {
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    ex.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "151" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            } else {
                                // A null or empty body is handled like a parse failure.
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "151" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    },
                    new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("151", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // The message comes from BasePage.getVolleyErrorMessage for code 151,
                            // not from the fixed text used for parse errors.
                            String errormsg = basePage.getVolleyErrorMessage(context, "151", error);
                            BasePage.showErrorDialog(context, errormsg, R.drawable.error);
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
            AppController.getInstance().addToRequestQueueWithTag(req, "oofflineReport_Req");

        } catch (Exception ex) {
            // Only failures while building or queueing the request land here. The dialog is
            // closed, but no error dialog is shown.
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
            BasePage.dismissProgressDialog();
        }

    }


    /**
     * The order matters: basePage and the empty list must exist before sendRequest builds the
     * request and before any response can arrive.
     */
    public void requestOfflineReport(String mKey) {
        this.reportKey = mKey;
        basePage = new BasePage();
        reports = new ArrayList<DmrItem>();
        BasePage.showProgressDialog(context);
        sendRequest();
    }
}
