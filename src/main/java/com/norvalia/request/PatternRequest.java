/*
 * Downloads a list of patterns from the SOAP service, replaces the local pattern table with it and
 * passes the list to a ReportsLoadedListener. load creates the database helper, the page helper
 * and an empty list. fetchPatterns then builds the SOAP envelope into the static requestBody, and
 * sendPatternRequest queues a Volley POST that copies that body when the request is built. When
 * STCODE is "0", each STMSG entry becomes a ContactEntry with an id and a value; any other code
 * stores STMSG as the status message.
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
import com.norvalia.model.ContactEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ReportsLoadedListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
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
 * Downloads the pattern list configured on the API server.
 */
public class PatternRequest {
    /**
     * All static: the constructor writes idKey and valueKey through this, so the latest instance's
     * keys are used by every instance. patternValue and patternId are scratch values for each
     * parsed entry.
     */
    public static String patternValue, patternId, idKey, valueKey;
    /**
     * Static and overwritten by each fetchPatterns, which is why the request copies requestBody
     * when it is built.
     */
    public static String sessionKey, requestBody;
    public static String inputData;
    BasePage basePage;
    AppDatabaseHelper dbHelper;
    /**
     * Null until load, which creates a new list on every call.
     */
    ArrayList<ContactEntry> patterns = null;
    private Context context;
    ContactEntry pattern;
    Object stMsg;
    JSONObject mrResponse;
    /**
     * Static; holds the last reply text received by any instance.
     */
    public static String response = "";
    JSONObject rootJson;
    ReportsLoadedListener listener;

    /**
     * Only stores the arguments; load must run before any request.
     */
    public PatternRequest(Context context, ReportsLoadedListener listener, String idKey, String valueKey) {
        this.context = context;
        this.listener = listener;
        this.idKey = idKey;
        this.valueKey = valueKey;
    }

    private void sendPatternRequest() {

        try {
            String urlJsonObj = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    urlJsonObj, new Response.Listener<String>() {

                @Override
                public void onResponse(String group2Response) {

                    Log.d("301", group2Response);
                    // Cancels other requests under this tag, so when loads overlap only the first
                    // reply to arrive is processed.
                    AppController.getInstance().getRequestQueue().cancelAll("Pattern_Req");
                    response = group2Response;
                    // A null or empty reply is dropped without a listener call or a dialog.
                    if (!(response == null || response.isEmpty())) {
                        try {
                            // Parses only the text from the first '{' through the last '}' of the
                            // SOAP reply; a reply with no '{' makes substring throw into the
                            // generic catch.
                            rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2",""+rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String sCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(sCode);
                            stMsg = mrResponse.get("STMSG");

                            // The table is cleared only when STCODE is "0". If an entry then lacks
                            // a key, getString throws after the clear, and insertPatternContacts
                            // is never reached.
                            if (sCode.equals("0")) {
                                dbHelper.clearTable(AppDatabaseHelper.patternListTableName);
                                if(stMsg instanceof JSONArray) {
                                    JSONArray msg = mrResponse.getJSONArray("STMSG");
                                    // looping through All patterns
                                    for (int i = 0; i < msg.length(); i++) {
                                        final JSONObject c = msg.getJSONObject(i);
                                        patternValue = c.getString(valueKey);
                                        patternId = c.getString(idKey);

                                        pattern = new ContactEntry();
                                        // The idKey value becomes the pattern id, and the valueKey
                                        // value becomes its name.
                                        pattern.setPatternId(patternId);
                                        pattern.setPatternName(patternValue);

                                        patterns.add(pattern);
                                    }
                                } else if(stMsg instanceof JSONObject) {
                                    // A single pattern object is handled the same way as a
                                    // one-element array.
                                    final JSONObject c = mrResponse.getJSONObject("STMSG");
                                    patternValue = c.getString(valueKey);
                                    patternId = c.getString(idKey);

                                    pattern = new ContactEntry();
                                    pattern.setPatternId(patternId);
                                    pattern.setPatternName(patternValue);

                                    patterns.add(pattern);
                                }

                                // Writes every parsed pattern in one call, tagged with the current
                                // login id.
                                dbHelper.insertPatternContacts(AppDatabaseHelper.patternListTableName, SessionStore.getLoginId(),
                                        patterns);
                            } else {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // Reached from both status branches, and the list is empty on a failed
                            // status. This path does not close the progress dialog; only the catch
                            // blocks and the error listener do.
                            listener.onReportsLoaded(patterns);


                        } catch (JSONException e) {
                            // Closes the progress dialog and shows error 301; the listener is not
                            // called.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"301  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"301  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }


            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles timeouts after the retry, network failures and HTTP errors, with
                    // basePage building the message for code 301.
                    VolleyLog.e("301", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "301", error), DrawableResources.error);
                }
            }) {

                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                public byte[] getBody() {
                    // Sends the captured body, encoded with the platform's default charset.
                    return sentBody.getBytes();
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
            AppController.getInstance().addToRequestQueueWithTag(jsonObjReq, "Pattern_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    protected void fetchPatterns() {
        // basePage is used outside the try, so calling this before load throws to the caller.
        sessionKey = MrRequestBuilder.buildGplRequest();
        requestBody = basePage.buildSoapEnvelope(sessionKey,inputData);
        try {
            // fetching patterns from the server
            sendPatternRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts downloading the pattern list from the server.
     */
    public void load(String inputReq) {
        // inputData is static, so the latest load sets the input for every instance.
        inputData = inputReq;
        dbHelper = new AppDatabaseHelper(context); // create / open database to put / get data
        basePage =new BasePage();
        patterns = new ArrayList<ContactEntry>();
        patterns.clear();
        fetchPatterns();

    }
}
