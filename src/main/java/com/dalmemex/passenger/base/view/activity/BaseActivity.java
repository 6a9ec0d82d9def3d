/*
 * Base for the app's activities: onCreate loads the title font, creates the shared progress dialog
 * and applies the saved language and layout direction. Overriding setContentView(int) makes each
 * subclass run a fixed sequence of hook methods (ButterKnife binding, web call, action bar,
 * drawer, data, adapter, UI events, in-app purchase), then a fade transition. Subclasses name a
 * fragment container so that replaceFragment and getCurrentFragment work. Many toolbar helpers
 * dereference the toolbar field, so setUpToolbar must come first. Other helpers cover runtime
 * permissions, distances between LatLng points, text and view animations, a self-collapsing
 * message and double-back-to-exit.
 */
package com.dalmemex.passenger.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.utils.glide.CircleTransform;
import com.dalmemex.passenger.custom.ExpandableLayout;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.Navigator;
import com.dalmemex.passenger.view.dialog.ProgressDialogHelper;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * showMsg replaces handler and runnable; onDestroy removes whichever runnable is stored last
     * from the current handler.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Null until setContext is called; animateView loads animations through this field.
     */
    Context context;
    /**
     * Set by the first press in performBackPress and cleared 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ProgressDialogHelper progressDialog;
    private Toolbar toolbar;
    private Unbinder unbinder;
    private int screenType;
    private Typeface titleFont;

    static {
        // Runs once when the class loads, letting vector drawables be used from resources in every
        // subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppDataManager ();
        // Used only by prepareChatToolbar for the toolbar's title and subtitle.
        titleFont = ResourcesCompat.getFont(this,R.font.font_regular);
        progressDialog = new ProgressDialogHelper(this);
        // The dialog is created once here; showLoadingDialog and hideLoadingDialog reuse it, and
        // onDestroy disposes of it.
        progressDialog.create();
        // Runs right after super.onCreate, so a subclass that inflates its layout after calling
        // super gets strings and direction for the saved language.
        setLocale();
    }

    protected void setLocale() {
        LogHelper.printWarningLog("saved Language : " + AppDataManager.getSavedLanguage());
        String localeToSet;
        // With no saved language, the system language is taken and saved. From then on the saved
        // value wins, even if the system language changes; for example, a system set to "fr" saves
        // "fr".
        if (AppDataManager.getSavedLanguage().equals("")) {
            localeToSet = Resources.getSystem().getConfiguration().locale.getLanguage();
            LogHelper.printInfoLog("User Not Saved any Language in sDefSystemLanguage : " + localeToSet);
            AppDataManager.saveLanguage(localeToSet);
        } else {
            localeToSet = AppDataManager.getSavedLanguage();
        }

        LogHelper.printWarningLog("Locale To Set : " + localeToSet);

        Locale locale = new Locale(localeToSet);
        Locale.setDefault(locale);

        Configuration configuration = new Configuration();

        configuration.locale = locale;

        // Updates the base context's resources so that later resource lookups use the chosen
        // locale.
        this.getBaseContext().getResources
                ().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());


        // Reads the saved language again; after the first branch it equals localeToSet. Only
        // Constants.LANGUAGE_AR gives right-to-left.
        int layoutDirection = AppDataManager.getSavedLanguage().equals(Constants.LANGUAGE_AR) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        getWindow().getDecorView().setLayoutDirection(layoutDirection);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the keyboard on every touch while a view has focus, except in an activity whose
        // simple class name is "ChatActivity", so typing there keeps the keyboard open. The event
        // is still passed to super afterwards.
        if (getCurrentFocus () != null && !getClass ().getSimpleName ().equals("ChatActivity")) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void destroyViews() {
        // unbinder is set only in injectViews, so this needs setContentView(int) to have run
        // first.
        unbinder.unbind();
    }

    protected void replaceFragment(Fragment fragment, boolean addToBackStack, boolean allowAnimation) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (allowAnimation) {
            // Set before replace so the four animations cover enter, exit, pop-enter and pop-exit
            // of this transaction.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        // Tags the fragment with its simple class name, so findFragmentByTag can look it up by
        // that name.
        fragmentTransaction.replace(getFragmentContainer(), fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    protected abstract int getFragmentContainer();

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainer());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private boolean isFragmentShown(Fragment fragment) {
        // True only while the fragment is added, not detached and not being removed.
        return fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving();
    }

    protected void popBackStack() {
        // Asynchronous: the pop happens when the fragment manager next runs pending transactions.
        getSupportFragmentManager().popBackStack();
    }

    protected void removeAllBackStacks() {
        // Pops every back stack entry synchronously; a null name with INCLUSIVE clears the whole
        // stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    protected void setUpToolbar(int toolBarId) {
        // toolbar stays null if the id is not in the layout, and setLogo, changeToolbarColor,
        // setUpHomeUpBackNavigation, hideBackNavigation, prepareChatToolbar and
        // setToolbarLogo(String) all dereference it.
        toolbar = findViewById(toolBarId);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void setHomeAsUp(int homeIconId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(homeIconId);
        }
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void setLogo(int logoId) {
        toolbar.setLogo(logoId);
    }

    protected void changeToolbarColor(int colorId) {
        // setBackgroundColor takes a resolved color value, so callers must pass a color, not a
        // resource id.
        toolbar.setBackgroundColor (colorId);
    }

    protected void hideToolBar() {
        if (getSupportActionBar() != null) {
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
        }
    }

    protected void showToolBar() {
        if (getSupportActionBar() != null) {
            if (!getSupportActionBar().isShowing()) {
                getSupportActionBar().show();
            }
        }
    }

    protected void setAppTitle(int titleId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    protected void hideAppTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void showAppTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Requesting multiple permissions at once.
     */
    public void grantPermission(String permissions[]) {
        // Collects only the permissions not yet granted. Below Android M (API 23) nothing is
        // collected, because runtime permissions do not exist there. For example, with CAMERA
        // granted, [CAMERA, LOCATION] leaves only LOCATION.
        List<String> remainingPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; ++i) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    remainingPermissions.add(permissions[i]);
                }
            }
        }

        String remaining[] = new String[remainingPermissions.size()];
        remaining = remainingPermissions.toArray(remaining);
        // toArray never returns null here, so only the empty case returns early, and nothing is
        // requested when all permissions are held.
        if (remaining == null || remaining.length == 0) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result comes back in onRequestPermissionsResult with request code 100.
            requestPermissions(remaining, 100);
        }
    }

    public boolean permissionGranted(String permissions[]) {
        // Below Android M this returns true without checking; otherwise it returns false at the
        // first permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; ++i) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    protected void setUpHomeUpBackNavigation(int backIconId) {
        // The click goes through onHomeUpBackNavigationClicked, so subclasses can override what
        // the navigation icon does; by default it runs onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHomeUpBackNavigationClicked();
            }
        });
        toolbar.setNavigationIcon(backIconId);
    }

    protected void onHomeUpBackNavigationClicked() {
        onBackPressed();
    }

    protected void hideBackNavigation() {
        toolbar.setNavigationIcon(null);
    }

    protected void toggleAllActionItemsVisibility(Menu menu, boolean isVisible) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(isVisible);
            }
        }
    }

    protected void toggleActionItemVisibility(MenuItem menu, boolean isVisible) {
        if (menu != null) {
            menu.setVisible(isVisible);
        }
    }

    protected void setAppTitle(String appTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(appTitle);
        }
    }

    protected void setToolbarSubTitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    protected void setToolbarLogo(int drawable) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(drawable);
        }
    }

    protected void prepareChatToolbar() {
        // Styles every TextView child of the toolbar with the title font and white text. The one
        // matching the title gets 16sp and the one matching the subtitle 12sp; if title and
        // subtitle are equal, 12sp is applied last.
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);

            // Toolbar has title and subtitle text views that don't seem to be available through its interface,
            // so we find them via a view type check and update their properties here
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTypeface(titleFont);
                textView.setTextColor (ContextCompat.getColor(this, R.color.colorWhite));
                if(textView.getText().equals(toolbar.getTitle())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }
                if(textView.getText().equals(toolbar.getSubtitle())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                }
            }
        }
    }

    protected void setToolbarLogo(String logo) {
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);

            // Toolbar's logo image view isn't available through its interface,
            // so we find it via a view type check and load the image into it here
            if (child instanceof ImageView) {
                // Loads the URL into the first ImageView child only, cropped to a circle, with the
                // default user image as placeholder. With no ImageView child nothing is loaded.
                Glide.with(this).load(logo).transform(new CircleTransform(this)).placeholder(R.drawable.img_user_default).into((ImageView) child);
                break;
            }
        }
    }

    public Navigator getNavigator() {
        return ApplicationContext.getInstance().getNavigator();
    }

    public void hideBackArrow() {

    }

    public void showLoadingDialog() {
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        progressDialog.hide();
    }

    public ProgressDialogHelper getProgressDialog() {
        return progressDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes of the dialog created in onCreate and removes a pending collapse from showMsg,
        // so it does not run after the activity is destroyed.
        progressDialog.dispose();
        if(runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void initActionBar() {

    }

    public void initDrawer() {

    }

    public void setData() {

    }

    public HashMap<String,String> passParameters() {
        HashMap<String,String> params = new HashMap<> ();
        // Starts with an empty map and hands it to the overload, which subclasses override to fill
        // in request parameters.
        return passParameters(params);
    }

    public HashMap<String, String> passParameters(HashMap<String,String> params) {
        return params;
    }

    public void setAdapter() {

    }

    public void registerUiEvents() {

    }
    public void callWebservice() {

    }

    public void injectViews() {
        // Debug mode makes ButterKnife log its binding lookups.
        ButterKnife.setDebug(true);
        unbinder = ButterKnife.bind(this);
    }

    public void init() {
        // Binding comes first so the bound views exist before the other hooks use them. The
        // remaining hooks are empty here and run in this order for any subclass that overrides
        // them.
        injectViews();
        callWebservice();
        initActionBar();
        initDrawer();
        setData();
        setAdapter();
        registerUiEvents();
        initInAppPurchase();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after the layout is inflated so ButterKnife can find views. Only this int overload
        // triggers init and the fade.
        init();
        animateActivityNavigation();
    }

    public void initInAppPurchase() {

    }

    public void setToolbarTitle(String title) {
        // The current layout must contain R.id.toolbar_title; without it findViewById returns null
        // and setText fails.
        TextView toolbarTitleTv = findViewById (R.id.toolbar_title);
        toolbarTitleTv.setText (title);
    }

    public void setToolbarTitleBack(String title) {
        TextView toolbarTitleTv = findViewById (R.id.toolbar_title);
        toolbarTitleTv.setText (title);
    }

    public String getToolbarTitle() {
        TextView toolbarTitleTv = findViewById (R.id.toolbar_title);
        return toolbarTitleTv.getText().toString();
    }

    public void fullScreen(Activity activity){
        // Hides the status and navigation bars. The stable, hide-navigation layout flags keep the
        // content from resizing as the bars come and go.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        // Bars shown by a swipe hide again by themselves
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Returns true when either point is null. Otherwise it returns true only if the distance in
     * meters is strictly greater than the threshold: 12 m against 10 gives true, and exactly 10 m
     * gives false.
     */
    protected boolean isLocationChanged(LatLng oldLocation, LatLng newLocation, int mDisplacementInMeter) {

        // A missing location counts as changed
        boolean isLocationChanged = true;

        float[] results = new float[1];

        if (oldLocation != null & newLocation != null) {
            Location.distanceBetween (oldLocation.latitude, oldLocation.longitude,
                    newLocation.latitude, newLocation.longitude, results);
            float distanceInMeters = results[0];
            isLocationChanged = distanceInMeters > mDisplacementInMeter;
        }

        return isLocationChanged;
    }

    protected float getDistanceMoved(LatLng oldLocation, LatLng newLocation) {

        float[] results = new float[1];
        // Stays 0 when either point is null, so a missing location reads as no movement.
        float distanceInMeters = 0;

        if (oldLocation != null & newLocation != null) {
            Location.distanceBetween (oldLocation.latitude, oldLocation.longitude,
                    newLocation.latitude, newLocation.longitude, results);
            distanceInMeters = results[0];
        }

        return distanceInMeters;
    }

    protected String getRandomId() {
        // Gives a value from 0 to 99, so ids can repeat; for example, Math.random() of 0.537 gives
        // "53".
        int tempId = (int) (Math.random() * 100);
        LogHelper.printInfoLog("getRandomId: " + tempId);
        return String.valueOf(tempId);
    }

    protected void changeTextWithAnimation(TextView textView, String text) {
        // Fades from opaque to clear in 200 ms, then repeats once in reverse. The text is swapped
        // in onAnimationRepeat, while the view is invisible, so it fades back in showing the new
        // text, about 400 ms in all.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setDuration(200);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener (new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                textView.setText(text);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        textView.startAnimation(anim);
    }

    protected Animation animateView(View view, int animationResourece) {
        // Loads through the context field, so setContext must have been called. The listener's
        // callbacks are empty, and a caller can replace it on the returned animation.
        Animation anim = AnimationUtils.loadAnimation(context, animationResourece);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(anim);
        return anim;
    }

    protected void showMsg(String msg, ExpandableLayout expLayout, TextView textView){
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                if(expLayout.isExpanded()){
                    expLayout.collapse();
                }

            }
        };
        // The text is always updated. Only a collapsed layout is expanded and given a collapse
        // after 2500 ms, so when the layout is already open, the collapse scheduled earlier still
        // closes it.
        textView.setText (msg);
        if(!expLayout.isExpanded()){
            expLayout.expand();
            handler.postDelayed(runnable, 2500);
        }
    }

    protected float getRandomZoom() {
        Random rand = new Random();
        // nextInt(2) gives 0 or 1, so the zoom is 15 or 16.
        int zoom = rand.nextInt(2) + 15;
        LogHelper.printInfoLog("getRandomZoom: " + zoom);
        return zoom;
    }

    public boolean isRTLConfig(){
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    protected void setScreenType(int screenType){
        this.screenType = screenType;
    }

    protected int getScreenType(){
        return this.screenType;
    }

    public void disposeApiCall(Disposable disposable) {
        // Accepts null, so callers can pass a subscription that was never started.
        if (disposable != null)
            disposable.dispose();
    }

    protected void performBackPress() {
        // The first press only sets the flag. A second press within 2000 ms calls
        // AppCompatActivity's onBackPressed directly, skipping this class's override and its fade.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.printInfoLog ("onConfigurationChanged");
        // Applies the saved language again, so a configuration change sent to the activity keeps
        // the chosen language and direction.
        setLocale();
    }

    public void logUserForFabric(){
        AppDataManager.getLoginData();
    }

    public int getRideStatusImage(String currentRideStatus) {
        if (AppDataManager.isTripCancelled (currentRideStatus)) {
            // Reads the default locale that setLocale sets, choosing the Arabic cancelled image
            // when that language is Constants.LANGUAGE_AR.
            boolean isArabic = Locale.getDefault ().getLanguage ().equals (Constants.LANGUAGE_AR);
            return isArabic ? R.drawable.img_ride_cancelled_ar : R.drawable.img_ride_cancelled;
        } else {
            // 0 means no image for trips that are not cancelled, so callers must check for it
            // before using it as a drawable id.
            return 0;
        }
    }

    public int getCabImage(int cabType) {
        // Cab types not listed in the switch fall back to the car icon.
        int imageId = R.drawable.ic_car;
        switch (cabType) {
            case Constants.TRANSPORT_TYPE_CAR:
                imageId = R.drawable.ic_car;
                break;
            case Constants.TRANSPORT_TYPE_AUTO:
                imageId = R.drawable.ic_auto;
                break;
            case Constants.TRANSPORT_TYPE_SCOOTER:
                imageId = R.drawable.ic_scooter;
                break;
        }
        return imageId;
    }

    public void finishActivity(Activity activity){
        activity.finish();
        // The transition is overridden right after finish so the closing activity fades.
        animateBackNavigation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animateBackNavigation();
    }

    public void animateActivityNavigation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void animateBackNavigation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
