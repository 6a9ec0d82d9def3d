/*
 * Shows the live state of one booked ride: it loads the ride from the server, fills a driver card,
 * draws pickup, drop-off and car markers, and then glides the car marker as the tracking service
 * reports positions. onCreate reads the ride id, calls getRideStatus, and starts and binds
 * DriverTrackService. The REST reply goes through handleBootApiResults, which either fills the
 * card and calls setUpMarker or hands off to InvoiceActivity once the trip has ended. The map and
 * the reply can arrive in either order, so both paths call setUpMarker, and it draws only when
 * data and mMap are both set. Later status pushes arrive through onNewIntent, and driver positions
 * and socket state arrive through service callbacks that switch to the UI thread before touching
 * views.
 */
package com.dalmemex.passenger.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.utils.glide.CircleTransform;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.dalmemex.passenger.custommap.OnCustomMapReadyCallback;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.service.DriverTrackService;
import com.dalmemex.passenger.service.NetworkSchedulerService;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LocationAddress;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.NetworkUtil;
import com.dalmemex.passenger.utils.StringUtils;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.adapter.CustomInfoWindowAdapter;
import com.dalmemex.passenger.view.chat.ChatActivity;
import com.dalmemex.passenger.view.event.ServiceCallbacksTrackDriver;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.disposables.Disposable;

/**
 * Acts as the map-ready callback, the receiver of driver-tracking callbacks and the connectivity
 * listener. It registers for tracking callbacks once the service binds, and for connectivity in
 * onStart.
 */
public class RideStatusActivity extends BaseActivity implements OnCustomMapReadyCallback,
        ServiceCallbacksTrackDriver, NetworkSchedulerService.ConnectivityReceiverListener {

    @BindView(R.id.tv_cab_type)
    TextView tvCabType;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_rating)
    TextView tvDriverRating;
    @BindView(R.id.tv_car_model)
    TextView tvCarModel;
    @BindView(R.id.tv_car_reg_number)
    TextView tvCarRegNumber;
    @BindView(R.id.expand_layout)
    ExpandableLayout expandLayout;
    @BindView(R.id.expandable_layout)
    ExpandableLayout expandableLayoutOnRide;
    @BindView(R.id.tvMsg)
    TextView tvMsgOnRide;
    @BindView(R.id.tvConnectionStatus)
    TextView tvConnectionStatus;
    @BindView(R.id.btn_cancel_trip)
    Button btnCancelTrip;
    @BindView(R.id.btn_call_driver)
    Button btnCallDriver;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.llRideDetails)
    LinearLayout llRideDetails;
    @BindView(R.id.ivProcessing)
    ImageView ivProcessing;
    @BindView(R.id.fab_share_location)
    FloatingActionButton fabShareLocation;
    @BindView(R.id.fab_chat)
    FloatingActionButton fabChat;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_cab_type)
    ImageView ivCabType;
    @BindView(R.id.tvToast)
    TextView tvToast;

    /**
     * Null until onCustomMapReady runs; setUpMarker, showCarOnLocation and animateMarker return
     * early while it is null.
     */
    GoogleMap mMap;
    /**
     * Starts as the launch intent's id, is replaced by the server's id in handleBootApiResults and
     * by pushed ids in onNewIntent, and is sent when cancelling, chatting and tracking.
     */
    String currentRideId;
    /**
     * Status code string that the AppDataManager predicates test to choose markers and to decide
     * whether cancelling is allowed.
     */
    String currentRideStatus;
    /**
     * Usable only while mServiceBound is true; onNetworkConnectionChanged checks the flag before
     * calling into it.
     */
    DriverTrackService mBoundService;
    boolean mServiceBound = false;
    /**
     * Each marker reference is reset to null on every redraw in setUpMarker, so
     * animateLatLngBounds and the click listener only see markers that are on the current map.
     */
    Marker markerCar;
    Marker markerSource;
    Marker markerDestination;
    /**
     * Kept so onDestroy can dispose any cancel or status call still in flight.
     */
    Disposable disposableTripRequest;
    Disposable disposableRideStatus;

    /**
     * Last ride loaded from the server; while it is null, setUpMarker draws nothing.
     */
    private BootModel.Data data;
    /**
     * Set only when the ride is a current trip; the chat button does nothing until then.
     */
    private BootModel.Driver driverModel;
    private boolean isFromRideList;
    /**
     * Chooses which number callPhone dials; each of the two call buttons sets it just before
     * calling.
     */
    boolean isSos;
    /**
     * True while a rotation animation runs, so a new bearing that arrives mid-rotation is dropped
     * rather than started alongside it.
     */
    private boolean isMarkerRotating;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_status);
        // Schedules the connectivity job that later reports changes through
        // onNetworkConnectionChanged.
        NetworkUtil.scheduleNetworkJob(this);
        setContext(this);
        // Shows the spinning placeholder until the first successful status reply swaps in the
        // details panel.
        showRideDetails(false);

        // Without a ride_id extra nothing is fetched and no tracking starts, so the spinner stays
        // up.
        if (getIntent().hasExtra("ride_id")) {
            currentRideId = getIntent().getStringExtra("ride_id");
            if (currentRideId != null) {
                getRideStatus(currentRideId);
                // Started after currentRideId is set, because the service intent carries that id.
                startTrackDriverService();
            } else {
                ToastHelper.show(getString(R.string.error_try_again_later));
                // isFromRideList has not been read yet at this point, so this back press always
                // goes to the main screen.
                onBackPressed();
            }
        }

        logger = AppEventsLogger.newLogger(this);
        LogHelper.printInfoLog("currentRideId : " + currentRideId);

        if (getIntent().hasExtra("from_ride_list")) {
            isFromRideList = getIntent().getBooleanExtra("from_ride_list", false);
        }
    }

    @Override
    protected int getFragmentContainer() {
        // Reports 0 to BaseActivity because this screen hosts no fragments.
        return 0;
    }

    @Override
    public void onCustomMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Padding of 50 becomes 24 px at the sides and 100 px at the top and bottom once the
        // posted runnable runs.
        setMapPadding(mMap,50);
        LogHelper.printWarningLog("Location" + mMap.getMyLocation());
        LogHelper.printWarningLog("LocationLOCO" + AppDataManager.CURRENT_LOCO);
        // Prefers the map's own location fix, falls back to the app's last stored location, and
        // leaves the camera alone when neither exists.
        if (mMap.isMyLocationEnabled() && mMap.getMyLocation() != null)
            showLocationInMap(mMap.getMyLocation());
        else if (AppDataManager.CURRENT_LOCO != null)
            showLocationInMap(AppDataManager.CURRENT_LOCO);
        // Returning true consumes the click and suppresses the default info window. Only the
        // pickup and drop-off pins return false, and only when both exist. For example, after the
        // trip starts markerSource is null, so even the drop-off pin's click is consumed.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                return markerSource == null || markerDestination == null || !marker.equals(markerSource) &&
                        !marker.equals(markerDestination);
            }
        });
        // A ride status that arrived before the map was ready gets its markers now.
        setUpMarker();
    }

    /**
     * Jumps to street zoom first, so the two animations that follow start from a known level; the
     * 1000 ms zoomTo, issued last, sets where the camera ends.
     */
    private void showLocationInMap(Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, AppDataManager.MAP_ZOOM_LEVEL_STREET));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(AppDataManager.MAP_ZOOM_LEVEL_STREET), 1000, null);
        }
    }

    /**
     * Used by the location button; unlike showLocationInMap, it animates straight to street zoom
     * without a jump.
     */
    private void animateCameraToLocation(Location location) {
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                    location.getLongitude()), AppDataManager.MAP_ZOOM_LEVEL_STREET);
            mMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Shows a blocking loader for the fetch. On success the result is applied and the details
     * panel is revealed. On error, markers are redrawn from whatever ride was loaded before, which
     * draws nothing if none was.
     */
    private void getRideStatus(String rideId) {
        LogHelper.printInfoLog("getRideStatus");
        showLoadingDialog();

        disposableRideStatus = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onSuccess");
                handleBootApiResults(result);
                showRideDetails(true);

            }

            @Override
            public void onError(int code, String errMsg, boolean isRestError) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                setUpMarker();
            }
        }, getContext()).getRideStatus(rideId);
    }

    /**
     * Swaps between the spinning processing image and the ride details panel; the animation is
     * cleared when hidden, so it does not keep running off screen.
     */
    private void showRideDetails(boolean showDetails) {
        if (showDetails) {
            llRideDetails.setVisibility(View.VISIBLE);
            ivProcessing.clearAnimation();
            ivProcessing.setVisibility(View.GONE);
        } else {
            ivProcessing.startAnimation(AnimationUtils.getRotateAnimation());
            ivProcessing.setVisibility(View.VISIBLE);
            llRideDetails.setVisibility(View.GONE);
        }
    }

    /**
     * The result must be a BootModel. There are three outcomes: a current trip fills the driver
     * card and markers, an ended trip leaves for the invoice, and any other status only redraws
     * markers.
     */
    private void handleBootApiResults(Object result) {
        LogHelper.printInfoLog("handleResults");
        BootModel bootModel = (BootModel) result;

        data = bootModel.getData();
        String rideId = bootModel.getData().getId();
        String rideStatus = bootModel.getData().getRide_status();
        String statusTitle = bootModel.getData().getRide_status_string();

        LogHelper.printWarningLog("Ride Id : " + rideId);
        LogHelper.printWarningLog("Ride Status : " + rideStatus);
        LogHelper.printWarningLog("Ride Title : " + statusTitle);

        currentRideId = rideId;
        currentRideStatus = rideStatus;

        if (AppDataManager.isCurrentTrip(rideStatus)) {
            driverModel = data.getDriver();
            LogHelper.printInfoLog("Driver Name : " + data.getDriver().getName());
            LogHelper.printInfoLog("Driver Rating : " + data.getDriver().getRatingDecimal());
            LogHelper.printInfoLog("Driver Details : " + data.getDriver().getVehicle().getVehicleDetails());
            LogHelper.printInfoLog("Driver Image : " + data.getDriver().getPicture());

            // The notification id is the ride id parsed as an int, so a non-numeric id throws
            // NumberFormatException here.
            NotificationUtil.clearNotifications(getContext(), Integer.parseInt(rideId));
            setRideStatus(statusTitle);
            tvDriverName.setText(StringUtils.capitalize(data.getDriver().getName()));
            tvDriverRating.setText(String.valueOf(data.getDriver().getRatingDecimal()));
            tvCarModel.setText(StringUtils.capitalize(data.getDriver().getVehicle().getVehicle_model()));
            tvCarRegNumber.setText(data.getDriver().getVehicle().getRegistration_number());
            tvCabType.setText(data.getDriver().getVehicle().getVehicle_type());

            // Loads the driver photo cropped to a circle, showing the default user image both
            // while loading and on failure.
            Glide.with(ApplicationContext.getAppContext())
                    .load(data.getDriver().getPicture())
                    .transform(new CircleTransform(getContext()))
                    .error(R.drawable.img_user_default)
                    .placeholder(R.drawable.img_user_default)
                    .into(ivDriver);

            String driverVehicleCarImage = data.getDriver().getVehicle().getPicture();

            Glide.with(ApplicationContext.getAppContext()).load(driverVehicleCarImage).error(R.drawable.ic_car_dummy)
                    .into(ivCabType);

            // Nothing in this class enables the cancel button again, so once a status is not
            // cancelable it stays disabled for this screen.
            if (!AppDataManager.isTripCancelable(rideStatus)) {
                disableCancelClick();
            }
            setUpMarker();

        } else if (AppDataManager.isTripEnd(rideStatus)) {
            LogHelper.printInfoLog("Ride Status End");
            // goToInvoiceActivity finishes this activity, so no markers are drawn for an ended
            // trip on this path.
            goToInvoiceActivity(rideId, rideStatus);

        } else
            setUpMarker();
    }

    private void setUpMarker() {

        LogHelper.printInfoLog("setUpMarker");
        // Until the map is ready there is nothing to draw on; onCustomMapReady draws then.
        if (data != null && mMap != null) {
            if (data.getDriver() == null) return;

            // Driver coordinates and bearing come as strings; Double.parseDouble and
            // Float.parseFloat throw on null or non-numeric values.
            double driverCurrentLat = Double.parseDouble(data.getDriver().getCurrent_lat());
            double driverCurrentLng = Double.parseDouble(data.getDriver().getCurrent_lng());
            float bearing = Float.parseFloat(data.getDriver().getBearing());
            int transportType = data.getTransport_type();

            LogHelper.printDebugLog("Transport Type: " + transportType);

            LatLng latLngDriver = new LatLng(driverCurrentLat, driverCurrentLng);
            // Clearing removes every marker, so the references are nulled to stop bounds fitting
            // and clicks from using removed markers.
            mMap.clear();
            markerCar = markerSource = markerDestination = null;

            LogHelper.printInfoLog("Ride Status : " + AppDataManager.getStatusTitle(currentRideStatus));

            // Accepted and arrived show pickup plus car, started shows drop-off plus car, ended
            // shows drop-off only, and any other status shows both pins with no car. Only the
            // branches with a car fit the camera, through showCarOnLocation.
            if (AppDataManager.isTripAccepted(currentRideStatus)) {
                addSourceMarker();
                showCarOnLocation(latLngDriver, bearing, transportType);
            } else if (AppDataManager.isTripDriverArrived(currentRideStatus)) {
                addSourceMarker();
                showCarOnLocation(latLngDriver, bearing, transportType);
            } else if (AppDataManager.isTripStarted(currentRideStatus)) {
                addDestinationMarker();
                showCarOnLocation(latLngDriver, bearing, transportType);
            } else if (AppDataManager.isTripEnd(currentRideStatus)) {
                addDestinationMarker();
            } else {
                addSourceMarker();
                addDestinationMarker();
            }
            LogHelper.printInfoLog("Car Marker Added : " + latLngDriver);
        }
    }

    /**
     * Green pickup pin with the pickup address as its snippet; the custom info window adapter is
     * set again on each call.
     */
    private void addSourceMarker() {

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_green_pin);
        MarkerOptions markerOptions = new MarkerOptions().position(data.getSourceLatLng())
                .title(getString(R.string.pick_up)).snippet(data.getSource_address()).icon(bitmapDescriptor);
        CustomInfoWindowAdapter customInfoWindowAdapter = new CustomInfoWindowAdapter(this);
        mMap.setInfoWindowAdapter(customInfoWindowAdapter);
        markerSource = mMap.addMarker(markerOptions);
    }

    private void addDestinationMarker() {

        // Rental bookings carry no drop-off point, so markerDestination stays null for them and
        // bounds fitting skips it.
        if (!data.getBooking_type().equals(Constants.TRIP_TYPE_RENTALS)) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_red_pin);
            MarkerOptions markerOptions = new MarkerOptions().position(data.getDestinationLatLng())
                    .title(getString(R.string.drop_off)).snippet(data.getDestination_address()).icon(bitmapDescriptor);
            CustomInfoWindowAdapter customInfoWindowAdapter = new CustomInfoWindowAdapter(this);
            mMap.setInfoWindowAdapter(customInfoWindowAdapter);
            markerDestination = mMap.addMarker(markerOptions);
        }
    }

    /**
     * The icon is picked by transport type. A centre anchor plus flat(true) makes the bearing
     * rotate the car about its middle and keeps it aligned with the map as the map turns.
     */
    private void showCarOnLocation(LatLng latLngDriver, float bearing, int transportType) {
        if (mMap != null) {

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(getCabImage(transportType));
            MarkerOptions markerOptions = new MarkerOptions().position(latLngDriver)
                    .rotation(bearing).anchor(0.5f, 0.5f)
                    .icon(bitmapDescriptor).flat(true);
            markerCar = mMap.addMarker(markerOptions);
            LogHelper.printWarningLog("Marker Added");
        }
        // Called only after a car marker was added, so the bounds builder below always has at
        // least that point.
        animateLatLngBounds();
    }

    /**
     * Fits every marker currently drawn. Padding is 30% of the screen width on each side; for
     * example, a 1080 px wide screen leaves 324 px. Passing the screen size lets newLatLngBounds
     * work before the map view is measured.
     */
    private void animateLatLngBounds() {
        LatLngBounds.Builder latLngBoundBuilder = new LatLngBounds.Builder();

        if (markerCar != null)
            latLngBoundBuilder.include(markerCar.getPosition());
        if (markerSource != null)
            latLngBoundBuilder.include(markerSource.getPosition());
        if (markerDestination != null)
            latLngBoundBuilder.include(markerDestination.getPosition());

        LatLngBounds latLngBounds = latLngBoundBuilder.build();
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.30);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, padding);
        mMap.animateCamera(cu);
    }

    @OnClick(R.id.ll_bottom_view)
    public void onClickBottomView() {
        // Expands or collapses the driver card when the bottom bar is tapped.
        expandLayout.toggle();
    }

    @OnClick(R.id.btn_call_driver)
    public void onClickCallDriver() {
        // Clears the SOS flag so callPhone dials the driver rather than the SOS line.
        isSos = false;
        callPhone();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. A blank SOS
     * number or missing driver mobile shows a toast instead; in the driver case the call button is
     * also greyed, though it stays clickable.
     */
    public void callPhone() {

        if (isSos) {
            if (AppDataManager.user_sos_call.trim().length() != 0) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + AppDataManager.user_sos_call));
                startActivity(callIntent);
            } else {
                ToastHelper.show(getString(R.string.sos_not_available));
            }
        } else {
            if (data.getDriver() == null || data.getDriver().getMobile().trim().length() == 0) {
                ToastHelper.show(getString(R.string.driver_mob_not_available));
                btnCallDriver.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey));
                return;
            }
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + data.getDriver().getMobile()));
            startActivity(callIntent);
        }
    }

    @OnClick(R.id.btn_cancel_trip)
    public void onClickCancelTrip() {
        showCancelConfirmDialog();
    }

    private void showCancelConfirmDialog() {
        // Dialog id 104 is echoed back to both callbacks; only the positive answer proceeds to
        // cancelling.
        DialogParams params = new DialogParams.Builder()
                .cancelable(true)
                .dgType(DialogType.DG_POS_NEG)
                .dialogId(104)
                .title(getString(R.string.ride_cancel_title))
                .message(getString(R.string.ride_cancel_msg))
                .positive(getString(R.string.yes))
                .negative(getString(R.string.no))
                .build();

        new DialogHelper(RideStatusActivity.this, params, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                cancelCurrentRide();
            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
            }
        }).showDialog();
    }

    private void cancelCurrentRide() {
        LogHelper.printInfoLog("currentRideId : " + currentRideId);
        LogHelper.printInfoLog("currentRideStatus : " + currentRideStatus);
        // Re-checks against the latest status, because a status push may have arrived while the
        // confirm dialog was open.
        if (!AppDataManager.isTripCancelable(currentRideStatus)) return;

        showLoadingDialog();
        // On success the user is sent to the location screen and this activity finishes. On error
        // the server message is toasted and the screen stays.
        disposableTripRequest = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                getNavigator().navigateToLocation(RideStatusActivity.this);
                finish();
            }

            @Override
            public void onError(int code, String errMsg, boolean isRestError) {
                LogHelper.printErrorLog("Cancel trip Error");
                ToastHelper.show(errMsg);
                hideLoadingDialog();
            }
        }, getContext()).cancelTripRequest(currentRideId);
    }

    @OnClick(R.id.fab_location)
    public void onClickCurrentLocation() {
        // Needs the map's my-location layer and a current fix; either missing gives the same
        // toast.
        if (mMap.isMyLocationEnabled()) {
            final Location location = mMap.getMyLocation();
            if (location != null) {
                animateCameraToLocation(location);
            } else {
                ToastHelper.show(getString(R.string.unable_to_fetch_location));
            }
        } else {
            ToastHelper.show(getString(R.string.unable_to_fetch_location));
        }
    }

    @OnClick(R.id.fab_share_location)
    public void onClickShareLocation() {
        // Resolves the fix to a street address first, and shares only after the lookup reports
        // back.
        if (mMap.isMyLocationEnabled()) {
            final Location location = mMap.getMyLocation();
            if (location != null) {
                getAddressFromLocation(location);
            } else {
                ToastHelper.show(getString(R.string.unable_to_fetch_location));
            }
        } else {
            ToastHelper.show(getString(R.string.unable_to_fetch_location));
        }
    }

    @OnClick(R.id.fab_chat)
    public void onClickChat() {
        // The driver is known once the ride status has loaded; the chat socket needs its ride id.
        if (driverModel == null) return;
        // Sets currentRideId on driverModel just before it is passed as an extra to ChatActivity.
        driverModel.setRideId(currentRideId);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("driver_model", driverModel);
        startActivity(intent);
    }

    @OnClick(R.id.fab_sos)
    public void onClickSOS() {
        // Marks the call as SOS so callPhone dials the stored SOS number.
        isSos = true;
        callPhone();
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Opened from the ride list, back pops normally; otherwise it goes to the main screen
        // instead of closing to whatever lies below.
        if (isFromRideList) {
            super.onBackPressed();
        } else {
            getNavigator().navigateToMain(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.printInfoLog("onNewIntent");
        // While this activity already exists, a new launch delivers its extras here rather than to
        // onCreate.
        getData(intent);
    }

    /**
     * A push for a different ride reloads that ride and retargets the tracker. A push for the
     * current ride applies the pushed status and title at once, then either opens the invoice or
     * refetches. For example, ride "42" pushed as ended while showing "42" goes straight to the
     * invoice without a fetch.
     */
    private void getData(Intent intent) {
        if (intent.getExtras() != null) {
            String rideId = intent.getStringExtra("ride_id");
            String rideStatus = intent.getStringExtra("ride_status");
            String statusTitle = intent.getStringExtra("ride_title");

            LogHelper.printDebugLog("RideStatusActivity -  getData - rideId " + rideId);
            LogHelper.printDebugLog("RideStatusActivity -  getData - rideStatus " + rideStatus);
            LogHelper.printDebugLog("RideStatusActivity -  getData - statusTitle " + statusTitle);

            /**
             * If received ride id not equal to current ride id
             */
            if (rideId != null && !rideId.equals(currentRideId)) {
                LogHelper.printInfoLog("Received Ride id is not current ride id");
                getRideStatus(rideId);
                // The tracker follows the new ride's driver.
                startService(new Intent(this, DriverTrackService.class).putExtra("ride_id", rideId));
                return;
            }

            currentRideId = rideId;
            currentRideStatus = rideStatus;
            setRideStatus(statusTitle);
            NotificationUtil.clearNotifications(ApplicationContext.getAppContext(), Integer.parseInt(rideId));

            if (!AppDataManager.isTripCancelable(rideStatus)) {
                disableCancelClick();
            }
            if (AppDataManager.isTripEnd(rideStatus)) {
                goToInvoiceActivity(rideId, rideStatus);
            } else {
                getRideStatus(rideId);
            }
        } else {
            LogHelper.printInfoLog("onNewIntent Null");
            ToastHelper.show("Ride Details Not Found");
        }
    }

    /**
     * Greys the cancel button, dims its text and disables it, so clicks no longer reach the
     * confirm dialog.
     */
    private void disableCancelClick() {
        btnCancelTrip.setBackground(ContextCompat.getDrawable(RideStatusActivity.this, R.drawable.bg_rounded_grey));
        btnCancelTrip.setTextColor(ContextCompat.getColor(RideStatusActivity.this, R.color.colorDivider));
        btnCancelTrip.setEnabled(false);
    }

    private void goToInvoiceActivity(String rideId, String rideStatus) {
        Intent intent = new Intent(getContext(), InvoiceActivity.class);
        // CLEAR_TOP removes activities above an existing invoice instance, and finish below keeps
        // back from returning to this ride.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ride_id", rideId);
        intent.putExtra("ride_status", rideStatus);
        // Logs the completion event once per hand-off to the invoice.
        logger.logEvent("RIDE_COMPLETED");
        startActivity(intent);
        finish();
    }

    private void getAddressFromLocation(final Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The Handler is built on the calling main thread, so the address lookup's reply runs
        // there. An empty message bundle means no address was found, and nothing is shared.
        Handler locationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (!message.getData().isEmpty()) {
                    final String address = message.getData().getString("address");
                    LogHelper.printInfoLog("address : " + address);
                    shareLocation(address, location);
                }
                return true;
            }
        });
        LocationAddress.getAddressFromLocation(latitude, longitude, getContext(), locationHandler);

    }

    private void shareLocation(String address, Location location) {
        // Falls back to "Unknown Address" when the lookup gave none, and always appends a maps
        // link built from the raw coordinates.
        String text = "Hi, My Ride Location is, \n\n" + (address != null ? address : "Unknown Address") + "\n\n ";
        text += "http://maps.google.com?q=" + location.getLatitude() + "," + location.getLongitude();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Ride Location");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Request code 1 ties the chooser's result to the tint change in onActivityResult.
        startActivityForResult(Intent.createChooser(sendIntent,
                getResources().getText(R.string.share_location_to)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printInfoLog("requestCode: " + requestCode);
        LogHelper.printInfoLog("resultCode: " + resultCode);
        // Only an OK result for request code 1 recolours the share button to mark that the
        // location was sent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fabShareLocation.setBackgroundTintList(ColorStateList.valueOf(
                    getResources().getColor(R.color.colorLabel)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen awake while this ride screen is visible; onStop clears the flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starting a service while the app is in the background can throw IllegalStateException on
        // newer Android versions, so the listener and service start only in the foreground, and
        // the exception is caught.
        if (ApplicationContext.getInstance().isAppIsForeGround()) {
            ApplicationContext.getInstance().setConnectivityListener(this);
            try {
                startService(new Intent(this, NetworkSchedulerService.class));
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The network service runs only while this screen is visible.
        stopService(new Intent(this, NetworkSchedulerService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracking stops with the screen, and both pending REST calls are disposed so their
        // callbacks cannot touch destroyed views.
        stopTrackDriverService();
        disposeApiCall(disposableTripRequest);
        disposeApiCall(disposableRideStatus);
    }

    private void setMapPadding(GoogleMap map, int padding) {
        Handler handler = new Handler();
        // Posting defers the padding until after the current message, when the map view is
        // attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    map.setPadding(24, padding + 50, 24, padding + 50);
                }
            }
        });
    }

    /**
     * On connect, the activity registers itself for tracking callbacks. onServiceDisconnected
     * fires only when the service dies unexpectedly, not on unbindService, so
     * stopTrackDriverService also clears the flag.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DriverTrackService.DriverTrackBinder binder = (DriverTrackService.DriverTrackBinder) service;
            mBoundService = binder.getService();
            mBoundService.setCallbacks(RideStatusActivity.this); // register
            mServiceBound = true;
        }
    };

    /**
     * startService keeps the tracker alive apart from the binding, and the bind with
     * BIND_AUTO_CREATE gives this activity the callback link.
     */
    private void startTrackDriverService() {
        LogHelper.printInfoLog("startDriverTrackService");
        Intent driverTrackServiceIntent = new Intent(this, DriverTrackService.class);
        driverTrackServiceIntent.putExtra("ride_id", currentRideId);
        startService(driverTrackServiceIntent);
        bindService(driverTrackServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopTrackDriverService() {
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
        // guards it.
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        stopService(new Intent(this, DriverTrackService.class));
    }

    /**
     * Can be called off the main thread, so the work hops to the UI thread. Updates are ignored
     * until a car marker exists, which means ignored for statuses that draw no car.
     * isDriverAvailable is only logged.
     */
    @Override
    public void onTrackDriver(boolean isDriverAvailable, LatLng latLng, float bearing) {
        LogHelper.printInfoLog("onTrackDriver");
        LogHelper.printDebugLog("isDriverAvailable : " + isDriverAvailable);
        LogHelper.printDebugLog("latLng : " + latLng);
        LogHelper.printDebugLog("Rotation Bearing : " + bearing);

        RideStatusActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMap != null && markerCar != null && latLng != null) {
                    Projection projection = mMap.getProjection();
                    // Runs the car's position through the screen projection and back, so the start
                    // point is snapped to the pixel where the marker is drawn.
                    LatLng startPosition = projection.fromScreenLocation(projection.toScreenLocation(markerCar.getPosition()));
                    LogHelper.printWarningLog("Driver Distance Moved : " + getDistanceMoved(startPosition, latLng));

                    // Only a move larger than 3 as measured by getDistanceMoved rotates and slides
                    // the car; smaller changes leave it where it is.
                    if (getDistanceMoved(startPosition, latLng) > 3f) {
                        // car moved and set marker visibility
                        LogHelper.printWarningLog("isCarMoved : true");
                        rotateMarker(markerCar, bearing);
                        animateMarker(markerCar, startPosition, latLng, false);
                    } else {
                        LogHelper.printWarningLog("isCarMoved : false");
                    }
                }
            }
        });
    }

    @Override
    public void onSocketConnectionChange(final boolean isOpen, final String message) {
        LogHelper.printInfoLog("onSocketConnectionChange isOpen : " + isOpen);
        LogHelper.printInfoLog("onSocketConnectionChange message : " + message);
        RideStatusActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The open branch does not make the banner visible. It recolours and relabels it,
                // and hides it 2000 ms later, so the green text is seen only if a red banner was
                // showing.
                if (isOpen) {
                    tvConnectionStatus.setBackgroundColor(ContextCompat.getColor(RideStatusActivity.this, R.color.colorGreen));
                    tvConnectionStatus.setText(getString(R.string.connected_to_server));
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvConnectionStatus.setVisibility(View.GONE);
                                }
                            }, 2000);

                } else {
                    tvConnectionStatus.setBackgroundColor(ContextCompat.getColor(RideStatusActivity.this, R.color.colorRed));
                    tvConnectionStatus.setText(message);
                    tvConnectionStatus.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        LogHelper.printInfoLog("onNetworkConnectionChanged : isConnected : " + isConnected);
        // When the network returns, asks the bound tracker to check its socket connection; nothing
        // happens while unbound.
        if (isConnected && mServiceBound)
            mBoundService.checkConnection();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
    }

    /**
     * Method used to rotate car marker according to driver bearing
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        // Interpolates linearly over 1555 ms, posting every 16 ms. For example, rotating from 0 to
        // 90 shows about 45 at 777 ms. The flag is set on the first frame and cleared on the last.
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1555;
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    float rot = t * toRotation + (1 - t) * startRotation;

                    marker.setRotation(-rot > 180 ? rot / 2 : rot);
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }

    /**
     * Method is used to animate marker in google map
     *
     * @param hide : hide the marker once the animation ends
     */
    public void animateMarker(final Marker marker, final LatLng startPosition, final LatLng toPosition, final boolean hide) {

        if (mMap == null) return;

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 5000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {

                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * toPosition.longitude + (1 - t) * startPosition.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startPosition.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hide) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                    // At the end of the slide, recentres the camera on the final point at street
                    // zoom, replacing the earlier bounds fit.
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(AppDataManager.MAP_ZOOM_LEVEL_STREET).build()));
                }
            }
        });
    }

    /**
     * A collapsed banner gets the new text and expands at once. An expanded one collapses first,
     * and 2500 ms later gets the text and expands, but only if nothing has expanded it in the
     * meantime.
     */
    private void setRideStatus(final String statusTitle) {
        if (!expandableLayoutOnRide.isExpanded()) {
            changeTextWithAnimation(tvMsgOnRide, statusTitle);
            expandableLayoutOnRide.expand();
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!expandableLayoutOnRide.isExpanded()) {
                        changeTextWithAnimation(tvMsgOnRide, statusTitle);
                        expandableLayoutOnRide.expand();
                    }
                }
            };
            expandableLayoutOnRide.collapse();
            handler.postDelayed(runnable, 2500);
        }
    }
}
