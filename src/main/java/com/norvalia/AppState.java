/*
 * Holds mutable static fields that screens read and write directly, with no locking and no reset.
 * Values last as long as the process does. The defaults are a 60000 ms timeout, pick code 234, and
 * an empty menu list and theme name. The other object fields start null and the ints start at 0.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.norvalia.model.ListItem;
import com.norvalia.data.MenuEntry;
import com.norvalia.model.OfferItem;

import java.util.ArrayList;

/**
 * State the screens share while the app runs: the open dialogs, the home menu, the member's
 * levels as parsed from the session, the labels of the menu entries, the choices of the DTH
 * activation steps and the request settings.
 */
public class AppState {
    /** Form field that carries the MRREQ text of a form-POST call. */
    public static final String KEY_REQUEST = "sRequest";
    /** Volley timeout of every server call, in milliseconds. */
    public static int requestTimeout = 60000;
    /**
     * Request code for the image-pick result; it must differ from the other request codes an
     * activity uses so that onActivityResult can tell the results apart.
     */
    public static int imagePickCode = 234;

    public static ProgressDialog progressDialog;
    public static AlertDialog alertDialog;
    /**
     * Starts empty rather than null, so it can be iterated before anything is loaded into it.
     */
    public static ArrayList<MenuEntry> menuList = new ArrayList<>();
    public static String themeName = "";
    public static String selectedTheme;
    public static String appliedTheme;
    public static Object sessionData;
    public static int menuVersion, latestMenuVersion;

    // levels, compared with the session's member type and retailer level
    public static int balance, limit, currentLevel, limitLevel, memberLevel, retailerLevel, minimumLevel,
            requiredLevel, userLevel, levelThreshold;

    // DTH activation choices
    public static String operatorCode, boxTypeId, connectionTypeId, languageId, offerId, connectionCount;
    /**
     * These lists stay null until a step fills them, so any code that iterates them first has to
     * check for null.
     */
    public static ArrayList<ListItem> boxTypeList, connectionTypeList, languageList;
    public static ArrayList<OfferItem> offerList;

    // menu labels
    public static String addMoneyLabel, busPrivateLabel, busStLabel, chatLabel, complaintLabel, complaintStatusLabel,
            dthActivationLabel, dthLabel, ecommerceLabel, flightBookingLabel, hotelBookingLabel, irctcBookingLabel,
            kycUploadLabel, memberDebitLabel, moneyTransferLabel, movieBookingLabel, offlineServicesLabel,
            postpaidLabel, prepaidLabel, redeemLabel, registrationLabel, reportsLabel, servicesLabel, settingLabel,
            topupLabel, topupRequestLabel, topupRequestListLabel, trnStatusLabel, voucherLabel, voucherSummaryLabel;
}
