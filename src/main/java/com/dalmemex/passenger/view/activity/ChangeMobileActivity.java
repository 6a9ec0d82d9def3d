/*
 * Validates the typed number on the device, shows a loading dialog over the REST call and hides it
 * in both callbacks, then hands the new number, the old number and the username to OtpActivity
 * under request code 100. The pending call is kept in a Disposable and handed to disposeApiCall in
 * onDestroy.
 */
package com.dalmemex.passenger.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.SignInModel;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.ToastHelper;
import com.dalmemex.passenger.utils.ValidationUtils;

import io.reactivex.disposables.Disposable;

/**
 * First step of a mobile-number change: the new number is sent, which makes the server send it a
 * code, and OtpActivity takes that code. Its RESULT_OK is passed back to the caller.
 */
public class ChangeMobileActivity extends BaseActivity {

    @BindView(R.id.etNewMobile)
    EditText etNewMobile;

    /**
     * The current number from the "old_mob" extra, null when the caller sends none; it is only
     * passed on to OtpActivity.
     */
    String oldMobile;
    /**
     * Null until submit is pressed; each submit replaces it with the newest call.
     */
    Disposable disposableChangeMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        setContext(this);
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getString(R.string.change_mobile_number));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        oldMobile = getIntent().getStringExtra("old_mob");
    }

    @OnClick(R.id.btnSubmitMobile)
    public void onClickSubmitMobile() {
        final String mobile = etNewMobile.getText().toString().trim();
        // The empty check runs first, so a blank field gets its own message rather than the
        // invalid-number one.
        if (ValidationUtils.isEmpty(mobile)) {
            ToastHelper.show(getString(R.string.please_enter_mobile));
            return;
        }
        // Only 7 to 15 digits and nothing else pass, so "98765 43210" with its space is rejected.
        if (!ValidationUtils.isValidMobile(mobile)) {
            ToastHelper.show(getString(R.string.invalid_mobile_number));
            return;
        }
        showLoadingDialog();
        disposableChangeMobile = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                SignInModel signInModel = (SignInModel) response;
                Intent intent = new Intent(ChangeMobileActivity.this, OtpActivity.class);
                intent.putExtra("mob", mobile);
                intent.putExtra("old_mob", oldMobile);
                // The username is taken from the server's reply.
                intent.putExtra("user", signInModel.getData().getUsername());
                startActivityForResult(intent, 100);
            }

            @Override
            public void onError(int statusCode, String statusMessage, boolean isApiError) {
                hideLoadingDialog();
                LogHelper.printErrorLog("changeMobile onError : " + statusCode);
                // The server's message is shown as it is, and the screen stays open for another
                // try.
                ToastHelper.show(statusMessage);
            }
        }, getContext()).changeMobile(mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code was accepted: the profile screen reloads with the new number.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when no call was made, with the field still null then.
        disposeApiCall(disposableChangeMobile);
    }
}
