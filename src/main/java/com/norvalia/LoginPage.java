/*
 * Logs a user in over a Volley POST, saves the returned profile and rights into the static
 * SessionStore, and builds the home menu from those rights. initMenuItems fills six maps from
 * parallel label, icon and code arrays: one keyed by master codes, one by distributor codes, and
 * four keyed by retailer codes, one per theme. buildMenu compares AppState.menuVersion with
 * AppState.latestMenuVersion to pick a map and code array, keeps only codes present in
 * SessionStore rights, and writes AppState.menuList. On a successful login, sendLoginRequest sets
 * those two versions from MEMBERTYPE and RTLEVEL. A LoginPage must be constructed first, because
 * every method reads the static appContext it sets.
 */
package com.norvalia;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.HelperLib.SessionManage;
import com.norvalia.data.AppConfig;
import com.norvalia.data.MenuEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage extends BasePage {

    /**
     * Maps from menu code to MenuEntry; they stay null until initMenuItems runs, and buildMenu
     * reads one of them per call.
     */
    static HashMap<String, MenuEntry> offlineMenuItems, onlineMenuItems, defaultThemeItems, redThemeItems, blueThemeItems, yellowThemeItems;
    /**
     * Reassigned to a new MenuEntry for each item added in buildMenu's final loop.
     */
    static MenuEntry menuEntry;
    /**
     * Filled from slot 0 with granted items only, so any unused slots at the end stay null.
     */
    static String[] menuLabels;
    SessionManage session;
    /**
     * Parallel to menuLabels; unused slots at the end keep the int default 0.
     */
    static int[] menuIcons;
    /**
     * Each holds the last entry created by its loop in initMenuItems; only the maps are read
     * afterwards.
     */
    static MenuEntry lastOfflineItem, lastOnlineItem, lastDefaultThemeItem, lastRedThemeItem, lastBlueThemeItem, lastYellowThemeItem;
    /**
     * Static, so every static method uses whichever context the most recent constructor call
     * stored.
     */
    static Context appContext;

    public LoginPage(Context context) {
        // Writes the shared static field, replacing the context for all callers.
        this.appContext = context;
    }

    public static void buildMenu() {
        // The menu set depends on how the menu version compares with the latest one
        if (AppState.menuVersion >= AppState.latestMenuVersion) {
            // This branch handles menuVersion at or above the latest one. It walks the service
            // labels and looks up each rights code in the map for the current theme. It assumes
            // getRetailerMenuCodes() has at least labels.length entries.
            String[] labels = getRetailerMenuLabels(appContext);

            // Sized to the full label count while only granted codes are written; with 5 labels
            // and rights for codes 0 and 3, slots 0 and 1 are filled and slots 2 to 4 stay null.
            menuLabels = new String[labels.length];

            menuIcons = new int[getRetailerMenuIcons().length];

            // Any theme name other than the three listed uses the default icons; a null themeName
            // throws NullPointerException from the String switch.
            switch (AppState.themeName) {
                case "Theme Red":
                    // index advances only on granted codes, so entries stay packed at the front in
                    // code-array order.
                    int index = 0;
                    for (int i = 0; i < labels.length; i++) {
                        if (contains2(SessionStore.getRights(), getRetailerMenuCodes()[i])) {
                            // The red map shares the retailer labels and differs only in using
                            // getRetailerTheme1Icons.
                            MenuEntry menuItem = redThemeItems.get(getRetailerMenuCodes()[i]);
                            menuLabels[index] = menuItem.getLabel();
                            menuIcons[index] = menuItem.getIcon();
                            index++;

                        }

                    }

                    break;
                case "Theme Blue":
                    index = 0;
                    for (int i = 0; i < labels.length; i++) {
                        if (contains2(SessionStore.getRights(), getRetailerMenuCodes()[i])) {
                            // Blue entries take their icons from getRetailerTheme2Icons.
                            MenuEntry menuItem = blueThemeItems.get(getRetailerMenuCodes()[i]);
                            menuLabels[index] = menuItem.getLabel();
                            menuIcons[index] = menuItem.getIcon();
                            index++;

                        }

                    }
                    break;
                case "Theme Yellow":
                    index = 0;
                    for (int i = 0; i < labels.length; i++) {
                        if (contains2(SessionStore.getRights(), getRetailerMenuCodes()[i])) {
                            // Yellow entries take their icons from getRetailerTheme3Icons.
                            MenuEntry menuItem = yellowThemeItems.get(getRetailerMenuCodes()[i]);
                            menuLabels[index] = menuItem.getLabel();
                            menuIcons[index] = menuItem.getIcon();
                            index++;

                        }

                    }
                    break;
                default:

                    index = 0;
                    for (int i = 0; i < labels.length; i++) {
                        if (contains2(SessionStore.getRights(), getRetailerMenuCodes()[i])) {
                            // Default entries use getRetailerMenuIcons.
                            MenuEntry menuItem = defaultThemeItems.get(getRetailerMenuCodes()[i]);
                            menuLabels[index] = menuItem.getLabel();
                            menuIcons[index] = menuItem.getIcon();
                            index++;

                        }

                    }
                    break;
            }

        } else if (AppState.menuVersion == AppState.latestMenuVersion - 2) {
            // Two versions below the latest uses master labels and codes with offlineMenuItems.
            String[] labels = getMasterMenuLabels(appContext);
            menuLabels = new String[labels.length];
            // Sized from the distributor icon array, the same array initMenuItems used for
            // offlineMenuItems' icons.
            menuIcons = new int[getDistributorMenuIcons().length];

            int index = 0;
            for (int i = 0; i < labels.length; i++) {
                if (contains2(SessionStore.getRights(), getMasterMenuCodes()[i])) {
                    MenuEntry menuItem = offlineMenuItems.get(getMasterMenuCodes()[i]);
                    menuLabels[index] = menuItem.getLabel();
                    menuIcons[index] = menuItem.getIcon();
                    index++;

                }

            }

        } else if (AppState.menuVersion == AppState.latestMenuVersion - 1) {
            // One version below the latest uses distributor labels and codes with onlineMenuItems.
            String[] labels = getDistributorMenuLabels(appContext);
            menuLabels = new String[labels.length];
            menuIcons = new int[getDistributorMenuIcons().length];

            int index = 0;
            for (int i = 0; i < labels.length; i++) {
                if (contains2(SessionStore.getRights(), getDistributorMenuCodes()[i])) {
                    MenuEntry menuItem = onlineMenuItems.get(getDistributorMenuCodes()[i]);
                    menuLabels[index] = menuItem.getLabel();
                    menuIcons[index] = menuItem.getIcon();

                    index++;

                }

            }

        }
        // A menuVersion three or more below the latest matches no branch, leaving menuLabels and
        // menuIcons as an earlier call set them, and the list is rebuilt from those.
        int len = menuLabels.length;
        // A fresh list on each call, so repeated calls do not pile up entries.
        AppState.menuList = new ArrayList<>();
        for (int i = 0; i < len; i++) {

            // Skips the unfilled tail slots; an entry whose icon is 0 is dropped too. The loop
            // runs on menuLabels.length, so menuIcons must be at least as long.
            if (!(menuLabels[i] == null) && !(menuIcons[i] == 0)) {
                menuEntry = new MenuEntry();
                menuEntry.setLabel(menuLabels[i]);
                menuEntry.setIcon(menuIcons[i]);
                AppState.menuList.add(menuEntry);
            }
        }

    }


    /**
     * Entry i takes label i and icon i and is stored under code i, so each label, icon and code
     * array must line up by index; a repeated code keeps only the later entry.
     */
    public static void initMenuItems() {
        offlineMenuItems = new HashMap<>();
        String[] offline_label = getMasterMenuLabels(appContext);

        for (int i = 0; i < offline_label.length; i++) {
            lastOfflineItem = new MenuEntry();
            lastOfflineItem.setLabel(offline_label[i]);
            // The master-code map pairs master labels with the distributor icon array.
            lastOfflineItem.setIcon(getDistributorMenuIcons()[i]);
            offlineMenuItems.put(getMasterMenuCodes()[i], lastOfflineItem);
        }

        onlineMenuItems = new HashMap<>();
        String[] online_label = getDistributorMenuLabels(appContext);

        for (int i = 0; i < online_label.length; i++) {
            lastOnlineItem = new MenuEntry();
            lastOnlineItem.setLabel(online_label[i]);
            lastOnlineItem.setIcon(getDistributorMenuIcons()[i]);
            onlineMenuItems.put(getDistributorMenuCodes()[i], lastOnlineItem);
        }


        defaultThemeItems = new HashMap<>();
        // One label array serves all four retailer theme maps.
        String[] labels = getRetailerMenuLabels(appContext);

        for (int i = 0; i < labels.length; i++) {
            lastDefaultThemeItem = new MenuEntry();
            lastDefaultThemeItem.setLabel(labels[i]);
            lastDefaultThemeItem.setIcon(getRetailerMenuIcons()[i]);
            defaultThemeItems.put(getRetailerMenuCodes()[i], lastDefaultThemeItem);
        }

        // The theme maps repeat the default loop with a different icon source each.
        redThemeItems = new HashMap<>();
        for (int i = 0; i < labels.length; i++) {
            lastRedThemeItem = new MenuEntry();
            lastRedThemeItem.setLabel(labels[i]);
            lastRedThemeItem.setIcon(getRetailerTheme1Icons()[i]);
            redThemeItems.put(getRetailerMenuCodes()[i], lastRedThemeItem);
        }

        blueThemeItems = new HashMap<>();
        for (int i = 0; i < labels.length; i++) {
            lastBlueThemeItem = new MenuEntry();
            lastBlueThemeItem.setLabel(labels[i]);
            lastBlueThemeItem.setIcon(getRetailerTheme2Icons()[i]);
            blueThemeItems.put(getRetailerMenuCodes()[i], lastBlueThemeItem);
        }

        yellowThemeItems = new HashMap<>();
        for (int i = 0; i < labels.length; i++) {
            lastYellowThemeItem = new MenuEntry();
            lastYellowThemeItem.setLabel(labels[i]);
            lastYellowThemeItem.setIcon(getRetailerTheme3Icons()[i]);
            yellowThemeItems.put(getRetailerMenuCodes()[i], lastYellowThemeItem);
        }


    }

    /**
     * Checks membership with equals; a null item matches only a null element, and a null arr makes
     * Arrays.asList throw NullPointerException.
     */
    public static boolean contains2(String[] arr, String item) {

        return Arrays.asList(arr).contains(item);
    }

    /**
     * Only deviceid goes into the request body; loginid and password are only written to
     * SessionStore on success. onNewsList receives the status code, and Tag_Login is used only to
     * build the network error message.
     */
    public void sendLoginRequest(final String Tag_Login, String url, final String loginid, final String password, final String deviceid, final NewsListener onNewsList) {
        showProgressDialog(appContext);
        try {
            // The url argument is the service method name, appended after the base URL and
            // "service.asmx/".
            url = AppConfig.getBaseUrl() + "service.asmx/" + url;
            final Request<String> strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cancels other queued requests carrying the same "Send_Login" tag
                            // this request is added under.
                            AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                            // An empty body returns without calling onNewsList, after closing the
                            // progress dialog with an error.
                            if (response == null || response.isEmpty()) {
                                dismissProgressDialog();
                                showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);
                                return;
                            }

                            try {
                                // Keeps the text from the first "{" to the last "}", so
                                // abc{"MRRESP":{}}xyz becomes {"MRRESP":{}}; a body with no braces
                                // makes substring throw, which the final catch handles.
                                String res =

                                        response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1);

                                JSONObject jObj = new JSONObject(res);
                                JSONObject jObjData = jObj.getJSONObject("MRRESP");
                                // Message and code are stored before the check, so they are also
                                // set when the login fails.
                                SessionStore.setStatusMessage(jObjData.getString("STMSG"));
                                SessionStore.setStatusCode(jObjData.getString("STCODE"));

                                // Only code "0" saves the profile; any other code goes straight to
                                // the callback.
                                if (SessionStore.getStatusCode().equals("0")) {
                                    session = new SessionManage(appContext);

                                    /*
                                    * Login Response details saving
                                    * */
                                    SessionStore.setLoginId(loginid);
                                    SessionStore.setPassword(password);
                                    String Rights = jObjData.getString("MRIGHTS");
                                    // Splits on bare commas without trimming, so "A,B" gives A and
                                    // B, but "A, B" keeps " B", which contains2 will not match
                                    // against code B.
                                    String[] RtArray = Rights.split(",");

                                    // getString and getInt throw JSONException on a missing key,
                                    // which stops here; fields already set keep their new values
                                    // and rights are not updated.
                                    SessionStore.setBalance(jObjData.getString("BAL"));
                                    SessionStore.setMemberCode(jObjData.getString("MEMBERCODE"));
                                    SessionStore.setFirstName(jObjData.getString("FNAME"));
                                    SessionStore.setLastName(jObjData.getString("LNAME"));
                                    SessionStore.setBirthDate(jObjData.getString("BDATE"));
                                    SessionStore.setCommission(jObjData.getString("COMM"));
                                    SessionStore.setCity(jObjData.getString("CITY"));
                                    SessionStore.setEmail(jObjData.getString("EMAIL"));
                                    SessionStore.setPattern(jObjData.getString("PATTERN"));
                                    SessionStore.setFirmName(jObjData.getString("FIRM"));
                                    SessionStore.setAddress(jObjData.getString("ADD"));
                                    SessionStore.setMobileNo(jObjData.getString("MOBNO"));
                                    SessionStore.setSmsPassword(jObjData.getString("SMSPWD"));
                                    SessionStore.setSmsTo(jObjData.getString("SMSTO"));
                                    SessionStore.setMemberType(jObjData.getString("MEMBERTYPE"));
                                    SessionStore.setMemberId(jObjData.getString("MEMBERID"));
                                    SessionStore.setLoginLogId(jObjData.getString("LOGINLOGID"));
                                    SessionStore.setSmsPinRequired(jObjData.getBoolean("SMSPINREQ"));
                                    SessionStore.setCustomerCareNo(jObjData.getString("CUNO"));
                                    SessionStore.setCustomerCareEmail(jObjData.getString("CUEMAIL"));
                                    SessionStore.setCustomerCareSite(jObjData.getString("CUSITE"));
                                    SessionStore.setCustomerCareAddress1(jObjData.getString("CUADD1"));
                                    SessionStore.setCustomerCareAddress2(jObjData.getString("CUADD2"));
                                    SessionStore.setCustomerCareAddress3(jObjData.getString("CUADD3"));
                                    SessionStore.setCustomerCareCity(jObjData.getString("CUCITY"));
                                    SessionStore.setCustomerCareState(jObjData.getString("CUSTATE"));
                                    SessionStore.setParentId(jObjData.getString("PARENTID"));
                                    SessionStore.setParentFirm(jObjData.getString("PARENTFIRM"));
                                    SessionStore.setRetailerLevel(jObjData.getString("RTLEVEL"));
                                    SessionStore.setCwt(jObjData.getString("CWT"));
                                    // Reset to "0" on every successful login, independent of the
                                    // response.
                                    SessionStore.setCounter("0");
                                    SessionStore.setChatLabel(jObjData.getString("CTI"));
                                    SessionStore.setLatestVersion(jObjData.getString("VER"));
                                    SessionStore.setMandatoryVersion(jObjData.getString("MVER"));
                                    SessionStore.setAppUrl(jObjData.getString("PATH"));
                                    SessionStore.setPaymentOptionFlag(jObjData.getString("PGS"));
                                    SessionStore.setOs(jObjData.getString("OS"));
                                    SessionStore.setAn(jObjData.getString("AN"));
                                    SessionStore.setPcn(jObjData.getString("PCN"));
                                    SessionStore.setStateId(jObjData.getInt("STID"));
                                    SessionStore.setPc(jObjData.getString("PC"));
                                    SessionStore.setWalletType(jObjData.getInt("WT"));
                                    SessionStore.setChn(jObjData.getInt("CHN"));
                                    // CTCS of 1 enables click-to-call; any other integer disables
                                    // it.
                                    int i = jObjData.getInt("CTCS");
                                    if (i == 1)
                                        SessionStore.setClickToCallEnabled(true);
                                    else
                                        SessionStore.setClickToCallEnabled(false);

                                    // OTP and DEVID are optional, defaulting to 0 and an empty
                                    // string.
                                    if (jObjData.has("OTP"))
                                        SessionStore.setOtp(jObjData.getInt("OTP"));
                                    else
                                        SessionStore.setOtp(0);
                                    // Rights are stored only after every required field has been
                                    // read, and buildMenu filters by them.
                                    SessionStore.setRights(RtArray);
                                    SessionStore.setDeviceId((jObjData.has("DEVID") ? jObjData.getString("DEVID") : ""));
                                    // parseInt throws NumberFormatException on a non-numeric
                                    // value, which the final catch handles after rights are
                                    // already stored.
                                    AppState.menuVersion = Integer.parseInt(SessionStore.getMemberType());
                                    AppState.latestMenuVersion = Integer.parseInt(SessionStore.getRetailerLevel());
                                }
                                // Runs for both success and failure codes, but not after an
                                // exception or an empty body; this path leaves the progress dialog
                                // open.
                                onNewsList.onResult(SessionStore.getStatusCode());


                            } catch (NullPointerException e) {
                                // Each catch logs, closes the dialog and shows the same message,
                                // without calling onNewsList.
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                dismissProgressDialog();
                                showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                dismissProgressDialog();
                                showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                                dismissProgressDialog();
                                showErrorDialog(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);

                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers network and HTTP failures; the shown message comes from the tag and
                    // the error.
                    Crashlytics.logException(error);
                    dismissProgressDialog();
                    showErrorDialog(appContext, getVolleyErrorMessage(appContext, Tag_Login, error), R.drawable.error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to login url
                    Map<String, String> params = new HashMap<String, String>();
                    // The device id is sent under AppState.KEY_REQUEST as the only form parameter.
                    params.put(AppState.KEY_REQUEST, deviceid);
                    return params;
                }
            };
            int iMax = AppState.requestTimeout;
            // Allows one retry. Volley adds the timeout times the 1.0 multiplier before retrying,
            // so 10000 ms becomes 20000 ms.
            strReq.setRetryPolicy(new DefaultRetryPolicy(iMax, 1, 1.0f));

            // Adding request to request queue

            AppController.getInstance().addToRequestQueueWithTag(strReq, "Send_Login");
        } catch (Exception e) {
            // A failure while building the request is only printed; the progress dialog shown
            // above stays open and onNewsList is not called.
            e.printStackTrace();
        }
    }


}
