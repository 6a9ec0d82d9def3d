/*
 * Holds the passenger on a waiting screen until one location fix arrives, then stores it in
 * AppDataManager.CURRENT_LOCO and opens MainActivity. onStart keeps the screen on, asks
 * LocationUtil for a fix with this activity as listener, and starts a dot-cycling status text.
 * onStop reverses all three, and onDestroy disposes LocationUtil. Errors and settings-resolution
 * requests are only logged and back is ignored, so only a non-null fix moves the passenger on.
 */
package com.dalmemex.passenger.view.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmemex.passenger.MainActivity;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.LocationUtil;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public class LocationActivity extends BaseActivity implements LocationUtil.OneShotLocationListener {

    private LocationUtil locationUtil;

    @BindView(R.id.ivMarker)

    ImageView ivMarker;
    @BindView(R.id.tv_getting_location)
    TextView tvGettingLocation;
    Handler mTextLoadingHandler;
    Runnable mTextLoadingRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setContext(this);
        locationUtil = new LocationUtil(this);
        AnimationUtils.animateLocationPin(this, ivMarker, -1);

    }

    @Override
    public void onLocationSuccess(Location location) {
        LogHelper.printInfoLog("onLocationSuccess");
        LogHelper.printInfoLog("Location : " + location);

        // A null fix only shows a toast; the screen stays and keeps waiting.
        if (location != null) {
            AppDataManager.CURRENT_LOCO = location;
            moveNext();
        } else {
            ToastHelper.show(getString(R.string.unable_to_fetch_location));
        }
    }

    private void moveNext() {

        // Stops the text loop before leaving so it does not keep posting after this screen is
        // gone.
        if (mTextLoadingRunnable != null)
            mTextLoadingHandler.removeCallbacks(mTextLoadingRunnable);

        startActivity(new Intent(LocationActivity.this, MainActivity.class));

        finishActivity(LocationActivity.this);

    }

    @Override
    public void onLocationError(String error) {
        LogHelper.printErrorLog("onLocationError");
    }

    @Override
    public void startLocationSettingsResolution(Status status, LocationRequest locationRequest) {
        LogHelper.printInfoLog("startLocationSettingsResolution");
    }

    @Override
    public void onBackPressed() {
        //To disable the back button
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen is kept on only between onStart and onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Requests a fix each time the activity becomes visible, since onStop stops LocationUtil.
        locationUtil.getLocation(LocationActivity.this);
        kickOffLoadingTextAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        locationUtil.stop();
        if (mTextLoadingRunnable != null)
            mTextLoadingHandler.removeCallbacks(mTextLoadingRunnable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationUtil.dispose();
    }

    /**
     * Creates the handler and runnable only once; later calls repost the same runnable, so
     * loadingIndex carries on from where it stopped.
     */
    private void kickOffLoadingTextAnimation() {
        if (mTextLoadingHandler == null) {
            mTextLoadingHandler = new Handler(Looper.getMainLooper());
            mTextLoadingRunnable = new Runnable() {
                int loadingIndex = 0;

                public void run() {

                    // Cycles through one to five dots padded with spaces to five characters so the
                    // text keeps its width; for example, index 7 gives 7 % 5 = 2, which is three
                    // dots and two spaces.
                    switch (loadingIndex % 5) {
                        case 0:
                            changeLoadingMessage(getString(R.string.getting_current_location) + ".    ");
                            break;
                        case 1:
                            changeLoadingMessage(getString(R.string.getting_current_location) + "..   ");
                            break;
                        case 2:
                            changeLoadingMessage(getString(R.string.getting_current_location) + "...  ");
                            break;
                        case 3:
                            changeLoadingMessage(getString(R.string.getting_current_location) + ".... ");
                            break;
                        case 4:
                            changeLoadingMessage(getString(R.string.getting_current_location) + ".....");
                            break;
                    }
                    loadingIndex++;
                    // Reposts itself every 500 ms until removeCallbacks runs in onStop or
                    // moveNext.
                    mTextLoadingHandler.postDelayed(this, 500);
                }

            };
            mTextLoadingHandler.post(mTextLoadingRunnable);
        } else {
            mTextLoadingHandler.post(mTextLoadingRunnable);
        }

    }

    private void changeLoadingMessage(String text) {
        tvGettingLocation.setText(text);

    }

    @Override
    protected int getFragmentContainer() {

        return 0;
    }
}
