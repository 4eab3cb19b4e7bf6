/*
 * Drives the recharge, bill payment, complaint and status screens end to end under Robolectric,
 * and checks the stub server's tables as well as the screen. Each test signs in and seeds or syncs
 * what the screen needs. It then fills the fields, presses through the confirmation dialog and
 * polls with waitFor until the asynchronous request has written its row. The wallet assertions
 * share one premise: the member's balance is 5000.00 before each test, so every expected balance
 * is that figure less the amount sent. Robolectric does not launch activities on its own, so each
 * screen opened by a click is built here from started(...) for its class.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.model.ProductItem;
import com.norvalia.model.RechargeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends StubTest {
    /**
     * Reads the first row of the stub's member table, which holds the balance that the wallet
     * tests compare after each debit.
     */
    private StubServer.Rec member() {
        return server.table("member").get(0);
    }

    @Test
    public void prepaidRechargeDebitsTheWallet() {
        signIn("9876543210", "Pass123");
        // This first instance only serves syncOperators; the spinner work below is done on a
        // second instance built after the sync.
        Prepaid prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        syncOperators(prepaid);
        // Storage permissions are granted on the application shadow before the instance that the
        // test actually uses is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        Spinner operators = prepaid.findViewById(R.id.oprList);
        operators.setSelection(2);
        // Robolectric's paused main looper holds the spinner's posted selection callback until
        // this idle, so the recharge-type check depends on it.
        shadowOf(Looper.getMainLooper()).idle();
        // Jio is not top-up only: the recharge type shows, top-up already chosen
        assertEquals(android.view.View.VISIBLE, prepaid.findViewById(R.id.rtypeRadio).getVisibility());
        ((EditText) prepaid.findViewById(R.id.pCustomermobile)).setText("9123456780");
        ((EditText) prepaid.findViewById(R.id.pAmount)).setText("100");
        ((EditText) prepaid.findViewById(R.id.pPin)).setText("1234");
        // Submit opens a confirmation alert, and the request goes out only after its positive
        // button is pressed on the next line.
        prepaid.findViewById(R.id.button4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The request completes asynchronously, so the test polls until the stub has logged the
        // MobileRecharge call and stored a transaction row.
        waitFor(() -> server.calls.contains("MobileRecharge") && !server.table("txn").isEmpty());
        // 5000.00 less the 100 entered gives 4900.00, and the stub keeps amounts as two-decimal
        // strings.
        assertEquals("4900.00", member().s("balance"));
        StubServer.Rec txn = server.table("txn").get(0);
        assertEquals("9123456780", txn.s("custno"));
        // The amount comes back formatted as "100.00" although "100" was typed, and the operator
        // name is the one at spinner position 2.
        assertEquals("100.00 Jio", txn.s("amt") + " " + txn.s("sername"));
    }

    /** A recharge made earlier, as the server replacement keeps it. */
    private StubServer.Rec earlierRecharge() {
        // Builds a successful transaction row by hand and appends it to the txn table without any
        // request, returning it so a caller could read its fields.
        StubServer.Rec t = new StubServer.Rec();
        // Transaction number 5001 is what the status lookup and the mini statement test later look
        // up and expect back.
        t.put("no", "5001");
        t.put("member", "RT1001");
        t.put("serid", "1");
        t.put("sername", "Airtel");
        t.put("sertype", "1");
        t.put("custno", "9123456780");
        t.put("amt", "50.00");
        t.put("status", "Success");
        t.put("oprid", "OP5001");
        t.put("statusmsg", "Recharge Successful");
        t.put("date", "14/12/2026 10:00:00");
        // rtdp surfaces as the row's discount percent and rtdr as its discount amount, which the
        // status test reads back as "1.00 2.00".
        t.put("rtdp", "2.00");
        t.put("rtdr", "1.00");
        server.table("txn").add(t);
        return t;
    }

    @Test
    public void dthRechargeDebitsTheWallet() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DTH dth = Robolectric.buildActivity(DTH.class).setup().get();
        // The same pattern applies here: sync through one instance, then use a freshly built DTH
        // screen for the input.
        syncOperators(dth);
        dth = Robolectric.buildActivity(DTH.class).setup().get();
        ((Spinner) dth.findViewById(R.id.oprList)).setSelection(1);
        // Idling delivers the operator selection before the fields are filled and submit is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dth.findViewById(R.id.pCustomermobile)).setText("3001234567");
        ((EditText) dth.findViewById(R.id.pAmount)).setText("250");
        ((EditText) dth.findViewById(R.id.pPin)).setText("1234");
        dth.findViewById(R.id.button4).performClick();
        // Confirming the alert sends the DTH request, whose transaction row the next line waits
        // for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.table("txn").isEmpty());
        // 250 taken from 5000.00 leaves 4750.00.
        assertEquals("4750.00", member().s("balance"));
        // DTH transactions are stored with sertype 2, against 1 for prepaid and 3 for postpaid in
        // the other tests.
        assertEquals("2", server.table("txn").get(0).s("sertype"));
    }

    @Test
    public void rechargeWithWrongPinOrAmountIsNotSent() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Prepaid prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        syncOperators(prepaid);
        prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        ((Spinner) prepaid.findViewById(R.id.oprList)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) prepaid.findViewById(R.id.pCustomermobile)).setText("9123456780");
        ((EditText) prepaid.findViewById(R.id.pAmount)).setText("100");
        ((EditText) prepaid.findViewById(R.id.pPin)).setText("9999");
        // A wrong PIN of 9999 is refused at once: the latest alert carries the pinentercorrect
        // message rather than a confirmation.
        prepaid.findViewById(R.id.button4).performClick();
        assertEquals(prepaid.getString(R.string.pinentercorrect),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) prepaid.findViewById(R.id.pPin)).setText("1234");
        ((EditText) prepaid.findViewById(R.id.pAmount)).setText("10.5");
        // With the PIN corrected, the fractional amount 10.5 is refused and the alert now carries
        // plsentercrectamnt.
        prepaid.findViewById(R.id.button4).performClick();
        assertEquals(prepaid.getString(R.string.plsentercrectamnt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither attempt reached the stub, so no transaction row exists.
        assertTrue(server.table("txn").isEmpty());
    }

    @Test
    public void transactionStatusFindsTheRecharge() {
        signIn("9876543210", "Pass123");
        // The row is seeded before the screen opens, so looking up 5001 has something to find.
        earlierRecharge();
        TransactionStatus status = Robolectric.buildActivity(TransactionStatus.class).setup().get();
        ((EditText) status.findViewById(R.id.trnno)).setText("5001");
        status.findViewById(R.id.btn_trnstatus).performClick();
        // The status button only starts the report activity, which is built here with the Intent
        // that started(...) gives for that class.
        TransactionStatusReport report = Robolectric.buildActivity(TransactionStatusReport.class, started(TransactionStatusReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listTrnReport);
        // Exactly one row comes back, the seeded recharge, with its number, amount and discount
        // fields mapped onto RechargeItem.
        assertEquals(1, rows.getAdapter().getCount());
        RechargeItem row = (RechargeItem) rows.getAdapter().getItem(0);
        assertEquals("9123456780", row.getMobileNo());
        assertEquals("50.00", row.getAmount());
        // The seeded rtdr 1.00 and rtdp 2.00 map to the discount amount and the discount percent,
        // in that order.
        assertEquals("1.00 2.00", row.getDiscountAmount() + " " + row.getDiscountPercent());
    }

    @Test
    public void complaintIsRegisteredAndItsStatusFound() {
        signIn("9876543210", "Pass123");
        ComplaintRegister register = Robolectric.buildActivity(ComplaintRegister.class).setup().get();
        // Clicking before a complaint type is chosen raises the plsslctcmplnttype alert instead of
        // submitting.
        register.findViewById(R.id.button1).performClick();
        assertEquals(register.getString(R.string.plsslctcmplnttype), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((Spinner) register.findViewById(R.id.compspinner)).setSelection(1);
        ((EditText) register.findViewById(R.id.compdtls)).setText("Recharge 5001 not received");
        ((EditText) register.findViewById(R.id.ePin)).setText("1234");
        register.findViewById(R.id.button1).performClick();
        waitFor(() -> !server.table("complaint").isEmpty());
        StubServer.Rec complaint = server.table("complaint").get(0);
        // Spinner position 1 is stored as complaint type "1".
        assertEquals("1", complaint.s("type"));

        // The id assigned to the new complaint by the stub is typed into a fresh status screen to
        // look it up.
        ComplaintStatus status = Robolectric.buildActivity(ComplaintStatus.class).setup().get();
        ((EditText) status.findViewById(R.id.complaint_id)).setText(complaint.s("id"));
        status.findViewById(R.id.btn_cstatus).performClick();
        ComplaintStatusReport report = Robolectric.buildActivity(ComplaintStatusReport.class, started(ComplaintStatusReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listComplaintStatus);
        // The report's first row carries the detail text entered on the register screen.
        assertEquals("Recharge 5001 not received", ((ProductItem) rows.getAdapter().getItem(0)).getDescription());

        // by the date picked (sent as d/M/yyyy), an earlier complaint
        seed("complaint", "id", "77", "member", "RT1001", "date", "05/12/2026", "type", "2", "detail", "Balance not updated",
                "status", "Closed", "reply", "Credited");
        // A fresh status screen is used with no id entered, so the search goes by the date set
        // through the picker.
        ComplaintStatus byDate = Robolectric.buildActivity(ComplaintStatus.class).setup().get();
        byDate.findViewById(R.id.setstatusdate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 is the twelfth month, which matches the
        // day and month of the complaint seeded above.
        picker.updateDate(2026, 11, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling flushes anything that the date callback posted, before the search is run.
        shadowOf(Looper.getMainLooper()).idle();
        byDate.findViewById(R.id.btn_cstatus).performClick();
        report = Robolectric.buildActivity(ComplaintStatusReport.class, started(ComplaintStatusReport.class)).setup().get();
        rows = report.findViewById(R.id.listComplaintStatus);
        // Only the seeded complaint carries this detail, so finding it shows that the date reached
        // the query.
        assertEquals("Balance not updated", ((ProductItem) rows.getAdapter().getItem(0)).getDescription());
    }

    @Test
    public void postpaidBillIsPaidFromTheWallet() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Postpaid postpaid = Robolectric.buildActivity(Postpaid.class).setup().get();
        syncOperators(postpaid);
        // The operator list is read by this second Postpaid instance, after the sync done through
        // the first.
        postpaid = Robolectric.buildActivity(Postpaid.class).setup().get();
        ((Spinner) postpaid.findViewById(R.id.oprList)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) postpaid.findViewById(R.id.pCustomermobile)).setText("9898989898");
        ((EditText) postpaid.findViewById(R.id.pAmount)).setText("450");
        ((EditText) postpaid.findViewById(R.id.pPin)).setText("1234");
        // The postpaid pay button is button2, and the looper is idled before the confirmation
        // alert is fetched.
        postpaid.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.table("txn").isEmpty());
        // 450 from 5000.00 leaves 4550.00.
        assertEquals("4550.00", member().s("balance"));
        // sertype 3 marks the bill payment.
        assertEquals("3", server.table("txn").get(0).s("sertype"));
    }

    @Test
    public void miniStatementListsTheLastRechargesAndTakesAComplaint() {
        signIn("9876543210", "Pass123");
        earlierRecharge();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // clickRow selects the home menu row whose title text equals the ministatement string,
        // which starts LastRecharge.
        clickRow(home.listViewMenuMaterial, R.id.title, home.getString(R.string.ministatement));
        LastRecharge last = Robolectric.buildActivity(LastRecharge.class, started(LastRecharge.class)).setup().get();
        ListView rows = last.findViewById(R.id.listLastRecharge);
        // The first row is the seeded recharge 5001, mapped onto OnlineItem.
        com.norvalia.model.OnlineItem row = (com.norvalia.model.OnlineItem) rows.getAdapter().getItem(0);
        assertEquals("5001", row.getTrnNo());
        assertEquals("9123456780", row.getMobileNo());
        assertEquals("Success", row.getStatus());

        // a complaint on that recharge, from its row
        android.view.View shown = rows.getAdapter().getView(0, null, rows);
        // The row view is inflated straight from the adapter, and clicking its complaint icon
        // opens a dialog fragment under the tag "dialog".
        shown.findViewById(R.id.cmplnt_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment complaint = (android.app.DialogFragment) last.getFragmentManager().findFragmentByTag("dialog");
        ((Spinner) complaint.getDialog().findViewById(R.id.number_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choice 1 of the number spinner is submitted, and the stub stores the complaint
        // asynchronously.
        complaint.getDialog().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !server.table("complaint").isEmpty());
        // The detail joins the text of spinner choice 1 with the transaction number of the row the
        // icon belonged to.
        assertEquals("Customer Not Get Balance Trn No.: 5001", server.table("complaint").get(0).s("detail"));
    }

    @Test
    public void dthNewConnectionIsBookedInTwoSteps() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DTHActivation_connection first = Robolectric.buildActivity(DTHActivation_connection.class).setup().get();
        syncOperators(first);
        // step1 is effectively final so the polling lambdas below can use it.
        DTHActivation_connection step1 = Robolectric.buildActivity(DTHActivation_connection.class).setup().get();
        ((Spinner) step1.findViewById(R.id.oprList)).setSelection(1);
        // Box types load only after an operator is chosen, so the test waits until the spinner has
        // more than its first entry.
        waitFor(() -> ((Spinner) step1.findViewById(R.id.boxType)).getCount() > 1);
        // a list reply that arrives late binds the spinners afresh, so the choices are made again until the next step opens
        waitFor(() -> {
            // Position 1 is chosen in each of the language, box type and connection type spinners
            // on every pass.
            for (int id : new int[]{R.id.languange, R.id.boxType, R.id.connectionType}) ((Spinner) step1.findViewById(id)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            Spinner offers = step1.findViewById(R.id.offerPack);
            // An offer is picked only once the offer list has more than its first entry.
            if (offers.getCount() > 1) offers.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            ((android.widget.RadioButton) step1.findViewById(R.id.one)).setChecked(true);
            // Next is pressed only after AppState records offer "1", and the loop ends once step
            // one has started the next activity.
            if (!"1".equals(com.norvalia.AppState.offerId)) return false;
            step1.findViewById(R.id.btn_next).performClick();
            return shadowOf(step1).peekNextStartedActivity() != null;
        });

        // Step two is built with the Intent that step one started.
        DTHActivation_customer step2 = Robolectric.buildActivity(DTHActivation_customer.class, started(DTHActivation_customer.class)).setup().get();
        ((EditText) step2.findViewById(R.id.fname)).setText("Sunil");
        ((EditText) step2.findViewById(R.id.lname)).setText("Joshi");
        ((EditText) step2.findViewById(R.id.mobile)).setText("9090909090");
        ((EditText) step2.findViewById(R.id.email)).setText("sunil@example.com");
        ((EditText) step2.findViewById(R.id.pincode)).setText("380015");
        ((EditText) step2.findViewById(R.id.address)).setText("4 Lake View");
        ((EditText) step2.findViewById(R.id.city)).setText("Ahmedabad");
        ((Spinner) step2.findViewById(R.id.state)).setSelection(1);
        // an offer list that lands after the first step shows "Select" again and clears the offer, so it is picked again
        Spinner offers = step1.findViewById(R.id.offerPack);
        // Polls until AppState again holds offer "1", reselecting it on step one's spinner
        // whenever it has been cleared.
        waitFor(() -> {
            if (!"1".equals(com.norvalia.AppState.offerId)) offers.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            return "1".equals(com.norvalia.AppState.offerId);
        });
        step2.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !server.table("offline").isEmpty());
        // The connection costs 1499.00, so 5000.00 less that leaves 3501.00.
        assertEquals("3501.00", member().s("balance"));
        // The booking is stored in the offline table under the operator that was chosen in step
        // one.
        assertEquals("Tata Play", server.table("offline").get(0).s("sername"));
    }

    @Test
    public void rOfferListsTheOperatorsPlansAndFillsTheAmount() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Prepaid first = Robolectric.buildActivity(Prepaid.class).setup().get();
        syncOperators(first);
        Prepaid prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        ((Spinner) prepaid.findViewById(R.id.oprList)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) prepaid.findViewById(R.id.pCustomermobile)).setText("9123456780");
        // R-offer loads plans for the chosen operator and the typed number into a dialog, and the
        // test waits until its list view exists.
        prepaid.findViewById(R.id.btnRoffer).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.product_listview) != null);
        ListView plans = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
        // The stub offers this operator two plans.
        assertEquals(2, plans.getAdapter().getCount());
        // Clicking plan position 1 copies its amount, 299, into the amount field of the prepaid
        // screen.
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        assertEquals("299", ((EditText) prepaid.findViewById(R.id.pAmount)).getText().toString());
    }

    @Test
    public void dthInfoShowsTheSubscribersDetails() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DTH first = Robolectric.buildActivity(DTH.class).setup().get();
        syncOperators(first);
        DTH dth = Robolectric.buildActivity(DTH.class).setup().get();
        ((Spinner) dth.findViewById(R.id.oprList)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dth.findViewById(R.id.pCustomermobile)).setText("3001234567");
        dth.findViewById(R.id.info_btn).performClick();
        // Waits until the stub has logged the GetDTHInfo_Dynamic call and an alert holding the
        // earning table is showing.
        waitFor(() -> server.calls.contains("GetDTHInfo_Dynamic") && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.earning_table) != null);
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing the first dialog lets the second lookup be told apart from it.
        shown.findViewById(R.id.bottomDialog_cancel).performClick();
        // a second lookup on the same screen shows its table again
        dth.findViewById(R.id.info_btn).performClick();
        // The second lookup's dialog is the one that alertAfter returns when given the first.
        android.app.AlertDialog second = alertAfter(shown);
        android.view.ViewGroup table = second.findViewById(R.id.earning_table);
        String text = "";
        // Walks the table row by row, appending each cell's text followed by "|", so that each
        // label sits right before its value.
        for (int r = 0; r < table.getChildCount(); r++) {
            android.view.ViewGroup line = (android.view.ViewGroup) table.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++) text += ((android.widget.TextView) line.getChildAt(c)).getText() + "|";
        }
        // The whole joined text is the failure message, so a mismatch shows what the table did
        // hold.
        assertTrue(text, text.contains("Customer Name|Anil Patel|Balance|120.00"));
    }
}
