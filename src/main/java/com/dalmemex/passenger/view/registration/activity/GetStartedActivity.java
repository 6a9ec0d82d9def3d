/*
 * Shows the start screen, whose button saves English as the app language and then opens
 * registration.
 */
package com.dalmemex.passenger.view.registration.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;

public class GetStartedActivity extends BaseActivity {

    @BindView(R.id.btnGetStarted)
    Button btnGetStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
    }

    @Override
    protected int getFragmentContainer() {
        // Returns 0 because this screen uses no fragment container view.
        return 0;
    }

    @OnClick(R.id.btnGetStarted)
    public void onClickGetStarted() {
        // The language is saved before navigating, so it is already stored when registration
        // starts.
        AppDataManager.saveLanguage(Constants.LANGUAGE_EN);
        getNavigator().navigateToRegistration(this,true, false);
    }
}
