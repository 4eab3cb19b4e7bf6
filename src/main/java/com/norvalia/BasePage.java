/*
 * Shared base activity for the app's screens. It wraps each subclass layout in a navigation drawer
 * and fills the drawer header with the session's name and balances. Drawer taps go either to
 * built-in actions (balance, click-to-call, sync) or, for every other entry, to a drawer_menu
 * local broadcast. setContentView is the entry point: it inflates the drawer shell, nests the
 * subclass layout inside it and then calls initViews, which reads SessionStore, builds the drawer
 * list and wires the listeners. Alongside sit static helpers for dialogs, connectivity, Base64
 * images, date strings and the parallel label, icon and code arrays for role-based menus, plus
 * cursor-to-model readers over AppDatabaseHelper tables and SOAP-over-Volley calls whose replies
 * carry JSON with an MRRESP object. State is shared through statics here, in AppState and in
 * SessionStore, so the header views and the progress dialog belong to whichever page set them
 * last.
 */
package com.norvalia;

import com.ecommerce.modulelib.StringIds;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.adapters.TitledImageAdapter;
import com.norvalia.listener.CategoriesLoadedListener;
import com.norvalia.listener.CodeListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.listener.PaymentModesLoadedListener;
import com.norvalia.listener.PlansLoadedListener;
import com.norvalia.listener.DetailCallback;
import com.norvalia.listener.ReportsLoadedListener;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ContactEntry;
import com.norvalia.model.DrawerItem;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.OnlineItem;
import com.norvalia.model.ReportEntry;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.request.BalanceRequest;
import com.norvalia.request.GroupListRequest;
import com.norvalia.request.MemberFetcher;
import com.norvalia.request.NewsFetcher;
import com.norvalia.request.OnlineDetailRequest;
import com.norvalia.request.OperatorListRequest;
import com.norvalia.request.PatternRequest;
import com.norvalia.request.PaymentModeRequest;
import com.norvalia.request.TaskRequest;
import com.norvalia.request.TokenRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses call setContentView with their own layout and may override isDrawerEnabled and
 * isBackNavigationEnabled to drop the drawer toggle or the back arrow; NavigationView selections
 * only close the drawer before passing the item on to the options-item handling.
 */
public class BasePage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
 public static HashMap<String, Integer> serviceIcons;
 /**
  * The header and footer views are static so that the static updateHeaderBalances can reach them;
  * initViews reassigns them on every page, so they point at the most recently initialised page's
  * drawer and stay null until some page has run initViews.
  */
 static TextView headerUserName;
 static TextView userBalance;
 static TextView userDiscount;
 static TextView footerText;
 static TextView userOutstanding;
 /**
  * Holds the message from the last failed isValidPin call; a passing PIN leaves it unchanged, so
  * read it only right after a false result.
  */
 public static String pinError = "";
 /**
  * Opened with an ACTION_VIEW intent when the drawer footer is tapped.
  */
 static String websiteUrl = "http://www.vendor.example/";
 /**
  * Initial socket timeout in milliseconds for the Volley retry policies built here; with one retry
  * and a backoff multiplier of 1.0, the retry waits 60000 + 60000 = 120000 ms.
  */
 public static int TIMEOUTDelay = 60000;
 /**
  * Drawer titles loaded from resources in initViews; buildDrawerItems uses them as row titles, and
  * the click handler identifies a tapped row by comparing its title text, so these strings must
  * stay in step.
  */
 String contactUsLabel;
 String logoutLabel;
 String syncUserLabel;
 /**
  * Filled by refreshBalance's callback with a sentence built from the refreshed balance.
  */
 String balanceMessage;
 String miniStatementLabel;
 String trnStatusLabel;
 String notificationLabel;
 String chatLabel;
 String ctcLabel;
 View headerView;
 private NavigationView navigationView;
 /**
  * The sync-chain requests are kept as fields because each request's callback starts the next one,
  * and an anonymous callback can only reach a successor stored outside its own declaration.
  */
 SessionManage sessionManage;
 MemberFetcher memberListRequest;
 PatternRequest patternListRequest;
 GroupListRequest groupListRequest;
 NewsFetcher newsRequest;
 PaymentModeRequest paymentModeRequest;
 /**
  * Reopened by most reader methods on the context they receive; getServicesByType and loadMembers
  * use whatever instance is already held, so initViews must have run before them.
  */
 AppDatabaseHelper dbHelper;
 public DrawerLayout drawerLayout;
 private Toolbar toolbar;
 public ListView listViewMenuMaterial;
 /** Payment mode name to id, as the last GetPaymentMode reply gave them. */
 public static HashMap<String, Integer> paymentModeMap;
 /**
  * drawerItem is a scratch reference reused while buildDrawerItems fills drawerItems, the list
  * handed to drawerAdapter.
  */
 DrawerItem drawerItem;
 ArrayList<DrawerItem> drawerItems;
 TitledImageAdapter drawerAdapter;
 SwipeRefreshLayout mSwipeRefreshLayout;
 String homePageLabel;
 String walletLabel;

 /**
  * Rights codes for the master menu, one per label of getMasterMenuLabels at the same index; the
  * arrays are parallel, so adding, removing or moving a code needs the same change in the label
  * array.
  */
 public static String[] getMasterMenuCodes() {
  return new String[]{"301", "302", "303", "304", "305", "306", "307", "308", "317", "309", "310", "311", "312",
          "313", "314", "315"};
 }

 /**
  * Theme variant of the retailer icons; all four retailer icon arrays have 24 slots matching
  * getRetailerMenuLabels and getRetailerMenuCodes index for index.
  */
 public static int[] getRetailerTheme2Icons() {
  int[] icons = new int[24];
  icons[0] = DrawableResources.theme2_prepaid_rtlr;
  icons[1] = DrawableResources.theme2_dth_rtlr;
  icons[2] = DrawableResources.theme2_postpaid_rtlr;
  // Slot 3 pairs with the services label and slot 4 with DTH activation, which in the themed
  // arrays reuses the theme's DTH icon.
  icons[3] = DrawableResources.ic_service;
  icons[4] = DrawableResources.theme2_dth_rtlr;
  icons[5] = DrawableResources.theme2_offlineservices_rtlr;
  icons[6] = DrawableResources.theme2_complaint_entry_rtlr;
  icons[7] = DrawableResources.theme2_complaint_status_rtlr;
  icons[8] = DrawableResources.theme2_trnstatus_rtlr;
  icons[9] = DrawableResources.theme2_chat;
  icons[10] = DrawableResources.addmoney;
  icons[11] = DrawableResources.theme2_topuprequest;
  icons[12] = DrawableResources.theme2_redeem;
  icons[13] = DrawableResources.theme2_moneytransfer_rtlr;
  // Slots 14 and 15 share one icon because the labels at those positions are the two bus labels.
  icons[15] = icons[14] = DrawableResources.theme2_bus_rtlr;
  icons[16] = DrawableResources.theme2_hotel_rtlr;
  icons[17] = DrawableResources.theme2_flight_rtlr;
  // Slots 10, 18, 19, 20 and 23 use the same drawable in every theme, so only the remaining slots
  // differ between the icon sets.
  icons[18] = DrawableResources.irctc;
  icons[19] = DrawableResources.movie_booking;
  icons[20] = DrawableResources.ecommerce;
  icons[21] = DrawableResources.theme2_setting_rtlr;
  icons[22] = DrawableResources.theme2_report_rtlr;
  icons[23] = DrawableResources.upload_kyc;
  return icons;
 }

 /**
  * Default, non-themed retailer icons with the same slot layout as the theme arrays; here slot 4
  * has its own DTH activation drawable.
  */
 public static int[] getRetailerMenuIcons() {
  int[] icons = new int[24];
  icons[0] = DrawableResources.prepaid;
  icons[1] = DrawableResources.dth;
  icons[2] = DrawableResources.postpaid;
  icons[3] = DrawableResources.ic_service;
  icons[4] = DrawableResources.dth_activation;
  icons[5] = DrawableResources.offlineservices;
  icons[6] = DrawableResources.complaint_registration;
  icons[7] = DrawableResources.complaint_status;
  icons[8] = DrawableResources.trnstatus;
  icons[9] = DrawableResources.chat;
  icons[10] = DrawableResources.addmoney;
  icons[11] = DrawableResources.topup;
  icons[12] = DrawableResources.wallet;
  icons[13] = DrawableResources.moneytransfer;
  icons[15] = icons[14] = DrawableResources.bus;
  icons[16] = DrawableResources.hotel;
  icons[17] = DrawableResources.flight;
  icons[18] = DrawableResources.irctc;
  icons[19] = DrawableResources.movie_booking;
  icons[20] = DrawableResources.ecommerce;
  icons[21] = DrawableResources.setting;
  icons[22] = DrawableResources.reports;
  icons[23] = DrawableResources.upload_kyc;
  return icons;
 }

 public static int[] getRetailerTheme1Icons() {
  int[] icons = new int[24];
  icons[0] = DrawableResources.theme1_prepaid_rtlr;
  icons[1] = DrawableResources.theme1_dth_rtlr;
  icons[2] = DrawableResources.theme1_postpaid_rtlr;
  icons[3] = DrawableResources.ic_service;
  icons[4] = DrawableResources.theme1_dth_rtlr;
  icons[5] = DrawableResources.theme1_offlineservices_rtlr;
  icons[6] = DrawableResources.theme1_complaint_entry_rtlr;
  icons[7] = DrawableResources.theme1_complaint_status_rtlr;
  icons[8] = DrawableResources.theme1_trnstatus_rtlr;
  icons[9] = DrawableResources.theme1_chat;
  icons[10] = DrawableResources.addmoney;
  icons[11] = DrawableResources.theme1_topuprequest;
  icons[12] = DrawableResources.theme1_redeem;
  icons[13] = DrawableResources.theme1_moneytransfer_rtlr;
  icons[15] = icons[14] = DrawableResources.theme1_bus_rtlr;
  icons[16] = DrawableResources.theme1_hotel_rtlr;
  icons[17] = DrawableResources.theme1_flight_rtlr;
  icons[18] = DrawableResources.irctc;
  icons[19] = DrawableResources.movie_booking;
  icons[20] = DrawableResources.ecommerce;
  icons[21] = DrawableResources.theme1_setting_rtlr;
  icons[22] = DrawableResources.theme1_report_rtlr;
  icons[23] = DrawableResources.upload_kyc;
  return icons;
 }

 public static int[] getRetailerTheme3Icons() {
  int[] icons = new int[24];
  icons[0] = DrawableResources.theme3_prepaid_rtlr;
  icons[1] = DrawableResources.theme3_dth_rtlr;
  icons[2] = DrawableResources.theme3_postpaid_rtlr;
  icons[3] = DrawableResources.ic_service;
  icons[4] = DrawableResources.theme3_dth_rtlr;
  icons[5] = DrawableResources.theme3_offlineservices_rtlr;
  icons[6] = DrawableResources.theme3_complaint_entry_rtlr;
  icons[7] = DrawableResources.theme3_complaint_status_rtlr;
  icons[8] = DrawableResources.theme3_trnstatus_rtlr;
  icons[9] = DrawableResources.theme3_chat;
  icons[10] = DrawableResources.addmoney;
  icons[11] = DrawableResources.theme3_topuprequest;
  icons[12] = DrawableResources.theme3_redeem;
  icons[13] = DrawableResources.theme3_moneytransfer_rtlr;
  icons[15] = icons[14] = DrawableResources.theme3_bus_rtlr;
  icons[16] = DrawableResources.theme3_hotel_rtlr;
  icons[17] = DrawableResources.theme3_flight_rtlr;
  icons[18] = DrawableResources.irctc;
  icons[19] = DrawableResources.movie_booking;
  icons[20] = DrawableResources.ecommerce;
  icons[21] = DrawableResources.theme3_setting_rtlr;
  icons[22] = DrawableResources.theme3_report_rtlr;
  icons[23] = DrawableResources.upload_kyc;
  return icons;
 }

 /**
  * Retailer rights codes, 24 entries aligned with getRetailerMenuLabels: index 3 is 466 for the
  * services label, index 9 is 408 for chat and index 13 is 415 for money transfer.
  */
 public static String[] getRetailerMenuCodes() {
  return new String[]{"401", "402", "403", "466", "418", "404", "405", "406", "407", "408", "409", "438", "410",
          "415", "411", "412", "413", "414", "419", "420", "421", "416", "417", "423"};
 }

 /**
  * Sixteen distributor icons in the order of getDistributorMenuLabels; the topup drawable appears
  * twice, at index 1 for top-up and at index 10 for top-up request.
  */
 public static int[] getDistributorMenuIcons() {
  return new int[]{DrawableResources.registration, DrawableResources.topup, DrawableResources.memberdebit,
          DrawableResources.voucher, DrawableResources.voucher_summary, DrawableResources.complaint_registration,
          DrawableResources.complaint_status, DrawableResources.trnstatus, DrawableResources.chat,
          DrawableResources.addmoney, DrawableResources.topup, DrawableResources.topuprequestlist,
          DrawableResources.wallet, DrawableResources.setting, DrawableResources.reports,
          DrawableResources.upload_kyc};
 }

 /**
  * Distributor rights codes parallel to the distributor labels and icons; they run from 201 upward
  * with 217 placed at index 8 and 216 absent.
  */
 public static String[] getDistributorMenuCodes() {
  return new String[]{"201", "202", "203", "204", "205", "206", "207", "208", "217", "209", "210", "211", "212",
          "213", "214", "215"};
 }

 /**
  * Closes the single progress dialog stored in AppState; does nothing when none exists or it is
  * already hidden.
  */
 public static void dismissProgressDialog() {
  ProgressDialog progressDialog = AppState.progressDialog;
  if (progressDialog != null && progressDialog.isShowing()) {
   AppState.progressDialog.dismiss();
  }
 }

 /**
  * Formats the current moment day first, with a 24-hour clock in the default locale; parseDateTime
  * reads the same pattern back.
  */
 public static String getCurrentDateTime() {
  return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
 }

 /**
  * Copies the session's balance, currency and outstanding values into the static header views,
  * which are null until some page has run initViews.
  */
 public static void updateHeaderBalances() {
  userDiscount.setText(SessionStore.getBalanceCurrency());
  userOutstanding.setText(SessionStore.getOsValue());
  userBalance.setText(SessionStore.getBalance());
 }

 /**
  * Returns null when the resolver cannot open the URI; BitmapFactory also returns null for data it
  * cannot decode, so callers must check for null either way.
  */
 public static Bitmap getBitmapFromUri(Context context, Uri uri) {
  try {
   return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
  } catch (FileNotFoundException e) {
   e.printStackTrace();
   return null;
  }
 }

 /**
  * Compresses into memory, not to disk; flag 0 is Base64.DEFAULT, whose output breaks lines every
  * 76 characters.
  */
 public static String encodeBitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
  ByteArrayOutputStream stream = new ByteArrayOutputStream();
  bitmap.compress(format, quality, stream);
  return Base64.encodeToString(stream.toByteArray(), 0);
 }

 /**
  * Uses the process-local broadcast manager, so actions such as home_bal_update and drawer_menu
  * reach only receivers inside this app.
  */
 public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
  LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
 }

 public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, String action) {
  LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
 }

 /**
  * Hides any progress dialog first so the two do not stack, then stores the new alert in AppState.
  * A NullPointerException or IllegalStateException while building or showing it is printed and
  * rethrown as a fresh exception of the same type without the original message; any other
  * exception is printed and swallowed.
  */
 public static void showErrorDialog(final Context context, final String Msg, int icon) {
  try {
   dismissProgressDialog();
   AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
   alertbox.setMessage(Msg)
           .setTitle(AppConfig.getAppName())
           .setIcon(icon)
           .setCancelable(false)
           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
             paramAnonymousDialogInterface.dismiss();
            }
           });
   AppState.alertDialog = alertbox.create();
   AppState.alertDialog.setCancelable(false);
   AppState.alertDialog.show();
  } catch (NullPointerException io) {
   io.printStackTrace();
   throw new NullPointerException();
  } catch (IllegalStateException io) {
   io.printStackTrace();
   throw new IllegalStateException();
  } catch (Exception io) {
   io.printStackTrace();
  }
 }

 /**
  * context must implement CodeListener; no item is preselected (-1), and a tap dismisses the list
  * and passes the zero-based index, so the first item reports 0.
  */
 public static void showSingleChoiceDialog(final Context context, CharSequence[] items) {
  AlertDialog.Builder builder = new AlertDialog.Builder(context);
  builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    ((CodeListener) context).onCodeReceived(i);
   }
  });
  builder.create().show();
 }

 /**
  * Returns true below API 21, when context or the permission list is null, or when the list is
  * empty; otherwise it is true only if every permission checks as 0, which is
  * PackageManager.PERMISSION_GRANTED.
  */
 public static boolean hasPermissions(Context context, String... permissions) {
  if (Build.VERSION.SDK_INT >= 21 && context != null && permissions != null) {
   for (String permission : permissions) {
    if (ContextCompat.checkSelfPermission(context, permission) != 0) {
     return false;
    }
   }
  }
  return true;
 }

 /**
  * Null yields false; otherwise the whole sequence must match the platform email pattern, not
  * merely contain an address.
  */
 public static boolean isValidEmail(CharSequence paramCharSequence) {
  return (paramCharSequence != null) && (Patterns.EMAIL_ADDRESS.matcher(paramCharSequence).matches());
 }

 /**
  * Reads the pattern getCurrentDateTime writes; any failure, including a null or differently
  * formatted string, is printed and yields null.
  */
 public static Date parseDateTime(String value) {
  Date date;
  try {
   date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(value);
  } catch (Exception e) {
   e.printStackTrace();
   date = null;
  }
  return date;
 }

 /**
  * Flag 0 is Base64.DEFAULT, matching encodeBitmapToBase64; bytes that are not an image give a
  * null bitmap.
  */
 public static Bitmap decodeBase64Bitmap(String imagestring) {
  byte[] decodedByte = Base64.decode(imagestring, 0);
  Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
  return bitmap;
 }

 /**
  * Loads each distributor label from resources and also stores it in the matching AppState field,
  * so calling this refreshes labels that other screens read; the chat label comes from the session
  * instead. The 16 returned entries line up with getDistributorMenuIcons and
  * getDistributorMenuCodes.
  */
 public static String[] getDistributorMenuLabels(Context context) {
  AppState.registrationLabel = context.getResources().getString(StringIds.txt_Registration);
  AppState.topupLabel = context.getResources().getString(StringIds.txt_topup);
  AppState.memberDebitLabel = context.getResources().getString(StringIds.txt_mdebit);
  AppState.voucherLabel = context.getResources().getString(StringIds.txt_voucher);
  AppState.complaintLabel = context.getResources().getString(StringIds.txt_complaint);
  AppState.complaintStatusLabel = context.getResources().getString(StringIds.txt_complaint_status);
  AppState.reportsLabel = context.getResources().getString(StringIds.txt_reports);
  AppState.voucherSummaryLabel = context.getResources().getString(StringIds.txt_vouchersummary);
  AppState.settingLabel = context.getResources().getString(StringIds.setting);
  AppState.topupRequestLabel = context.getResources().getString(StringIds.topuprequest);
  AppState.topupRequestListLabel = context.getResources().getString(StringIds.topuprequestlist);
  AppState.redeemLabel = context.getResources().getString(StringIds.redeem);
  AppState.chatLabel = SessionStore.getChatLabel();
  AppState.dthActivationLabel = context.getResources().getString(StringIds.dth_activation);
  AppState.trnStatusLabel = context.getResources().getString(StringIds.trnstatus);
  AppState.kycUploadLabel = context.getResources().getString(StringIds.kyc_upload);
  AppState.addMoneyLabel = context.getResources().getString(StringIds.addmoney);
  return new String[]{AppState.registrationLabel, AppState.topupLabel, AppState.memberDebitLabel,
          AppState.voucherLabel, AppState.voucherSummaryLabel, AppState.complaintLabel,
          AppState.complaintStatusLabel, AppState.trnStatusLabel, AppState.chatLabel, AppState.addMoneyLabel,
          AppState.topupRequestLabel, AppState.topupRequestListLabel, AppState.redeemLabel,
          AppState.settingLabel, AppState.reportsLabel, AppState.kycUploadLabel};
 }

 /**
  * Same pattern for retailers: 24 labels, stored into AppState as a side effect, in the order the
  * retailer icon and code arrays expect; the two bus labels land at 14 and 15, where the icon
  * arrays repeat the bus drawable.
  */
 public static String[] getRetailerMenuLabels(Context context) {
  AppState.trnStatusLabel = context.getResources().getString(StringIds.trnstatus);
  AppState.postpaidLabel = context.getResources().getString(StringIds.lbl_postpaid);
  AppState.prepaidLabel = context.getResources().getString(StringIds.lbl_prepaid);
  AppState.dthLabel = context.getResources().getString(StringIds.lbl_dth);
  AppState.busPrivateLabel = context.getResources().getString(StringIds.bus_private);
  AppState.topupRequestLabel = context.getResources().getString(StringIds.topuprequest);
  AppState.busStLabel = context.getResources().getString(StringIds.bus_st);
  AppState.flightBookingLabel = context.getResources().getString(StringIds.flightbooking);
  AppState.hotelBookingLabel = context.getResources().getString(StringIds.hotelbooking);
  AppState.moneyTransferLabel = context.getResources().getString(StringIds.mtransfer);
  AppState.offlineServicesLabel = context.getResources().getString(StringIds.offlineservices);
  AppState.complaintLabel = context.getResources().getString(StringIds.txt_complaint);
  AppState.complaintStatusLabel = context.getResources().getString(StringIds.txt_complaint_status);
  AppState.chatLabel = SessionStore.getChatLabel();
  AppState.reportsLabel = context.getResources().getString(StringIds.txt_reports);
  AppState.settingLabel = context.getResources().getString(StringIds.setting);
  AppState.irctcBookingLabel = context.getResources().getString(StringIds.irctc_booking);
  AppState.movieBookingLabel = context.getResources().getString(StringIds.movie_booking);
  AppState.ecommerceLabel = context.getResources().getString(StringIds.ecommerce);
  AppState.kycUploadLabel = context.getResources().getString(StringIds.kyc_upload);
  AppState.addMoneyLabel = context.getResources().getString(StringIds.addmoney);
  AppState.servicesLabel = context.getResources().getString(StringIds.services);
  AppState.dthActivationLabel = context.getResources().getString(StringIds.dth_activation);
  AppState.redeemLabel = context.getResources().getString(StringIds.redeem);
  return new String[]{AppState.prepaidLabel, AppState.dthLabel, AppState.postpaidLabel, AppState.servicesLabel,
          AppState.dthActivationLabel, AppState.offlineServicesLabel, AppState.complaintLabel,
          AppState.complaintStatusLabel, AppState.trnStatusLabel, AppState.chatLabel, AppState.addMoneyLabel,
          AppState.topupRequestLabel, AppState.redeemLabel, AppState.moneyTransferLabel, AppState.busPrivateLabel,
          AppState.busStLabel, AppState.hotelBookingLabel, AppState.flightBookingLabel, AppState.irctcBookingLabel,
          AppState.movieBookingLabel, AppState.ecommerceLabel, AppState.settingLabel, AppState.reportsLabel,
          AppState.kycUploadLabel};
 }

 /**
  * Same content and order as the distributor labels, with the same AppState side effect; pairs
  * with getMasterMenuCodes.
  */
 public static String[] getMasterMenuLabels(Context context) {
  AppState.registrationLabel = context.getResources().getString(StringIds.txt_Registration);
  AppState.topupLabel = context.getResources().getString(StringIds.txt_topup);
  AppState.memberDebitLabel = context.getResources().getString(StringIds.txt_mdebit);
  AppState.voucherLabel = context.getResources().getString(StringIds.txt_voucher);
  AppState.complaintLabel = context.getResources().getString(StringIds.txt_complaint);
  AppState.complaintStatusLabel = context.getResources().getString(StringIds.txt_complaint_status);
  AppState.reportsLabel = context.getResources().getString(StringIds.txt_reports);
  AppState.voucherSummaryLabel = context.getResources().getString(StringIds.txt_vouchersummary);
  AppState.settingLabel = context.getResources().getString(StringIds.setting);
  AppState.topupRequestLabel = context.getResources().getString(StringIds.topuprequest);
  AppState.topupRequestListLabel = context.getResources().getString(StringIds.topuprequestlist);
  AppState.redeemLabel = context.getResources().getString(StringIds.redeem);
  AppState.chatLabel = SessionStore.getChatLabel();
  AppState.dthActivationLabel = context.getResources().getString(StringIds.dth_activation);
  AppState.trnStatusLabel = context.getResources().getString(StringIds.trnstatus);
  AppState.kycUploadLabel = context.getResources().getString(StringIds.kyc_upload);
  AppState.addMoneyLabel = context.getResources().getString(StringIds.addmoney);
  return new String[]{AppState.registrationLabel, AppState.topupLabel, AppState.memberDebitLabel,
          AppState.voucherLabel, AppState.voucherSummaryLabel, AppState.complaintLabel,
          AppState.complaintStatusLabel, AppState.trnStatusLabel, AppState.chatLabel, AppState.addMoneyLabel,
          AppState.topupRequestLabel, AppState.topupRequestListLabel, AppState.redeemLabel,
          AppState.settingLabel, AppState.reportsLabel, AppState.kycUploadLabel};
 }

 /**
  * Returns true as soon as any network reports CONNECTED and logs each state it checks; a missing
  * ConnectivityManager or a null list gives false.
  */
 public static boolean isNetworkAvailable(Context context) {
  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  if (cm != null) {
   NetworkInfo[] info = cm.getAllNetworkInfo();
   if (info != null) {
    for (NetworkInfo anInfo : info) {
     Log.i("Class", anInfo.getState().toString());
     if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
      return true;
     }
    }
   }
  }
  return false;
 }

 /**
  * Replaces the shared AppState progress dialog with a new non-cancelable spinner; the old
  * reference is overwritten, so dismissProgressDialog afterwards reaches only this one. ctx must
  * be an Activity: otherwise the cast in the isFinishing check throws ClassCastException, which is
  * logged and turned into an error dialog. A finishing activity gets no dialog shown.
  */
 public static void showProgressDialog(Context ctx) {
  try {
   AppState.progressDialog = new ProgressDialog(ctx);
   AppState.progressDialog.setMessage(ctx.getResources().getString(StringIds.waitMsg));
   AppState.progressDialog.setTitle(AppConfig.getAppName());
   AppState.progressDialog.setIndeterminate(true);
   AppState.progressDialog.setIcon(AppConfig.getAppIcon());
   AppState.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
   AppState.progressDialog.setCancelable(false);
   if (!AppState.progressDialog.isShowing() && !((Activity) ctx).isFinishing()) {
    AppState.progressDialog.show();
   }
  } catch (ClassCastException classCastException) {
   classCastException.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(classCastException);
   showErrorDialog(ctx, ctx.getResources().getString(StringIds.error_occured), DrawableResources.error);
  }
 }

 /**
  * Refreshes the header before broadcasting, so the drawer is current even when no receiver
  * listens; receivers of home_bal_update tell a balance update from a news update by the isBal and
  * isNews extras.
  */
 public static void sendBalanceUpdateBroadcast(Context context) {
  updateHeaderBalances();
  Intent localIntent = new Intent("home_bal_update");
  localIntent.putExtra("isBal", true);
  localIntent.putExtra("isNews", false);
  LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
 }

 /**
  * Runs only when a network is available and tells the user nothing: on reply it stores
  * balanceMessage and broadcasts the update, and exceptions are only logged. The drawer's balance
  * entry sends the same request with the last flag true and then shows a dialog.
  */
 protected void refreshBalance() {
  try {
   if (isNetworkAvailable(this)) {
    new BalanceRequest(this, new NewsListener() {
     @Override
     public void onResult(String s) {
      balanceMessage = "Your Current Balance is " + SessionStore.getBalance();
      sendBalanceUpdateBroadcast(BasePage.this);
     }
    }, "", 0.0D, 0, "", "", "BALANCE", "DISCOUNT", false).execute("GetBalance");
   }
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
  }
 }

 /**
  * Must run after setSupportActionBar, which initViews calls first when back navigation is
  * enabled. With the drawer enabled, the toggle becomes the drawer listener and is synced so its
  * icon matches the drawer's current open state; otherwise, and only when an action bar exists, an
  * up arrow is shown.
  */
 protected void setupDrawerToggle() {
  this.navigationView.setNavigationItemSelectedListener(this);
  if (isDrawerEnabled()) {
   ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, StringIds.o_drawer, StringIds.c_drawer);
   this.drawerLayout.setDrawerListener(drawerToggle);
   drawerToggle.syncState();
  } else if (isBackNavigationEnabled() && this.getSupportActionBar() != null) {
   this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   this.getSupportActionBar().setHomeAsUpIndicator(this.getResources().getDrawable(DrawableResources.abc_ic_ab_back_material));
  }
 }

 /**
  * Rebuilds drawerItems from scratch in a fixed order: home, wallet, chat, transaction status,
  * mini statement, click-to-call, sync, notifications, contact us, logout. Chat needs any of the
  * rights 209, 309 or 408, mini statement needs AppState.userLevel at least levelThreshold, and
  * click-to-call needs the session flag. Titles come from the label fields, so initViews must load
  * them first.
  */
 protected void buildDrawerItems() {
  boolean hasChat = false;

  // Scanning continues after a match, but a user holding several of these codes still gets a
  // single chat entry.
  for (int index = 0; index < SessionStore.getRights().length; ++index) {
   if (SessionStore.getRights()[index].equalsIgnoreCase("209")
           || SessionStore.getRights()[index].equalsIgnoreCase("309")
           || SessionStore.getRights()[index].equalsIgnoreCase("408")) {
    hasChat = true;
   }
  }

  this.drawerItems = new ArrayList<>();
  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.homePageLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_homepage);
  this.drawerItems.add(this.drawerItem);
  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.walletLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_wallet);
  this.drawerItems.add(this.drawerItem);
  if (hasChat) {
   this.drawerItem = new DrawerItem();
   this.drawerItem.setTitle(this.chatLabel);
   this.drawerItem.setIcon(DrawableResources.drawer_chat);
   this.drawerItems.add(this.drawerItem);
  }

  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.trnStatusLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_trnstatus);
  this.drawerItems.add(this.drawerItem);
  // Example: a userLevel of 5 against a threshold of 3 adds the entry, while 2 against 3 does not.
  if (AppState.userLevel >= AppState.levelThreshold) {
   this.drawerItem = new DrawerItem();
   this.drawerItem.setTitle(this.miniStatementLabel);
   this.drawerItem.setIcon(DrawableResources.drawer_ministatement);
   this.drawerItems.add(this.drawerItem);
  }

  if (SessionStore.isClickToCallEnabled()) {
   this.drawerItem = new DrawerItem();
   this.drawerItem.setTitle(this.ctcLabel);
   this.drawerItem.setIcon(DrawableResources.ctc);
   this.drawerItems.add(this.drawerItem);
  }

  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.syncUserLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_synchronize);
  this.drawerItems.add(this.drawerItem);
  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.notificationLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_notification);
  this.drawerItems.add(this.drawerItem);
  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.contactUsLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_contactus);
  this.drawerItems.add(this.drawerItem);
  this.drawerItem = new DrawerItem();
  this.drawerItem.setTitle(this.logoutLabel);
  this.drawerItem.setIcon(DrawableResources.drawer_signout);
  this.drawerItems.add(this.drawerItem);
 }

 /**
  * Hook for subclasses; returning false makes setupDrawerToggle skip the drawer toggle.
  */
 protected boolean isDrawerEnabled() {
  return true;
 }

 /**
  * Hook for subclasses; returning false hides the toolbar in initViews and skips the up arrow.
  */
 protected boolean isBackNavigationEnabled() {
  return true;
 }

 /**
  * Decodes the Base64 image and writes it under the DCIM directory, or the data directory when
  * external storage is not mounted, in a folder named after the app, after deleting any older file
  * of the same name. The extension picks JPEG for .jpg or .jpeg and PNG for .png, both at quality
  * 90; any other extension leaves the new file empty. The returned File names the same path that
  * was written.
  */
 public File saveBase64Image(String paramString1, String paramString2, String paramString3) throws IOException {
  Bitmap localBitmap = decodeBase64Bitmap(paramString1);
  File localObject;
  if (isExternalStorageMounted())
   localObject = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
  else
   localObject = Environment.getDataDirectory();
  File localObject1 = new File(localObject.getAbsoluteFile() + "/" + AppConfig.getAppName());
  if (!localObject1.exists() && !localObject1.mkdirs())
   localObject1.mkdirs();
  File localObject2 = new File(localObject.getAbsoluteFile() + "/" + AppConfig.getAppName() + "/" + paramString2);
  if (localObject2.exists())
   localObject2.delete();
  String localObject7 = localObject1.getAbsolutePath() + "/" + paramString2;
  FileOutputStream localFileOutputStream = new FileOutputStream(localObject7);
  Bitmap.CompressFormat format;
  if (!paramString3.equalsIgnoreCase(".jpeg") && !paramString3.equalsIgnoreCase(".jpg")) {
   if (paramString3.equalsIgnoreCase(".png")) {
    format = Bitmap.CompressFormat.PNG;
    localBitmap.compress(format, 90, localFileOutputStream);
   }
  } else {
   format = Bitmap.CompressFormat.JPEG;
   localBitmap.compress(format, 90, localFileOutputStream);
  }
  localFileOutputStream.flush();
  localFileOutputStream.close();
  return localObject2;
 }

 /**
  * Builds the tag, two spaces, a reason and, except for the no-internet case, a space and the
  * try-again text. NoConnectionError is tested before NetworkError because Volley makes it a
  * subclass of NetworkError; for it, the text tells a device with no network apart from a server
  * that could not be reached. Example: a TimeoutError with tag 561 yields 561, two spaces, the
  * timeout text, a space and the try-again text.
  */
 public String getVolleyErrorMessage(Context ctx, String tag, VolleyError error) {
  String message;
  if (error instanceof TimeoutError) {
   message = tag + "  " + ctx.getResources().getString(StringIds.timeout) + " " + ctx.getResources().getString(StringIds.tryAgain);
  } else if (error instanceof NoConnectionError) {
   if (!isNetworkAvailable(ctx)) {
    message = tag + "  " + ctx.getString(StringIds.checkinternet);
   } else {
    message = tag + "  " + ctx.getResources().getString(StringIds.connection_error) + " " + ctx.getResources().getString(StringIds.tryAgain);
   }
  } else if (error instanceof AuthFailureError) {
   message = tag + "  " + ctx.getResources().getString(StringIds.networkAuth) + " " + ctx.getResources().getString(StringIds.tryAgain);
  } else if (error instanceof ServerError) {
   message = tag + "  " + ctx.getResources().getString(StringIds.serverError) + " " + ctx.getResources().getString(StringIds.tryAgain);
  } else if (error instanceof NetworkError) {
   message = tag + "  " + ctx.getResources().getString(StringIds.networkError) + " " + ctx.getResources().getString(StringIds.tryAgain);
  } else {
   message = tag + "  " + ctx.getResources().getString(StringIds.error_occured) + " " + ctx.getResources().getString(StringIds.tryAgain);
  }
  return message;
 }

 /**
  * For content URIs it takes the provider's display name from the first row; otherwise, or when
  * that gives nothing, it falls back to the last path segment, so a path ending in /docs/photo.jpg
  * gives photo.jpg.
  */
 public String getFileName(Uri paramUri, Context paramContext) {
  String str1 = paramUri.getScheme();
  String str2 = null;
  if (str1.equals("content")) {
   Cursor localCursor = paramContext.getContentResolver().query(paramUri, null, null, null, null);
   if (localCursor != null) {
    try {
     if (localCursor.moveToFirst()) {
      str2 = localCursor.getString(localCursor.getColumnIndex("_display_name"));
     }
    } finally {
     localCursor.close();
    }
   }
  }
  if (str2 == null) {
   str2 = paramUri.getPath();
   int i = str2.lastIndexOf('/');
   if (i != -1)
    str2 = str2.substring(i + 1);
  }
  return str2;
 }

 /**
  * An empty search string lists every child-user row, otherwise searchMembers filters them. Only
  * firm name, mobile number, member code and balance are copied, and a null or empty cursor gives
  * an empty list.
  */
 public ArrayList<MemberEntry> getMemberSummaries(Context paramContext, String paramString) {
  this.dbHelper = new AppDatabaseHelper(paramContext);
  ArrayList<MemberEntry> localArrayList = new ArrayList<MemberEntry>();
  Cursor localCursor = paramString.isEmpty() ? this.dbHelper.selectAllRows(AppDatabaseHelper.childUserTableName) : this.dbHelper.searchMembers(paramString, AppDatabaseHelper.childUserTableName);
  if (localCursor != null && localCursor.moveToFirst())
   do {
    MemberEntry localMemberSummary = new MemberEntry();
    localMemberSummary.setFirmName(localCursor.getString(localCursor.getColumnIndex("FirmName")));
    localMemberSummary.setMobileNumber(localCursor.getString(localCursor.getColumnIndex("MobileNumber")));
    localMemberSummary.setMemberCode(localCursor.getString(localCursor.getColumnIndex("MemberCode")));
    localMemberSummary.setBalance(localCursor.getString(localCursor.getColumnIndex("Balance")));
    localArrayList.add(localMemberSummary);
   } while (localCursor.moveToNext());
  return localArrayList;
 }

 /**
  * Returns rows of the given table whose MobileNumber equals the logged-in mobile number, reading
  * id and name from the caller-named columns into the pattern fields of ContactEntry.
  */
 public ArrayList<ContactEntry> loadPatternEntries(Context paramContext, String paramString1, String paramString2, String paramString3) {
  ArrayList<ContactEntry> localArrayList = new ArrayList<ContactEntry>();
  this.dbHelper = new AppDatabaseHelper(paramContext);
  Cursor localCursor = this.dbHelper.queryByColumn(paramString1, "MobileNumber", SessionStore.getMobileNo());
  if (localCursor != null && localCursor.moveToFirst()) {
   do {
    String str1 = localCursor.getString(localCursor.getColumnIndex(paramString2));
    String str2 = localCursor.getString(localCursor.getColumnIndex(paramString3));
    ContactEntry entry = new ContactEntry();
    entry.setPatternId(str1);
    entry.setPatternName(str2);
    localArrayList.add(entry);
   } while (localCursor.moveToNext());
  }
  return localArrayList;
 }

 /**
  * Reads operators flagged UBServices = 1. With lnew true and at least one row, an All entry with
  * SMS code 0 is put first as an unfiltered choice; with no rows the list is empty even when lnew
  * is true.
  */
 public ArrayList<ServiceInfo> getUbServices(Context context, boolean lnew) {
  this.dbHelper = new AppDatabaseHelper(context);
  Cursor cursor = this.dbHelper.queryByColumn(AppDatabaseHelper.operatorListTableName, "UBServices", "1");
  ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
  if (cursor != null && cursor.getCount() > 0) {
   if (lnew) {
    ServiceInfo serviceInfo = new ServiceInfo();
    serviceInfo.setServiceName("All");
    serviceInfo.setSmsCode("0");
    list.add(serviceInfo);
   }
   cursor.moveToFirst();
   do {
    String s1 = cursor.getString(cursor.getColumnIndex("ServiceID"));
    String s2 = cursor.getString(cursor.getColumnIndex("ServiceName"));
    String s3 = cursor.getString(cursor.getColumnIndex("SMSCode"));
    ServiceInfo serviceInfo = new ServiceInfo();
    serviceInfo.setServiceId(s1);
    serviceInfo.setServiceName(s2);
    serviceInfo.setSmsCode(s3);
    serviceInfo.setServiceMode(cursor.getString(cursor.getColumnIndex("ServiceMode")));
    serviceInfo.setUbServices(cursor.getInt(cursor.getColumnIndex("UBServices")));
    list.add(serviceInfo);
   } while (cursor.moveToNext());
  }
  return list;
 }

 /**
  * A non-empty result starts with a Select Service placeholder with empty id and code; an empty or
  * missing cursor gives a single No Service Available entry, so the list is never empty and index
  * 0 is never a real service.
  */
 public ArrayList<ServiceInfo> getServicesByType(String paramString, int paramInt) {
  Cursor localCursor = this.dbHelper.queryServicesByTypeAndMode(AppDatabaseHelper.operatorListTableName, paramString, paramInt);
  ArrayList<ServiceInfo> localArrayList = new ArrayList<ServiceInfo>();
  if (localCursor != null && localCursor.getCount() > 0) {
   localCursor.moveToFirst();
   // The counter only makes sure the placeholder is added once, before the first real row.
   int i = 0;
   do {
    if (i == 0) {
     ServiceInfo localServiceInfo2 = new ServiceInfo();
     localServiceInfo2.setServiceId("");
     localServiceInfo2.setServiceName("Select Service");
     localServiceInfo2.setSmsCode("");
     localArrayList.add(localServiceInfo2);
    }
    String str1 = localCursor.getString(localCursor.getColumnIndex("ServiceID"));
    String str2 = localCursor.getString(localCursor.getColumnIndex("ServiceName"));
    String str3 = localCursor.getString(localCursor.getColumnIndex("SMSCode"));
    ServiceInfo serviceInfo = new ServiceInfo();
    serviceInfo.setServiceId(str1);
    serviceInfo.setServiceName(str2);
    serviceInfo.setSmsCode(str3);
    localArrayList.add(serviceInfo);
    i++;
   } while (localCursor.moveToNext());
  } else {
   ServiceInfo localServiceInfo1 = new ServiceInfo();
   localServiceInfo1.setServiceId("");
   localServiceInfo1.setServiceName("No Service Available");
   localServiceInfo1.setSmsCode("");
   localArrayList.add(localServiceInfo1);
  }
  return localArrayList;
 }

 /**
  * Fetches the state list only when the local state table exists and is empty, so it runs again
  * only after the table is cleared; a null cursor skips the fetch. The request is a SOAP envelope
  * POSTed to service.asmx, and the reply is handled in Volley's response callback.
  */
 public void loadStateList(final Context ctx) {
  try {
   this.dbHelper = new AppDatabaseHelper(ctx);
   Cursor cursor = this.dbHelper.selectAllRows(AppDatabaseHelper.stateInfoTableName);
   if (cursor != null && cursor.getCount() <= 0) {
    final String stringSoap = buildSoapEnvelope(MrRequestBuilder.buildBareRequest("GSTL"), "GetStateList");
    String url = AppConfig.getBaseUrl() + "service.asmx";
    Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
     @Override
     public void onResponse(String s) {
      if (s != null && !s.isEmpty()) {
       try {
        // The reply wraps JSON inside SOAP XML; cutting from the first opening brace to the last
        // closing brace isolates the JSON object. A reply without braces makes substring throw,
        // which the catch below prints.
        JSONObject callback = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
        Log.d("jsonObject  group2", "" + callback);
        JSONObject mrresp = callback.getJSONObject("MRRESP");
        String tag = mrresp.getString("STCODE");
        SessionStore.setStatusCode(tag);
        Object objStMsg = mrresp.get("STMSG");
        Toast toast;
        // STCODE 0 means success. The table is cleared before inserting so a refetch never
        // duplicates states, and STMSG may come as an array for several states or as a single
        // object for one, so both shapes are read into the same list.
        if (tag.equals("0")) {
         ArrayList<ReportEntry> localArrayList = new ArrayList<ReportEntry>();
         BasePage.this.dbHelper.clearTable(AppDatabaseHelper.stateInfoTableName);
         if (objStMsg instanceof JSONArray) {
          JSONArray mrresp1 = mrresp.getJSONArray("STMSG");
          for (int i = 0; i < mrresp1.length(); i++) {
           JSONObject callback1 = mrresp1.getJSONObject(i);
           ReportEntry reportEntry = new ReportEntry();
           reportEntry.setStateId(callback1.getInt("STID"));
           reportEntry.setStateName(callback1.getString("STNM"));
           localArrayList.add(reportEntry);
          }
         } else if (objStMsg instanceof JSONObject) {
          JSONObject mrresp1 = mrresp.getJSONObject("STMSG");
          ReportEntry reportEntry = new ReportEntry();
          reportEntry.setStateId(mrresp1.getInt("STID"));
          reportEntry.setStateName(mrresp1.getString("STNM"));
          localArrayList.add(reportEntry);
         }
         BasePage.this.dbHelper.insertStateList(AppDatabaseHelper.stateInfoTableName, localArrayList);
         toast = Toast.makeText(ctx, "561State Updated Successfully", Toast.LENGTH_LONG);
        } else {
         SessionStore.setStatusMessage(mrresp.getString("STMSG"));
         toast = Toast.makeText(ctx, "561 " + SessionStore.getStatusMessage(), Toast.LENGTH_LONG);
        }
        toast.show();
       } catch (Exception e) {
        e.printStackTrace();
       }
      }
     }
    }, new Response.ErrorListener() {
     @Override
     public void onErrorResponse(VolleyError error) {
      VolleyLog.d("561", "Error: " + error.getMessage());
      com.crashlytics.android.Crashlytics.logException(error);
      // getVolleyErrorMessage already puts the tag first, so this toast starts with 561 twice, for
      // example 561 561 followed by two spaces and the reason.
      Toast.makeText(ctx, "561 " + BasePage.this.getVolleyErrorMessage(ctx, "561", error), Toast.LENGTH_LONG).show();
     }
    }) {
     // The prebuilt envelope is sent as the raw POST body with the SOAP 1.2 content type instead
     // of form parameters.
     @Override
     public byte[] getBody() {
      return stringSoap.getBytes();
     }

     @Override
     public String getBodyContentType() {
      return "application/soap+xml";
     }
    };
    // One retry with multiplier 1.0: the first attempt gets 60000 ms and the retry 120000 ms.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUTDelay, 1, 1.0F));
    AppController.getInstance().addToRequestQueueWithTag(stringRequest, "StateList_Req");
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 /**
  * Sends the session token to MapDeviceID and records in SessionManage whether the reply set the
  * session status code to 0 (true) or anything else (false); with showRefresh it then offers the
  * home-page reload dialog. Nothing happens offline, and exceptions are only logged.
  */
 public void mapDeviceId(final Context context, final SessionManage session, final boolean showRefresh, boolean isMapping) {
  this.dbHelper = new AppDatabaseHelper(context);
  try {
   if (isNetworkAvailable(context)) {
    new TokenRequest(context, new NewsListener() {
     @Override
     public void onResult(String responseData) {
      SessionManage sessionManage;
      boolean mapped;
      if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
       sessionManage = session;
       mapped = true;
      } else {
       sessionManage = session;
       mapped = false;
      }
      sessionManage.saveTokenStatus(mapped);
      if (showRefresh) {
       BasePage.this.showRefreshDialog(context);
      }
     }
    }, session.getToken()).requestToken("MapDeviceID", isMapping);
   }
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
  }
 }

 /**
  * Only the mode validatebothFromToDate is checked; any other mode returns true. Each date is
  * padded to two digits and parsed as dd/MM/yyyy with a one-based month, so day 5 and month 3
  * become 05 and 03. The range passes only when from is not after to and neither date is after
  * now; otherwise an error dialog is shown and false returned. A parse failure is logged and true
  * is returned.
  */
 public boolean validateDates(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String mode) {
  boolean valid = true;
  try {
   SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
   DecimalFormat nf = new DecimalFormat("00");
   nf.setRoundingMode(RoundingMode.DOWN);
   Calendar today = Calendar.getInstance();
   Calendar fCal = Calendar.getInstance();
   Calendar tCal = Calendar.getInstance();
   if ("validatebothFromToDate".equals(mode)) {
    // The month goes through format, parseInt and format again, which gives the same two digits as
    // one format call: 3 becomes 03, then 3, then 03.
    fCal.setTime(dateFormat.parse(nf.format((double) fromDay) + "/"
            + nf.format((double) Integer.parseInt(nf.format((double) fromMonth))) + "/" + fromYear));
    tCal.setTime(dateFormat.parse(nf.format((double) toDay) + "/"
            + nf.format((double) Integer.parseInt(nf.format((double) toMonth))) + "/" + toYear));
   }

   if ("validatebothFromToDate".equals(mode)) {
    int error;
    // Equal from and to dates pass this check.
    if (!fCal.after(tCal) && !tCal.before(fCal)) {
     if (!fCal.after(today) && !tCal.after(today)) {
      return valid;
     }
     error = DrawableResources.error;
    } else {
     error = DrawableResources.error;
    }
    showErrorDialog(context, "Please enter proper date", error);
    valid = false;
   }
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
  }
  return valid;
 }

 /**
  * Closes the drawer from the start edge (8388611 is Gravity.START) and hands the item to the
  * activity's options-item handling, which subclasses can override.
  */
 @Override
 public boolean onNavigationItemSelected(MenuItem paramMenuItem) {
  this.drawerLayout.closeDrawer(8388611);
  paramMenuItem.getItemId();
  return super.onOptionsItemSelected(paramMenuItem);
 }

 /**
  * Compares versions as decimal numbers: version 1.5 against a mandatory minimum of 2.0 returns
  * true. Both strings must parse as doubles, or NumberFormatException reaches the caller.
  */
 public boolean isMandatoryUpdate(String paramString) {
  Double minVersion = Double.parseDouble(SessionStore.getMandatoryVersion());
  return Double.valueOf(Double.parseDouble(paramString)) < minVersion;
 }

 /**
  * Reads the _data column of a content URI's first row; for other schemes, an empty cursor or a
  * null value it returns the URI's path. A lookup error shows an error dialog, and the cursor is
  * closed in every case.
  */
 public String getRealPath(Uri uri, Context ctx) {
  boolean equalsContent = uri.getScheme().equals("content");
  String str2 = null;
  if (equalsContent) {
   Cursor contentCursor = ctx.getContentResolver().query(uri, null, null, null, null);
   if (contentCursor != null) {
    try {
     if (contentCursor.moveToFirst()) {
      str2 = contentCursor.getString(contentCursor.getColumnIndex("_data"));
     }
    } catch (Exception io) {
     showErrorDialog(ctx, getResources().getString(StringIds.error_occured), DrawableResources.error);
     com.crashlytics.android.Crashlytics.logException(io);
     io.printStackTrace();
    } finally {
     contentCursor.close();
    }
   }
  }
  return str2 == null ? uri.getPath() : str2;
 }

 /**
  * URL-encodes the request and places it inside a SOAP 1.2 envelope whose header carries the
  * session login id and password and whose body element is named after methodName, for example
  * GetStateList. Returns null when encoding fails.
  */
 public String buildSoapEnvelope(String requestData, String methodName) {
  String str;
  try {
   String strRequest1 = URLEncoder.encode(requestData, "utf-8");
   str = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + SessionStore.getLoginId() + "</UserID><Password>" + SessionStore.getPassword() + "</Password><Version>1.0</Version></NRSoapHeader></soap:Header><soap:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + strRequest1 + "</sRequest></" + methodName + "></soap:Body></soap:Envelope>";
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
   str = null;
  }
  return str;
 }

 /**
  * Lists operators of service types 1, 2 and 3, with an All entry first (empty ids, icon 0) and a
  * placeholder drawable on every real entry; an empty result gives an empty list, without the All
  * entry.
  */
 public ArrayList<ServiceInfo> getAllOperators(Context context) {
  this.dbHelper = new AppDatabaseHelper(context);
  Cursor cursor = this.dbHelper.queryServicesByTypes(AppDatabaseHelper.operatorListTableName, "1,2,3");
  ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
  if (cursor != null && cursor.getCount() > 0) {
   cursor.moveToFirst();
   int i = 0;
   do {
    if (i == 0) {
     ServiceInfo allItem = new ServiceInfo();
     allItem.setIcon(0);
     allItem.setServiceName("All");
     allItem.setSmsCode("");
     allItem.setOperatorId("");
     allItem.setServiceId("");
     list.add(allItem);
    }
    String operatorId = cursor.getString(cursor.getColumnIndex("OperatorID"));
    String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
    String smsCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
    String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
    ServiceInfo serviceInfo = new ServiceInfo();
    serviceInfo.setIcon(DrawableResources.imagenotavailable);
    serviceInfo.setServiceName(serviceName);
    serviceInfo.setSmsCode(smsCode);
    serviceInfo.setOperatorId(operatorId);
    serviceInfo.setServiceId(serviceId);
    list.add(serviceInfo);
    i++;
   } while (cursor.moveToNext());
  }
  return list;
 }

 /**
  * Reads the state id and name from the MemberId and STATE_NAME columns of the table the caller
  * names; a null or empty cursor gives an empty list.
  */
 public ArrayList<ReportEntry> getStateList(Context ctx, String stateInfoTableName) {
  ArrayList<ReportEntry> arrlist = new ArrayList<ReportEntry>();
  this.dbHelper = new AppDatabaseHelper(ctx);
  Cursor cursor = this.dbHelper.selectAllRows(stateInfoTableName);
  if ((cursor != null) && (cursor.moveToFirst())) {
   do {
    int statecode = cursor.getInt(cursor.getColumnIndex("MemberId"));
    String statename = cursor.getString(cursor.getColumnIndex("STATE_NAME"));
    ReportEntry reportEntry = new ReportEntry();
    reportEntry.setStateId(statecode);
    reportEntry.setStateName(statename);
    arrlist.add(reportEntry);
   } while (cursor.moveToNext());
  }
  return arrlist;
 }

 /**
  * Like loadPatternEntries, but fills the group id and name fields of each ContactEntry.
  */
 public ArrayList<ContactEntry> loadGroupEntries(Context ctx, String tableName, String idColumn, String nameColumn) {
  ArrayList<ContactEntry> localArrayList = new ArrayList<ContactEntry>();
  this.dbHelper = new AppDatabaseHelper(ctx);
  Cursor localCursor = this.dbHelper.queryByColumn(tableName, "MobileNumber", SessionStore.getMobileNo());
  if (localCursor != null && localCursor.moveToFirst()) {
   do {
    String str1 = localCursor.getString(localCursor.getColumnIndex(idColumn));
    String str2 = localCursor.getString(localCursor.getColumnIndex(nameColumn));
    ContactEntry entry = new ContactEntry();
    entry.setGroupId(str1);
    entry.setGroupName(str2);
    localArrayList.add(entry);
   } while (localCursor.moveToNext());
  }
  return localArrayList;
 }

 /**
  * Same decimal comparison as isMandatoryUpdate, against the latest version instead: 1.4 against
  * 1.5 returns true.
  */
 public boolean isUpdateAvailable(String paramString) {
  Double latestVersion = Double.parseDouble(SessionStore.getLatestVersion());
  return Double.valueOf(Double.parseDouble(paramString)) < latestVersion;
 }

 /**
  * Reads the picked contact's number from the intent's data URI, keeps only its digits and, when
  * more than ten remain, only the last ten, so a number with 12 digits loses its first two.
  * Shorter numbers are returned as they are, and a null number gives an empty string. The query is
  * expected to return at least one row.
  */
 public String getPhoneNumber(Intent paramIntent) {
  Uri localUri = paramIntent.getData();
  Pattern localPattern = Pattern.compile("\\d+");
  String[] arrayOfString = {"display_name", "data1", "photo_thumb_uri"};
  Cursor localCursor = getContentResolver().query(localUri, arrayOfString, null, null, null);
  localCursor.moveToFirst();
  int i = localCursor.getColumnIndex("display_name");
  int j = localCursor.getColumnIndex("data1");
  localCursor.getString(i);
  String str2 = localCursor.getString(j);
  String str3 = "";
  if (str2 != null) {
   Matcher localMatcher = localPattern.matcher(str2);
   while (localMatcher.find()) {
    // Each run of digits is appended, so spaces, dashes, brackets and a leading plus drop out.
    str3 = str3 + localMatcher.group(0);
   }
  }
  if (str3.length() > 10)
   str3 = str3.substring(str3.length() - 10, str3.length());
  localCursor.close();
  return str3;
 }

 /**
  * Copies the file into memory in 8192-byte chunks and encodes it with Base64.DEFAULT; an
  * IOException or SecurityException is logged and yields an empty string, which is also what an
  * empty file encodes to.
  */
 public String decodeFileToBase64(String fileName) {
  try {
   InputStream e = new FileInputStream(fileName);
   byte[] buffer = new byte[8192];
   ByteArrayOutputStream baos = new ByteArrayOutputStream();
   int bytesRead;
   while ((bytesRead = e.read(buffer)) != -1) {
    baos.write(buffer, 0, bytesRead);
   }
   return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
  } catch (IOException ex) {
   com.crashlytics.android.Crashlytics.logException(ex);
   ex.printStackTrace();
  } catch (SecurityException e) {
   com.crashlytics.android.Crashlytics.logException(e);
   e.printStackTrace();
  }
  return "";
 }

 /**
  * Lists operators for the comma-separated service types, with the operator prompt from resources
  * first and each row's plans link copied too; an empty result gives an empty list.
  */
 public ArrayList<ServiceInfo> getOperators(Context context, String serviceTypes, String unusedFirst, String unusedSecond) {
  this.dbHelper = new AppDatabaseHelper(context);
  Cursor cursor = this.dbHelper.queryServicesByTypes(AppDatabaseHelper.operatorListTableName, serviceTypes);
  ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
  if (cursor != null && cursor.getCount() > 0) {
   cursor.moveToFirst();
   int i = 0;
   do {
    if (i == 0) {
     ServiceInfo hintItem = new ServiceInfo();
     hintItem.setIcon(0);
     hintItem.setServiceName(context.getResources().getString(StringIds.lbl_operator));
     hintItem.setSmsCode("");
     hintItem.setOperatorId("");
     hintItem.setServiceId("");
     list.add(hintItem);
    }
    String operatorId = cursor.getString(cursor.getColumnIndex("OperatorID"));
    String serviceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
    String smsCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
    String serviceId = cursor.getString(cursor.getColumnIndex("ServiceID"));
    String plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
    ServiceInfo serviceInfo = new ServiceInfo();
    serviceInfo.setServiceName(serviceName);
    serviceInfo.setSmsCode(smsCode);
    serviceInfo.setOperatorId(operatorId);
    serviceInfo.setServiceId(serviceId);
    serviceInfo.setPlansLink(plansLink);
    list.add(serviceInfo);
    i++;
   } while (cursor.moveToNext());
  }
  return list;
 }

 /**
  * Requests the last recharge and, when the session status code is 0, shows LastRechargeDialog as
  * a non-cancelable fragment, which needs ctx to be an Activity. Offline it shows the
  * check-internet dialog; an exception while starting is logged and rethrown as a bare
  * RuntimeException.
  */
 public void showLastRecharge(final Context ctx) {
  try {
   if (isNetworkAvailable(ctx)) {
    new OnlineDetailRequest(ctx, new DetailCallback() {
     @Override
     public void onDetailsLoaded(ArrayList<OnlineItem> list) {
      if (SessionStore.getStatusCode().equals("0")) {
       FragmentManager fragmentManager = ((Activity) ctx).getFragmentManager();
       DialogFragment fragment = new LastRechargeDialog();
       fragment.setCancelable(false);
       fragment.show(fragmentManager, "dialog");
      } else {
       BasePage.showErrorDialog(ctx, SessionStore.getStatusMessage(), DrawableResources.error);
      }
     }
    }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE")
            .execute("GetLastRecharge");
   } else {
    showErrorDialog(ctx, getResources().getString(StringIds.checkinternet), DrawableResources.error);
   }
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
   throw new RuntimeException();
  }
 }

 /**
  * Accepts only a non-empty, four-character PIN equal to the session's SMS password; each failure
  * stores its own message in pinError. Example: 123 fails the length check, and a four-character
  * value that differs fails the match.
  */
 public boolean isValidPin(Context paramContext, String paramString) {
  String smsPin = SessionStore.getSmsPassword();
  Resources resources;
  int messageId;
  if (paramString.isEmpty()) {
   resources = paramContext.getResources();
   messageId = StringIds.plsentersmspin;
  } else if (paramString.length() != 4) {
   resources = paramContext.getResources();
   messageId = StringIds.plsdigitsmspin;
  } else {
   if (paramString.equals(smsPin)) {
    return true;
   }
   resources = paramContext.getResources();
   messageId = StringIds.pinentercorrect;
  }
  pinError = resources.getString(messageId);
  return false;
 }

 /**
  * Shows a non-cancelable success alert whose OK button starts the activity registered for the
  * action formed by the package name plus .HomePage and finishes ctx, which must be an Activity.
  * Any progress dialog is closed right before showing, and a missing activity falls back to an
  * error dialog.
  */
 public void showRefreshDialog(final Context ctx) {
  try {
   AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
   alertbox.setMessage(ctx.getResources().getString(StringIds.refresh))
           .setCancelable(false)
           .setTitle(AppConfig.getAppName())
           .setIcon(DrawableResources.success)
           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
             paramAnonymousDialogInterface.dismiss();
             try {
              Intent localIntent = new Intent(ctx.getPackageName() + ".HomePage");
              ctx.startActivity(localIntent);
              ((Activity) ctx).finish();
             } catch (ActivityNotFoundException localActivityNotFoundException) {
              localActivityNotFoundException.printStackTrace();
              BasePage.dismissProgressDialog();
              try {
               BasePage.showErrorDialog(ctx, ctx.getResources().getString(StringIds.error_occured), DrawableResources.error);
              } catch (Exception localException2) {
               localException2.printStackTrace();
              }
             }
            }
           });
   AlertDialog alert = alertbox.create();
   dismissProgressDialog();
   alert.show();
  } catch (Exception e) {
   e.printStackTrace();
   dismissProgressDialog();
   showErrorDialog(ctx, ctx.getResources().getString(StringIds.error_occured), DrawableResources.error);
  }
 }

 /**
  * The mandatory minimum is checked first, so a version below both thresholds gets only the
  * mandatory dialog, whose OK opens the session's app URL with ACTION_VIEW. A version below only
  * the latest one gets a plain update notice; otherwise nothing is shown.
  */
 public void checkAppVersion(final Context ctx, String updMsg) {
  Boolean updFlag = isUpdateAvailable(updMsg);
  Boolean imdUpdFlag = isMandatoryUpdate(updMsg);
  getPackageName();
  if (imdUpdFlag) {
   try {
    new AlertDialog.Builder(ctx).setMessage("Please Update Application. It's Mandatory")
            .setTitle(AppConfig.getAppName())
            .setIcon(DrawableResources.error)
            .setCancelable(false)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface normalAlertsDialog, int i) {
              normalAlertsDialog.dismiss();
              ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SessionStore.getAppUrl())));
             }
            }).create().show();
   } catch (Exception e) {
    e.printStackTrace();
   }
  } else if (updFlag) {
   showErrorDialog(ctx, "Please Update Application", DrawableResources.error);
  }
 }

 /**
  * Asks GetServiceLogo for the logo of serviceId, sending the trimmed session mobile number and
  * SMS password. On STCODE 0 it saves the Base64 LOGO through saveBase64Image as serviceId.jpg
  * when logoName is 0, or logoName.jpg otherwise. Failures are only logged under tag or stored as
  * the session status message; nothing is shown to the user.
  */
 public void downloadServiceLogo(Context context, final String serviceId, final String logoName, final String tag) {
  try {
   final String stringSoap = buildSoapEnvelope("<MRREQ><REQTYPE>GSLOGO</REQTYPE><MOBILENO>" + SessionStore.getMobileNo().trim()
           + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + serviceId + "</SID></MRREQ>",
           "GetServiceLogo");
   String url = AppConfig.getBaseUrl() + "service.asmx";
   Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
    @Override
    public void onResponse(String s) {
     if (s != null && !s.isEmpty()) {
      try {
       JSONObject callback = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
       Log.d("jsonObject  group2", "" + callback);
       JSONObject mrresp = callback.getJSONObject("MRRESP");
       String tag1 = mrresp.getString("STCODE");
       SessionStore.setStatusCode(tag1);
       if (tag1.equals("0")) {
        String logo = mrresp.getJSONObject("STMSG").getString("LOGO");
        if (logoName.equals("0"))
         saveBase64Image(logo, serviceId + ".jpg", ".jpg");
        else
         saveBase64Image(logo, logoName + ".jpg", ".jpg");
       } else {
        SessionStore.setStatusMessage(mrresp.getString("STMSG"));
       }
      } catch (JSONException exException) {
       exException.printStackTrace();
       com.crashlytics.android.Crashlytics.logException(exException);
      } catch (Exception exException2) {
       com.crashlytics.android.Crashlytics.logException(exException2);
       exException2.printStackTrace();
      }
     }
    }
   }, new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
     VolleyLog.d(tag, "Error: " + error.getMessage());
     com.crashlytics.android.Crashlytics.logException(error);
    }
   }) {
    @Override
    public byte[] getBody() {
     return stringSoap.getBytes();
    }

    @Override
    public String getBodyContentType() {
     return "application/soap+xml";
    }
   };
   // Same timeout and retry policy as loadStateList; the queue tag groups these logo requests so
   // they can be found or cancelled together.
   stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUTDelay, 1, 1.0F));
   AppController.getInstance().addToRequestQueueWithTag(stringRequest, "ImgDwnld_Req");
  } catch (Exception e) {
   e.printStackTrace();
   com.crashlytics.android.Crashlytics.logException(e);
  }
 }

 @Override
 protected void onPause() {
  super.onPause();
 }

 @Override
 protected void onResume() {
  super.onResume();
 }

 /**
  * Every subclass layout is nested inside the shared drawer shell: the shell becomes the real
  * content view and the subclass layout is inflated into its activity_content frame. initViews
  * runs last because it looks up views in the installed hierarchy; the header view is inflated
  * separately and added to the drawer list later.
  */
 @Override
 public void setContentView(int paramView) {
  this.drawerLayout = (DrawerLayout) getLayoutInflater().inflate(LayoutIds.basexml, null);
  this.headerView = getLayoutInflater().inflate(LayoutIds.nav_header, null, false);
  FrameLayout localFrameLayout = (FrameLayout) this.drawerLayout.findViewById(ViewIds.activity_content);
  getLayoutInflater().inflate(paramView, localFrameLayout, true);
  super.setContentView(this.drawerLayout);
  initViews();
 }

 /**
  * Uses the dbHelper already opened by initViews and copies the child-user columns, including the
  * stored column name Commision, into MemberEntry; a null cursor is logged and yields an empty
  * list.
  */
 public ArrayList<MemberEntry> loadMembers() {
  ArrayList<MemberEntry> arrayList = new ArrayList<MemberEntry>();
  new MemberEntry();
  Cursor cursor = dbHelper.selectAllRows(AppDatabaseHelper.childUserTableName);
  if (cursor != null) {
   if (cursor.moveToFirst()) {
    do {
     String mname = cursor.getString(cursor.getColumnIndex("MemberName"));
     String mcode = cursor.getString(cursor.getColumnIndex("MemberCode"));
     String mid = cursor.getString(cursor.getColumnIndex("MemberId"));
     String firmname = cursor.getString(cursor.getColumnIndex("FirmName"));
     String mobileno = cursor.getString(cursor.getColumnIndex("MobileNumber"));
     String commission = cursor.getString(cursor.getColumnIndex("Commision"));
     String balance = cursor.getString(cursor.getColumnIndex("Balance"));
     String dmrbal = cursor.getString(cursor.getColumnIndex("DMRBal"));
     MemberEntry memberEntry = new MemberEntry();
     memberEntry.setMemberName(mname);
     memberEntry.setMemberCode(mcode);
     memberEntry.setMemberId(mid);
     memberEntry.setFirmName(firmname);
     memberEntry.setMobileNumber(mobileno);
     memberEntry.setCommission(commission);
     memberEntry.setBalance(balance);
     memberEntry.setDmrBalance(dmrbal);
     arrayList.add(memberEntry);
    } while (cursor.moveToNext());
   }
  } else {
   Log.d("Cursor null", "Cursor null");
  }

  return arrayList;
 }

 /**
  * mounted is the value of Environment.MEDIA_MOUNTED.
  */
 public boolean isExternalStorageMounted() {
  return Environment.getExternalStorageState().equals("mounted");
 }

 /**
  * Called from setContentView once the drawer shell is installed. Order matters: labels load
  * before buildDrawerItems uses them, member type and retailer level reach AppState before the
  * mini-statement check, and drawerItems must exist before the adapter is built. A non-numeric
  * member type or level throws NumberFormatException here.
  */
 protected void initViews() {
  this.homePageLabel = getResources().getString(StringIds.home_page);
  this.trnStatusLabel = getResources().getString(StringIds.trnstatus);
  this.walletLabel = getResources().getString(StringIds.balance);
  this.contactUsLabel = getResources().getString(StringIds.contactus);
  this.logoutLabel = getResources().getString(StringIds.btn_logout);
  this.syncUserLabel = getResources().getString(StringIds.syncuser);
  this.miniStatementLabel = getResources().getString(StringIds.ministatement);
  getResources().getString(StringIds.comingsoon);
  this.notificationLabel = getResources().getString(StringIds.notification_txt);
  this.ctcLabel = getResources().getString(StringIds.ctc_tequest);
  this.chatLabel = SessionStore.getChatLabel();
  this.dbHelper = new AppDatabaseHelper(this);
  this.listViewMenuMaterial = (ListView) findViewById(ViewIds.drawer_list);
  this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
  this.navigationView = (NavigationView) findViewById(ViewIds.navigationView);
  headerUserName = (TextView) headerView.findViewById(ViewIds.header_userName);
  userBalance = (TextView) headerView.findViewById(ViewIds.userBal);
  userDiscount = (TextView) headerView.findViewById(ViewIds.userDisc);
  userOutstanding = (TextView) headerView.findViewById(ViewIds.userOutstanding);
  footerText = (TextView) findViewById(ViewIds.footer);
  // Empty session values leave the levels AppState already holds unchanged.
  if (!SessionStore.getMemberType().isEmpty()) {
   AppState.userLevel = Integer.parseInt(SessionStore.getMemberType());
  }
  if (!SessionStore.getRetailerLevel().isEmpty()) {
   AppState.levelThreshold = Integer.parseInt(SessionStore.getRetailerLevel());
  }
  buildDrawerItems();
  headerUserName.setText(SessionStore.getUserName());
  userBalance.setText(SessionStore.getBalance());
  userDiscount.setText(SessionStore.getBalanceCurrency());
  userOutstanding.setText(SessionStore.getOsValue());
  // The footer shows the footer resource text followed by the app version in brackets.
  footerText.setText(getResources().getString(StringIds.footer) + " (Ver: " + AppConfig.getAppVersion() + ")");

  mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.srl_main);
  // The colours are packed ARGB ints equal to Color.GRAY, GREEN, BLUE, RED and CYAN; size 0 is
  // SwipeRefreshLayout.LARGE and the trigger distance is 10 pixels.
  mSwipeRefreshLayout.setColorSchemeColors(-7829368, -16711936, -16776961, -65536, -16711681);
  mSwipeRefreshLayout.setDistanceToTriggerSync(10);
  mSwipeRefreshLayout.setSize(0);
  // A pull shows the spinner for a fixed 4000 ms, then hides it and only then starts the balance
  // refresh and rebuilds the drawer items, so the spinner does not track the request.
  mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
   @Override
   public void onRefresh() {
    mSwipeRefreshLayout.setRefreshing(true);
    new Handler().postDelayed(new Runnable() {
     @Override
     public void run() {
      mSwipeRefreshLayout.setRefreshing(false);
      refreshBalance();
      buildDrawerItems();
     }
    }, 4000L);
   }
  });
  drawerAdapter = new TitledImageAdapter(this, LayoutIds.drawer_listview_item, drawerItems);
  // The header is added before setAdapter, which older platform versions require, and is not
  // selectable; it shifts row positions by one, and the click listener matches rows by title text,
  // not by position.
  listViewMenuMaterial.addHeaderView(this.headerView, null, false);
  listViewMenuMaterial.setAdapter(this.drawerAdapter);
  // The toolbar becomes the action bar only with back navigation; setupDrawerToggle, called next,
  // needs that action bar for its up arrow.
  if (isBackNavigationEnabled()) {
   setSupportActionBar(this.toolbar);
  } else {
   this.toolbar.setVisibility(View.GONE);
  }
  setupDrawerToggle();
  // Pull-to-refresh is enabled only while the first visible row is at index 0, so scrolling the
  // list back up does not start a refresh.
  listViewMenuMaterial.setOnScrollListener(new AbsListView.OnScrollListener() {
   @Override
   public void onScroll(AbsListView paramAnonymousAbsListView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
    mSwipeRefreshLayout.setEnabled(paramAnonymousInt1 == 0);
   }

   @Override
   public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int paramAnonymousInt) {
   }
  });
  // Tapping the footer opens websiteUrl in a browser.
  footerText.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View paramAnonymousView) {
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(BasePage.websiteUrl));
    startActivity(localIntent);
   }
  });
  listViewMenuMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt,
                           long paramAnonymousLong) {
    // The tapped row's title text selects the action, so these comparisons rely on the same
    // resource strings that buildDrawerItems used for titles.
    String title = ((TextView) ((LinearLayout) paramAnonymousView).findViewById(ViewIds.title)).getText().toString();
    // Balance entry: fetches the balance, refreshes the header through the broadcast helper and
    // shows balance and discount in a dialog.
    if (title.equals(getResources().getString(StringIds.balance))) {
     drawerLayout.closeDrawer(8388611);
     try {
      if (isNetworkAvailable(BasePage.this)) {
       new BalanceRequest(BasePage.this, new NewsListener() {
        @Override
        public void onResult(String paramAnonymous2String) {
         String balMsg = "Your Current Balance is " + SessionStore.getBalance() + "\nYour Discount is " + SessionStore.getBalanceCurrency();
         sendBalanceUpdateBroadcast(BasePage.this);
         AlertDialog.Builder builder = new AlertDialog.Builder(BasePage.this);
         builder.setMessage(balMsg)
                 .setCancelable(false)
                 .setTitle(AppConfig.getAppName())
                 .setIcon(DrawableResources.information)
                 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                   dialog.dismiss();
                  }
                 });
         builder.create().show();
        }
       }, "", 0.0d, 0, "", "", "BALANCE", "DISCOUNT", true).execute("GetBalance");
      }
     } catch (Exception e) {
      e.printStackTrace();
      com.crashlytics.android.Crashlytics.logException(e);
     }
    } else if (title.equals(ctcLabel)) {
     drawerLayout.closeDrawer(8388611);
     try {
      if (isNetworkAvailable(BasePage.this)) {
       new TaskRequest(BasePage.this, new NewsListener() {
        @Override
        public void onResult(String paramAnonymous2String) {
         if (SessionStore.getStatusCode().equals("0")) {
          AlertDialog.Builder localBuilder = new AlertDialog.Builder(BasePage.this);
          localBuilder.setMessage(SessionStore.getStatusMessage()).setCancelable(false).setTitle(AppConfig.getAppName()).setIcon(DrawableResources.confirmation).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface paramAnonymous3DialogInterface, int paramAnonymous3Int) {
            if (isNetworkAvailable(BasePage.this)) {
             new TaskRequest(BasePage.this, new NewsListener() {
              @Override
              public void onResult(String paramAnonymous4String) {
               if (SessionStore.getStatusCode().equals("0")) {
                showErrorDialog(BasePage.this, SessionStore.getStatusMessage(), DrawableResources.success);
                return;
               }
               showErrorDialog(BasePage.this, SessionStore.getStatusMessage(), DrawableResources.error);
              }
             }, "", "").requestTask("ClickToCallRequest");
             return;
            }
            showErrorDialog(BasePage.this, getResources().getString(StringIds.checkinternet), DrawableResources.error);
           }
          }).setNegativeButton("No", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
           }
          });
          localBuilder.create().show();
          return;
         }
         // A failed counter lookup closes any progress dialog before reporting the session status
         // message.
         dismissProgressDialog();
         showErrorDialog(BasePage.this, SessionStore.getStatusMessage(), DrawableResources.error);
        }
       }, "", "").requestTask("GetClickToCallCounter");
       return;
      }
      showErrorDialog(BasePage.this, getResources().getString(StringIds.checkinternet), DrawableResources.error);
     } catch (Exception e) {
      e.printStackTrace();
      com.crashlytics.android.Crashlytics.logException(e);
     }
    } else if (title.equals(getResources().getString(StringIds.syncuser))) {
     drawerLayout.closeDrawer(8388611);
     if (!isFinishing()) {
      showProgressDialog(BasePage.this);
     }
     try {
      if (isNetworkAvailable(BasePage.this)) {
       sessionManage = new SessionManage(BasePage.this);
       new LoginPage(BasePage.this);
       // Member types other than 1 and 2 reload only the service list and then the news; types 1
       // and 2 go through patterns, groups, members and payment modes before the news.
       if (!SessionStore.getMemberType().equals("1") && !SessionStore.getMemberType().equals("2")) {
        // The news callback broadcasts the news text on home_bal_update with isNews true, then
        // token_send with success_dialog true and progressNeed false.
        newsRequest = new NewsFetcher(BasePage.this, new NewsListener() {
         @Override
         public void onResult(String param1String) {
          Intent localIntent = new Intent("home_bal_update");
          localIntent.putExtra("news", param1String);
          localIntent.putExtra("isBal", false);
          localIntent.putExtra("isNews", true);
          LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(localIntent);
          Intent localIntent2 = new Intent("token_send");
          localIntent2.putExtra("success_dialog", true);
          localIntent2.putExtra("progressNeed", false);
          LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(localIntent2);
         }
        });
        new OperatorListRequest(BasePage.this, new PlansLoadedListener() {
         @Override
         public void onPlansLoaded(ArrayList<ServiceInfo> param1ArrayList) {
          newsRequest.fetchNews("GetNewsList");
         }
        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", false).load("GetServiceList");
        return;
       }
       // All four requests are constructed before patternListRequest.load starts the chain, so
       // each callback finds its successor field already set when its reply arrives.
       patternListRequest = new PatternRequest(BasePage.this, new ReportsLoadedListener() {
        @Override
        public void onReportsLoaded(ArrayList<ContactEntry> paramAnonymous2ArrayList) {
         groupListRequest.execute("GetGroupList");
        }
       }, "PATTERNID", "PATTERNNAME");
       groupListRequest = new GroupListRequest(BasePage.this, new ReportsLoadedListener() {
        @Override
        public void onReportsLoaded(ArrayList<ContactEntry> paramAnonymous2ArrayList) {
         memberListRequest.loadMembers("GetMemberList");
        }
       }, "GROUPID", "GROUPNAME");
       memberListRequest = new MemberFetcher(BasePage.this, new CategoriesLoadedListener() {
        @Override
        public void onCategoriesLoaded(ArrayList<MemberEntry> paramAnonymous2ArrayList) {
         paymentModeRequest.load("GetPaymentMode");
        }
       }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
       paymentModeRequest = new PaymentModeRequest(BasePage.this, new PaymentModesLoadedListener() {
        @Override
        public void onPaymentModesLoaded(ArrayList<String> paramAnonymous2ArrayList) {
         newsRequest.fetchNews("GetNewsList");
        }
       }, "ID", "NAME", false);
       newsRequest = new NewsFetcher(BasePage.this, new NewsListener() {
        @Override
        public void onResult(String param2String) {
         Intent localIntent = new Intent("home_bal_update");
         localIntent.putExtra("news", param2String);
         localIntent.putExtra("isBal", false);
         localIntent.putExtra("isNews", true);
         LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(localIntent);
         Intent localIntent2 = new Intent("token_send");
         localIntent2.putExtra("success_dialog", true);
         localIntent2.putExtra("progressNeed", false);
         LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(localIntent2);
        }
       });
       patternListRequest.load("GetPatternList");
       return;
      }
      showErrorDialog(BasePage.this, getResources().getString(StringIds.checkinternet), DrawableResources.error);
     } catch (Exception e) {
      e.printStackTrace();
      com.crashlytics.android.Crashlytics.logException(e);
     }
    } else {
     // Every other title, such as home page, chat, notifications, contact us or logout, is
     // broadcast as drawer_menu with the title in menu_name, and a registered receiver decides
     // what to do.
     Intent intent = new Intent("drawer_menu");
     intent.putExtra("menu_name", title);
     LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(intent);
    }
   }
  });
 }
}
