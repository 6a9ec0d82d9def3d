/*
 * Fetches nearby cab categories and drivers for a pickup point and vehicle type through
 * RestHelper, and hands the results to the ServiceCallbacksFindCabs set by the bound screen.
 * onStartCommand reads both inputs from the extras and issues one request. Each new request
 * disposes the previous one, and onDestroy disposes both held disposables. A successful response
 * stores the category image base path in AppDataManager before the lists are forwarded. A failure
 * is forwarded as the error text with null lists.
 */
package com.dalmemex.passenger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.dalmemex.passenger.model.NearByCabsAndDriversModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.network.rest.RestHelper;
import com.dalmemex.passenger.network.rest.RestResponseHandler;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.event.ServiceCallbacksFindCabs;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FindCabsService extends Service {

    private IBinder mBinder = new FindCabsBinder();
    Context mContext;
    ServiceCallbacksFindCabs serviceCallbacksFindCabs;
    String vehicleType;
    LatLng sourceLatLng;

    public FindCabsService() {
    }

    public class FindCabsBinder extends Binder {

        public FindCabsService getService() {
            return FindCabsService.this;
        }
    }

    /**
     * Built with no looper argument on the thread that creates the service, the main thread for a
     * service, so its runnables run there.
     */
    Handler mHandler = new Handler();

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run schedules the next one 5000 ms later, so once posted it repeats until
            // removeCallbacks.
            mHandler.postDelayed(mRunnable, 5000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.printInfoLog("onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.printInfoLog("onUnbind");
        if (mHandler != null) {
            // Removes the pending mRunnable so that its five-second rescheduling stops once no
            // client is bound.
            mHandler.removeCallbacks(mRunnable);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogHelper.printInfoLog("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        LogHelper.printInfoLog("onCreate");
    }

    /**
     * The requests still in flight, kept so that onDestroy and the next request can cancel them.
     */
    Disposable disposableNearByDrivers;
    Disposable findCabsAndDrivers;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.printInfoLog("onStartCommand");
        // "sourceLatLng" comes back as a Parcelable and is cast to LatLng. Without extras no
        // request is made.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            vehicleType = (String) bundle.get("vehicleType");
            sourceLatLng = (LatLng) bundle.get("sourceLatLng");
            LogHelper.printDebugLog("vehicleType : " + vehicleType);
            LogHelper.printDebugLog("sourceLatLng : " + sourceLatLng);
            findCabsAndDrivers(sourceLatLng, vehicleType);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogHelper.printInfoLog("onDestroy");

        if (disposableNearByDrivers != null) disposableNearByDrivers.dispose();
        if (findCabsAndDrivers != null) findCabsAndDrivers.dispose();

        super.onDestroy();
    }

    /**
     * Any object that is not a ServiceCallbacksFindCabs throws ClassCastException. The success
     * path calls this callback without a null check, so it must be set before a request succeeds.
     */
    public void setCallbacks(Object callbacks) {
        serviceCallbacksFindCabs = (ServiceCallbacksFindCabs) callbacks;
    }

    private void findCabsAndDrivers(LatLng sourceLatLng, String vehicleType) {
        LogHelper.printInfoLog("Calling findCabsAndDrivers...");
        LogHelper.printDebugLog("sourceLatLng : " + sourceLatLng);
        if (sourceLatLng == null) return;
        // A coordinate of exactly 0.0 counts as unset, so (0.0, 77.6) returns here without a
        // request.
        if (sourceLatLng.latitude == 0.0 || sourceLatLng.longitude == 0.0) return;

        // A newer start replaces the request still in flight, whose answer is no longer wanted.
        if (findCabsAndDrivers != null) findCabsAndDrivers.dispose();
        findCabsAndDrivers = new RestHelper(new RestResponseHandler() {
            @Override
            public void onSuccess(Object responseData) {
                LogHelper.printInfoLog("findCabsAndDrivers onSuccess");
                NearByCabsAndDriversModel nearByCabsAndDriversModel = (NearByCabsAndDriversModel) responseData;
                List categories = nearByCabsAndDriversModel.getData().getCategories();
                // Empty lists log size 0 and are still forwarded.
                LogHelper.printDebugLog("FindCabs Cab List Size: " + categories.size());

                List drivers = nearByCabsAndDriversModel.getData().getDrivers();
                LogHelper.printDebugLog("FindCabs Driver List Size: " + drivers.size());

                // Stored before the callback runs, so the path is already saved when the screen
                // receives the categories.
                AppDataManager.saveCabBaseUrl(nearByCabsAndDriversModel.getData().getCategoriesImagePath());

                // A null first argument means success; the error path passes the message and null
                // lists instead.
                serviceCallbacksFindCabs.onFindCabs(null, drivers, categories);
            }

            @Override
            public void onError(int requestCode, String err, boolean isApiError) {
                LogHelper.printErrorLog("findCabsAndDrivers - onError : " + err);
                if (serviceCallbacksFindCabs != null) {
                    serviceCallbacksFindCabs.onFindCabs(err, null, null);
                }
            }
        }, mContext).getNearByCabsAndDrivers(sourceLatLng, vehicleType);
    }
}
