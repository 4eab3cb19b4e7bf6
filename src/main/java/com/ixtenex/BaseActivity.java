/*
 * Base screen that adds behaviour shared by the app's activities on top of BasePage. It installs a
 * crash handler, listens for local broadcasts that refresh the push token and react to drawer menu
 * choices, and offers helpers for logout, payment and wallet choice, balance checks, news loading
 * and opening files. The token receiver is tied to resume and pause, while the drawer receiver
 * lives from onCreate to onDestroy. Network work goes through Volley or request helper classes
 * whose callbacks read the outcome from SessionStore, where status "0" means success. Static
 * fields hold state shared by every subclass instance, such as the chosen wallet option and the
 * open payment dialog.
 */
package com.ixtenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.listener.DetailCallback;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.OnlineItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.BalanceRequest;
import com.norvalia.request.NewsFetcher;
import com.norvalia.request.OnlineDetailRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtenex.callback.OnResultListener;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends BasePage {

    /**
     * The static fields below belong to the class, not to each screen, so a value set from one
     * subclass instance is seen by all others in the same process.
     */
    public static String currentWalletName;


    public static Boolean sessionFlagA = true, sessionFlagB = true, sessionFlagC = true;

    public static Boolean debugMode = false;

    public static String supportMobileNo = "9999999999";
    public static String appKey = "ixtenex";
    public static String databasePath = "/data/data/com.ixtenex/databases/";

    /**
     * Created anew in tokenReceiver each time a token broadcast arrives.
     */
    SessionManage sessionManager;

    /**
     * Last news text returned to loadNews. It is static so the text outlives the screen that
     * fetched it.
     */
    public static String newsText = "";

    String pendingToken;

    static String websiteUrl2 = "http://www.vendor.example/";
    /**
     * 1-based index of the chosen wallet option, starting at 1. The chooser's 0-based checked item
     * is this value minus one, and Cancel resets it to 1.
     */
    static int selectedPaymentOption = 1;
    /**
     * The payment-option dialog currently on screen, kept so that its item click listener can
     * dismiss it after acting on the choice.
     */
    static AlertDialog optionDialog;


    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // The token receiver is active only while the screen is in the foreground; onResume
        // registers it again.
        BasePage.unregisterLocalReceiver(this,tokenReceiver);
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Registered here as well as in onCreate, so a screen coming back from the background
        // listens again after onPause removed the receiver.
        registerLocalReceiver(this,tokenReceiver,"token_send");
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The crash handler is installed only when the current default is not already a
        // CrashHandler, so creating further screens keeps the handler that is in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof com.ixtenex.crash.CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new com.ixtenex.crash.CrashHandler(this, BaseActivity.class.getSimpleName()));
        }

        registerLocalReceiver(this,tokenReceiver,"token_send");
        // The drawer receiver is registered only here and is unregistered in onDestroy.
        registerLocalReceiver(this,drawerMenuReceiver,"drawer_menu");

    }

    /**
     * Handles the "token_send" local broadcast. It saves the current Firebase instance token, then
     * maps the device using the broadcast's success_dialog and progressNeed extras, which are
     * false when absent.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sessionManager = new SessionManage(context);
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            sessionManager.saveToken(refreshedToken);

            // A failure while mapping is logged to Crashlytics and shown as a generic error dialog
            // on this screen instead of propagating.
            try {
                mapDeviceId(BaseActivity.this,sessionManager,intent.getBooleanExtra("success_dialog",false),intent.getBooleanExtra("progressNeed",false));

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                AppCompatActivity activity = BaseActivity.this;
                showErrorDialog(activity,activity.getResources().getString(R.string.error_occured), R.drawable.error);
            }

        }
    };

    /**
     * The window token comes from the focused view, so the keyboard is hidden only when the
     * activity has one; with nothing focused the call does nothing.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns off the manifest-declared NetworkStateReceiver. The setting lasts across restarts
     * until enableNetworkReceiver turns it back on, and DONT_KILL_APP keeps the process running.
     */
    public static void disableNetworkReceiver(Context context){
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void enableNetworkReceiver(Context context){
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }



    /* (non-Javadoc)
     * @see androidx.appcompat.app.AppCompatActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Removing the drawer receiver here rather than in onPause means drawer selections are
        // still handled while the screen is paused.
        BasePage.unregisterLocalReceiver(this,drawerMenuReceiver);
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the logout request. Whether the server answers or the request fails, it clears the
     * session, turns off the network receiver and returns to the login screen. The context must be
     * an Activity, because it is cast in order to finish it.
     */
    public void logout(final Context context){
        String str = MrRequestBuilder.buildLogoutRequest();
        // The progress dialog opened here is closed in both the response handler and the error
        // handler.
        showProgressDialog(context);
        final String finalStr = str;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.backend.example/mRechargewsa/service.asmx/DoLogout", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Toast.makeText(context,"Logging Out ... ", Toast.LENGTH_SHORT).show();
                Log.d("PayUMoneySDK Sample", response);
                // Session data is dropped before navigating, so the login screen starts with no
                // session held in AppState.
                AppState.sessionData = null;
                disableNetworkReceiver(context);
                // Cancels every still-queued request carrying the "Logout" tag that this request
                // was added under.
                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                dismissProgressDialog();
                Intent intMain = new Intent(context, LoginEnquiryTab.class);
                // NEW_TASK lets the start succeed from any context, and CLEAR_TOP removes
                // activities stacked above an existing login screen.
                intMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intMain);
                ((Activity) context).finish();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PayUMoneySDK Sample",
                        "Error: " + error.getMessage());
                AppState.sessionData = null;
                disableNetworkReceiver(context);
                AppController.getInstance().getRequestQueue().cancelAll("Logout");
                dismissProgressDialog();
                Intent intMain = new Intent(context, LoginEnquiryTab.class);
                intMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intMain);
                ((Activity) context).finish();
            }
        }) {

            /* (non-Javadoc)
         * @see com.android.volley.toolbox.StringRequest#i()
         */
            @Override
            protected Map<String, String> getParams() {
                // The built logout string travels as the single form field sRequest in the POST
                // body.
                final Map<String, String> params = new HashMap<>();
                params.put("sRequest", finalStr);
                return params;
            }

        };

        // Times out after AppState.requestTimeout milliseconds and allows one retry before the
        // error handler runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Logout");
    }

    /**
     * Handles the "drawer_menu" broadcast by comparing its menu_name extra against each menu label
     * in turn. A match closes the drawer and opens the chosen screen, finishing this one. Logout
     * and mini statement instead start a request.
     */
    BroadcastReceiver drawerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String menuItem =  intent.getStringExtra("menu_name");
            if(menuItem.equals(getResources().getString(R.string.home_page))){
                drawerLayout.closeDrawer(Gravity.START);
                Intent intHome = new Intent(context, HomePage.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(intHome);
                finish();
            }

            if(menuItem.equals(getResources().getString(R.string.trnstatus))){
                drawerLayout.closeDrawer(Gravity.START);
                Intent intRptTab = new Intent(context, TransactionStatus.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(intRptTab);
                finish();
            }

            if(menuItem.equals(getResources().getString(R.string.contactus))){
                drawerLayout.closeDrawer(Gravity.START);
                Intent intContact = new Intent(context, ContactUs.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(intContact);
                finish();
            }
            // The chat entry's label comes from SessionStore rather than from a string resource,
            // so it matches whatever label the session holds.
            if(menuItem.equals(SessionStore.getChatLabel())){
                drawerLayout.closeDrawer(Gravity.START);
                Intent intChatMain = new Intent(context, Chat_main_Activity.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(intChatMain);
                finish();
            }

            // Unlike the other entries, the notification list opens without the slide transition.
            if(menuItem.equals(getResources().getString(R.string.notification_txt))){
                drawerLayout.closeDrawer(Gravity.START);
                Intent intMo = new Intent(context, NotificationList.class);
                startActivity(intMo);
                finish();
            }
            if(menuItem.equals(getResources().getString(R.string.btn_logout))){
                drawerLayout.closeDrawer(Gravity.START);
                logout(BaseActivity.this);
            }
            // Mini statement first loads the last recharges with the listed field names. Only a
            // "0" status opens LastRecharge, with returnPage set to "home"; any other status shows
            // the status message.
            if(menuItem.equals(getResources().getString(R.string.ministatement))){
                drawerLayout.closeDrawer(Gravity.START);
                try{
                    // When offline, no request is made and a check-internet error is shown
                    // instead.
                    if(BasePage.isNetworkAvailable(BaseActivity.this)){

                        OnlineDetailRequest localUserDetail = new OnlineDetailRequest(
                                BaseActivity.this, new DetailCallback() {
                            @Override
                            public void onDetailsLoaded(ArrayList<OnlineItem> onlineItems) {
                                if (SessionStore.getStatusCode().equals("0")) {
                                    Intent intLastRecharge = new Intent(context, LastRecharge.class);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    intLastRecharge.putExtra("returnPage", "home");
                                    startActivity(intLastRecharge);
                                    finish();
                                } else {
                                    showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            }
                        }, "TRNNO"
                                , "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID","SERTYPE");
                        localUserDetail.execute("GetLastRecharge");
                    }else
                    {
                        showErrorDialog(context,getResources().getString(R.string.checkinternet), R.drawable.error);
                    }

                }catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        }
    };

    /**
     * Shows a check-internet toast when there is no network; with a connection it does nothing
     * further.
     */
    public void warnIfOffline(final Context context, final String accountno,
                              final double amount, final String companyName,
                              final String message, final String mobno) {
        try{
            if (!BasePage.isNetworkAvailable(context)) {
                Toast.makeText(context,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * When online, this executes BalanceRequest with message and hands the result to
     * BalanceCallback, which shows success or failure through the builder created here. When
     * offline only a toast appears, and exceptions are logged rather than thrown.
     */
    public void verifyWalletBalance(final Context context, final String accountno,
                                    final double amount, final String companyName,
                                    final String message, final String mobno) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        try {
            if (BasePage.isNetworkAvailable(context)) {

                com.norvalia.request.BalanceRequest currentBalance = new BalanceRequest(context,
                        new BalanceCallback(this, builder, context),accountno,amount,0,companyName, mobno,"BALANCE","DISCOUNT",true);
                currentBalance.execute(message);
            }
            else
            {
                Toast.makeText(context,getResources().getString(R.string.checkinternet),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Shows a wallet chooser that cannot be cancelled by tapping outside. OK passes the stored
     * 1-based choice to the context's OnResultListener.onFailure, so the context must implement
     * that interface. Cancel resets the choice to 1.
     */
    public void showWalletSelection(final Context context, CharSequence[] options){
        AlertDialog.Builder alert= new AlertDialog.Builder(context);
        alert.setTitle("Wallet Selection");
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((OnResultListener) context).onFailure(selectedPaymentOption);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                selectedPaymentOption = 1;
                dialog.dismiss();
            }
        });


        // Preselects the last choice. For example, picking the second wallet gives id 1, which is
        // stored as 2, so item 1 is checked the next time.
        alert.setSingleChoiceItems(options, selectedPaymentOption - 1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                selectedPaymentOption = id + 1;
            }
        });

        AlertDialog alert1 = alert.create();
        alert1.show();

    }

    /**
     * Offers wallet or online payment with nothing preselected. Item 0 runs verifyWalletBalance,
     * item 1 runs warnIfOffline with "PGPaymentProcess", and either way the dialog is then
     * dismissed.
     */
    public void showPaymentOptions(final Context context,final String accountno,
                                   final double amount, final String companyName,
                                   final String message, final String mobno){
        // The wallet entry shows the balance held in SessionStore when the dialog is built; it
        // does not change while the dialog is open.
        final CharSequence[] options = {   "Wallet Rs "+ SessionStore.getBalance(),"Online Payment"  };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Payment Option");
        builder. setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        verifyWalletBalance(context,accountno,amount,companyName,message, mobno);
                        break;
                    case 1:
                        warnIfOffline(context,accountno,amount,companyName,"PGPaymentProcess", mobno);
                        break;
                }

                optionDialog.dismiss();
            }
        });
        // Stored in the static field before show(), so the item listener's dismiss call reaches
        // this dialog.
        optionDialog = builder.create();
        optionDialog.show();
    }

    /**
     * Fetches news only when online. The result is kept in newsText and written straight to
     * HomePage's ticker, so that ticker must exist when the result arrives.
     */
    public void loadNews(final Context context) {
        try{
            if(BasePage.isNetworkAvailable(context)){
                NewsFetcher localNews = new NewsFetcher(BaseActivity.this, new NewsListener() {

                    @Override
                    public void onResult(String result) {
                        newsText = result;
                        HomePage.newsTicker.setText(newsText);

                    }
                });
                localNews.fetchNews("GetNewsList");
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Opens a file in another app through a FileProvider content Uri under the authority
     * packageName + ".provider", with a MIME type chosen from the path.
     */
    public void openFile(File f, Context context)
    {
        try{
            // The viewer gets a content Uri with read access; a file Uri may not leave the app
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mimeType;
            // The type is chosen by substring match on the whole path, with images checked first.
            // For example, "bill.pdf" gives application/pdf, while a path with none of the listed
            // extensions sets only the Uri, with no type.
            if(f.toString().contains(".jpeg") || f.toString().contains(".jpg") || f.toString().contains(".png")){
                mimeType = "image/*";
                intent.setDataAndType(uri,mimeType);
            }else if(f.toString().contains(".pdf")){
                mimeType = "application/pdf";
                intent.setDataAndType(uri,mimeType);
            }else{
                intent.setData(uri);
            }

            ((Activity) context).startActivityForResult(intent, 1);
        } catch(ActivityNotFoundException e) {
            // No installed app can handle the intent, so the user sees an error and the exception
            // is logged.
            e.printStackTrace();
            showErrorDialog(context,"File supported application is not installed in your device", R.drawable.error);
            Crashlytics.logException(e);
        }catch (NullPointerException e){
            // A NullPointerException while building or starting the intent ends here with a
            // generic error dialog.
            e.printStackTrace();
            showErrorDialog(context,context.getResources().getString(R.string.error_occured), R.drawable.error);
            Crashlytics.logException(e);
        }

    }

}
