/*
 * Stand-in for the Crashlytics crash-reporting SDK, which no registry serves here.
 * It keeps the calls the app makes and writes each reported exception to the Android log
 * instead of sending it to the crash-reporting service.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "reported exception", throwable);
    }
}
