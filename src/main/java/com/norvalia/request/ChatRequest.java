/*
 * Sends a chat request as a SOAP POST to the configured service.asmx endpoint and passes the
 * server's status code to a NewsListener. The constructor stores the context, listener and session
 * key. execute must run next, because it sets the request type and creates the BasePage and
 * AppDatabaseHelper that sendRequest and the response handler use. On success the reply's STMSG
 * text goes to SessionStore and into the chat table before the callback runs, and failures go to
 * Crashlytics and an error dialog. Most state is static, so every instance shares the last session
 * key, type, body and response.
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
import com.norvalia.listener.NewsListener;
import com.norvalia.message.MessageSender;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

public class ChatRequest {
    public ChatRequest(Context ctx, NewsListener newsListener, String sessionKey) {
        this.context = ctx;
        this.callback = newsListener;
        // sessionKey is static, so building another ChatRequest replaces the key for every
        // instance that has not yet built its body.
        ChatRequest.sessionKey = sessionKey;
    }

    public void execute(String requestType) {
        ChatRequest.requestType = requestType;
        this.page = new BasePage();
        this.dbHelper = new AppDatabaseHelper(this.context);
        sendRequest();
    }

    protected void sendRequest() {
        // Only a WhatsApp request builds a new message body
        String str = requestType;
        // c stays -1 for every other type. The hash test only short-circuits and the equals call
        // decides, so any other type reuses the static encryptedMessage left by an earlier call.
        int c = -1;
        int hashCode = str.hashCode();
        if (hashCode == 103623837 && str.equals("WhatsAppRequest")) {
            c = 0;
        }
        if (c == 0) {
            encryptedMessage = MrRequestBuilder.buildWaRequest(sessionKey);
        }
        requestBody = this.page.buildSoapEnvelope(encryptedMessage, requestType);
        try {
            String uRL = AppConfig.getBaseUrl() + "service.asmx";
            // Method 1 is Volley's POST constant.
            StringRequest stringRequest = new StringRequest(1, uRL, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("621", response);
                    // Cancels any other queued request tagged Chat_Req, so an older duplicate
                    // cannot deliver a second reply.
                    AppController.getInstance().getRequestQueue().cancelAll("Chat_Req");
                    ChatRequest.lastResponse = response;

                    // A null or empty reply returns here without dismissing the progress dialog or
                    // calling the listener.
                    if (response == null || response.isEmpty()) {
                        return;
                    }

                    try {
                        // Keeps the text from the first "{" to the last "}", so only the JSON
                        // object inside the SOAP reply is parsed. With no braces, indexOf gives -1
                        // and substring throws into the catch below.
                        String xmlResponse = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(xmlResponse);
                        Log.d("jsonObject asynctask2", "" + jsonObject);
                        JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");
                        statusCode = mrResponse.getString("STCODE");
                        messageText = mrResponse.getString("STMSG");
                        // The regex matches a literal backslash followed by n, and the replacement
                        // yields a real newline, so a two-character escape in "Hi\nBye" becomes a
                        // line break.
                        messageText = messageText.replaceAll("\\\\n", "\\\n");
                        SessionStore.setStatusMessage(messageText);
                        SessionStore.setStatusCode(statusCode);
                        // The reply text is stored as a SELF message stamped with the current
                        // date-time before the listener is told.
                        dbHelper.insertChatMessage(AppDatabaseHelper.oldChatTableName, SessionStore.getLoginId(), MessageSender.SELF.toString(), messageText, BasePage.getCurrentDateTime());
                        BasePage.dismissProgressDialog();
                        callback.onResult(statusCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(ChatRequest.this.context, "621  " + ChatRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("621", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    Context context = ChatRequest.this.context;
                    BasePage.showErrorDialog(context, ChatRequest.this.page.getVolleyErrorMessage(ChatRequest.this.context, "621", error), DrawableResources.error);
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
            // Allows one retry at the same timeout, since a backoff multiplier of 1.0 leaves the
            // timeout unchanged.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Chat_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    BasePage page;
    AppDatabaseHelper dbHelper;
    public static String encryptedMessage;
    public static String requestBody;
    public static String lastResponse = "";
    public static String sessionKey;
    public static String statusCode = "";
    public static String messageText;
    private Context context;
    NewsListener callback;
    public static String requestType;
}
