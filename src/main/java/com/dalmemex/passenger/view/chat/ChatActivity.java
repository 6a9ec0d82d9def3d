/*
 * Shows a chat with the driver of the current ride and passes every message through a ChatService
 * that owns the web socket. onCreate reads the driver from the intent, then starts and binds the
 * service. Once connected, the screen registers itself as the service's callbacks and gets socket
 * state and raw frames back through them. Incoming frames are parsed and handled by event code: 1
 * is text, 2 is typing and 3 is status. Received text can first be translated on a background
 * task. Outgoing text and typing go back through the bound service, and the screen unbinds in
 * onStop and binds again in onStart.
 */
package com.dalmemex.passenger.view.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.base.view.activity.BaseActivity;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.service.NetworkSchedulerService;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.utils.MediaUtils;
import com.dalmemex.passenger.utils.NetworkUtil;
import com.dalmemex.passenger.view.chat.ui.models.ChatMessage;
import com.dalmemex.passenger.view.chat.ui.view.ChatView;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateException;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ServiceCallbacksChat, NetworkSchedulerService.ConnectivityReceiverListener {

    @BindView(R.id.chat_view)
    ChatView chatView;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    ChatService mBoundService;
    boolean mServiceBound = false;
    BootModel.Driver driverModel;
    String rideId;
    private boolean isFromNotification;

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setUpToolbar(R.id.toolbar_chat);
        setAppTitle(R.string.chat);
        // These defaults stay only when the intent has no driver model; the block below overwrites
        // the title, subtitle and logo.
        setToolbarSubTitle("Driver Status");
        setToolbarLogo(R.drawable.img_user_default);
        setUpHomeUpBackNavigation(R.drawable.vc_back_arrow);
        prepareChatToolbar();

        NetworkUtil.scheduleNetworkJob(this);

        // Without this extra, driverModel and rideId stay null, and the service then builds no new
        // socket, because connectWebSocket returns on a null model.
        if (getIntent().hasExtra("driver_model")) {
            driverModel = (BootModel.Driver) getIntent().getSerializableExtra("driver_model");
            if (driverModel != null) {
                String driverName = driverModel.getName();
                String driverPicture = driverModel.getPicture();
                rideId = driverModel.getRideId();


                LogHelper.printInfoLog("driverName : " + driverName);
                LogHelper.printInfoLog("driverPicture : " + driverPicture);
                LogHelper.printInfoLog("rideId : " + rideId);

                setAppTitle(driverName);
                setToolbarSubTitle("Online");
                setToolbarLogo(driverPicture);
            }
        }

        if (getIntent().hasExtra("from_notification")) {

            isFromNotification = getIntent().getBooleanExtra("from_notification", false);
            String message = getIntent().getStringExtra("driver_message");
            // With translation off, the text is added at once without a sound. With it on,
            // getMessage returns null, so this call adds nothing and TranslateTask adds the
            // message later, with a sound.
            addMessageToList(getMessage(message), false, message, false);
        }


        // The driver model goes along because the service builds the socket URL from its ride id.
        // Started as well as bound, the service keeps the socket after this screen unbinds, so
        // later messages become notifications. BIND_AUTO_CREATE creates the service if it is not
        // running.
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("driver_model", driverModel);
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);


        chatView.setOnSentMessageListener(new ChatView.OnSentMessageListener() {
            @Override
            public boolean sendMessage(ChatMessage chatMessage) {
                LogHelper.printInfoLog("setOnSentMessageListener");
                // Event 1 is a chat message; the same code makes the receiving side add it to the
                // list.
                sentMessage(chatMessage.getMessage(), 1);
                MediaUtils.getInstance().playChatSentSound(ChatActivity.this);
                return true;
            }
        });


        chatView.setTypingListener(new ChatView.TypingListener() {
            @Override
            public void userStartedTyping() {
                LogHelper.printInfoLog("userStartedTyping");
                // Each start of typing sends event 2 with this text, which the other side shows as
                // its subtitle. Stopping sends nothing, because the receiver's subtitle goes back
                // to Online by itself after 1200 ms.
                sentMessage("Typing...", 2);
            }

            @Override
            public void userStoppedTyping() {
                LogHelper.printInfoLog("userStoppedTyping");

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears chat notifications the service posted while the screen was in the background.
        NotificationUtil.clearNotifications(this, Constants.NOTIFICATION_ID_CHAT);

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not simply finish the screen; it opens ride status for
        // rideId, which is null when no driver model came in.
        getNavigator().navigateToRideStatus(this, rideId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.printInfoLog("onDestroy: ");

    }

    /**
     * onServiceDisconnected clears only the flag and keeps mBoundService, so onStart's rebind
     * check still finds the service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ChatService.ChatBinder binder = (ChatService.ChatBinder) service;
            mBoundService = binder.getService();
            // setCallbacks also runs checkConnection, so the banner shows the current socket state
            // on every connect and reconnect.
            mBoundService.setCallbacks(ChatActivity.this); // register
            mServiceBound = true;
        }
    };

    @Override
    public void onNewMessage(String message) {
        LogHelper.printInfoLog("onNewMessage");
        handleIncomingMessage(message);
    }

    /**
     * Called on the socket's thread. The JSONObject round trip rejects malformed text with a
     * JSONException, which is only logged. The UI work is then posted to the main thread.
     */
    private void handleIncomingMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            final Gson gson = builder.create();

            ChatModel chatModel = gson.fromJson(jsonObject.toString(), ChatModel.class);
            final int event = chatModel.getEvent();
            final int userID = chatModel.getUserID();
            final String text = chatModel.getMsg();

            LogHelper.printInfoLog("userID : " + userID);
            LogHelper.printInfoLog("message : " + text);


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Frames carrying the passenger's own user id are own echoes and are ignored
                    if (!String.valueOf(userID).equals(AppDataManager.getLoginData().getData().getId())) {
                        // Example: the frame {"msg":"Hi","event":1,"userID":13} arrives while the
                        // login id is "7". Since "13" differs from "7", the text is added. Any
                        // event code other than 1 to 3 is ignored.
                        if (event == 1) {
                            LogHelper.printInfoLog("Message Event");
                            addMessageToList(getMessage(text), false, text, true);
                        } else if (event == 2) {
                            LogHelper.printInfoLog("Typing Event");
                            showChatStatusTyping(text);
                        } else if (event == 3) {

                            LogHelper.printInfoLog("User Status Event");
                            setToolbarSubTitle(text);
                        }
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the no-argument Handler uses the main looper. Each call posts
     * its own reset, and none is cancelled.
     */
    private void showChatStatusTyping(String message) {
        setToolbarSubTitle(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setToolbarSubTitle("Online");
            }
        }, 1200);
    }



    // Returns null when translation is on; the translated message is then added asynchronously
    private String getMessage(String message) {
        String translatedMessage = message;
        if (AppDataManager.isChatTranslation()) {
            // The constructor keeps the original text for the fallback and for ChatMessage's
            // original text; the execute argument is the text that gets translated.
            new TranslateTask(message).execute(message);
            translatedMessage = null;
        }
        return translatedMessage;
    }

    /**
     * event uses the same codes the receiver dispatches on: 1 text, 2 typing, 3 status.
     */
    private void sentMessage(String message, int event) {
        // Nothing can be sent before the service is first connected.
        if (mBoundService != null)
            mBoundService.sendMessage(message, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        MenuItem item = menu.findItem(R.id.action_translate);

        // The check mark reflects the stored translation flag each time the menu is created.
        if (AppDataManager.isChatTranslation()) {
            item.setChecked(true);
        } else item.setChecked(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_translate) {
            // Toggling affects only messages that arrive later, because getMessage reads the flag
            // when each message comes in; messages already shown stay as they are.
            if (item.isChecked()) {
                item.setChecked(false);
                AppDataManager.setChatTranslation(false);
            } else {
                item.setChecked(true);
                AppDataManager.setChatTranslation(true);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Translates one received message on a worker thread, then adds the result to the list on the
     * main thread.
     */
    class TranslateTask extends AsyncTask<String, String, String> {

        String message;

        TranslateTask(String message) {
            this.message = message;
        }

        @Override
        protected String doInBackground(String... params) {

            LogHelper.printInfoLog("params 0: " + params[0]);
            LogHelper.printInfoLog("getSavedLanguage : " + AppDataManager.getSavedLanguage());

            String translatedText;
            try {

                // A new client is built on every run, using the key string resource. The target
                // language is the app's saved language.
                Translate translate = TranslateOptions.newBuilder()
                        .setApiKey(ApplicationContext.getAppContext().getString(R.string.google_key))
                        .build().getService();


                Translation translation = translate
                        .translate(params[0], Translate.TranslateOption.targetLanguage(AppDataManager.getSavedLanguage()));

                translatedText = translation.getTranslatedText();

            } catch (TranslateException e) {
                // A failed translation gives null, which onPostExecute treats as "show the
                // original".
                translatedText = null;
            }

            return translatedText;
        }

        @Override
        protected void onPostExecute(String result) {

            LogHelper.printInfoLog("OriginalText: " + message);
            LogHelper.printInfoLog("TranslatedText: " + result);
            // On failure the original is shown with isTranslated false. On success the translated
            // text is shown and the original is kept with it.
            if (result == null) {
                addMessageToList(message, false, message, true);
                LogHelper.printErrorLog("Error in Translation");
            } else {

                addMessageToList(result, true, message, true);
            }
        }
    }


    private void addMessageToList(String text, boolean isTranslated, String originalText, boolean playSound) {
        // A null text is how getMessage signals that the message will be added later by
        // TranslateTask.
        if (text == null) return;

        // Every message added here is stamped as RECEIVED with the current time.
        chatView.addMessage(new ChatMessage(text, System.currentTimeMillis(), ChatMessage.Type.RECEIVED, isTranslated, originalText));
        if (playSound)
            MediaUtils.getInstance().playChatSound(ChatActivity.this);
    }



    @Override
    protected void onStart() {
        super.onStart();
        ApplicationContext.getInstance().setConnectivityListener(this);

        // Paired with the stopService in onStop, so the network service runs only while the screen
        // is visible.
        startService(new Intent(this, NetworkSchedulerService.class));
        // Back from the background the chat service is bound again, as onStop unbound it. The
        // first bind is onCreate's.
        if (mBoundService != null) {
            Intent intent = new Intent(this, ChatService.class);
            intent.putExtra("driver_model", driverModel);
            bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        // Stops the network service that onStart started.
        stopService(new Intent(this, NetworkSchedulerService.class));
        // The listener is cleared unless a screen in front has already set its own.
        if (NetworkSchedulerService.connectivityReceiverListener == this)
            ApplicationContext.getInstance().setConnectivityListener(null);
        if (mServiceBound) {
            // Unbinding makes the service clear its callbacks, so frames that arrive while the
            // screen is hidden become notifications. Because the service's onUnbind returns true,
            // the next bind goes through onRebind, which checks the socket again.
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        super.onStop();
    }

    @Override
    public void onSocketConnectionChange(final boolean isOpen, final String message) {

        LogHelper.printInfoLog("onSocketConnectionChange - isOpen : " + isOpen);
        LogHelper.printInfoLog("onSocketConnectionChange - message : " + message);

        // Called from the socket thread or the main thread, so the views are changed only on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tvMessage.setText(message);

                // When open, a green banner appears for 1500 ms and sending is enabled. When
                // closed, a red banner stays visible, the subtitle is cleared and the send button
                // is disabled until the socket opens again.
                if (isOpen) {
                    tvMessage.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorGreen));
                    chatView.getActionsMenu().getSendButton().setEnabled(true);
                    tvMessage.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvMessage.setVisibility(View.GONE);
                        }
                    }, 1500);

                } else {
                    tvMessage.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorRed));
                    tvMessage.setVisibility(View.VISIBLE);
                    setToolbarSubTitle("");
                    chatView.getActionsMenu().getSendButton().setEnabled(false);

                }
            }
        });
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        LogHelper.printInfoLog("onNetworkConnectionChanged : isConnected : " + isConnected);
        // Sends an event-3 status of Online. If the socket is closed, the service drops that frame
        // but starts a reconnect, and its onOpen then sends Online itself.
        if (isConnected && mServiceBound) {
            mBoundService.sendMessage("Online", 3);
        }
    }
}
