/*
 * Wraps the platform LocationManager for a single fix: getLocation checks the permission,
 * registers one listener on each enabled provider on the main looper, then hands over a cached fix
 * if one exists. deliver is the one exit for a fix, cached or live: it unregisters the listener
 * and clears the stored callback, so only the first fix reaches the caller. Static helpers build a
 * Play Services LocationRequest for the settings prompt and a bounds box around a point.
 */
package com.dalmemex.passenger.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Takes one location fix from the platform LocationManager, on the GPS and network providers. A
 * last known location is handed over at once; otherwise the first update is, and the updates then
 * stop.
 */
public class LocationUtil {

    /**
     * Minimum time between updates given to requestLocationUpdates, and also the interval of the
     * settings LocationRequest.
     */
    private static final long UPDATE_INTERVAL = 10000;
    /**
     * Used only by getLocationRequest; the platform listener does not read it.
     */
    private static final long FASTEST_UPDATE_INTERVAL = 5000;
    /**
     * Order matters: GPS is tried first, and its last known fix wins over the network's.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Activity activity;
    private final LocationManager locationManager;
    /**
     * The callback of the running request; null once a fix has been delivered or dispose has run.
     */
    private OneShotLocationListener listener;

    /**
     * One shared listener, so a single removeUpdates in stop detaches it from both providers at
     * once.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUtil(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Without the location permission the listener gets onLocationError; with both providers off it
     * is asked to resolve the location settings.
     */
    @SuppressLint("MissingPermission")
    public void getLocation(OneShotLocationListener listener) {
        this.listener = listener;
        // Only fine location is checked; no updates are requested when it is missing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationError(activity.getString(R.string.unable_to_fetch_location));
            return;
        }
        boolean requested = false;
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                // A minimum distance of 0 lets any movement count; callbacks run on the main
                // thread.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, locationListener, Looper.getMainLooper());
                requested = true;
            }
        }
        if (!requested) {
            listener.startLocationSettingsResolution(new Status(CommonStatusCodes.RESOLUTION_REQUIRED), getLocationRequest());
            return;
        }
        // Updates are already requested, so when no provider has a cached fix the caller waits for
        // the first live one.
        for (String provider : PROVIDERS) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                deliver(lastKnown);
                return;
            }
        }
    }

    /**
     * The callback is read before the field is cleared, so any later call finds null and reports
     * nothing.
     */
    private void deliver(Location location) {
        OneShotLocationListener target = listener;
        stop();
        listener = null;
        if (target != null) {
            target.onLocationSuccess(location);
        }
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
    }

    public void dispose() {
        stop();
        listener = null;
    }

    public static LocationRequest getLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * The square around center reaching radiusInMeters north, south, east and west of it.
     */
    public static LatLngBounds getLatLngBounds(LatLng center, int radiusInMeters) {
        // About 111,320 m per degree of latitude; a degree of longitude shrinks with the cosine of
        // the latitude. For 1000 m at latitude 60 the offsets are about 0.00898 and 0.01797
        // degrees.
        double latOffset = radiusInMeters / 111320d;
        double lngOffset = radiusInMeters / (111320d * Math.cos(Math.toRadians(center.latitude)));
        LatLng southwest = new LatLng(center.latitude - latOffset, center.longitude - lngOffset);
        LatLng northeast = new LatLng(center.latitude + latOffset, center.longitude + lngOffset);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Checks the GPS provider only, through the application context, so no Activity is needed.
     */
    public static boolean isGPSEnabled() {
        LocationManager manager = (LocationManager) ApplicationContext.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * getLocation ends in onLocationError, in startLocationSettingsResolution, or in
     * onLocationSuccess once a fix arrives; after dispose none of them is called.
     */
    public interface OneShotLocationListener {
        void onLocationSuccess(Location location);

        void onLocationError(String error);

        void startLocationSettingsResolution(Status status, LocationRequest locationRequest);
    }
}
