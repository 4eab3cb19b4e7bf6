/*
 * Drives the account settings screens after a sign-in and checks each change in the server
 * replacement's member record and, where the app keeps one, in the session. Two tests then sign in
 * again to show that the change is what the next login uses. Every test starts from a fresh server
 * replacement built from the seed file, so the member being edited is always the first row of the
 * member table.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.norvalia.model.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StubTest {
    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        signIn("9876543210", "Pass123");
        ChangePwd change = Robolectric.buildActivity(ChangePwd.class).setup().get();
        ((EditText) change.findViewById(R.id.oldpwd)).setText("Pass123");
        ((EditText) change.findViewById(R.id.newpwd)).setText("NewPass9");
        ((EditText) change.findViewById(R.id.smspin)).setText("1234");
        change.findViewById(R.id.btn_pwd).performClick();
        // The click only starts a request; waiting until the server replacement has logged the
        // ChangePassword call keeps the table from being read before that request has arrived.
        waitFor(() -> server.calls.contains("ChangePassword"));
        assertEquals("NewPass9", server.table("member").get(0).s("password"));
        // This is the real check: signIn waits for a successful login, so a password the server
        // did not keep ends in a failed wait.
        signIn("9876543210", "NewPass9");
    }

    @Test
    public void changedSmsPinIsKeptBySessionAndServer() {
        signIn("9876543210", "Pass123");
        ChangeSmspin change = Robolectric.buildActivity(ChangeSmspin.class).setup().get();
        ((EditText) change.findViewById(R.id.oldsmspin)).setText("1234");
        ((EditText) change.findViewById(R.id.newsmspin)).setText("5678");
        change.findViewById(R.id.btn_smspin).performClick();
        // The session is updated from the reply, so waiting on it also means the server request
        // has been answered before the member field is read.
        waitFor(() -> "5678".equals(SessionStore.getSmsPassword()));
        assertEquals("5678", server.table("member").get(0).s("smspwd"));
    }

    @Test
    public void editedProfileIsKeptBySessionAndServer() {
        signIn("9876543210", "Pass123");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The home is built, and the test waits for its state list to hold two entries before the
        // profile editor is opened, so the editor starts with that list in place.
        waitFor(() -> home.getStateList(home, "StateInfo").size() == 2);
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        ((EditText) edit.findViewById(R.id.editpro_address1)).setText("12 Station Road");
        edit.findViewById(R.id.btn_editpro).performClick();
        waitFor(() -> "12 Station Road".equals(SessionStore.getAddress()));
        assertEquals("12 Station Road", server.table("member").get(0).s("address"));
        // Only the address is typed, so checking fname confirms that the other profile fields were
        // sent back unchanged rather than lost.
        assertEquals("Ravi", server.table("member").get(0).s("fname"));
        // A fresh login must load the saved address back into the session.
        signIn("9876543210", "Pass123");
        assertEquals("12 Station Road", SessionStore.getAddress());
    }

    @Test
    public void changedMobileNumberIsKeptBySessionAndServer() {
        signIn("9876543210", "Pass123");
        ChangeMobNo change = Robolectric.buildActivity(ChangeMobNo.class).setup().get();
        ((EditText) change.findViewById(R.id.oldmobno)).setText("9876543210");
        ((EditText) change.findViewById(R.id.newmobno)).setText("9876500000");
        ((EditText) change.findViewById(R.id.smspin)).setText("1234");
        change.findViewById(R.id.btn_changemobno).performClick();
        waitFor(() -> "9876500000".equals(SessionStore.getMobileNo()));
        assertEquals("9876500000", server.table("member").get(0).s("mobile"));
    }

    @Test
    public void chosenThemeIsKeptForTheNextLogin() {
        signIn("9876543210", "Pass123");
        // A theme is chosen twice, position 1 and then position 2, each time from a new settings
        // screen, to test that a second choice replaces the first.
        for (int theme : new int[]{1, 2}) {
            settingList settings = Robolectric.buildActivity(settingList.class).setup().get();
            clickRow(settings.findViewById(R.id.list_report), R.id.txtTitle, settings.getString(R.string.theme));
            // The dialog fragment is added through a pending transaction, so the main looper must
            // run before the fragment can be found by its tag.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ThemeDialogFragment dialog = (ThemeDialogFragment) settings.getFragmentManager().findFragmentByTag("dialog");
            dialog.themeList.performItemClick(null, theme, theme);
        }
        android.database.Cursor themes = new com.norvalia.HelperLib.AppDatabaseHelper(RuntimeEnvironment.getApplication())
                .selectAllRows(com.norvalia.HelperLib.AppDatabaseHelper.themeInfoTableName);
        // One row after two choices shows that the table keeps only the latest theme.
        assertEquals(1, themes.getCount());
        // The in-memory theme name is overwritten, so the value asserted after the next login can
        // only come from the stored choice.
        com.norvalia.AppState.themeName = "";
        signIn("9876543210", "Pass123");
        assertEquals("Theme Blue", com.norvalia.AppState.themeName);
    }
}
