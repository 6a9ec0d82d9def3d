/*
 * Runs a bottom sheet where the user sets up an out-of-station trip and asks for a fare estimate.
 * Source and destination come in through the fragment arguments; if either address is still the
 * "fetching location" placeholder, it is resolved first with the device geocoder and then with a
 * web geocoding request. The user picks a trip type from an animated radio list, a cab in
 * OutStationCabsActivity (returned via onActivityResult) and a start time in DateTimeSelectDialog.
 * Each label change re-runs checkForProceed, which enables Proceed once a cab and a time are set.
 * Proceed posts the estimate request and hands the result to the host activity, and onDismiss
 * reports through isCancel whether the sheet closed without a successful estimate.
 */
package com.dalmemex.passenger.view.outstation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.model.FareEstimationModel;
import com.dalmemex.passenger.model.GooglePlaceAddressModel;
import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class OutStationFragment extends BaseBottomSheetFragment {

    @BindView(R.id.btn_proceed)
    Button btnProceed;
    @BindView(R.id.ll_trip_type)
    LinearLayout llTripType;
    @BindView(R.id.ll_source)
    LinearLayout llSource;
    @BindView(R.id.ll_destination)
    LinearLayout llDestination;
    /**
     * Coordinates and labels from the arguments; getParamsMap and the address lookups use the
     * coordinates without null checks.
     */
    private LatLng sourceLatLng, destinationLatLng;
    private String sourceAddress, destinationAddress;
    @BindView(R.id.iv_trip_type)
    ImageView ivTripType;
    @BindView(R.id.ll_radio_trip_types)
    LinearLayout llRadioTripTypes;
    @BindView(R.id.rb_group_trip_type)
    RadioGroup rbGroupTripType;
    /**
     * 1 means one way and 2 means round trip; the value is sent as the "trip_type" parameter.
     */
    int tripType;
    @BindView(R.id.tv_trip_type)
    TextView tvTripType;
    @BindView(R.id.tv_trip_time)
    TextView tvTripTime;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.radio_group_cabs)
    RadioGroup radioGroupCabs;
    /**
     * Filled from the "outstation_cabs" argument; initializeUi adds one radio button per entry.
     */
    ArrayList<NearByCabsAndDriversModel.Category> listCabsForOutStation;

    /**
     * Matched in onActivityResult to tell the cab picker's result apart from other results.
     */
    private static int REQUEST_CODE_GET_CAB = 3300;
    @BindView(R.id.ll_cab_type)
    LinearLayout ll_cab_type;
    @BindView(R.id.tv_cab_type)
    TextView tvCabType;
    /**
     * Vehicle type id returned by the cab picker; null until a cab is picked or after the picker
     * returns without OK.
     */
    String cabType;
    @BindView(R.id.ll_list_cab_types)
    LinearLayout llListCabTypes;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.iv_cab_type)
    ImageView ivCabType;
    @BindView(R.id.iv_start_time)
    ImageView ivStartTime;
    /**
     * Holds the arrow's resting angle, always 0 or 180, so each toggle rotates on from where the
     * last one stopped.
     */
    private int rotationAngle = 0;
    String bookingType = Constants.TRIP_TYPE_OUT_STATION;
    /**
     * Stays true unless the estimate succeeds; onDismiss passes it to the host so it can tell a
     * cancel from a finished booking step.
     */
    private boolean isCancel = true;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    Disposable disposableEstimate;
    /**
     * Holds "year-month-day hour:minute:second" from the picker, or null; Proceed stays disabled
     * while it is null.
     */
    String selectedDateTime;
    Disposable disposableGetPlaceAddress;

    /**
     * Bundle keys written here must match the ones read in onCreate.
     */
    public static OutStationFragment newInstance(String tripType, ArrayList<NearByCabsAndDriversModel.Category> listCabsForOutStation,
                                                 LatLng sourceLatLng, LatLng destinationLatLng,

                                                 String sourceAddress, String destinationAddress) {
        Bundle args = new Bundle();
        args.putString("trip_type", tripType);
        args.putParcelable("source_lat_lng", sourceLatLng);
        args.putParcelable("dest_lat_lng", destinationLatLng);
        args.putString("source_address", sourceAddress);
        args.putString("dest_address", destinationAddress);
        args.putParcelableArrayList("outstation_cabs", listCabsForOutStation);
        OutStationFragment fragment = new OutStationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_out_station;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments from newInstance are needed: the cab list size is read here without a
        // guard and initializeUi loops over the list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listCabsForOutStation = bundle.getParcelableArrayList("outstation_cabs");
            sourceLatLng = bundle.getParcelable("source_lat_lng");
            destinationLatLng = bundle.getParcelable("dest_lat_lng");
            sourceAddress = bundle.getString("source_address");
            destinationAddress = bundle.getString("dest_address");

            LogHelper.printDebugLog("sourceLatLng : " + sourceLatLng);
            LogHelper.printDebugLog("destinationLatLng : " + destinationLatLng);
            LogHelper.printDebugLog("sourceAddress : " + sourceAddress);
            LogHelper.printDebugLog("destinationAddress : " + destinationAddress);
            LogHelper.printDebugLog("CabsForOutStation Count Got: " + listCabsForOutStation.size());
        }

    }

    @Override
    protected void initializeUi() {
        // Proceed starts disabled; each later changeText call re-checks it once its label has been
        // swapped.
        setEnable(false);
        changeText(tvSource, sourceAddress);
        changeText(tvDestination, destinationAddress);

        // The placeholder text marks a coordinate whose address has not been resolved yet, so a
        // lookup is started for that label.
        if (sourceAddress != null && sourceAddress.equalsIgnoreCase(getString(R.string.fetching_location))) {
            getAddressFromLatLng(sourceLatLng, tvSource);
        }

        if (destinationAddress != null
                && destinationAddress.equalsIgnoreCase(getString(R.string.fetching_location))) {
            getAddressFromLatLng(destinationLatLng, tvDestination);
        }

        // Round trip is the default, so tripType is never 0 and checkForProceed in practice waits
        // only for a cab and a time.
        tripType = 2; // 2 : for round trip
        changeText(tvTripType, getString(R.string.round_trip));
        radioGroupCabs.setOrientation(LinearLayout.HORIZONTAL);
        Typeface typeface = ResourcesCompat.getFont(Objects.requireNonNull(getActivity()), R.font.font_regular);
        ColorStateList colorStateList;
        colorStateList = ColorStateList.valueOf(this.getResources().getColor(R.color.radio_button_color));
        for (int i = 0; i < listCabsForOutStation.size(); i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setButtonTintList(colorStateList);
            // Ids start at 1000, so button id minus 1000 gives the list index (id 1002 is the
            // third cab).
            button.setId(i + 1000);
            button.setText(listCabsForOutStation.get(i).getName());
            button.setTypeface(typeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            button.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Add view into layout

            radioGroupCabs.addView(button);
        }
        // Picking a trip type updates the value and label, then reuses the header click to slide
        // the list shut and flip the arrow back.
        rbGroupTripType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_one_way) {
                tripType = 1; // One Way
                changeText(tvTripType, getString(R.string.one_way));

            } else if (checkedId == R.id.radio_two_way) {
                tripType = 2; // TWO way
                changeText(tvTripType, getString(R.string.round_trip));
            }
            OnClickTripType();
            LogHelper.printDebugLog("Selected trip Type : " + tripType);
        });
    }

    /**
     * The button is only enabled once checkForProceed has seen a cab type and a start time.
     */
    @OnClick(R.id.btn_proceed)
    public void OnClickProceed() {
        getTripEstimate();
    }

    @OnClick(R.id.btn_cancel)
    public void OnClickCancel() {
        // isCancel is still true here, so onDismiss reports a cancel to the host.
        dismiss();
    }

    @OnClick(R.id.ll_trip_type)
    public void OnClickTripType() {
        // make Animation and show Trip type List
        animateView(true, llRadioTripTypes);
        // animate view
        rotateViewBy180(ivTripType);
    }

    @OnClick(R.id.ll_cab_type)
    public void OnClickCabType() {
        // open the out station cab selection screen
        chooseOutStationCab();
    }

    @OnClick(R.id.ll_start_time)
    public void OnClickStartTime() {
        // show start time dialog
        getDateAndTime(0);
    }

    private void chooseOutStationCab() {
        // Without a source coordinate the cab screen cannot be opened, so only a toast is shown;
        // the coordinates travel as strings.
        if (sourceLatLng != null) {
            Intent intent = new Intent(getActivity(), OutStationCabsActivity.class);
            intent.putExtra("source_lat", String.valueOf(sourceLatLng.latitude));
            intent.putExtra("source_lng", String.valueOf(sourceLatLng.longitude));
            startActivityForResult(intent, REQUEST_CODE_GET_CAB);
        } else {
            ToastHelper.show(getString(R.string.source_address_not_found));
        }

    }

    private void setEnable(boolean enable) {
        LogHelper.printDebugLog("isEnable : " + enable);
        // Text color, background and enabled state change together, so the button looks disabled
        // whenever it cannot be tapped.
        if (enable) {
            btnProceed.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorWhite));
            btnProceed.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.bg_rounded_primary));
            btnProceed.setEnabled(true);
        } else {
            btnProceed.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorDivider));
            btnProceed.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.bg_rounded_grey));
            btnProceed.setEnabled(false);
        }
    }

    private void animateView(boolean isShow, View view) {
        // Uses the view's measured height as the slide distance, or 45 px if the view has not been
        // laid out yet (height 0).
        int viewAnimationPadding = view.getHeight() == 0 ? 45 : view.getHeight();
        // The direction comes from the current visibility: a hidden view slides up into place, a
        // visible one slides down and is hidden.
        if (view.getVisibility() == View.GONE) {
            Animation anim = new TranslateAnimation(0, 0, viewAnimationPadding, 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        } else {
            Animation anim = new TranslateAnimation(0, 0, 0, viewAnimationPadding);
            anim.setDuration(500);
            anim.setFillAfter(true);
            view.startAnimation(anim);
            view.setVisibility(View.GONE);
        }
    }

    private void rotateViewBy180(View view) {
        // From 0 it animates to 180; from 180 it animates to 360, which looks the same as 0.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", rotationAngle, (rotationAngle + 180));
        rotate.setDuration(500);
        rotate.start();
        // Keeping the angle mod 360 makes the stored value alternate between 0 and 180 instead of
        // growing.
        rotationAngle = (rotationAngle + 180) % 360;
    }

    private int getInPaddingDp() {
        float d = getResources().getDisplayMetrics().density;
        return (int) ((8 * d) + 0.5f);
    }

    private void changeText(final TextView textView, final String text) {
        // Fades out over 200 ms, then plays once more in reverse to fade back in, 400 ms in all.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        // change the text only half of the animation
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The repeat callback fires when the text is fully transparent, so the swap is
                // hidden; the proceed check follows each swap.
                textView.setText(text);
                checkForProceed();
            }
        });
        textView.startAnimation(animation);
    }

    private void checkForProceed() {
        // All three values must be set; clearing the cab or the time later turns Proceed off
        // again.
        if (cabType != null && (tripType != 0 && selectedDateTime != null)) {
            setEnable(true);
        } else {
            setEnable(false);
        }
    }

    /**
     * selectedDateTime is built as "year-month-day hour:minute:second" from the dialog's parts.
     * time12String is only logged, never stored.
     */
    private void getDateAndTime(int defaultBufferMinute) {
        // Both the chosen time and a cancel go through changeText, so checkForProceed runs after
        // either.
        DateTimeSelectDialog dialog = new DateTimeSelectDialog(getActivity(), new DateTimeSelectDialog.MyDialogListener() {
            @Override
            public void onDateTimeSelected(Dialog dialog, String yearString, String monthString, String dayString, String hourString, String minuteString, String secondString, String amPmString, String time12String) {
                String dateString = yearString + "-" + monthString + "-" + dayString;
                String timeString = hourString + ":" + minuteString + ":" + secondString;

                LogHelper.printInfoLog("onDateTimeSelected : " + dateString + " " + time12String);
                selectedDateTime = dateString + " " + timeString;
                LogHelper.printInfoLog("Selected Date Time : " + selectedDateTime);
                // The raw date and the full date-time are reformatted only for display; the raw
                // string is what gets sent.
                String selectedDate = DateUtils.formatDateWithoutTime(dateString);
                String selectedTime = DateUtils.getTimeFromDate(selectedDateTime);
                changeText(tvTripTime, selectedDate + " " + selectedTime);
            }

            @Override
            public void onCancel() {
                LogHelper.printInfoLog("onCancel");
                // A cancel clears any earlier choice, so the start-time prompt comes back and
                // Proceed is disabled.
                selectedDateTime = null;
                changeText(tvTripTime, (getString(R.string.start_time)));
            }
        });

        // A 12-hour picker that opens at the current date and time.
        dialog.set24HourFormat(false);
        dialog.setDate(Calendar.getInstance());
        dialog.setBufferMinute(defaultBufferMinute);
        dialog.showDialog();
    }

    /**
     * Every value is sent as a string; vehicle_type_id is cabType, which is non-null whenever
     * Proceed is enabled.
     */
    public HashMap<String, String> getParamsMap() {
        LogHelper.printDebugLog("getParamsMap");
        HashMap<String, String> params = new HashMap<>();

        params.put("source_lat", String.valueOf(sourceLatLng.latitude));
        params.put("source_lng", String.valueOf(sourceLatLng.longitude));
        params.put("dest_lat", String.valueOf(destinationLatLng.latitude));
        params.put("dest_lng", String.valueOf(destinationLatLng.longitude));
        params.put("vehicle_type_id", cabType);
        params.put("booking_type", bookingType);
        params.put("trip_type", String.valueOf(tripType));
        return params;
    }

    public void getTripEstimate() {
        // The loading dialog is hidden in both callbacks, so it stays up until the request ends.
        showLoadingDialog();
        RestHelper restHelper = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                FareEstimationModel estimationModel = (FareEstimationModel) response;
                // The chosen cab id is stored on the estimate data before it is handed to the host
                // activity.
                estimationModel.getData().setVehicleType(cabType);
                // Must be set before the dismiss below, because onDismiss reads it while closing.
                isCancel = false;
                if (getActivity() instanceof ScreenDismissListener) {
                    ((ScreenDismissListener) getActivity()).onDataSetFromScreen(OutStationFragment.this,
                            estimationModel.getData(), bookingType, selectedDateTime, 0);
                }
                // Closes the sheet only after the host has the estimate, booking type and start
                // time.
                getDialog().dismiss();
            }

            @Override
            public void onError(int code, String message, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                showBookingErrorDialog(message);
            }
        }, getContext());
        // The request starts right away; its disposable is kept so onDestroy can hand it to
        // disposeApiCall.
        disposableEstimate = restHelper.fetchEstimated(getParamsMap());
    }

    private void showBookingErrorDialog(String message) {
        // A dialog with only an OK button and id 105; its callbacks just log, so tapping OK closes
        // it and the sheet stays open.
        DialogParams dialogParams = new DialogParams.Builder()
                .cancelable(true)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(105)
                .title(getString(R.string.outstation))
                .message(message)
                .positive(getString(R.string.ok))
                .build();

        new DialogHelper(getActivity(), dialogParams, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);

            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);

            }
        }).showDialog();
    }

    private void getAddressFromLatLng(LatLng latLngModel, TextView textView) {
        // Shows the placeholder right away so the user sees a lookup is in progress.
        textView.setText(getString(R.string.fetching_location));
        // The Handler uses the looper of the thread that creates it, here the UI thread, so the
        // callback may change views.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                // An empty message bundle is ignored and the label keeps the placeholder.
                if (!msg.getData().isEmpty()) {
                    Bundle bundle = msg.getData();
                    String completeAddress = bundle.getString("address");
                    LogHelper.printWarningLog("completeAddress : " + completeAddress);
                    if (completeAddress != null) {

                        changeText(textView, completeAddress);
                    } else {
                        // The device geocoder gave no address, so the web geocoding service is
                        // tried next.
                        getAddressFromApi(latLngModel.latitude, latLngModel.longitude, textView);
                    }
                }

                return true;
            }
        });
        LocationAddress.getAddressFromLocation(latLngModel.latitude,
                latLngModel.longitude,
                getContext(), handler);
    }

    private void getAddressFromApi(double latitude, double longitude, TextView textView) {
        // getString needs an attached fragment, so no request is made once it has been detached.
        if (getActivity() != null && isAdded()) {
            String urlWithoutKey = getString(R.string.google_place_url)
                    + "latlng=" + latitude + "," + longitude;
            // The key is added only to the request URL; the log below prints the URL without it.
            String url = urlWithoutKey
                    + "&key=" + getString(R.string.google_key);
            // A one-element array lets the anonymous callback store the address it receives.
            final String[] address = new String[1];
            LogHelper.printInfoLog("getAddressFromApi");
            LogHelper.printInfoLog("url : " + urlWithoutKey);
            RestHelper restHelper = new RestHelper(new RestResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    // Responses that arrive after detach are dropped, since getString and the
                    // animation would need an attached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    LogHelper.printInfoLog("onSuccess");
                    GooglePlaceAddressModel googlePlaceAddressModel = (GooglePlaceAddressModel) response;
                    List<GooglePlaceAddressModel.Result> resultList = googlePlaceAddressModel.getResults();
                    // Only the first result's formatted address is shown; no results shows
                    // "address not available".
                    if (resultList.size() > 0) {
                        GooglePlaceAddressModel.Result result = resultList.get(0);
                        address[0] = result.getFormattedAddress();
                        LogHelper.printInfoLog("Address Got From Api: " + address[0]);
                        changeText(textView, address[0]);
                    } else {
                        changeText(textView, getString(R.string.address_not_available));
                    }
                }

                @Override
                public void onError(int code, String message, boolean isInternetError) {
                    if (!isAdded()) {
                        return;
                    }
                    LogHelper.printInfoLog("onError");
                    changeText(textView, getString(R.string.address_not_available));
                }
            }, getContext());
            disposableGetPlaceAddress = restHelper.getPlaceAddress(url);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogHelper.printInfoLog("OutStationFragment Dismissed");
        Activity activity = getActivity();
        // The host gets both the plain dismiss callback and the screen callback, if it implements
        // each.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(getDialog());
        }
        if (activity instanceof ScreenDismissListener) {
            ((ScreenDismissListener) activity).onDismissScreen(this, isCancel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request disposables go to disposeApiCall; either is still null if its request never
        // started.
        disposeApiCall(disposableEstimate);
        disposeApiCall(disposableGetPlaceAddress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printInfoLog("onActivityResultFrag");
        LogHelper.printInfoLog("requestCodeFrag " + requestCode);
        LogHelper.printInfoLog("resultCodeFrag " + resultCode);

        // A non-OK result, missing data or another request code all clear the cab and restore the
        // prompt, which disables Proceed.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_GET_CAB) {
            String vehicleId = data.getStringExtra("vehicle_type_id");
            // The "package_name" extra is used only as the display label; the id is what gets
            // sent.
            String cabName = data.getStringExtra("package_name");
            LogHelper.printInfoLog("vehicle Type Id Got: " + vehicleId);
            LogHelper.printInfoLog("package Name Got: " + cabName);
            cabType = vehicleId;
            changeText(tvCabType, cabName);
        } else {
            cabType = null;
            changeText(tvCabType, getString(R.string.choose_cab_type));
        }
    }

    @Override
    protected void doTask() {

    }
}
