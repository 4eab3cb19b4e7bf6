/* Stand-in for EasyLocation's request (see EasyLocationAppCompatActivity). */
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequest {
    final LocationRequest locationRequest;
    /**
     * Never read in this stub, so nothing falls back to the last known location after this time,
     * as the library does.
     */
    final long fallBackToLastLocationTime;
    final String settingsTitle, settingsMessage, settingsPositive, settingsNegative;

    EasyLocationRequest(EasyLocationRequestBuilder builder) {
        locationRequest = builder.locationRequest;
        fallBackToLastLocationTime = builder.fallBackToLastLocationTime;
        settingsTitle = builder.settingsTitle;
        settingsMessage = builder.settingsMessage;
        settingsPositive = builder.settingsPositive;
        settingsNegative = builder.settingsNegative;
    }
}
