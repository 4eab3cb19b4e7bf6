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

@RunWith(RobolectricTestRunner.class)
public class NpTest extends StubTest {
    /** Signs the retailer in and opens the home menu's services entry, as the app does. */
    private Intent openServices() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.02);
        here.setLongitude(72.57);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        menu(home, R.string.services);
        AppState.setLoggingEnabled(true);
        return started(NPHomePage.class);
    }

    @Test
    public void servicesShowTheAgentsMenuAndCloseTheSession() {
        Intent services = openServices();
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, services).setup().get();
        RecyclerView menu = np.findViewById(R.id.other_recycler_view);
        waitFor(() -> menu.getAdapter() != null);
        assertEquals(3, menu.getAdapter().getItemCount());
        np.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.calls.contains("NPWA_SessionClose"));
        waitFor(np::isFinishing);
        assertEquals("", member("RT1001").s("loginlogid"));
    }

    @Test
    public void closedSessionEndsTheServicesWithTheServersMessage() {
        Intent services = openServices();
        member("RT1001").remove("loginlogid");
        NPHomePage np = Robolectric.buildActivity(NPHomePage.class, services).setup().get();
        waitFor(np::isFinishing);
        assertTrue(shadowOf(np).getResultIntent().getStringExtra("msg").startsWith("Session expired"));
    }
}
