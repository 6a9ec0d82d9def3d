/*
 * Fetches rental packages for a pickup point and shows one tab per cab type, each tab holding a
 * fragment built from that cab's fare list. onCreate reads the pickup coordinates from the intent
 * and starts the request. On success, handleRentalPackages passes the cab list to setUpViewPager,
 * which fills ViewPagerAdapter, links it to the tab strip and then gives each tab the cab's name
 * and a tinted logo. A failed request and an empty list both end in a one-button dialog that
 * closes the activity with RESULT_CANCELED. The pending request is kept in disposable so onDestroy
 * can hand it to disposeApiCall.
 */
package com.dalmemex.passenger.view.rental;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.base.view.dialog.DialogCallback;
import com.dalmemex.passenger.base.view.dialog.DialogHelper;
import com.dalmemex.passenger.base.view.dialog.DialogParams;
import com.dalmemex.passenger.base.view.dialog.DialogType;
import com.dalmemex.passenger.custom.TintImageView;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RentalPackageActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Handle of the request started by getRentalPackages; onDestroy passes it to disposeApiCall.
     */
    Disposable disposable;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Pickup coordinates as strings from the extras source_lat and source_lng; they stay null when
     * the intent carries no extras and are forwarded unchanged to the request.
     */
    private String sourceLat;
    private String sourceLng;

    @Override
    protected int getFragmentContainer() {
        // No container id is reported here; the fragments on this screen live inside the
        // ViewPager.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_package);

        setContext(this);
        setUpToolbar(R.id.toolbar);
        // The title reads as loading until the request succeeds, when onSuccess swaps in the
        // choose-package text.
        setToolbarTitle(getString(R.string.loading_packages));
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceLat = bundle.getString("source_lat");
            sourceLng = bundle.getString("source_lng");
        }

        LogHelper.printDebugLog("sourceLat : " + sourceLat);
        LogHelper.printDebugLog("sourceLng : " + sourceLng);

        // Runs after the extras are read, because the request sends sourceLat and sourceLng.
        getRentalPackages();

    }

    public void getRentalPackages() {
        LogHelper.printInfoLog("getRentalPackages");
        // Both callbacks hide the loading dialog, so every outcome of the request clears it.
        showLoadingDialog();
        disposable = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object responseObject) {
                hideLoadingDialog();
                setToolbarTitle(getString(R.string.choose_package));
                handleRentalPackages(responseObject);

            }

            @Override
            public void onError(int errorCode, String errorMsg, boolean isInvalidAccessToken) {
                hideLoadingDialog();
                LogHelper.printErrorLog("handleError");
                showErrorDialog(errorMsg);
            }
        }, getContext()).getRentalPackages(sourceLat, sourceLng);
    }

    private void handleRentalPackages(Object responseObject) {
        // The success object is cast straight to RentalPackages; any other type would throw
        // ClassCastException here.
        RentalPackages rentalPackages = (RentalPackages) responseObject;
        List<RentalPackages.Data> data = rentalPackages.getData();
        // A null or empty cab list is handled like an error: the dialog's OK button finishes the
        // activity.
        if (data == null || data.isEmpty()) {
            showErrorDialog(getString(R.string.no_pakages_available_now));

        } else {
            setUpViewPager(data);
        }
    }

    private void setUpViewPager(List<RentalPackages.Data> data) {
        // The offscreen limit equals the cab count, so every page stays alive and no fragment is
        // destroyed when swiping between tabs.
        viewPager.setOffscreenPageLimit(data.size());
        // Up to three cabs share the width in fixed mode; four or more switch to a scrollable
        // strip.
        if (data.size() > 3)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);


        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        List<RentalPackages.RentalFare> rentalFares;

        // Both lists inside the adapter are filled in this one loop, so index i in each refers to
        // data.get(i).
        for (int i = 0; i < data.size(); i++) {

            rentalFares = data.get(i).getRentalFare();
            String cabName = data.get(i).getName();
            String cabLogo = data.get(i).getLogo();
            Integer cabId = data.get(i).getId();

            RentalCabsModel rentalCabsModel = new RentalCabsModel();
            rentalCabsModel.setCabId(cabId);
            rentalCabsModel.setCabName(cabName);
            rentalCabsModel.setCabLogo(cabLogo);
            viewPagerAdapter.addFragment(RentalPackageFragment.newInstance(rentalFares, rentalCabsModel), rentalCabsModel);

        }
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager builds one tab per page from getPageTitle, so the adapter must be set
        // first, and the custom tab views below can only be attached after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < data.size(); i++) {

            String cabName = data.get(i).getName();
            String cabLogo = data.get(i).getLogo();

            // The logo URL is the cab base URL followed by the logo path from the response.
            createTabIcons(i, cabName, AppDataManager.getCabBaseUrl() + cabLogo);

        }

        // A ViewStub removes itself from the layout when inflated, so this lookup finds it only on
        // the first call.
        ViewStub stubRentalTerms = findViewById(R.id.stubRentalTerms);
        stubRentalTerms.inflate();

    }

    /**
     * Replaces the default view of tab idx with one holding the cab name and a Glide-loaded icon;
     * requireNonNull throws if the strip has fewer than idx+1 tabs.
     */
    private void createTabIcons(int idx, String cabName, String icoUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tvVehicleType = view.findViewById(R.id.tvVehicleType);
        TintImageView ivVehicleType = view.findViewById(R.id.ivVehicleType);

        tvVehicleType.setText(cabName);
        Glide.with(this)
                .load(icoUrl)
                .into(ivVehicleType);
        // SRC_IN keeps the icon's shape but paints it white.
        ivVehicleType.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN));

        Objects.requireNonNull(tabLayout.getTabAt(idx))
                .setCustomView(view);

    }

    private void showErrorDialog(String errorMsg) {
        // The dialog can't be cancelled and offers only a positive button, so OK is the way out of
        // it.
        DialogParams params = new DialogParams.Builder()
                .cancelable(false)
                .dgType(DialogType.DG_POS_ONLY)
                .dialogId(103)
                .title(getString(R.string.rental))
                .message(errorMsg)
                .positive(getString(R.string.ok))
                .build();
        DialogHelper dialogHelper = new DialogHelper(this, params, new DialogCallback() {
            @Override
            public void onButtonPositive(int dialogId) {
                LogHelper.printInfoLog("onButtonPositive : Dialog Id : " + dialogId);
                Intent data = new Intent();
                // Returns RESULT_CANCELED to the caller, with an intent that carries no extras.
                setResult(Activity.RESULT_CANCELED, data);
                finish();
            }

            @Override
            public void onButtonNegative(int dialogId) {
                LogHelper.printInfoLog("onButtonNegative : Dialog Id : " + dialogId);
            }
        });
        dialogHelper.showDialog();
    }


    /**
     * Keeps the cab fragments and their cab models in two parallel lists; addFragment appends to
     * both, so getItem and getPageTitle read the same cab for a given position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<RentalCabsModel> mFragmentCabList = new ArrayList<>();


        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, RentalCabsModel rentalCabsModel) {
            mFragmentList.add(fragment);
            mFragmentCabList.add(rentalCabsModel);


        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentCabList.get(position).getCabName();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands the stored request handle to disposeApiCall once the activity is being destroyed.
        RentalPackageActivity.this.disposeApiCall(disposable);
    }


}
