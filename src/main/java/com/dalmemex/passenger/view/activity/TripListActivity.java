/*
 * Shows the user's rides in three MyRideFragment tabs (past, ongoing, upcoming) in a ViewPager
 * tied to a TabLayout. setUpViewPager builds the adapter in that tab order. When the activity is
 * started with any extras it opens at the "position" tab and sets isFromFutureTrip, which makes
 * back open MainActivity instead of the normal back action.
 */
package com.dalmemex.passenger.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dalmemex.passenger.MainActivity;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.view.mytrip.MyRideFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Trip list activity.
 * this activity show my trip list in different section by dividing running, future and past
 */
public class TripListActivity extends BaseActivity {

    /**
     * The Tab layout.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout ;
    /**
     * The View pager.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager ;

    /**
     * The View pager adapter.
     */
    ViewPagerAdapter viewPagerAdapter ;
    /**
     * The Is from future trip.
     */
    boolean isFromFutureTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_list);
        setContext(this);

        /* Set up the toolbar. */
        setUpToolbar(R.id.toolbar);
        setToolbarTitle(getResources().getString(R.string.my_rides));
        hideAppTitle();
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);

        setUpViewPager();

    }

    /**
     * Sets up view pager.
     */
    private void setUpViewPager(){

        Bundle bundle = getIntent().getExtras();
        // Without extras all three pages are kept alive off screen; with extras the pager keeps
        // its default limit.
        if (bundle == null){
            viewPager.setOffscreenPageLimit(3);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order of these calls sets the tab indices, 0 past, 1 ongoing and 2 upcoming; the
        // "position" extra refers to them, so 2 opens upcoming.
        viewPagerAdapter.addFragment(MyRideFragment.newInstance(Constants.MY_TRIP_HISTORY), getResources().getString(R.string.past));
        viewPagerAdapter.addFragment(MyRideFragment.newInstance(Constants.MY_TRIP_ACTIVE), getResources().getString(R.string.ongoing));
        viewPagerAdapter.addFragment(MyRideFragment.newInstance(Constants.MY_TRIP_FUTURE), getResources().getString(R.string.upcoming));
        viewPager.setAdapter(viewPagerAdapter);

        // Runs after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        if (bundle !=null){
            int pos = getIntent().getIntExtra("position", 0);
            viewPager.setCurrentItem(pos);
            // Any extras bundle sets this, even one without "position", which then opens tab 0.
            isFromFutureTrip = true;
        }

    }

    @Override
    public void onBackPressed() {
        if(isFromFutureTrip){
            goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Go back.
     */
    private void goBack(){
        // Opens MainActivity and finishes this screen rather than returning to whatever started
        // it.
        startActivity(new Intent(TripListActivity.this, MainActivity.class));
        finishActivity(TripListActivity.this);
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    /**
     * The type View pager adapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The M fragment list.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * The M fragment title list.
         */
        private final List<String> mFragmentTitleList = new ArrayList<>();

        /**
         * Instantiates a new View pager adapter.
         *
         * @param manager the manager
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier, at the same index as its title in the parallel
            // title list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Add fragment.
         *
         * @param fragment the fragment
         * @param title    the title
         */
        public void addFragment(Fragment fragment, String title) {
            // Both lists grow together so that fragment and title stay at the same index.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
