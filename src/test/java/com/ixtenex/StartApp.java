/*
 * Builds the launcher's tab screen and prints its title, the server replacement's address and the
 * labels of both tabs. It then builds the current tab's screen and prints that screen's visible
 * fields, buttons and text as a flat listing.
 */
package com.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the launcher in Robolectric against the server
 * replacement and prints what the screen shows. Robolectric keeps a TabHost's tabs as specs and
 * doesn't run their activities, so the current tab's screen is started from its tab intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StubTest {
    @Test
    public void start() {
        LoginEnquiryTab launcher = Robolectric.buildActivity(LoginEnquiryTab.class).setup().get();
        TabHost tabs = launcher.tabHost;
        System.out.println("== " + launcher.getTitle() + " (server replacement at " + System.getProperty("app.server") + ")");
        for (String tag : new String[]{"tab1", "tab2"}) {
            System.out.println("[tab] " + shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorLabel());
        }
        // The extras come from the current tab's intent, but the class is always LoginActivity, so
        // the listing shows that screen whichever tab is current.
        Activity first = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent()).setup().get();
        System.out.println("== current tab: " + first.getClass().getSimpleName());
        System.out.print(texts(first.getWindow().getDecorView()));
    }

    /**
     * Walks the view tree depth first and writes one line for each visible field, button or
     * non-empty text; a hidden view drops its whole subtree.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // EditText and Button both extend TextView, so they are tested before the plain TextView
        // branch, or they would print as bare text. For example, an EditText with hint Mobile and
        // no text becomes "[field] Mobile: ".
        if (view instanceof EditText) {
            out.append("[field] ").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append("[button] ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
