/*
 * Keeps one web socket to the chat server for the current ride, for as long as the service lives,
 * and outlives the chat screen's bindings. The ride id comes from the driver model in start and
 * bind intents. checkConnection runs on start, bind, rebind and callback registration: it either
 * connects or reports the current state. Incoming frames go to the registered screen while the app
 * is in the foreground and otherwise become notifications. A socket error schedules a reconnect
 * after 3 seconds, unless the service has been destroyed.
 */
package com.dalmemex.passenger.view.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends Service {

    /**
     * Returns this service instance to clients that bind within the same process.
     */
    private IBinder mBinder = new ChatBinder();
    /**
     * Written on the main thread by setCallbacks and onUnbind, and read from the socket thread;
     * readers copy it to a local before use.
     */
    ServiceCallbacksChat serviceCallbacks;

    Context mContext;

    private WebSocketClient mWebSocketClient;
    private BootModel.Driver driverModel;
    /**
     * Set in onDestroy so the delayed reconnect from onError does nothing after the service is
     * gone.
     */
    private boolean isDestroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getExtras(intent);
        checkConnection();
        // The default result lets the system restart the service after it is killed, with a null
        // intent, which getExtras checks for.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs only for the first bind. Later binds go to onRebind, which reads no extras,
        // so a new driver model arrives only through onStartCommand.
        getExtras(intent);
        checkConnection();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        checkConnection();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceCallbacks = null;
        // Returning true asks for onRebind on later binds, which checks the socket again.
        return true;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        closeWebSocket();
        super.onDestroy();
    }

    public class ChatBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    /**
     * Example: if the client is CLOSED, this reports not connected and then builds and connects a
     * new client. In the CLOSING state nothing is reported.
     */
    private void checkConnection() {
        if (mWebSocketClient == null) {
            connectWebSocket();
        } else {

            if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
                sentConnectionStatus(true, getString(R.string.connected));
            }
            if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.NOT_YET_CONNECTED) {
                sentConnectionStatus(false, getString(R.string.trying_to_connect));
            } else if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.CONNECTING) {
                sentConnectionStatus(false, getString(R.string.connecting));
            } else if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.CLOSED) {
                sentConnectionStatus(false, getString(R.string.not_connected));
                connectWebSocket();
            }
        }
    }

    private void getExtras(Intent intent) {
        if (intent != null && intent.hasExtra("driver_model")) {
            // A present key with a null value sets driverModel to null.
            driverModel = (BootModel.Driver) intent.getSerializableExtra("driver_model");
            if (driverModel != null) {
                String driverName = driverModel.getName();
                String driverPicture = driverModel.getPicture();

                LogHelper.printInfoLog("driverNameInService : " + driverName);
                LogHelper.printInfoLog("driverPictureInService : " + driverPicture);
            }
        }
    }


    /**
     * The argument is cast, so an object that is not a ServiceCallbacksChat throws
     * ClassCastException. The check right after it gives the new screen the current socket state.
     */
    public void setCallbacks(Object callbacks) {
        serviceCallbacks = (ServiceCallbacksChat) callbacks;
        checkConnection();
    }

    private void connectWebSocket() {
        if (driverModel == null) return;
        URI uri;
        try {

            // The query includes the session token, user type 2 and the ride id. The debug log
            // below prints *** in place of the token.
            uri = new URI(getString(R.string.base_chat_ws) + AppDataManager.getSessionToken() + "&user-type=2&ride-id=" + driverModel.getRideId());
            LogHelper.printDebugLog("UriChat: " + getString(R.string.base_chat_ws) + "***&user-type=2&ride-id=" + driverModel.getRideId());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // When the URI is invalid no client is built, and any earlier mWebSocketClient is
            // kept.
            return;
        }

        mWebSocketClient = null;
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                // Announces this side as Online with an event-3 frame before the screen is told
                // the socket is open.
                sendMessage("Online", 3);
                sentConnectionStatus(true, getString(R.string.connected));
            }

            @Override
            public void onMessage(String message) {
                // Read once: the screen may unbind on the main thread meanwhile.
                ServiceCallbacksChat callbacks = serviceCallbacks;
                if (ApplicationContext.getInstance().isAppIsForeGround() && callbacks != null) {
                    //UI
                    callbacks.onNewMessage(message);
                } else {
                    //NOTIFICATION
                    showNotification(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Only reports the change. A new connection comes from checkConnection or
                // sendMessage finding a closed client.
                sentConnectionStatus(false, getString(R.string.not_connected));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                sentConnectionStatus(false, getString(R.string.not_connected));
                // A fresh client is built and connected a few seconds later on the main thread,
                // unless the service has been destroyed by then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed) connectWebSocket();
                    }
                }, 3000);
            }
        };
        connectChat();
    }

    private void connectChat() {
        // A client built just now is neither open nor connecting, so connect runs once on each new
        // client.
        if (!mWebSocketClient.getConnection().isOpen() && !mWebSocketClient.getConnection().isConnecting()) {
            mWebSocketClient.connect();
        } else if (mWebSocketClient.getConnection().isOpen() && mWebSocketClient.getConnection().isConnecting()) {
            sentConnectionStatus(false, getString(R.string.connecting));
        }
    }

    private void closeWebSocket() {
        if (mWebSocketClient != null && mWebSocketClient.getConnection() != null) {
            // Only a socket that is not already closing or closed is closed.
            if ((mWebSocketClient.getReadyState() != WebSocket.READYSTATE.CLOSING) && (mWebSocketClient.getReadyState() != WebSocket.READYSTATE.CLOSED)) {
                mWebSocketClient.isFlushAndClose();
                mWebSocketClient.close();
            }
        }
    }

    /**
     * Sends a frame such as {"msg":"Hi","event":1,"userID":13}, userID being the passenger's own
     * user id. When the socket is not open, the message is dropped. A reconnect starts only for a
     * missing or closed client, and the message is not resent.
     */
    public void sendMessage(String message, int event) {
        LogHelper.printInfoLog("sendMessage");
        JsonObject chatModel = new JsonObject();
        chatModel.addProperty("msg", message);
        chatModel.addProperty("event", event);
        // The login id is parsed as an integer, so a non-numeric id throws NumberFormatException
        // here. Called on the main thread by the screen and on the socket thread by onOpen.
        chatModel.addProperty("userID", Integer.parseInt(AppDataManager.getLoginData().getData().getId()));

        LogHelper.printDebugLog("Json Data : " + chatModel.toString());
        if (mWebSocketClient != null && mWebSocketClient.getConnection().isOpen()) {
            mWebSocketClient.send(chatModel.toString());
        } else {
            if (mWebSocketClient == null || mWebSocketClient.getConnection().isClosed()) {
                connectWebSocket();
            }
        }

    }

    /**
     * Parses the frame the same way the screen does. Only event-1 text from someone else posts a
     * notification; typing and status frames are only logged.
     */
    private void showNotification(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            final Gson gson = builder.create();

            ChatModel chatModel = gson.fromJson(jsonObject.toString(), ChatModel.class);
            int event = chatModel.getEvent();
            int userID = chatModel.getUserID();
            String text = chatModel.getMsg();

            LogHelper.printInfoLog("userID : " + userID);
            LogHelper.printInfoLog("message : " + text);
            if (!String.valueOf(userID).equals(AppDataManager.getLoginData().getData().getId())) {
                if (event == 1) {
                    LogHelper.printInfoLog("Message Event");
                    // The stored driverModel is passed in for the notification.
                    NotificationUtil.messageStyleNotification(this, text, driverModel);
                } else if (event == 2) {
                    LogHelper.printInfoLog("Typing Event");
                } else if (event == 3) {
                    LogHelper.printInfoLog("User Status Event");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void sentConnectionStatus(boolean isOpen, String msg) {
        // With no screen registered nothing is reported or queued; the next setCallbacks reports
        // the state that holds at that moment.
        ServiceCallbacksChat callbacks = serviceCallbacks;
        if (callbacks != null) {
            callbacks.onSocketConnectionChange(isOpen, msg);
        }
    }
}
