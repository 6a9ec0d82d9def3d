/*
 * Receives Firebase Cloud Messaging pushes and turns them into notifications and screen launches.
 * onNewToken keeps the latest token in a static field, and onMessageReceived reads title, message
 * and ride_id from the data payload. Pushes without ride_id follow the general notification path;
 * pushes with one are ride updates, where message holds the status that AppDataManager classifies.
 * Each path asks NotificationUtil to post a notification whose tap target getIntent chooses. A
 * screen is also started directly, but only for a logged-in user.
 */
package com.dalmemex.passenger.base.notification;

import android.content.Intent;

import com.dalmemex.passenger.network.AppDataManager;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.activity.InvoiceActivity;
import com.dalmemex.passenger.view.activity.NotificationActivity;
import com.dalmemex.passenger.view.activity.RideCancelledActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.event.MessageEvent;
import com.dalmemex.passenger.view.registration.activity.RegistrationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class FCMHandler extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is held only in this static field; nothing here persists it.
        Constants.DEVICE_TOKEN = token;
        LogHelper.printInfoLog("onNewToken");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogHelper.printInfoLog("onMessageReceived");
        LogHelper.printInfoLog("Notification Data" + remoteMessage.getData().get("default"));
        LogHelper.printInfoLog("KeySet : " + remoteMessage.getData().keySet());
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String id = remoteMessage.getData().get("ride_id");
        LogHelper.printInfoLog("title: " + title);
        LogHelper.printInfoLog("message: " + message);
        LogHelper.printInfoLog("id: " + id);

        // Rejected-trip pushes are dropped with no notification. The check runs only when both
        // title and message are present, so a rejection without a title falls through to the paths
        // below.
        if (title != null && message != null && AppDataManager.isTripRejected(message)) {
            return;
        }

        // A missing ride id marks a general notification: the unread count is bumped, EventBus
        // subscribers get a NotificationEvent, and tapping opens the notification list. Title and
        // message may still be null here.
        if (id == null) {
            AppDataManager.setNotificationCount();
            EventBus.getDefault().post(new NotificationEvent());
            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationUtil.createCommonNotification(getBaseContext(), title, message, getIntent(notificationIntent));
            return;
        }

        // For ride updates the status travels in message, so without it no status check below can
        // match.
        if (message == null) {
            return;
        }
        String rideId = id;
        String rideStatus = message;
        String rideMsg = title;

        // A current-trip status notifies EventBus subscribers, posts a notification keyed by the
        // ride id, and brings the ride status screen forward at once for a logged-in user.
        if (AppDataManager.isCurrentTrip(rideStatus)) {
            EventBus.getDefault().post(new MessageEvent());
            Intent intent = new Intent(getApplicationContext(), RideStatusActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ride_id", rideId);
            intent.putExtra("ride_status", rideStatus);
            intent.putExtra("ride_title", rideMsg);
            NotificationUtil.createTripStatusNotification(getBaseContext(), rideId, rideMsg, rideStatus, getIntent(intent));
            if (isUserLogin()) {
                startActivity(intent);
            }
        }

        // At trip end the notification opens the invoice screen, while a logged-in user is sent
        // straight to the ride status screen. These checks are separate ifs, so a status matching
        // more than one runs each block, and each later notify with the same ride id replaces the
        // earlier notification.
        if (AppDataManager.isTripEnd(rideStatus)) {
            Intent rideStatusActivity = new Intent(getApplicationContext(), RideStatusActivity.class);
            rideStatusActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            rideStatusActivity.putExtra("ride_id", rideId);
            rideStatusActivity.putExtra("ride_status", rideStatus);
            rideStatusActivity.putExtra("ride_title", rideMsg);

            Intent intent = new Intent(getApplicationContext(), InvoiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ride_id", rideId);
            intent.putExtra("ride_status", rideStatus);
            NotificationUtil.createTripStatusNotification(getBaseContext(), rideId, rideMsg, rideStatus, getIntent(intent));
            if (isUserLogin()) {
                startActivity(rideStatusActivity);
            }
        }

        // Completed and cancelled are exclusive of each other through else-if, but not of the two
        // checks above.
        if (AppDataManager.isTripCompleted(rideStatus)) {
            Intent intent = new Intent(getApplicationContext(), InvoiceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ride_id", rideId);
            intent.putExtra("ride_status", rideStatus);
            NotificationUtil.createTripStatusNotification(getBaseContext(), rideId, rideMsg, rideStatus, getIntent(intent));
            if (isUserLogin()) {
                startActivity(intent);
            }
        } else if (AppDataManager.isTripCancelled(rideStatus)) {
            Intent intent = new Intent(getApplicationContext(), RideCancelledActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ride_id", rideId);
            intent.putExtra("ride_status", rideStatus);
            NotificationUtil.createTripStatusNotification(getBaseContext(), rideId, rideMsg, rideStatus, getIntent(intent));
            if (isUserLogin()) {
                startActivity(intent);
            }
        }
    }

    /**
     * When logged out, the passed intent, with its flags and ride extras, is replaced by a new
     * registration intent whose after_log_out extra is false.
     */
    private Intent getIntent(Intent intent) {
        if (isUserLogin()) {
            return intent;
        } else {
            intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("after_log_out", false);
            return intent;
        }
    }

    private boolean isUserLogin() {
        return AppDataManager.isUserLoggedIn();
    }

}
