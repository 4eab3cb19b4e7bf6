/*
 * Fetches transaction records with a SOAP POST and maps each entry in the reply's STMSG to an
 * OnlineItem. It picks a drawable icon for each item from its category and priority fields, then
 * passes the list to a DetailCallback. The constructor stores the JSON key names in static fields.
 * execute records the detail id, creates the BasePage, starts a new static details list and shows
 * the progress dialog, then sendRequest builds the envelope with that id. An array STMSG is
 * converted in full, a single object only when STCODE is "0", and a plain string is saved as the
 * status message. Parse failures dismiss the dialog and show error 941.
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
import com.norvalia.model.OnlineItem;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.DetailCallback;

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

public class OnlineDetailRequest {
    JSONObject rootObject;
    JSONObject mrResponse;
    Object messageValue;
    /**
     * Each stored key names a JSON field read from every record. The priority field uses the fixed
     * priorityKey instead.
     */
    public OnlineDetailRequest(Context ctx, DetailCallback detailCallback, String idKey, String descriptionKey, String codeKey, String typeKey, String replyKey, String nameKey, String imageSourceKey, String extraKey, String rateKey, String categoryKey) {
        this.context = ctx;
        OnlineDetailRequest.idKey = idKey;
        OnlineDetailRequest.descriptionKey = descriptionKey;
        OnlineDetailRequest.codeKey = codeKey;
        OnlineDetailRequest.typeKey = typeKey;
        OnlineDetailRequest.replyKey = replyKey;
        OnlineDetailRequest.nameKey = nameKey;
        OnlineDetailRequest.imageSourceKey = imageSourceKey;
        OnlineDetailRequest.rateKey = rateKey;
        OnlineDetailRequest.categoryKey = categoryKey;
        this.detailCallback = detailCallback;
    }

    public void execute(String key) {
        // The key becomes the envelope's second argument in sendRequest.
        detailId = key;
        this.page = new BasePage();
        ArrayList<OnlineItem> arrayList = new ArrayList<>();
        details = arrayList;
        arrayList.clear();
        // Every response path dismisses this dialog: success, empty reply, parse error and Volley
        // error.
        BasePage.showProgressDialog(this.context);
        sendRequest();
    }

    protected void sendRequest() {
        // The payload takes no arguments. Only detailId varies the envelope between calls.
        sessionToken = MrRequestBuilder.buildLastRechargeRequest();
        requestBody = this.page.buildSoapEnvelope(sessionToken, detailId);
        try {
            String uRL = AppConfig.getBaseUrl() + "service.asmx";

            // Method 1 is Volley's POST constant.
            StringRequest stringRequest = new StringRequest(1, uRL, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("941", response);
                    // Cancels other queued requests tagged OnlineDetail_Req so an older duplicate
                    // cannot deliver a second list.
                    AppController.getInstance().getRequestQueue().cancelAll("OnlineDetail_Req");
                    OnlineDetailRequest.lastResponse = response;

                    if (response == null || response.isEmpty()) {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(OnlineDetailRequest.this.context, "941  " + OnlineDetailRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        return;
                    }
                    try {
                        // Keeps only the text from the first "{" to the last "}". A reply with no
                        // braces makes substring throw, which sends it to the 941 error catch.
                        String xml = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);
                        rootObject = new JSONObject(xml);
                        Log.d("jsonObject  group2", "" + rootObject);

                        mrResponse = rootObject.getJSONObject("MRRESP");
                        String statusCode = mrResponse.getString("STCODE");
                        SessionStore.setStatusCode(statusCode);

                        // get returns STMSG as whatever JSON type it holds, and that type picks
                        // the branch below.
                        messageValue = mrResponse.get("STMSG");
                        if (messageValue instanceof JSONArray) {
                            JSONArray msgArray = mrResponse.getJSONArray("STMSG");
                            for (int i = 0; i < msgArray.length(); i++) {
                                JSONObject jobj = msgArray.getJSONObject(i);
                                // Each getString throws on a missing key, which sends the whole
                                // reply to the 941 error. RTDP and RTDR are read below by fixed
                                // names.
                                itemId = jobj.getString(idKey);
                                itemName = jobj.getString(nameKey);
                                itemDescription = jobj.getString(descriptionKey);
                                itemCode = jobj.getString(codeKey);
                                itemType = jobj.getString(typeKey);
                                itemReply = jobj.getString(replyKey);
                                itemRate = jobj.getString(rateKey);
                                itemCategory = jobj.getString(categoryKey);
                                imageSource = jobj.getString(imageSourceKey);
                                itemPriority = jobj.getString(priorityKey);

                                // Drawable name is a category prefix followed by the priority value
                                if (itemPriority.length() >= 1) {
                                    String str = itemCategory;
                                    // 65535 is the largest char value and matches none of the
                                    // three cases, so any category other than "1", "2" or "3"
                                    // falls through to imagenotavailable.
                                    char c = 65535;
                                    // A one-character string's hashCode is its char code, so 49,
                                    // 50 and 51 can only match "1", "2" and "3". The equals calls
                                    // confirm the match.
                                    int hashCode = str.hashCode();
                                    if (hashCode != 49) {
                                        if (hashCode != 50) {
                                            if (hashCode == 51 && str.equals("3")) {
                                                c = 2;
                                            }
                                        } else if (str.equals("2")) {
                                            c = 1;
                                        }
                                    } else if (str.equals("1")) {
                                        c = 0;
                                    }
                                    // For example, category "1" with priority "4" gives "pr4",
                                    // category "2" gives "d4" and category "3" gives "po4".
                                    // Category "7", or an empty priority, gives
                                    // "imagenotavailable".
                                    if (c == 0) {
                                        imageName = "pr" + itemPriority;
                                    } else if (c == 1) {
                                        imageName = "d" + itemPriority;
                                    } else if (c != 2) {
                                        imageName = "imagenotavailable";
                                    } else {
                                        imageName = "po" + itemPriority;
                                    }
                                } else {
                                    imageName = "imagenotavailable";
                                }
                                // Looks up the drawable by name in this app's own package.
                                // getIdentifier returns 0 when no drawable has that name, for
                                // example a priority with no matching icon.
                                int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

                                // Fields are mapped by position rather than by name. The name
                                // field goes to setTrnDate, code to setMobileNo, type to
                                // setAmount, reply to setStatus, rate to setLogoUrl and the image
                                // source to setOperatorId.
                                item = new OnlineItem();
                                item.setTrnNo(itemId);
                                item.setTrnDate(itemName);
                                item.setDescription(itemDescription);
                                item.setMobileNo(itemCode);
                                item.setAmount(itemType);
                                item.setStatus(itemReply);
                                item.setImageResId(resId);
                                item.setServiceCode(itemPriority);
                                item.setServiceType(itemCategory);
                                item.setOperatorId(imageSource);
                                item.setLogoUrl(itemRate);
                                item.setDiscountPercent(jobj.getString("RTDP"));
                                item.setDiscountAmount(jobj.getString("RTDR"));
                                details.add(item);
                            }
                        } else if (messageValue instanceof JSONObject) {
                            // A single object becomes an item only when STCODE is "0". Otherwise
                            // details stays empty, but the callback still runs.
                            if (statusCode.equals("0")) {
                                JSONObject jobj = mrResponse.getJSONObject("STMSG");
                                itemId = jobj.getString(idKey);
                                itemName = jobj.getString(nameKey);
                                itemDescription = jobj.getString(descriptionKey);
                                itemCode = jobj.getString(codeKey);
                                itemType = jobj.getString(typeKey);
                                itemReply = jobj.getString(replyKey);
                                itemRate = jobj.getString(rateKey);
                                itemCategory = jobj.getString(categoryKey);
                                imageSource = jobj.getString(imageSourceKey);
                                itemPriority = jobj.getString(priorityKey);

                                // Chooses the icon in the same way as the array branch above.
                                if (itemPriority.length() >= 1) {
                                    String str = itemCategory;
                                    char c = 65535;
                                    int hashCode = str.hashCode();
                                    if (hashCode != 49) {
                                        if (hashCode != 50) {
                                            if (hashCode == 51 && str.equals("3")) {
                                                c = 2;
                                            }
                                        } else if (str.equals("2")) {
                                            c = 1;
                                        }
                                    } else if (str.equals("1")) {
                                        c = 0;
                                    }
                                    if (c == 0) {
                                        imageName = "pr" + itemPriority;
                                    } else if (c == 1) {
                                        imageName = "d" + itemPriority;
                                    } else if (c != 2) {
                                        imageName = "imagenotavailable";
                                    } else {
                                        imageName = "po" + itemPriority;
                                    }
                                } else {
                                    imageName = "imagenotavailable";
                                }
                                int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

                                // Uses the same field mapping as the array branch, with the
                                // setters called in a different order.
                                item = new OnlineItem();
                                item.setTrnNo(itemId);
                                item.setTrnDate(itemName);
                                item.setDescription(itemDescription);
                                item.setMobileNo(itemCode);
                                item.setAmount(itemType);
                                item.setStatus(itemReply);
                                item.setImageResId(resId);
                                item.setLogoUrl(itemRate);
                                item.setServiceType(itemCategory);
                                item.setServiceCode(itemPriority);
                                item.setOperatorId(imageSource);
                                item.setDiscountPercent(jobj.getString("RTDP"));
                                item.setDiscountAmount(jobj.getString("RTDR"));
                                details.add(item);
                            }
                        } else {
                            // A plain-string STMSG is kept as the status message, and the callback
                            // receives an empty list.
                            String message = mrResponse.getString("STMSG");
                            SessionStore.setStatusMessage(message);
                        }

                        BasePage.dismissProgressDialog();
                        // Runs for every STMSG shape once parsing succeeds, always passing the
                        // static details list.
                        detailCallback.onDetailsLoaded(details);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(OnlineDetailRequest.this.context, "941  " + OnlineDetailRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("941", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    Context context = OnlineDetailRequest.this.context;
                    BasePage.showErrorDialog(context, OnlineDetailRequest.this.page.getVolleyErrorMessage(OnlineDetailRequest.this.context, "941", error), DrawableResources.error);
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
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "OnlineDetail_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public OnlineItem item;
    public static String sessionToken;
    public static String requestBody;
    public static String detailId;
    public static String lastResponse = "";

    public static String itemId;
    public static String itemName;
    public static String itemCode;
    public static String itemType;
    public static String itemDescription;
    public static String itemReply;
    public static String itemCategory;
    public static String itemRate;
    public static String imageSource;
    public static String itemPriority;

    public static String idKey;
    public static String descriptionKey;
    public static String codeKey;
    public static String typeKey;
    public static String replyKey;
    public static String nameKey;
    public static String categoryKey;
    public static String imageSourceKey;
    public static String rateKey;

    /**
     * Static and shared by all instances. execute replaces it on each call.
     */
    public static ArrayList<OnlineItem> details;
    /**
     * Fixed JSON key for the priority field that decides each item's icon. The constructor never
     * sets it.
     */
    public static String priorityKey = "OPRI";
    /**
     * Holds the drawable name most recently chosen for an item.
     */
    public static String imageName;
    private Context context;
    BasePage page;
    DetailCallback detailCallback;
}
