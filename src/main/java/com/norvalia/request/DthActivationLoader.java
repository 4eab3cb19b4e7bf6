/*
 * Loads three selection lists for a DTH activation form from the service in one SOAP POST and
 * hands them to a BankListCallback. initWithKey stores the key, creates a BasePage and fresh
 * static lists, shows the progress dialog and calls startRequest, which builds the envelope before
 * loadBankList queues the Volley request. The response listener cuts the JSON out of the reply
 * text, records the status code in SessionStore and, on status "0", fills bankList, cityList and
 * locationList, each led by a "Select" entry. Every reply or network error dismisses the progress
 * dialog, and failures also show an error dialog prefixed "401".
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
import com.norvalia.model.ListItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.BankListCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request inputs and the parse state; the parsed lists are static, so all instances
 * share them and other classes can read them after the callback.
 */
public class DthActivationLoader {
    JSONObject rootJson;

    Context context;
    BankListCallback callback;
    JSONObject mrResponse;
    /**
     * Public and static, and each initWithKey call replaces them with new empty lists, so a second
     * loader discards what the first filled for any reader of these fields.
     */
    public static ArrayList<ListItem> bankList, cityList, locationList;
    /**
     * Raw values of the BTL, CTL and LGL keys, kept only to test whether each one is a JSONArray
     * or a single JSONObject.
     */
    Object bankValue, cityValue, locationValue;
    /**
     * Passed as the second argument of buildSoapEnvelope; only initWithKey sets it.
     */
    String secretKey;
    String requestBody, encodedToken;
    String inputValue;
    BasePage page;
    String response = "";
    /**
     * Reused scratch field; each add first puts a new ListItem in it, so no two list entries are
     * the same object.
     */
    ListItem currentItem;

    /**
     * Only stores its arguments; nothing is sent until initWithKey is called.
     */
    public DthActivationLoader(Context context, BankListCallback callback, String inputToken) {
        this.context = context;
        this.callback = callback;
        this.inputValue = inputToken;
    }

    /**
     * requestBody must already be set by startRequest, because getBody reads the field when Volley
     * sends the request, not when it is built here.
     */
    private void loadBankList() {
        try {
            String cmdurl = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST, cmdurl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String restxt) {
                            Log.d("401", restxt);
                            // Drops any other request still queued under the same tag, so a
                            // duplicate load does not deliver a second reply.
                            AppController.getInstance().getRequestQueue().cancelAll("DTHActivation_Req");
                            response = restxt;
                            // An empty body counts as a failure: the dialog goes, an error is
                            // shown and the callback is not called.
                            if (response == null || response.isEmpty()) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "401  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                return;
                            }
                            try {
                                // The JSON sits inside the SOAP reply text, so the slice runs from
                                // the first "{" to the last "}"; for <r>{"MRRESP":{}}</r> that is
                                // substring(3, 16), giving {"MRRESP":{}}. With no brace, substring
                                // throws and the generic catch below shows the error dialog.
                                mrResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + mrResponse);
                                rootJson = mrResponse.getJSONObject("MRRESP");
                                String statuscode = rootJson.getString("STCODE");
                                // Stored before branching, so SessionStore holds the code even
                                // when STCODE is not "0".
                                SessionStore.setStatusCode(statuscode);
                                if (statuscode.equals("0")) {

                                    JSONObject mainobj = rootJson.getJSONObject("STMSG");

                                    // BTL may be a JSONArray or a single JSONObject; both branches
                                    // read BTID and BTNM the same way, and with a single object
                                    // bankList ends as [Select, that entry].
                                    bankValue = mainobj.get("BTL");
                                    currentItem = new ListItem();
                                    currentItem.setBoxTypeId("");
                                    // Index 0 of each list is this placeholder with an empty id,
                                    // so real entries start at index 1.
                                    currentItem.setName("Select");
                                    bankList.add(currentItem);

                                    if (bankValue instanceof JSONArray) {
                                        JSONArray banklist = mainobj.getJSONArray("BTL");
                                        for (int i = 0; i < banklist.length(); i++) {

                                            JSONObject btlobj = banklist.getJSONObject(i);
                                            currentItem = new ListItem();

                                            currentItem.setBoxTypeId(btlobj.getString("BTID"));
                                            currentItem.setName(btlobj.getString("BTNM"));
                                            bankList.add(currentItem);
                                        }
                                    } else {
                                        JSONObject btlobj = mainobj.getJSONObject("BTL");
                                        currentItem = new ListItem();
                                        currentItem.setBoxTypeId(btlobj.getString("BTID"));
                                        currentItem.setName(btlobj.getString("BTNM"));
                                        bankList.add(currentItem);

                                    }
                                    // Same array-or-object handling as BTL, with CTID and CTNM
                                    // filling the connection-type id.
                                    cityValue = mainobj.get("CTL");
                                    currentItem = new ListItem();
                                    currentItem.setConnectionTypeId("");
                                    currentItem.setName("Select");
                                    cityList.add(currentItem);

                                    if (cityValue instanceof JSONArray) {
                                        JSONArray citylist = mainobj.getJSONArray("CTL");
                                        for (int i = 0; i < citylist.length(); i++) {

                                            JSONObject ctlobj = citylist.getJSONObject(i);
                                            currentItem = new ListItem();

                                            currentItem.setConnectionTypeId(ctlobj.getString("CTID"));
                                            currentItem.setName(ctlobj.getString("CTNM"));
                                            cityList.add(currentItem);
                                        }
                                    } else {
                                        JSONObject ctlobj = mainobj.getJSONObject("CTL");
                                        currentItem = new ListItem();
                                        currentItem.setConnectionTypeId(ctlobj.getString("CTID"));
                                        currentItem.setName(ctlobj.getString("CTNM"));
                                        cityList.add(currentItem);

                                    }
                                    // Same pattern again for LGL, with LID and LNM filling the
                                    // language id.
                                    locationValue = mainobj.get("LGL");
                                    currentItem = new ListItem();
                                    currentItem.setLanguageId("");
                                    currentItem.setName("Select");
                                    locationList.add(currentItem);

                                    if (locationValue instanceof JSONArray) {
                                        JSONArray locationlist = mainobj.getJSONArray("LGL");
                                        for (int i = 0; i < locationlist.length(); i++) {

                                            JSONObject locationobj = locationlist.getJSONObject(i);
                                            currentItem = new ListItem();

                                            currentItem.setLanguageId(locationobj.getString("LID"));
                                            currentItem.setName(locationobj.getString("LNM"));
                                            locationList.add(currentItem);
                                        }
                                    } else {
                                        JSONObject locationobj = mainobj.getJSONObject("LGL");
                                        currentItem = new ListItem();
                                        currentItem.setLanguageId(locationobj.getString("LID"));
                                        currentItem.setName(locationobj.getString("LNM"));
                                        locationList.add(currentItem);

                                    }


                                } else {
                                    // On any other code STMSG is read as a plain message string,
                                    // and all three lists stay empty.
                                    String message = rootJson.getString("STMSG");
                                    SessionStore.setStatusMessage(message);
                                }
                                BasePage.dismissProgressDialog();
                                // Only locationList is passed, and it is empty for a non-zero
                                // status; bankList and cityList are reached through the static
                                // fields.
                                callback.onListLoaded(locationList);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Crashlytics.logException(e1);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "401  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);


                            } catch (Exception e1) {
                                Crashlytics.logException(e1);
                                e1.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "401  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("401", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // page is created by initWithKey before the request is queued, so it
                            // is set when this runs.
                            String message = page.getVolleyErrorMessage(context, "401", error);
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
            // One retry is allowed; with a backoff multiplier of 1.0 Volley doubles the timeout
            // for it, so a 30000 ms timeout becomes 60000 ms on the second attempt.
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppState.requestTimeout,
                            1, // maxNumRetries
                            1.0f
                    )
            );
            // The tag ties this request to the cancelAll call in the response listener.
            AppController.getInstance().addToRequestQueueWithTag(strReq, "DTHActivation_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Must run after initWithKey has set page and secretKey; buildSoapEnvelope is called outside
     * the try, so a null page throws to the caller instead of being caught.
     */
    protected void startRequest() {
        encodedToken = MrRequestBuilder.buildDagolCloseRequest(inputValue);
        requestBody = page.buildSoapEnvelope(encodedToken, secretKey);
        try {
            loadBankList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The public entry point; the order matters, since startRequest uses page and the listener
     * appends to the lists created here.
     */
    public void initWithKey(String key) {
        secretKey = key;
        page = new BasePage();
        bankList = new ArrayList<ListItem>();
        cityList = new ArrayList<ListItem>();
        locationList = new ArrayList<ListItem>();
        BasePage.showProgressDialog(context);
        startRequest();
    }
}
