/*
 * Robolectric tests of the report screens against the stub server: ledgers, transactions,
 * outstanding, top-ups, vouchers, discounts and offline services. Each test seeds the server's
 * tables or a member record, signs in and drives an input screen whose submit starts a report
 * activity. started(...) supplies that intent, so the report is built as it was launched. Rows are
 * read through the list adapter's items or views. Rows are dated today and the tests never change
 * the report dates, so the default range has to include them.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norvalia.model.LedgerEntry;
import com.norvalia.model.RechargeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends StubTest {
    /** A recharge of today, with its ledger row, as the server replacement keeps them. */
    private void rechargeToday() {
        // Stamping the rows with the current day keeps them inside the reports' untouched date
        // range.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());
        // Worked numbers: the 199.00 recharge takes the balance from 5000.00 to 4801.00, and its
        // rtdr of 4.00 is what the discount ledger later credits.
        seed("txn", "no", "5002", "member", "RT1001", "serid", "2", "sername", "Jio", "sertype", "1", "custno", "9988776655",
                "amt", "199.00", "status", "Success", "oprid", "OP5002", "date", today, "statusmsg", "Recharge Successful", "rtdr", "4.00");
        seed("ledger", "member", "RT1001", "date", today, "particulars", "Jio 9988776655 Trn No. 5002",
                "cr", "0.00", "dr", "199.00", "balance", "4801.00", "kind", "recharge");
    }

    @Test
    public void myLedgerShowsTodaysRows() {
        signIn("9876543210", "Pass123");
        rechargeToday();
        MyLedger ledger = Robolectric.buildActivity(MyLedger.class).setup().get();
        // The default dates are submitted unchanged.
        ledger.findViewById(R.id.btn_ledgerSubmit).performClick();
        MyLedgerReport report = Robolectric.buildActivity(MyLedgerReport.class, started(MyLedgerReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listLedger);
        LedgerEntry row = (LedgerEntry) rows.getAdapter().getItem(0);
        assertEquals("199.00", row.getDebit());
        assertEquals("4801.00", row.getBalance());
    }

    @Test
    public void transactionReportListsTheRecharges() {
        signIn("9876543210", "Pass123");
        rechargeToday();
        TransactionReportInput input = Robolectric.buildActivity(TransactionReportInput.class).setup().get();
        // Operators are synced first, then the input screen is rebuilt so its operator list is
        // filled.
        syncOperators(input);
        input = Robolectric.buildActivity(TransactionReportInput.class).setup().get();
        input.findViewById(R.id.btn_trnreport).performClick();
        TransactionReport report = Robolectric.buildActivity(TransactionReport.class, started(TransactionReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listTrnReport);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("9988776655", ((RechargeItem) rows.getAdapter().getItem(0)).getMobileNo());
    }

    @Test
    public void lastRechargesShowTodaysRechargeAndARefreshAfterClosingShowsNoError() {
        signIn("9876543210", "Pass123");
        rechargeToday();
        TransactionReportInput input = Robolectric.buildActivity(TransactionReportInput.class).setup().get();
        // The recharge-status menu item opens the last-recharges dialog under the tag dialog.
        shadowOf(input).clickMenuItem(R.id.action_recharge_status);
        waitFor(() -> input.getFragmentManager().findFragmentByTag("dialog") != null);
        android.app.DialogFragment recharges = (android.app.DialogFragment) input.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(1, ((ListView) recharges.getView().findViewById(R.id.listLastRecharge)).getCount());
        // the dialog is closed while the refreshed list is on its way (the server answers once it is let go)
        synchronized (server) {
            recharges.getView().findViewById(R.id.btnReferesh).performClick();
            recharges.getView().findViewById(R.id.btnCancel).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The latest alert is the refresh's progress dialog. Once it closes it must still be the
        // latest, which means no error alert came after it.
        android.app.AlertDialog wait = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !wait.isShowing());
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void memberOutstandingIsRefillLessReceived() {
        signIn("9000000001", "Dist123");
        // Worked number: outstanding is 3000.00 minus 1200.00, which gives 1800.00.
        member("RT1001").putAll(java.util.Map.of("refill", "3000.00", "received", "1200.00"));
        ReportList hub = Robolectric.buildActivity(ReportList.class).setup().get();
        // Reports are reached from the hub by their title text.
        clickRow(hub.findViewById(R.id.list_report), R.id.txtTitle, hub.getString(R.string.moutstanding));
        MemberOutstanding report = Robolectric.buildActivity(MemberOutstanding.class, started(MemberOutstanding.class)).setup().get();
        ListView rows = report.findViewById(R.id.listMoutstanding);
        assertEquals("1800.00", ((com.norvalia.model.BalanceEntry) rows.getAdapter().getItem(0)).getOutstanding());
    }

    @Test
    public void topupReceivedListsOnlyTheChosenStatus() {
        signIn("9876543210", "Pass123");
        // Order 501 has status 1 and order 502 status 0; position 1 of the status spinner keeps
        // only 501, shown as Accepted.
        topupOrder("501", "1");
        topupOrder("502", "0");
        TopupReceiveList input = Robolectric.buildActivity(TopupReceiveList.class).setup().get();
        ((android.widget.Spinner) input.findViewById(R.id.trStatus)).setSelection(1);
        input.findViewById(R.id.btn_ledgerSubmit).performClick();
        TopupReceiveListReport report = Robolectric.buildActivity(TopupReceiveListReport.class, started(TopupReceiveListReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listTopupReceiveReport);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Accepted", ((com.norvalia.model.BalanceItem) rows.getAdapter().getItem(0)).getTransferStatus());
    }

    @Test
    public void deletedVoucherLeavesTheReportAndTheOutstanding() {
        signIn("9000000001", "Dist123");
        // A voucher of 1200.00 dated today, matched by received 1200.00 on the member.
        seed("voucher", "no", "801", "member", "RT1001", "by", "DT2001", "date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
                "refno", "CASH-17", "amount", "1200.00", "remarks", "Cash received");
        member("RT1001").putAll(java.util.Map.of("refill", "3000.00", "received", "1200.00"));
        VoucherReportsInput input = Robolectric.buildActivity(VoucherReportsInput.class).setup().get();
        input.findViewById(R.id.btn).performClick();
        VoucherReports report = Robolectric.buildActivity(VoucherReports.class, started(VoucherReports.class)).setup().get();
        ListView rows = report.findViewById(R.id.listVoucher);
        assertEquals(1, rows.getAdapter().getCount());
        // Deleting asks for confirmation. Afterwards the row leaves the adapter, the voucher table
        // is empty and received drops from 1200.00 to 0.00.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_voucher).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
        assertEquals(0, server.table("voucher").size());
        assertEquals("0.00", member("RT1001").s("received"));
    }

    @Test
    public void discountMatrixIsTheMembersPatternOrThePatternChosen() {
        signIn("9876543210", "Pass123");
        Robolectric.buildActivity(HomePage.class).setup();
        DiscountMatrix own = Robolectric.buildActivity(DiscountMatrix.class).setup().get();
        // For the retailer the pattern chooser is hidden, and its own pattern's two rows are
        // listed.
        assertEquals(android.view.View.GONE, own.findViewById(R.id.patternList).getVisibility());
        ListView rows = own.findViewById(R.id.list_report);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());

        signIn("9000000001", "Dist123");
        Robolectric.buildActivity(HomePage.class).setup();
        ReportList hub = Robolectric.buildActivity(ReportList.class).setup().get();
        clickRow(hub.findViewById(R.id.list_report), R.id.txtTitle, hub.getString(R.string.discount_matrix));
        DiscountMatrix chosen = Robolectric.buildActivity(DiscountMatrix.class, started(DiscountMatrix.class)).setup().get();
        android.widget.Spinner patterns = chosen.findViewById(R.id.patternList);
        ListView patternRows = chosen.findViewById(R.id.list_report);
        // The distributor gets one pattern in the spinner, and the list fills after its reply.
        waitFor(() -> patterns.getCount() == 1 && patternRows.getAdapter() != null);
        // The second row shows the service name and its discount as 3.00 Percent.
        android.view.View row = patternRows.getAdapter().getView(1, null, patternRows);
        assertEquals("Tata Play", ((android.widget.TextView) row.findViewById(R.id.service_name)).getText().toString());
        assertEquals("3.00 Percent", ((android.widget.TextView) row.findViewById(R.id.discount)).getText().toString());
    }

    @Test
    public void topupListTotalsTheTransfersInTheRange() {
        signIn("9000000001", "Dist123");
        // One transfer of 750.00, debited from DT2001 today.
        seed("ledger", "member", "DT2001", "date", StubServer.now(), "particulars", "Ravi Mobiles",
                "cr", "0.00", "dr", "750.00", "balance", "19250.00", "kind", "transfer");
        ReportList hub = Robolectric.buildActivity(ReportList.class).setup().get();
        clickRow(hub.findViewById(R.id.list_report), R.id.txtTitle, hub.getString(R.string.topuplist));
        TopupList list = Robolectric.buildActivity(TopupList.class, started(TopupList.class)).setup().get();
        list.findViewById(R.id.topuplist_submit).performClick();
        ListView rows = list.findViewById(R.id.topuplist_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("750.00", ((com.norvalia.model.BalanceItem) rows.getAdapter().getItem(0)).getTransferAmount());
        // The total sums the listed transfers; one 750.00 row gives Total : 750.00.
        assertEquals("Total : 750.00", ((android.widget.TextView) list.findViewById(R.id.topuplist_total)).getText().toString());
    }

    @Test
    public void discountLedgerCreditsEachRechargesDiscount() {
        signIn("9876543210", "Pass123");
        rechargeToday();
        ReportList hub = Robolectric.buildActivity(ReportList.class).setup().get();
        clickRow(hub.findViewById(R.id.list_report), R.id.txtTitle, hub.getString(R.string.lbl_memberdiscledger));
        MemberDiscLedgerReportInput input = Robolectric.buildActivity(MemberDiscLedgerReportInput.class,
                started(MemberDiscLedgerReportInput.class)).setup().get();
        input.findViewById(R.id.btn).performClick();
        MemberDiscLedgerReport report = Robolectric.buildActivity(MemberDiscLedgerReport.class,
                started(MemberDiscLedgerReport.class)).setup().get();
        LedgerEntry row = (LedgerEntry) ((ListView) report.findViewById(R.id.listmLedger)).getAdapter().getItem(0);
        // Each recharge's rtdr appears as a credit that names its transaction: 4.00 on Trn No.
        // 5002.
        assertEquals("Discount on Trn No. 5002", row.getParticulars());
        assertEquals("4.00", row.getCredit());
    }

    @Test
    public void offlineServiceReportFiltersByTheChosenService() {
        signIn("9876543210", "Pass123");
        // Two bills on different services, with ids 5 and 6.
        for (String[] bill : new String[][]{{"901", "5", "City Power"}, {"902", "6", "State Electricity"}}) {
            seed("offline", "id", bill[0], "member", "RT1001", "date", StubServer.now(), "mobile", "9876543210",
                    "custno", "445566", "amt", "300.00", "status", "Pending", "serid", bill[1], "sername", bill[2], "file", "receipt");
        }
        ReportList hub = Robolectric.buildActivity(ReportList.class).setup().get();
        syncOperators(hub);
        clickRow(hub.findViewById(R.id.list_report), R.id.txtTitle, hub.getString(R.string.offlineservices));
        // Position 2 of the service spinner, chosen next, must select the service of bill 902
        // after the operator sync.
        OSerRptInput input = Robolectric.buildActivity(OSerRptInput.class, started(OSerRptInput.class)).setup().get();
        ((android.widget.Spinner) input.findViewById(R.id.trn_operator)).setSelection(2);
        input.findViewById(R.id.btn_trnreport).performClick();
        OSerReport report = Robolectric.buildActivity(OSerReport.class, started(OSerReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listTrnReport);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("902", ((com.norvalia.model.DmrItem) rows.getAdapter().getItem(0)).getTrnId());
        android.view.View receipt = rows.getAdapter().getView(0, null, rows).findViewById(R.id.download_receipt);
        // The download control is visible for this bill.
        assertEquals(android.view.View.VISIBLE, receipt.getVisibility());
        mountSharedStorage();
        // the receipt waits for the storage permission, is saved once it is granted and opens as a readable content Uri
        receipt.performClick();
        // The click first asks for storage permission while a progress dialog shows.
        waitFor(() -> shadowOf(report).getLastRequestedPermission() != null);
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 and a granted result are delivered by hand, as after the permission
        // prompt.
        report.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The saved receipt opens through a content Uri, with read permission granted to the
        // viewer.
        Intent view = shadowOf(report).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
