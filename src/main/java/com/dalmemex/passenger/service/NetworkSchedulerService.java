/*
 * While its job runs, listens for connectivity and location-provider broadcasts through two
 * receivers built in onCreate. Each change is passed on to the listener held in the static
 * connectivityReceiverListener. onStartJob registers both receivers, and onStopJob unregisters
 * them. Changes are dropped while the static listener is null.
 */
package com.dalmemex.passenger.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.dalmemex.passenger.receiver.ConnectivityReceiver;
import com.dalmemex.passenger.receiver.GpsConnectionReceiver;

public class NetworkSchedulerService extends JobService implements ConnectivityReceiver.ConnectivityReceiverListener, GpsConnectionReceiver.GpsReceiverListener {

    private static final String TAG = NetworkSchedulerService.class.getSimpleName();
    /**
     * Static, so every instance shares one listener, which callers assign directly.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;
    private ConnectivityReceiver mConnectivityReceiver;
    private GpsConnectionReceiver mGpsReceiver;

    public NetworkSchedulerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mConnectivityReceiver = new ConnectivityReceiver(this);
        mGpsReceiver = new GpsConnectionReceiver(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mGpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Returning true keeps the job active after this method returns, so the receivers stay
        // registered until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // caught so the stop still returns, but if the first call throws, the second is skipped.
        try {
            unregisterReceiver(mConnectivityReceiver);
            unregisterReceiver(mGpsReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning true asks JobScheduler to reschedule the job.
        return true;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onGpsConnectionChanged(isConnected);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting this as a plain service registers nothing; only onStartJob registers the
        // receivers.
        return START_NOT_STICKY;
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);

        void onGpsConnectionChanged(boolean isConnected);
    }
}
