/*
 * Loads the user's contact groups with a SOAP POST. When the status is "0", it replaces the stored
 * group table with the reply before passing the list to a ReportsLoadedListener. execute must run
 * first, because it creates the BasePage, the database helper and the group list that sendRequest
 * and the response handler use. STMSG is read as an array of groups or a single group. For any
 * other status its text goes to SessionStore and the listener gets an empty list. Key names, the
 * body and the last response are static and shared by all instances.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListRequest {
    /**
     * idKey and nameKey name each group's id and name fields in the reply. They are static, so the
     * latest constructor call sets them for all instances.
     */
    public GroupListRequest(Context ctx, ReportsLoadedListener reportsLoadedListener, String idKey, String nameKey) {
        this.context = ctx;
        this.groupCallback = reportsLoadedListener;
        GroupListRequest.idKey = idKey;
        GroupListRequest.nameKey = nameKey;
    }

    public void execute(String key) {
        encryptionKey = key;
        this.page = new BasePage();
        this.dbHelper = new AppDatabaseHelper(this.context);
        ArrayList<ContactEntry> arrayList = new ArrayList<>();
        this.groups = arrayList;
        arrayList.clear();
        sendRequest();
    }

    protected void sendRequest() {
        // The payload takes no arguments, and encryptionKey fills the envelope's second argument.
        sessionToken = MrRequestBuilder.buildGglRequest();
        requestBody = this.page.buildSoapEnvelope(sessionToken, encryptionKey);
        try {
            sendGroupListRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendGroupListRequest() {
        try {
            String uRL = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest stringRequest = new StringRequest(1, uRL, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cancels other queued requests tagged GroupList_Req so an older duplicate
                    // cannot deliver a second result.
                    AppController.getInstance().getRequestQueue().cancelAll("GroupList_Req");
                    GroupListRequest.lastResponse = response;

                    // A null or empty reply returns here without dismissing the dialog or calling
                    // the listener.
                    if (response == null || response.isEmpty()) {
                        return;
                    }

                    try {
                        // Keeps only the text from the first "{" to the last "}" so the JSON
                        // inside the SOAP reply can be parsed.
                        String xml = lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1);
                        rootObject = new JSONObject(xml);
                        Log.d("jsonObject  group2", "" + rootObject);

                        mrResponse = rootObject.getJSONObject("MRRESP");
                        String statusCode = mrResponse.getString("STCODE");
                        SessionStore.setStatusCode(statusCode);

                        messageValue = mrResponse.get("STMSG");
                        // Only status "0" touches the database. The table is cleared before any
                        // group is parsed, so a failure partway through leaves it empty until the
                        // next successful load.
                        if (statusCode.equals("0")) {
                            dbHelper.clearTable(AppDatabaseHelper.groupListTableName);
                            if (messageValue instanceof JSONArray) {
                                JSONArray msgArray = mrResponse.getJSONArray("STMSG");
                                // Each entry needs both the name and id keys, or getString throws
                                // a JSONException.
                                for (int i = 0; i < msgArray.length(); i++) {
                                    JSONObject jobj = msgArray.getJSONObject(i);
                                    groupName = jobj.getString(nameKey);
                                    groupId = jobj.getString(idKey);

                                    groupItem = new ContactEntry();
                                    groupItem.setGroupId(groupId);
                                    groupItem.setGroupName(groupName);
                                    groups.add(groupItem);
                                }
                            } else if (messageValue instanceof JSONObject) {
                                JSONObject jobj = mrResponse.getJSONObject("STMSG");
                                groupName = jobj.getString(nameKey);
                                groupId = jobj.getString(idKey);
                                groupItem = new ContactEntry();
                                groupItem.setGroupId(groupId);
                                groupItem.setGroupName(groupName);
                                groups.add(groupItem);
                            }

                            // All parsed groups are written in one call under the current login
                            // id. If STMSG is neither an array nor an object, the list is empty
                            // and no rows are added.
                            dbHelper.insertGroupContacts(AppDatabaseHelper.groupListTableName, SessionStore.getLoginId(), groups);
                        } else {
                            String errorMsg = mrResponse.getString("STMSG");
                            SessionStore.setStatusMessage(errorMsg);
                        }
                        // Runs on both status paths, with an empty list when STCODE is not "0".
                        groupCallback.onReportsLoaded(groups);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        // Other failures land here, such as the StringIndexOutOfBoundsException
                        // from a reply with no braces. They dismiss the dialog and show the 201
                        // error.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(GroupListRequest.this.context, "201  " + GroupListRequest.this.context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("201", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    Context context = GroupListRequest.this.context;
                    BasePage.showErrorDialog(context, GroupListRequest.this.page.getVolleyErrorMessage(GroupListRequest.this.context, "201", error), DrawableResources.error);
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
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "GroupList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    JSONObject rootObject;
    JSONObject mrResponse;
    Object messageValue;
    AppDatabaseHelper dbHelper;
    ContactEntry groupItem;
    /**
     * Null until execute assigns a new list, which happens on each call.
     */
    ArrayList<ContactEntry> groups = null;
    public static String sessionToken;
    public static String requestBody;
    public static String encryptionKey;
    public static String lastResponse = "";
    public static String groupName;
    public static String groupId;
    public static String idKey;
    public static String nameKey;
    private Context context;
    ReportsLoadedListener groupCallback;
    BasePage page;
}
