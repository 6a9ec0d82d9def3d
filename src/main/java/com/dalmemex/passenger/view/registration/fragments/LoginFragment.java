/*
 * Collects a mobile number, checks it, and asks the server to send a login code. On success the
 * registration host moves to OtpFragment with the number and the returned username, and a 422
 * status moves it to SignUpFragment instead. The country-code label starts from the device value,
 * and a picker can change it; the picker's list is fetched on first tap and cached. A phone-number
 * hint result that arrives in onActivityResult is trimmed of its prefix and put into the field.
 * Both pending requests are disposed in onDestroy.
 */
package com.dalmemex.passenger.view.registration.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.DeviceInfoUtils;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.dalmemex.passenger.view.registration.countrycode.CountryCodeFragment;
import com.dalmemex.passenger.view.registration.countrycode.CountryCodeModel;
import com.dalmemex.passenger.view.registration.countrycode.ICountryCode;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class LoginFragment extends BaseFragment implements ICountryCode {

    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;

    /**
     * Cached picker list; while it is null or empty, the next tap on the country-code row fetches
     * it again.
     */
    List<CountryCodeModel.Data> arrayCountry;
    /**
     * Handles of requests in flight, kept so onDestroy can cancel them.
     */
    Disposable disposableCountryCode, disposableGetOtp;
    GoogleApiClient googleApiClient;

    /**
     * Dialing code behind the label; a device value of 0 shows the default string resource
     * instead.
     */
    int countryCode;


    public static LoginFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initializeUi() {
        countryCode = DeviceInfoUtils.getCountryCode(Objects.requireNonNull(getActivity()));
        if (countryCode != 0) {
            tvCountryCode.setText(String.format("+%s", String.valueOf(countryCode)));
        }else {
            tvCountryCode.setText(getString(R.string.country_code));
        }
    }

    @OnClick(R.id.btnNext)
    public void OnClickNext() {
        callRegisterApi();
    }

    @OnClick(R.id.llCountryCode)
    public void OnClickCountryCode() {
        // A failed or empty fetch leaves the cache empty, so the next tap retries the request
        // instead of opening an empty picker.
        if (arrayCountry == null || arrayCountry.isEmpty())
            getCountryCode();
        else
            openCountryCodeDialog();
    }

    @Override
    protected void setEventListeners() {

    }

    @Override
    protected void doTask() {

    }

    public void callRegisterApi() {

        // Emptiness is checked before format so the user gets the more specific prompt; either
        // failure returns before any dialog or request.
        if (ValidationUtils.isEmpty(etMobile.getText().toString())) {
            showMsg(getString(R.string.please_enter_mobile));
            return;
        }

        if (!ValidationUtils.isValidMobile(etMobile.getText().toString())) {
            showMsg(getString(R.string.invalid_mobile_number));
            return;
        }

        // The number is stored on the host before the request is sent; the cast on the next line
        // requires the host to be RegistrationActivity.
        String mobileNumber = etMobile.getText().toString();
        ((RegistrationActivity) Objects.requireNonNull(getActivity())).setMobileNumber(mobileNumber);
        showLoadingDialog();

        // The Disposable is kept so onDestroy can cancel the call; both callbacks hide the loading
        // dialog first, so it closes on either outcome.
        disposableGetOtp = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                handleResults(response);
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                LogHelper.printDebugLog("statusCode : " + statusCode);
                LogHelper.printDebugLog("statusMessage : " + statusMessage);
                // A 422 status switches to sign-up and carries the same number; any other error
                // shows the server message, where "" + turns a null message into the text null.
                if (statusCode == 422) {
                    ((RegistrationActivity) Objects.requireNonNull(getActivity())).replaceFragment(SignUpFragment.newInstance(mobileNumber));
                } else {
                    showMsg("" + statusMessage);
                }
            }

        }, getContext()).callGenerateOtp(mobileNumber);
    }

    private void handleResults(Object object) {
        LogHelper.printInfoLog("handleResults");
        // The cast expects the generate-OTP response to be a SignInModel; its username is passed
        // to the next screen with the typed number.
        SignInModel signInModel = (SignInModel) object;
        String username = signInModel.getData().getUsername();
        LogHelper.printInfoLog("userName : "+username);
        ((RegistrationActivity) Objects.requireNonNull(getActivity())).replaceFragment(
                OtpFragment.newInstance(etMobile.getText().toString(), username));
    }

    private void showMsg(String message) {
        ((RegistrationActivity) Objects.requireNonNull(getActivity())).showMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy; disposeApiCall skips handles whose request never started.
        disposeApiCall(disposableGetOtp);
        disposeApiCall(disposableCountryCode);
    }

    @Override
    public void onCountryCodeSelected(int countryCode) {
        // The chosen code replaces the device value, in the field and on the label.
        this.countryCode = countryCode;
        tvCountryCode.setText(String.format(Locale.getDefault(), "+%d", countryCode));
    }

    private void getCountryCode() {
        showLoadingDialog();
        disposableCountryCode = new RestHelper(new RestResponseHandler() {

            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                CountryCodeModel countryCodeModel = (CountryCodeModel) response;
                // The result is cached even when empty, which keeps later taps fetching again.
                arrayCountry = countryCodeModel.getData();
                if (arrayCountry != null && !arrayCountry.isEmpty()) {
                    openCountryCodeDialog();
                } else {
                    ToastHelper.show(getString(R.string.sorry_not_available));
                }
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isInternetError) {
                hideLoadingDialog();
                LogHelper.printInfoLog("onError");
                ToastHelper.show(getString(R.string.sorry_not_available));
            }

        }, getContext()).getCountryCode();
    }

    private void openCountryCodeDialog() {
        CountryCodeFragment countryCodeFragment = CountryCodeFragment.newInstance(arrayCountry);
        // The picker is shown through the child fragment manager under a fixed tag.
        countryCodeFragment.show(getChildFragmentManager(), "fragment_country_code");
    }

    /**
     * Strips the dialing prefix by total length after making sure a plus is present: 12 characters
     * drop 2, 13 drop 3, 14 drop 4. For example "919876543210" becomes "+919876543210" (13
     * characters), which yields "9876543210". Null yields an empty string, and any other length
     * yields null.
     */
    private String removeCountryCode(String number){
        if (number == null)
            return "";
        if (!number.contains("+"))
            number = "+" + number;

        String numberFormatted = null;
        if (number.length() == 12)
            numberFormatted = number.substring(2);
        else if (number.length() == 13)
            numberFormatted =  number.substring(3);
        else if (number.length() == 14)
            numberFormatted =  number.substring(4);

        return numberFormatted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.printInfoLog("onActivityResultFragment");
        // Only the hint request code is handled; a result other than OK only logs and leaves the
        // field as it was.
        if (requestCode == Constants.RESOLVE_HINT){
            if (resultCode == Activity.RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                // The credential id is taken as the picked number and trimmed before display.
                String number = credential.getId();
                LogHelper.printInfoLog("number : "+number);
                String numberFormatted = removeCountryCode(number);
                LogHelper.printInfoLog("numberFormatted : "+numberFormatted);
                etMobile.setText(numberFormatted);
                // Moves the cursor to the end of the inserted text.
                etMobile.setSelection(etMobile.getText().length());
            } else {
                LogHelper.printInfoLog("Error");
            }
        }
    }
}
