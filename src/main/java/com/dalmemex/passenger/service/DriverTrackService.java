/*
 * Keeps a WebSocket open to the driver-tracking endpoint for one ride and passes each driver
 * position and each change of connection state to the screen's ServiceCallbacksTrackDriver.
 * onStartCommand reads the ride id and connects. Bind, rebind and setCallbacks report the current
 * state through checkConnection, and unbind and onDestroy close the socket. Each connect replaces
 * the client field, so callbacks from a replaced client check whether they still belong to the
 * live one. checkConnection reads the client without a null check, so a connect must have created
 * a client before the service is bound or given callbacks.
 */
package com.dalmemex.passenger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.TrackDriverModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.NetworkUtil;
import com.dalmemex.passenger.view.event.ServiceCallbacksTrackDriver;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverTrackService extends Service {

    /**
     * The current client, read by the anonymous callbacks to tell whether they belong to the live
     * connection.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Returned by every onBind; callers cast it to DriverTrackBinder to reach this instance.
     */
    private IBinder mBinder = new DriverTrackBinder();
    Context mContext;
    /**
     * May be null; status and position updates are dropped until setCallbacks runs.
     */
    ServiceCallbacksTrackDriver serviceCallbacksTrackDriver;
    /**
     * Taken from the start intent and sent as the ride-id query parameter.
     */
    String rideId;
    /**
     * Set in onDestroy so that a retry already posted by onError does not reconnect a finished
     * service.
     */
    private boolean isDestroyed;

    public DriverTrackService() {
    }

    public class DriverTrackBinder extends Binder {

        public DriverTrackService getService() {
            return DriverTrackService.this;
        }
    }

    /**
     * Closing here stops the socket while no client is bound, even though the started service may
     * keep running.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.printInfoLog("Track onUnbind");
        closeWebSocket();
        return super.onUnbind(intent);
    }

    /**
     * Reports the current state and, if the socket is CLOSED, reconnects through checkConnection.
     */
    @Override
    public void onRebind(Intent intent) {
        LogHelper.printInfoLog("Track onRebind");
        checkConnection();
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        LogHelper.printInfoLog("Track onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.printInfoLog("Track onBind");
        // The state report reaches a screen only if setCallbacks already ran.
        checkConnection();
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.printInfoLog("Track onStartCommand");
        // START_NOT_STICKY means the system will not recreate the service after killing it, so the
        // intent here comes from an explicit start.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing "ride_id" key gives null, which string concatenation later writes as
            // "null" in the URL.
            rideId = (String) bundle.get("ride_id");
            LogHelper.printDebugLog("Track rideId : " + rideId);
            connectWebSocket();
        } else {
            LogHelper.printInfoLog("Track Ride Id Null");
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogHelper.printInfoLog("Track onDestroy");
        // The flag is set before the socket is closed so that a pending retry sees it.
        isDestroyed = true;
        closeWebSocket();
        super.onDestroy();
    }

    /**
     * Any object that does not implement ServiceCallbacksTrackDriver throws ClassCastException
     * here. A valid one is sent the current state right away.
     */
    public void setCallbacks(Object callbacks) {
        serviceCallbacksTrackDriver = (ServiceCallbacksTrackDriver) callbacks;
        checkConnection();
    }

    public void connectWebSocket() {
        LogHelper.printDebugLog("Service connectWebSocket");

        LogHelper.printDebugLog("rideId: " + rideId);

        URI uri;
        try {
            // The session token is appended directly after the resource string, followed by the
            // fixed user-type and ride-id parameters.
            uri = new URI(getString(R.string.base_track_driver_ws) + AppDataManager.getSessionToken() + "&user-type=2&ride-id=" + rideId);
            // The query carries the session token, so only scheme, host and path are logged
            LogHelper.printDebugLog("uri: " + uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A malformed URI leaves the current client untouched.
            return;
        }

        // Each call closes the previous client, then builds a new one and replaces the field.
        closeWebSocket();
        mWebSocketClient = null;
        // The callbacks below run on the client's socket thread, not on the main thread.
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                LogHelper.printInfoLog("Track WebSocket : onOpen");
                // Reports that the socket is connected.
                sentConnectionStatus(true, getString(R.string.connected_to_server));
            }

            @Override
            public void onMessage(String message) {
                LogHelper.printInfoLog("Track WebSocket : onMessage : " + message);
                // Each text message is one driver update.
                handleMsg(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogHelper.printInfoLog("Track WebSocket : i : " + code);
                LogHelper.printDebugLog("Track WebSocket : onClose : " + reason);
                LogHelper.printDebugLog("Track WebSocket : b : " + remote);

                LogHelper.printDebugLog("rideId: " + rideId);
                // A replaced client's close is not the current connection's state.
                if (mWebSocketClient == this)
                    sentConnectionStatus(false, getString(R.string.disconnected_from_server));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LogHelper.printErrorLog("Track WebSocket : onError : " + e.getMessage());
                // The retry waits a few seconds and runs on the main thread, as every other
                // connect does; none follows once the service is destroyed.
                if (NetworkUtil.hasNetworkConnection()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed) connectWebSocket();
                        }
                    }, 3000);
                }
            }
        };
        connectTrackRideSocket();
    }

    /**
     * Starts the handshake only when the client is neither open nor connecting.
     */
    private void connectTrackRideSocket() {
        LogHelper.printInfoLog("Track Service connectTrackRideSocket");
        LogHelper.printInfoLog("Track Service Socket Connection State : " + mWebSocketClient.getReadyState());
        if (!mWebSocketClient.getConnection().isOpen() && !mWebSocketClient.getConnection().isConnecting()) {
            // connect() returns at once; the handshake runs in the background and reports through
            // onOpen, onClose or onError.
            mWebSocketClient.connect();
        } else if (mWebSocketClient.getConnection().isOpen() && mWebSocketClient.getConnection().isConnecting()) {
            LogHelper.printInfoLog("Socket connect initiated. Trying to connect...");
        }
    }

    /**
     * Does nothing when there is no client or it is already CLOSING or CLOSED, so onUnbind,
     * onDestroy and each reconnect can all call it without closing a client twice.
     */
    private void closeWebSocket() {
        LogHelper.printInfoLog("Track Service closeWebSocket");
        LogHelper.printInfoLog("Track Service Socket Connection State : "
                + (mWebSocketClient != null ? mWebSocketClient.getReadyState() : null));
        if (mWebSocketClient != null && mWebSocketClient.getConnection() != null) {
            if (mWebSocketClient.getReadyState() != WebSocket.READYSTATE.CLOSING
                    && mWebSocketClient.getReadyState() != WebSocket.READYSTATE.CLOSED) {
                LogHelper.printDebugLog("IsFlushAndClose : " + mWebSocketClient.isFlushAndClose());
                // The close completes in the background; the onClose of a client that has been
                // replaced is ignored.
                mWebSocketClient.close();
                LogHelper.printDebugLog("Track Service Web Socket Closed : ");
            }
        }
    }

    /**
     * JSONObject parsing rejects text that is not JSON with JSONException, which is caught. Gson
     * then maps the text to TrackDriverModel, and the date format affects only date fields. For
     * example, lat 12.9, lng 77.6 and bearing 90.0 become LatLng(12.9, 77.6) and 90.0f. The
     * bearing loses digits beyond float precision.
     */
    private void handleMsg(String message) {
        LogHelper.printInfoLog("Track handleMsg");
        try {
            JSONObject jsonObject = new JSONObject(message);

            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();

            TrackDriverModel trackDriverModel = gson.fromJson(jsonObject.toString(), TrackDriverModel.class);

            double lat = trackDriverModel.getLat();
            double lng = trackDriverModel.getLng();
            double bearing = trackDriverModel.getBearing();

            LogHelper.printInfoLog("Driver Lat : " + lat);
            LogHelper.printInfoLog("Driver Lng : " + lng);
            LogHelper.printInfoLog("Driver Bearing : " + bearing);

            LatLng driverLatLng = new LatLng(lat, lng);
            float bearingFloat = (float) bearing;
            // A message has just arrived over the socket, so the connection is reported as up.
            boolean isConnectedToServer = true;
            // Before setCallbacks there is no screen to tell.
            if (serviceCallbacksTrackDriver != null)
                serviceCallbacksTrackDriver.onTrackDriver(isConnectedToServer, driverLatLng, bearingFloat);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the ready state to a status message. OPEN is reported as connected, NOT_YET_CONNECTED
     * as trying, CONNECTING as connecting, and CLOSED as disconnected, followed by a fresh
     * connect. CLOSING sends nothing. The first check stands apart from the chain, but OPEN
     * matches none of the later branches, so at most one status is sent.
     */
    public void checkConnection() {
        if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
            sentConnectionStatus(true, getString(R.string.connected_to_server));
        }

        if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.NOT_YET_CONNECTED) {
            sentConnectionStatus(false, getString(R.string.trying_to_connect));
        } else if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.CONNECTING) {
            sentConnectionStatus(false, getString(R.string.connecting));
        } else if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.CLOSED) {
            sentConnectionStatus(false, getString(R.string.disconnected_from_server));
            // Only a fully CLOSED socket triggers a reconnect.
            connectWebSocket();
        }
    }

    /**
     * Connection-state messages are dropped while no callbacks are set.
     */
    private void sentConnectionStatus(boolean isConnectedToServer, String message) {
        LogHelper.printDebugLog("Service - sentConnectionStatus");
        LogHelper.printDebugLog("Service - serviceCallbacks: " + serviceCallbacksTrackDriver);
        if (serviceCallbacksTrackDriver != null) {
            serviceCallbacksTrackDriver.onSocketConnectionChange(isConnectedToServer, message);
        }
    }
}
