/*
 * Posts a SOAP request built from a request code, pulls out the JSON object embedded in the reply,
 * and turns each entry of its STMSG member into a ContactEntry holding two values read with the
 * caller's keys. start stores the code, creates the BasePage helper and a fresh list, then calls
 * sendRequest, which depends on both. The Volley listener records STCODE in SessionStore, fills
 * the list only when STCODE is "0", and hands the list to the ReportsLoadedListener. Parse
 * failures and network errors open an error dialog instead.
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
import com.norvalia.listener.ReportsLoadedListener;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ContactEntry;
import com.norvalia.model.SessionStore;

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

public class SchemeRequest {
    private Context context;
    /**
     * Receives the list after a reply is parsed; it is not called when parsing throws or the
     * network call fails.
     */
    ReportsLoadedListener callback;
    /**
     * Static fields are shared by every instance. Two requests in flight can overwrite each
     * other's values here, but each request sends its own body and parses with its own keys.
     */
    public static String requestBody;
    /**
     * Inner request text from MrRequestBuilder, before buildSoapEnvelope wraps it into
     * requestBody.
     */
    public static String requestId;
    /**
     * Raw text of the latest reply from any instance; onResponse slices the JSON out of this field
     * rather than out of its parameter.
     */
    public static String lastResponse;
    BasePage basePage;
    /**
     * Set by start and given to buildSoapEnvelope along with the inner request.
     */
    public static String schemeCode;
    //JSON KEYS
    public static String itemKey1;
    public static String itemKey2;
    /**
     * These final copies are what onResponse reads; the static itemKey1 and itemKey2 keep only the
     * keys given to the most recently constructed instance.
     */
    private final String instanceKey1;
    private final String instanceKey2;


    //All Items Data
    ArrayList<ContactEntry> items;
    ContactEntry currentItem;
    /**
     * Scratch values for the entry being parsed, overwritten for every element and shared with all
     * instances.
     */
    public static String itemValue1;
    public static String itemValue2;


    /**
     * MRRESP object of this instance's latest reply, kept after parsing.
     */
    JSONObject responseRoot;
    /**
     * STMSG read without a type, so its runtime type decides whether it is handled as a list or as
     * a single entry.
     */
    Object statusMessage;

    /**
     * Only stores values; nothing is sent until start. KEY1 fills each entry's scheme id and KEY2
     * its description.
     */
    public SchemeRequest(Context context, ReportsLoadedListener callback, String KEY1, String KEY2) {
        this.context = context;
        this.callback = callback;
        itemKey1 = KEY1;
        itemKey2 = KEY2;
        this.instanceKey1 = KEY1;
        this.instanceKey2 = KEY2;

    }

    /**
     * Needs start to have run: basePage is null until then, and this line sits outside the try
     * block. The envelope is copied into a final local so getBody sends this call's body even if
     * the static requestBody is reassigned before Volley reads it.
     */
    protected void sendRequest() {
        requestId = MrRequestBuilder.buildGmslRequest();
        requestBody = basePage.buildSoapEnvelope(requestId, schemeCode);
        final String envelope = requestBody;

        try {
            final String url = AppConfig.getBaseUrl() + "service.asmx";


            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("731", response);

                            // Cancels any other pending request with the same tag, so older or
                            // duplicate scheme requests deliver nothing further.
                            AppController.getInstance().getRequestQueue().cancelAll("Scheme_Req");
                            lastResponse = response;
                            // A null or empty reply is skipped: no listener call and no dialog.
                            if (null != response && !response.isEmpty()) {
                                try {
                                    // The JSON payload is embedded in the SOAP response
                                    String tempString = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);

                                    // The slice runs from the first '{' to the last '}', so
                                    // <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. With no '{'
                                    // at all, indexOf gives -1, substring throws, and the generic
                                    // catch shows the error dialog.
                                    JSONObject jsonObject = new JSONObject(tempString);

                                    Log.d("jsonObject  group2", "" + jsonObject);

                                    responseRoot = jsonObject.getJSONObject("MRRESP");
                                    // STCODE is required; without it getString throws a
                                    // JSONException and the first catch runs.
                                    String statuscode = responseRoot.getString("STCODE");
                                    SessionStore.setStatusCode(statuscode);

                                    statusMessage = responseRoot.get("STMSG");

                                    // Entries are read only for code "0". If STMSG is then neither
                                    // an array nor an object, nothing is added and the listener
                                    // gets an empty list.
                                    if (statuscode.equals("0")) {
                                        if (statusMessage instanceof JSONArray) {
                                            JSONArray jArray = responseRoot.getJSONArray("STMSG");
                                            // Each element needs both keys. One missing key throws
                                            // and ends the loop, leaving earlier elements in items
                                            // while the listener is never called.
                                            for (int i = 0; i < jArray.length(); i++) {

                                                jsonObject = jArray.getJSONObject(i);

                                                itemValue1 = jsonObject.getString(instanceKey1);
                                                itemValue2 = jsonObject.getString(instanceKey2);

                                                currentItem = new ContactEntry();

                                                currentItem.setSchemeId(itemValue1);
                                                currentItem.setDescription(itemValue2);

                                                items.add(currentItem);
                                            }
                                        } else if (statusMessage instanceof JSONObject) {

                                            // A single object is handled as a one-entry list.
                                            jsonObject = responseRoot.getJSONObject("STMSG");

                                            itemValue1 = jsonObject.getString(instanceKey1);
                                            itemValue2 = jsonObject.getString(instanceKey2);

                                            currentItem = new ContactEntry();

                                            currentItem.setSchemeId(itemValue1);
                                            currentItem.setDescription(itemValue2);

                                            items.add(currentItem);


                                        }
                                    } else {
                                        // On any other code STMSG is read as text and stored in
                                        // SessionStore; the listener still runs, with an empty
                                        // list.
                                        String statusdesc = responseRoot.getString("STMSG");
                                        SessionStore.setStatusMessage(statusdesc);
                                    }

                                    // Runs for both "0" and non-zero codes; the code saved in
                                    // SessionStore above is what tells them apart.
                                    callback.onReportsLoaded(items);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "731  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                } catch (Exception ex) {
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    ex.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "731  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                }


                            }

                        }

                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("731", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // Timeouts, connection failures and HTTP error statuses land here;
                            // basePage turns the VolleyError into the message text.
                            String msg = basePage.getVolleyErrorMessage(context, "731", error);
                            BasePage.showErrorDialog(context, msg, DrawableResources.error);

                        }

                    }) {

                @Override
                public byte[] getBody() {
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // One retry, and a backoff multiplier of 1.0 doubles the timeout for it: with a
            // timeout of T ms, the second attempt waits up to 2T.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppState.requestTimeout,
                    1,
                    1.0f));

            // The tag is what cancelAll in onResponse matches.
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Scheme_Req");

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Sets the shared code, then creates the helper and a new list before sending, so this
     * instance never reuses an earlier call's list.
     */
    public void start(String reqCode) {
        schemeCode = reqCode;

        basePage = new BasePage();
        items = new ArrayList<ContactEntry>();
        items.clear();

        sendRequest();

    }
}
