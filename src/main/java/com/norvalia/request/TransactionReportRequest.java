/*
 * Fetches a transaction report from a SOAP service and hands RechargeItem entries to a
 * RechargesLoadedListener. The constructor puts the request values and response key names into
 * static fields. startTransactionReport sets the report type, a fresh list and the progress
 * dialog, then calls sendTransactionReport. That method picks the request builder by report type,
 * wraps it in an envelope and posts it with Volley under "TrnReport_Req". On reply, each STMSG
 * record becomes a RechargeItem whose operator image id comes from a type code and the OPRI value.
 * Errors close the dialog and show a message starting with "641".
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
import com.norvalia.model.RechargeItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.RechargesLoadedListener;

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

public class TransactionReportRequest
{

    /**
     * Used for the dialogs, the error string and the drawable lookup by name.
     */
    private Context context;
    RechargesLoadedListener callback;
    /**
     * Drawable name built from the type code and OPRI value, or "imagenotavailable".
     */
    private static String imageName;
    Object stMsg;
    JSONObject responseJson, responseRoot;
    private RechargeItem reportItem;
    /**
     * Static and replaced by startTransactionReport. Both response branches append to it, and the
     * callback receives it.
     */
    public static ArrayList<RechargeItem> reportItems;
    /**
     * Fixed response key whose value supplies the drawable name suffix.
     */
    private static String reportTypeKey = "OPRI";
    private static String reportKey1, reportKey2, reportKey3, reportKey4, reportKey6, reportKey7;
    /**
     * reportValue2 to reportValue5 go to the request builder. reportValue1, reportValue6 and
     * reportValue7 are used as response keys for amount, type code and operator id.
     */
    private static String reportValue1, reportValue2, reportValue3, reportValue4, reportValue5, reportValue6, reportValue7;
    private static String reportField1, reportField2, reportField3, reportField4, reportField5, reportField6, reportField7, reportTypeName;
    /**
     * reportType picks the builder and is passed as the envelope's second argument; requestBody is
     * the builder output and requestXml the final envelope.
     */
    private static String reportType, reportTypeCode, requestBody, requestXml, responseBody = "";
    BasePage basePage;

    /**
     * Stores its arguments in static fields, so building another instance replaces the values an
     * earlier instance uses when it sends or parses. pageNo becomes reportValue1, which is then
     * used as the key for the amount, and tagName7 and tagName8 become the keys for the type code
     * and operator id.
     */
    public TransactionReportRequest(
            Context mcontext, RechargesLoadedListener callback,
            String fromDate,
            String toDate,
            String trnType,
            String recordPerPage,
            String tagName1,
            String tagName2,
            String tagName3,
            String pageNo,
            String tagName4,
            String tagName5,
            String tagName6,
            String tagName7,
            String tagName8,
            String tagName9
    )
    {
        this.context = mcontext;
        TransactionReportRequest.reportValue2 = fromDate;
        TransactionReportRequest.reportValue3 = toDate;
        TransactionReportRequest.reportValue4 = trnType;
        TransactionReportRequest.reportValue5 = recordPerPage;
        TransactionReportRequest.reportKey1 = tagName1;
        TransactionReportRequest.reportKey2 = tagName2;
        TransactionReportRequest.reportKey3 = tagName3;

        TransactionReportRequest.reportValue1 = pageNo;
        TransactionReportRequest.reportKey4 = tagName4;
        this.callback = callback;

        TransactionReportRequest.reportKey6 = tagName6;
        TransactionReportRequest.reportValue6 = tagName7;

        TransactionReportRequest.reportValue7 = tagName8;
        TransactionReportRequest.reportKey7 = tagName9;
    }


    /**
     * Requires reportType to be set by startTransactionReport. A null value would make the string
     * switch throw here, outside the try block.
     */
    protected void sendTransactionReport()
    {
        // For example, "GetTransactionReport" builds the body with "TRNREP" and
        // "UB_TransactionReport" with "UBTRNREP". Any other type leaves requestBody as it was.
        switch (TransactionReportRequest.reportType)
        {
            case "UB_TransactionReport":
                requestBody = MrRequestBuilder.buildSmsReportRequest("UBTRNREP", reportValue2, reportValue3, reportValue4, reportValue5);
                break;
            case "GetTransactionReport":
                requestBody = MrRequestBuilder.buildSmsReportRequest("TRNREP", reportValue2, reportValue3, reportValue4, reportValue5);
                break;
            default:
                break;
        }
        requestXml = basePage.buildSoapEnvelope(requestBody, reportType);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> roleReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("641", response);
                    // Cancels other queued or running report requests under the same tag, so only
                    // this reply is delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("TrnReport_Req");
                    responseBody = response;
                    // Only a non-empty reply is parsed, closes the dialog and reaches the
                    // callback.
                    if(responseBody != null && !responseBody.isEmpty()){
                        try{
                            // Same brace slicing as the top-up request; a reply without "{" throws
                            // and ends in the generic catch.
                            responseJson = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + responseJson);
                            responseRoot = responseJson.getJSONObject("MRRESP");

                            // The status code reaches SessionStore whatever form STMSG takes.
                            final String stcode = responseRoot.getString("STCODE");
                            SessionStore.setStatusCode(stcode);

                            stMsg = responseRoot.get("STMSG");

                            // Each array element becomes one new RechargeItem appended to the
                            // static list.
                            if(stMsg instanceof JSONArray){
                                JSONArray jsonArray;
                                jsonArray = responseRoot.getJSONArray("STMSG");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Each key must exist in every record, or getString throws and
                                    // the callback is skipped.
                                    reportField1 = jsonObject.getString(reportKey1);
                                    reportField2 = jsonObject.getString(reportKey2);
                                    reportField3 = jsonObject.getString(reportKey3);
                                    reportField5 = jsonObject.getString(reportValue1);
                                    reportField4 = jsonObject.getString(reportKey4);

                                    reportField6 = jsonObject.getString(reportKey6);
                                    reportTypeCode = jsonObject.getString(reportValue6);
                                    reportField7 = jsonObject.getString(reportValue7);
                                    reportTypeName = jsonObject.getString(reportTypeKey);
                                    // Overwrites the value read with reportKey6, so statusMessage
                                    // receives the value under reportKey7; reportKey6 must still
                                    // be present for the read above to succeed.
                                    reportField6 = jsonObject.getString(reportKey7);

                                    // An empty OPRI value always gives "imagenotavailable",
                                    // whatever the type code.
                                    int len = reportTypeName.length();

                                    // Drawable name is the type prefix followed by the OPRI value
                                    if(len >= 1)
                                    {
                                        // Maps the type code to a prefix: "1" gives "pr", "2"
                                        // gives "d", "3" gives "po". For example, code "2" with
                                        // OPRI "15" gives "d15"; any other code gives
                                        // "imagenotavailable".
                                        switch (reportTypeCode) {
                                            case "1":
                                                imageName = "pr" + reportTypeName;
                                                break;
                                            case "2":
                                                imageName = "d" + reportTypeName;
                                                break;
                                            case "3":
                                                imageName = "po" + reportTypeName;
                                                break;
                                            default:
                                                imageName = "imagenotavailable";
                                                break;
                                        }
                                    }else{
                                        imageName = "imagenotavailable";
                                    }
                                    // getIdentifier returns 0 when no drawable with that name
                                    // exists, and 0 is then stored as the image id.
                                    int Imageid = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

                                    reportItem = new RechargeItem();
                                    reportItem.setTrnNo(reportField1);
                                    reportItem.setTrnDate(reportField2);
                                    reportItem.setMobileNo(reportField3);
                                    reportItem.setAmount(reportField5);
                                    reportItem.setStatus(reportField4);
                                    reportItem.setOperatorId(reportField7);
                                    reportItem.setOperatorImage(Imageid);
                                    // RTDP and RTDR are fixed keys for the discount percent and
                                    // amount.
                                    reportItem.setDiscountPercent(jsonObject.getString("RTDP"));
                                    reportItem.setDiscountAmount(jsonObject.getString("RTDR"));
                                    reportItem.setStatusMessage(reportField6);

                                    reportItems.add(reportItem);
                                }
                            }else if(stMsg instanceof JSONObject){
                                // A single-object STMSG is parsed only when STCODE is "0"; any
                                // other code leaves the list empty and sets no status message.
                                if(stcode.equals("0")){
                                    JSONObject jsonObject;
                                    jsonObject = responseRoot.getJSONObject("STMSG");

                                    reportField1 = jsonObject.getString(reportKey1);
                                    reportField2 = jsonObject.getString(reportKey2);
                                    reportField3 = jsonObject.getString(reportKey3);
                                    reportField5 = jsonObject.getString(reportValue1);
                                    reportField4 = jsonObject.getString(reportKey4);

                                    reportField6 = jsonObject.getString(reportKey6);
                                    reportTypeCode = jsonObject.getString(reportValue6);
                                    reportField7 = jsonObject.getString(reportValue7);
                                    reportTypeName = jsonObject.getString(reportTypeKey);
                                    reportField6 = jsonObject.getString(reportKey7);

                                    if(reportTypeName.length() >= 1)
                                    {
                                        switch (reportTypeCode) {
                                            case "1":
                                                imageName = "pr" + reportTypeName;
                                                break;
                                            case "2":
                                                imageName = "d" + reportTypeName;
                                                break;
                                            case "3":
                                                imageName = "po" + reportTypeName;
                                                break;
                                            default:
                                                imageName = "imagenotavailable";
                                                break;
                                        }

                                    }else{
                                        imageName = "imagenotavailable";
                                    }
                                    int Imageid = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

                                    // Fills the RechargeItem created in startTransactionReport
                                    // instead of creating a new one.
                                    reportItem.setTrnNo(reportField1);
                                    reportItem.setTrnDate(reportField2);
                                    reportItem.setMobileNo(reportField3);
                                    reportItem.setAmount(reportField5);
                                    reportItem.setStatus(reportField4);
                                    reportItem.setOperatorImage(Imageid);
                                    reportItem.setDiscountPercent(jsonObject.getString("RTDP"));
                                    reportItem.setDiscountAmount(jsonObject.getString("RTDR"));
                                    reportItem.setStatusMessage(reportField6);

                                    reportItems.add(reportItem);
                                }
                            }else{
                                // A non-array, non-object STMSG is stored as the status message,
                                // and the callback then receives an empty list.
                                final String stmsg = responseRoot.getString("STMSG");
                                SessionStore.setStatusMessage(stmsg);
                            }

                            // The dialog closes before the callback runs.
                            BasePage.dismissProgressDialog();
                            callback.onRechargesLoaded(reportItems);
                        }catch (JSONException e){
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "641  " + context.getResources().getString(StringIds.error_occured),DrawableResources.error);
                        }catch (Exception ee){
                            com.crashlytics.android.Crashlytics.logException(ee);
                            ee.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "641  " + context.getResources().getString(StringIds.error_occured),DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // basePage turns the VolleyError into the message shown with code "641".
                    VolleyLog.d("641", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);

                    BasePage.dismissProgressDialog();
                    String err_mesg = basePage.getVolleyErrorMessage(context, "641", error);
                    BasePage.showErrorDialog(context, err_mesg, DrawableResources.error);
                }
            }) {

                // The SOAP envelope built in sendTransactionReport becomes the POST body.
                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestXml;

                @Override
                public byte[] getBody() {
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as SOAP 1.2.
                    return "application/soap+xml";
                }

            };
            // One retry. Volley's multiplier of 1.0 doubles the timeout for that retry.
            roleReq.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // This tag matches the cancelAll call in onResponse.
            AppController.getInstance().addToRequestQueueWithTag(roleReq, "TrnReport_Req");
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Entry point. It sets reportType, basePage and a fresh reportItem and list before
     * sendTransactionReport reads them, and opens the dialog that the response handlers close.
     */
    public void startTransactionReport(String requestType)
    {
        reportType = requestType;
        basePage = new BasePage();
        reportItem = new RechargeItem();
        reportItems = new ArrayList<>();
        BasePage.showProgressDialog(context);
        sendTransactionReport();
    }
}
