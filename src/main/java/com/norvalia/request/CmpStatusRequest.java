/*
 * Fetches complaint records by POSTing a SOAP envelope built from the stored user id and password,
 * then turns the reply's STMSG into ProductItem objects for an ItemsLoadedListener. The
 * constructor puts the credentials and five JSON key names into static fields. execute shows the
 * progress dialog, starts a new static results list and calls sendRequest. STMSG may be an array,
 * a single object or a plain message: an array and a status-"0" object become items, and any other
 * value is saved as the status message. Results, keys and the last response are static and shared
 * by all instances.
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
import com.norvalia.model.ProductItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ItemsLoadedListener;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmpStatusRequest {
    /**
     * The five key arguments name the JSON fields read from each record. The reply field is read
     * with the fixed replyKey instead.
     */
    public CmpStatusRequest(Context ctx, String userId, String password, ItemsLoadedListener itemsLoadedListener, String idKey, String labelKey, String detailKey, String codeKey, String extraKey) {
        this.context = ctx;
        CmpStatusRequest.userId = userId;
        CmpStatusRequest.password = password;
        CmpStatusRequest.idKey = idKey;
        CmpStatusRequest.labelKey = labelKey;
        CmpStatusRequest.detailKey = detailKey;
        CmpStatusRequest.codeKey = codeKey;
        CmpStatusRequest.extraKey = extraKey;
        this.listener = itemsLoadedListener;
    }

    public void execute(String key) {
        encryptionKey = key;
        this.page = new BasePage();
        BasePage.showProgressDialog(this.context);
        // Gives each call a new list so items from an earlier call are not delivered again. The
        // field is static, so this also replaces the list seen through any other instance.
        results = new ArrayList<>();
        sendRequest();
    }

    protected void sendRequest() {
        this.currentItem = new ProductItem();
        // The credential-based payload goes inside the envelope, with encryptionKey as the
        // envelope's second argument.
        sessionKey = MrRequestBuilder.buildComplaintRequest(userId, password);
        requestBody = this.page.buildSoapEnvelope(sessionKey, encryptionKey);
        try {
            String uRL = AppConfig.getBaseUrl() + "service.asmx";
            // Method 1 is Volley's POST constant.
            StringRequest stringRequest = new StringRequest(1, uRL, new Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("921", response);
                    // Cancels other queued requests tagged CmpStatus_Req so an older duplicate
                    // cannot deliver a second result.
                    AppController.getInstance().getRequestQueue().cancelAll("CmpStatus_Req");
                    CmpStatusRequest.lastResponse = response;

                    // An empty or null reply dismisses the dialog and shows the 921 error without
                    // calling the listener.
                    if (response == null || response.isEmpty()) {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(CmpStatusRequest.this.context, "921  " + CmpStatusRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        return;
                    }

                    try {
                        // Keeps only the text from the first "{" to the last "}". A reply with no
                        // braces makes substring throw, which lands in the 921 error catch.
                        String xmlResponse = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);
                        rootObject = new JSONObject(xmlResponse);
                        Log.d("jsonObject  group2", "" + rootObject);

                        mrResponse = rootObject.getJSONObject("MRRESP");

                        String statusCode = mrResponse.getString("STCODE");
                        SessionStore.setStatusCode(statusCode);

                        // get returns STMSG as whatever JSON type it holds, and that type picks
                        // the branch below.
                        messageValue = mrResponse.get("STMSG");

                        // Every array entry is converted whatever STCODE says. An entry missing
                        // any of the six keys makes getString throw, so the catch shows the 921
                        // error and the listener is not called.
                        if (messageValue instanceof JSONArray) {
                            JSONArray messageArray = mrResponse.getJSONArray("STMSG");

                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject jsonObject = messageArray.getJSONObject(i);
                                itemKey = jsonObject.getString(idKey);
                                itemLabel = jsonObject.getString(labelKey);
                                itemDetail = jsonObject.getString(detailKey);
                                itemCode = jsonObject.getString(codeKey);
                                itemExtra = jsonObject.getString(extraKey);
                                itemReply = jsonObject.getString(replyKey);

                                // Each record gets its own ProductItem. The label goes to the
                                // date, the detail to the type, the code to the description and
                                // the extra field to the status.
                                currentItem = new ProductItem();
                                currentItem.setComplaintId(itemKey);
                                currentItem.setComplaintDate(itemLabel);
                                currentItem.setComplaintType(itemDetail);
                                currentItem.setDescription(itemCode);
                                currentItem.setStatus(itemExtra);
                                currentItem.setReply(itemReply);

                                results.add(currentItem);
                            }

                        } else if (messageValue instanceof JSONObject) {

                            // A single object becomes an item only when STCODE is "0". For any
                            // other code, results stays empty but the listener still runs.
                            if (statusCode.equals("0")) {
                                JSONObject jsonObject = mrResponse.getJSONObject("STMSG");
                                itemKey = jsonObject.getString(idKey);
                                itemLabel = jsonObject.getString(labelKey);
                                itemDetail = jsonObject.getString(detailKey);
                                itemCode = jsonObject.getString(codeKey);
                                itemExtra = jsonObject.getString(extraKey);
                                itemReply = jsonObject.getString(replyKey);

                                currentItem = new ProductItem();
                                currentItem.setComplaintId(itemKey);
                                currentItem.setComplaintDate(itemLabel);
                                currentItem.setComplaintType(itemDetail);
                                currentItem.setDescription(itemCode);
                                currentItem.setStatus(itemExtra);
                                currentItem.setReply(itemReply);

                                results.add(currentItem);
                            }

                        } else {
                            // A plain-string STMSG is kept as the status message, and the listener
                            // receives an empty list.
                            String message = mrResponse.getString("STMSG");
                            SessionStore.setStatusMessage(message);
                        }


                        BasePage.dismissProgressDialog();

                        // Reached for every STMSG shape once parsing succeeds, always passing the
                        // static results list.
                        listener.onItemsLoaded(results);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(CmpStatusRequest.this.context, "921  " + CmpStatusRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("921", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    Context context = CmpStatusRequest.this.context;
                    BasePage.showErrorDialog(context, CmpStatusRequest.this.page.getVolleyErrorMessage(CmpStatusRequest.this.context, "921", error), DrawableResources.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Reads the static requestBody when Volley sends the request. It therefore
                    // sends the body most recently built by any CmpStatusRequest.
                    return CmpStatusRequest.requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Allows one retry at the same timeout, since a backoff multiplier of 1.0 leaves the
            // timeout unchanged.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "CmpStatus_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static String sessionKey;
    public static String idKey;
    public static String labelKey;
    public static String detailKey;
    public static String codeKey;
    public static String extraKey;
    /**
     * Fixed JSON key for the reply field. The constructor never sets it.
     */
    public static String replyKey = "REPLY";

    public static String itemKey;
    public static String itemLabel;
    public static String itemDetail;
    public static String itemCode;
    public static String itemExtra;
    public static String itemReply;

    JSONObject rootObject;
    JSONObject mrResponse;
    Object messageValue;

    public static String lastResponse = "";
    public static String requestBody;
    public static String encryptionKey;
    public static String userId = "";
    public static String password = "";
    /**
     * Static, so all instances see the same list. execute replaces it on each call.
     */
    public static ArrayList<ProductItem> results;
    public ProductItem currentItem;

    private Context context;

    BasePage page;


    ItemsLoadedListener listener;
}
