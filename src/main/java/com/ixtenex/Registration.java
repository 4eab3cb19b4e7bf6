/*
 * Registration screen that collects a new member's firm, names, mobile number, optional email and
 * ID fields, plus a pattern, group, state and sometimes a scheme, then sends a
 * "MemberRegistration" request. onCreate reads the pattern, group and state lists from local
 * database tables. If the pattern or group list is empty, it fetches them over the network in a
 * chain: the pattern request, then the group request, then a reread of both tables and binding of
 * the spinners. The scheme list is requested only when the user's level is one below the required
 * level, and the schemeAvailable flag it sets decides whether the register click requires and
 * sends a scheme. A progress dialog opened in onCreate is closed at whichever step ends that
 * chain, and again in onPause.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.ContactEntry;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.ReportEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.CategoriesLoadedListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.listener.ReportsLoadedListener;
import com.norvalia.request.GroupListRequest;
import com.norvalia.request.MemberFetcher;
import com.norvalia.request.PatternRequest;
import com.norvalia.request.SchemeRequest;
import com.norvalia.request.TaskRequest;
import com.ixtenex.adapter.ReportTextAdapter;
import com.ixtenex.adapter.SimpleSpinnerAdapter;
import com.ixtenex.adapter.TextItemAdapter;
import com.ixtenex.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Relies on members inherited from BaseActivity: loadPatternEntries, loadGroupEntries,
 * getStateList, drawerLayout, showLastRecharge and logout.
 */
public class Registration extends BaseActivity {
    /**
     * These spinners hold the views of this instance of the screen.
     */
    Spinner discountSpinner, schemeSpinner, groupSpinner, stateSpinner;
    /**
     * Only schemeId starts with a value. The others stay null until the register click fills them.
     * When no scheme is shown, schemeId keeps its empty string, and that empty value is what the
     * request sends.
     */
    String email, firstName, lastName, firmName, mobileNo, patternId, groupId, schemeId = "";
    SimpleSpinnerAdapter patternAdapter, groupAdapter;
    /**
     * Each list is read by spinner position in the click handler, so an adapter must keep its
     * list's order for get(position) to return the selected row.
     */
    ArrayList<ContactEntry> patternList, groupList, schemeList;
    ArrayList<ReportEntry> stateList;
    ReportTextAdapter stateAdapter;
    PatternRequest patternLoader;
    GroupListRequest groupLoader;
    SchemeRequest schemeLoader;
    ContactEntry selectedScheme;
    TextItemAdapter schemeAdapter;
    TextView schemeLabel;
    /**
     * Stays false unless the scheme request reports status "0". It is set only in loadSchemeList,
     * which runs at most once per onCreate.
     */
    boolean schemeAvailable = false;
    private EditText firstNameField, lastNameField, mobileField, emailField, firmField, pancardField, aadharField, pincodeField;

    /**
     * Requests "GetMembershipSchemeList" and then shows or hides the scheme spinner and its label.
     * Both outcomes close the progress dialog. It is called only when AppState.userLevel is
     * exactly requiredLevel - 1, for example levels 2 and 3.
     */
    void loadSchemeList() {
        if (BasePage.isNetworkAvailable(this)) {
            try {
                schemeLoader = new SchemeRequest(this, new ReportsLoadedListener() {
                    @Override
                    public void onReportsLoaded(ArrayList<ContactEntry> reportslist) {
                        // The outcome is read from SessionStore after the request, not from the
                        // callback's list. Any code other than "0" hides the scheme row.
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            schemeList = reportslist;
                            schemeAdapter = new TextItemAdapter(Registration.this, R.layout.listview_raw, schemeList);
                            schemeSpinner.setAdapter(schemeAdapter);
                            schemeSpinner.setVisibility(View.VISIBLE);
                            schemeLabel.setVisibility(View.VISIBLE);
                            // schemeAvailable decides whether the register click checks and sends
                            // a scheme.
                            schemeAvailable = true;
                        } else {
                            schemeSpinner.setVisibility(View.GONE);
                            schemeLabel.setVisibility(View.GONE);
                            schemeAvailable = false;
                        }
                        BasePage.dismissProgressDialog();
                    }
                }, "SCMID", "SCMNAME");
                schemeLoader.start("GetMembershipSchemeList");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            // Without a network the error dialog closes the progress dialog opened in onCreate.
            BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }


    /**
     * Rebuilds the adapter from the current groupList on each call. A null list leaves the spinner
     * unchanged. An empty list gives a spinner whose selected position is -1, which the register
     * click rejects.
     */
    public void bindGroupSpinner() {
        try {

            if (groupList != null) {
                groupAdapter = new SimpleSpinnerAdapter(this, R.layout.listview_raw, groupList, false);
                groupAdapter.notifyDataSetChanged();
                groupSpinner.setAdapter(groupAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same pattern as bindGroupSpinner, but for patternList on the discount spinner. A null list
     * leaves that spinner untouched.
     */
    public void bindPatternSpinner() {
        try {
            if (patternList != null) {

                patternAdapter = new SimpleSpinnerAdapter(this, R.layout.listview_raw, patternList, true);
                patternAdapter.notifyDataSetChanged();
                discountSpinner.setAdapter(patternAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * States come only from the local table read in onCreate. Unlike patterns and groups, they are
     * never fetched over the network here.
     */
    public void bindStateSpinner() {
        try {
            if (stateList != null) {

                stateAdapter = new ReportTextAdapter(this, R.layout.listview_raw, stateList);
                stateAdapter.notifyDataSetChanged();
                stateSpinner.setAdapter(stateAdapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the screen finishes and opens HomePage with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing HomePage in the task is reused and the
        // activities above it are cleared.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            finish();
            Intent i = new Intent(this, HomePage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        // Installs CrashHandler only when the current default handler is not already one, so
        // creating this screen again does not swap in a new instance each time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        // The title is wrapped in a font tag and parsed by Html.fromHtml so the action bar renders
        // it in white.
        String title = "<font color='#FFFFFF'>" + getResources().getString(R.string.txt_Registration) + "</font>";
        actionBar.setTitle(Html.fromHtml(title));

        new AppDatabaseHelper(this);
        firstNameField = (EditText) findViewById(R.id.fname);
        lastNameField = (EditText) findViewById(R.id.lname);
        firmField = (EditText) findViewById(R.id.firm);
        emailField = (EditText) findViewById(R.id.email);
        mobileField = (EditText) findViewById(R.id.mobile);
        pancardField = (EditText) findViewById(R.id.pancard);
        aadharField = (EditText) findViewById(R.id.aadharno);
        pincodeField = (EditText) findViewById(R.id.pincode);
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        discountSpinner = (Spinner) findViewById(R.id.sDiscount);
        groupSpinner = (Spinner) findViewById(R.id.sGroup);
        schemeSpinner = (Spinner) findViewById(R.id.sScheme);
        schemeLabel = (TextView) findViewById(R.id.txtScheme);
        stateSpinner = (Spinner) findViewById(R.id.sState);
        try {
            // Both session values must be non-empty before parsing. A non-numeric value is caught
            // and leaves the AppState levels as they were. These levels later decide scheme
            // loading and which menu is inflated.
            if (!SessionStore.getMemberType().equalsIgnoreCase("") && !SessionStore.getRetailerLevel().equalsIgnoreCase("")) {
                AppState.userLevel = Integer.parseInt(SessionStore.getMemberType());
                AppState.requiredLevel = Integer.parseInt(SessionStore.getRetailerLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        patternList = new ArrayList<>();
        groupList = new ArrayList<>();
        schemeList = new ArrayList<>();
        stateList = new ArrayList<>();

        // Cached rows are read from local tables using these column names. The network path below
        // rereads the same tables with the same names.
        patternList = loadPatternEntries(this, AppDatabaseHelper.patternListTableName, "PatternID", "PatternName");
        groupList = loadGroupEntries(this, AppDatabaseHelper.groupListTableName, "GroupID", "GroupName");
        stateList = getStateList(this, AppDatabaseHelper.stateInfoTableName);
        bindStateSpinner();
        // From here on, every path must close this dialog. The paths are the end of the load
        // chain, loadSchemeList, an error dialog, or onPause.
        BasePage.showProgressDialog(this);
        // The network is used only when the pattern or group cache is empty. When both are
        // present, the spinners are bound directly from the tables.
        if (patternList.isEmpty() || patternList.size() <= 0 || groupList.isEmpty() || groupList.size() <= 0) {
            if (BasePage.isNetworkAvailable(this)) {
                try {
                    // The pattern callback ignores its list and only starts the group request. It
                    // reads the groupLoader field, which is assigned below before load is called,
                    // so the field is set by the time the callback runs.
                    patternLoader = new PatternRequest(this, new ReportsLoadedListener() {
                        @Override
                        public void onReportsLoaded(ArrayList<ContactEntry> reportslist) {
                            groupLoader.execute("GetGroupList");
                        }
                    }, "PATTERNID", "PATTERNNAME");
                    groupLoader = new GroupListRequest(this, new ReportsLoadedListener() {
                        @Override
                        public void onReportsLoaded(ArrayList<ContactEntry> reportslist) {
                            // Both tables are reread here instead of using the list passed to this
                            // callback, and then both spinners are bound together.
                            patternList = loadPatternEntries(Registration.this, AppDatabaseHelper.patternListTableName, "PatternID", "PatternName");
                            groupList = loadGroupEntries(Registration.this, AppDatabaseHelper.groupListTableName, "GroupID", "GroupName");
                            bindPatternSpinner();
                            bindGroupSpinner();
                            // This is the same level test as the cached path. When it holds,
                            // loadSchemeList closes the dialog itself; otherwise the dialog is
                            // closed right here.
                            if (AppState.userLevel == AppState.requiredLevel - 1) {
                                loadSchemeList();
                            } else {
                                BasePage.dismissProgressDialog();
                            }

                        }
                    }, "GROUPID", "GROUPNAME");

                    patternLoader.load("GetPatternList");


                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }


            } else {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } else {
            bindPatternSpinner();
            bindGroupSpinner();
            if (AppState.userLevel == AppState.requiredLevel - 1) {
                loadSchemeList();
            } else {
                BasePage.dismissProgressDialog();
            }
        }

        // Validation runs in a fixed order: firm, first name, last name, mobile present, mobile of
        // exactly 10 characters, pattern, group, scheme when schemeAvailable, and then state. The
        // first failure shows its message and returns. For example, "98765" fails the length check
        // because 5 ≠ 10.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firmField.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmField.requestFocus();
                    return;

                } else if (firstNameField.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameField.requestFocus();
                    return;

                } else if (lastNameField.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameField.requestFocus();
                    return;

                } else if (mobileField.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileField.requestFocus();
                    return;

                } else if (!(mobileField.getText().toString().length() == 10)) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    return;

                } else if (discountSpinner.getSelectedItemPosition() < 0) {

                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenterdiscount), R.drawable.error);
                    discountSpinner.requestFocus();
                    return;

                } else if (groupSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsentergroup), R.drawable.error);
                    groupSpinner.requestFocus();
                    return;

                } else if (schemeAvailable) {
                    if (schemeSpinner.getSelectedItemPosition() < 0) {
                        BasePage.showErrorDialog(Registration.this, "Please Select Scheme", R.drawable.error);
                        schemeSpinner.requestFocus();
                        return;

                    }
                }
                // This sits outside the chain, so it runs only after every earlier check has
                // passed.
                if (stateSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(Registration.this, "Please Select State", R.drawable.error);
                    stateSpinner.requestFocus();
                    return;
                }

                // Email is optional. An empty field skips validation, and a non-empty one must
                // pass isValidEmail before anything is sent.
                email = emailField.getText().toString();
                if (email.length() > 0) {
                    Boolean result = BasePage.isValidEmail(email);
                    Log.d("reesult", result.toString());

                    if (!result) {
                        BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                        emailField.requestFocus();
                        return;
                    }
                }
                ContactEntry verifyCon;
                firstName = firstNameField.getText().toString();
                lastName = lastNameField.getText().toString();
                firmName = firmField.getText().toString();
                mobileNo = mobileField.getText().toString();

                // The positions were checked to be non-negative above. Here they index the lists
                // directly, so the list order and the adapter order must match.
                verifyCon = patternList.get(discountSpinner.getSelectedItemPosition());
                patternId = verifyCon.getPatternId();

                verifyCon = groupList.get(groupSpinner.getSelectedItemPosition());
                groupId = verifyCon.getGroupId();

                ReportEntry repoEntry = stateList.get(stateSpinner.getSelectedItemPosition());
                // The state id is an int, and it is sent as its decimal string through stateId +
                // "".
                int stateId = repoEntry.getStateId();
                // A scheme is read only when the scheme row is shown. Otherwise schemeId keeps its
                // initial empty string.
                if (schemeAvailable) {
                    selectedScheme = schemeList.get(schemeSpinner.getSelectedItemPosition());
                    schemeId = selectedScheme.getSchemeId();

                }

                try {
                    if (BasePage.isNetworkAvailable(Registration.this)) {
                        TaskRequest task;
                        // Values are passed by position, so their order must follow the
                        // TaskRequest constructor: first name, then firm name, then last name. The
                        // two literal "" arguments are sent as they are.
                        task = new TaskRequest(Registration.this, new NewsListener() {
                            @Override
                            public void onResult(String mString) {
                                // Success is again judged by SessionStore's status code. The
                                // dialog shows the status message from the response.
                                if (SessionStore.getStatusCode().equals("0")) {

                                    AlertDialog.Builder b = new AlertDialog.Builder(Registration.this);

                                    b.setTitle(R.string.app_name);

                                    b.setMessage(SessionStore.getStatusMessage());
                                    // The OK button clears every text field, moves the group,
                                    // discount and state spinners back to their first row and
                                    // focuses the firm field. Setting the scheme adapter again
                                    // also resets the scheme spinner to its first row.
                                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            emailField.setText("");
                                            firmField.setText("");
                                            firstNameField.setText("");
                                            lastNameField.setText("");
                                            mobileField.setText("");
                                            pancardField.setText("");
                                            pincodeField.setText("");
                                            aadharField.setText("");
                                            groupSpinner.setSelection(0);
                                            discountSpinner.setSelection(0);
                                            stateSpinner.setSelection(0);
                                            firmField.requestFocus();
                                            if (schemeAvailable) {
                                                schemeSpinner.setAdapter(schemeAdapter);
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                                    // The dialog is shown without waiting for OK. The member list
                                    // refresh below starts immediately after it.
                                    b.show();
                                    try {
                                        if (BasePage.isNetworkAvailable(Registration.this)) {
                                            // The listener does nothing with the loaded members;
                                            // only the request itself is wanted.
                                            MemberFetcher fetcher = new MemberFetcher(Registration.this, new CategoriesLoadedListener() {
                                                @Override
                                                public void onCategoriesLoaded(ArrayList<MemberEntry> categories) {
                                                    // member list is only refreshed; result not used here
                                                }
                                            }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
                                            fetcher.loadMembers("GetMemberList");

                                        } else {
                                            BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                    }
                                } else {
                                    // On failure, the form keeps its values so the user can
                                    // correct them and register again.
                                    BasePage.showErrorDialog(Registration.this, SessionStore.getStatusMessage(), R.drawable.error);

                                }
                            }

                        }, firstName, firmName, lastName, mobileNo, email, groupId, patternId, schemeId, pancardField.getText().toString(), aadharField.getText().toString(), "", stateId + "", pincodeField.getText().toString(), "");
                        task.requestTask("MemberRegistration");
                    } else {
                        BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen by level. When userLevel is at least requiredLevel, for example 3 and
        // 3, menu_rt is inflated; when it is 2 and 3, the sign-out menu is inflated.
        int options = 0;
        if (AppState.userLevel >= AppState.requiredLevel) {
            options = R.menu.menu_rt;
        } else {
            options = R.menu.menu_signout;
        }
        getMenuInflater().inflate(options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;
            default:

        }
        // Returns true for every item, including ids that match no case.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here means a load still running when the screen leaves the foreground
        // no longer keeps it on screen.
        BasePage.dismissProgressDialog();

    }

}
