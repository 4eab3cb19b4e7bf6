/*
 * Robolectric tests drive the retailer's services screens end to end against the stub server. Each
 * test signs in, opens the services home and taps through menus, forms and dialogs, and hands back
 * the results of device, picker and crop screens; it then checks the records and balances the stub
 * holds. openServices, servicesMenu, tap and loadedList are the shared navigation path, and
 * payWithFingerprint plays the whole AEPS fingerprint flow for three payment tests. Seeding
 * helpers put report rows into the stub before a report is asked for, and the ReceiptPage WebView
 * shadow keeps the last receipt page in a static field that tests clear and then poll.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.NPHomePage;
import com.nornenix.model.AppState;
import com.nornenix.model.CountLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Tests read and change member RT1001's record in the stub, and the assertions take its agent
 * balance as 5000.00 at the start; server, signIn, started, menu, waitFor, alertAfter, member and
 * seed come from StubTest.
 */
@RunWith(RobolectricTestRunner.class)
public class NpTest extends StubTest {
    /** Signs the retailer in and opens the home menu's services entry, as the app does. */
    private Intent openServices() {
        // Every test uses this one login. The location permission and a simulated GPS fix are set
        // up before HomePage is built, so the screens that ask for the device position get one.
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.02);
        here.setLongitude(72.57);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        menu(home, R.string.services);
        AppState.setReloadMenu(true);
        // Returns the intent the app sent to start NPHomePage, so callers can build that screen
        // with the app's own extras, in several tests after first changing stub data.
        return started(NPHomePage.class);
    }

    /** Binds the rows of a menu list and taps the one with the given label. */
    private void tap(RecyclerView list, int label) {
        // The string resource is resolved in the list's own context, so the label compared is the
        // text the rows display.
        tap(list, list.getContext().getString(label));
    }

    /**
     * The raw adapter type lets one helper bind rows of any adapter; the unchecked warning comes
     * from calling bindViewHolder on it.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void tap(RecyclerView list, String label) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh row is created and bound for each position, so the match does not depend on
        // which rows the RecyclerView has laid out; every row must have an item_text TextView, or
        // the cast and lookup fail.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (((android.widget.TextView) row.itemView.findViewById(R.id.item_text)).getText().toString().equals(label)) {
                // Only the first row whose text matches is clicked; a duplicate label further down
                // is never reached.
                row.itemView.performClick();
                return;
            }
        }
        // Reached when no row's text equals the label exactly, so a missing or renamed entry fails
        // here rather than at a later, less clear assertion.
        throw new AssertionError("no menu entry " + label);
    }

    /** The category or biller list of the screen the app just started, once it is filled. */
    private RecyclerView loadedList(Class<? extends android.app.Activity> screen) {
        // started(screen) supplies the intent the previous tap sent, so the category or biller
        // screen gets the choice made on the screen before it.
        android.app.Activity shown = Robolectric.buildActivity(screen, started(screen)).setup().get();
        RecyclerView list = shown.findViewById(R.id.categorylistrv);
        // The test takes a non-null adapter as the sign that the list has been filled.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The services home, its menu loaded. */
    private RecyclerView servicesMenu() {
        // Builds the services home from the intent openServices returns and waits until its menu
        // list has an adapter.
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, openServices()).setup().get();
        RecyclerView menu = np.findViewById(R.id.other_recycler_view);
        waitFor(() -> menu.getAdapter() != null);
        return menu;
    }

    @Test
    public void refreshEmptiesTheCachedBillerTables() {
        // The settings entry is opened from the services menu, so NPSettingsList is built from the
        // intent that menu sent.
        tap(servicesMenu(), R.string.npsettings);
        com.nornenix.NPSettingsList settings = Robolectric.buildActivity(com.nornenix.NPSettingsList.class,
                started(com.nornenix.NPSettingsList.class)).setup().get();
        // The database is opened under the name and version taken from AppState, so the row
        // inserted below lands in the table the refresh entry acts on.
        com.nornenix.OperatorDatabase db = new com.nornenix.OperatorDatabase(settings, "NP" + AppState.getAppName(), null, AppState.getDatabaseVersion());
        com.nornenix.model.BillDetails biller = new com.nornenix.model.BillDetails();
        biller.setServiceId("601");
        biller.setServiceName("State Electricity");
        // List.of builds an immutable list, so it is wrapped in an ArrayList before being passed
        // in.
        db.insertOperators(db.getOperatorTable(), new java.util.ArrayList<>(java.util.List.of(biller)));
        assertEquals(1, db.queryAll(db.getOperatorTable()).getCount());
        tap(settings.findViewById(R.id.other_recycler_view), R.string.nprefresh);
        // One row before the tap and none after shows that refresh empties the cached biller table
        // rather than refilling it.
        assertEquals(0, db.queryAll(db.getOperatorTable()).getCount());
    }

    @Test
    public void reportListOffersTheReportsOfTheGrantedServices() {
        tap(servicesMenu(), R.string.report);
        com.nornenix.NPReportList reports = Robolectric.buildActivity(com.nornenix.NPReportList.class,
                started(com.nornenix.NPReportList.class)).setup().get();
        RecyclerView list = reports.findViewById(R.id.other_recycler_view);
        // Six report entries are expected for the services this agent is granted.
        assertEquals(6, list.getAdapter().getItemCount());
        tap(list, R.string.utilityreport);
        // Looking up the intent that opened NPUtilitytransactionReport is the check that the tap
        // reached that screen.
        started(com.nornenix.NPUtilitytransactionReport.class);
    }

    @Test
    public void servicesShowTheAgentsMenuAndCloseTheSession() {
        Intent services = openServices();
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, services).setup().get();
        RecyclerView menu = np.findViewById(R.id.other_recycler_view);
        waitFor(() -> menu.getAdapter() != null);
        // Eleven entries is the full menu under the agent's starting rights; the second half of
        // the test compares against this count.
        assertEquals(11, menu.getAdapter().getItemCount());
        // Going back asks for confirmation. Accepting it must call NPWA_SessionClose and finish
        // the screen, after which the stub's loginlogid for RT1001 is empty.
        np.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.calls.contains("NPWA_SessionClose"));
        waitFor(np::isFinishing);
        assertEquals("", member("RT1001").s("loginlogid"));

        // a new login's services ask for the agent's menu again
        member("RT1001").put("nprights", "101,111");
        // Setting nprights to 101,111 before this login should make the new menu shorter than the
        // eleven entries counted above.
        signIn("9876543210", "Pass123");
        menu(Robolectric.buildActivity(HomePage.class).setup().get(), R.string.services);
        NPHomePage next = Robolectric.buildActivity(NPHomePage.class, started(NPHomePage.class)).setup().get();
        RecyclerView nextMenu = next.findViewById(R.id.other_recycler_view);
        waitFor(() -> nextMenu.getAdapter() != null);
        assertTrue(nextMenu.getAdapter().getItemCount() < 11);
    }

    @Test
    public void miniAtmWithdrawalGoesToTheCardDeviceAndShowsTheRecordedOutcome() {
        tap(servicesMenu(), R.string.miniatm);
        com.nornenix.FinoMATM atm = Robolectric.buildActivity(com.nornenix.FinoMATM.class, started(com.nornenix.FinoMATM.class)).setup().get();
        ((android.widget.RadioButton) atm.findViewById(R.id.rb_cw)).setChecked(true);
        ((android.widget.EditText) atm.findViewById(R.id.npet_amount)).setText("500");
        // Cash withdrawal of 500 is chosen; proceeding shows a confirmation that must be accepted
        // before the card-device screen starts.
        atm.findViewById(R.id.npbtn_proceed).performClick();
        android.app.AlertDialog confirm = alertAfter(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the card device's screen runs and answers the mini-ATM screen
        Intent request = started(com.finopaytech.finosdk.activity.MainTransactionActivity.class);
        // Only a non-empty request payload is required; its content is not inspected.
        assertTrue(request.getStringExtra("RequestData").length() > 0);
        // The card-device SDK screen is actually run, and its result code and intent are handed
        // back to the mini-ATM screen as an activity result, so the outcome is whatever that
        // screen returns in this environment.
        android.app.Activity device = Robolectric.buildActivity(com.finopaytech.finosdk.activity.MainTransactionActivity.class, request).setup().get();
        shadowOf(atm).receiveResult(request, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        android.app.AlertDialog outcome = alertAfter(confirm);
        StubServer.Rec txn = server.table("matm").get(0);
        // The stub's first matm record holds 500.00 with status Failed and error NODEVICE, and the
        // outcome alert repeats that error with the record's ref after Ref No.
        assertEquals("500.00 Failed NODEVICE", txn.s("amt") + " " + txn.s("status") + " " + txn.s("error"));
        assertEquals("Cash Withdrawal Failed (NODEVICE). Ref No : " + txn.s("ref"), shadowOf(outcome).getMessage().toString());
    }

    @Test
    public void closedSessionEndsTheServicesWithTheServersMessage() {
        Intent services = openServices();
        // Removing loginlogid after the services were opened but before NPHomePage is built closes
        // the session in the stub; the screen must finish with a msg extra beginning Session
        // expired.
        member("RT1001").remove("loginlogid");
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, services).setup().get();
        waitFor(np::isFinishing);
        assertTrue(shadowOf(np).getResultIntent().getStringExtra("msg").startsWith("Session expired"));
    }

    /**
     * Native graphics mode runs real bitmap code, which the picked photo and the crop step below
     * use.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void profileUpdateSendsTheNewAddressAndThePanPhoto() throws Exception {
        RecyclerView menu = servicesMenu();
        // Mounted external storage and the storage permissions are set before the KYC screen
        // opens.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(menu, R.string.txt_npkyc);
        com.nornenix.NPEditeProfile profile = Robolectric.buildActivity(com.nornenix.NPEditeProfile.class,
                started(com.nornenix.NPEditeProfile.class)).setup().get();
        android.widget.EditText address = profile.findViewById(R.id.npeditpro_address1);
        // Waiting for the address the stub holds for RT1001 shows the agent info has loaded, so
        // the edit below is not replaced by that load.
        waitFor(() -> address.getText().toString().equals("12 Market Road"));
        address.setText("7 Station Road");
        ((android.widget.EditText) profile.findViewById(R.id.edt_nppancard)).setText("ABCDE1234F");
        // The KYC button opens a dialog whose PAN image view opens a chooser; item 1 is its second
        // entry, which leads to a picker started from NPTempActivity.
        profile.findViewById(R.id.npbtn_kyc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.proof_nppancard_image).performClick();
        android.app.AlertDialog source = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(null, 1, 1);
        android.app.Activity host = Robolectric.buildActivity(com.nornenix.NPTempActivity.class, started(com.nornenix.NPTempActivity.class)).setup().get();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("pan", ".jpg");
        // An 8 by 8 RGB JPEG is written with ImageIO to a temp file, and that file's Uri is
        // returned as the pick with RESULT_OK.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(host).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The pick starts a uCrop screen for a result; it is run on that intent, and its result
        // code and intent are handed back to the host.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        android.app.Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        profile.findViewById(R.id.btn_npeditpro).performClick();
        // Saving must call NPWA_UpdateAgentInfo. The stub then holds the new address and PAN, a
        // non-empty npPANIF for the uploaded image, and npkyc 0.
        waitFor(() -> server.calls.contains("NPWA_UpdateAgentInfo"));
        assertEquals("7 Station Road", member("RT1001").s("address"));
        assertEquals("ABCDE1234F", member("RT1001").s("pan"));
        assertTrue(!member("RT1001").s("npPANIF").isEmpty() && member("RT1001").s("npkyc").equals("0"));
    }

    @Test
    public void approvedKycLocksTheProfile() {
        Intent services = openServices();
        // npkyc is set to 1 before NPHomePage is built and the profile is opened directly; once
        // the agent info is fetched, the address field must be disabled and the save button gone.
        member("RT1001").put("npkyc", "1");
        Robolectric.buildActivity(NPHomePage.class, services).setup();
        com.nornenix.NPEditeProfile profile = Robolectric.buildActivity(com.nornenix.NPEditeProfile.class).setup().get();
        waitFor(() -> server.calls.contains("NPWA_GetAgentInfo") && !profile.findViewById(R.id.npeditpro_address1).isEnabled());
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.btn_npeditpro).getVisibility());
    }

    @Test
    public void myBankAddsTheAccountAndListsIt() {
        tap(servicesMenu(), R.string.txt_npmybank);
        android.app.Activity bank = Robolectric.buildActivity(com.nornenix.NPSelfBank.class, started(com.nornenix.NPSelfBank.class)).setup().get();
        android.widget.AutoCompleteTextView banks = bank.findViewById(R.id.np_edtbankList);
        waitFor(() -> banks.getAdapter() != null);
        ((android.widget.Filterable) banks.getAdapter()).getFilter().filter("Punjab");
        waitFor(() -> banks.getAdapter().getCount() == 1);
        banks.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((android.widget.EditText) bank.findViewById(R.id.edt_npaccountno)).setText("40011223344");
        ((android.widget.EditText) bank.findViewById(R.id.edt_npifsc)).setText("PUNB0123400");
        // Submitting stores the account in the stub's npagentbank table and the saved list fills
        // with that one row; the stored bank is the full name the suggestion carried.
        bank.findViewById(R.id.btn_npsumbit).performClick();
        RecyclerView mine = bank.findViewById(R.id.rv_bankList);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("Punjab National Bank", server.table("npagentbank").get(0).s("bank"));
    }

    @Test
    public void settlementSendsTheBalanceToTheAgentsBankAfterTheQuote() {
        RecyclerView menu = servicesMenu();
        // One saved account is seeded after the menu is open but before the settlement screen
        // loads, so the bank spinner lists it.
        seed("npagentbank", "id", "51", "member", "RT1001", "bank", "State Bank of India", "acno", "30012345678", "ifsc", "SBIN0000001");
        tap(menu, R.string.txt_npsettlemnet);
        android.app.Activity settle = Robolectric.buildActivity(com.nornenix.NPAepsFundsettlemnt.class,
                started(com.nornenix.NPAepsFundsettlemnt.class)).setup().get();
        android.widget.Spinner banks = settle.findViewById(R.id.sp_npbanklist);
        waitFor(() -> banks.getAdapter() != null);
        // Idling the main looper runs the selection callbacks queued when the spinner's adapter
        // was set, before the form is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.widget.EditText) settle.findViewById(R.id.edt_npaccountno)).setText("30012345678");
        ((android.widget.EditText) settle.findViewById(R.id.edt_npsettamt)).setText("1000");
        ((android.widget.Spinner) settle.findViewById(R.id.sp_nppaymentmode)).setSelection(1);
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        // The first submit only shows a quote, which has to be accepted.
        android.app.AlertDialog first = alertAfter(null);
        // the balance drops before the quote is confirmed: the server refuses, and the next submit asks for a new quote
        member("RT1001").put("balance", "500.00");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.app.AlertDialog refused = alertAfter(first);
        assertEquals("Insufficient Balance", shadowOf(refused).getMessage().toString());
        // With the balance back at 5000.00, a second submit must show a new quote; no settlement
        // row and an unchanged balance show the quote itself debits nothing.
        member("RT1001").put("balance", "5000.00");
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        android.app.AlertDialog quote = alertAfter(refused);
        assertTrue(server.table("npsettlement").isEmpty());
        assertEquals("5000.00", member("RT1001").s("balance"));
        quote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.table("npsettlement").isEmpty());
        // 3995.00 is 5000.00 less 1005.00, that is, the 1000 sent and 5.00 more taken on
        // confirming.
        assertEquals("3995.00", member("RT1001").s("balance"));
        assertEquals("IMPS", server.table("npsettlement").get(0).s("mode"));
    }

    /**
     * Pays from the seed customer's account on an AEPS screen: device, Aadhaar number and mobile, the RD service
     * app's device-info result, the bank, amount and the transaction type at the given position, then its
     * fingerprint capture; returns the confirmation it accepted.
     */
    private android.app.AlertDialog payWithFingerprint(android.app.Activity screen, int type) {
        android.widget.AutoCompleteTextView banks = screen.findViewById(R.id.bankList);
        waitFor(() -> banks.getAdapter() != null);
        ((android.widget.EditText) screen.findViewById(R.id.npet_uid)).setText("123412341234");
        ((android.widget.EditText) screen.findViewById(R.id.npet_mobile)).setText("9123456780");
        ((android.widget.Spinner) screen.findViewById(R.id.npserviceOption)).setSelection(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The button starts a device-info request for a result; answering it with a READY RD
        // service status and device info lets the form continue.
        screen.findViewById(R.id.npaepsaddmoney_btn).performClick();
        Intent ready = new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra\"/>")
                .putExtra("DEVICE_INFO", "<DeviceInfo><additional_info></additional_info></DeviceInfo>");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, ready);
        ((android.widget.Filterable) banks.getAdapter()).getFilter().filter("State");
        waitFor(() -> banks.getAdapter().getCount() == 1);
        banks.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((android.widget.EditText) screen.findViewById(R.id.npet_walletamount)).setText("1000");
        ((android.widget.Spinner) screen.findViewById(R.id.sp_trntype)).setSelection(type, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirm asks for the device info a second time, answered the same way, and only then
        // starts the capture request.
        screen.findViewById(R.id.buttonConfirm).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, ready);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The capture request is wrapped, and the intent in its EXTRA_INTENT extra carries the
        // UIDAI fingerprint capture action.
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", ((Intent) capture.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // PID data with errCode 0 is returned as a successful capture; the Data element is not
        // inspected here.
        shadowOf(screen).receiveResult(capture, android.app.Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\"/><Data type=\"X\">MTIzNA==</Data></PidData>"));
        // The first alert after capture is the confirmation. It is accepted and returned, so
        // callers can wait for the next alert after it, which holds the result.
        android.app.AlertDialog confirm = alertAfter(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReceiptPage.class)
    public void aepsCashWithdrawalWithTheFingerprintCreditsTheAgentAndPrintsTheReceipt() {
        tap(servicesMenu(), R.string.aeps);
        // Type 0 withdraws 1000 from the customer; the agent's balance rising from 5000.00 to
        // 6000.00 shows the amount is credited to the agent.
        android.app.AlertDialog paid = alertAfter(payWithFingerprint(Robolectric.buildActivity(com.nornenix.NPAeps.class, started(com.nornenix.NPAeps.class)).setup().get(), 0));
        assertEquals("6000.00", member("RT1001").s("balance"));
        // The receipt must show the Aadhaar number masked to its last four digits, XXXXXXXX1234
        // for 123412341234, and 9000.00 as the balance the stub reports.
        ReceiptPage.html = null;
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ReceiptPage.html != null);
        assertTrue(ReceiptPage.html.contains("XXXXXXXX1234") && ReceiptPage.html.contains("9000.00"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReceiptPage.class)
    public void aepsMiniStatementPrintsTheCustomersWithdrawals() {
        RecyclerView menu = servicesMenu();
        // A 750.00 withdrawal is seeded before the AEPS screen opens, and the statement page must
        // list it.
        aepsPaid("9301", "2", "750.00", "9250.00");
        tap(menu, R.string.aeps);
        ReceiptPage.html = null;
        // Type 2 is the mini statement. The receipt page loads without the result alert being
        // tapped, and the agent's balance stays 5000.00 because nothing is paid.
        payWithFingerprint(Robolectric.buildActivity(com.nornenix.NPAeps.class, started(com.nornenix.NPAeps.class)).setup().get(), 2);
        waitFor(() -> ReceiptPage.html != null);
        assertTrue(ReceiptPage.html.contains("Mini Statement") && ReceiptPage.html.contains("750.00"));
        assertEquals("5000.00", member("RT1001").s("balance"));
    }

    @Test
    public void aepsWithdrawalBeyondTheCustomersBalanceIsRefusedAndResetsTheForm() {
        RecyclerView menu = servicesMenu();
        // The seed customer's account is cut to 500.00, so the 1000 withdrawal must be refused.
        server.table("aepsaccount").get(0).put("balance", "500.00");
        tap(menu, R.string.aeps);
        com.nornenix.NPAeps aeps = Robolectric.buildActivity(com.nornenix.NPAeps.class, started(com.nornenix.NPAeps.class)).setup().get();
        android.app.AlertDialog refused = alertAfter(payWithFingerprint(aeps, 0));
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("Insufficient funds"));
        // Dismissing the refusal and idling resets the form: the bank section is hidden, the
        // Aadhaar number is cleared, and the agent's balance is left untouched.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, aeps.findViewById(R.id.llbank).getVisibility());
        assertEquals("", ((android.widget.EditText) aeps.findViewById(R.id.npet_uid)).getText().toString());
        assertEquals("5000.00", member("RT1001").s("balance"));
    }

    @Test
    public void aepsDeviceThatIsNotReadyStartsNoCapture() {
        tap(servicesMenu(), R.string.aeps);
        com.nornenix.NPAeps aeps = Robolectric.buildActivity(com.nornenix.NPAeps.class, started(com.nornenix.NPAeps.class)).setup().get();
        waitFor(() -> ((android.widget.AutoCompleteTextView) aeps.findViewById(R.id.bankList)).getAdapter() != null);
        ((android.widget.EditText) aeps.findViewById(R.id.npet_uid)).setText("123412341234");
        ((android.widget.EditText) aeps.findViewById(R.id.npet_mobile)).setText("9123456780");
        ((android.widget.Spinner) aeps.findViewById(R.id.npserviceOption)).setSelection(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        aeps.findViewById(R.id.npaepsaddmoney_btn).performClick();
        // A NOTREADY status without DEVICE_INFO must raise the nprdservicestatus alert and keep
        // the bank section hidden.
        shadowOf(aeps).receiveResult(shadowOf(aeps).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"NOTREADY\" info=\"Mantra\"/>"));
        assertEquals(aeps.getString(R.string.nprdservicestatus), shadowOf(alertAfter(null)).getMessage().toString());
        assertEquals(android.view.View.GONE, aeps.findViewById(R.id.llbank).getVisibility());
        // Drains every intent still recorded; each must have a negative request code, meaning none
        // was started for a result, so no capture request went out.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(aeps).getNextStartedActivityForResult()) != null; ) {
            assertTrue(next.requestCode < 0);
        }
    }

    @Test
    public void npFormsStopAtTheFirstMissingField() {
        // servicesMenu is called for its sign-in and services session. No bank account is seeded,
        // so both bank screens open with No Bank Account Found.
        RecyclerView menu = servicesMenu();
        android.app.Activity settle = Robolectric.buildActivity(com.nornenix.NPAepsFundsettlemnt.class).setup().get();
        android.app.AlertDialog noBank = alertAfter(null);
        assertEquals("No Bank Account Found", shadowOf(noBank).getMessage().toString());
        // Submitting without a chosen bank stops at Please Select Bank.
        settle.findViewById(R.id.btn_fundnpsettsumbit).performClick();
        android.app.AlertDialog settleRefused = alertAfter(noBank);
        assertEquals("Please Select Bank", shadowOf(settleRefused).getMessage().toString());
        android.app.Activity bank = Robolectric.buildActivity(com.nornenix.NPSelfBank.class).setup().get();
        android.app.AlertDialog noBankAgain = alertAfter(settleRefused);
        assertEquals("No Bank Account Found", shadowOf(noBankAgain).getMessage().toString());
        bank.findViewById(R.id.btn_npsumbit).performClick();
        assertEquals("Please Select Bank", shadowOf(alertAfter(noBankAgain)).getMessage().toString());
        com.nornenix.NPEditeProfile profile = Robolectric.buildActivity(com.nornenix.NPEditeProfile.class).setup().get();
        android.widget.EditText address = profile.findViewById(R.id.npeditpro_address1);
        // Once the profile has loaded, clearing the address makes save stop at plsenteradres.
        waitFor(() -> !address.getText().toString().isEmpty());
        address.setText("");
        profile.findViewById(R.id.btn_npeditpro).performClick();
        assertEquals(profile.getString(R.string.plsenteradres), shadowOf(alertAfter(null)).getMessage().toString());
        // None of the three forms may reach the stub: AEPS8, AEPS7 and NPWA_UpdateAgentInfo must
        // be absent from its recorded calls.
        assertTrue(!server.calls.contains("AEPS8") && !server.calls.contains("AEPS7") && !server.calls.contains("NPWA_UpdateAgentInfo"));
    }

    @Test
    public void aadhaarPayCreditsTheAgentAndShowsInItsReport() {
        tap(servicesMenu(), R.string.aadharpay);
        // Type 0 on the Aadhaar Pay screen credits 1000 to the agent, taking the balance from
        // 5000.00 to 6000.00, and the report then lists that single payment.
        alertAfter(payWithFingerprint(Robolectric.buildActivity(com.nornenix.NPAdharpay.class, started(com.nornenix.NPAdharpay.class)).setup().get(), 0));
        assertEquals("6000.00", member("RT1001").s("balance"));
        // The report input is opened directly, and its button sends the query whose rows
        // NPAadharpayrptlist shows.
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPAdharPayReport.class).setup().get();
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPAadharpayrptlist.class, started(com.nornenix.NPAadharpayrptlist.class)).setup().get();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.list_walletReport)).getAdapter().getItemCount());
    }

    @Test
    public void aepsReportLeavesOutAadhaarPay() {
        Intent services = openServices();
        // Two payments, of types 2 and 5, are seeded after the services were opened; only 9201 may
        // appear, so type 5 is left out of this report.
        aepsPaid("9201", "2", "1000.00", "9000.00");
        aepsPaid("9202", "5", "1000.00", "9000.00");
        // NPHomePage is built only for what its setup does; the instance is not kept.
        Robolectric.buildActivity(NPHomePage.class, services).setup();
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPAEPSReport.class).setup().get();
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPAepsrptlist.class, started(com.nornenix.NPAepsrptlist.class)).setup().get();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.list_walletReport)).getAdapter().getItemCount());
        assertEquals("9201", AppState.getAccounts().get(0).getTransactionId());
    }

    /** Opens the wallet from the services menu, sends 250 to a customer and waits for the OTP dialog. */
    private com.nornenix.NPWallet walletAskingOtp() {
        tap(servicesMenu(), R.string.wallet);
        com.nornenix.NPWallet wallet = Robolectric.buildActivity(com.nornenix.NPWallet.class, started(com.nornenix.NPWallet.class)).setup().get();
        ((android.widget.EditText) wallet.findViewById(R.id.npet_walletmobile)).setText("9123456780");
        ((android.widget.EditText) wallet.findViewById(R.id.npet_walletamount)).setText("250");
        // Sending starts a transfer, and the test waits until the dialog returned by getOtpdialog
        // is showing.
        wallet.findViewById(R.id.npaddmoney_btn).performClick();
        waitFor(() -> wallet.getOtpdialog() != null && wallet.getOtpdialog().isShowing());
        return wallet;
    }

    @Test
    public void walletTransferIsSentWithTheCustomersOtp() {
        com.nornenix.NPWallet wallet = walletAskingOtp();
        // The first npwallet record is the pending transfer, and its otp field holds the code the
        // stub expects.
        stub.StubServer.Rec transfer = server.table("npwallet").get(0);
        ((android.widget.EditText) wallet.getOtpdialog().findViewById(R.id.npet_wallotp)).setText(transfer.s("otp"));
        wallet.getOtpdialog().findViewById(R.id.npbtn_submit).performClick();
        // Submitting asks for confirmation; once it is accepted, the transfer turns Success and
        // 250 leaves the 5000.00 balance, leaving 4750.00.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> transfer.s("status").equals("Success"));
        assertEquals("4750.00", member("RT1001").s("balance"));
    }

    @Test
    public void wrongWalletOtpKeepsTheDialogAndTheMoney() {
        com.nornenix.NPWallet wallet = walletAskingOtp();
        ((android.widget.EditText) wallet.getOtpdialog().findViewById(R.id.npet_wallotp)).setText("000000".equals(server.table("npwallet").get(0).s("otp")) ? "111111" : "000000");
        wallet.getOtpdialog().findViewById(R.id.npbtn_submit).performClick();
        android.app.AlertDialog sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Invalid OTP follows, the OTP dialog stays open for another try, and the balance stays
        // 5000.00.
        assertEquals("Invalid OTP", shadowOf(alertAfter(sure)).getMessage().toString());
        assertTrue(wallet.getOtpdialog().isShowing());
        assertEquals("5000.00", member("RT1001").s("balance"));
    }

    @Test
    public void billerFromTheElectricityCategoryIsVerifiedAndPaid() {
        // External storage is mounted first, because the biller's image is saved there further
        // down.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        tap(servicesMenu(), R.string.utility);
        RecyclerView types = loadedList(com.nornenix.NPUtilityCategory.class);
        tap(types, "Electricity");
        RecyclerView list = loadedList(com.nornenix.NPUtilityService.class);
        // The Electricity category must hold exactly one biller, State Electricity.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, "State Electricity");
        // Choosing the biller saves its image as 6.jpg under the app's pictures folder; the test
        // waits for that file before opening the bill form.
        java.io.File logo = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                AppState.getAppName() + "/6.jpg");
        waitFor(logo::exists);
        com.nornenix.NPUtilityDetails bill = Robolectric.buildActivity(com.nornenix.NPUtilityDetails.class,
                started(com.nornenix.NPUtilityDetails.class)).setup().get();
        android.view.View form = bill.findViewById(R.id.detail_container);
        // Form fields are built at run time and found by tag; spinner2 needs more than one entry
        // before option 1 can be chosen.
        waitFor(() -> form.findViewWithTag("spinner2") != null && ((android.widget.Spinner) form.findViewWithTag("spinner2")).getCount() > 1);
        ((android.widget.Spinner) form.findViewWithTag("spinner2")).setSelection(1);
        ((android.widget.EditText) form.findViewWithTag("FIELD1")).setText("445566");
        bill.findViewById(R.id.npverify_btn).performClick();
        // Verifying fills FIELD3 with the billed amount, which is read back as a double.
        android.widget.EditText amount = form.findViewWithTag("FIELD3");
        waitFor(() -> !amount.getText().toString().isEmpty());
        double billed = Double.parseDouble(amount.getText().toString());
        bill.findViewById(R.id.nprecharge_btn).performClick();
        waitFor(() -> !server.table("npbill").isEmpty());
        // The agent pays exactly the billed amount, so the balance is 5000 less it within 0.001,
        // and the stub records FIELD1's 445566 as the customer number.
        assertEquals(5000 - billed, member("RT1001").d("balance"), 0.001);
        assertEquals("445566", server.table("npbill").get(0).s("custno"));
    }

    /** Records an AEPS payment of the retailer today from the seed customer's account. */
    private void aepsPaid(String id, String type, String amount, String balanceLeft) {
        // Only type, amount and balance left vary; member, uid, mobile and bank are fixed to the
        // seed customer, and the status is always Success.
        seed("npaeps", "id", id, "member", "RT1001", "date", stub.StubServer.now(), "type", type, "uid", "123412341234",
                "mobile", "9123456780", "bank", "State Bank of India", "amt", amount, "abl", balanceLeft, "status", "Success");
    }

    /** Records a bill the retailer paid today. */
    private void paid(String no, String serid, String sername) {
        // Customer number 445566 and amount 523.00 are fixed; the receipt test adds its fee to
        // that amount.
        seed("npbill", "no", no, "member", "RT1001", "date", stub.StubServer.now(), "serid", serid,
                "sername", sername, "custno", "445566", "amt", "523.00", "status", "Success");
    }

    /** Keeps the page a receipt loads, which the app prints once it has loaded. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class ReceiptPage extends org.robolectric.shadows.ShadowWebView {
        /**
         * Static, so it outlives any one screen. Tests set it to null before the action and wait
         * for it to fill again, so a page from an earlier step cannot match.
         */
        static String html;

        @org.robolectric.annotation.Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The normal shadow behaviour runs first, and the data is recorded afterwards.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            html = data;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReceiptPage.class)
    public void utilityReportListsThePaidBillAndItsReceiptAddsTheFee() {
        Intent services = openServices();
        paid("7001", "6", "State Electricity");
        android.app.Activity np = Robolectric.buildActivity(NPHomePage.class, services).setup().get();
        // The report screen is opened directly, with the utilityreport title as its pagenm extra.
        Intent report = new Intent(np, com.nornenix.NPUtilitytransactionReport.class).putExtra("pagenm", np.getString(R.string.utilityreport));
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPUtilitytransactionReport.class, report).setup().get();
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPSerreport.class, started(com.nornenix.NPSerreport.class)).setup().get();
        RecyclerView list = rows.findViewById(R.id.list_serReport);
        assertEquals(1, list.getAdapter().getItemCount());
        // Filling the list also fills AppState's bill details, whose first entry carries the
        // seeded customer number.
        assertEquals("445566", AppState.getBillDetails().get(0).getCustomerNo());
        // Row 0 is built and bound by hand, and its show button opens the fee dialog.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.npbtn_show).performClick();
        android.app.Dialog fee = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) fee.findViewById(R.id.et_amt)).setText("5");
        ReceiptPage.html = null;
        fee.findViewById(R.id.downlaod_btn).performClick();
        waitFor(() -> ReceiptPage.html != null);
        // With a fee of 5, the receipt shows 523.00 plus 5 as 528.0 between tags, along with the
        // other expected text.
        assertTrue(ReceiptPage.html.contains(">528.0<") && ReceiptPage.html.contains("Ravi Mobiles"));
    }

    @Test
    public void otherUtilityReportListsOnlyItsOwnBillers() {
        RecyclerView menu = servicesMenu();
        // Two bills are seeded, with service ids 6 and 7; the other utility report must list only
        // 7002.
        paid("7001", "6", "State Electricity");
        paid("7002", "7", "Life Cover");
        tap(menu, R.string.report);
        com.nornenix.NPReportList reports = Robolectric.buildActivity(com.nornenix.NPReportList.class,
                started(com.nornenix.NPReportList.class)).setup().get();
        tap((RecyclerView) reports.findViewById(R.id.other_recycler_view), R.string.npotherutilityreport);
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPOtherUtilitytransactionReport.class,
                started(com.nornenix.NPOtherUtilitytransactionReport.class)).setup().get();
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPOtherSerreport.class, started(com.nornenix.NPOtherSerreport.class)).setup().get();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.list_serReport)).getAdapter().getItemCount());
        assertEquals("7002", AppState.getBillDetails().get(0).getTransactionId());
    }

    @Test
    public void walletReportListsTheTransfersToTheGivenMobile() {
        Intent services = openServices();
        // Two transfers go to different mobiles, so querying 9988776655 must list only 8102.
        for (String[] sent : new String[][]{{"8101", "9123456780"}, {"8102", "9988776655"}}) {
            seed("npwallet", "ref", sent[0], "member", "RT1001", "mobile", sent[1], "amt", "250.00", "status", "Success", "date", stub.StubServer.now());
        }
        Robolectric.buildActivity(NPHomePage.class, services).setup();
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPWalletReport.class).setup().get();
        ((android.widget.EditText) input.findViewById(R.id.mobileno)).setText("9988776655");
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPWalletrptlist.class, started(com.nornenix.NPWalletrptlist.class)).setup().get();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.list_walletReport)).getAdapter().getItemCount());
        assertEquals("8102", AppState.getCustomerDetails().get(0).getTransactionId());
    }

    @Test
    public void settlementReportListsOnlyTheChosenStatus() {
        Intent services = openServices();
        // One Success and one Pending settlement are seeded; status position 2 must list only the
        // Pending 9102.
        for (String[] settled : new String[][]{{"9101", "Success"}, {"9102", "Pending"}}) {
            seed("npsettlement", "id", settled[0], "member", "RT1001", "date", stub.StubServer.now(), "acno", "30012345678",
                    "amt", "1000.00", "bank", "State Bank", "status", settled[1], "mode", "IMPS", "charge", "5.00", "ifsc", "SBIN0000001");
        }
        Robolectric.buildActivity(NPHomePage.class, services).setup();
        android.app.Activity input = Robolectric.buildActivity(com.nornenix.NPSettlementReport.class).setup().get();
        ((android.widget.Spinner) input.findViewById(R.id.wallet_status)).setSelection(2);
        input.findViewById(R.id.btn_walletreport).performClick();
        android.app.Activity rows = Robolectric.buildActivity(com.nornenix.NPSettlementrptlist.class, started(com.nornenix.NPSettlementrptlist.class)).setup().get();
        assertEquals(1, ((RecyclerView) rows.findViewById(R.id.list_walletReport)).getAdapter().getItemCount());
        assertEquals("9102", AppState.getCustomerDetails().get(0).getSettlementId());
    }

    @Test
    public void otherUtilityBillInPartsIsPaidForTheChosenPart() {
        tap(servicesMenu(), R.string.otherutility);
        RecyclerView types = loadedList(com.nornenix.NPUtilityCategory.class);
        // The other utility list has one category here, Insurance, and that category has one
        // biller.
        assertEquals(1, types.getAdapter().getItemCount());
        tap(types, "Insurance");
        RecyclerView list = loadedList(com.nornenix.NPOtherUtilityService.class);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, "Life Cover");
        com.nornenix.NPUtilityDetails bill = Robolectric.buildActivity(com.nornenix.NPUtilityDetails.class,
                started(com.nornenix.NPUtilityDetails.class)).setup().get();
        android.view.View form = bill.findViewById(R.id.detail_container);
        waitFor(() -> form.findViewWithTag("FIELD1") != null);
        ((android.widget.EditText) form.findViewWithTag("FIELD1")).setText("5566778899");
        bill.findViewById(R.id.npverify_btn).performClick();
        // Verifying opens a dialog with a checkbox list of the bill's parts, and its total is read
        // as the premium.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvchekbox) != null);
        android.app.Dialog parts = ShadowDialog.getLatestDialog();
        double premium = Double.parseDouble(((android.widget.TextView) parts.findViewById(R.id.tvtotalamount)).getText().toString());
        RecyclerView options = parts.findViewById(R.id.rvchekbox);
        // A view-type 0 row is bound to position 1, the second part, and its checkbox is ticked;
        // that part adds 50.
        RecyclerView.ViewHolder lateFee = options.getAdapter().createViewHolder(options, 0);
        options.getAdapter().bindViewHolder(lateFee, 1);
        ((android.widget.CheckBox) lateFee.itemView.findViewById(R.id.chkamt)).setChecked(true);
        // Paying and accepting the confirmation records the premium plus 50 in npbill and takes
        // the same sum from the 5000 balance.
        parts.findViewById(R.id.button4).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.table("npbill").isEmpty());
        assertEquals(premium + 50, server.table("npbill").get(0).d("amt"), 0.001);
        assertEquals(5000 - premium - 50, member("RT1001").d("balance"), 0.001);
    }
}
