/* Stand-in for EasyLocation's request builder (see EasyLocationAppCompatActivity). */
package com.akhgupta.easylocation;

import com.google.android.gms.location.LocationRequest;

public class EasyLocationRequestBuilder {
    LocationRequest locationRequest = new LocationRequest();
    long fallBackToLastLocationTime;
    String permissionTitle, permissionMessage, settingsTitle, settingsMessage, settingsPositive = "OK", settingsNegative = "Cancel";

    public EasyLocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    public EasyLocationRequestBuilder setFallBackToLastLocationTime(long time) {
        this.fallBackToLastLocationTime = time;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogTitle(String title) {
        this.permissionTitle = title;
        return this;
    }

    public EasyLocationRequestBuilder setLocationPermissionDialogMessage(String message) {
        this.permissionMessage = message;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogTitle(String title) {
        this.settingsTitle = title;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogMessage(String message) {
        this.settingsMessage = message;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogPositiveButtonText(String text) {
        this.settingsPositive = text;
        return this;
    }

    public EasyLocationRequestBuilder setLocationSettingsDialogNegativeButtonText(String text) {
        this.settingsNegative = text;
        return this;
    }

    public EasyLocationRequest build() {
        return new EasyLocationRequest(this);
    }
}
