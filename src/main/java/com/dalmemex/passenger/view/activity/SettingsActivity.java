/*
 * Lets the user pick English or Arabic. onCreate checks the radio button for the saved language,
 * and onApply saves the checked choice and opens the main screen through the navigator.
 */
package com.dalmemex.passenger.view.activity;

import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.rbEnglish)
    RadioButton rbEnglish;

    @BindView(R.id.rbArabic)
    RadioButton rbArabic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setContext(this);
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getResources().getString(R.string.settings));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        // Only an exact LANGUAGE_AR value checks Arabic; any other saved value, including an
        // unknown one, shows English as selected.
        if (AppDataManager.getSavedLanguage().equals(Constants.LANGUAGE_AR)) {
            rbArabic.setChecked(true);
        } else {
            rbEnglish.setChecked(true);
        }
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @OnClick(R.id.btnApply)
    public void onApply() {

        // If neither button is checked, nothing is saved, but the navigation to main still
        // happens.
        if (rbArabic.isChecked()) {
            AppDataManager.saveLanguage(Constants.LANGUAGE_AR);
        } else if (rbEnglish.isChecked()) {
            AppDataManager.saveLanguage(Constants.LANGUAGE_EN) ;
        }

        // The navigation runs whether or not the choice differs from the saved language.
        getNavigator().navigateToMain(this);
    }
}
