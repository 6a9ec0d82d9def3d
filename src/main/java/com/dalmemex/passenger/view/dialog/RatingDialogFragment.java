/*
 * Full-screen dialog that shows one finished ride, with its source, destination, driver and
 * vehicle, and asks for a star rating and a comment. The ride id and model come in as arguments
 * from newInstance and are read in onCreate; onCreateView binds the views and fills them from the
 * model. Done checks the input and sends the rating through RestHelper. A success clears the
 * ride's notification and closes the dialog, while an error only logs, so the dialog stays open
 * for another try. The pending request is disposed in onDestroy and dismissal is passed on to a
 * listening activity.
 */
package com.dalmemex.passenger.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.utils.glide.CircleTransform;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

/**
 * ********************************************************************
 *
 * @Purpose: Ride rating dialog fragment
 */

@SuppressWarnings("ALL")
public class RatingDialogFragment extends DialogFragment {

    @BindView(R.id.tvSource)
    TextView tvSource;

    @BindView(R.id.btnDone)
    Button btnDone;

    @BindView(R.id.tvDestination)
    TextView tvDestination;

    @BindView(R.id.tvDriverName)
    TextView tvDriverName;

    @BindView(R.id.tvDriverDetails)
    TextView tvDriverDetails;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.etComment)
    EditText etComment;

    @BindView(R.id.ivDriverImage)
    ImageView ivDriverImage;

    private String rideId;

    private BootModel.Data model;

    private Unbinder unbinder;

    /**
     * Handle to the rating request, kept so onDestroy can dispose it.
     */
    Disposable disposableRating;

    public RatingDialogFragment() {
        // Required empty public constructor
    }

    public static RatingDialogFragment newInstance(String rideId, BootModel.Data model) {
        RatingDialogFragment fragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putString("ride_id", rideId);
        // putSerializable needs BootModel.Data to be Serializable, and the model is read back the
        // same way in onCreate.
        args.putSerializable("ride_model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialogTheme);
        LogHelper.printInfoLog("RatingDialogFragment");
        // Without arguments rideId stays null, and Done then shows an error toast.
        if (getArguments() != null) {
            rideId = getArguments().getString("ride_id");
            model = (BootModel.Data) getArguments().getSerializable("ride_model");

            LogHelper.printInfoLog("rideId : " + rideId);
            if (model != null && model.getDriver() != null) {
                LogHelper.printInfoLog("driver : " + model.getDriver().getFirst_name());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_dialog, container);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        etComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // With single-class text input the keyboard shows a Done key in place of a newline.
        etComment.setRawInputType(InputType.TYPE_CLASS_TEXT);
        setData();
        return view;
    }

    private void setData() {
        // With no model the views keep their layout defaults.
        if (model == null) {
            return;
        }

        tvSource.setText(model.getSource_address());
        tvDestination.setText(model.getDestination_address());
        // The driver name, vehicle and photo are filled only when the ride has a driver.
        if (model.getDriver() != null) {
            tvDriverName.setText(model.getDriver().getName());
            tvDriverDetails.setText(model.getDriver().getVehicle().getVehicleDetails());
            String imageUrl = model.getDriver().getPicture();
            LogHelper.printInfoLog("Image : " + imageUrl);
            // A missing or failed image falls back to the default user picture, cropped to a
            // circle.
            Glide.with(getActivity()).load(imageUrl)
                    .error(R.drawable.img_user_default)
                    .transform(new CircleTransform(getContext()))
                    .into(ivDriverImage);

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // set the dialog size
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps can't close it; only a successful rating dismisses it.
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            if (window != null) {
                // Set in onStart, after the dialog window exists, so the dialog fills the screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views before the view hierarchy is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending rating request when the fragment is destroyed.
        if (disposableRating != null) {
            disposableRating.dispose();
        }
    }

    @OnClick(R.id.btnDone)
    public void onClickDone() {
        // The id is checked before the rating, so a missing ride id wins over an empty rating.
        if (rideId == null) {
            ToastHelper.show(getString(R.string.error_on_rate_driver));
        } else if (ratingBar.getRating() == 0.0f) {
            ToastHelper.show(getString(R.string.please_rate_your_ride));
        } else {
            disposableRating = new RestHelper(new RestResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    if (rideId != null) {
                        // The numeric ride id is used as the notification id, so rideId must parse
                        // as an int.
                        NotificationUtil.clearNotifications(ApplicationContext.getAppContext(), Integer.parseInt(rideId));
                    }
                    dismiss();
                }

                @Override
                public void onError(int errorCode, String message, boolean isAbleToRetry) {
                    // The dialog stays open, so the user can press Done again.
                    LogHelper.printErrorLog("onError");
                }
            }, getActivity()).tripRating(rideId, "" + ratingBar.getRating(), etComment.getText().toString());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogHelper.printInfoLog("onDismiss Dialog");
        FragmentActivity activity = getActivity();
        // Lets the host activity react once the rating dialog closes.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
