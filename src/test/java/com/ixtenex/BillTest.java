/*
 * Drives a utility bill payment end to end against the stub server. A signed-in retailer with a
 * known location opens the offline services list, picks the first service and verifies a consumer
 * number to get the billed amount, then submits with an SMS PIN. The test passes only if the stub
 * records one offline payment for exactly that amount and takes it off the member's 5000 wallet.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvalia.OSerDynamicDetail;
import com.norvalia.OSerDynamicOpt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BillTest extends StubTest {
    @Test
    public void utilityBillIsVerifiedThenPaidFromTheWallet() {
        signIn("9876543210", "Pass123");
        // Location and storage permissions are granted up front so the screens never stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fixed GPS fix with 10 m accuracy is fed to the shadow location manager, so any
        // location the bill screens read is available at once.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.02);
        here.setLongitude(72.57);
        here.setAccuracy(10);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Operators are synced before the menu is opened so the service list has rows to click.
        syncOperators(home);
        menu(home, R.string.offlineservices);
        OSerDynamicOpt services = Robolectric.buildActivity(OSerDynamicOpt.class, started(OSerDynamicOpt.class)).setup().get();
        ListView electricity = services.findViewById(R.id.utilityservice_list);
        electricity.performItemClick(null, 0, 0);
        Intent detail = started(OSerDynamicDetail.class);
        assertEquals("State Electricity", detail.getStringExtra("ServiceName"));

        OSerDynamicDetail bill = Robolectric.buildActivity(OSerDynamicDetail.class, detail).setup().get();
        View form = bill.findViewById(R.id.detail_container);
        // The form is built from the server's reply, so the test waits until the second spinner
        // exists and holds three entries before choosing index 1.
        waitFor(() -> form.findViewWithTag("spinner2") != null && ((Spinner) form.findViewWithTag("spinner2")).getCount() == 3);
        ((Spinner) form.findViewWithTag("spinner2")).setSelection(1);
        ((EditText) form.findViewWithTag("txtField1")).setText("445566");
        form.findViewWithTag("Verify").performClick();
        EditText amount = form.findViewWithTag("txtField3");
        // Verify fills the amount field from the server's reply. The test waits for that value and
        // keeps it parsed, so a bill of 640 must leave 5000 - 640 = 4360 in the wallet.
        waitFor(() -> !amount.getText().toString().isEmpty());
        double billed = Double.parseDouble(amount.getText().toString());
        ((EditText) form.findViewWithTag("txtFieldSMSPin")).setText("1234");
        bill.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> server.calls.contains("UB_BillPayment"));
        StubServer.Rec payment = server.table("offline").get(0);
        assertEquals("SE", payment.s("sms"));
        assertEquals(billed, payment.d("amt"), 0.001);
        assertEquals(5000 - billed, member("RT1001").d("balance"), 0.001);
    }
}
