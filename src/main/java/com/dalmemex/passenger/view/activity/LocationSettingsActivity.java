/*
 * Shows a screen that asks the user either to turn on location or to grant location permission,
 * depending on an int extra in the launch intent. The button goes through the permissions
 * dispatcher, which calls checkGPSAndGetLocation only once fine-location permission is held. That
 * method asks Play services whether the current settings satisfy the app's location request. It
 * then either hands off to the navigator or shows the system resolution dialog, whose answer comes
 * back in onActivityResult. While started, the activity is the app-wide connectivity listener, so
 * location being switched on elsewhere re-runs the same check.
 */
package com.dalmemex.passenger.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.service.NetworkSchedulerService;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LocationUtil;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import permissions.dispatcher.PermissionRequest;

public class LocationSettingsActivity extends BaseActivity implements NetworkSchedulerService.ConnectivityReceiverListener
{

    /**
     * Passed to startResolutionForResult and matched in onActivityResult so the dialog's answer
     * can be told apart from other results.
     */
    private static final int REQUEST_CHECK_LOCATION_SETTINGS = 1;

    @BindView(R.id.ivLocationSettings)
    ImageView ivLocationSettings;
    @BindView(R.id.tvLocationSettingsTitle)
    TextView tvLocationSettingsTitle;
    @BindView(R.id.tvLocationSettingsInfo)
    TextView tvLocationSettingsInfo;
    @BindView(R.id.btnLocationSettings)
    Button btnLocationSettings;

    /**
     * Set only by setSettingsType; it stays false when the intent has no extras or the type
     * matches neither constant.
     */
    private boolean isGPS;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_settings);

        // With no extras, setSettingsType is skipped and the views keep whatever the layout gives
        // them.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // A missing key makes getInt return 0, and setSettingsType then changes nothing unless
            // a type constant equals that value.
            int type = extras.getInt(Constants.LOCATION_SETTINGS);
            setSettingsType(type);
        }
    }

    @Override
    protected int getFragmentContainer()
    {
        return 0;
    }

    @OnClick(R.id.btnLocationSettings)
    public void onLocationSettingsClicked()
    {
        // Either screen type enters the same path: the dispatcher makes sure ACCESS_FINE_LOCATION
        // is granted before checkGPSAndGetLocation runs.
        if (isGPS)
        {
            LocationSettingsActivityPermissionsDispatcher.checkGPSAndGetLocationWithPermissionCheck(this);
        } else
        {
            LocationSettingsActivityPermissionsDispatcher.checkGPSAndGetLocationWithPermissionCheck(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The empty override consumes the back press, so Back cannot leave this screen.
     */
    @Override
    public void onBackPressed()
    {

    }

    // 1001: GPS is off, 1002: location permission missing
    private void setSettingsType(int locationSettingsType)
    {
        // A type matching neither branch leaves isGPS and every view unchanged.
        if (locationSettingsType == Constants.LOCATION_SETTINGS_TYPE_GPS)
        {
            isGPS = true;
            tvLocationSettingsTitle.setText(getString(R.string.no_gps_title));
            tvLocationSettingsInfo.setText(getString(R.string.no_gps_info));
            ivLocationSettings.setImageDrawable(getDrawable(R.drawable.img_no_gps));
            btnLocationSettings.setText(getString(R.string.turn_on_gps));
        } else if (locationSettingsType == Constants.LOCATION_SETTINGS_TYPE_PERMISSION)
        {
            // This branch sets no info text, so tvLocationSettingsInfo keeps its current content.
            isGPS = false;
            tvLocationSettingsTitle.setText(getString(R.string.no_permission_title));
            ivLocationSettings.setImageDrawable(getDrawable(R.drawable.img_no_permission));
            btnLocationSettings.setText(getString(R.string.allow_permissions));
        }
    }

    /**
     * In the shown code this is reached only through the dispatcher, after permission is confirmed
     * or granted.
     */
    public void checkGPSAndGetLocation()
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationUtil.getLocationRequest());
        // Marks location as required by the caller, which changes the wording of the resolution
        // dialog Play services shows.
        builder.setAlwaysShow(true);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // The check runs asynchronously; listeners added with the activity as first argument are
        // removed when the activity stops, so no callback lands on a stopped screen.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
                {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse)
                    {
                        LogHelper.printInfoLog("Location Resolution onSuccess");
                        getLocation();
                    }
                }
        );

        task.addOnFailureListener(this, new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogHelper.printErrorLog("Location Resolution onFailure");

                // A failure that cannot be resolved is only logged, and the user stays on this
                // screen.
                if (e instanceof ResolvableApiException)
                {
                    // Location settings are not satisfied, but this can be fixed by showing the
                    // user a dialog.
                    try
                    {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(LocationSettingsActivity.this, REQUEST_CHECK_LOCATION_SETTINGS);
                        LogHelper.printInfoLog("Location Resolution error show dialog");
                    } catch (IntentSender.SendIntentException sendEx)
                    {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Calls proceed at once, so the system permission prompt appears without any extra explanation
     * being shown first.
     */
    void showRationaleForGps(PermissionRequest request)
    {
        request.proceed();
    }

    /**
     * The dispatcher picks this when the user denied but can still be asked again.
     */
    void showDeniedForGps()
    {
        ToastHelper.show(getString(R.string.gps_permission_denied));
    }

    /**
     * The dispatcher picks this when the denial came with "don't ask again", so the prompt will
     * not reappear.
     */
    void showNeverAskForGps()
    {
        ToastHelper.show(getString(R.string.gps_permission_denied_user));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The dispatcher acts only on its own request code and ignores all others.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        LocationSettingsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogHelper.printInfoLog("onActivityResult - resultCode :" + Integer.toString(resultCode));

        // Request codes other than REQUEST_CHECK_LOCATION_SETTINGS fall through without any
        // action.
        switch (requestCode)
        {

            case REQUEST_CHECK_LOCATION_SETTINGS:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        LogHelper.printInfoLog("Location enabled by user!");
                        getLocation();
                        break;
                    // Cancelling keeps the user here; pressing the button again repeats the whole
                    // check.
                    case Activity.RESULT_CANCELED:
                        LogHelper.printErrorLog("Location not enabled, user cancelled.");
                        break;
                }
                break;
        }
    }

    /**
     * Both success paths end here: settings already satisfied, or the user accepting the dialog.
     */
    private void getLocation()
    {
        LogHelper.printInfoLog("onGetLocation");
        getNavigator().navigateToLocation(this);
    }

    @Override
    protected void onStart()
    {
        // Paired with onStop, so the activity receives connectivity events only while started.
        super.onStart();

        // register connection status listener
        ApplicationContext.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // onStart registers it again
        if (NetworkSchedulerService.connectivityReceiverListener == this)
            ApplicationContext.getInstance().setConnectivityListener(null);
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled)
    {
        LogHelper.printInfoLog("onGpsConnectionChanged : isGPSEnabled : " + isGpsEnabled);
        // Only location turning on triggers action; permission is checked again because it may
        // have been revoked meanwhile.
        if (isGpsEnabled)
        {
            LocationSettingsActivityPermissionsDispatcher.checkGPSAndGetLocationWithPermissionCheck(this);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {

    }
}
