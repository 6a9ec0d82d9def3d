/*
 * Runs the passenger home screen: a map whose centre pin picks a pickup or drop-off point, a strip
 * of cab types, and the ride-now and ride-later flow that goes through a fare estimate to a
 * booking. Each time the camera stops, the map centre is turned into an address, first by a local
 * lookup helper and then by a web request as fallback, and the bound cab finder service is
 * restarted. The finder's onFindCabs callback then refreshes the cab list, the driver markers and
 * the service-status panel. Booking fetches an estimate and shows it in a panel inflated from a
 * stub, with a route fetched off the main thread and animated, then confirms the trip and opens
 * the driver search or a confirmation dialog. Outstation and rental types branch into bottom-sheet
 * screens that hand their estimate back through onDataSetFromScreen. Shared state such as the
 * chosen points, vehicle type, screen type and payment type lives in fields, and the screen type
 * decides which map listeners act.
 */
package com.dalmemex.passenger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.base.notification.NotificationEvent;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.custom.CircleImageView;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.dalmemex.passenger.custommap.OnCustomMapReadyCallback;
import com.dalmemex.passenger.model.FareEstimationModel;
import com.dalmemex.passenger.model.GooglePlaceAddressModel;
import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
import com.dalmemex.passenger.model.RequestModel;
import com.dalmemex.passenger.model.TripListModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.service.FindCabsService;
import com.dalmemex.passenger.service.NetworkSchedulerService;
import com.dalmemex.passenger.utils.AnimationUtils;
import com.dalmemex.passenger.utils.BackgroundTask;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.utils.DirectionUtils;
import com.dalmemex.passenger.utils.LocationAddress;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.NetworkUtil;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;
import com.dalmemex.passenger.view.activity.LocationSettingsActivity;
import com.dalmemex.passenger.view.adapter.CabTypeAdapter;
import com.dalmemex.passenger.view.adapter.CustomInfoWindowAdapter;
import com.dalmemex.passenger.view.dialog.CouponDialogFragment;
import com.dalmemex.passenger.view.dialog.DateTimeSelectDialog;
import com.dalmemex.passenger.view.dialog.PaymentTypeDialog;
import com.dalmemex.passenger.view.dialog.SearchDriverFragment;
import com.dalmemex.passenger.view.event.ScreenDismissListener;
import com.dalmemex.passenger.view.event.ServiceCallbacksFindCabs;
import com.dalmemex.passenger.view.outstation.OutStationFragment;
import com.dalmemex.passenger.view.placepicker.model.FavPlaceDataModel;
import com.dalmemex.passenger.view.rental.RentalFragment;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.maps.model.DirectionsResult;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the navigation drawer, the map-ready callback, cab-type taps,
 * connectivity changes, the cab finder service, dialog dismissal, the payment and coupon dialogs
 * and the outstation and rental bottom sheets, so all of those results meet in this one object's
 * fields.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        OnCustomMapReadyCallback, CabTypeAdapter.CabSelectListener, NetworkSchedulerService.ConnectivityReceiverListener,
        ServiceCallbacksFindCabs, DialogInterface.OnDismissListener, PaymentTypeDialog.OnCompleteListener,
        CouponDialogFragment.OnCompleteListener, ScreenDismissListener {
    @BindView(R.id.rootRl)
    RelativeLayout rootRl;
    @BindView(R.id.ll_buttons)
    LinearLayout llButtons;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.top_frame)
    View topFrame;
    @BindView(R.id.tvSourceAddressHint)
    TextView tvSourceAddressHint;
    @BindView(R.id.tvDestinationAddressHint)
    TextView tvDestinationAddressHint;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rootFrame)
    FrameLayout rootFrame;
    @BindView(R.id.btnRideNow)
    Button btnRideNow;
    @BindView(R.id.btnRideLater)
    Button btnRideLater;
    @BindView(R.id.llNoService)
    LinearLayout llNoService;
    @BindView(R.id.tvNoServiceTitle)
    TextView tvNoServiceTitle;
    @BindView(R.id.tvNoServiceMsg)
    TextView tvNoServiceMsg;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.ll_bottom_tabs)
    LinearLayout llBottomTabs;
    @BindView(R.id.tvSurchargeMessage)
    TextView tvSurchargeMessage;
    @BindView(R.id.tvActiveRideCount)
    TextView tvActiveRideCount;
    @BindView(R.id.cardCurrentRide)
    CardView cardCurrentRide;
    @BindView(R.id.cardCurrentLocation)
    CardView cardCurrentLocation;
    /**
     * Set only in onCustomMapReady. Several helpers null-check it, but showEstimate, the camera
     * helpers and the outstation branch of startFindCabsService call it directly, so they expect
     * the map to be ready.
     */
    GoogleMap mMap;
    @BindView(R.id.ivMarker)
    ImageView ivMarker;
    @BindView(R.id.ivSource)
    ImageView ivSource;
    @BindView(R.id.ivFavSource)
    ImageView ivFavSource;
    @BindView(R.id.ivFavDestination)
    ImageView ivFavDestination;
    @BindView(R.id.cardBottomView)
    CardView cardBottomView;

    @BindView(R.id.ivDestination)
    ImageView ivDestination;
    @BindView(R.id.tvSourceAddress)
    TextView tvSourceAddress;
    @BindView(R.id.tvDestinationAddress)
    TextView tvDestinationAddress;
    @BindView(R.id.rvCabType)
    RecyclerView rvCabType;
    @BindView(R.id.llRoute)
    RelativeLayout llRoute;
    @BindView(R.id.fab_back)
    FloatingActionButton fabBack;
    @BindView(R.id.fab_share)
    FloatingActionButton fabShare;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;
    @BindView(R.id.stubToolbarEst)
    Toolbar stubToolbarEst;

    /**
     * Estimate-screen views. The first one and tvMsgEst come from the estimate toolbar in
     * onCreate; the rest are looked up from the inflated estimate panel in populateEstimate, so
     * they stay null until an estimate has been shown once, and disposeEstData relies on them
     * being set.
     */
    ExpandableLayout expandableLayoutEst;
    ViewStub stubEst;
    TextView tvMsgEst;
    TextView tvRideEstimate;
    TextView tvFareBeforeDiscount;
    LinearLayout llPaymentMethod;
    TextView tvPaymentMethod;
    ImageView ivPaymentMethod;
    LinearLayout llApplyCoupon;
    TextView tvApplyCoupon;
    ImageView ivApplyCoupon;
    ImageView coupon_icon;
    TextView tvPickUpDateTime;
    /**
     * Multiplies the coupon icon with grey, so the coupon row looks disabled when the estimate
     * already carries an automatic discount.
     */
    private PorterDuffColorFilter greyFilter;
    /**
     * LOCATION_SOURCE must stay 0: LOCATION_SELECTION_TYPE starts at 0, and
     * AnimationUtils.animateLocationPin shows the pickup pin for 0.
     */
    private int LOCATION_SOURCE = 0;
    private int LOCATION_DESTINATION = 1;
    boolean isFavOther = false;
    /**
     * Request codes for the place picker; onActivityResult routes results by these, and it treats
     * code 100 as a ride to search drivers for.
     */
    private int PLACE_PICKER_FROM = 123;
    private int PLACE_PICKER_TO = 321;
    private LatLng sourceLatLng = null;
    private LatLng destinationLatLng = null;
    /**
     * "0" means that no cab type is chosen yet: showCabTypes replaces it with the first listed
     * type. The Constants.OUT_STATION and Constants.RENTALS values send booking to their own
     * screens instead of bookTrip.
     */
    private String vehicleType = "0";
    /**
     * Set by the ride-now and ride-later buttons before bookTrip, or by populateEstimate from the
     * value a bottom-sheet screen hands back. handleResults and the confirmation dialog branch on
     * it.
     */
    private String bookingType;
    /**
     * Estimate defaults that hideEstimate and disposeEstData reset together: an empty date means
     * none is chosen, 30 is the buffer handed to the date picker's setBufferMinute, and waitTime
     * is replaced from each estimate and passed on to the driver search.
     */
    String selectedRideDateTime = "";
    int rideBufferTime = 30;
    String waitTime = "60";
    /**
     * Status codes used only inside this class, to choose a branch in setServiceAvailable.
     */
    private int DRIVERS_AVAILABLE = 200;
    private int NO_DRIVERS = 201;
    private int NO_SERVICE = 202;
    private int NO_CONNECTION = 203;
    private int NO_CAB_TYPES = 204;
    private int transportType;
    private int selectedCabPosition;
    private int width;
    private boolean isSourceHighlighted;
    private boolean isDestinationHighlighted;
    /**
     * Which point the centre pin edits. highLightSource, highLightDestination and picker results
     * set it; the camera-idle listener reads it to decide which point and which address text to
     * update.
     */
    private int LOCATION_SELECTION_TYPE;
    private boolean fav_from_selected;
    private boolean fav_to_selected;
    int paymentType;
    private boolean isFavPlace;
    /**
     * Set when a picker result with data arrives. The next camera idle in pickup mode then only
     * restarts the cab search instead of overwriting the picked name with a looked-up address, and
     * onRestart skips resetting to the first cab type while it is set.
     */
    private boolean isOnActivityResultCalled;
    private Polyline greyPolyLine;
    private Polyline bluePolyLine;
    /**
     * The route animator of the estimate now on screen. The end listener restarts an animator only
     * while it is still this field, which lets hideEstimate end the loop.
     */
    private ValueAnimator polyLineAnimator;
    Marker markerSource;
    Marker markerDestination;
    /**
     * Full list of route points from DirectionUtils, fetched again on every animation frame; the
     * blue line grows to a fraction of this list.
     */
    List<LatLng> listLatLng;
    public int count;
    FavPlaceDataModel favPlaceData;
    private List<NearByCabsAndDriversModel.Drivers> driverList;
    List<NearByCabsAndDriversModel.Category> listActiveCabs;
    AppEventsLogger logger;
    Disposable disposableActiveRides;
    Disposable disposableBookTrip;
    Disposable disposableCabTypes;
    Disposable disposableEstimate;
    Disposable disposableGetPlaceAddress;
    Disposable disposableLogOut;
    Disposable disposableUpdateFcmToken;
    /**
     * The estimate panel, inflated once in showEstimate and afterwards only shown and hidden.
     */
    View currentView;

    /**
     * The estimate toolbar's message views are looked up once, right after the layout is set. The
     * cab adapter receives the same listActiveCabs object that showCabTypes later refills, and the
     * screen width kept here is what highLightSource uses to size the point icons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        expandableLayoutEst = stubToolbarEst.findViewById(R.id.expandable_layout);
        tvMsgEst = stubToolbarEst.findViewById(R.id.tvMsg);
        logger = AppEventsLogger.newLogger(this);
        updateFcmToken();
        NetworkUtil.scheduleNetworkJob(this);
        // Plays the pickup pin animation, since the selection starts on the source.
        AnimationUtils.animateLocationPin(this, ivMarker, LOCATION_SOURCE);
        greyFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        setContext(this);
        setUpToolbar(R.id.toolbar);
        hideAppTitle();
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);//Show username in navigation header
        TextView tvHeader = header.findViewById(R.id.header);
        TextView tvHeader_ = header.findViewById(R.id.header_);
        tvHeader.setText(AppDataManager.user_name);
        tvHeader_.setText(AppDataManager.user_mobile);
        //Show user profile Image
        showUserImage();
        navigationView.setNavigationItemSelectedListener(this);
        listActiveCabs = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The adapter keeps this list object; showCabTypes clears and refills it in place and then
        // notifies the adapter, rather than giving the field a new list.
        CabTypeAdapter adapter = new CabTypeAdapter(this, listActiveCabs, this);
        rvCabType.setLayoutManager(linearLayoutManager);
        rvCabType.setAdapter(adapter);
        // The first search runs with vehicle type "0" and no pickup yet. Its result fills the cab
        // list, which then picks the first type and asks the finder again with that type.
        startFindCabsService();
        // Screen width in pixels; highLightSource chooses the larger icon sizes when it is above
        // 720.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        // Shows the current-ride card when the server reports any active trip.
        getActiveRides();
    }

    /**
     * Also called from onResume with an empty event, only to refresh the badge. A count of 0 or
     * less hides it. Pushes arrive on a worker thread, so the event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        LogHelper.printInfoLog("onNotificationEvent");
        count = AppDataManager.getNotificationCount();
        LogHelper.printInfoLog("count: " + count);
        if (count > 0) {
            tvCount.setText(String.format(Locale.getDefault(), "%d", count));
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the map exists. It queues the reveal animation, highlights the source, and moves
     * the camera to the live location if the map has one, else to the last stored location, else
     * leaves it where it is. The three listeners set below then drive the dashboard: gestures hide
     * the chrome, and an idle camera turns its centre into an address and a cab search.
     */
    @Override
    public void onCustomMapReady(GoogleMap mMap) {
        startAnimation();
        this.mMap = mMap;
        setMapPadding(llBottomTabs);
        highLightSource();
        if (this.mMap.isMyLocationEnabled() && this.mMap.getMyLocation() != null) {
            showLocationInMap(this.mMap.getMyLocation());
        } else if (AppDataManager.CURRENT_LOCO != null) {
            showLocationInMap(AppDataManager.CURRENT_LOCO);
        }
        // Only a user gesture hides the home chrome; camera moves started by code, such as those
        // after picks and highlights, leave it shown. Other screens are ignored because the
        // estimate screen moves the camera itself.
        this.mMap.setOnCameraMoveStartedListener(i -> {
            if (getScreenType() != Constants.DASHBOARD) {
                return;
            }
            if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                toggleHomeViewVisibility(false);
            }
        });
        // Runs after every camera stop on the dashboard. It restores the chrome and clears
        // isFavPlace, so a new address starts as non-favourite. It shows the current-location
        // button only when the centre is more than 3 from the device location, as getDistanceMoved
        // measures it.
        this.mMap.setOnCameraIdleListener(() -> {
            if (getScreenType() != Constants.DASHBOARD) {
                return;
            }
            toggleHomeViewVisibility(true);
            isFavPlace = false;
            LatLng centerLatLng = this.mMap.getCameraPosition().target;
            if (this.mMap != null && this.mMap.isMyLocationEnabled()) {
                Location location = this.mMap.getMyLocation();
                if (location != null) {
                    float distance = getDistanceMoved(new LatLng(location.getLatitude(), location.getLongitude()), centerLatLng);
                    if (distance > 3) {
                        LogHelper.printWarningLog("isNearCurrentLocation : false");
                        cardCurrentLocation.setVisibility(View.VISIBLE);
                    } else {
                        LogHelper.printWarningLog("isNearCurrentLocation : true");
                        cardCurrentLocation.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Centre moves that isLocationChanged judges to be within this threshold are ignored,
            // so small drifts do not start a new address lookup or cab search.
            int distanceThreshold = 10;
            if (LOCATION_SELECTION_TYPE == LOCATION_SOURCE) {
                // After a picker result the camera was animated to the picked point. This first
                // idle keeps the picked name and only restarts the search; clearing the flag makes
                // later idles behave normally.
                if (isOnActivityResultCalled) {
                    isOnActivityResultCalled = false;
                    startFindCabsService();
                    return;
                }
                // A real move updates the pickup, fills its text (shown as fetching until the
                // lookup answers) and restarts the cab search for the new pickup.
                boolean isLatLngChanged = isLocationChanged(sourceLatLng, centerLatLng, distanceThreshold);
                if (isLatLngChanged) {
                    sourceLatLng = centerLatLng;
                    getAddressFromLatLng(centerLatLng.latitude, centerLatLng.longitude, tvSourceAddress, true);
                    startFindCabsService();
                }
            } else if (LOCATION_SELECTION_TYPE == LOCATION_DESTINATION) {
                // Drop-off moves only update the point and its address; the cab search depends on
                // the pickup alone.
                boolean isLatLngChanged = isLocationChanged(destinationLatLng, centerLatLng, distanceThreshold);
                if (isLatLngChanged) {
                    destinationLatLng = centerLatLng;
                    getAddressFromLatLng(centerLatLng.latitude, centerLatLng.longitude, tvDestinationAddress, false);
                    tvDestinationAddress.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returning true consumes the click, so the map skips its default of showing the info
        // window and centring on the marker. Driver cars are always consumed. The route's source
        // and destination markers return false and show their info window, but only while both of
        // them exist.
        this.mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerSource == null || markerDestination == null) {
                    return true;
                }
                return !marker.equals(markerSource) && !marker.equals(markerDestination);
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        LogHelper.printInfoLog("onPointerCaptureChanged");
    }

    /**
     * Jumps to the location at street zoom at once, then animates a zoom in and settles back at
     * street zoom over 1000 ms. A null location does nothing.
     */
    private void showLocationInMap(Location location) {
        if (location != null) {
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, AppDataManager.MAP_ZOOM_LEVEL_STREET));
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            mMap.animateCamera(CameraUpdateFactory.zoomTo(AppDataManager.MAP_ZOOM_LEVEL_STREET), 1000, null);
        }
    }

    /**
     * Animated camera move for a device location; a null location is ignored.
     */
    private void animateCameraToLocation(Location location) {
        if (location != null) {
            CameraUpdate moveTo = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                    AppDataManager.MAP_ZOOM_LEVEL_STREET);
            mMap.animateCamera(moveTo);
        }
    }

    /**
     * Animated camera move used for picked points and highlights. Null is ignored, so highlighting
     * a point that has not been chosen yet leaves the camera where it is.
     */
    private void animateCameraToLocation(LatLng location) {
        if (location != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(location)
                    .zoom(AppDataManager.MAP_ZOOM_LEVEL_STREET)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }


    private void zoomMap(LatLng latlng, float zoom) {
        if (latlng == null) return;
        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latlng.latitude, latlng.longitude));
        CameraUpdate newZoom = CameraUpdateFactory.zoomTo(zoom);
        mMap.moveCamera(center);
        mMap.animateCamera(newZoom);
    }

    /**
     * Needs the map's my-location layer to be on. getMyLocation can still return null, which
     * animateCameraToLocation silently ignores, while a disabled layer or a missing map shows a
     * toast.
     */
    private void moveToCurrentLocation() {
        if (mMap != null && mMap.isMyLocationEnabled()) {
            animateCameraToLocation(mMap.getMyLocation());
        } else {
            ToastHelper.show(getString(R.string.unable_to_fetch_location));
        }
    }

    /**
     * Back first closes the drawer. On the estimate or driver-search screen it returns to the
     * dashboard through hideEstimate instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getScreenType() == Constants.ESTIMATE) {
            onClickEstBack();
        } else if (getScreenType() == Constants.DRIVER_SEARCH) {
            onClickEstBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each known item opens its screen; unknown ids show a coming-soon toast. The drawer is closed
     * in every case, and returning true marks the item as the selected one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_logout) {
            showLogoutConfirmDialog();
        } else if (id == R.id.nav_about) {
            getNavigator().navigateToAboutUs(MainActivity.this);
        } else if (id == R.id.nav_future) {
            getNavigator().navigateToMyRide(MainActivity.this);
        } else if (id == R.id.nav_myProfile) {
            getNavigator().navigateToMyProfile(this);
        } else if (id == R.id.nav_setting) {
            getNavigator().navigateToSettings(this);
        } else if (id == R.id.nav_referral) {
            getNavigator().navigateToReferral(this);
        } else {
            ToastHelper.show(getString(R.string.coming_soon));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The server confirms the logout before the local login data is cleared and the registration
     * screen opens. On error the loading dialog closes and the user stays signed in.
     */
    private void manageLogout() {
        showLoadingDialog();
        disposableLogOut = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                LogHelper.printInfoLog("onSuccess Logout");
                hideLoadingDialog();
                AppDataManager.clearLoginData();
                getNavigator().navigateToRegistration(MainActivity.this, true, true);
            }

            @Override
            public void onError(int code, String msg, boolean isException) {
                LogHelper.printErrorLog("onError Logout");
                hideLoadingDialog();
            }
        }, getContext()).logOut();
    }

    /**
     * Clears the whole map, then adds one car per driver. Coordinates and bearing arrive as
     * strings; a value that does not parse throws NumberFormatException, and nothing here catches
     * it. This runs only from onFindCabs when the driver list is not empty.
     */
    private void populateMarker() {
        clearMap();
        String bearing;
        for (int i = 0; i < driverList.size(); i++) {
            double lat = Double.parseDouble(driverList.get(i).getCurrentLatitude());
            double lon = Double.parseDouble(driverList.get(i).getCurrentLongitude());
            bearing = driverList.get(i).getBearing();
            float angle = Float.parseFloat(bearing);
            LatLng driverLatLng = new LatLng(lat, lon);
            showCarOnLocation(driverLatLng, angle);
        }
    }

    /**
     * Each car is flat and anchored at its centre, so the bearing turns it about its middle and it
     * keeps its direction on the ground when the map rotates. The icon follows the transport type
     * of the selected cab type, not anything sent per driver.
     */
    private void showCarOnLocation(LatLng driverLatLng, float angle) {
        if (mMap != null) {
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(getCabImage(transportType));
            MarkerOptions driverMarker = new MarkerOptions()
                    .position(driverLatLng)
                    .rotation(angle)
                    .anchor(0.5f, 0.5f)
                    .icon(markerIcon)
                    .flat(true);
            Marker markerD = mMap.addMarker(driverMarker);
            markerD.hideInfoWindow();
        }
    }

    @OnClick(R.id.ivSource)
    public void onClickSource() {
        performSourceClick();
    }

    @OnClick(R.id.ivDestination)
    public void onClickDestination() {
        performDestinationClick();
    }

    @OnClick(R.id.imgNotification)
    public void onClickNotification() {
        getNavigator().navigateToNotification(MainActivity.this);
    }

    @OnClick(R.id.fab_back)
    public void onClickEstBack() {
        hideEstimate();
    }

    @OnClick(R.id.imgSlideMenu)
    public void onClickSlideMenu() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    @OnClick(R.id.fab_current_location)
    public void onClickCurrentLocation() {
        moveToCurrentLocation();
    }

    @OnClick(R.id.cardCurrentRide)
    public void onClickCurrentRide() {
        getNavigator().navigateToCurrentRide(this);
    }

    /**
     * The favourite dialog opens only if the pickup is not already saved; a saved one shows a
     * notice instead.
     */
    @OnClick(R.id.ivFavSource)
    public void OnClickFavSource() {
        if (!fav_from_selected) {
            showFavDialog(LOCATION_SOURCE, ivFavSource);
        } else {
            alreadyFav();
        }
    }

    /**
     * An empty drop-off text means there is nothing to save, so the tap is ignored.
     */
    @OnClick(R.id.ivFavDestination)
    public void OnClickFavDestination() {
        String dest = tvDestinationAddress.getText().toString();
        if (dest.length() > 0) {
            if (!fav_to_selected) {
                showFavDialog(LOCATION_DESTINATION, ivFavDestination);
            } else {
                alreadyFav();
            }
        }
    }

    /**
     * Both booking buttons only set the booking type; bookTrip checks the points and fetches the
     * estimate.
     */
    @OnClick(R.id.btnRideLater)
    public void onClickRideLater() {
        bookingType = Constants.TRIP_TYPE_FUTURE;
        bookTrip();
    }

    @OnClick(R.id.btnRideNow)
    public void onClickRideNow() {
        bookingType = Constants.TRIP_TYPE_NOW;
        bookTrip();
    }

    /**
     * A first tap moves the pin to the pickup. A tap while the pickup is already highlighted opens
     * the place picker, whose result comes back under PLACE_PICKER_FROM.
     */
    private void performSourceClick() {
        if (!isSourceHighlighted) {
            highLightSource();
        } else {
            getNavigator().navigateToPlacePicker(MainActivity.this, getString(R.string.enter_pick_up_location), sourceLatLng,
                    PLACE_PICKER_FROM);
        }
    }

    /**
     * A first tap moves the pin to the drop-off. A tap while the drop-off is already highlighted
     * opens the place picker, whose result comes back under PLACE_PICKER_TO.
     */
    private void performDestinationClick() {
        if (!isDestinationHighlighted) {
            highLightDestination();
        } else {
            getNavigator().navigateToPlacePicker(this, getString(R.string.enter_drop_off_location), sourceLatLng,
                    PLACE_PICKER_TO);
        }
    }

    /**
     * Makes the pickup the point that the centre pin edits. The icon sizes swap in raw pixels: 80
     * and 60 on screens wider than 720 pixels, else 40 and 30. The pin turns green, the pickup
     * text becomes larger and semi-bold, and the camera returns to the stored pickup, or stays put
     * when none is set.
     */
    private void highLightSource() {
        isSourceHighlighted = true;
        isDestinationHighlighted = false;
        if (width > 720) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
            ivSource.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsD = new LinearLayout.LayoutParams(60, 60);
            ivDestination.setLayoutParams(layoutParamsD);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 40);
            ivSource.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsD = new LinearLayout.LayoutParams(30, 30);
            ivDestination.setLayoutParams(layoutParamsD);
        }
        LOCATION_SELECTION_TYPE = LOCATION_SOURCE;
        ivMarker.setImageResource(R.drawable.ic_green_pin);
        animateView(ivMarker, R.anim.npci_slide_in_top);
        tvSourceAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvDestinationAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrey));
        tvDestinationAddress.setTextSize(11f);
        tvSourceAddress.setTextSize(14f);
        tvDestinationAddressHint.setTextSize(10f);
        tvSourceAddressHint.setTextSize(12f);
        Typeface font = ResourcesCompat.getFont(this, R.font.font_regular);
        Typeface fontSemiBold = ResourcesCompat.getFont(this, R.font.font_semi_bold);
        tvSourceAddress.setTypeface(fontSemiBold);
        tvDestinationAddress.setTypeface(font);
        tvSourceAddressHint.setTypeface(fontSemiBold);
        tvDestinationAddressHint.setTypeface(font);
        animateCameraToLocation(sourceLatLng);
    }


    /**
     * Mirror of highLightSource for the drop-off: the icon sizes are reversed, the pin turns red,
     * the drop-off text is emphasised, and the camera animates to the stored drop-off if there is
     * one.
     */
    private void highLightDestination() {
        isDestinationHighlighted = true;
        isSourceHighlighted = false;
        if (width > 720) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60);
            ivSource.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsD = new LinearLayout.LayoutParams(80, 80);
            ivDestination.setLayoutParams(layoutParamsD);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            ivSource.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsD = new LinearLayout.LayoutParams(40, 40);
            ivDestination.setLayoutParams(layoutParamsD);
        }
        LOCATION_SELECTION_TYPE = LOCATION_DESTINATION;
        ivMarker.setImageResource(R.drawable.ic_red_pin);
        animateView(ivMarker, R.anim.npci_slide_in_top);
        tvDestinationAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvSourceAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvDestinationAddress.setTextSize(14f);
        tvSourceAddress.setTextSize(12f);
        tvDestinationAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvSourceAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrey));
        tvDestinationAddress.setTextSize(14f);
        tvSourceAddress.setTextSize(11f);
        tvDestinationAddressHint.setTextSize(12f);
        tvSourceAddressHint.setTextSize(10f);
        Typeface font = ResourcesCompat.getFont(this, R.font.font_regular);
        Typeface fontSemiBold = ResourcesCompat.getFont(this, R.font.font_semi_bold);
        tvDestinationAddress.setTypeface(fontSemiBold);
        tvSourceAddress.setTypeface(font);
        tvDestinationAddressHint.setTypeface(fontSemiBold);
        tvSourceAddressHint.setTypeface(font);
        animateCameraToLocation(destinationLatLng);
    }


    /**
     * Refreshes the notification badge by calling the event handler directly with an empty event,
     * and closes any loading dialog that was left open when the screen was left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.printInfoLog("onResume");
        hideLoadingDialog();
        onNotificationEvent(new NotificationEvent());
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    /**
     * Only an OK result that carries data counts; anything else clears isOnActivityResultCalled.
     * Picker results carry lat, lng and name extras read with 0.0 as the default, so a result
     * without them puts the point at 0,0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printDebugLog("onActivityResult - requestCode : " + requestCode);
        LogHelper.printDebugLog("onActivityResult - resultCode (OK = -1): " + resultCode);
        hideLoadingDialog();
        if (resultCode == RESULT_OK) {
            if(data != null) {
                isOnActivityResultCalled = true;
                // A pickup result takes its text straight from the picker's name and restarts the
                // search here, because the camera-idle listener skips its own lookup while the
                // flag is set.
                if (requestCode == PLACE_PICKER_FROM) {
                    LogHelper.printDebugLog("PLACE_PICKER_FROM_RESULT");
                    ivMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_pin));
                    LOCATION_SELECTION_TYPE = LOCATION_SOURCE;
                    double lat = data.getDoubleExtra("lat", 0.0);
                    double lng = data.getDoubleExtra("lng", 0.0);
                    String name = data.getStringExtra("name");
                    sourceLatLng = new LatLng(lat, lng);
                    tvSourceAddress.setText(name);
                    startFindCabsService();
                    animateCameraToLocation(new LatLng(lat, lng));

                } else if (requestCode == PLACE_PICKER_TO) {
                    // A drop-off result also reopens the outstation screen when that type is
                    // selected. This completes the flow in which checkSourceAndDestination first
                    // sent the user to pick a drop-off.
                    LogHelper.printDebugLog("PLACE_PICKER_TO_RESULT");
                    ivMarker.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_pin));
                    LOCATION_SELECTION_TYPE = LOCATION_DESTINATION;
                    double lat = data.getDoubleExtra("lat", 0.0);
                    double lng = data.getDoubleExtra("lng", 0.0);
                    String name = data.getStringExtra("name");
                    destinationLatLng = new LatLng(lat, lng);
                    tvDestinationAddress.setText(name);
                    tvSourceAddress.setVisibility(View.VISIBLE);
                    animateCameraToLocation(new LatLng(lat, lng));
                    if (vehicleType.equalsIgnoreCase(Constants.OUT_STATION)) {
                        openOutStationDialog();
                    }

                } else if (requestCode == 100) {
                    // Request code 100 carries a ride id and a wait time and reopens the driver
                    // search for that ride; the sheet cannot be closed by back or by tapping
                    // outside.
                    SearchDriverFragment fragment = SearchDriverFragment.newInstance(data.getStringExtra("rideId"),
                            data.getStringExtra("waitTime"));
                    fragment.show(getSupportFragmentManager(), "");
                    fragment.setCancelable(false);
                }
            }else{
                isOnActivityResultCalled = false;
            }
        }else{
            isOnActivityResultCalled = false;
        }
    }

    /**
     * Resets the home screen to the first cab type: it scrolls to and selects that type, shows its
     * surcharge, moves the pin back to the pickup, moves the camera to the device location and
     * restarts the search. With an empty list only the chrome is restored.
     */
    private void highLightFirstItem() {
        LogHelper.printInfoLog("highLightFirstItem");
        toggleHomeViewVisibility(true);
        if (listActiveCabs != null && !listActiveCabs.isEmpty()) {
            rvCabType.smoothScrollToPosition(0);
            vehicleType = listActiveCabs.get(0).getId();
            transportType = listActiveCabs.get(0).getTransportType();
            selectedCabPosition = 0;
            if (rvCabType.getAdapter() != null) {
                ((CabTypeAdapter) rvCabType.getAdapter()).setSelection(0);
            }
            showSurChargeStatus(listActiveCabs.get(0).getSurcharge());
            highLightSource();
            moveToCurrentLocation();
            startFindCabsService();
        }
    }

    /**
     * Called by the adapter on a tap. Outstation and rental types hide the chrome and booking
     * buttons and open their own screens. Outstation waits until both points are valid, since
     * checkSourceAndDestination may first send the user to the drop-off picker. Any other type
     * shows the buttons and a spinner, which onFindCabs hides when the new search answers.
     */
    @Override
    public void onCabSelected(int layoutPosition, String id, String surCharge, int transport_type) {
        LogHelper.printInfoLog("onCabSelected");
        LogHelper.printInfoLog("Selected Cab Id : " + id);
        LogHelper.printInfoLog("Selected surcharge : " + surCharge);
        LogHelper.printInfoLog("Selected transport type : " + transport_type);
        vehicleType = id;
        transportType = transport_type;
        selectedCabPosition = layoutPosition;
        showSurChargeStatus(surCharge);
        if (checkIsOutStationOrRental()) {
            LogHelper.printInfoLog("Its Outstation or Rental");
            toggleHomeViewVisibility(false);
            llButtons.setVisibility(View.GONE);
        }

        if (id.equalsIgnoreCase(Constants.OUT_STATION)) {
            boolean isSourceAndDestHasValue = checkSourceAndDestination(Constants.OUT_STATION);
            if (isSourceAndDestHasValue) {
                openOutStationDialog();
            }
        } else if (id.equalsIgnoreCase(Constants.RENTALS)) {
            openRentalDialog();
        } else {
            if (llButtons.getVisibility() != View.VISIBLE) {
                animateView(llButtons, R.anim.slide_up_in);
                llButtons.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            startFindCabsService();
        }
    }

    /**
     * An information dialog only: a tap outside does not close it, and the OK button does.
     */
    private void alreadyFav() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.already_favourtie);
        alertDialogBuilder.setMessage(R.string.fav_msg);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Bottom sheet that saves the current pickup or drop-off address as a favourite. The name
     * field starts with the Home label and stays hidden for Home and Work, whose radio text
     * becomes the name; Other clears the field, shows it and requires input. iv is the favourite
     * icon that is marked as selected on save.
     */
    private void showFavDialog(int location_type, ImageView iv) {
        View layout_fav_dialog = getLayoutInflater().inflate(R.layout.layout_fav_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        TextView tvFavTitle = layout_fav_dialog.findViewById(R.id.tvFavTitle);
        EditText etFavName = layout_fav_dialog.findViewById(R.id.etFavName);
        ImageView ivIcon = layout_fav_dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.ic_home);
        RadioGroup rbGroup = layout_fav_dialog.findViewById(R.id.rbGroup);
        if (location_type == LOCATION_SOURCE) {
            tvFavTitle.setText(tvSourceAddress.getText().toString());
        } else if (location_type == LOCATION_DESTINATION) {
            tvFavTitle.setText(tvDestinationAddress.getText().toString());
        }
        etFavName.setVisibility(View.GONE);
        etFavName.setText(getResources().getString(R.string.home));
        // isFavOther is a field, so it keeps its value from the last dialog until a radio is
        // checked here; it only controls the empty-name check on save.
        rbGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            if (null != rb) {
                switch (rb.getId()) {
                    case R.id.rbHome:
                        isFavOther = false;
                        etFavName.setText(rb.getText().toString());
                        etFavName.setVisibility(View.GONE);
                        ivIcon.setImageResource(R.drawable.ic_home);
                        break;
                    case R.id.rbOther:
                        isFavOther = true;
                        etFavName.setText("");
                        etFavName.setVisibility(View.VISIBLE);
                        ivIcon.setImageResource(R.drawable.ic_fav);
                        break;
                    case R.id.rbWork:
                        isFavOther = false;
                        etFavName.setText(rb.getText().toString());
                        etFavName.setVisibility(View.GONE);
                        ivIcon.setImageResource(R.drawable.ic_work);
                        break;
                }
            }
        });

        Button btnCancel = layout_fav_dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnSave = layout_fav_dialog.findViewById(R.id.btnSave);
        // Saves under the point that matches location_type, then shows the chosen name in place of
        // the address, the same way printAddress shows the favourites it matches.
        btnSave.setOnClickListener(v -> {
            if (isFavOther && ValidationUtils.isEmpty(etFavName.getText().toString())) {
                ToastHelper.show(getResources().getString(R.string.please_enter_title));
                return;
            }
            saveFavData(tvFavTitle.getText().toString(), etFavName.getText().toString(),
                    location_type == LOCATION_SOURCE ? sourceLatLng : destinationLatLng);
            iv.setImageResource(R.drawable.ic_fav_place_selected);
            if (location_type == LOCATION_SOURCE) {
                fav_from_selected = true;
                tvSourceAddress.setText(etFavName.getText().toString());
            } else {
                fav_to_selected = true;
                tvDestinationAddress.setText(etFavName.getText().toString());
            }
            dialog.dismiss();
        });

        dialog.setContentView(layout_fav_dialog);
        dialog.show();
    }

    /**
     * Appends to favPlaceData, which printAddress reloads from storage for each address, or to a
     * new empty model when none has been loaded. The whole model is then stored as one JSON
     * string.
     */
    private void saveFavData(String favTitle, String favName, LatLng latLng) {
        LogHelper.printInfoLog("saveFavData");
        LogHelper.printInfoLog("FavTitle " + favTitle);
        LogHelper.printInfoLog("favName " + favName);
        LogHelper.printInfoLog("latLng " + latLng);
        if (favPlaceData == null) {
            favPlaceData = new FavPlaceDataModel();
        }
        favPlaceData.addFavData(favTitle, favName, latLng);
        AppDataManager.saveFavPlace(this, new Gson().toJson(favPlaceData));
    }

    /**
     * Sets one point's favourite icon and flag from isFavPlace, which printAddress sets on a match
     * and the camera-idle listener clears. The icon is made visible in both cases.
     */
    private void performFavOperations(boolean isSource) {
        if (isSource) {
            if (isFavPlace) {
                ivFavSource.setImageResource(R.drawable.ic_fav_place_selected);
                fav_from_selected = true;
            } else {
                ivFavSource.setImageResource(R.drawable.ic_fav_place);
                fav_from_selected = false;
            }
            ivFavSource.setVisibility(View.VISIBLE);
        } else {
            if (isFavPlace) {
                ivFavDestination.setImageResource(R.drawable.ic_fav_place_selected);
                fav_to_selected = true;
            } else {
                ivFavDestination.setImageResource(R.drawable.ic_fav_place);
                fav_to_selected = false;
            }
            ivFavDestination.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when both points exist and isLocationChanged finds them farther apart than
     * 10. Otherwise it explains and returns false: equal points show a toast and, for outstation,
     * reopen the drop-off picker; a missing drop-off opens the picker; a missing pickup shows a
     * toast even when a drop-off exists.
     */
    private boolean checkSourceAndDestination(String vehicleType) {
        if (sourceLatLng != null && destinationLatLng != null) {
            boolean isLatLngChanged = isLocationChanged(sourceLatLng, destinationLatLng, 10);
            if (!isLatLngChanged) {
                ToastHelper.show(getString(R.string.source_destination_same));
                if (vehicleType.equalsIgnoreCase(Constants.OUT_STATION)) {
                    getNavigator().navigateToPlacePicker(MainActivity.this, getString(R.string.enter_drop_off_location),
                            sourceLatLng, PLACE_PICKER_TO);
                }
                return false;
            } else {
                return true;
            }
        } else if (sourceLatLng != null) {
            getNavigator().navigateToPlacePicker(this, getString(R.string.enter_drop_off_location), sourceLatLng,
                    PLACE_PICKER_TO);
            return false;
        } else {
            ToastHelper.show(getString(R.string.please_choose_source_destination));
            return false;
        }

    }

    /**
     * Outstation and rental bookings go through their own screens, so this path stops for them.
     * For other types it fetches a fare estimate with the request parameters from passParameters,
     * tags the result with the current vehicle type, and shows the estimate screen with no date
     * and payment type 0, meaning none chosen.
     */
    public void bookTrip() {
        boolean isOutStationOrRental = checkIsOutStationOrRental();
        if (isOutStationOrRental) {
            LogHelper.printInfoLog("Its Outstation or Rental");
            return;
        }
        boolean isSourceAndDestHasValue = checkSourceAndDestination("");
        if (isSourceAndDestHasValue) {
            showLoadingDialog();
            disposableEstimate = new RestHelper(new RestResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    hideLoadingDialog();
                    FareEstimationModel data = ((FareEstimationModel) response);
                    data.getData().setVehicleType(vehicleType);
                    showEstimate(data.getData(), bookingType, "", 0);
                }

                @Override
                public void onError(int code, String msg, boolean isException) {
                    hideLoadingDialog();
                    LogHelper.printErrorLog("onError");
                    ToastHelper.show(msg);
                }
            }, getContext()).fetchEstimated(passParameters());
        }
    }

    private boolean checkIsOutStationOrRental() {
        LogHelper.printInfoLog("ScreenType: " + getScreenType());
        LogHelper.printInfoLog("vehicleType: " + vehicleType);
        return vehicleType.equalsIgnoreCase(Constants.OUT_STATION) || vehicleType.equalsIgnoreCase(Constants.RENTALS);
    }

    /**
     * Adds the trip fields to the request map. Both points must be non-null, which
     * checkSourceAndDestination requires before bookTrip gets this far.
     */
    @Override
    public HashMap<String, String> passParameters(HashMap<String, String> map) {
        LogHelper.printDebugLog("passParameters");
        map.put("source_lat", "" + sourceLatLng.latitude);
        map.put("source_lng", "" + sourceLatLng.longitude);
        map.put("dest_lat", "" + destinationLatLng.latitude);
        map.put("dest_lng", "" + destinationLatLng.longitude);
        map.put("vehicle_type_id", vehicleType);
        map.put("booking_type", bookingType);
        return super.passParameters(map);
    }

    /**
     * Shows a fetching text, then asks LocationAddress for an address and handles its reply on a
     * Handler created on this thread. A reply with an address prints it, a reply without one falls
     * back to the web lookup, and an empty reply bundle leaves the fetching text in place.
     */
    private void getAddressFromLatLng(double lat, double lng, TextView tv, boolean isSource) {
        tv.setText(getString(R.string.fetching_location));
        Handler handler = new Handler(msg -> {
            if (!msg.getData().isEmpty()) {
                String completeAddress = msg.getData().getString("address");
                LogHelper.printWarningLog("completeAddress : " + completeAddress);
                if (completeAddress != null) {
                    printAddress(tv, isSource, completeAddress);
                } else {
                    getAddressFromApi(lat, lng, tv, isSource);
                }
            }
            return true;
        });
        LocationAddress.getAddressFromLocation(lat, lng, getContext(), handler);
    }

    /**
     * Builds a reverse-geocode URL from the coordinates and the key resource. The first result's
     * formatted address is printed, no results prints the not-available text, and a failed request
     * passes null, which printAddress turns into unknown while clearing the point.
     */
    private void getAddressFromApi(double lat, double lng, TextView tv, boolean isSource) {
        String url = getString(R.string.google_place_url) + "latlng=" + lat + "," + lng + "&key=" + getString(R.string.google_key);
        // The one-element array lets the callback store the address, because an anonymous class
        // can only capture effectively final locals.
        final String[] address = new String[1];
        LogHelper.printInfoLog("getAddressFromApi");
        // The API key is left out of the log
        LogHelper.printInfoLog("url : " + getString(R.string.google_place_url) + "latlng=" + lat + "," + lng);
        disposableGetPlaceAddress = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("onSuccess");
                GooglePlaceAddressModel googlePlaceAddress = ((GooglePlaceAddressModel) response);
                List<GooglePlaceAddressModel.Result> results = googlePlaceAddress.getResults();
                if (results.size() > 0) {
                    GooglePlaceAddressModel.Result result = results.get(0);
                    address[0] = result.getFormattedAddress();
                    LogHelper.printInfoLog("Address Got From Api: " + address[0]);
                    printAddress(tv, isSource, address[0]);
                } else {
                    printAddress(tv, isSource, getString(R.string.address_not_available));
                }
            }

            @Override
            public void onError(int code, String msg, boolean isException) {
                LogHelper.printInfoLog("onError");
                printAddress(tv, isSource, null);
            }
        }, getContext()).getPlaceAddress(url);
    }

    /**
     * Last step of every address lookup. A null address becomes the unknown text and clears the
     * stored point, so booking cannot go ahead from a point whose address was not found.
     * changeTextWithAnimation then shows the text, and performFavOperations updates the favourite
     * icon.
     */
    private void printAddress(TextView tv, boolean isSource, String address) {
        if (address == null) {
            address = getString(R.string.unknown_location);
            if (isSource) {
                sourceLatLng = null;
            } else {
                destinationLatLng = null;
            }
        }
        // Saved favourites are reloaded from storage each time. A case-insensitive text match
        // replaces the address with the favourite's label and marks it a favourite.
        favPlaceData = AppDataManager.getSavedFavPlace(this);
        if (favPlaceData != null) {
            for (int i = 0; i < favPlaceData.getData().size(); i++) {
                String favAddress = favPlaceData.getData().get(i).getPlaceText();
                LogHelper.printInfoLog("favPlace :" + favAddress);
                if (favAddress.equalsIgnoreCase(address)) {
                    LogHelper.printDebugLog("SAME PLACE " + favAddress);
                    isFavPlace = true;
                    address = favPlaceData.getData().get(i).getType();
                    LogHelper.printInfoLog("favAddressType :" + address);
                    break;
                }
            }
        }
        changeTextWithAnimation(tv, address);
        performFavOperations(isSource);
    }

    /**
     * Loads the profile image into the drawer header, with a default image if the load fails, and
     * makes the whole header open the profile. onRestart calls it again, so a picture changed on
     * the profile screen appears on return.
     */
    private void showUserImage() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        Glide.with(this).load(AppDataManager.user_image)
                .error(R.drawable.img_user_default)
                .into((CircleImageView) header.findViewById(R.id.imageView__));
        header.setOnClickListener(v -> {
            getNavigator().navigateToMyProfile(MainActivity.this);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        });
    }

    /**
     * EventBus registration here is paired with the unregister in onStop, since registering the
     * same subscriber twice throws. The network watcher starts only while the app counts as
     * foreground; startService can throw IllegalStateException for a background app on newer
     * Android versions, and that is caught.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        if (ApplicationContext.getInstance().isAppIsForeGround()) {
            ApplicationContext.getInstance().setConnectivityListener(this);
            try {
                Intent intentNetWorkService = new Intent(this, NetworkSchedulerService.class);
                startService(intentNetWorkService);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes onStart: the screen may sleep again, notification events stop arriving, and the
     * network watcher stops. The cab finder keeps running until onDestroy.
     */
    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        Intent intentNetWorkService = new Intent(this, NetworkSchedulerService.class);
        stopService(intentNetWorkService);
        super.onStop();
    }

    /**
     * Stops and unbinds the cab finder, then hands each request handle to disposeApiCall; handles
     * for requests that were never made are still null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopFindCabsService();
        disposeApiCall(disposableUpdateFcmToken);
        disposeApiCall(disposableCabTypes);
        disposeApiCall(disposableLogOut);
        disposeApiCall(disposableEstimate);
        disposeApiCall(disposableBookTrip);
        disposeApiCall(disposableGetPlaceAddress);
        disposeApiCall(disposableActiveRides);
    }

    /**
     * When the user comes back to the screen: for outstation or rental the chrome returns but the
     * booking buttons slide away; otherwise, unless a picker result is pending, the selection
     * resets to the first cab type and the current location.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.printInfoLog("onRestart");
        LogHelper.printInfoLog("isOnActivityResultCalled : " + isOnActivityResultCalled);

        showUserImage();
        boolean isOutStationOrRental = checkIsOutStationOrRental();
        if (isOutStationOrRental) {
            LogHelper.printInfoLog("Its Outstation or Rental");
            toggleHomeViewVisibility(true);
            if (llButtons.getVisibility() != View.GONE) {
                animateView(llButtons, R.anim.slide_up_out);
                llButtons.setVisibility(View.GONE);
            }
        } else {
            if (!isOnActivityResultCalled) {
                highLightFirstItem();
            }
        }
    }

    /**
     * A lost connection shows the no-connection state; a regained one restarts the cab search,
     * which refreshes the panels through onFindCabs.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        LogHelper.printInfoLog("isConnected : " + isConnected);
        if (isConnected) {
            startFindCabsService();
        } else {
            setServiceAvailable(NO_CONNECTION, getString(R.string.no_internet_connection));
        }
    }

    /**
     * Only GPS being turned off causes a reaction: the location settings screen opens.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGPSEnabled) {
        LogHelper.printInfoLog("onGpsConnectionChanged : isGPSEnabled : " + isGPSEnabled);
        if (!isGPSEnabled) {
            Intent intent = new Intent(this, LocationSettingsActivity.class);
            // The extra tells the settings screen why it was opened.
            intent.putExtra(Constants.LOCATION_SETTINGS, Constants.LOCATION_SETTINGS_TYPE_GPS);
            startActivity(intent);
        }
    }

    /**
     * The surcharge text is shown as given; an empty or missing text hides the banner.
     */
    private void showSurChargeStatus(String surCharge) {
        if (!ValidationUtils.isEmpty(surCharge)) {
            tvSurchargeMessage.setText(surCharge);
            tvSurchargeMessage.setVisibility(View.VISIBLE);
        } else {
            tvSurchargeMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Each call that passes the checks starts the finder with the current vehicle type and pickup,
     * and binds to it so onServiceConnected can register this activity for onFindCabs. Nothing is
     * sent while the app is not in the foreground. Outstation and rental types clear the map and
     * skip the search; that branch calls mMap directly, so the map must be ready.
     */
    private void startFindCabsService() {
        boolean isOutStationOrRental = checkIsOutStationOrRental();
        if (isOutStationOrRental) {
            LogHelper.printInfoLog("Its Outstation or Rental");
            mMap.clear();
            return;
        }
        LogHelper.printInfoLog("startFindCabsService sourceLatLng : " + sourceLatLng);
        LogHelper.printInfoLog("startFindCabsService vehicleType : " + vehicleType);
        if (ApplicationContext.getInstance().isAppIsForeGround()) {
            Intent intent = new Intent(this, FindCabsService.class);
            intent.putExtra("vehicleType", vehicleType);
            intent.putExtra("sourceLatLng", sourceLatLng);
            startService(intent);
            bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinding is skipped when no connection was made, since unbinding a connection that is not
     * bound throws.
     */
    private void stopFindCabsService() {
        // Unbind from the service
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        Intent intent = new Intent(this, FindCabsService.class);
        stopService(intent);
    }

    /**
     * True between onServiceConnected and an unbind or disconnect; stopFindCabsService unbinds
     * only while it is set.
     */
    boolean mServiceBound = false;
    FindCabsService mBoundService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FindCabsService.FindCabsBinder myBinder = (FindCabsService.FindCabsBinder) service;
            mBoundService = myBinder.getService();
            mBoundService.setCallbacks(MainActivity.this);
            mServiceBound = true;
        }
    };

    /**
     * Result from the finder. A null category list means the area has no service. Otherwise the
     * cab strip is refreshed first, then the driver list decides between the no-drivers state with
     * its message and the available state with car markers. driversList is used without a null
     * check, so it must be non-null whenever categories are sent.
     */
    @Override
    public void onFindCabs(String statusMessage, List<NearByCabsAndDriversModel.Drivers> driversList, List<NearByCabsAndDriversModel.Category> finalListActiveCabs) {
        LogHelper.printInfoLog("onFindCabs");
        LogHelper.printDebugLog("StatusMessage : " + statusMessage);
        progressBar.setVisibility(View.INVISIBLE);
        if (finalListActiveCabs == null) {
            setServiceAvailable(NO_SERVICE, statusMessage);
            return;
        }
        LogHelper.printDebugLog("DriverListSize : " + driversList.size());
        LogHelper.printDebugLog("CabListSize : " + finalListActiveCabs.size());
        this.driverList = driversList;
        showCabTypes(finalListActiveCabs);
        if (driversList.size() == 0) {
            // The finder's message is kept; only a missing one is replaced by the default
            // no-drivers text.
            statusMessage = statusMessage == null ? getString(R.string.no_drivers_found) : statusMessage;
            setServiceAvailable(NO_DRIVERS, statusMessage);
        } else {
            populateMarker();
            setServiceAvailable(DRIVERS_AVAILABLE, statusMessage);
        }
    }

    private void showCabTypes(List<NearByCabsAndDriversModel.Category> finalListActiveCabs) {
        LogHelper.printInfoLog("VVV showCabTypes");
        LogHelper.printInfoLog(" VVV vehicleType : " + vehicleType);
        if (finalListActiveCabs != null) {
            LogHelper.printDebugLog("VVV Cab Type Count : " + finalListActiveCabs.size());
            if (listActiveCabs != null) {
                listActiveCabs.clear();
            } else {
                listActiveCabs = new ArrayList<>();
            }
            // Only categories that are active and have fare settings become choices, and the
            // adapter's own list is refilled.
            for (int i = 0; i < finalListActiveCabs.size(); i++) {
                if (finalListActiveCabs.get(i).isActive() && finalListActiveCabs.get(i).isWithFareSettings()) {
                    listActiveCabs.add(finalListActiveCabs.get(i));
                }
            }
            Objects.requireNonNull(rvCabType.getAdapter()).notifyDataSetChanged();
            if (listActiveCabs.size() > 0) {
                // A chosen row beyond a shorter new list goes back to the "0" start value, so the
                // first cab type is taken below.
                if (selectedCabPosition >= listActiveCabs.size()) {
                    selectedCabPosition = 0;
                    ((CabTypeAdapter) rvCabType.getAdapter()).setSelection(0);
                    vehicleType = "0";
                }
                showSurChargeStatus(listActiveCabs.get(selectedCabPosition).getSurcharge());
                // "0" is the start value: the first list sets the first type and asks the finder
                // again with it, so the next answer is for a real type.
                if (vehicleType.equals("0")) {
                    vehicleType = listActiveCabs.get(0).getId();
                    transportType = listActiveCabs.get(0).getTransportType();
                    startFindCabsService();
                }
            } else {
                setServiceAvailable(NO_CAB_TYPES, getString(R.string.no_cab_types_found));
            }
        }
    }

    /**
     * Sets the booking panel from a status. While outstation or rental is selected, only a
     * connection loss goes past the first check, and a list of fewer than 3 cab types shows the
     * no-service state. Otherwise, available drivers enable the Ride Now button and show the
     * panel; every other status greys out and disables the button and shows its message in the
     * expandable bar.
     */
    private void setServiceAvailable(int status, String statusMessage) {
        LogHelper.printDebugLog("statusMessage : " + statusMessage);
        if ((status != NO_CONNECTION) && checkIsOutStationOrRental()) {
            if (listActiveCabs != null) {
                if (listActiveCabs.size() < 3) {
                    setNoService(null);
                }
            }
        } else {
            if (status == DRIVERS_AVAILABLE) {
                btnRideNow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_primary));
                btnRideNow.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                btnRideNow.setEnabled(true);
                cardBottomView.setVisibility(View.VISIBLE);
                llNoService.setVisibility(View.GONE);
                if (llButtons.getVisibility() != View.VISIBLE) {
                    llButtons.setVisibility(View.VISIBLE);
                    animateView(llButtons, R.anim.slide_in_up);
                }
                setMapPadding(cardBottomView);
            } else if (status == NO_DRIVERS) {
                btnRideNow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey));
                btnRideNow.setTextColor(ContextCompat.getColor(this, R.color.colorDivider));
                btnRideNow.setEnabled(false);
                clearMap();
                showMsg(statusMessage, expandableLayout, tvMsg);
                llNoService.setVisibility(View.GONE);
                cardBottomView.setVisibility(View.VISIBLE);
                setMapPadding(cardBottomView);
            } else if (status == NO_SERVICE) {
                setNoService(statusMessage);
            } else if (status == NO_CAB_TYPES) {
                clearMap();
                showMsg(statusMessage, expandableLayout, tvMsg);
                btnRideNow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey));
                btnRideNow.setTextColor(ContextCompat.getColor(this, R.color.colorDivider));
                btnRideNow.setEnabled(false);
                cardBottomView.setVisibility(View.GONE);
                tvNoServiceTitle.setText(getString(R.string.no_cab_types_found));
                tvNoServiceMsg.setText(getString(R.string.cabs_are_unavailable));
                llNoService.setVisibility(View.VISIBLE);
                setMapPadding(llNoService);
            } else if (status == NO_CONNECTION) {
                clearMap();
                showMsg(statusMessage, expandableLayout, tvMsg);
                btnRideNow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey));
                btnRideNow.setTextColor(ContextCompat.getColor(this, R.color.colorDivider));
                btnRideNow.setEnabled(false);
                cardBottomView.setVisibility(View.GONE);
                llNoService.setVisibility(View.GONE);
                setMapPadding(cardBottomView);
            }
        }
    }

    /**
     * Uses the given message, or the generic unavailable text when it is null, and replaces the
     * cab panel with the no-service panel.
     */
    private void setNoService(String statusMsg) {
        clearMap();
        if (statusMsg != null) {
            showMsg(statusMsg, expandableLayout, tvMsg);
        } else {
            showMsg(getString(R.string.service_unavailable), expandableLayout, tvMsg);
        }
        btnRideNow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_grey));
        btnRideNow.setTextColor(ContextCompat.getColor(this, R.color.colorDivider));
        btnRideNow.setEnabled(false);
        cardBottomView.setVisibility(View.GONE);
        tvNoServiceTitle.setText(getString(R.string.service_unavailable));
        tvNoServiceMsg.setText(getString(R.string.sorry_we_don_t_serve_this_area_yet));
        llNoService.setVisibility(View.VISIBLE);
        setMapPadding(llNoService);
    }

    private void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * Pads the map by 24 pixels at the sides and 100 at top and bottom (50 plus 50). The padding
     * is applied 500 ms later on this thread, and only if the map exists by then.
     */
    private void setMapPadding(View layView) {
        int pixPadTop = 50;
        int panelHeight = pixPadTop;
        new Handler().postDelayed(() -> {
            if (mMap != null) {
                mMap.setPadding(24, panelHeight + pixPadTop, 24, panelHeight + pixPadTop);
            }
        }, 500);
    }

    /**
     * Acts only on the dashboard, so callers that switch screens hide the chrome before changing
     * the screen type. Showing restores the tabs, the booking buttons unless outstation or rental
     * is selected, and the toolbar together with the route card. Hiding removes the tabs and the
     * toolbar but leaves the buttons and the route card as they are.
     */
    private void toggleHomeViewVisibility(boolean isVisible) {
        if (getScreenType() != Constants.DASHBOARD) {
            return;
        }
        if (isVisible) {
            if (llBottomTabs.getVisibility() != View.VISIBLE) {
                llBottomTabs.setVisibility(View.VISIBLE);
            }

            if (!checkIsOutStationOrRental()) {
                if (llButtons.getVisibility() != View.VISIBLE) {
                    animateView(llButtons, R.anim.slide_up_in);
                    llButtons.setVisibility(View.VISIBLE);
                }
            }

            if (toolbar != null) {
                if (toolbar.getVisibility() != View.VISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);
                    llRoute.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (llBottomTabs.getVisibility() != View.GONE) {
                llBottomTabs.setVisibility(View.GONE);
            }
            if (toolbar != null) {
                if (toolbar.getVisibility() != View.GONE) {
                    toolbar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the centre pin and fits both points into a box of the full screen width and half the
     * screen height, with padding of one fifth of the width. On a 1080 by 1920 screen that is a
     * 1080 by 960 box with 216 pixels of padding. The camera does not move if either point is
     * missing.
     */
    private void animateLatLngBounds() {
        ivMarker.setVisibility(View.INVISIBLE);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (sourceLatLng != null && destinationLatLng != null) {
            builder.include(sourceLatLng);
            builder.include(destinationLatLng);
            LatLngBounds bounds = builder.build();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight / 2, (int) (screenWidth * 0.2));
            mMap.animateCamera(cu);
        }
    }

    private void addSourceMarker() {
        if (sourceLatLng == null) {
            return;
        }
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_green_pin);
        MarkerOptions markerS = new MarkerOptions()
                .position(sourceLatLng)
                .icon(markerIcon);
        markerSource = mMap.addMarker(markerS);
    }

    private void addDestinationMarker() {
        if (destinationLatLng == null) {
            return;
        }
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin);
        MarkerOptions markerD = new MarkerOptions()
                .position(destinationLatLng)
                .icon(markerIcon);
        markerDestination = mMap.addMarker(markerD);
    }

    /**
     * Entry to the estimate screen for every booking type, from bookTrip and from the outstation
     * and rental screens. The route, its markers and the animated line are added once the
     * directions have been fetched off the main thread. The panel then comes from the stub or from
     * currentView, is filled by populateEstimate when data is given, and the normal toolbar is
     * swapped for the estimate toolbar.
     */
    private void showEstimate(FareEstimationModel.Data data, String bookingType, String dateTime, int pType) {
        /*
         * Code to show marker with a distance and time info.
         * */
        CustomInfoWindowAdapter infoWindowAdapter = new CustomInfoWindowAdapter(this);
        // The adapter supplies the info windows that the source and destination markers show when
        // tapped.
        mMap.setInfoWindowAdapter(infoWindowAdapter);
        // Rentals and missing points skip the route, but the panel below is shown in every case.
        if (!bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_RENTALS) && sourceLatLng != null && destinationLatLng != null) {
            final DirectionsResult[] result = new DirectionsResult[1];
            new BackgroundTask(this) {
                @Override
                public void doInBackground() {
                    result[0] = DirectionUtils.getInstance().getDirection(sourceLatLng, destinationLatLng);

                }

                @Override
                public void onPostExecute() {
                    // Markers and polylines are added here, on the main thread, as the map needs,
                    // after the directions result exists. Only then does animatePolyLine start.
                    markerSource = DirectionUtils.getInstance().addSourceMarkerToMap(result[0], mMap);
                    markerDestination = DirectionUtils.getInstance().addDestinationMarkerToMap(result[0], mMap);
                    bluePolyLine = DirectionUtils.getInstance().addPolyline(result[0], mMap);
                    greyPolyLine = DirectionUtils.getInstance().getGreyPolyline(mMap);
                    animatePolyLine();
                }
            }.execute();
        }

        /*
         * ESTIMATE DIALOG/VIEW VISIBILITY CODE
         * */
        topFrame.setVisibility(View.INVISIBLE);
        animateLatLngBounds();
        // Order matters: toggleHomeViewVisibility is a no-op unless the screen type is 0, so the
        // home chrome must be hidden before setScreenType switches to the estimate screen.
        toggleHomeViewVisibility(false);
        setScreenType(Constants.ESTIMATE);
        // After its first inflate the stub is gone from the layout and findViewById returns null,
        // so later calls reuse currentView.
        stubEst = findViewById(R.id.stubEstimate);
        if (stubEst != null) {
            currentView = stubEst.inflate();
        }
        if (currentView != null) {
            animateView(currentView, R.anim.slide_up_in);
            currentView.setVisibility(View.VISIBLE);
            if (data != null) {
                populateEstimate(currentView, data, bookingType, dateTime, pType);
            }
        }

        toolbar.setVisibility(View.GONE);
        llRoute.setVisibility(View.GONE);
        stubToolbarEst.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from the estimate or driver-search screen to the dashboard. It resets the estimate
     * defaults, removes the route, its animation and its markers, and restores the centre pin and
     * toolbar. The screen type is set back before toggleHomeViewVisibility is called, so that call
     * is not skipped, and the pickup is highlighted again.
     */
    private void hideEstimate() {
        paymentType = 0;
        selectedRideDateTime = "";
        rideBufferTime = 30;
        waitTime = "60";
        if (listLatLng != null)
            listLatLng.clear();
        DirectionUtils.getInstance().removePolyLine();
        // Cleared before the cancel, so the route's animator does not start itself again.
        ValueAnimator animator = polyLineAnimator;
        polyLineAnimator = null;
        if (animator != null) animator.cancel();
        // The markers are removed only as a pair, matching how showEstimate adds them together.
        if (markerSource != null && markerDestination != null) {
            markerSource.remove();
            markerDestination.remove();
        }
        ivMarker.setVisibility(View.VISIBLE);
        setScreenType(Constants.DASHBOARD);
        topFrame.setVisibility(View.VISIBLE);
        highLightSource();
        stubToolbarEst.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        llRoute.setVisibility(View.VISIBLE);
        if (currentView != null) {
            animateView(currentView, R.anim.slide_up_out);
            currentView.setVisibility(View.GONE);
        }
        toggleHomeViewVisibility(true);
    }

    /**
     * Looks up the panel's views on each call and stores them in fields that the coupon and
     * payment callbacks share. disposeEstData runs before bookingType and paymentType are stored,
     * because it resets paymentType to 0 and clears the date; outstation and rental then keep the
     * date and payment type their screens chose.
     */
    private void populateEstimate(View view, FareEstimationModel.Data data, String bookingType, String selectedDate, int pType) {
        LogHelper.printInfoLog("Est data : " + data.toString());
        LogHelper.printInfoLog("selectedDateTime : " + selectedDate);
        tvRideEstimate = view.findViewById(R.id.tv_ride_estimate);
        tvFareBeforeDiscount = view.findViewById(R.id.tvFareBeforeDiscount);
        LinearLayout ll_time_distance = view.findViewById(R.id.llEstTimeDistance);
        LinearLayout ll_ost_amt = view.findViewById(R.id.ll_ost_amt);
        TextView tv_ost_amt = view.findViewById(R.id.tv_ost_amt);
        TextView tv_est_time = view.findViewById(R.id.tv_est_time);
        TextView tv_est_distance = view.findViewById(R.id.tv_est_distance);
        llPaymentMethod = view.findViewById(R.id.ll_payment_method);
        tvPaymentMethod = view.findViewById(R.id.tv_payment_method);
        ivPaymentMethod = view.findViewById(R.id.iv_payment_method);
        llApplyCoupon = view.findViewById(R.id.ll_apply_coupon);
        tvApplyCoupon = view.findViewById(R.id.tv_apply_coupon);
        ivApplyCoupon = view.findViewById(R.id.iv_apply_coupon);
        coupon_icon = view.findViewById(R.id.coupon_icon);
        LinearLayout llPickUpDateTime = view.findViewById(R.id.ll_pick_up_date_time);
        View viewLine = view.findViewById(R.id.viewBelowDate);
        tvPickUpDateTime = view.findViewById(R.id.tv_pick_up_date_time);
        Button btnConfirm = view.findViewById(R.id.btn_confirm_booking);
        disposeEstData();
        this.bookingType = bookingType;
        // Payment type 1 shows as cash, 2 as online and 0 as a prompt to choose a method;
        // printOutBalance below may still force cash.
        this.paymentType = pType;
        // Ride later shows an empty date row for the user to fill, outstation and rental show the
        // date already chosen, and rentals hide time and distance.
        if (bookingType.equals(Constants.TRIP_TYPE_FUTURE)) {
            LogHelper.printInfoLog("Ride Later");
            llPickUpDateTime.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            ll_time_distance.setVisibility(View.VISIBLE);
        } else if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_NOW)) {
            LogHelper.printInfoLog("Ride Now");
            llPickUpDateTime.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            ll_time_distance.setVisibility(View.VISIBLE);
        } else if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_OUT_STATION)) {
            LogHelper.printInfoLog("Out Station");
            this.selectedRideDateTime = selectedDate;
            tvPickUpDateTime.setText(DateUtils.formatDate(selectedDate));
            llPickUpDateTime.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            ll_time_distance.setVisibility(View.VISIBLE);
        } else if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_RENTALS)) {
            LogHelper.printInfoLog("Rental");
            this.selectedRideDateTime = selectedDate;
            tvPickUpDateTime.setText(DateUtils.formatDate(selectedDate));
            llPickUpDateTime.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            ll_time_distance.setVisibility(View.GONE);
            LogHelper.printInfoLog("Rental Payment Choose: " + pType);
        }
        /*payment type selection*/
        if (paymentType == 1) {
            tvPaymentMethod.setText(getString(R.string.cash));
        } else if (paymentType == 2) {
            tvPaymentMethod.setText(getString(R.string.online));
        } else if (this.paymentType == 0) {
            tvPaymentMethod.setText(getString(R.string.payment_method));
        }
        /*     service info   */
        rideBufferTime = Integer.parseInt(data.getFuture_trip_notification_time());
        // The date-picker buffer just above is parsed from text, and non-numeric text throws; the
        // wait time is kept for the driver search.
        waitTime = String.valueOf(data.getWait_time());
        printTotalFare(data.getFareWithTax(), tvRideEstimate, data.getAuto_discount());
        printOutBalance(tv_ost_amt, ll_ost_amt, tvPaymentMethod, data.getOutstanding_balance());
        tv_est_time.setText(data.getEstimate_time());
        tv_est_distance.setText(data.getEstimate_distance());
        /*on click listeners */
        llPaymentMethod.setOnClickListener((view1) -> {
            LogHelper.printInfoLog("PaymentTypeDialog Open");
            PaymentTypeDialog.newInstance(paymentType)
                    .show(getSupportFragmentManager(), "payment_method");
        });

        // A coupon needs a payment type first; without one the estimate bar shows a prompt and the
        // payment row pulses.
        llApplyCoupon.setOnClickListener((View view1) -> {
            if (paymentType == 0) {
                showMsg(getString(R.string.please_select_payment_method), expandableLayoutEst, tvMsgEst);
                AnimationUtils.pulseAnimate(tvPaymentMethod);
                return;
            }
            LogHelper.printInfoLog("ApplyCouponDialog Open");
            CouponDialogFragment.newInstance(data.getRide_request_id(), data.getFareWithTax(), paymentType)
                    .show(getSupportFragmentManager(), "apply_coupon");
        });
        llPickUpDateTime.setOnClickListener((View view1) -> {
            LogHelper.printInfoLog("DateTimeDialog Open");
            getDateAndTime(rideBufferTime);
        });
        // Confirm reads the request id from this estimate; confirmBooking checks the payment type
        // and date before booking.
        btnConfirm.setOnClickListener((View view1) -> {
            LogHelper.printInfoLog("OnClickConfirmBooking");
            confirmBooking(data.getRide_request_id());
        });
    }

    /**
     * Rounds the fare to whole units. When the discount text is not exactly "0", it shows the fare
     * minus the rounded discount, strikes through the full fare, and greys out and disables the
     * coupon row. Example: 249.6 with discount "30.4" shows 220 and a struck 250. With "0" it
     * shows the rounded fare alone and leaves coupons allowed. The discount must parse as a
     * number.
     */
    private void printTotalFare(double fareWithTax, TextView tvRideEstimate, String discountAmount) {
        int roundPrice = (int) Math.round(fareWithTax);
        if (!discountAmount.equals("0")) {
            int estimateDiscountFare = (roundPrice - (int) Math.round(Double.parseDouble(discountAmount)));
            String estFare = AppDataManager.UNIT_CURRENCY + " " + estimateDiscountFare;
            tvFareBeforeDiscount.setVisibility(View.VISIBLE);
            String fareBeforeDiscount = AppDataManager.UNIT_CURRENCY + " " + roundPrice;
            tvRideEstimate.setText(estFare);
            tvFareBeforeDiscount.setText(fareBeforeDiscount);
            tvFareBeforeDiscount.setPaintFlags(tvFareBeforeDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            coupon_icon.setColorFilter(greyFilter);
            tvApplyCoupon.setTextColor(Color.GRAY);
            llApplyCoupon.setEnabled(false);
        } else {
            tvFareBeforeDiscount.setVisibility(View.GONE);
            llApplyCoupon.setEnabled(true);
            String fareWithAutoDiscount = AppDataManager.UNIT_CURRENCY + " " + roundPrice;
            tvRideEstimate.setText(fareWithAutoDiscount);
        }
    }

    /**
     * Parses the balance exactly with BigDecimal. A negative balance is shown as its positive
     * amount, so -45.50 becomes 45.50, and it forces cash (payment type 1) with the payment row
     * disabled. Zero or a positive balance hides the row and leaves payment open.
     */
    private void printOutBalance(TextView tv_ost_amt, View ll_ost_amt, TextView tv_payment_method, String outStanding) {
        BigDecimal bg = new BigDecimal(outStanding);
        int result = bg.compareTo(new BigDecimal(0));
        LogHelper.printInfoLog("result: " + result);
        if (result < 0) {
            ll_ost_amt.setVisibility(View.VISIBLE);
            BigDecimal tot = bg.multiply(new BigDecimal(-1));
            String balance = AppDataManager.UNIT_CURRENCY + " " + tot;
            tv_ost_amt.setText(balance);
            tv_payment_method.setText(getString(R.string.cash));
            paymentType = 1;
            llPaymentMethod.setEnabled(false);
        } else {
            ll_ost_amt.setVisibility(View.GONE);
            String balance = AppDataManager.UNIT_CURRENCY + " " + outStanding;
            tv_ost_amt.setText(balance);
            llPaymentMethod.setEnabled(true);
        }
    }

    /**
     * Booking needs a payment type. Ride now books at once; every other type needs a date, and
     * checkDate opens the picker when none is set, so the user presses confirm again after
     * choosing.
     */
    public void confirmBooking(String requestId) {
        if (paymentType == 0) {
            showMsg(getString(R.string.please_select_payment_method), expandableLayoutEst, tvMsgEst);
            AnimationUtils.pulseAnimate(tvPaymentMethod);
            return;
        }
        if (!bookingType.equals(Constants.TRIP_TYPE_NOW)) {
            boolean isDateSelected = checkDate();
            if (isDateSelected) {
                confirmTripBooking(requestId);
            }
        } else {
            confirmTripBooking(requestId);
        }
    }

    private boolean checkDate() {
        if (ValidationUtils.isEmpty(selectedRideDateTime)) {
            getDateAndTime(rideBufferTime);
            return false;
        }
        return true;
    }

    /**
     * 12-hour picker that starts from now with the given buffer. Choosing stores the date for the
     * request and shows it formatted with the dialog's day-time text; cancelling clears it and
     * puts back the select text.
     */
    private void getDateAndTime(int min) {
        DateTimeSelectDialog dateTimeSelectDialog = new DateTimeSelectDialog(this, new DateTimeSelectDialog.MyDialogListener() {
            @Override
            public void onDateTimeSelected(Dialog dialog, String year, String month, String day, String hour,
                                           String minute, String ss, String amPm, String day_time) {
                // selectedRideDateTime is sent in the form "year-month-day hour:minute:ss", built
                // from the dialog's string parts as given.
                String movingDate = year + "-" + month + "-" + day;
                String movingTime = hour + ":" + minute + ":" + ss;

                LogHelper.printInfoLog("onDateTimeSelected : " + movingDate + " " + day_time);
                selectedRideDateTime = movingDate + " " + movingTime;
                changeTextWithAnimation(tvPickUpDateTime, String.format("%s %s", DateUtils.formatDateWithoutTime(movingDate), day_time));
            }

            @Override
            public void onCancel() {
                LogHelper.printWarningLog("onCancel");
                selectedRideDateTime = "";
                changeTextWithAnimation(tvPickUpDateTime, getString(R.string.select));
            }
        });
        dateTimeSelectDialog.set24HourFormat(false)
                .setDate(Calendar.getInstance())
                .setBufferMinute(min)
                .showDialog();
    }

    /**
     * Sends the estimate's request id, the chosen date (empty for ride now) and the payment type
     * as text. On success, handleResults runs and then a RIDE_BOOKING_CONFIRMED app event is
     * logged.
     */
    private void confirmTripBooking(String requestId) {
        LogHelper.printInfoLog("Ride Request Id: " + requestId);
        LogHelper.printInfoLog("Selected Ride Date & Time: " + selectedRideDateTime);
        String p_Type = String.valueOf(paymentType);
        showLoadingDialog();
        disposableBookTrip = new RestHelper(new RestResponseHandler() {

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                handleResults(response);
                logger.logEvent("RIDE_BOOKING_CONFIRMED");
            }

            @Override
            public void onError(int code, String msg, boolean isException) {
                hideLoadingDialog();
                ToastHelper.show(msg);
            }
        }, getContext()).makeTripRequest(requestId, selectedRideDateTime, p_Type);
    }

    /**
     * Ride-now replies are a RequestModel whose id starts the driver search with the estimate's
     * wait time, after which the estimate state is reset. Other types are booked for later and get
     * a confirmation dialog.
     */
    public void handleResults(Object response) {
        if (bookingType.equals(Constants.TRIP_TYPE_NOW)) {
            RequestModel data = ((RequestModel) response);
            openSearchDialog(data.getData().getId(), waitTime);
            disposeEstData();
        } else {
            showBookingConfirmationDialog();
        }
    }

    /**
     * The message depends on the booking type, with the pickup date added for ride later. The
     * dialog offers only OK and cannot be cancelled; OK opens future rides for ride later and
     * returns to the dashboard for outstation and rental.
     */
    private void showBookingConfirmationDialog() {
        String msg = getString(R.string.booking_confirmed_msg);
        if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_OUT_STATION)) {
            msg = getString(R.string.booking_confirmed_msg_out_station);
        } else if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_RENTALS)) {
            msg = getString(R.string.booking_confirmed_msg_rental);
        } else if (bookingType.equalsIgnoreCase(Constants.TRIP_TYPE_FUTURE)) {
            msg = getString(R.string.booking_confirmed_msg_future) + DateUtils.formatDate(selectedRideDateTime);
        }

        DialogParams dgParams = new DialogParams.Builder()
                .cancelable(false)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(102)
                .title(getString(R.string.booking_confirmed))
                .message(msg)
                .positive(getString(R.string.ok))
                .build();


        new DialogHelper(this, dgParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                if (bookingType.equals(Constants.TRIP_TYPE_FUTURE)) {
                    getNavigator().navigateToFutureRide(MainActivity.this);
                }
                if (bookingType.equals(Constants.TRIP_TYPE_OUT_STATION)) {
                    disposeEstData();
                    hideEstimate();
                }
                if (bookingType.equals(Constants.TRIP_TYPE_RENTALS)) {
                    disposeEstData();
                    hideEstimate();
                }
            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
            }
        }).showDialog();
    }

    /**
     * Resets the estimate panel and its defaults. It uses the panel views looked up in
     * populateEstimate, so an estimate must have been shown before it runs.
     */
    private void disposeEstData() {
        paymentType = 0;
        tvPaymentMethod.setText(getString(R.string.payment_method));
        tvPaymentMethod.setText(getString(R.string.apply_coupon));
        ivPaymentMethod.setVisibility(View.VISIBLE);
        llPaymentMethod.setEnabled(true);
        tvPickUpDateTime.setText(getString(R.string.select));
        tvApplyCoupon.setText(getString(R.string.apply_coupon));
        tvApplyCoupon.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        ivApplyCoupon.setVisibility(View.VISIBLE);
        llApplyCoupon.setEnabled(true);
        tvFareBeforeDiscount.setText("");
        tvFareBeforeDiscount.setVisibility(View.GONE);
        selectedRideDateTime = "";
        rideBufferTime = 30;
        waitTime = "60";
    }

    /**
     * Only 1 and 2 are accepted and stored; any other value resets the payment type to none and
     * restores the prompt.
     */
    @Override
    public void onCompletePaymentType(int paymentType, String paymentMethodName) {
        LogHelper.printInfoLog("onCompletePaymentType : " + paymentType);
        LogHelper.printInfoLog("onCompletePaymentMethod : " + paymentMethodName);
        if (paymentType == 1) {
            tvPaymentMethod.setText(paymentMethodName);
            this.paymentType = paymentType;
        } else if (paymentType == 2) {
            tvPaymentMethod.setText(paymentMethodName);
            this.paymentType = paymentType;
        } else {
            this.paymentType = 0;
            changeTextWithAnimation(tvPaymentMethod, getString(R.string.payment_method));
        }
    }

    /**
     * On success the coupon row locks and shows the coupon name in green, or a generic added text,
     * and the fare is redrawn. fareAmount is the old fare, and discountAmount, logged as the new
     * price, is subtracted from it to get the discount for printTotalFare. Example: "250" and
     * 199.6 give 250 minus 200, a discount of 50.0, so 200 is shown with 250 struck through. The
     * payment choice locks as well.
     */
    @Override
    public void onCompleteCoupon(boolean isApplied, String fareAmount, double discountAmount, String couponName) {
        LogHelper.printInfoLog("onCompleteCoupon_isSuccess " + isApplied);
        LogHelper.printInfoLog("onCompleteCoupon_oldFare " + fareAmount);
        LogHelper.printInfoLog("onCompleteCoupon_newPrice " + discountAmount);
        LogHelper.printInfoLog("onCompleteCoupon_promoCode " + couponName);
        if (isApplied) {
            llApplyCoupon.setEnabled(false);
            if (couponName != null) {
                tvApplyCoupon.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
                changeTextWithAnimation(tvApplyCoupon, couponName);
                ivApplyCoupon.setVisibility(View.INVISIBLE);
            } else {
                changeTextWithAnimation(tvApplyCoupon, getString(R.string.coupon_added));
            }
            tvFareBeforeDiscount.setText(tvRideEstimate.getText().toString());
            tvFareBeforeDiscount.setPaintFlags(tvFareBeforeDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvFareBeforeDiscount.setVisibility(View.VISIBLE);
            double fare = Double.parseDouble(fareAmount);
            double dis_amount = fare - Math.round(discountAmount);
            printTotalFare(fare, tvRideEstimate, String.valueOf(dis_amount));
            AnimationUtils.pulseAnimate(tvRideEstimate);
            ivPaymentMethod.setVisibility(View.INVISIBLE);
            llPaymentMethod.setEnabled(false);
        } else {
            llApplyCoupon.setEnabled(true);
            changeTextWithAnimation(tvApplyCoupon, getString(R.string.apply_coupon));
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        LogHelper.printInfoLog("onDismiss Dialog, from Activity");
        LogHelper.printInfoLog("Dialog : " + dialogInterface.getClass().getSimpleName());
    }

    /**
     * Bottom-sheet screens report here when they close. A cancel returns to the dashboard, and
     * closing the outstation or rental screen also resets the selection to the first cab type.
     */
    @Override
    public void onDismissScreen(BottomSheetDialogFragment object, boolean isForCancel) {
        LogHelper.printInfoLog("isCancel : " + isForCancel);
        LogHelper.printInfoLog("onDismissScreen");
        if (isForCancel) {
            hideEstimate();
        }
        if (object instanceof OutStationFragment || object instanceof RentalFragment) {
            handleRentalAndOutStationDismiss();
        }
    }

    /**
     * Resets to the first cab type after an outstation or rental screen closes.
     */
    private void handleRentalAndOutStationDismiss() {
        highLightFirstItem();
    }

    @Override
    public void onDataSetFromScreen(BottomSheetDialogFragment object, FareEstimationModel.Data data, String bookingType, String selectedDateTime, int pType) {
        LogHelper.printInfoLog("onDataSetFromScreen");
        // bookingType is "3" (outstation) or "4" (rental). populateEstimate keeps selectedDateTime
        // as selectedRideDateTime.
        showEstimate(data, bookingType, selectedDateTime, pType);
    }

    /**
     * Hides the chrome before setting the driver-search screen type, because
     * toggleHomeViewVisibility acts only on the dashboard; the back button then goes through
     * hideEstimate. The estimate panel slides away and a search sheet opens that cannot be
     * cancelled.
     */
    private void openSearchDialog(String requestId, String waitTime) {
        toggleHomeViewVisibility(false);
        setScreenType(Constants.DRIVER_SEARCH);
        toolbar.setVisibility(View.GONE);
        llRoute.setVisibility(View.GONE);
        stubToolbarEst.setVisibility(View.VISIBLE);
        if (currentView != null) {
            animateView(currentView, R.anim.slide_up_out);
            currentView.setVisibility(View.GONE);
        }
        SearchDriverFragment fragment = SearchDriverFragment.newInstance(requestId, waitTime);
        fragment.show(getSupportFragmentManager(), "search_driver");
        fragment.setCancelable(false);
    }

    /**
     * Offers only cab types with outstation enabled, and passes both points with the address texts
     * as shown, which can be a favourite's label instead of a street address.
     */
    private void openOutStationDialog() {
        ArrayList<NearByCabsAndDriversModel.Category> listCabsForOutStation = new ArrayList<>();
        String sourceAddress;
        String destAddress;
        for (int i = 0; i < listActiveCabs.size(); i++) {
            if (listActiveCabs.get(i).isOutStationEnabled()) {
                listCabsForOutStation.add(listActiveCabs.get(i));
            }
        }
        LogHelper.printDebugLog("CabsForOutStation Count: " + listCabsForOutStation.size());
        toggleHomeViewVisibility(false);
        llRoute.setVisibility(View.GONE);
        sourceAddress = tvSourceAddress.getText().toString();
        destAddress = tvDestinationAddress.getText().toString();
        OutStationFragment fragment = OutStationFragment.newInstance(vehicleType, listCabsForOutStation,
                sourceLatLng, destinationLatLng, sourceAddress, destAddress);
        fragment.show(getSupportFragmentManager(), "out_station");
    }

    /**
     * Opens the rental sheet with the selected type, both points and the address texts as shown;
     * the drop-off may still be null.
     */
    private void openRentalDialog() {
        String sourceAddress;
        String destAddress;
        toggleHomeViewVisibility(false);
        llRoute.setVisibility(View.GONE);
        sourceAddress = tvSourceAddress.getText().toString();
        destAddress = tvDestinationAddress.getText().toString();
        RentalFragment fragment = RentalFragment.newInstance(vehicleType, sourceLatLng, destinationLatLng, sourceAddress, destAddress);
        fragment.show(getSupportFragmentManager(), "rental");
    }

    /**
     * Yes logs out through manageLogout; No only closes the dialog, which can also be cancelled.
     */
    private void showLogoutConfirmDialog() {
        DialogParams dialogParams = new DialogParams.Builder()
                .cancelable(true)
                .dgType(DialogType.DG_POS_NEG)
                .dialogId(107)
                .title(getString(R.string.log_out))
                .message(getString(R.string.log_out_confirm))
                .positive(getString(R.string.yes))
                .negative(getString(R.string.no))
                .build();


        new DialogHelper(this, dialogParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                manageLogout();
            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
            }
        }).showDialog();
    }

    /**
     * Asks for the first page of active trips. Any item shows the current-ride card, while an
     * empty or null list hides it; errors are only logged and leave the card as it was.
     */
    public void getActiveRides() {
        LogHelper.printInfoLog("getActiveRides");
        disposableActiveRides = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("getActiveRides: onSuccess");
                List<?> data = ((TripListModel) response).getData().getItems();
                if (data == null || data.isEmpty()) {
                    cardCurrentRide.setVisibility(View.GONE);
                } else {
                    LogHelper.printInfoLog("currentRideListSize: " + data.size());
                    tvActiveRideCount.setText(getString(R.string.on_ride));
                    cardCurrentRide.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg, boolean isException) {
                LogHelper.printErrorLog("getActiveRides: handleError");
            }
        }, getContext()).getTrips(Constants.MY_TRIP_ACTIVE, 1);
    }


    /**
     * Sends the stored device token to the server when there is a connection; both outcomes only
     * close the loading dialog and log.
     */
    private void updateFcmToken() {
        LogHelper.printInfoLog("onUpdateFcmToken");
        if (!NetworkUtil.hasNetworkConnection()) {
            LogHelper.printErrorLog("No Internet");
            return;
        }

        showLoadingDialog();
        disposableUpdateFcmToken = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                LogHelper.printInfoLog("Update Fcm Token Success");
            }

            @Override
            public void onError(int code, String msg, boolean isException) {
                hideLoadingDialog();
                LogHelper.printErrorLog("Update Fcm Token onFailure");
            }
        }, getContext()).updateFcmToken(Constants.DEVICE_TOKEN);

    }

    /**
     * Circular reveal exists from Lollipop onwards, so older devices skip it. The listener removes
     * itself on the first layout, so the reveal runs once and with measured sizes.
     */
    private void startAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Start the reveal once the root frame has been laid out
            rootFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    startRevealAnimation();
                }
            });
        }
    }

    /**
     * Grows a circle from the frame's centre, from radius 50 to the frame width, over 500 ms with
     * an acceleration factor of 2; the route card, location button and toolbar appear only when it
     * ends.
     */
    void startRevealAnimation() {
        // Circular reveal from the centre of the root frame
        int cx = rootFrame.getMeasuredWidth() / 2;
        int cy = rootFrame.getMeasuredHeight() / 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(rootRl, cx, cy, 50, rootFrame.getWidth());
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator(2));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llRoute.setVisibility(View.VISIBLE);
                cardCurrentLocation.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }
    /**
     * At the end of each sweep the blue points move to the grey line, the blue line empties and is
     * drawn above the grey one, and the current animator restarts, so the route loops as a blue
     * sweep over grey. A missing polyline ends up in the catch.
     */
    Animator.AnimatorListener polyLineAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                List<LatLng> blueLatLng = bluePolyLine.getPoints();
                List<LatLng> greyLatLng = greyPolyLine.getPoints();

                // The point lists are edited and then written back with setPoints, which is what
                // makes the change appear on the map.
                greyLatLng.clear();
                greyLatLng.addAll(blueLatLng);
                blueLatLng.clear();

                bluePolyLine.setPoints(blueLatLng);
                greyPolyLine.setPoints(greyLatLng);

                bluePolyLine.setZIndex(2);
                // Only the animator of the estimate shown now starts again; hideEstimate clears it.
                if (animation == polyLineAnimator) animation.start();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Counts from 0 to 100 over one second. On each frame the blue line grows to that percentage
     * of the route points: with 250 points at value 40 it should hold 100, so from 60 points it
     * adds indices 60 to 99. Points are appended from the blue line's current length, so each
     * frame adds only the new part.
     */
    private void animatePolyLine() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    List<LatLng> blueLatLng = bluePolyLine.getPoints();
                    int sizeBlue = blueLatLng.size();
                    int sizeAnimate = (int) animation.getAnimatedValue();


                    listLatLng = DirectionUtils.getInstance().getListLatLng();
                    int size = (sizeAnimate * listLatLng.size()) / 100;
                    if (sizeBlue < size) {
                        blueLatLng.addAll(listLatLng.subList(sizeBlue, size));
                        bluePolyLine.setPoints(blueLatLng);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        animator.addListener(polyLineAnimationListener);
        polyLineAnimator = animator;
        animator.start();
    }


}
