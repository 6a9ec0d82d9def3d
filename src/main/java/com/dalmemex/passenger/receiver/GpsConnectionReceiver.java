/*
 * Turns every broadcast it gets into a callback to the listener given at construction, with the
 * GPS state read from LocationUtil at that moment rather than from the intent.
 */
package com.dalmemex.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmemex.passenger.utils.LocationUtil;

public class GpsConnectionReceiver extends BroadcastReceiver {

    private GpsReceiverListener gpsReceiverListener;

    public GpsConnectionReceiver(GpsReceiverListener gpsReceiverListener) {
        this.gpsReceiverListener = gpsReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so any action this receiver is registered for leads to a fresh
        // query of the GPS state.
        gpsReceiverListener.onGpsConnectionChanged(LocationUtil.isGPSEnabled());
    }

    public interface GpsReceiverListener {
        void onGpsConnectionChanged(boolean isGpsEnabled);
    }

}
