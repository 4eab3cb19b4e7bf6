/*
 * Loads the DTH offer list from the service in one SOAP POST and returns it through an
 * OfferCallback. initWithKey sets the key and page, replaces the static operatorList, shows the
 * progress dialog and calls startRequest, which builds the envelope from the input value, source
 * id and source type before loadOffers queues it. On status "0" the list gets a "Select"
 * placeholder followed by one OfferItem per STMSG entry; a parse failure or network error
 * dismisses the dialog and shows an error prefixed "601".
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
import com.norvalia.model.OfferItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.OfferCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DthOfferLoader {
    JSONObject rootJson;
    Context context;
    OfferCallback callback;
    JSONObject mrResponse;
    /**
     * Public and static, so every instance and any outside reader share it; each initWithKey
     * replaces it with a new empty list.
     */
    public static ArrayList<OfferItem> operatorList;
    String secretKey;
    String requestBody, encodedRequest;
    String inputValue, sourceId, sourceType;
    BasePage page;
    String response = "";
    OfferItem currentItem;
    /**
     * Raw STMSG value, kept only to choose between the array branch and the single-object branch.
     */
    Object msgValue;

    /**
     * Only stores its arguments; initWithKey starts the load.
     */
    public DthOfferLoader(Context context, OfferCallback callback, String inputvalue, String sourceId, String sourceType) {
        this.context = context;
        this.callback = callback;
        this.inputValue = inputvalue;
        this.sourceId = sourceId;
        this.sourceType = sourceType;

    }

    /**
     * requestBody must be set before this runs, because getBody reads the field only when Volley
     * sends the request.
     */
    private void loadOffers() {
        try {
            String cmdurl = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST, cmdurl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String restxt) {
                            Log.d("601", restxt);
                            // Cancels any other request still queued under this tag, so one reply
                            // is handled per load.
                            AppController.getInstance().getRequestQueue().cancelAll("DTHOffer_Req");
                            response = restxt;
                            if (response == null || response.isEmpty()) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "601  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                return;
                            }
                            try {
                                // Here rootJson holds the whole parsed object and mrResponse its
                                // MRRESP child, the reverse of the field roles in
                                // DthActivationLoader. The slice runs from the first "{" to the
                                // last "}", and a reply without braces throws into the catch
                                // below.
                                rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + rootJson);
                                mrResponse = rootJson.getJSONObject("MRRESP");
                                String statuscode = mrResponse.getString("STCODE");
                                SessionStore.setStatusCode(statuscode);

                                // On "0", STMSG holds the offers: an array gives one item per
                                // element and a single object gives one item, so two offers
                                // produce [Select, offer1, offer2].
                                if (statuscode.equals("0")) {
                                    msgValue = mrResponse.get("STMSG");

                                    currentItem = new OfferItem();
                                    // Placeholder at index 0 with empty id, amount and discount,
                                    // so real offers start at index 1.
                                    currentItem.setOfferId("");
                                    currentItem.setOfferName("Select");
                                    currentItem.setAmount("");
                                    currentItem.setDiscount("");
                                    operatorList.add(currentItem);

                                    if (msgValue instanceof JSONArray) {
                                        JSONArray operatorlist = mrResponse.getJSONArray("STMSG");
                                        for (int i = 0; i < operatorlist.length(); i++) {

                                            JSONObject mainObj = operatorlist.getJSONObject(i);
                                            currentItem = new OfferItem();

                                            currentItem.setOfferId(mainObj.getString("OID"));
                                            currentItem.setOfferName(mainObj.getString("ONM"));
                                            currentItem.setAmount(mainObj.getString("AMT"));
                                            // RTD is stored as the discount.
                                            currentItem.setDiscount(mainObj.getString("RTD"));
                                            operatorList.add(currentItem);
                                        }
                                    } else {
                                        JSONObject mainObj = mrResponse.getJSONObject("STMSG");
                                        currentItem = new OfferItem();

                                        currentItem.setOfferId(mainObj.getString("OID"));
                                        currentItem.setOfferName(mainObj.getString("ONM"));
                                        currentItem.setAmount(mainObj.getString("AMT"));
                                        currentItem.setDiscount(mainObj.getString("RTD"));
                                        operatorList.add(currentItem);
                                    }
                                } else {
                                    // On any other code STMSG is a plain message string stored in
                                    // SessionStore, and the list keeps no entries.
                                    String message = mrResponse.getString("STMSG");
                                    SessionStore.setStatusMessage(message);
                                }
                                // Called for every parsed reply, including a non-zero status where
                                // the list is empty; the callback runs before the dialog is
                                // dismissed.
                                callback.onOffersLoaded(operatorList);
                                BasePage.dismissProgressDialog();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "601  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("601", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            String message = page.getVolleyErrorMessage(context, "601", error);
                            BasePage.showErrorDialog(context, message, DrawableResources.error);
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() {

                    return requestBody.getBytes();

                }

            };
            // One retry; the 1.0 multiplier makes Volley double the timeout for that second
            // attempt.
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppState.requestTimeout,
                            1, // maxNumRetries
                            1.0f
                    )
            );
            AppController.getInstance().addToRequestQueueWithTag(strReq, "DTHOffer_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Runs only after initWithKey; page is used outside the try, so a call before it throws to the
     * caller.
     */
    protected void startRequest() {
        encodedRequest = MrRequestBuilder.buildDagolRequest(inputValue, sourceId, sourceType);
        requestBody = page.buildSoapEnvelope(encodedRequest, secretKey);

        try {

            loadOffers();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    /**
     * Public entry point; the order matters because startRequest needs page and secretKey, and the
     * listener adds to the list made here.
     */
    public void initWithKey(String key) {
        secretKey = key;
        page = new BasePage();
        operatorList = new ArrayList<OfferItem>();
        BasePage.showProgressDialog(context);
        startRequest();
    }

}
