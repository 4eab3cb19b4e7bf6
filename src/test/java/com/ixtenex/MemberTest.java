/*
 * Robolectric tests of the distributor's member tools and of the retailer's top-up request and KYC
 * upload, run against the stub server. Screens that search members read the members stored by
 * syncMembers. So most tests build a screen once to run the sync, then build it again so it loads
 * the synced rows. Balances are checked in the server's member table: RT1001 starts at 5000.00 and
 * DT2001 at 20000.00, as the transfer, debit and accept numbers all show.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixtenex.adapter.FirmSearchAdapter;
import com.norvalia.model.MemberEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends StubTest {
    /** Types into a member search box and picks the first suggestion. */
    private void pickMember(AutoCompleteTextView firm, String text) {
        firm.setText(text);
        FirmSearchAdapter adapter = (FirmSearchAdapter) firm.getAdapter();
        // Filter results are published asynchronously, so the filter is run directly and polled
        // until a suggestion exists.
        adapter.getFilter().filter(text);
        waitFor(() -> adapter.getCount() > 0);
        // Position 0 is picked with a null parent and view, so the screen's listener has to work
        // from the position alone.
        firm.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void memberListShowsTheDownline() {
        signIn("9000000001", "Dist123");
        MemberList list = Robolectric.buildActivity(MemberList.class).setup().get();
        // The first build only hosts the sync; the second one loads its list from the members the
        // sync stored.
        syncMembers(list);
        list = Robolectric.buildActivity(MemberList.class).setup().get();
        ListView rows = list.findViewById(R.id.listMemberlist);
        // Row 0 is the only downline member, RT1001.
        MemberEntry row = (MemberEntry) rows.getAdapter().getItem(0);
        assertEquals("RT1001", row.getMemberCode());
        assertEquals("Ravi Mobiles", row.getFirmName());
    }

    @Test
    public void topupTransferMovesBalanceToTheMember() {
        signIn("9000000001", "Dist123");
        TopupTransfer transfer = Robolectric.buildActivity(TopupTransfer.class).setup().get();
        syncMembers(transfer);
        transfer = Robolectric.buildActivity(TopupTransfer.class).setup().get();
        pickMember(transfer.findViewById(R.id.autoCompleteTextView1), "Ravi");
        TopupTransfer shown = transfer;
        // The amount section becomes visible only some time after the pick, so it is polled.
        waitFor(() -> shown.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        ((EditText) transfer.findViewById(R.id.topup_amnt)).setText("1000");
        ((EditText) transfer.findViewById(R.id.smspin)).setText("4321");
        transfer.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer is confirmed in an alert before it is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.calls.contains("TopupTransfer"));
        // Worked numbers: RT1001 goes from 5000.00 plus 1000 to 6000.00, and DT2001 from 20000.00
        // minus 1000 to 19000.00.
        waitFor(() -> member("RT1001").s("balance").equals("6000.00"));
        assertEquals("19000.00", member("DT2001").s("balance"));
    }

    @Test
    public void memberDebitTakesBalanceBack() {
        signIn("9000000001", "Dist123");
        memberdebit debit = Robolectric.buildActivity(memberdebit.class).setup().get();
        syncMembers(debit);
        debit = Robolectric.buildActivity(memberdebit.class).setup().get();
        pickMember(debit.findViewById(R.id.debit_firm), "Ravi");
        ((EditText) debit.findViewById(R.id.debit_amount)).setText("500");
        ((EditText) debit.findViewById(R.id.debit_reason)).setText("Excess topup");
        ((EditText) debit.findViewById(R.id.debit_smspin)).setText("4321");
        // No confirmation is clicked here, so one click sends the debit: RT1001 goes from 5000.00
        // minus 500 to 4500.00, and DT2001 from 20000.00 plus 500 to 20500.00.
        debit.findViewById(R.id.debit_button).performClick();
        waitFor(() -> member("RT1001").s("balance").equals("4500.00"));
        assertEquals("20500.00", member("DT2001").s("balance"));
    }

    @Test
    public void registeredMemberJoinsTheDownline() {
        signIn("9000000001", "Dist123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Registration is built only after the home screen has stored the two states.
        waitFor(() -> home.getStateList(home, "StateInfo").size() == 2);
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        // The form is filled only after the screen has asked for the scheme list.
        waitFor(() -> server.calls.contains("GetMembershipSchemeList"));
        ((EditText) registration.findViewById(R.id.firm)).setText("Kiran Telecom");
        ((EditText) registration.findViewById(R.id.fname)).setText("Kiran");
        ((EditText) registration.findViewById(R.id.lname)).setText("Desai");
        ((EditText) registration.findViewById(R.id.mobile)).setText("9811122233");
        registration.findViewById(R.id.btnRegister).performClick();
        // the screen refreshes the member list itself, and a member-list reply cancels the other pending ones,
        // so the test's own sync waits until that refresh has landed
        Registration shown = registration;
        waitFor(() -> server.calls.contains("MemberRegistration") && !shown.loadMembers().isEmpty());
        syncMembers(registration);
        // The new member joins RT1001 in the local list, making two.
        assertEquals(2, registration.loadMembers().size());
    }

    @Test
    public void voucherLowersTheMembersOutstanding() {
        signIn("9000000001", "Dist123");
        // A refill of 3000.00 gives the member an outstanding for the voucher to lower.
        member("RT1001").put("refill", "3000.00");
        VoucherEntry voucher = Robolectric.buildActivity(VoucherEntry.class).setup().get();
        syncMembers(voucher);
        voucher = Robolectric.buildActivity(VoucherEntry.class).setup().get();
        pickMember(voucher.findViewById(R.id.autoCompleteTextView1), "Ravi");
        VoucherEntry shown = voucher;
        waitFor(() -> shown.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        ((EditText) voucher.findViewById(R.id.refno)).setText("CASH-17");
        ((EditText) voucher.findViewById(R.id.voucher_amount)).setText("1200");
        ((EditText) voucher.findViewById(R.id.voucher_remarks)).setText("Cash received");
        // a firm typed over the picked one is not taken for the picked member
        ((AutoCompleteTextView) voucher.findViewById(R.id.autoCompleteTextView1)).setText("Shah Distributors");
        voucher.findViewById(R.id.voucher_button).performClick();
        // This must be the exact text shown when the typed firm does not match the picked member.
        assertEquals("Firm name is not Valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pickMember(voucher.findViewById(R.id.autoCompleteTextView1), "Ravi");
        voucher.findViewById(R.id.voucher_button).performClick();
        waitFor(() -> server.calls.contains("MemberVoucherEntry"));
        // The voucher is stored as 1200.00 and added to received, which the outstanding report
        // subtracts from refill.
        assertEquals("1200.00", server.table("voucher").get(0).s("amount"));
        assertEquals("1200.00", member("RT1001").s("received"));
    }

    @Test
    public void pendingTopupRequestIsAcceptedFromTheList() {
        // Order 501 with status 0 is pending, so it appears in the request list.
        topupOrder("501", "0");
        signIn("9000000001", "Dist123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        menu(home, R.string.topuprequestlist);
        // This only checks that the menu started the list; the list is then built separately so it
        // can be recreated.
        started(TopupRequestList.class);
        org.robolectric.android.controller.ActivityController<TopupRequestList> screen = Robolectric.buildActivity(TopupRequestList.class).setup();
        ExpandableListView shown = screen.get().findViewById(R.id.exp_list);
        // The action button sits in the first child row of the first group.
        shown.getExpandableListAdapter().getChildView(0, 0, true, null, shown).findViewById(R.id.btntopup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the device turns with the dialog open: the rebuilt dialog still acts on the same request
        TopupRequestList list = screen.recreate().get();
        ExpandableListView rows = list.findViewById(R.id.exp_list);
        // The fragment is found under the tag dialog in the recreated activity's manager.
        TopupRequestDialog action = (TopupRequestDialog) list.getFragmentManager().findFragmentByTag("dialog");
        ((android.app.AlertDialog) action.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting moves the request's 700: RT1001 goes from 5000.00 to 5700.00, and DT2001 from
        // 20000.00 to 19300.00.
        waitFor(() -> member("RT1001").s("balance").equals("5700.00"));
        assertEquals("19300.00", member("DT2001").s("balance"));
        // An alert reports the result; once it is confirmed, the recreated list holds no groups.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void memberLedgerShowsThePickedMembersRows() {
        signIn("9000000001", "Dist123");
        // These are two rows of one transfer, RT1001's credit and DT2001's matching debit; the
        // report must show only the picked member's row.
        StubServer.Rec row = new StubServer.Rec();
        row.putAll(java.util.Map.of("member", "RT1001", "date", StubServer.now(), "particulars", "Topup from DT2001",
                "cr", "1000.00", "dr", "0.00", "balance", "6000.00", "kind", "topup"));
        server.table("ledger").add(row);
        StubServer.Rec own = new StubServer.Rec();
        own.putAll(row);
        own.putAll(java.util.Map.of("member", "DT2001", "cr", "0.00", "dr", "1000.00", "balance", "19000.00"));
        server.table("ledger").add(own);
        MemberLedger ledger = Robolectric.buildActivity(MemberLedger.class).setup().get();
        syncMembers(ledger);
        ledger = Robolectric.buildActivity(MemberLedger.class).setup().get();
        pickMember(ledger.findViewById(R.id.autoCompleteTextView1), "Ravi");
        ledger.findViewById(R.id.btn).performClick();
        MemberLedgerReport report = Robolectric.buildActivity(MemberLedgerReport.class, started(MemberLedgerReport.class)).setup().get();
        ListView rows = report.findViewById(R.id.listmLedger);
        // Only RT1001's row is listed, with the 1000.00 credit.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("1000.00", ((com.norvalia.model.LedgerEntry) rows.getAdapter().getItem(0)).getCredit());
    }

    @Test
    public void topupRequestWithABankAndReceiptWaitsForTheParent() throws Exception {
        signIn("9876543210", "Pass123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        boolean[] modes = new boolean[1];
        // Payment modes are fetched and awaited before the request screen opens, so its mode
        // spinner has entries to select.
        new com.norvalia.request.PaymentModeRequest(home, list -> modes[0] = true, "ID", "NAME", true).load("GetPaymentMode");
        waitFor(() -> modes[0]);
        menu(home, R.string.topuprequest);
        TopupRequest request = Robolectric.buildActivity(TopupRequest.class, started(TopupRequest.class)).setup().get();
        ((android.widget.Spinner) request.findViewById(R.id.paymentOption)).setSelection(2);
        android.widget.Spinner banks = request.findViewById(R.id.bankOption);
        // The bank spinner fills some time after the mode is chosen, and three entries are
        // expected.
        waitFor(() -> banks.getCount() == 3);
        banks.setSelection(1);
        // A real 8x8 PNG is written so the picked receipt can be decoded.
        java.io.File receipt = java.io.File.createTempFile("receipt", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(receipt)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        request.findViewById(R.id.receipt_image).performClick();
        // The receipt dialog's second item is chosen, and its result is fed back with the file's
        // Uri.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(receipt)));
        ((EditText) request.findViewById(R.id.amount)).setText("700");
        ((EditText) request.findViewById(R.id.remarks)).setText("Deposited at branch");
        // Submitting asks for confirmation before the request is sent.
        request.findViewById(R.id.buttonSubmit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.calls.contains("TopupRequest"));
        StubServer.Rec order = server.table("order").get(0);
        assertEquals("700.00", order.s("amount"));
        assertEquals("2", order.s("mode"));
        assertEquals("1", order.s("bank"));
        // The receipt is recorded as jpeg although the picked file was written as PNG.
        assertEquals("jpeg", order.s("filetype"));
        // Status 0 means waiting, and RT1001 keeps 5000.00 until the parent accepts.
        assertEquals("0", order.s("status"));
        assertEquals("5000.00", member("RT1001").s("balance"));
    }

    /**
     * Native graphics give real bitmaps, so the photo can be decoded and cropped.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void kycUploadSendsThePanWithItsPhotoAndAnotherProof() throws Exception {
        signIn("9876543210", "Pass123");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        menu(home, R.string.kyc_upload);
        KYCUpload kyc = Robolectric.buildActivity(KYCUpload.class, started(KYCUpload.class)).setup().get();
        // a retailer uploads for itself: the member choice is not shown
        assertFalse(kyc.findViewById(R.id.rdbSelf).isShown());
        kyc.findViewById(R.id.proof_pancard_image).performClick();
        // The image click starts TempActivity, which hosts the picker that launches the camera.
        android.app.Activity host = Robolectric.buildActivity(com.norvalia.ImagePickerNew.TempActivity.class,
                started(com.norvalia.ImagePickerNew.TempActivity.class)).setup().get();
        android.content.Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        // the camera app writes the photo through the content Uri it is handed
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        try (java.io.OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The camera result carries no data, because the picker reads the file it named itself.
        shadowOf(host).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        android.content.Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // The crop activity runs for real, and its result code and intent are handed back to the
        // host.
        android.app.Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((EditText) kyc.findViewById(R.id.proof_pancard_no)).setText("ABCDE1234F");
        // With only the PAN filled nothing is sent, because another proof is required.
        kyc.findViewById(R.id.submitBtn).performClick();
        assertEquals(0, server.table("kyc").size());
        ((EditText) kyc.findViewById(R.id.proof_aadhaarcard_no)).setText("123412341234");
        kyc.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> server.calls.contains("MemberKYCUpload"));
        StubServer.Rec upload = server.table("kyc").get(0);
        assertEquals("ABCDE1234F", upload.s("PAN"));
        assertEquals("jpg", upload.s("PANE"));
        assertEquals("123412341234", upload.s("ACN"));
        // PAN carries the number, PANE the image type jpg and PANI the image, which must not be
        // empty.
        assertEquals(false, upload.s("PANI").isEmpty());
    }
}
