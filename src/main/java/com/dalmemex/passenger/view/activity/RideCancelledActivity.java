/*
 * Shows the end state of a ride that was cancelled or rejected. onCreate reads the ride id and
 * status from the extras, clears that ride's notification, loads an image chosen by
 * getRideStatusImage for the status and sets a message from AppDataManager's status checks. The
 * dashboard button and the back key both leave through navigateToLocation.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.AppDataManager;

public class RideCancelledActivity extends BaseActivity {

    /**
     * Both stay null when the activity starts without extras; the null status is still passed to
     * the image lookup and the status checks.
     */
    private String rideId;
    private String rideStatus;

    @BindView(R.id.ivCancelled)
    ImageView ivCancelled;

    @BindView(R.id.btnBackToDashboard)
    Button btnBackToDashboard;

    @BindView(R.id.tvTripStatus)
    TextView tvTripStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_cancelled);

        setContext(this);
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            rideId = extras.getString("ride_id");
            rideStatus = extras.getString("ride_status");

            // The ride id is also used as the notification id, so it must be a decimal integer
            // string; Integer.parseInt throws NumberFormatException on null or any other text.
            NotificationUtil.clearNotifications(getContext(), Integer.parseInt(rideId));
        }

        Glide.with(getContext()).load(getRideStatusImage(rideStatus)).into(ivCancelled);

        // A status that is neither cancelled nor rejected leaves tvTripStatus with its layout
        // text.
        if (AppDataManager.isTripCancelled(rideStatus)) {
            tvTripStatus.setText(getString(R.string.your_trip_got_cancelled));
        } else if (AppDataManager.isTripRejected(rideStatus)) {
            tvTripStatus.setText(getString(R.string.your_trip_rejected_by_driver));
        }
    }

    @OnClick(R.id.btnBackToDashboard)
    public void onBackToDashboard() {
        getNavigator().navigateToLocation(this);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not simply pop this screen; it takes the
        // same route as the dashboard button.
        getNavigator().navigateToLocation(this);
    }
}
