/*
 * Gives the app process-wide access points and tracks whether any of its activities is on screen.
 * onCreate stores this instance and the application context in static fields, then registers this
 * object for activity lifecycle callbacks. onActivityStarted and onActivityStopped keep a count of
 * started activities, and that count drives the flag that isAppIsForeGround returns. The static
 * getters return null until onCreate has run.
 */
package com.dalmemex.passenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.service.NetworkSchedulerService;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.Navigator;

public class ApplicationContext extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ApplicationContext";
    /**
     * Application context captured in onCreate, so getAppContext returns null before the
     * application is created.
     */
    static Context context;
    private static ApplicationContext mInstance;
    private boolean isAppIsForeGround;
    private Navigator navigator;
    /**
     * Number of activities between onStart and onStop; only the moves to 1 and to 0 change the
     * foreground flag.
     */
    private int activityReferences = 0;
    /**
     * Taken from the most recently stopped activity, so a stop/start pair caused by a
     * configuration change does not flip the flag.
     */
    private boolean isActivityChangingConfigurations = false;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
        // A stored session's profile and units are cached once the process starts.
        new AppDataManager();
        registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ApplicationContext getInstance() {
        return mInstance;
    }

    /**
     * Writes the one static listener field on NetworkSchedulerService, so a later call replaces
     * whatever listener an earlier call set.
     */
    public void setConnectivityListener(NetworkSchedulerService.ConnectivityReceiverListener listener) {
        NetworkSchedulerService.connectivityReceiverListener = listener;
    }

    /**
     * Created on the first call and the same instance returned afterwards.
     */
    public Navigator getNavigator() {
        if (this.navigator != null) {
            return this.navigator;
        }
        this.navigator = new Navigator();
        return this.navigator;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activityReferences++;
        // Only the first start marks the app foreground; starting B while A is visible raises the
        // count from 1 to 2 and changes nothing.
        if (this.activityReferences == 1 && !this.isActivityChangingConfigurations) {
            this.isAppIsForeGround = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before decrementing: if the last visible activity stops for a rotation, the count
        // reaches 0 but the app stays marked foreground, and the recreated activity's start brings
        // the count back to 1.
        this.isActivityChangingConfigurations = activity.isChangingConfigurations();
        this.activityReferences--;
        if (this.activityReferences == 0 && !this.isActivityChangingConfigurations) {
            this.isAppIsForeGround = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isAppIsForeGround() {
        LogHelper.printDebugLog("printWarningLog : " + this.isAppIsForeGround);
        return this.isAppIsForeGround;
    }
}
