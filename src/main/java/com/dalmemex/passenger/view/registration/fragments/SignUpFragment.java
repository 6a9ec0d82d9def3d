/*
 * Collects a name and e-mail for a number received as an argument and checks them on the device.
 * It then chains two requests: register the passenger, and on success request an OTP. The username
 * in the OTP response goes with the number to OtpFragment. One loading dialog covers both requests
 * and is hidden by whichever callback ends the chain. Both subscriptions are kept in fields so
 * onDestroy can dispose them.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.SignInModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ValidationUtils;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Sign-up for a number the server doesn't know: name and e-mail are registered with the number
 * already given, then an OTP is requested and OtpFragment opens, as after sign in.
 */
public class SignUpFragment extends BaseFragment {

    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnSignUp)
    Button btnSignUp;

    /**
     * Kept so onDestroy can dispose whichever request is still pending.
     */
    Disposable disposableRegister, disposableGetOtp;

    String mobileNumber;

    public static SignUpFragment newInstance(String mobileNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile_number", mobileNumber);
        SignUpFragment signUpFragment = new SignUpFragment();
        signUpFragment.setArguments(bundle);
        return signUpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mobileNumber stays null; with a bundle that lacks the key it becomes
        // an empty string.
        if (getArguments() != null)
            mobileNumber = getArguments().getString("mobile_number", "");
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_sign_up;
    }

    @Override
    protected void initializeUi() {
        tvMobileNumber.setText(mobileNumber);
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {

    }

    @OnClick(R.id.btnSignUp)
    public void onClickSignUp() {
        // The checks run as name, empty e-mail, then e-mail format, and stop at the first failure;
        // only the two empty checks move focus.
        if (ValidationUtils.isEmpty(etName.getText().toString())) {
            showMsg(getString(R.string.enter_username));
            etName.requestFocus();
            return;
        }

        if (ValidationUtils.isEmpty(etEmail.getText().toString())) {
            showMsg(getString(R.string.please_enter_email));
            etEmail.requestFocus();
            return;
        }

        if (!ValidationUtils.isValidEmail(etEmail.getText().toString())) {
            showMsg(getString(R.string.invalid_email));
            return;
        }
        // Not hidden when registering succeeds: the dialog stays up through generateOtp and is
        // hidden by one of its callbacks.
        showLoadingDialog();

        disposableRegister = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                LogHelper.printInfoLog("Register : onSuccess");
                generateOtp();
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("Register : onError " + statusCode);
                // Prefixing an empty string turns a null server message into the text "null"
                // instead of passing null.
                showMsg("" + statusMessage);
            }

        }, getContext()).registerUser(passParameters());
    }

    /**
     * The newly registered number asks for its code, as LoginFragment does for a known one.
     */
    private void generateOtp() {
        disposableGetOtp = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                // The OTP response is read as SignInModel; its username and the number go to
                // OtpFragment, which replaces this fragment.
                String username = ((SignInModel) response).getData().getUsername();
                ((RegistrationActivity) requireActivity()).replaceFragment(OtpFragment.newInstance(mobileNumber, username));
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("Generate OTP : onError " + statusCode);
                showMsg("" + statusMessage);
            }

        }, getContext()).callGenerateOtp(mobileNumber);
    }

    /**
     * Adds the three Passenger fields, with name and e-mail trimmed and the number as received,
     * then returns whatever the base implementation makes of the map.
     */
    @Override
    public HashMap<String, String> passParameters(HashMap<String, String> parameters) {
        parameters.put("Passenger[name]", etName.getText().toString().trim());
        parameters.put("Passenger[email]", etEmail.getText().toString().trim());
        parameters.put("Passenger[mobile]", mobileNumber);
        return super.passParameters(parameters);
    }

    private void showMsg(String message) {
        ((RegistrationActivity) requireActivity()).showMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps late callbacks from calling requireActivity on a detached fragment,
        // which would throw.
        disposeApiCall(disposableRegister);
        disposeApiCall(disposableGetOtp);
    }
}
