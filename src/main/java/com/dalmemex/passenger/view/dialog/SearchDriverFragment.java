/*
 * Full-screen, non-cancelable bottom-sheet dialog shown while a ride request waits for a driver,
 * taking a ride id and a wait time in seconds from its arguments. Once the activity exists it
 * starts a one-second countdown that fills the progress bar, starts the ripple, and schedules a
 * poll of the search-driver API every 15 seconds. An accepted status stops the timers and opens
 * the ride status screen, while a completed status or the countdown running out swaps the layout
 * for the no-drivers view. The cancel button calls the cancel-trip API, an EventBus MessageEvent
 * dismisses the dialog, and onDestroy stops the timers, disposes pending calls and unregisters
 * from the bus.
 */
package com.dalmemex.passenger.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.custom.RippleBackground;
import com.dalmemex.passenger.model.SearchDriverModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.event.MessageEvent;
import com.dalmemex.passenger.view.event.ScreenDismissListener;
import com.facebook.appevents.AppEventsLogger;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDriverFragment extends BaseBottomSheetFragment {

    @BindView(R.id.bgRipple)
    RippleBackground bgRipple;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvSearchHint)
    TextView tvSearchHint;
    @BindView(R.id.llMain)
    LinearLayout llMain;


    CountDownTimer countDownTimer;
    /**
     * Number of countdown ticks so far; onTick passes it to setProgressAnimate, which scales it by
     * 100 to match a bar maximum of waitTime * 100.
     */
    int progress;

    /**
     * Seconds to search, parsed from the "waitTime" argument; stays 0 when the fragment has no
     * arguments.
     */
    private int waitTime;
    private String rideId;
    private AppEventsLogger logger;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the polling runnable reschedules itself on it.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Both request handles are kept so onDestroy can dispose of calls still in flight.
     */
    Disposable disposableTripRequest;
    Disposable disposableSearchDriver;

    /**
     * Both values are stored as strings; waitTime must parse as an int in onActivityCreated or
     * Integer.parseInt throws NumberFormatException.
     */
    public static SearchDriverFragment newInstance(String rideId, String waitTime) {
        Bundle args = new Bundle();
        args.putString("rideId", rideId);
        args.putString("waitTime", waitTime);
        SearchDriverFragment fragment = new SearchDriverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The base class hooks are left empty; all setup happens in onActivityCreated and the other
     * lifecycle methods below.
     */
    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void initializeUi() {

    }

    @Override
    protected void doTask() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_search_driver;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps do not close the dialog; the Go Home button and a
            // MessageEvent dismiss it instead.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy so onMessageEvent can receive events while the
        // fragment lives.
        EventBus.getDefault().register(this);
        if (getArguments() != null){
            rideId = getArguments().getString("rideId");
            waitTime = Integer.parseInt(getArguments().getString("waitTime"));
            LogHelper.printInfoLog("Ride id : " + rideId);
            LogHelper.printInfoLog("waitTime : " + waitTime);
        }
        logger = AppEventsLogger.newLogger(getActivity());
        // Example: waitTime 30 gives a maximum of 3000; the tick with progress n animates the bar
        // to n * 100, so it gains about 100 per second.
        progressBar.setMax(waitTime * 100);

        // Counts down waitTime seconds in one-second ticks, and onFinish ends the search as if no
        // driver was found; with waitTime 0 the timer finishes at once.
        countDownTimer = new CountDownTimer(waitTime * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogHelper.printInfoLog("millisUntilFinished : "+millisUntilFinished);
                setProgressAnimate(progressBar, progress++);
            }

            @Override
            public void onFinish() {
                finishDriverSearch();

            }
        }.start();
        bgRipple.startRippleAnimation();
        // Polling runs alongside the countdown; whichever ends the search first stops the other
        // through stopHandlerAndCountDown.
        checkDriverWithDelay();
    }

    private void checkDriverWithDelay(){
        runnable = new Runnable() {
            @Override
            public void run() {
                checkDriver();
                // Rescheduling from inside run keeps polling every 15 s until removeCallbacks is
                // called with this same runnable; it does not wait for the previous request to
                // return.
                handler.postDelayed(this, 15000);
            }
        };
        handler.postDelayed(runnable, 15000);
    }

    private void checkDriver() {
        // Without a ride id no request is sent, but the runnable still reschedules itself.
        if (rideId == null)
            return;
        LogHelper.printInfoLog("checkDriver Api Call");
        RestResponseHandler responseHandler = new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("onSuccess");
                SearchDriverModel searchDriverModel = (SearchDriverModel) response;
                int driverSearchStatus = searchDriverModel.getData().getRideStatus();
                LogHelper.printInfoLog("driverSearchStatus : " + driverSearchStatus);
                // Any other status leaves polling and the countdown running, and onError only
                // logs, so the next poll simply retries.
                if (driverSearchStatus == Constants.DRIVER_SEARCH_ACCEPTED){
                    logger.logEvent("DRIVER_ACCEPTED");
                    stopHandlerAndCountDown();
                    goToRideStatus();
                } else if (driverSearchStatus == Constants.DRIVER_SEARCH_COMPLETED){
                    finishDriverSearch();
                }
            }

            @Override
            public void onError(int responseCode, String statusMessage, boolean isLogout) {
                LogHelper.printErrorLog("statusMessage : " + statusMessage);
            }
        };

        disposableSearchDriver = new RestHelper(responseHandler, getActivity()).searchDriverRequest(rideId);
    }

    /**
     * Shared end state for the countdown running out and a completed status: stops polling and the
     * timer, fills the bar, hides cancel and shows the no-drivers view.
     */
    private void finishDriverSearch() {
        stopHandlerAndCountDown();
        LogHelper.printInfoLog("Timer : onFinish");
        bgRipple.stopRippleAnimation();
        setProgressAnimate(progressBar, waitTime * 100);
        tvSearchHint.setText(getString(R.string.no_drivers_found));
        btnCancel.setVisibility(View.GONE);
        logger.logEvent("NO_DRIVERS_FOUND");
        showNoDrivers();
    }

    private void showNoDrivers() {

        // requireNonNull throws if the fragment has no view; a ViewStub leaves the hierarchy once
        // inflated, so a later lookup returns null and the no-drivers view is inflated at most
        // once.
        ViewStub stub = Objects.requireNonNull(getView()).findViewById(R.id.stubNoDrivers);
        if (stub != null) {

            View inflatedView = stub.inflate();
            // Hiding the main content leaves the inflated no-drivers view as what the user sees.
            llMain.setVisibility(View.GONE);
            if (inflatedView != null){
                Button btnGoHome = inflatedView.findViewById(R.id.btnGoHome);
                AnimationUtils.pulseAnimate(inflatedView.findViewById(R.id.ivNoDrivers));

                btnGoHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing triggers onDismiss, which cancels the timer and notifies the
                        // host activity.
                        SearchDriverFragment.this.getDialog().dismiss();
                    }
                });

            }

        }

    }

    /**
     * The null checks let this run before setup or more than once; removeCallbacks cancels the
     * next scheduled poll but not a request already sent.
     */
    private void stopHandlerAndCountDown() {
        if (runnable != null)
            handler.removeCallbacks(runnable);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @OnClick(R.id.btnCancel)
    public void onClickCancel() {
        // Disabled first so repeated taps do not send several cancel requests; each failure path
        // re-enables it.
        btnCancel.setEnabled(false);
        cancelRide();
    }

    private void cancelRide() {
        if (rideId == null){
            ToastHelper.show(getString(R.string.error_on_cancel_trip));
            btnCancel.setEnabled(true);
            return;
        }
        logger.logEvent("TRIP_CANCELLED_BY_USER");
        showLoadingDialog();
        RestResponseHandler responseHandler = new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                bgRipple.stopRippleAnimation();
                // With an activity, opens LocationActivity and finishes the host activity through
                // the base class helper.
                if (getActivity() != null){
                    Intent intent = new Intent(getActivity(),LocationActivity.class);
                    startActivity(intent);
                    finishActivity(getActivity());
                } else {
                    getNavigator().navigateToMain(getActivity());
                }

            }

            @Override
            public void onError(int responseCode, String statusMessage, boolean isLogout) {
                hideLoadingDialog();
                btnCancel.setEnabled(true);
            }
        };

        disposableTripRequest = new RestHelper(responseHandler,getActivity()).cancelTripRequest(rideId);
    }

    private void setProgressAnimate(ProgressBar pb, int progressTo) {
        // progressTo is multiplied by 100, and the bar animates from its current value to that
        // result over 500 ms, slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo * 100);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.printDebugLog("onDestroy");
        // Stops polling and the timer and disposes both requests so their callbacks do not run on
        // a destroyed fragment, then leaves the bus.
        stopHandlerAndCountDown();
        disposeApiCall(disposableTripRequest);
        disposeApiCall(disposableSearchDriver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogHelper.printDebugLog("onDismiss");
        // Only the countdown is cancelled here; the polling handler keeps running until onDestroy
        // or another stop call removes it.
        if (countDownTimer != null)
            countDownTimer.cancel();
        FragmentActivity activity = getActivity();
        // The host activity hears of the dismissal only if it implements ScreenDismissListener,
        // and receives null and true.
        if (activity instanceof ScreenDismissListener) {
            ((ScreenDismissListener) activity).onDismissScreen(null,true);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogHelper.printDebugLog("onMessageEvent");
        stopHandlerAndCountDown();
        dismiss();
    }

    private void goToRideStatus(){
        Intent intent = new Intent(getActivity(), RideStatusActivity.class);
        // If RideStatusActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ride_id",rideId);
        // Passes the fixed status string "-4" and the title AppDataManager returns for that same
        // string.
        intent.putExtra("ride_status", "-4");
        intent.putExtra("ride_title", AppDataManager.getStatusTitle("-4"));
        startActivity(intent);
    }

}
