/*
 * Confirms a mobile-number change with a four-digit one-time code. onCreate reads the new number,
 * the old number and the user's name from the launching intent, greets the user and watches the
 * code field. When the field reaches four characters, validateOtp checks the code locally and then
 * sends the old number, new number and code through RestHelper. A 200 reply saves the new number
 * in AppDataManager and closes the screen with RESULT_OK; any other reply or a failure clears the
 * field so the user can type again. The request's Disposable is kept so onDestroy can dispose of
 * it.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.BaseModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;

import io.reactivex.disposables.Disposable;

public class OtpActivity extends BaseActivity {

    /**
     * Each stays null when its extra is absent; a null userName then shows as "Hi, null", and null
     * numbers are passed to the request unchanged.
     */
    String mobileNumber,old_mob,userName;
    @BindView(R.id.etPinEntry)
    EditText etPinEntry;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvOtpDescription)
    TextView tvOtpDescription;

    @BindView(R.id.btnResendOtp)
    Button btnResendOtp;

    /**
     * Lets onDestroy dispose of a request that is still running; it stays null until the first
     * submit.
     */
    Disposable disposableSubmitOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        if (getIntent().hasExtra("mob")) {
            mobileNumber = getIntent().getStringExtra("mob");
        }
        if (getIntent().hasExtra("old_mob"))
        {
            old_mob=getIntent().getStringExtra("old_mob");
        }
        if (getIntent().hasExtra("user")){
            userName=getIntent().getStringExtra("user");
        }

        tvUserName.setText(String.format("Hi, %s", userName));
        Log.i("TRRRRXXXX33", String.valueOf(old_mob));

        etPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Submit automatically once the full 4-digit code is entered
                if (s.toString().length() == 4) {
                    // Only a change that leaves the text exactly 4 characters long submits, so
                    // clearing the field never fires a request.
                    validateOtp();
                }

            }
        });
    }

    private void validateOtp() {

        // Both checks read the field afresh; only the empty case moves focus back to the field.
        if (ValidationUtils.isEmpty(etPinEntry.getText().toString())) {
            ToastHelper.show(getString(R.string.please_enter_otp));
            etPinEntry.requestFocus();
            return;
        }
        if (!ValidationUtils.isValidOtp(etPinEntry.getText().toString())) {
            ToastHelper.show(getString(R.string.invalid_otp));
            return;
        }

        // The dialog stays up until the handler's onSuccess or onError hides it.
        showLoadingDialog();

        RestHelper restHelper = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object object) {

                hideLoadingDialog();

                // Only a 200 status stores the new number and closes with RESULT_OK; any other
                // status is handled as an error.
                BaseModel response = (BaseModel) object;
                if (response.get_status() == 200) {
                    ToastHelper.show(response.getMessage());
                } else {
                    // Sends a non-200 reply down the failure path, so its message is shown and the
                    // code is cleared just as for a transport error; the return skips saving the
                    // number.
                    onError(response.get_status(), response.getMessage(), false);
                    return;
                }
                AppDataManager.setMobileNumber(mobileNumber);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int statusCode, String errorMessage, boolean canBeIgnored) {
                hideLoadingDialog();
                LogHelper.printErrorLog("onError");
                ToastHelper.show(errorMessage);
                // The cleared text has length 0, so afterTextChanged sends nothing until four
                // digits are typed again.
                etPinEntry.setText(null);
            }
        }, getContext());
        // Overwrites any earlier Disposable, so onDestroy disposes only the latest request.
        disposableSubmitOtp = restHelper.submitOtpChangeMobile(old_mob, mobileNumber, etPinEntry.getText().toString());

    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeApiCall(disposableSubmitOtp);
    }
}
