/*
 * Starts the shop's home screen, EcommHomePage, from whatever activity is passed in.
 */
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

/** Opens the shop from the app's home menu. */
public class EcommerceLauncher {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EcommHomePage.class));
    }
}
