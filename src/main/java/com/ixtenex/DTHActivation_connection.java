/*
 * Collects the connection details for a DTH activation and passes them on to a customer-details
 * screen. Once storage permissions are granted, the operator spinner is filled. Picking an
 * operator loads the box-type, connection-type and language lists. Picking from those loads the
 * offer packs, and picking an offer shows its name, amount and discount. Every choice is written
 * to static AppState fields rather than kept in the activity, so the reset helpers and the Next
 * check all work on that shared state. Next opens DTHActivation_customer for a result, and a
 * RESULT_OK reply clears the whole selection.
 */
package com.ixtenex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.listener.BankListCallback;
import com.norvalia.listener.OfferCallback;
import com.norvalia.model.ListItem;
import com.norvalia.model.OfferItem;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.request.DthActivationLoader;
import com.norvalia.request.DthOfferLoader;
import com.ixtenex.adapter.DescriptionAdapter;
import com.ixtenex.adapter.DescriptionListAdapter;
import com.ixtenex.adapter.ImageSpinnerAdapter;
import com.ixtenex.adapter.NameListAdapter;
import com.ixtenex.adapter.SimpleTextAdapter;

import java.util.ArrayList;

public class DTHActivation_connection extends BaseActivity {

    /**
     * The four spinners form a chain: each one's adapter is bound only after an earlier choice has
     * loaded its list.
     */
    Spinner boxTypeSpinner, connectionTypeSpinner, offerPackSpinner, languageSpinner;
    RadioGroup connectionRadioGroup;
    Button nextButton;
    /**
     * Last items picked in the box, connection and language spinners; their IDs are also copied
     * into AppState.
     */
    ListItem selectedBox, selectedConnection, selectedLanguage;
    OfferItem selectedOffer;
    NameListAdapter boxAdapter;
    DescriptionListAdapter connectionAdapter;
    DescriptionAdapter languageAdapter;
    SimpleTextAdapter offerAdapter;
    /**
     * Request code for the customer screen; onActivityResult resets the form only when a result
     * arrives under this value.
     */
    final static int requestCode = 89;
    LinearLayout offerLayout;
    TextView offerTextView, amountTextView, discountTextView;
    String serviceId;
    Spinner operatorSpinner;
    ImageSpinnerAdapter operatorAdapter;
    /**
     * Passed to getOperators and also used as the prefix of the error message shown when loading
     * operators fails after permission is granted.
     */
    String productCode = "855";
    /**
     * Operator entries returned by getOperators; replaced on every loadOperators call and read by
     * operatorAdapter.
     */
    ArrayList<ServiceInfo> operatorList;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthactivation_connection);

        ActionBar actionBar = getSupportActionBar();
        // Colours the action bar with the status-bar colour and shows the title in white through
        // an HTML font tag.
        actionBar.setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + (String) getResources().getString(R.string.dth_activation) + "</font>"));

        boxTypeSpinner = (Spinner) findViewById(R.id.boxType);
        connectionTypeSpinner = (Spinner) findViewById(R.id.connectionType);
        offerPackSpinner = (Spinner) findViewById(R.id.offerPack);
        languageSpinner = (Spinner) findViewById(R.id.languange);
        connectionRadioGroup = (RadioGroup) findViewById(R.id.noofconnection);
        nextButton = (Button) findViewById(R.id.btn_next);
        offerLayout = (LinearLayout) findViewById(R.id.offer_layout);
        offerTextView = (TextView) findViewById(R.id.offer);
        amountTextView = (TextView) findViewById(R.id.oamount);
        discountTextView = (TextView) findViewById(R.id.odisc);
        operatorSpinner = (Spinner) findViewById(R.id.oprList);

        new BaseActivity();

        offerLayout.setVisibility(View.GONE);

        // Service ID used by loadOperators to choose which operators getOperators returns.
        serviceId = getResources().getString(R.string.dthserviceid);

        // Operators load at once only if both storage permissions are already held; otherwise the
        // request under code 1 is answered in onRequestPermissionsResult, which loads them on
        // grant.
        String[] permissionArrays = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if(BasePage.hasPermissions(DTHActivation_connection.this, permissionArrays))
        {
            // permission already granted
            loadOperators();

        }else {
            ActivityCompat.requestPermissions(this, permissionArrays, 1);
        }

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from operatorAdapter, so this listener relies on loadOperators
                // having run first. Binding an adapter to a Spinner normally triggers a callback
                // for position 0, so the first operator is handled as soon as the list appears.
                ServiceInfo selectedService = (ServiceInfo) operatorAdapter.getItem(position);
                BaseActivity.currentWalletName = selectedService.getServiceName();
                AppState.operatorCode = selectedService.getSmsCode();

                // Only an operator with a non-null, non-empty SMS code starts the
                // box/connection/language fetch; other entries just update the stored code and
                // name.
                if(AppState.operatorCode != null && !AppState.operatorCode.isEmpty()){
                    fetchBclList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        boxTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes AppState.boxTypeList directly. That list is the one
                // bindBoxAdapter handed to this spinner, so the two stay aligned until
                // resetSelection nulls the list.
                selectedBox = AppState.boxTypeList.get(position);
                if(selectedBox != null) {
                    AppState.boxTypeId = selectedBox.getBoxTypeId();
                }

                if (AppState.boxTypeId != ""  && AppState.connectionTypeId != "" && AppState.languageId != "") {
                    fetchOfferList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        connectionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes AppState.connectionTypeList, the list bound by bindConnectionAdapter.
                selectedConnection = AppState.connectionTypeList.get(position);

                if(selectedConnection != null) {
                    AppState.connectionTypeId = selectedConnection.getConnectionTypeId();
                }

                if (AppState.boxTypeId != "" && AppState.connectionTypeId != "" && AppState.languageId != "") {
                    fetchOfferList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes AppState.languageList, the list bound by bindLanguageAdapter. The
                // language ID gates the offer fetch, but fetchOfferList does not pass it to the
                // loader.
                selectedLanguage = AppState.languageList.get(position);

                if(selectedLanguage != null) {
                    AppState.languageId = selectedLanguage.getLanguageId();
                }

                if (AppState.boxTypeId != "" && AppState.connectionTypeId != "" && AppState.languageId != "") {
                    fetchOfferList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        offerPackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes AppState.offerList, the list bound by bindOfferAdapter.
                selectedOffer = AppState.offerList.get(position);

                // An entry named "Select" (any case) acts as the placeholder; choosing it hides
                // the offer details and clears the stored offer ID.
                if(selectedOffer != null && !selectedOffer.getOfferName().equalsIgnoreCase("Select")) {
                    // Copies the offer's ID, name, amount and discount into AppState and the
                    // detail views before showing the detail block.
                    AppState.offerId = selectedOffer.getOfferId();
                    offerTextView.setText(selectedOffer.getOfferName());
                    amountTextView.setText(selectedOffer.getAmount());
                    discountTextView.setText(selectedOffer.getDiscount());

                    offerLayout.setVisibility(View.VISIBLE);
                }else{
                    AppState.offerId = "";
                    offerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Maps each of the five radio buttons to a connection count from "1" to "5". When
        // clearCheck reports -1, or any other ID arrives, no case matches and the stored count is
        // left unchanged.
        connectionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.one:
                    AppState.connectionCount = "1";
                    break;
                    case R.id.two:
                    AppState.connectionCount = "2";
                    break;
                    case R.id.three:
                    AppState.connectionCount = "3";
                    break;
                    case R.id.four:
                    AppState.connectionCount = "4";
                    break;
                    case R.id.five:
                    AppState.connectionCount = "5";
                    break;
                }
            }
        });


        // Next opens the customer screen only when operator, offer, box type, connection type,
        // language and connection count have all been chosen; otherwise it shows a "Please Select
        // All Details" dialog.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(AppState.operatorCode) && AppState.offerId != "" && AppState.boxTypeId != ""
                        && AppState.connectionTypeId != null && AppState.languageId != "" && AppState.connectionCount != "") {

                    Intent a = new Intent(DTHActivation_connection.this, DTHActivation_customer.class);
                    // Started for a result so that a successful finish there comes back through
                    // onActivityResult and clears this form.
                    startActivityForResult(a, requestCode);
                } else {
                    BasePage.showErrorDialog(DTHActivation_connection.this, "Please Select All Details", R.drawable.error);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Result of the storage permission request
        switch (requestCode) {
            // Only the request made in onCreate (code 1) is handled. Only the first grant result,
            // the write permission, decides whether operators load.
            case 1:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        loadOperators();
                    } catch (Exception e) {
                        // A failure while loading operators shows a dialog whose text begins with
                        // productCode, for example "855 - " followed by the error_occured string.
                        BasePage.showErrorDialog(DTHActivation_connection.this, productCode + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }
                }
                else
                {
                    BasePage.showErrorDialog(DTHActivation_connection.this, "Permission Compulsary for Image Save", R.drawable.error);
                }
            break;
        }
    }



    /**
     * Loads the box-type, connection-type and language lists for AppState.operatorCode. Without a
     * network connection nothing is requested and the spinners keep whatever they held.
     */
    private void fetchBclList() {
        try {
            if (BasePage.isNetworkAvailable(DTHActivation_connection.this)) {
                BankListCallback listCallback = new BankListCallback() {
                    @Override
                    public void onListLoaded(ArrayList<ListItem> list) {
                        // A status code of "0" counts as success. The callback ignores its list
                        // argument and copies the loader's static bankList, cityList and
                        // locationList into the box-type, connection-type and language lists in
                        // that order.
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            AppState.boxTypeList = DthActivationLoader.bankList;
                            AppState.connectionTypeList = DthActivationLoader.cityList;
                            AppState.languageList = DthActivationLoader.locationList;
                            bindBoxAdapter();
                            bindConnectionAdapter();
                            bindLanguageAdapter();
                        } else {
                            // On any other status the whole selection, including the operator
                            // code, is cleared and the server's status message is shown.
                            resetSelection();
                            resetSpinners();

                            BasePage.showErrorDialog(DTHActivation_connection.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                };
                new DthActivationLoader(DTHActivation_connection.this, listCallback, AppState.operatorCode).initWithKey("DA_GetBCLList");
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failed request leaves the screen as it was.
            e.printStackTrace();
        }
    }

    /**
     * Loads offer packs for the current operator, box type and connection type. Like fetchBclList,
     * it sends nothing when offline.
     */
    private void fetchOfferList(){
        try {
            if (BasePage.isNetworkAvailable(DTHActivation_connection.this)) {
                OfferCallback OfferCallback = new OfferCallback() {
                    @Override
                    public void onOffersLoaded(ArrayList<OfferItem> list) {
                        if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                            // The offer list is read from the loader's static operatorList field,
                            // not from the callback argument.
                            AppState.offerList = DthOfferLoader.operatorList;
                            bindOfferAdapter();
                        } else {
                            // A failed offer lookup empties only the offer spinner; the box,
                            // connection and language choices stay.
                            AppState.offerList = null;
                            offerPackSpinner.setAdapter(null);
                        }
                    }
                };
                new DthOfferLoader(DTHActivation_connection.this, OfferCallback, AppState.operatorCode, AppState.boxTypeId, AppState.connectionTypeId).initWithKey("DA_GetOfferList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every list, ID and count held in AppState for this flow, then hides the offer
     * details. Used after a failed list fetch, after a successful customer screen, and on back
     * navigation.
     */
    private void resetSelection() {
        AppState.boxTypeList = null;
        AppState.languageList = null;
        AppState.connectionTypeList = null;
        AppState.offerList = null;

        // Clearing the group fires its listener with -1, which changes nothing; the count is
        // emptied by the assignment below.
        connectionRadioGroup.clearCheck();

        AppState.operatorCode = "";
        AppState.boxTypeId = "";
        AppState.connectionTypeId = "";

        AppState.languageId = "";
        AppState.offerId = "";
        AppState.connectionCount = "";

        offerLayout.setVisibility(View.GONE);
    }

    /**
     * Unbinds every dependent spinner so no stale list can be indexed against the nulled AppState
     * lists.
     */
    private void resetSpinners() {
        // If the operator spinner was elsewhere, moving it to position 0 fires its listener, which
        // sets the operator code again and reloads the dependent lists.
        operatorSpinner.setSelection(0);
        boxTypeSpinner.setAdapter(null);
        connectionTypeSpinner.setAdapter(null);
        languageSpinner.setAdapter(null);
        offerPackSpinner.setAdapter(null);
    }

    /**
     * Binds only when a list is present. A null list, as left by resetSelection, leaves the
     * current adapter in place.
     */
    private void bindBoxAdapter() {
        if (AppState.boxTypeList != null) {
            boxAdapter = new NameListAdapter(this, R.layout.listview_raw, AppState.boxTypeList);
            boxAdapter.notifyDataSetChanged();
            boxTypeSpinner.setAdapter(boxAdapter);
        }
    }

    /**
     * Same null guard as bindBoxAdapter, applied to the connection-type list.
     */
    private void bindConnectionAdapter() {
        if (AppState.connectionTypeList != null) {
            connectionAdapter = new DescriptionListAdapter(this, R.layout.listview_raw, AppState.connectionTypeList);
            connectionAdapter.notifyDataSetChanged();
            connectionTypeSpinner.setAdapter(connectionAdapter);
        }
    }

    /**
     * Same null guard, applied to the language list.
     */
    private void bindLanguageAdapter() {
        if (AppState.languageList != null) {
            languageAdapter = new DescriptionAdapter(this, R.layout.listview_raw, AppState.languageList);
            languageAdapter.notifyDataSetChanged();
            languageSpinner.setAdapter(languageAdapter);
        }
    }

    /**
     * Clears the previous operator list before replacing it, then builds a fresh adapter, which
     * triggers the operator listener for the first entry.
     */
    private void loadOperators() {
        if (operatorList != null && operatorList.size() > 0) {
            operatorList.clear();
        }
        operatorList = getOperators(DTHActivation_connection.this, serviceId, "d", productCode);
        operatorAdapter = new ImageSpinnerAdapter(DTHActivation_connection.this, R.layout.spinner_item_row, operatorList, "d");
        operatorSpinner.setAdapter(operatorAdapter);
    }

    /**
     * Null-guarded like the other bind helpers; binding starts the offer listener for the first
     * offer, so a "Select" entry first keeps the details hidden.
     */
    private void bindOfferAdapter(){
        if (AppState.offerList != null) {
            offerAdapter = new SimpleTextAdapter(this, R.layout.listview_raw, AppState.offerList);
            offerAdapter.notifyDataSetChanged();
            offerPackSpinner.setAdapter(offerAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and cancelled results, keep the current selection so the user can
        // return and continue.
        if (requestCode == DTHActivation_connection.requestCode && resultCode == RESULT_OK) {
            resetSelection();
            resetSpinners();
        }
    }

    @Override
    public void onBackPressed() {
        // An open navigation drawer is closed first. Only a second back press leaves the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Clears the shared selection before returning home. FLAG_ACTIVITY_CLEAR_TOP reuses an
            // existing HomePage instance and removes the activities stacked above it.
            resetSelection();
            Intent a = new Intent(this, HomePage.class);
            a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Members at or above retailer level get the menu_rt menu; everyone else gets only
        // menu_signout.
        if(AppState.memberLevel >= AppState.retailerLevel)
            inflater.inflate(R.menu.menu_rt, menu);
        else
            inflater.inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_signout:
                logout(DTHActivation_connection.this);
                break;

            case R.id.action_recharge_status:
                showLastRecharge(DTHActivation_connection.this);
                break;
        }
        // Returns true for every item, including IDs not handled in the switch.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog held by BasePage so it does not stay on screen after this
        // activity is paused.
        BasePage.dismissProgressDialog();
    }
}
