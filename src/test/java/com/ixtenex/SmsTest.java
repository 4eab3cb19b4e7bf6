/*
 * Checks the offline SMS mode: each screen turns its form into a text command and sends it with
 * SmsManager. Robolectric's shadow records the sent messages, so the last message's number and
 * text can be compared. The prepaid and postpaid screens take their operators from the app's
 * database, so those tests first sign in and sync the operator list; the other tests reach the SMS
 * menu without signing in. Every test builds SMSActivityList before the command screen it uses.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
        // A second screen is built after the sync so that its operator spinner is filled from the
        // rows the sync has just stored.
        sms = Robolectric.buildActivity(SMSPrepaid.class).setup().get();
        ((Spinner) sms.findViewById(R.id.sms_operator)).setSelection(1);
        // A spinner selection is reported through the main looper, so the looper is idled before
        // the form is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sms.findViewById(R.id.sms_number)).setText("9123456780");
        ((EditText) sms.findViewById(R.id.sms_amount)).setText("100");
        ((EditText) sms.findViewById(R.id.sms_pin)).setText("1234");
        sms.findViewById(R.id.sms_send).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Commands go to the SMS centre held in BaseActivity.supportMobileNo. The expected text is
        // the chosen operator's code followed by number, amount and PIN, separated by spaces.
        assertEquals(BaseActivity.supportMobileNo, sent.getDestinationAddress());
        assertEquals("AT 9123456780 100 1234", sent.getText());
    }

    @Test
    public void changedSmsCentreIsWhereTheNextCommandGoes() {
        // The centre is a static field shared by all tests, so its value is saved here and put
        // back at the end.
        String defaultCentre = BaseActivity.supportMobileNo;
        // Tapping the SMS button on the login screen starts the SMS menu, which is then built from
        // that captured intent.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_sms).performClick();
        Robolectric.buildActivity(SMSActivityList.class, started(SMSActivityList.class)).setup();
        SMSChangesmsCenter centre = Robolectric.buildActivity(SMSChangesmsCenter.class).setup().get();
        ((EditText) centre.findViewById(R.id.sms_center_number)).setText("9898989898");
        centre.findViewById(R.id.sms_send).performClick();
        // The static centre is overwritten, so the destination checked below can only come from
        // what the centre screen saved.
        BaseActivity.supportMobileNo = "";
        Robolectric.buildActivity(SMSActivityList.class).setup();
        // SMSCommonActivity picks its command from the smsreq extra; the balance command needs
        // only the PIN.
        SMSCommonActivity balance = Robolectric.buildActivity(SMSCommonActivity.class,
                new android.content.Intent().putExtra("smsreq", "balance")).setup().get();
        ((EditText) balance.findViewById(R.id.sms_pin)).setText("1234");
        balance.findViewById(R.id.sms_send).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9898989898", sent.getDestinationAddress());
        assertEquals("BAL 1234", sent.getText());
        // Restoring the saved centre keeps later tests sending to the usual number.
        BaseActivity.supportMobileNo = defaultCentre;
    }

    @Test
    public void smsPostpaidListsOnlyPostpaidOperators() {
        signIn("9876543210", "Pass123");
        Robolectric.buildActivity(SMSActivityList.class).setup();
        syncOperators(Robolectric.buildActivity(SMSPostpaid.class).setup().get());
        SMSPostpaid sms = Robolectric.buildActivity(SMSPostpaid.class).setup().get();
        Spinner operators = sms.findViewById(R.id.sms_operator);
        // Exactly two entries are expected, so operators of other types from the same sync must
        // not appear in the list.
        assertEquals(2, operators.getCount());
        operators.setSelection(1);
        ((EditText) sms.findViewById(R.id.sms_number)).setText("9123456780");
        ((EditText) sms.findViewById(R.id.sms_amount)).setText("450");
        ((EditText) sms.findViewById(R.id.sms_pin)).setText("1234");
        sms.findViewById(R.id.sms_send).performClick();
        assertEquals("AP 9123456780 450 1234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void smsStatusNeedsAFourDigitPin() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(SMSActivityList.class).setup();
        // The last message before any click is kept so that a rejected send can be shown by
        // identity: the shadow returning the same object means nothing new was sent.
        ShadowSmsManager.TextSmsParams before = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        SMSTrnStatus status = Robolectric.buildActivity(SMSTrnStatus.class).setup().get();
        ((EditText) status.findViewById(R.id.sms_trnno)).setText("TX1001");
        ((EditText) status.findViewById(R.id.sms_pin)).setText("123");
        // A three-digit PIN must be refused without sending anything.
        status.findViewById(R.id.sms_send).performClick();
        assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        ((EditText) status.findViewById(R.id.sms_pin)).setText("1234");
        // The same form with a four-digit PIN is sent, with the transaction number placed before
        // the PIN.
        status.findViewById(R.id.sms_send).performClick();
        assertEquals("STATUS TX1001 1234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void smsComplaintCarriesItsText() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(SMSActivityList.class).setup();
        SMSComplaintRegstr complaint = Robolectric.buildActivity(SMSComplaintRegstr.class).setup().get();
        ((EditText) complaint.findViewById(R.id.sms_trnno)).setText("TX1001");
        ((EditText) complaint.findViewById(R.id.sms_complaint)).setText("Not credited");
        ((EditText) complaint.findViewById(R.id.sms_pin)).setText("1234");
        complaint.findViewById(R.id.sms_send).performClick();
        // The complaint text comes last, after the PIN, and keeps its inner space.
        assertEquals("CMP TX1001 1234 Not credited", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
