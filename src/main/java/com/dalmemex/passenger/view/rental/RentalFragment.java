/*
 * Bottom-sheet screen for booking a rental trip. It shows the source address, then lets the user
 * pick a rental package in a separate activity, a pick-up time in a dialog and a payment method
 * from a radio group, and finally requests a fare estimate. Each choice is stored in a field and
 * its label is swapped through changeText, whose animation callback re-runs checkForProceed. That
 * way the proceed button is enabled only once package, vehicle type, time and payment are all set.
 * A successful estimate goes to the host activity through ScreenDismissListener and closes the
 * sheet, after which onDismiss reports whether the screen ended without an estimate.
 */
package com.dalmemex.passenger.view.rental;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.model.FareEstimationModel;
import com.dalmemex.passenger.model.GooglePlaceAddressModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.DateUtils;
import com.dalmemex.passenger.utils.LocationAddress;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.view.dialog.BaseBottomSheetFragment;
import com.dalmemex.passenger.view.dialog.DateTimeSelectDialog;
import com.dalmemex.passenger.view.event.ScreenDismissListener;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Views are assigned by RentalFragment_ViewBinding, which writes these fields directly, so they
 * cannot be private.
 */
public class RentalFragment extends BaseBottomSheetFragment {

    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_proceed)
    Button btnProceed;
    @BindView(R.id.ll_source)
    LinearLayout llSource;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.ll_destination)
    LinearLayout llDestination;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.ll_package)
    LinearLayout llPackage;
    @BindView(R.id.tv_package)
    TextView tvPackage;
    @BindView(R.id.iv_package)
    ImageView ivPackage;
    @BindView(R.id.ll_pick_up_time)
    LinearLayout llPickUpTime;
    @BindView(R.id.tv_pick_up_time)
    TextView tvPickUpTime;
    @BindView(R.id.iv_pick_up_time)
    ImageView ivPickUpTime;
    @BindView(R.id.ll_payment_method)
    LinearLayout llPaymentMethod;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.iv_payment_method)
    ImageView ivPaymentMethod;
    @BindView(R.id.ll_radio_payment_method)
    LinearLayout llRadioPaymentMethod;
    @BindView(R.id.rb_group_payment_method)
    RadioGroup rbGroupPaymentMethod;

    /**
     * Read from the arguments in onCreate; sourceLatLng must be non-null before a package is
     * chosen or an estimate is requested.
     */
    private LatLng sourceLatLng;
    private LatLng destinationLatLng;
    /**
     * Passed to startActivityForResult in chooseRentalPackage and matched in onActivityResult; a
     * result with any other code clears the chosen package.
     */
    private static int REQUEST_CODE_GET_PACKAGE = 2233;
    /**
     * Pick-up time as "year-month-day hour:minute:second", built in getDateAndTime and sent to the
     * host with the estimate. It is null until a time is chosen and again after the picker is
     * cancelled.
     */
    String selectedDateTime;

    private String sourceAddress;
    private String destinationAddress;
    /**
     * Subscriptions of the two web requests, kept so onDestroy can hand them to disposeApiCall.
     */
    Disposable disposableEstimate;
    Disposable disposableGetPlaceAddress;
    private boolean isCancel = true; // stays 'true' on screen dismiss unless an estimate was fetched
    /* ids required to get trip estimate in api call */
    String vehicleTypeId; // vehicle type selected id
    String rentalPackageId; // rental package selected id
    /**
     * Sent as booking_type in getParamsMap and passed to the host together with the estimate.
     */
    String bookingType = Constants.TRIP_TYPE_RENTALS;
    int paymentMethod; // 1 = cash, 2 = online, 0 = not selected
    /**
     * Current arrow rotation in degrees; rotateViewBy180 keeps it at 0 or 180.
     */
    private int rotationAngle = 0;

    public RentalFragment() {
    }

    /**
     * Packs the arguments under the keys that onCreate reads back, so the coordinates and
     * addresses are only set when the fragment is created through this method.
     */
    public static RentalFragment newInstance(String tripType, LatLng sourceLatLng, LatLng destinationLatLng,
                                             String sourceAddress, String destinationAddress) {
        Bundle args = new Bundle();
        args.putString("trip_type", tripType);
        args.putParcelable("source_lat_lng", sourceLatLng);
        args.putParcelable("dest_lat_lng", destinationLatLng);
        args.putString("source_address", sourceAddress);
        args.putString("dest_address", destinationAddress);
        RentalFragment fragment = new RentalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all four values stay null, so the source label is blank and choosing a
        // package only shows a toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceLatLng = bundle.getParcelable("source_lat_lng");
            destinationLatLng = bundle.getParcelable("dest_lat_lng");
            sourceAddress = bundle.getString("source_address");
            destinationAddress = bundle.getString("dest_address");
            LogHelper.printDebugLog("sourceLatLng : " + sourceLatLng);
            LogHelper.printDebugLog("destinationLatLng : " + destinationLatLng);
            LogHelper.printDebugLog("sourceAddress : " + sourceAddress);
            LogHelper.printDebugLog("destinationAddress : " + destinationAddress);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_rental;
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void initializeUi() {
        // Proceed starts disabled and is re-evaluated only when one of the labels changes its
        // text.
        setEnable(false);
        changeText(tvSource, sourceAddress);
        // The caller may pass the "fetching location" placeholder as the address; only in that
        // case is the address looked up from sourceLatLng.
        if (sourceAddress != null) {
            if (sourceAddress.equalsIgnoreCase(getString(R.string.fetching_location))) {
                getAddressFromLatLng(sourceLatLng, tvSource);
            }
        }
        // A selection records the method (1 cash, 2 online) and animates the label. It then calls
        // OnClickPaymentMethod, which toggles the panel, so picking an option closes the panel
        // that was opened to show it.
        rbGroupPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_cash) {
                    paymentMethod = 1;
                    changeText(tvPaymentMethod, getString(R.string.cash));
                } else if (checkedId == R.id.radio_online) {
                    paymentMethod = 2;
                    changeText(tvPaymentMethod, getString(R.string.online));
                }
                OnClickPaymentMethod();
                LogHelper.printDebugLog("Selected Payment Method : " + paymentMethod);
            }
        });
    }

    @Override
    protected void doTask() {

    }

    @OnClick(R.id.btn_proceed)
    public void OnClickProceed() {
        getTripEstimate();
    }

    @OnClick(R.id.btn_cancel)
    public void OnClickCancel() {
        dismiss();
    }

    @OnClick(R.id.ll_package)
    public void OnClickChoosePackage() {
        chooseRentalPackage();
    }

    @OnClick(R.id.ll_pick_up_time)
    public void OnClickPickUpTime() {
        // A buffer of 0 minutes is handed to the date-time dialog.
        getDateAndTime(0);
    }

    @OnClick(R.id.ll_payment_method)
    public void OnClickPaymentMethod() {
        // Each tap toggles the radio panel and turns the arrow another 180 degrees, so panel state
        // and arrow direction stay in step.
        animateView(true, llRadioPaymentMethod);
        rotateViewBy180(ivPaymentMethod);
    }

    private void chooseRentalPackage() {
        // The source coordinates go to the package activity as strings; without them only a toast
        // is shown.
        if (sourceLatLng == null) {
            ToastHelper.show(getString(R.string.source_address_not_found));
            return;
        }

        Intent vehicleListIntent = new Intent(getActivity(), RentalPackageActivity.class);
        vehicleListIntent.putExtra("source_lat",
                String.valueOf(sourceLatLng.latitude));
        vehicleListIntent.putExtra("source_lng",
                String.valueOf(sourceLatLng.longitude));
        startActivityForResult(vehicleListIntent, REQUEST_CODE_GET_PACKAGE);
    }

    /**
     * Fetches the fare estimate for the selected rental package and passes it to the host activity.
     */
    public void getTripEstimate() {
        // The loading dialog is hidden again in both the success and the error callback.
        showLoadingDialog();

        RestHelper restHelper = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                hideLoadingDialog();
                FareEstimationModel fareEstimationModel = (FareEstimationModel) obj;
                // Copies the vehicle type chosen with the package onto the estimate data, so the
                // host receives it with the fare.
                fareEstimationModel.getData().setVehicleType(vehicleTypeId);
                // Must be set before the dismiss below, because onDismiss reads it to tell the
                // host that the screen closed with a result rather than being cancelled.
                isCancel = false;
                if (getActivity() instanceof ScreenDismissListener) {
                    ((ScreenDismissListener) (getActivity())).
                            onDataSetFromScreen(RentalFragment.this, fareEstimationModel.getData(),
                                    bookingType, selectedDateTime, paymentMethod);
                }
                // Closing the dialog runs onDismiss, which now reports isCancel as false.
                getDialog().dismiss();
            }

            @Override
            public void onError(int errorCode, String error, boolean hasInternet) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                // The request's error text is shown in a single-button dialog while the sheet
                // stays open, so proceed can be pressed again.
                showBookingErrorDialog(error);
            }
        }, getContext());
        // Each tap on proceed starts a new request built from getParamsMap and stores its
        // subscription here.
        disposableEstimate = restHelper.fetchEstimated(getParamsMap());
    }

    /**
     * Method to get params to pass into api
     *
     * @return HashMap
     */
    public HashMap<String, String> getParamsMap() {
        LogHelper.printDebugLog("getParamsMap");

        // Coordinates are sent as decimal strings. The two ids come from onActivityResult, and
        // checkForProceed requires both before proceed is enabled.
        HashMap<String, String> params = new HashMap<>();
        params.put("source_lat", String.valueOf(sourceLatLng.latitude));
        params.put("source_lng", String.valueOf(sourceLatLng.longitude));
        params.put("booking_type", bookingType);
        params.put("vehicle_type_id", vehicleTypeId);
        params.put("package_id", rentalPackageId);
        return params;
    }

    private void showBookingErrorDialog(String msg) {
        // Dialog id 105 appears in the callback logs; both buttons only log and close the dialog.
        DialogParams dialogParams = new DialogParams.Builder()
                .cancelable(true)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(105)
                .title(getString(R.string.rental))
                .message(msg)
                .positive(getString(R.string.ok)).build();

        DialogHelper dialogHelper = new DialogHelper(getActivity(), dialogParams,
                new DialogCallback() {
                    @Override
                    public void onButtonPositive(int dialogId) {
                        LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                    }

                    @Override
                    public void onButtonNegative(int dialogId) {
                        LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
                    }
                });
        dialogHelper.showDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the dismissal to the host under each listener interface it implements. isCancel
        // is still true unless an estimate was delivered.
        super.onDismiss(dialog);
        LogHelper.printInfoLog("OutStationFragment Dismissed");
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }

        if (activity instanceof ScreenDismissListener) {
            ((ScreenDismissListener) activity).onDismissScreen(RentalFragment.this, isCancel);
        }
    }

    /**
     * The two states differ in text color, background and clickability. requireNonNull throws if
     * the fragment is no longer attached to an activity.
     */
    private void setEnable(boolean value) {
        LogHelper.printDebugLog("isEnable : " + value);

        if (value) {
            btnProceed.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorWhite));
            btnProceed.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                    R.drawable.bg_rounded_primary));
            btnProceed.setEnabled(true);
        } else {
            btnProceed.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorDivider));
            btnProceed.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),
                    R.drawable.bg_rounded_grey));
            btnProceed.setEnabled(false);
        }
    }

    /**
     * Toggles the view. A gone view is made visible and slides up into place from viewHeight
     * pixels below; a visible view slides down by the same distance and is set gone. fillAfter
     * keeps the animation's end position.
     */
    private void animateView(boolean isAnimate, View view) {
        int viewHeight;
        viewHeight = view.getHeight();
        // When the view reports a height of 0, a 45-pixel slide is used instead.
        if (viewHeight == 0) {
            viewHeight = 45;
        }
        if (view.getVisibility() == View.GONE) {
            TranslateAnimation animationTop = new TranslateAnimation(0, 0,
                    viewHeight, 0);
            animationTop.setDuration(500);
            animationTop.setFillAfter(true);
            view.startAnimation(animationTop);

            view.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation animationTop = new TranslateAnimation(0, 0,
                    0, viewHeight);
            animationTop.setDuration(500);
            animationTop.setFillAfter(true);
            view.startAnimation(animationTop);

            view.setVisibility(View.GONE);
        }
    }

    /**
     * Animates from the stored angle to 180 degrees further, then stores the angle modulo 360, so
     * it alternates between 0 and 180. For example, 180 animates to 360 and is stored as 0, which
     * looks the same as 360 on the next turn.
     */
    private void rotateViewBy180(View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "rotation", rotationAngle, rotationAngle + 180);
        animation.setDuration(500);
        animation.start();
        rotationAngle += 180;
        rotationAngle = rotationAngle % 360;
    }

    private void changeText(final TextView textView, final String text) {
        // Fades the view out over 200 ms, then back in over 200 ms through one reversed repeat.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The text is swapped at the repeat point, while the view is fully faded.
                // checkForProceed also runs here, so fields set just before changeText are seen
                // when the button state is re-evaluated.
                textView.setText(text);
                checkForProceed();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        textView.startAnimation(animation);
    }

    private void getDateAndTime(final int bufferMinute) {
        new DateTimeSelectDialog(getActivity(), new DateTimeSelectDialog.MyDialogListener() {
            @Override
            public void onDateTimeSelected(Dialog dialog, String year, String month,
                                           String dayOfMonth, String hourOfDay,
                                           String minute, String second, String amPm,
                                           String time12) {
                // The parts are joined as the dialog supplies them: year, month and day become
                // "year-month-day", and hour, minute and second become "hour:minute:second".
                String selectedDate = year + "-" + month + "-" + dayOfMonth;
                String selectedTime = hourOfDay + ":" + minute + ":" + second;
                LogHelper.printInfoLog("onDateTimeSelected : " + selectedDate + " " + time12);
                // The raw value is kept for the host, while the label shows a reformatted version
                // from DateUtils.
                selectedDateTime = selectedDate + " " + selectedTime;
                LogHelper.printInfoLog("Selected Date Time : " + selectedDateTime);
                String formattedDate = DateUtils.formatDateWithoutTime(selectedDate);
                String formattedTime = DateUtils.getTimeFromDate(selectedDateTime);
                changeText(tvPickUpTime, formattedDate + " " + formattedTime);
            }

            @Override
            public void onCancel() {
                LogHelper.printInfoLog("onCancel");
                // Clearing the time disables proceed once the label animation reaches
                // checkForProceed.
                selectedDateTime = null;
                changeText(tvPickUpTime, getString(R.string.pick_up_time));
            }
        }).set24HourFormat(false)
                .setDate(Calendar.getInstance())
                .setBufferMinute(bufferMinute)
                .showDialog();
    }

    private void checkForProceed() {
        // All four selections are required; the source address is not part of this check.
        if (rentalPackageId != null && paymentMethod != 0 && selectedDateTime != null &&
                vehicleTypeId != null) {
            setEnable(true);
        } else {
            setEnable(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printInfoLog("onActivityResultFrag");
        LogHelper.printInfoLog("requestCodeFrag " + requestCode);
        LogHelper.printInfoLog("resultCodeFrag " + resultCode);
        // The result counts only when it is OK, carries data and answers the package request.
        // Anything else, such as a cancelled result, clears both ids and resets the label, so an
        // earlier package choice is dropped.
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == REQUEST_CODE_GET_PACKAGE) {
            String vehicleTypeIdGot = data.getStringExtra("vehicle_type_id");
            String packageIdGot = data.getStringExtra("package_id");
            String packageNameGot = data.getStringExtra("package_name");
            LogHelper.printInfoLog("vehicle Type Id Got: " + vehicleTypeIdGot);
            LogHelper.printInfoLog("package Id Got: " + packageIdGot);
            LogHelper.printInfoLog("package Name Got: " + packageNameGot);
            vehicleTypeId = vehicleTypeIdGot;
            rentalPackageId = packageIdGot;
            changeText(tvPackage, packageNameGot);
        } else {
            vehicleTypeId = null;
            rentalPackageId = null;
            changeText(tvPackage, getString(R.string.choose_package));
        }
    }

    private void getAddressFromLatLng(LatLng latLng, final TextView textView) {
        // Shows the placeholder while the lookup runs.
        textView.setText(getString(R.string.fetching_location));
        // LocationAddress reports through this handler. An empty message bundle is ignored, and a
        // null "address" falls back to the web lookup with the same coordinates.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!msg.getData().isEmpty()) {
                    String completeAddress = msg.getData().getString("address");
                    LogHelper.printWarningLog("completeAddress : " + completeAddress);
                    if (completeAddress != null) {
                        changeText(textView, completeAddress);
                    } else {
                        getAddressFromApi(latLng.latitude, latLng.longitude, textView);
                    }
                }
                return true;
            }
        });
        LocationAddress.getAddressFromLocation(latLng.latitude, latLng.longitude, getContext(), handler);
    }

    private void getAddressFromApi(double latitude, double longitude, final TextView textView) {
        // Returns early when the fragment is detached, because getString below needs an attached
        // fragment.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // One-element array so the anonymous callback can store the address.
        final String[] address = new String[1];

        String url = getString(R.string.google_place_url);
        String latlng = "latlng=" + latitude + "," + longitude;
        // The query is appended to the base URL from resources, giving base +
        // "latlng=lat,lng&key=" + key.
        String placeUrl = url + latlng + "&key=" + getString(R.string.google_key);
        RestHelper restHelper = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                // The response can arrive after the fragment is detached; getString and the label
                // update are skipped in that case.
                if (!isAdded()) {
                    return;
                }
                LogHelper.printInfoLog("onSuccess");
                GooglePlaceAddressModel googlePlaceModel = (GooglePlaceAddressModel) obj;
                List<GooglePlaceAddressModel.Result> results = googlePlaceModel.getResults();
                // Only the first result's formatted address is used; an empty list shows the
                // "address not available" text instead.
                if (results.size() > 0) {
                    GooglePlaceAddressModel.Result addressResult = results.get(0);
                    address[0] = addressResult.getFormattedAddress();
                    LogHelper.printInfoLog("Address Got From Api: " + address[0]);
                    changeText(textView, address[0]);
                } else {
                    changeText(textView, getString(R.string.address_not_available));
                }
            }

            @Override
            public void onError(int errorCode, String error, boolean hasInternet) {
                if (!isAdded()) {
                    return;
                }
                LogHelper.printInfoLog("onError");
                changeText(textView, getString(R.string.address_not_available));
            }
        }, getContext());
        disposableGetPlaceAddress = restHelper.getPlaceAddress(placeUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are handed to the base class's disposeApiCall when the fragment is
        // destroyed.
        disposeApiCall(disposableEstimate);
        disposeApiCall(disposableGetPlaceAddress);
    }
}
