package com.ixtenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvalia.model.SessionStore;
import com.norvalia.request.MemberFetcher;
import com.norvalia.request.OperatorListRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the server replacement for each test and points the app at it. */
public abstract class StubTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server/data/seed.txt"));
        System.setProperty("app.server", server.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixtenex.com.squareup.picasso");
        // LocalBroadcastManager keeps its first instance (and that test's looper) in a static field
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider keeps the storage folders of the test that used it first
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Signs in as the given member through the login screen and waits for that login's own reply. */
    protected void signIn(String user, String password) {
        // only a successful login reply sets the login id, so an earlier login's id cannot end the wait
        SessionStore.setLoginLogId("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn).performClick();
        waitFor(() -> user.equals(SessionStore.getLoginId()) && !SessionStore.getLoginLogId().isEmpty());
    }

    /** Loads the operator list into the app's database, as the drawer's sync does. */
    protected void syncOperators(Activity activity) {
        boolean[] done = new boolean[1];
        new OperatorListRequest(activity, list -> done[0] = true, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE",
                "SERVICEMODE", "OPERATORID", false).load("GetServiceList");
        waitFor(() -> done[0]);
    }

    /** Loads the member's downline into the app's database, as the drawer's sync does. */
    protected void syncMembers(Activity activity) {
        boolean[] done = new boolean[1];
        new MemberFetcher(activity, list -> done[0] = true, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION",
                "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL").loadMembers("GetMemberList");
        waitFor(() -> done[0]);
    }

    /** A top-up request of 700.00 from the retailer to the distributor, made today, in the given status. */
    protected void topupOrder(String id, String status) {
        StubServer.Rec order = new StubServer.Rec();
        for (String[] kv : new String[][]{{"id", id}, {"member", "RT1001"}, {"to", "9000000001"}, {"amount", "700.00"},
                {"mode", "Cash"}, {"bank", "1"}, {"remarks", "Cash deposit"}, {"date", StubServer.now()}, {"status", status},
                {"topupamt", status.equals("1") ? "700.00" : ""}, {"file", ""}, {"filetype", ""}}) order.put(kv[0], kv[1]);
        server.table("order").add(order);
    }

    /** The server replacement's record of the member with the given code. */
    protected StubServer.Rec member(String code) {
        for (StubServer.Rec m : server.table("member")) if (m.s("code").equals(code)) return m;
        throw new AssertionError(code);
    }

    /** Adds a record, given as field and value pairs, to a table of the server replacement. */
    protected void seed(String table, String... fieldsAndValues) {
        StubServer.Rec rec = new StubServer.Rec();
        for (int i = 0; i < fieldsAndValues.length; i += 2) rec.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        server.table(table).add(rec);
    }

    /** Clicks the row of a list whose title view shows the given text. */
    protected void clickRow(android.widget.ListView list, int titleView, String title) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((android.widget.TextView) row.findViewById(titleView)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no list entry " + title);
    }

    /** Clicks the home menu entry with the given label. */
    protected void menu(HomePage home, int label) {
        android.widget.GridView grid = home.findViewById(R.id.home_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (home.getString(label).equals(((android.widget.TextView) cell.findViewById(R.id.item_text)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        fail("no menu entry " + home.getString(label));
    }

    /** Waits until the app starts the given screen, and gives its intent. */
    protected Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for an alert that is neither a please-wait nor the given one, and returns it. */
    protected android.app.AlertDialog alertAfter(android.app.AlertDialog previous) {
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Shared storage as on a device: mounted, with its public folders (DCIM and the like) inside it. */
    protected void mountSharedStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
