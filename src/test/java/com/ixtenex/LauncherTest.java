/*
 * Checks that the launcher opens on its first tab and wires both tabs to their screens: tab1 is
 * labelled Login and hosts LoginActivity, and tab2 hosts Enquiry.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unlike the other tests this class does not extend StubTest, so no sign-in or server stub is
 * involved and only the tab setup is read.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensLoginTabAndOffersEnquiry() {
        LoginEnquiryTab launcher = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        TabHost host = launcher.tabHost;
        assertEquals("tab1", host.getCurrentTabTag());
        TabHost.TabSpec login = shadowOf(host).getSpecByTag("tab1");
        TabHost.TabSpec enquiry = shadowOf(host).getSpecByTag("tab2");
        assertEquals("Login", shadowOf(login).getIndicatorLabel());
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getContentAsIntent().getComponent().getClassName());
        assertEquals(Enquiry.class.getName(), shadowOf(enquiry).getContentAsIntent().getComponent().getClassName());
    }
}
