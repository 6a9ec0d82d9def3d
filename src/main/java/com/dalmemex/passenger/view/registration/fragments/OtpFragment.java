/*
 * Takes the login code for a number, submits it with the device token, and on success saves the
 * login data and sends the host to its home screen. The number and username come from the
 * arguments set by newInstance and read in onCreate, and the greeting shows the username. The code
 * is submitted from the Next button, or automatically once four characters are typed. A resend
 * button asks for a new code for the same number. Both pending requests are disposed in onDestroy.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.LoginModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ValidationUtils;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class OtpFragment extends BaseFragment {

    @BindView(R.id.etPinEntry)
    EditText etPinEntry;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvOtpDescription)
    TextView tvOtpDescription;
    @BindView(R.id.btnResendOtp)
    Button btnResendOtp;
    Disposable disposableSubmitOtp, disposableGetOtp;

    /**
     * Read from the arguments in onCreate; a missing key gives an empty string, and with no
     * arguments at all both stay null.
     */
    String mobileNumber, userName;

    public static OtpFragment newInstance(String mobileNumber, String userName) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile_number", mobileNumber);
        bundle.putString("user_name", userName);
        OtpFragment otpFragment = new OtpFragment();
        otpFragment.setArguments(bundle);
        return otpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobileNumber = getArguments().getString("mobile_number", "");
            userName = getArguments().getString("user_name", "");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_otp;
    }

    @Override
    protected void initializeUi() {
        tvUserName.setText(String.format("%s%s", getString(R.string.hi), userName));
    }

    @OnClick(R.id.btnNext)
    public void OnClickNext() {
        validateOtp();
    }

    private void validateOtp() {
        // Empty input also moves focus back to the field, while invalid input only shows a
        // message; both return before any request.
        if (ValidationUtils.isEmpty(etPinEntry.getText().toString())) {
            showMsg(getString(R.string.please_enter_otp));
            etPinEntry.requestFocus();
            return;
        }

        if (!ValidationUtils.isValidOtp(etPinEntry.getText().toString())) {
            showMsg(getString(R.string.invalid_otp));
            return;
        }
        showLoadingDialog();

        // The body comes from passParameters, which reads the field text at this moment, so the
        // view must still be bound.
        disposableSubmitOtp = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                LogHelper.printInfoLog("Verify OTP handleResults");
                // The login is saved before navigation; logUserForFabric then reads it back
                // through AppDataManager.getLoginData.
                AppDataManager.saveLoginData((LoginModel) response,true);
                new AppDataManager();
                logUserForFabric();
                goToHome();
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                showMsg(statusMessage);
                // Clearing the field makes the text watcher see length 0, so no automatic
                // resubmission follows a failed submit.
                etPinEntry.setText(null);
            }

        }, getContext()).submitLoginOtp(passParameters());
    }

    private void goToHome() {
        ((RegistrationActivity) requireActivity()).goToHome();
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {
        // Registered in doTask, after binding. The watcher submits when the text length is exactly
        // 4: typing the fourth digit calls validateOtp with no tap, and a fifth character does
        // not.
        etPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 4) {
                    validateOtp();
                }
            }
        });
    }

    @Override
    public HashMap<String, String> passParameters(HashMap<String, String> parameters) {
        // Fills the four form keys of the submit request from the arguments, the field and
        // Constants, then defers to the base form, which returns the same map.
        String fcmToken = Constants.DEVICE_TOKEN;
        LogHelper.printInfoLog("fcmToken : " + fcmToken);
        parameters.put("PassengerSessionForm[mobile]", mobileNumber);
        parameters.put("PassengerSessionForm[otp]", etPinEntry.getText().toString());
        parameters.put("PassengerSessionForm[device_token]", fcmToken);
        parameters.put("PassengerSessionForm[device_type]", Constants.DEVICE_TYPE_ANDROID);
        return super.passParameters(parameters);
    }

    @OnClick(R.id.btnResendOtp)
    public void onClickResendOtp() {
        // Without a number from the arguments, the message is shown and no request is sent.
        if (ValidationUtils.isEmpty(mobileNumber)) {
            showMsg(getString(R.string.error_on_resend_otp));
            return;
        }
        showLoadingDialog();
        disposableGetOtp = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                LogHelper.printInfoLog("Resend OTP : onSuccess");
                // Success and failure both only show a message and leave the typed code in place.
                showMsg(getString(R.string.otp_has_been_resend));
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("Resend OTP : onError");
                showMsg(getString(R.string.error_on_resend_otp));
            }

        }, getContext()).callGenerateOtp(mobileNumber);
    }

    private void showMsg(String message) {
        ((RegistrationActivity) requireActivity()).showMessage(message);
    }

    @Override
    public void onDestroy() {
        // Cancels whichever of the two requests is still pending once the base teardown has
        // disposed the dialog.
        super.onDestroy();
        disposeApiCall(disposableGetOtp);
        disposeApiCall(disposableSubmitOtp);
    }
}
