/*
 * Runs the app's start-up chain and hands off to the next screen. onCreate asks Firebase for the
 * device token, and when that task completes, in any outcome, getNotificationPermission starts the
 * update check: directly below API 33, or through the permission result from API 33 on. The server
 * reply either shows the update dialog, or starts a one-second wait after which moveNext routes to
 * registration or on to the location checks. The disposable and the Handler are the shared state
 * that onDestroy clears, and onRestart runs the chain again from the permission step.
 */
package com.dalmemex.passenger.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import bolts.AppLinks;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.AppUpdateModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.dialog.AppUpdateDialogFragment;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.disposables.Disposable;

/**
 * Splash screen; checks notification permission, app version and location before moving on
 */
public class SplashActivity extends BaseActivity {
    /**
     * The disposable.
     */
    Disposable disposable;

    /**
     * Request code that onRequestPermissionsResult matches so that only this notification request
     * continues the start-up chain.
     */
    final int PERMISSION_REQUEST_CODE = 112;

    /**
     * Runs the one-second wait of showTimer; onDestroy drops a wait still pending.
     */
    final Handler timer = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContext(this);
        // The rest of start-up hangs off this task: the complete listener runs after success and
        // after failure alike, so the chain always continues. DEVICE_TOKEN is only written on
        // success and keeps its previous value otherwise.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {
                    Constants.DEVICE_TOKEN = token;
                })
                .addOnFailureListener(e -> {
                })
                .addOnCanceledListener(() -> {
                })
                .addOnCompleteListener(task -> {
                    getNotificationPermission();
                });

        // The SDK is set up here, before the deferred app link fetch and the inbound app link
        // lookup below use it.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();


        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
            }
        });

        // Reads a Facebook app link target from the launching intent; when one is present it is
        // only logged.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("From FB", "App Link Target URL: " + targetUrl.toString());
        }
    }

    /**
     * Has two callers, the token task's complete listener and onRestart. Either path ends in a
     * single checkAppUpdate call, immediately here or later in onRequestPermissionsResult.
     */
    public void getNotificationPermission() {
        try {
            // From API 33 (TIRAMISU) on, POST_NOTIFICATIONS is a runtime
            // permission. On those versions the update check is started from
            // onRequestPermissionsResult instead of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            } else {
                checkAppUpdate(Constants.DEVICE_TYPE_ANDROID, getAppCurrentVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The update check runs for this request whether the permission was granted or denied; a
        // denial only adds a toast. An empty grantResults array, as from an interrupted request,
        // skips the toast but still continues.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.show("Please enable notification permission to receive ride notifications.");
                }
            }

            checkAppUpdate(Constants.DEVICE_TYPE_ANDROID, getAppCurrentVersion());
        }
    }

    /**
     * navigate further on the basis of login stats
     */
    private void moveNext() {

        // A logged-in user goes on to the location routing, and everyone else goes to
        // registration. Either branch leaves this screen.
        if (AppDataManager.isUserLoggedIn()) {
            logUserForFabric();
            checkLocation();

        } else {
            getNavigator().navigateToRegistration(SplashActivity.this, true, false);
        }
    }

    /**
     * Picks one of three screens and finishes the splash each time, so back does not return here.
     * The permission is checked first, and GPS is only looked at once it is granted; a missing
     * LocationManager counts as GPS off and leads to the GPS settings screen.
     */
    public void checkLocation() {
        if (ActivityCompat.checkSelfPermission(ApplicationContext.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(SplashActivity.this, LocationSettingsActivity.class);
            intent.putExtra(Constants.LOCATION_SETTINGS, Constants.LOCATION_SETTINGS_TYPE_PERMISSION);
            startActivity(intent);
            // finish current activity
            finishActivity(SplashActivity.this);
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                Intent intent = new Intent(SplashActivity.this, LocationSettingsActivity.class);
                intent.putExtra(Constants.LOCATION_SETTINGS, Constants.LOCATION_SETTINGS_TYPE_GPS);
                startActivity(intent);
                // finish current activity
                finishActivity(SplashActivity.this);
            } else {
                startActivity(new Intent(SplashActivity.this, LocationActivity.class));
                // finish current activity
                finishActivity(SplashActivity.this);
            }
        }

    }

    /**
     * Sends the platform and version code to the server. An up-to-date reply starts the timer, an
     * outdated one shows only the dialog so navigation stops there, and any error starts the timer
     * so a failed request does not block start-up. The disposable is kept for onDestroy.
     */
    public void checkAppUpdate(String appPlatform, String appVersion) {
        LogHelper.printInfoLog("checkAppUpdate");
        disposable = (new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("onSuccess");
                AppUpdateModel appUpdateModel = (AppUpdateModel) response;
                LogHelper.printInfoLog("Is App Up to Date : " + appUpdateModel.getData().isAppUpToDate());
                if (appUpdateModel.getData().isAppUpToDate()) {
                    showTimer();
                } else {
                    showUpdateDialog();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, boolean isLogout) {
                showTimer();
            }
        }, getContext())).checkAppUpdate(appPlatform, appVersion);
    }

    private void showTimer() {
        // Calls moveNext after 1000 ms on the activity's Handler; onDestroy removes the pending
        // callback, so navigation cannot fire after the activity is gone.
        timer.postDelayed(() -> moveNext(), 1000);
    }

    private void showUpdateDialog() {
        LogHelper.printInfoLog("showUpdateDialog");
        // Once the state is saved the dialog can't be shown; onRestart checks again on return.
        if (getSupportFragmentManager().isStateSaved()) return;
        AppUpdateDialogFragment appUpdateDialogFragment =
                AppUpdateDialogFragment.newInstance(getString(R.string.app_update_available));
        // Shown under a fixed tag in the support fragment manager.
        appUpdateDialogFragment.show(getSupportFragmentManager(), "app_update_dialog");
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    /**
     * Returns the installed versionCode as a string, for example 42 becomes "42". If the package
     * lookup fails, "1" is sent instead.
     */
    private String getAppCurrentVersion() {
        String appVersion = "1";
        try {
            appVersion = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogHelper.printInfoLog("App Version : " + appVersion);
        return appVersion;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.printInfoLog("onRestart");
        // Coming back from the stopped state repeats the permission step and with it a fresh
        // update check and routing.
        getNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // We clean the dispose when onDestroy is called
        disposeApiCall(disposable);
        // Passing null drops every pending callback and message on this Handler, including a
        // waiting moveNext.
        timer.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen is kept on only while the activity is started; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
