/*
 * Sends one SOAP POST per call, either for a balance query or for one of several transaction
 * types, and copies the balance, currency and OS values from the reply into SessionStore. execute
 * records the request type and shows the progress dialog if asked. prepareRequest picks the
 * payload builder for that type and wraps the payload in a SOAP envelope. sendRequest then queues
 * a Volley request tagged "Balance_Req". The response listener cuts the JSON out of the SOAP text,
 * stores STCODE, reads the values from a place that depends on the request type, and finally
 * passes the raw response text to the NewsListener.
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
import com.norvalia.listener.NewsListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest {

    private Context context;
    /**
     * transactionAmount holds the amtKey name handed to the payload builders, while the numeric
     * amount is kept in amountValue; balanceKey and currencyKey are read out of the reply.
     */
    private String msisdn, balanceKey, transactionAmount, targetNumber, currencyKey;
    /**
     * requestType selects both the payload builder and the place in the reply where the values are
     * read; requestBody is the finished envelope that getBody sends.
     */
    private String requestType, requestPayload, requestBody, responseText = "";
    private double amountValue;
    private String balance = "", balanceCurrency;
    BasePage basePage;
    private NewsListener callback;
    private boolean showProgress;
    private int quantity;
    /**
     * osKey is the fixed field name read beside the balance. osValue is static, so the reply of
     * any instance overwrites it for all of them.
     */
    private static String osKey = "OS", osValue;
    private JSONObject responseJson;

    /**
     * amtKey, balKey and cKey are names used in the payload or as JSON field names. They are held
     * in fields of this instance.
     */
    public BalanceRequest(Context context, NewsListener callback, String msisdn, double amount, int qty, String amtKey,
                          String tgtNo, String balKey, String cKey, boolean progress) {
        this.context = context;
        this.msisdn = msisdn;
        this.amountValue = amount;
        this.quantity = qty;
        this.transactionAmount = amtKey;
        this.targetNumber = tgtNo;
        this.balanceKey = balKey;
        this.currencyKey = cKey;
        this.callback = callback;
        this.showProgress = progress;
    }

    private void sendRequest() {
        try {
            // Every request type posts to the same endpoint under the configured base URL; only
            // the envelope differs.
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("101", response);
                    // Cancelling the tag drops any other balance request still queued, so only the
                    // first reply to arrive is handled.
                    AppController.getInstance().getRequestQueue().cancelAll("Balance_Req");
                    responseText = response;
                    // An empty or null reply skips all handling: the callback is not called and
                    // the progress dialog is not dismissed here.
                    if (responseText != null && !responseText.isEmpty()) {
                        try {
                            // Cut the JSON part out of the SOAP response and read MRRESP
                            String jsonString = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                            responseJson = new JSONObject(jsonString);
                            Log.d("jsonObject  group2", "" + responseJson);
                            JSONObject jsonObject = responseJson.getJSONObject("MRRESP");
                            String sRef = jsonObject.getString("STCODE");
                            SessionStore.setStatusCode(sRef);
                            // Only STCODE "0" reads balance values. Any other code stores STMSG as
                            // text, yet the callback below still runs, so the stored status code
                            // is what tells the cases apart.
                            if (sRef.equals("0")) {
                                // For GetBalance the three values sit inside the STMSG object. For
                                // every other type they sit beside STMSG in MRRESP, and STMSG is a
                                // plain message string. A missing key throws JSONException.
                                if (requestType.equals("GetBalance")) {
                                    JSONObject jobj = jsonObject.getJSONObject("STMSG");
                                    balance = jobj.getString(balanceKey);
                                    balanceCurrency = jobj.getString(currencyKey);
                                    osValue = jobj.getString(osKey);
                                } else {
                                    SessionStore.setStatusMessage(jsonObject.getString("STMSG"));
                                    balance = jsonObject.getString(balanceKey);
                                    balanceCurrency = jsonObject.getString(currencyKey);
                                    osValue = jsonObject.getString(osKey);
                                }
                                SessionStore.setBalance(balance);
                                SessionStore.setBalanceCurrency(balanceCurrency);
                                SessionStore.setOsValue(osValue);

                            } else {
                                SessionStore.setStatusMessage(jsonObject.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();
                            // The listener gets the raw SOAP text; the parsed values are only
                            // available through SessionStore.
                            callback.onResult(responseText);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "101  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(ex);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "101  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("101", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // basePage is created in execute, which always runs before sendRequest, so it
                    // is set by the time this listener fires.
                    BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "101",error), R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Reads the instance field when Volley asks for the body, so it sends whatever
                    // prepareRequest last stored on this instance; getBytes uses the platform
                    // default charset, UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // The arguments are timeout in ms, retry count and backoff multiplier. GetBalance gets
            // one retry and the transaction types none, so a timed-out transfer is not posted
            // again by this policy. With multiplier 1 the retry waits twice as long, for example
            // 30000 ms and then 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, requestType.equals("GetBalance") ? 1 : 0, 1));
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Balance_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }

    protected void prepareRequest() {
        // A requestType not listed here leaves requestPayload unset for this instance, and that
        // unset payload is sent.
        switch (requestType) {
            case "GetBalance":
                requestPayload = MrRequestBuilder.buildActionRequest("BAL");
                break;
            case "TopupTransfer":
                requestPayload = MrRequestBuilder.buildTopupRequest(msisdn, amountValue, quantity, transactionAmount);
                break;
            case "DTHRecharge":
                requestPayload = MrRequestBuilder.buildDrchRequest(msisdn, amountValue, transactionAmount, targetNumber);
                break;
            case "PostPaidBillPay":
                requestPayload = MrRequestBuilder.buildPpbRequest(msisdn, amountValue, targetNumber);
                break;
            case "MobileRecharge":
                requestPayload = MrRequestBuilder.buildMerchantRequest(msisdn, amountValue, transactionAmount, targetNumber);
                break;
            case "MemberDebit":
                requestPayload = MrRequestBuilder.buildDebitRequest(msisdn, amountValue, transactionAmount, quantity);
                break;
            case "RedeemDiscount":
                requestPayload = MrRequestBuilder.buildRedRequest(amountValue);
                break;
        }
        // The envelope must be finished before sendRequest, because getBody reads requestBody.
        requestBody = basePage.buildSoapEnvelope(requestPayload, requestType);
        sendRequest();
    }

    public void execute(String rqType) {
        requestType = rqType;
        // A fresh BasePage per call serves both buildSoapEnvelope here and getVolleyErrorMessage
        // in the error listener.
        basePage = new BasePage();
        // Only showing the dialog is optional; the response and error paths dismiss it whatever
        // showProgress was.
        if (showProgress == true)
            BasePage.showProgressDialog(context);
        try {
            // A null rqType makes the switch throw NullPointerException, which is caught here and
            // only printed. Nothing is sent, and a shown progress dialog stays up.
            prepareRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
