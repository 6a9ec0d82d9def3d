/*
 * Each method builds an explicit Intent for one screen, adds the extras that screen reads and
 * starts it from the given Activity. Entry screens go through startFresh; the others stack on top
 * of the caller, and the place picker is started for a result.
 */
package com.dalmemex.passenger.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalmemex.passenger.MainActivity;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.LocationSettingsActivity;
import com.dalmemex.passenger.view.activity.MyProfileActivity;
import com.dalmemex.passenger.view.activity.NotificationActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.activity.SettingsActivity;
import com.dalmemex.passenger.view.activity.TripListActivity;
import com.dalmemex.passenger.view.activity.WebViewActivity;
import com.dalmemex.passenger.view.placepicker.PlacePickerActivity;
import com.dalmemex.passenger.view.referral.ReferralActivity;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Opens the app's screens with the extras each one reads. The entry screens (registration,
 * location, main) start a fresh task, so the screens before them are gone.
 */
public class Navigator {

    /**
     * NEW_TASK with CLEAR_TASK empties the task before the new screen starts, so Back from it
     * leaves the app; the caller is finished as well.
     */
    private void startFresh(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * With clearTask false the caller stays below the registration screen; afterLogOut is passed
     * as the "after_log_out" extra either way.
     */
    public void navigateToRegistration(Activity activity, boolean clearTask, boolean afterLogOut) {
        Intent intent = new Intent(activity, RegistrationActivity.class).putExtra("after_log_out", afterLogOut);
        if (clearTask) {
            startFresh(activity, intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void navigateToLocation(Activity activity) {
        startFresh(activity, new Intent(activity, LocationActivity.class));
    }

    /**
     * settingsType travels as the "location_settings" extra.
     */
    public void navigateToLocationSettings(Activity activity, int settingsType) {
        startFresh(activity, new Intent(activity, LocationSettingsActivity.class).putExtra("location_settings", settingsType));
    }

    public void navigateToMain(Activity activity) {
        startFresh(activity, new Intent(activity, MainActivity.class));
    }

    public void navigateToRideStatus(Activity activity, String rideId) {
        activity.startActivity(new Intent(activity, RideStatusActivity.class).putExtra("ride_id", rideId));
    }

    /**
     * requestCode is also sent as the "place_type" extra, so the same number tells the picker what
     * it picks and tells the caller's onActivityResult which result came back.
     */
    public void navigateToPlacePicker(Activity activity, String hint, LatLng sourceLatLng, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PlacePickerActivity.class)
                .putExtra("hint", hint)
                .putExtra("place_type", requestCode)
                .putExtra("source_lat_lng", sourceLatLng), requestCode);
    }

    /**
     * No "position" extra is set here, so TripListActivity uses its own default; the current and
     * future ride entries pass 1 and 2.
     */
    public void navigateToMyRide(Activity activity) {
        activity.startActivity(new Intent(activity, TripListActivity.class));
    }

    public void navigateToCurrentRide(Activity activity) {
        activity.startActivity(new Intent(activity, TripListActivity.class).putExtra("position", 1));
    }

    public void navigateToFutureRide(Activity activity) {
        activity.startActivity(new Intent(activity, TripListActivity.class).putExtra("position", 2));
    }

    public void navigateToMyProfile(Activity activity) {
        activity.startActivity(new Intent(activity, MyProfileActivity.class));
    }

    public void navigateToSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public void navigateToReferral(Activity activity) {
        activity.startActivity(new Intent(activity, ReferralActivity.class));
    }

    public void navigateToNotification(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }

    /**
     * Opens WebViewActivity with a localized title and the url held in Constants.WEBSITE_URL.
     */
    public void navigateToAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra("title", activity.getString(R.string.about_us))
                .putExtra("url", Constants.WEBSITE_URL));
    }
}
