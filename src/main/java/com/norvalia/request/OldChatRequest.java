/*
 * Loads earlier chat messages from the SOAP service, saves each one in the local old-chat table
 * and passes them to a WalletLoadedListener. loadOldChat stores the input and creates the page
 * helper, database helper and an empty result list. sendRequest then builds the SOAP envelope and
 * queues a Volley POST, whose reply handler reads MRRESP out of the JSON embedded in the reply.
 * Errors are sent to Crashlytics and shown in an error dialog marked 431.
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
import com.norvalia.model.SessionStore;
import com.norvalia.data.WalletItem;
import com.norvalia.listener.WalletLoadedListener;
import com.norvalia.message.MessageSender;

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
 * Handles retrieval of historical chat messages from the old chat service.
 */
public class OldChatRequest {
    /**
     * Used to open the database helper and to load the error text shown in dialogs.
     */
    private Context context;
    /**
     * These fields belong to each instance, so every load keeps its own keys, body and results.
     */
    public String response = "";
    /**
     * Null until loadOldChat creates it; gets one WalletItem per message read and is the list
     * handed to the listener.
     */
    public ArrayList<WalletItem> results = null;
    /**
     * Field names the caller supplies for reading each message object; if a message lacks one,
     * getString throws and the whole reply ends in the error dialog.
     */
    public String idKey, nameKey, textKey;
    public String statusCode, chatId, chatName, chatText;
    public String inputData;
    public String requestBody;
    public String serviceCode;
    AppDatabaseHelper dbHelper;
    WalletItem item;
    WalletLoadedListener listener;
    JSONObject mrResponse;
    BasePage basePage;
    Object stMsg;
    JSONObject jsonResponse;


    public OldChatRequest(Context context, WalletLoadedListener listener, String idKey, String nameKey, String textKey) {
        this.context = context;
        this.listener = listener;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.textKey = textKey;
    }


    /**
     * Needs loadOldChat to have set basePage, dbHelper, results and inputData first. basePage is
     * used before the try block, so a null here reaches the caller instead of being caught. The
     * body built here is read back by getBody when Volley sends the request.
     */
    protected void sendRequest() {
        serviceCode = MrRequestBuilder.buildWalletAmountRequest();
        requestBody = basePage.buildSoapEnvelope(serviceCode, inputData);
        try {
            String urlJsonObj = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    urlJsonObj, new Response.Listener<String>() {

                @Override
                public void onResponse(String group2Response) {

                    Log.d("431", group2Response);
                    // Cancels any other request still queued under the same tag, so when loads
                    // overlap only the first reply to arrive is processed.
                    AppController.getInstance().getRequestQueue().cancelAll("oldChat_Req");
                    response = group2Response;
                    // A null or empty reply is dropped without a listener call or a dialog.
                    if (!(response == null || response.isEmpty())) {
                        try {
                            // The SOAP reply carries JSON inside XML, so only the text from the
                            // first '{' through the last '}' is parsed. For example,
                            // xx{"MRRESP":{...}}yy gives the inner JSON object. A reply with no
                            // '{' makes substring throw, and the generic catch handles it.
                            jsonResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2",""+jsonResponse);
                            mrResponse = jsonResponse.getJSONObject("MRRESP");
                            statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            stMsg = mrResponse.get("STMSG");

                            // STMSG may be an array of messages, a single object or a plain value.
                            // An array is read whatever STCODE says, while a single object is read
                            // only when STCODE is "0".
                            if(stMsg instanceof JSONArray) {
                                JSONArray msg = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < msg.length(); i++) {
                                    final JSONObject c = msg.getJSONObject(i);
                                    chatId = c.getString(idKey);
                                    chatName = c.getString(nameKey);
                                    chatText = c.getString(textKey);

                                    // Each message is appended with the login id and the SELF
                                    // sender; nothing here clears the table first.
                                    dbHelper.insertChatMessage(AppDatabaseHelper.oldChatTableName, SessionStore.getLoginId(),
                                            MessageSender.SELF.toString(), chatName, chatText); //add in sqlite

                                    item = new WalletItem();
                                    // The nameKey value becomes the item's message text and the
                                    // textKey value its message date.
                                    item.setMessageText(chatName);
                                    item.setMessageDate(chatText);
                                    results.add(item);
                                }
                            } else if(stMsg instanceof JSONObject) {
                                if (statusCode.equals("0")) {
                                    final JSONObject c = mrResponse.getJSONObject("STMSG");
                                    chatId = c.getString(idKey);
                                    chatName = c.getString(nameKey);
                                    chatText = c.getString(textKey);

                                    dbHelper.insertChatMessage(AppDatabaseHelper.oldChatTableName, SessionStore.getLoginId(),
                                            MessageSender.SELF.toString(), chatName, chatText); //add in sqlite

                                    item = new WalletItem();
                                    item.setMessageText(chatName);
                                    item.setMessageDate(chatText);
                                    results.add(item);
                                }
                            } else {
                                // Any other STMSG type is stored as the status text, and results
                                // stays empty.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }

                            // Reached from all three branches, even with an empty list, but not
                            // when parsing throws; messages inserted before the throw stay in the
                            // table.
                            listener.onWalletLoaded(results);

                        } catch (JSONException e) {
                            // Closes the progress dialog and shows error 431; the listener is not
                            // called.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"431  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context,"431  "+context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles timeouts after the retry, network failures and HTTP errors; basePage
                    // turns the error into the shown text, using code 431.
                    VolleyLog.e("431", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    String msg = basePage.getVolleyErrorMessage(context, "431", error);
                    BasePage.showErrorDialog(context, msg, DrawableResources.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Encoded with the platform's default charset.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Allows one retry, and Volley's default backoff multiplier lengthens the timeout for
            // the second attempt.
            int socketTimeout = AppState.requestTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            // The tag is what the reply handler uses to cancel sibling requests.
            AppController.getInstance().addToRequestQueueWithTag(strReq, "oldChat_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Each call builds a new result list, so a list already given to a listener is not changed by
     * a later load.
     */
    public void loadOldChat(String inputReq) {
        inputData = inputReq;
        basePage =new BasePage();
        dbHelper = new AppDatabaseHelper(context); // create / open database to put / get data
        results = new ArrayList<WalletItem>();
        sendRequest();
    }
}
