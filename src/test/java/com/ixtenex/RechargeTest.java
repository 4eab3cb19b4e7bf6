package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends StubTest {
    private StubServer.Rec member() {
        return server.table("member").get(0);
    }

    @Test
    public void prepaidRechargeDebitsTheWallet() {
        signIn("9876543210", "Pass123");
        Prepaid prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        syncOperators(prepaid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        prepaid = Robolectric.buildActivity(Prepaid.class).setup().get();
        Spinner operators = prepaid.findViewById(R.id.oprList);
        operators.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) prepaid.findViewById(R.id.pCustomermobile)).setText("9123456780");
        ((EditText) prepaid.findViewById(R.id.pAmount)).setText("100");
        ((EditText) prepaid.findViewById(R.id.pPin)).setText("1234");
        prepaid.findViewById(R.id.button4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.calls.contains("MobileRecharge") && !server.table("txn").isEmpty());
        assertEquals("4900.00", member().s("balance"));
        StubServer.Rec txn = server.table("txn").get(0);
        assertEquals("9123456780", txn.s("custno"));
        assertEquals("100.00", txn.s("amt"));
    }
}
