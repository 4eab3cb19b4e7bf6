/*
 * An activity where the user picks a date range and, optionally, a firm, then loads a voucher
 * report and moves on to VoucherReports. The dates are kept as static day, month and year ints
 * (months 1-based) that two DatePickerDialogs update, and the text shown in the two views is what
 * is sent as fromDate and toDate. Search checks the range with validateDates. Wallet type 2 then
 * gets a wallet choice through showWalletSelection, and other users go straight to
 * loadVoucherReport with payment option 1. onFailure reruns the load with the current
 * selectedPaymentOption, and Back returns to the screen named by the activity_name extra.
 */
package com.ixtenex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.model.SlabItem;
import com.norvalia.listener.SlabsLoadedListener;
import com.norvalia.request.VoucherRequest;
import com.ixtenex.adapter.FirmSearchAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherReportsInput extends BaseActivity implements OnResultListener {
    /**
     * The date parts are static, so they keep their values across instances of this activity until
     * onCreate resets them to today.
     */
    static TextView toDateView;
    private static int toYear;
    private static int toMonth;
    private static int toDay;
    static TextView fromDateView;
    private static int fromYear;
    private static int fromMonth;
    private static int fromDay;
    String activityName =null;
    Button searchButton;
    AutoCompleteTextView firmInput;
    ArrayList<MemberEntry> firmList = null;
    String fromDate, toDate, initialDate;
    Calendar calendar;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    String memberId;
    String memberName;
    /**
     * Stays empty when no firm is picked, and the report is then requested with an empty member
     * code.
     */
    String memberCode="";
    FirmSearchAdapter firmAdapter;

    @Override
    public void onDone() {
    }
    /**
     * On status "0" the report screen is opened with the same activity_name extra and this
     * activity finishes; otherwise the server message is shown. In both cases
     * selectedPaymentOption is reset to 1 afterwards. paymode is passed to VoucherRequest
     * unchanged.
     */
    private void loadVoucherReport(final VoucherReportsInput context,int paymode){
        if (BasePage.isNetworkAvailable(context)) {
            VoucherRequest request = new VoucherRequest(context, fromDate, toDate, new SlabsLoadedListener() {
                @Override
                public void onSlabsLoaded(ArrayList<SlabItem> slabData) {
                    if(SessionStore.getStatusCode().equals("0")){
                        Intent intent = new Intent(context, VoucherReports.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        intent.putExtra("activity_name", activityName);
                        startActivity(intent);
                        finish();
                    }else{
                        BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                    selectedPaymentOption = 1;
                }
            }, memberCode,paymode, "VOUCHERNO", "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "REFNO", "AMOUNT", "REMARKS");
            request.execute("GetVoucherReport");
        } else {

            BasePage.showErrorDialog(context, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }
    @Override
    public void onFailure(int responseCode) {
        try {
            // A failure callback retries the same report load using whatever payment option is
            // currently selected.
            loadVoucherReport(this,selectedPaymentOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first. Otherwise the screen named by activity_name
        // is reopened with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above it if it is
        // already in the task. Any other non-null name makes Back do nothing.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if(activityName.equals("Homepage")){
            finish();
            Intent intent=new Intent(VoucherReportsInput.this,HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if(activityName.equals("VoucherEntry")){
            finish();
            Intent intent=new Intent(VoucherReportsInput.this,VoucherEntry.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);

        // Setup global exception handler
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // The instanceof check stops a new CrashHandler from replacing one that is already
            // installed as the default.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        ab.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_vouchersummary) + "</font>"));

        // Each new screen starts with payment option 1, the value that single-wallet users always
        // use.
        selectedPaymentOption = 1;

        firmList = new ArrayList<MemberEntry>();

        Intent intent = getIntent();
        activityName = intent.getStringExtra("activity_name");

        fromDateView = (TextView) findViewById(R.id.setLedgerFromdate);
        toDateView = (TextView) findViewById(R.id.setLedgerTodate);
        searchButton=(Button)findViewById(R.id.btn);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added when storing and subtracted again when a
        // picker opens. For example, MONTH 2 is stored and shown as 3.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // Both dates start as today, written as day/month/year without zero padding. Picker
        // selections use the same form plus a trailing space, and that text is sent unchanged.
        initialDate = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(initialDate);
        toDateView.setText(initialDate);

        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

        // Firm
        firmList = getMemberSummaries(this, "");
        if (firmList != null) {
            firmAdapter = new FirmSearchAdapter(this, R.layout.autocompletetextview_layout, firmList);
            firmInput.setThreshold(3);
            firmInput.setAdapter(firmAdapter);

        }

         firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                 if ( firmAdapter.getCount() > 0) {
                     hideKeyboard(VoucherReportsInput.this);
                     // The chosen entry supplies memberCode for the report; memberId also receives
                     // the code and memberName the name.
                     final MemberEntry item =  firmAdapter.getItem(position);
                     memberId = item.getMemberCode();
                     memberName = item.getMemberName();
                     memberCode = item.getMemberCode();
                 }
             }
         });

        fromDateView.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                fromDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        fromDay = selectedDay;
                        fromMonth = (selectedMonth + 1);
                        fromYear = selectedYear;
                        fromDateView.setText(fromDay + "/" + fromMonth + "/" + fromYear + " ");
                    }
                }, fromYear, fromMonth - 1, fromDay);

                fromDatePicker.show();

            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                toDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        toDay = selectedDay;
                        toMonth = (selectedMonth + 1);
                        toYear = selectedYear;
                        toDateView.setText(toDay + "/" + toMonth + "/" + toYear + " ");
                    }
                }, toYear, toMonth - 1, toDay);

                toDatePicker.show();

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onCreate prefills both views, so this check only triggers if their text has
                // somehow been cleared.
                if (fromDateView.getText().toString().length() == 0 || toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(VoucherReportsInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }

                fromDate = fromDateView.getText().toString();
                toDate = toDateView.getText().toString();

                // Validation uses the stored int parts, not the text that was just read from the
                // views.
                if (validateDates(VoucherReportsInput.this, fromMonth, fromYear , fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    try {
                        int user_type = SessionStore.getWalletType();
                        // Wallet type 2 users choose between two wallets in a dialog, and this
                        // branch doesn't start the report load itself.
                        if (user_type == 2) {
                            CharSequence[] items = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(VoucherReportsInput.this, items);
                        } else {
                            selectedPaymentOption = 1;
                            loadVoucherReport(VoucherReportsInput.this,selectedPaymentOption);
                        }
                    } catch (Exception ex) {
                        // Any exception in this block is dropped, and a fresh CrashHandler is
                        // installed as the default handler.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherReportsInput.this));
                    }

                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        // Members at or above levelThreshold get the menu_rt menu; all others get only the sign-out
        // menu.
        if (AppState.userLevel >= AppState.levelThreshold)
            inflater.inflate(R.menu.menu_rt, menu);
        else
            inflater.inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than sign-out and recharge status do nothing, but they are still reported as
        // handled because the method returns true.
        switch (menuItem.getItemId()) {
            case R.id.action_signout:
                logout(VoucherReportsInput.this);
                break;
            case R.id.action_recharge_status:
                showLastRecharge(VoucherReportsInput.this);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any shared progress dialog that is still open when the activity leaves the
        // foreground, for example while a report request is running.
        BasePage.dismissProgressDialog();
    }

}
