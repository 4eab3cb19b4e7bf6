package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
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
        waitFor(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        assertEquals("RT1001", SessionStore.getMemberCode());
        assertTrue(server.calls.contains("MapDeviceID"));

        DialogFragment otp = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) otp.getDialog().findViewById(R.id.otp)).setText("482913");
        otp.getDialog().findViewById(R.id.btnAccept).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(HomePage.class.getName(), home[0].getComponent().getClassName());
        // the device is now activated: the next login sends OTP 0
        assertEquals(1, new AppDatabaseHelper(login).queryByColumn(AppDatabaseHelper.otpStatusTableName, "MobileNumber", "9876543210").getCount());

        HomePage page = Robolectric.buildActivity(HomePage.class, home[0]).setup().get();
        GridView menu = page.findViewById(R.id.home_grid);
        assertEquals(24, menu.getAdapter().getCount());
        waitFor(() -> HomePage.newsTicker.getText().toString().contains("Recharge services are running normally"));
    }
}
