/*
 * Stand-in for the EasyLocation library, which no registry serves here. It gets locations from
 * the platform LocationManager (the last known fix, then updates at the request's interval) and
 * reports permission and provider state through the same callbacks.
 */
package com.akhgupta.easylocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {
    private static final int PERMISSION_CODE = 4321;
    private EasyLocationRequest pending;
    private LocationManager locationManager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            onLocationProviderEnabled();
        }

        @Override
        public void onProviderDisabled(String provider) {
            onLocationProviderDisabled();
        }
    };

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    protected void requestLocationUpdates(EasyLocationRequest request) {
        pending = request;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
            return;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            new AlertDialog.Builder(this).setTitle(request.settingsTitle).setMessage(request.settingsMessage)
                    .setPositiveButton(request.settingsPositive, (d, w) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(request.settingsNegative, null).show();
            return;
        }
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationReceived(last);
        }
        // Only the request's interval reaches the platform provider here, with no minimum
        // distance, so the priority and other settings of its LocationRequest have no effect in
        // this stub, unlike the library, which passes the whole request to Play services' fused
        // location provider.
        locationManager.requestLocationUpdates(provider, request.locationRequest.getInterval(), 0, listener, Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
            requestLocationUpdates(pending);
        } else {
            onLocationPermissionDenied();
        }
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }
}
