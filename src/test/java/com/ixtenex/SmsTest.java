package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsTest extends StubTest {
    @Test
    public void smsRechargeSendsTheOperatorCommandToTheCentre() {
        signIn("9876543210", "Pass123");
        Robolectric.buildActivity(SMSActivityList.class).setup();
        SMSPrepaid sms = Robolectric.buildActivity(SMSPrepaid.class).setup().get();
        syncOperators(sms);
        sms = Robolectric.buildActivity(SMSPrepaid.class).setup().get();
        ((Spinner) sms.findViewById(R.id.sms_operator)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sms.findViewById(R.id.sms_number)).setText("9123456780");
        ((EditText) sms.findViewById(R.id.sms_amount)).setText("100");
        ((EditText) sms.findViewById(R.id.sms_pin)).setText("1234");
        sms.findViewById(R.id.sms_send).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(BaseActivity.supportMobileNo, sent.getDestinationAddress());
        assertEquals("AT 9123456780 100 1234", sent.getText());
    }
}
