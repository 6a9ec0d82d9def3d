package com.dalmemex.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmemex.passenger.utils.NetworkUtil;

/**
 * Reports connectivity changes to a single listener supplied at construction. Each broadcast
 * reports the connection state read fresh from NetworkUtil.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver(ConnectivityReceiverListener connectivityReceiverListener) {
        this.connectivityReceiverListener = connectivityReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityReceiverListener.onNetworkConnectionChanged(NetworkUtil.hasNetworkConnection());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
