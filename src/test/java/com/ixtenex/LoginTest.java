/*
 * Tests login, forgotten password and the membership enquiry against the stub server. A first
 * login stores the member code, maps the device and asks for an OTP. Accepting the OTP records the
 * device as activated and opens the home with its menu. A wrong password shows the server's
 * refusal and starts nothing, and the other two screens send their forms to the server.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubTest {
    /**
     * Builds a fresh login screen, fills both fields and presses the login button. The reply is
     * asynchronous, so callers wait on its effects.
     */
    private LoginActivity typeLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((Button) login.findViewById(R.id.btn)).performClick();
        return login;
    }

    @Test
    public void firstLoginAsksOtpThenOpensHomeWithMenu() {
        LoginActivity login = typeLogin("9876543210", "Pass123");
        // The OTP dialog appearing shows that the login reply has been handled, so the session and
        // mapping checks follow it.
        waitFor(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        assertEquals("RT1001", SessionStore.getMemberCode());
        assertTrue(server.calls.contains("MapDeviceID"));

        DialogFragment otp = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) otp.getDialog().findViewById(R.id.otp)).setText("482913");
        // Accepting the OTP must start the home and add one row for this mobile number to the OTP
        // status table.
        otp.getDialog().findViewById(R.id.btnAccept).performClick();
        Intent home = started(HomePage.class);
        // the device is now activated: the next login sends OTP 0
        assertEquals(1, new AppDatabaseHelper(login).queryByColumn(AppDatabaseHelper.otpStatusTableName, "MobileNumber", "9876543210").getCount());

        HomePage page = Robolectric.buildActivity(HomePage.class, home).setup().get();
        GridView menu = page.findViewById(R.id.home_grid);
        // The home grid is expected to hold 24 menu entries for this member.
        assertEquals(24, menu.getAdapter().getCount());
        waitFor(() -> HomePage.newsTicker.getText().toString().contains("Recharge services are running normally"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = typeLogin("9876543210", "Wrong99");
        // Status code 1 is set by the stub's refusal. After it, the alert carries the refusal
        // message and no activity has been started.
        waitFor(() -> "1".equals(SessionStore.getStatusCode()));
        assertEquals("Invalid User ID or Password", shadowOf(alertAfter(null)).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksThePinWithTheServer() {
        // A login screen is set up before the forgot-password screen, as in the enquiry test, and
        // the PIN check's result is read from the alert.
        Robolectric.buildActivity(LoginActivity.class).setup();
        ForgetPwd forgot = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        ((EditText) forgot.findViewById(R.id.mobileno)).setText("9876543210");
        ((EditText) forgot.findViewById(R.id.smspin)).setText("1234");
        forgot.findViewById(R.id.btn_forgot).performClick();
        assertTrue(shadowOf(alertAfter(null)).getMessage().toString().contains("sent to your registered mobile"));
    }

    @Test
    public void membershipEnquiryIsStored() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Enquiry enquiry = Robolectric.buildActivity(Enquiry.class).setup().get();
        enquiry.findViewById(R.id.enquiry_mtype).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MemberTypeDialogFragment types = (MemberTypeDialogFragment) enquiry.getFragmentManager().findFragmentByTag("dialog");
        // Picking position 2 in the member type list is expected to send MTYPE 3 with the enquiry.
        types.onItemClick(null, null, 2, 2);
        ((EditText) enquiry.findViewById(R.id.firm)).setText("Asha Stores");
        ((EditText) enquiry.findViewById(R.id.fname)).setText("Asha");
        ((EditText) enquiry.findViewById(R.id.lname)).setText("Patel");
        ((EditText) enquiry.findViewById(R.id.mobile)).setText("9812345670");
        ((EditText) enquiry.findViewById(R.id.city)).setText("Vadodara");
        enquiry.findViewById(R.id.btnSubmit).performClick();
        // The enquiry is sent asynchronously, so the test waits for the stub's enquiry table to
        // get its row.
        waitFor(() -> !server.table("enquiry").isEmpty());
        assertEquals("3", server.table("enquiry").get(0).s("MTYPE"));
        assertEquals("Asha Stores", server.table("enquiry").get(0).s("FIRM"));
    }
}
