/*
 * Shows the reports menu as an icon-and-title list and opens the matching report screen when an
 * entry is tapped. Which entries appear depends on the logged-in member's level compared with the
 * retailer level. Tapped rows are matched by their displayed title against string resources, so
 * the handler does not depend on row position. Member outstanding and the mini statement first
 * fetch data over the network and open their screens only when SessionStore then holds status code
 * "0"; otherwise its status message is shown in an error dialog. The discount matrix is opened for
 * a result with request code 20, which onActivityResult checks, while most other entries finish
 * this screen after starting the next one.
 */
package com.ixtenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.crashlytics.android.Crashlytics;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.listener.DetailCallback;
import com.norvalia.listener.OrdersLoadedListener;
import com.norvalia.model.BalanceEntry;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.OnlineItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.BalanceFetcher;
import com.norvalia.request.OnlineDetailRequest;
import com.ecommerce.modulelib.EcommerceNavigator;
import com.ixtenex.adapter.IconTextAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;
import com.ixtenex.model.CodedMessage;

import java.util.ArrayList;

/**
 * Implements OnResultListener so that a wallet type received through onFailure loads the member
 * outstanding report for that wallet.
 */
public class ReportList extends BaseActivity implements OnResultListener{

    ListView reportListView;
    /**
     * Built once in onCreate by the level check; each entry pairs a drawable with the title that
     * the click handler later matches.
     */
    CodedMessage[] reportItems;
    /**
     * Shared by every navigation branch and both fetch callbacks; it only ever holds the most
     * recently built intent.
     */
    Intent nextIntent;
    /**
     * Starts empty in onCreate and is replaced by the result of loadMembers each time the member
     * list entry is tapped.
     */
    ArrayList<MemberEntry> memberList;


    /**
     * Requests the member outstanding data for the given wallet type and opens MemberOutstanding
     * only if SessionStore holds status code "0" afterwards. Without a network connection it shows
     * the checkinternet message and sends nothing. The activity is passed in so the callback and
     * the error dialogs use it as their context.
     */
    private void loadMemberOutstanding(final ReportList context,int wallettype) {
        //
        // Fetch the member outstanding report in the background
        //
        if (BasePage.isNetworkAvailable(context)) {

            // The empty string, the wallet type and the key names are handed to BalanceFetcher as
            // they stand; the listener only checks the status code and never reads the orders list
            // it receives.
            BalanceFetcher orderFetcher = new BalanceFetcher(context,
                    new OrdersLoadedListener() {
                        @Override
                        public void onOrdersLoaded(ArrayList<BalanceEntry> orders) {
                            // Any code other than "0" shows SessionStore's status message and
                            // leaves this screen open.
                            if(SessionStore.getStatusCode().equals("0"))
                            {
                                nextIntent = new Intent(context, MemberOutstanding.class);
                                ReportList.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                startActivity(nextIntent);
                                // Finishing keeps this list off the back stack once the report
                                // screen has been started.
                                finish();
                            }
                            else
                            {
                                BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                            }
                        }
                    }, "", wallettype, "MEMBERID", "MEMBERCODE",
                    "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");
            // Starts the request named GetMemberOutstanding; its outcome arrives only through the
            // listener above, not as a return value.
            orderFetcher.fetchBalance("GetMemberOutstanding");
        } else {
            BasePage.showErrorDialog(context, this.getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onDone() {

    }

    /**
     * Reuses the received wallet type to load the member outstanding report; any exception is
     * printed and logged to Crashlytics instead of propagating.
     */
    @Override
    public void onFailure(int wallettype) {
        try {
            loadMemberOutstanding(this, wallettype);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Discount matrix returned without a result
        if (requestCode == 20) {
            // A result code of 0 is Activity.RESULT_CANCELED, which an activity returns by default
            // when it finishes without setting a result; only then is SessionStore's last status
            // message shown. Other result codes and request codes do nothing.
            if (resultCode == 0) {
                BasePage.showErrorDialog(ReportList.this, SessionStore.getStatusMessage(),
                        R.drawable.error);
            }
        }
    }

    /**
     * The inherited drawerLayout may be null, in which case back always leaves. Otherwise an open
     * drawer is closed first and only the next press leaves. Leaving finishes this screen and
     * starts HomePage with FLAG_ACTIVITY_CLEAR_TOP, so an existing HomePage in the task is brought
     * forward and the activities above it are removed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent=new Intent(ReportList.this,HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reportlist);

        // Installs CrashHandler as the process-wide default only when the current default is not
        // already one, so reopening this screen keeps the existing handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag and passed through Html.fromHtml so that it
        // renders in white.
        actionBar.setTitle((Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_reports) + "</font>")));
        reportListView = (ListView) findViewById(R.id.list_report);
        memberList = new ArrayList<>();
        //Get the item titles from resources
        String myledger = getResources().getString(R.string.lbl_myledger);
        String lbl_memberledger = getResources().getString(R.string.lbl_memberledger);
        String topuprcv = getResources().getString(R.string.topuprcv);
        String topuplist = getResources().getString(R.string.topuplist);
        String memberlist = getResources().getString(R.string.lbl_memberlst);
        String transactionreport = getResources().getString(R.string.trnreport);
        String ministatment = getResources().getString(R.string.ministatement);
        String memberoutstanding = getResources().getString(R.string.moutstanding);
        String discountMatrix = getResources().getString(R.string.discount_matrix);
        String offlineserviceList = getResources().getString(R.string.offlineservices);
        String prodOrdStatus = getResources().getString(R.string.prod_ord_status);
        String memberDiscLedgerReport = getResources().getString(R.string.lbl_memberdiscledger);

        try {
            // Both values must be non-empty before either is parsed; if either is empty, AppState
            // keeps the levels it already held. A non-numeric value throws NumberFormatException,
            // which is only logged. If the member type parses but the retailer level does not,
            // memberLevel is updated while retailerLevel keeps its old value.
            if (!SessionStore.getMemberType().equalsIgnoreCase("") && !SessionStore.getRetailerLevel().equalsIgnoreCase("")) {

                AppState.memberLevel = Integer.parseInt(SessionStore.getMemberType());
                AppState.retailerLevel = Integer.parseInt(SessionStore.getRetailerLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        //Set image according to logged in user
        if(AppState.memberLevel >= AppState.retailerLevel){
            // With retailerLevel 5, a memberLevel of 5 or more gets this list of eight entries, 4
            // gets the next branch and 3 or less gets the last one. The same comparison picks the
            // options menu in onCreateOptionsMenu.
            reportItems=new CodedMessage[]{
                    new CodedMessage(R.drawable.trnreport, transactionreport),
                    new CodedMessage(R.drawable.ministatement, ministatment),new CodedMessage(R.drawable.mlist, topuprcv),
                    new CodedMessage(R.drawable.myledger, myledger),
                    new CodedMessage(R.drawable.offlineservices, offlineserviceList),
                    new CodedMessage(R.drawable.ecommerce_report, prodOrdStatus),
                    new CodedMessage(R.drawable.discount, discountMatrix),
                    new CodedMessage(R.drawable.myledger, memberDiscLedgerReport)};
        }
        else if(AppState.memberLevel==(AppState.retailerLevel-1) )
        {
            // Both lower-level branches build the same eight entries. They show member ledger,
            // member list, member outstanding and top-up list where the first list has transaction
            // report, mini statement, offline services and product order status.
            reportItems= new CodedMessage[]{new CodedMessage(R.drawable.myledger, myledger),
                    new CodedMessage(R.drawable.topuprecive, topuprcv),
                    new CodedMessage(R.drawable.myledger, lbl_memberledger), new CodedMessage(R.drawable.mlist, memberlist),
                    new CodedMessage(R.drawable.moutstanding, memberoutstanding),new CodedMessage(R.drawable.topuprecive, topuplist),
                    new CodedMessage(R.drawable.discount, discountMatrix),
                    new CodedMessage(R.drawable.myledger, memberDiscLedgerReport)};
        }
        else
        {
            reportItems= new CodedMessage[]{new CodedMessage(R.drawable.myledger, myledger),
                    new CodedMessage(R.drawable.topuprecive, topuprcv),
                    new CodedMessage(R.drawable.myledger, lbl_memberledger), new CodedMessage(R.drawable.mlist, memberlist),
                    new CodedMessage(R.drawable.moutstanding, memberoutstanding),new CodedMessage(R.drawable.topuprecive, topuplist),
                    new CodedMessage(R.drawable.discount, discountMatrix),
                    new CodedMessage(R.drawable.myledger, memberDiscLedgerReport)};
        }

        // The click handler reads each row's title from its txtTitle view, so the row layout given
        // here must contain that view.
        final IconTextAdapter adapter = new IconTextAdapter(this,R.layout.listview_item_row, reportItems);
        reportListView.setAdapter(adapter);


                // Registering callback for Menu item click event
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Find the menu title of selected item
                LinearLayout ll = (LinearLayout) view;
                // The tapped row is cast to LinearLayout, so the row layout's root must be one.
                // Titles are compared with freshly loaded string resources, and a title that
                // matches none of the checks below does nothing.
                TextView txtTitle = (TextView) ll.findViewById(R.id.txtTitle);
                String menuTitle = txtTitle.getText().toString();

                // Check on the user selection and load the appropriate layout

                if (menuTitle.equals(getResources().getString(R.string.lbl_myledger))) {
                    Log.d("in ledger ", "" + menuTitle);
                    nextIntent = new Intent(ReportList.this,
                            MyLedger.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    // Each plain navigation branch starts its screen and then finishes this one,
                    // so this list is not kept on the back stack.
                    finish();
                }
                if (menuTitle
                        .equals(getResources().getString(R.string.lbl_memberledger))) {
                    nextIntent = new Intent(ReportList.this,
                            MemberLedger.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    finish();
                }
                if (menuTitle
                        .equals(getResources().getString(R.string.lbl_memberdiscledger))) {
                    nextIntent = new Intent(ReportList.this,
                            MemberDiscLedgerReportInput.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    finish();
                }
                if (menuTitle
                        .equals(getResources().getString(R.string.ministatement))) {
                    try {
                        if (BasePage
                                .isNetworkAvailable(ReportList.this)) {

                            // The callback decides between opening LastRecharge and showing the
                            // status message; the request itself only starts when execute is
                            // called with GetLastRecharge.
                            OnlineDetailRequest onlineReq = new OnlineDetailRequest(
                                    ReportList.this,
                                    new DetailCallback() {
                                        @Override
                                        public void onDetailsLoaded(
                                                ArrayList<OnlineItem> OnlineList) {
                                            if (SessionStore.getStatusCode().equals("0"))
                                            {
                                                nextIntent = new Intent(ReportList.this,
                                                        LastRecharge.class);

                                                ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                                                        R.anim.push_out_left);
                                                nextIntent.putExtra("returnPage",
                                                        "report");
                                                startActivity(nextIntent);
                                                finish();
                                            } else {
                                                BasePage.showErrorDialog(
                                                        ReportList.this,
                                                        SessionStore.getStatusMessage(),
                                                        R.drawable.error);

                                            }
                                        }
                                    }, "TRNNO", "SERNAME", "CUSTNO",
                                    "AMT", "STATUS", "TRNDATE",
                                    "OPRID", "STATUSMSG", "SERID",
                                    "SERTYPE");

                            onlineReq.execute("GetLastRecharge");
                        } else {
                            BasePage.showErrorDialog(
                                    ReportList.this,
                                    getResources().getString(
                                            R.string.checkinternet),
                                    R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        // Besides logging, this catch sets a new CrashHandler for this activity as
                        // the default uncaught-exception handler, replacing whichever handler was
                        // set before.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                                ReportList.this));
                    }
                }
                if (menuTitle.equals(getResources().getString(R.string.trnreport))) {
                    nextIntent = new Intent(ReportList.this,
                            TransactionReportInput.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    finish();

                }
                if (menuTitle.equals(getResources().getString(R.string.lbl_memberlst))) {
                    // A null or empty result shows the membernotfound message and keeps this
                    // screen open.
                    memberList = loadMembers();
                    if (memberList != null && memberList.size() > 0) {

                        nextIntent = new Intent(ReportList.this,
                                MemberList.class);
                        ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        startActivity(nextIntent);
                        finish();
                    } else {
                        BasePage.showErrorDialog(ReportList.this, getResources()
                                .getString(R.string.membernotfound),
                                R.drawable.error);

                    }
                }
                if (menuTitle
                        .equals(getResources().getString(R.string.discount_matrix))) {
                    nextIntent = new Intent(ReportList.this,
                            DiscountMatrix.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    // Started for a result with request code 20 and not finished, so this screen
                    // stays alive to receive the result in onActivityResult.
                    startActivityForResult(nextIntent, 20);
                }


                if (menuTitle.equals(getResources().getString(R.string.topuprcv))) {
                    nextIntent = new Intent(ReportList.this,
                            TopupReceiveList.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    finish();
                }

                if (menuTitle.equals(getResources().getString(R.string.topuplist))) {
                    nextIntent = new Intent(ReportList.this, TopupList.class);
                    ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    startActivity(nextIntent);
                    finish();
                }
                if (menuTitle.equals(getResources().getString(R.string.moutstanding))) {
                    try {
                        // A wallet type of 2 offers a choice between the two wallets named below;
                        // any other value loads the report for wallet type 1 at once. Exceptions
                        // here are logged, not thrown.
                        if (SessionStore.getWalletType() == 2) {

                            CharSequence colors[] = new CharSequence[]{"Regular Wallet", "DMR Wallet"};

                            showWalletSelection(ReportList.this, colors);
                        } else {
                            loadMemberOutstanding(ReportList.this,1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                if (menuTitle.equals(getResources().getString(R.string.offlineservices))) {
                    // If startActivity throws ActivityNotFoundException, finish is never reached,
                    // so this screen stays open and shows the generic error_occured dialog.
                    try {
                        nextIntent = new Intent(ReportList.this,OSerRptInput.class);
                        ReportList.this.overridePendingTransition(R.anim.pull_in_right,
                                R.anim.push_out_left);
                        startActivity(nextIntent);
                        finish();
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                        BasePage.showErrorDialog(ReportList.this,
                                getResources().getString(R.string.error_occured),
                                R.drawable.error);
                    }

                }

                if (menuTitle.equals(getResources().getString(R.string.prod_ord_status))) {
                    // Order status is handed to the e-commerce module with this activity as
                    // context; unlike the other entries, this screen is not finished.
                    EcommerceNavigator.openOrderStatus(ReportList.this);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppState.memberLevel >= AppState.retailerLevel) {
            // Uses the same level test as the list in onCreate: members at or above the retailer
            // level get menu_rt, and all others get menu_signout.
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    /**
     * Returns true for every item, including ones neither case handles, and never calls the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_signout:
                logout(this);
                break;

            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
        }
        return true;
    }

    /**
     * Dismisses the shared BasePage progress dialog whenever this screen pauses, including when a
     * navigation branch above starts the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
