/*
 * Hosts the registration screens in one container, starting with LoginFragment. After login it
 * sends the user on according to location permission and GPS state. Back handling depends on the
 * fragment on top: on login, a second press within two seconds leaves; on OTP, the back stack is
 * cleared; otherwise the default applies. Fragments share the message bar, built from an
 * expandable layout and a text view, through showMessage. Activity results are forwarded only to
 * the login fragment.
 */
package com.dalmemex.passenger.view.registration.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.registration.IFragmentLoadListener;
import com.dalmemex.passenger.view.registration.fragments.LoginFragment;
import com.dalmemex.passenger.view.registration.fragments.OtpFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RegistrationActivity extends BaseActivity implements IFragmentLoadListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The first back press on the login screen sets this, and a posted runnable clears it two
     * seconds later. A press while it is true exits.
     */
    boolean doubleBackToExitPressedOnce;

    @BindView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;

    @BindView(R.id.tvMsg)
    TextView tvMsg;

    @BindView(R.id.fab_back_reg)
    FloatingActionButton fabBack;

    boolean isAfterLogOut;

    String mobileNumber;

    @Override
    protected int getFragmentContainer() {
        return R.id.frameContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // setting Toolbar
        setUpToolbar(R.id.toolbar_id);

        // Without the "after_log_out" extra this keeps its default of false.
        if (getIntent().hasExtra("after_log_out"))
            isAfterLogOut = getIntent().getBooleanExtra("after_log_out", false);

        LogHelper.printInfoLog("isAfterLogOut : " + isAfterLogOut);

        // The plain rounded background is set first and then swapped for the RTL variant when the
        // configuration is right-to-left, so exactly one of the two is applied.
        tvMsg.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_msg_rounded_black));

        if (isRTLConfig())
            tvMsg.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_msg_rounded_black_rtl));

        tvMsg.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

        // The first fragment is added with both flags false, unlike the one-argument
        // replaceFragment below, which passes true for both.
        replaceFragment(LoginFragment.newInstance(), false, false);
    }

    @Override
    public void onFragmentLoaded(Fragment fragment) {

    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, true, true);
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Permission is checked first. Without fine location the user goes to settings in permission
     * mode and nothing else runs. With permission, GPS decides: if it is enabled the user goes to
     * the location screen; if it is disabled, or no LocationManager is returned, the user goes to
     * settings in GPS mode.
     */
    public void goToHome() {
        if (ActivityCompat.checkSelfPermission(ApplicationContext.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            getNavigator().navigateToLocationSettings(this, Constants.LOCATION_SETTINGS_TYPE_PERMISSION);
            return;
        }


        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (service != null && service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getNavigator().navigateToLocation(RegistrationActivity.this);
        } else {
            getNavigator().navigateToLocationSettings(this, Constants.LOCATION_SETTINGS_TYPE_GPS);
        }

    }


    @OnClick(R.id.fab_back_reg)
    public void onClickBack() {
        onBackPressed();
    }


    public void showMessage(String message) {
        showMsg(message, expandableLayout, tvMsg);
    }

    @Override
    public void onBackPressed() {
        // On the OTP screen the whole back stack is removed instead of popping a single entry.
        if (getCurrentFragment() instanceof LoginFragment)
            performBackPressWithMessage();

        else if (getCurrentFragment() instanceof OtpFragment)
            removeAllBackStacks();

        else
            super.onBackPressed();

    }

    protected void performBackPressWithMessage() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;

        showMessage(getString(R.string.click_back_again_to_exit));

        // The 2000 ms delay is the window for the second press. For example, two presses 1.5 s
        // apart exit, while presses 2.5 s apart only show the message again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.printInfoLog("onActivityResult");

        // Only a LoginFragment on top receives results this way; any other fragment does not get
        // them from here.
        if (getCurrentFragment() instanceof LoginFragment)
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }



    /*

    GoogleApiClient callbacks

     */

    @Override
    public void onConnected(Bundle bundle) {
        // These GoogleApiClient callbacks only log and keep no connection state.
        LogHelper.printInfoLog("Connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogHelper.printInfoLog("GoogleApiClient is suspended with cause code: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogHelper.printInfoLog("GoogleApiClient failed to connect: " + result);
    }

}
