/*
 * Downloads the operator list from the SOAP service, rebuilds the local operator table from it and
 * passes the list to a PlansLoadedListener. load stores the input, creates the helpers and the
 * list, and may show a progress dialog. fetchOperators then builds the envelope into the static
 * requestBody, and sendOperatorRequest queues a Volley POST that copies that body when the request
 * is built. When STCODE is "0" the table is cleared and refilled from STMSG; any other code stores
 * STMSG as the status message. All the key names and per-entry parse values are static, so every
 * instance shares them.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.MrRequestBuilder;
import com.ecommerce.modulelib.StringIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.PlansLoadedListener;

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
 * Fetches the list of operators (plans/services) and stores them in the local database.
 */
public class OperatorListRequest {
    /**
     * Static scratch values, filled for each operator during parsing and then copied into a new
     * ServiceInfo.
     */
    private static String operatorId, operatorCode, operatorName, operatorType, operatorDescription;
    /**
     * The constructor writes the five caller keys here through this, so a newer instance changes
     * the keys an older one parses with. SERVICEMODE, LINK and UB are fixed field names.
     */
    private static String idKey, codeKey, nameKey, typeKey, descKey, serviceMode, serviceModeKey = "SERVICEMODE", link, linkKey = "LINK", ubKey = "UB";
    /**
     * Read with getInt, so a UB value that is not a number throws JSONException.
     */
    private static int ubValue;
    Object stMsg;
    private ServiceInfo operator;
    private Context context;
    PlansLoadedListener listener;
    /**
     * A Boolean object that load unboxes; a null here throws NullPointerException in load.
     */
    private Boolean showProgress;
    private AppDatabaseHelper dbHelper;
    /**
     * New in each load; it is also what the listener gets, and it is empty when STCODE is not "0".
     */
    private ArrayList<ServiceInfo> operators;
    /**
     * Both are static and rebuilt by every fetchOperators, which is why the request copies
     * requestBody when it is built.
     */
    private static String sessionKey, requestBody;
    private static String inputData;
    JSONObject mrResponse;
    /**
     * Static, so it holds the last reply received by any instance.
     */
    private static String response;
    JSONObject jsonResponse;
    BasePage basePage;


    /**
     * Only stores the arguments; load must run before any request, because it creates basePage,
     * dbHelper and the list.
     */
    public OperatorListRequest(Context context, PlansLoadedListener listener, String id, String name, String code, String desc, String mode, String type, Boolean showProgress) {
        this.context = context;
        this.idKey = id;
        this.nameKey = name;
        this.codeKey = code;
        this.descKey = desc;
        this.listener = listener;
        this.showProgress = showProgress;
        this.typeKey = type;
    }


    /**
     * Must run after fetchOperators has set requestBody, since the anonymous request reads it as
     * it is constructed.
     */
    private void sendOperatorRequest() {
        try {
            String urlJsonObj = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    urlJsonObj, new Response.Listener<String>() {

                @Override
                public void onResponse(String group2Response) {

                    // Cancels other requests queued under this tag, so when loads overlap only the
                    // first reply to arrive is processed.
                    AppController.getInstance().getRequestQueue().cancelAll("OperatorList_Req");
                    response = group2Response;
                    // A null or empty reply leaves the progress dialog open and the listener
                    // uncalled.
                    if (!(response == null || response.isEmpty())) {
                        try {
                            // Parses only the text from the first '{' through the last '}' of the
                            // SOAP reply; a reply with no '{' makes substring throw into the
                            // generic catch.
                            jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                            mrResponse = jsonResponse.getJSONObject("MRRESP");
                            String sCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(sCode);
                            stMsg = mrResponse.get("STMSG");

                            // The table is cleared only on success, so a failed status keeps the
                            // previous operators in the database.
                            if (sCode.equals("0")) {
                                dbHelper.clearTable(AppDatabaseHelper.operatorListTableName);
                                if (stMsg instanceof JSONArray) {
                                    JSONArray msg = mrResponse.getJSONArray("STMSG");
                                    // looping through All operator
                                    for (int i = 0; i < msg.length(); i++) {
                                        final JSONObject c = msg.getJSONObject(i);
                                        // Each of these fields must be present: a missing one
                                        // makes getString or getInt throw after the table has
                                        // already been cleared, and insertServiceList is then
                                        // never reached.
                                        operatorId = c.getString(idKey);
                                        operatorName = c.getString(nameKey);
                                        operatorCode = c.getString(codeKey);
                                        operatorDescription= c.getString(descKey);
                                        operatorType =  c.getString(typeKey);
                                        serviceMode =  c.getString(serviceModeKey);
                                        link =  c.getString(linkKey);
                                        ubValue = c.getInt(ubKey);

                                        operator = new ServiceInfo();
                                        operator.setServiceId(operatorId);
                                        operator.setServiceName(operatorName);
                                        operator.setSmsCode(operatorCode);
                                        // The description value goes to setServiceType and the
                                        // type value to setOperatorId.
                                        operator.setServiceType(operatorDescription);
                                        operator.setOperatorId(operatorType);
                                        operator.setServiceMode(serviceMode);
                                        operator.setPlansLink(link);
                                        operator.setUbServices(ubValue);

                                        operators.add(operator);
                                    }
                                }  else if(stMsg instanceof JSONObject) {
                                    final JSONObject c = mrResponse.getJSONObject("STMSG");
                                    operatorId = c.getString(idKey);
                                    operatorName = c.getString(nameKey);
                                    operatorCode = c.getString(codeKey);
                                    operatorDescription= c.getString(descKey);
                                    operatorType =  c.getString(typeKey);
                                    serviceMode =  c.getString(serviceModeKey);
                                    link =  c.getString(linkKey);
                                    ubValue = c.getInt(ubKey);

                                    operator = new ServiceInfo();
                                    operator.setServiceId(operatorId);
                                    operator.setServiceName(operatorName);
                                    operator.setSmsCode(operatorCode);
                                    operator.setServiceType(operatorDescription);
                                    operator.setOperatorId(operatorType);
                                    operator.setServiceMode(serviceMode);
                                    operator.setPlansLink(link);
                                    operator.setUbServices(ubValue);

                                    operators.add(operator);
                                }

                                // All rows are written in one call after parsing, so for an array
                                // they are stored only if every element parsed.
                                dbHelper.insertServiceList(AppDatabaseHelper.operatorListTableName, operators);
                            } else {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // Both status branches close the dialog and notify the listener; when
                            // STCODE is not "0" the list is empty.
                            BasePage.dismissProgressDialog();
                            listener.onPlansLoaded(operators);

                        } catch (JSONException e) {
                            // Closes the progress dialog and shows error 501; the listener is not
                            // called.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"501  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"501  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles timeouts after the retry, network failures and HTTP errors, with
                    // basePage building the message for code 501.
                    VolleyLog.e("501", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "501", error), DrawableResources.error);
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
            strReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueueWithTag(strReq, "OperatorList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }



    /**
     * requestBody has to be ready here, because the request takes it as its body when it is built.
     */
    protected void fetchOperators() {
        // basePage is used outside the try, so calling this before load throws to the caller.
        sessionKey = MrRequestBuilder.buildGslRequest();
        requestBody = basePage.buildSoapEnvelope(sessionKey,inputData);
        try {
            // Fetching operator
            sendOperatorRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list of operators from the server and updates the local database.
     */
    public void load(String inputReq) {
        // inputData is static, so the latest load sets the input for every instance.
        inputData = inputReq;
        basePage =new BasePage();
        dbHelper = new AppDatabaseHelper(context); // create / open database to put / get data
        operators = new ArrayList<ServiceInfo>();
        operator = new ServiceInfo();
        // Unboxes showProgress. The dialog opened here is closed on each reply path except a null
        // or empty reply.
        if (showProgress)
            BasePage.showProgressDialog(context);
        fetchOperators();
    }

}
