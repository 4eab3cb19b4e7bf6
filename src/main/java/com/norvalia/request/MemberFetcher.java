/*
 * Downloads the member list as a SOAP POST, converts the JSON in the reply into MemberEntry
 * objects, stores them in the local database and hands them to a CategoriesLoadedListener. The
 * constructor stores eight JSON key names in static fields shared by every instance. loadMembers
 * sets the request type, opens the database helper, starts a new list and calls sendMemberRequest.
 * That method empties the child user table before queueing a Volley request tagged MList_Req. On a
 * parsed reply, the list is filled only for status 0, and then it is inserted into the table and
 * passed to the listener whatever the status.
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
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.listener.CategoriesLoadedListener;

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
 * Handles fetching and parsing of member data from the server.
 * Usage: new MemberFetcher(context, listener, keys...).loadMembers(requestType);
 */
public class MemberFetcher {

    // To store raw response
    public static String responseText = "";

    // Request type
    public static String requestType;

    // Request payload
    public static String requestPayload;

    /**
     * Static, but the request copies it, so a later call building a new body does not change what
     * an earlier request sends.
     */
    public static String soapBody;

    // Member field values parsed from JSON
    public static String memberCode, memberName, memberPhone,
            memberEmail, memberStatus, memberCity, memberBalance, memberLimit;

    // JSON keys for parsing (dynamic keys)
    public static String keyMemberCode, keyMemberName, keyMemberPhone,
            keyMemberEmail, keyMemberStatus, keyMemberCity, keyMemberBalance, keyMemberLimit;

    // Parsed values
    public ArrayList<MemberEntry> members = null;
    /**
     * Scratch reference: loadMembers gives it a placeholder, and each parsed item replaces it.
     */
    public MemberEntry currentMember;
    /**
     * Used for the database helper, the dialogs and the localized error string.
     */
    private Context context;
    /**
     * Called with the list after it has been inserted into the table.
     */
    CategoriesLoadedListener listener;

    // DB helper
    AppDatabaseHelper helper;

    // Helper & UI
    BasePage pageHelper;

    // JSON components
    JSONObject rootJson, mrResponse;
    /**
     * Raw STMSG value; on success its type picks the array or single-object branch.
     */
    Object stMessage;

    /**
     * Constructor
     *
     * @param context     - Context for UI operations
     * @param listener    - Callback on completion
     * @param keyCode     - Key for member code
     * @param keyName     - Key for member name
     * @param keyPhone    - Key for member phone
     * @param keyEmail    - Key for member email
     * @param keyStatus   - Key for member status
     * @param keyCity     - Key for member city
     * @param keyBalance  - Key for member balance
     * @param keyLimit    - Key for member limit
     */
    public MemberFetcher(
            Context context,
            CategoriesLoadedListener listener,
            String keyCode,
            String keyName,
            String keyPhone,
            String keyEmail,
            String keyStatus,
            String keyCity,
            String keyBalance,
            String keyLimit
    ) {
        // The keys are static, so a second MemberFetcher changes the keys a pending reply of the
        // first one parses with. loadMembers must run before any request, since sendMemberRequest
        // needs the helper and pageHelper it creates.
        this.context = context;
        keyMemberCode = keyCode;
        keyMemberName = keyName;
        keyMemberPhone = keyPhone;
        keyMemberEmail = keyEmail;
        keyMemberStatus = keyStatus;
        keyMemberCity = keyCity;
        keyMemberBalance = keyBalance;
        keyMemberLimit = keyLimit;
        this.listener = listener;
    }

    /**
     * Builds and sends a POST request to the server for member details.
     */
    protected void sendMemberRequest() {
        // The table is emptied before the request is built. From here until a reply is parsed and
        // inserted it holds no rows, and this class adds none back if the request fails or the
        // reply does not parse.
        helper.clearTable(AppDatabaseHelper.childUserTableName);
        // The payload takes no arguments; requestType is the envelope's second argument.
        requestPayload = MrRequestBuilder.buildGmlRequest();

        // Build SOAP envelope with the specific requestType
        soapBody =  pageHelper.buildSoapEnvelope(requestPayload, requestType);

        // Only building and queueing are guarded. A failure is logged with no dialog and no
        // callback.
        try {
            Request<String> request = new StringRequest(Request.Method.POST,
                    AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cancels every request still queued under MList_Req, the tag this class sends
                    // with.
                    AppController.getInstance().getRequestQueue().cancelAll("MList_Req");
                    // Handle successful response
                    responseText = response;

                    // A null or empty body skips the insert and the listener call, so the table
                    // stays empty.
                    if (responseText != null && !responseText.isEmpty()) {
                        // Keeps the text from the first { to the last } inclusive. A body without
                        // braces makes substring throw, which the catch handles.
                        try {
                            // Extract valid JSON section from raw response
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));

                            // Access inner response object
                            mrResponse = rootJson.getJSONObject("MRRESP");

                            // Get status code
                            String rspcode = mrResponse.getString("STCODE");
                            // STCODE is saved on every parsed reply before STMSG is examined.
                            SessionStore.setStatusCode(rspcode);

                            // STMSG can be JSONArray or JSONObject
                            stMessage = mrResponse.get("STMSG");

                            // Only status 0 reads items. An STMSG that is neither an array nor an
                            // object adds none, and the empty list is still inserted and
                            // delivered.
                            if (rspcode.equals("0")) { // Success
                                if (stMessage instanceof JSONArray) {
                                    JSONArray jsonValues = mrResponse.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonValues.length(); i++) {
                                        JSONObject jsonObject = jsonValues.getJSONObject(i);

                                        // All eight keys are required. A missing one throws, so
                                        // members already added are neither inserted nor
                                        // delivered.
                                        memberCode = jsonObject.getString(keyMemberCode);
                                        memberName = jsonObject.getString(keyMemberName);
                                        memberPhone = jsonObject.getString(keyMemberPhone);
                                        memberEmail = jsonObject.getString(keyMemberEmail);
                                        memberStatus = jsonObject.getString(keyMemberStatus);
                                        memberCity = jsonObject.getString(keyMemberCity);
                                        memberBalance = jsonObject.getString(keyMemberBalance);
                                        memberLimit = jsonObject.getString(keyMemberLimit);

                                        // Create and add new DB object
                                        currentMember = new MemberEntry();
                                        // Mapping by position: city to member ID, balance to
                                        // member code, code to firm name, name to member name,
                                        // phone to mobile number, email to commission, status to
                                        // balance and limit to setDmrBalance.
                                        currentMember.setMemberId(memberCity);
                                        currentMember.setMemberCode(memberBalance);
                                        currentMember.setFirmName(memberCode);
                                        currentMember.setMemberName(memberName);
                                        currentMember.setMobileNumber(memberPhone);
                                        currentMember.setCommission(memberEmail);
                                        currentMember.setBalance(memberStatus);
                                        currentMember.setDmrBalance(memberLimit);
                                        // Adds to this instance's members field as it is when the
                                        // reply runs.
                                        members.add(currentMember);
                                    }
                                }
                                else if (stMessage instanceof JSONObject) {
                                    // A single-member reply uses the same reads and the same
                                    // mapping as one array element.
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");

                                    memberCode = jsonObject.getString(keyMemberCode);
                                    memberName = jsonObject.getString(keyMemberName);
                                    memberPhone = jsonObject.getString(keyMemberPhone);
                                    memberEmail = jsonObject.getString(keyMemberEmail);
                                    memberStatus = jsonObject.getString(keyMemberStatus);
                                    memberCity = jsonObject.getString(keyMemberCity);
                                    memberBalance = jsonObject.getString(keyMemberBalance);
                                    memberLimit = jsonObject.getString(keyMemberLimit);

                                    // Create and add new DB object
                                    currentMember = new MemberEntry();
                                    currentMember.setMemberId(memberCity);
                                    currentMember.setMemberCode(memberBalance);
                                    currentMember.setFirmName(memberCode);
                                    currentMember.setMemberName(memberName);
                                    currentMember.setMobileNumber(memberPhone);
                                    currentMember.setCommission(memberEmail);
                                    currentMember.setBalance(memberStatus);
                                    currentMember.setDmrBalance(memberLimit);
                                    members.add(currentMember);
                                }
                            } else { // Error
                                // Error response
                                String errorMessage = mrResponse.getString("STMSG");
                                // After the error text is stored, the code below still runs: an
                                // empty list is inserted and passed to the listener.
                                SessionStore.setStatusMessage(errorMessage);
                            }

                            // Insert into DB & notify listener
                            helper.insertMemberList(AppDatabaseHelper.childUserTableName, members);

                            // Notify UI
                            listener.onCategoriesLoaded(members);
                        } catch (Exception e) {
                            // General exception fallback
                            e.printStackTrace();
                            // One catch handles JSON and other failures alike. It shows code 221,
                            // and nothing is inserted or delivered.
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "221  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handle network/server error
                    com.android.volley.VolleyLog.d("221", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // The message is built by pageHelper with the same 221 code.
                    BasePage.showErrorDialog(context, pageHelper.getVolleyErrorMessage(context, "221", error), DrawableResources.error);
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
            AppController.getInstance().addToRequestQueueWithTag(request, "MList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // ===== Entry point to trigger fetch =====
    public void loadMembers(String req_type) {
        requestType = req_type;
        // A new helper per call; sendMemberRequest clears the table with it, and the listener
        // inserts through it.
        helper = new AppDatabaseHelper(context);
        pageHelper = new BasePage();
        // A fresh list per call. A reply still pending from an earlier call adds to this one,
        // because the listener reads the field when it runs.
        members = new ArrayList<>();
        currentMember = new MemberEntry();
        // No progress dialog is shown here, although the error paths dismiss one.
        sendMemberRequest();
    }
}
