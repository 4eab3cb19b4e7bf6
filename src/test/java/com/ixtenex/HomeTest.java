/*
 * Robolectric tests that drive the home screen's drawer, menu, push messages and news against the
 * stub server from StubTest. Each test first signs in as the retailer RT1001 (9876543210) or its
 * parent DT2001 (9000000001). A test then acts through real views and checks the screen, the
 * session, the server's call log (server.calls) or its tables. Replies come back asynchronously,
 * so tests poll with waitFor instead of asserting right after a click.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.HelperLib.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StubTest {
    /** Clicks the drawer entry with the given title. */
    private void drawer(HomePage home, String title) {
        clickRow(home.listViewMenuMaterial, R.id.title, title);
    }

    /** Opens the home and waits for the balance and discount it asks for (the balance requests share their fields). */
    private HomePage openHome() {
        // The field is cleared first, so the wait below cannot pass on a value left by an earlier
        // test or home screen.
        com.norvalia.model.SessionStore.setBalanceCurrency("");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // 25.00 is the retailer's discount: the redeem test adds it to the 5000.00 balance to get
        // 5025.00.
        waitFor(() -> "25.00".equals(com.norvalia.model.SessionStore.getBalanceCurrency()));
        return home;
    }

    @Test
    public void drawerShowsBalanceAndLogsOut() {
        signIn("9876543210", "Pass123");
        HomePage home = openHome();
        // The balance entry opens an alert whose message must carry the retailer's 5000.00
        // balance.
        drawer(home, home.getString(R.string.balance));
        assertTrue(shadowOf(alertAfter(null)).getMessage().toString().contains("5000.00"));

        // Logging out must return to the login tabs, call DoLogout and drop loginlogid from the
        // member's server record.
        drawer(home, home.getString(R.string.btn_logout));
        started(LoginEnquiryTab.class);
        assertTrue(server.calls.contains("DoLogout"));
        assertFalse(server.table("member").get(0).containsKey("loginlogid"));
    }

    @Test
    public void syncLoadsTheListsIntoTheDatabase() {
        signIn("9000000001", "Dist123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        drawer(home, home.getString(R.string.syncuser));
        // This passes once a GetNewsList call follows the first GetPaymentMode. The contains check
        // is needed because indexOf returns -1 when the call is absent, and then any news call
        // would count.
        waitFor(() -> server.calls.lastIndexOf("GetNewsList") > server.calls.indexOf("GetPaymentMode") && server.calls.contains("GetPaymentMode"));
        android.app.AlertDialog refreshed = alertAfter(null);
        // Confirming the alert shown after the sync restarts HomePage; resolving the intent checks
        // which class it targets.
        refreshed.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        android.content.Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        AppDatabaseHelper db = new AppDatabaseHelper(home);
        // These rows come from the sync: one downline member RT1001, one group and three payment
        // modes.
        assertEquals(1, home.loadMembers().size());
        assertEquals("RT1001", home.loadMembers().get(0).getMemberCode());
        assertEquals(1, home.loadGroupEntries(home, AppDatabaseHelper.groupListTableName, "GroupID", "GroupName").size());
        assertEquals(3, db.selectAllRows(AppDatabaseHelper.paymentModeTableName).getCount());
    }

    @Test
    public void contactUsShowsCustomerCare() {
        signIn("9876543210", "Pass123");
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The contact screen must show the customer-care email from the server's data.
        assertEquals("care@example.com", ((TextView) contact.findViewById(R.id.cuemail)).getText().toString());
    }

    @Test
    public void redeemTurnsTheDiscountIntoBalance() {
        signIn("9876543210", "Pass123");
        HomePage home = openHome();
        menu(home, R.string.redeem);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DialogFragment redeem = (android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
        android.app.Dialog dialog = redeem.getDialog();
        // Clicking btnReject is what sends RedeemDiscount from this dialog.
        dialog.findViewById(R.id.btnReject).performClick();
        // the home, told that the redeem is done, asks for the balance again
        waitFor(() -> server.calls.lastIndexOf("GetBalance") > server.calls.indexOf("RedeemDiscount") && server.calls.contains("RedeemDiscount"));
        // Worked numbers: the 5000.00 balance plus the 25.00 discount gives 5025.00, the discount
        // drops to 0.00, and the dialog closes.
        assertFalse(dialog.isShowing());
        assertEquals("5025.00", server.table("member").get(0).s("balance"));
        assertEquals("0.00", server.table("member").get(0).s("discount"));
    }

    @Test
    public void notificationsFromTheDrawerListTheServersMessages() {
        signIn("9876543210", "Pass123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        drawer(home, home.getString(R.string.notification_txt));
        // started(...) returns the intent the drawer click launched, so the list is built with the
        // same extras.
        NotificationList notes = Robolectric.buildActivity(NotificationList.class, started(NotificationList.class)).setup().get();
        ListView rows = notes.findViewById(R.id.list_report);
        // The adapter is set only after the reply, so both its presence and the single row are
        // polled.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TextView row = rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView2);
        assertEquals("Server maintenance on Sunday night.", row.getText().toString());
    }

    @Test
    public void upiQrShowsTheMembersCodeAndPaysThroughAChosenApp() throws Exception {
        signIn("9876543210", "Pass123");
        IcIcIUPI upi = Robolectric.buildActivity(IcIcIUPI.class).setup().get();
        android.widget.ImageView qr = upi.findViewById(R.id.iv_qrcode);
        // The QR is drawn after the screen opens, so the test waits until the image holds a
        // bitmap.
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        upi.findViewById(R.id.btnupipayment).performClick();
        // The pay button starts a chooser, so the UPI intent is the one wrapped in its
        // EXTRA_INTENT. Its pa value carries the member's code in lower case, and pn the firm name
        // with its space encoded as +.
        android.content.Intent pay = shadowOf(upi).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("upi://pay?pa=wallet.rt1001@bank&pn=Ravi+Mobiles", pay.getDataString());
        // the shared QR image goes out as a content Uri, which the chat app is granted to read
        android.content.ComponentName chat = new android.content.ComponentName("com.whatsapp", "com.whatsapp.Share");
        // An activity that accepts SEND for images is registered so the share finds a target.
        shadowOf(upi.getPackageManager()).addActivityIfNotPresent(chat);
        android.content.IntentFilter sends = new android.content.IntentFilter("android.intent.action.SEND", "image/*");
        sends.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        shadowOf(upi.getPackageManager()).addIntentFilterForActivity(chat, sends);
        mountSharedStorage();
        upi.findViewById(R.id.btnshare).performClick();
        android.content.Intent share = shadowOf(upi).getNextStartedActivity();
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void pushedBalanceUpdatesTheSessionAndTheDrawer() {
        signIn("9876543210", "Pass123");
        HomePage home = openHome();
        com.ixtenex.PushNotification.MessagingService push =
                Robolectric.buildService(com.ixtenex.PushNotification.MessagingService.class).create().get();
        // The BAL: figure in the title is what updates the session balance and the first drawer
        // row.
        push.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(java.util.Map.of(),
                "Topup credited (BAL: 5700.50)", "700.00 received from Shah Distributors"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5700.50", com.norvalia.model.SessionStore.getBalance());
        assertEquals("5700.50", ((TextView) home.listViewMenuMaterial.getAdapter().getView(0, null, home.listViewMenuMaterial)
                .findViewById(R.id.userBal)).getText().toString());
        android.app.NotificationManager notices = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The push is posted as notification id 1, with the title as its title and the body as its
        // big text.
        assertEquals("Topup credited (BAL: 5700.50)",
                shadowOf(notices).getNotification(1).extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("700.00 received from Shah Distributors",
                shadowOf(notices).getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
        // a later balance reply, then a push without a balance in its title: the session keeps the newer balance
        com.norvalia.model.SessionStore.setBalance("5650.50");
        push.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(java.util.Map.of(), "Offer of the day", "5% extra on DTH"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5650.50", com.norvalia.model.SessionStore.getBalance());
    }

    @Test
    public void newsTickerOpensTheNewsList() {
        signIn("9876543210", "Pass123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // newsTicker is static on HomePage; its text fills in after the news reply.
        waitFor(() -> HomePage.newsTicker.getText().toString().contains("Recharge services are running normally."));
        HomePage.newsTicker.performClick();
        NewsTickerActivity news = Robolectric.buildActivity(NewsTickerActivity.class, started(NewsTickerActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.list_report);
        // The server's data holds two news items.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void unsentTokenIsMappedWhenTheNetworkComesBackAfterALogout() {
        signIn("9876543210", "Pass123");
        // The receiver is disabled first, so the assertion below shows that opening the home turns
        // it back on.
        BaseActivity.disableNetworkReceiver(RuntimeEnvironment.getApplication());
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, home.getPackageManager()
                .getComponentEnabledSetting(new android.content.ComponentName(home, NetworkStateReceiver.class)));
        com.norvalia.HelperLib.SessionManage session = new com.norvalia.HelperLib.SessionManage(home);
        // Marking the token as unsent is what makes the next connectivity broadcast map the device
        // again.
        session.saveTokenStatus(false);
        // This is the count before the broadcast; the wait needs one more MapDeviceID call and the
        // saved status flipped to true.
        int mapped = java.util.Collections.frequency(server.calls, "MapDeviceID");
        // EXTRA_NO_CONNECTIVITY set to false reports that the network is back.
        home.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        waitFor(() -> java.util.Collections.frequency(server.calls, "MapDeviceID") > mapped && session.getTokenStatus());
    }
}
