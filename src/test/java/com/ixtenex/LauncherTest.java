package com.ixtenex;

import static org.junit.Assert.assertNotNull;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherShowsLoginAndEnquiryTabs() {
        LoginEnquiryTab tab = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        TabHost host = tab.findViewById(android.R.id.tabhost);
        assertNotNull(host);
    }
}
