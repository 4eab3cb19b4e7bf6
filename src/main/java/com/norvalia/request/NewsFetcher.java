/*
 * Fetches news items as a SOAP POST and joins their texts into one string for a NewsListener, also
 * collecting each text in the static newsList. fetchNews stores its argument in the static userId,
 * which becomes the envelope's second argument. It then creates a new StringBuilder and list and
 * calls sendNewsRequest, which queues a Volley request tagged News_Req. The response listener
 * appends each NEWS value followed by two dots and passes the whole string to onResult once the
 * reply parses.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.MrRequestBuilder;
import com.ecommerce.modulelib.StringIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

/**
 * Handles fetching news data from the server.
 * Usage: new NewsFetcher(context, listener).fetchNews(requestType);
 */
public class NewsFetcher {

    // To store raw response
    static String responseText = "";

    // Request payload
    static String requestToken;

    // Request payload & envelope
    static String soapBody;

    // Status code stored
    static String statusCode;

    /**
     * Values from the last item parsed. userId also carries the fetchNews argument into the
     * envelope.
     */
    static String newsId, newsText, userId;

    // Output list & helper
    public static ArrayList<String> newsList;

    Context context;
    NewsListener callback;

    /**
     * Collects the texts for onResult; items A and B give A..B.. in the builder.
     */
    StringBuilder newsBuilder;

    BasePage pageHelper;

    // JSON components
    Object stMessage;

    /**
     * Stores only the context and listener. fetchNews must run before sendNewsRequest, since it
     * creates pageHelper, newsBuilder and newsList.
     */
    public NewsFetcher(Context appContext, NewsListener listener) {
        context = appContext;
        callback = listener;
    }

    /**
     * Builds and sends a POST request to fetch news data.
     */
    protected void sendNewsRequest() {
        // The payload takes no arguments; userId is the envelope's second argument.
        requestToken = MrRequestBuilder.buildGnlRequest();

        // Build SOAP envelope with the specific requestType
        soapBody = pageHelper.buildSoapEnvelope(requestToken, userId);

        // Only building and queueing are guarded. A failure is logged with no dialog and no
        // callback.
        try {
            Request<String> request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                // Cancels every other request still queued under News_Req before parsing.
                @Override
                public void onResponse(String response) {
                    // Handle successful response
                    AppController.getInstance().getRequestQueue().cancelAll("News_Req");
                    responseText = response;

                    // A null or empty body skips parsing and onResult.
                    if (responseText != null && !responseText.isEmpty()) {
                        // Keeps the text from the first { to the last } inclusive; a body without
                        // braces makes substring throw.
                        try {
                            // Extract valid JSON section from raw response
                            JSONObject rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));

                            // Access inner response object
                            JSONObject mrResponse = rootJson.getJSONObject("MRRESP");

                            // Get status code
                            statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);

                            stMessage = mrResponse.get("STMSG");

                            // The array branch ignores STCODE. If STMSG is neither an array nor an
                            // object, nothing is appended and onResult receives an empty string.
                            if (stMessage instanceof JSONArray) {
                                JSONArray jsonValues = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < jsonValues.length(); i++) {
                                    JSONObject jsonObject = jsonValues.getJSONObject(i);
                                    newsId = jsonObject.getString("NEWSID");
                                    newsText = jsonObject.getString("NEWS");
                                    // Each text is followed by two dots, so an empty array leaves
                                    // the string empty. A missing NEWSID or NEWS throws and ends
                                    // the parse without onResult.
                                    newsBuilder.append(newsText).append("..");
                                    // Collect each news item
                                    newsList.add(newsText);
                                }
                            } else if (stMessage instanceof JSONObject) {
                                // A single object is read only with status 0; otherwise STMSG is
                                // stored as the status message.
                                if (statusCode.equals("0")) {
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");

                                    newsId = jsonObject.getString("NEWSID");
                                    newsText = jsonObject.getString("NEWS");
                                    newsBuilder.append(newsText).append("..");
                                    // Collect each news item
                                    newsList.add(newsText);
                                } else { // Error
                                    // Error response
                                    String errorMessage = mrResponse.getString("STMSG");
                                    SessionStore.setStatusMessage(errorMessage);
                                }
                            }

                            // Notify caller via callback
                            callback.onResult(newsBuilder.toString());
                        } catch (Exception e) {
                            // Handle parsing errors
                            e.printStackTrace();
                            // Any parse failure, including a body with no braces, shows the 321
                            // error dialog; onResult is not called.
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "321  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handle network/server error
                    com.android.volley.VolleyLog.d("321", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // The message is built by pageHelper with the same 321 code.
                    BasePage.showErrorDialog(context, pageHelper.getVolleyErrorMessage(context, "321", error), DrawableResources.error);
                }
            }) {
                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = soapBody;

                // getBytes without an argument uses the platform default charset, UTF-8 on
                // Android.
                @Override
                public byte[] getBody() {
                    // Attach raw SOAP body
                    return sentBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Set request retry policy
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // One retry with the 1.0f multiplier doubles the timeout; for example, 20000 ms
            // becomes 40000 ms. onResponse cancels by this tag.
            AppController.getInstance().addToRequestQueueWithTag(request, "News_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // ===== Entry point to trigger fetch =====
    public void fetchNews(String req_type) {
        userId = req_type;
        pageHelper = new BasePage();
        // New builder and list per call. A reply still pending from an earlier call appends to
        // these, because the listener reads the fields when it runs.
        newsBuilder = new StringBuilder();
        newsList = new ArrayList<>();
        sendNewsRequest();
    }
}
