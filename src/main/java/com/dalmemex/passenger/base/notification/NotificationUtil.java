/*
 * Builds and posts the app's system notifications: ride status updates, general messages, plain
 * text alerts and driver chat messages, and it also cancels posted ones. Every post goes through
 * getNotificationBuilder, which on Android 8 and later first creates the named channel if missing,
 * so a channel's settings come from whichever call creates it first. Tap targets are wrapped in
 * TaskStackBuilder pending intents, so the opened screen has a back stack. Notification ids decide
 * replacement: ride notifications use the ride id, general and plain ones a random id, and chat
 * messages one fixed id. Chat posting may first load the driver picture with Glide on the main
 * thread.
 */
package com.dalmemex.passenger.base.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.R;
import com.dalmemex.passenger.model.BootModel;
import com.dalmemex.passenger.receiver.NotificationReceiver;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.ImageUtils;
import com.dalmemex.passenger.utils.LogHelper;
import com.dalmemex.passenger.view.activity.LocationActivity;
import com.dalmemex.passenger.view.activity.NotificationActivity;
import com.dalmemex.passenger.view.activity.RideStatusActivity;
import com.dalmemex.passenger.view.chat.ChatActivity;

import java.util.Objects;

public class NotificationUtil {

    /**
     * Shows only the title text, opening the given intent above LocationActivity's declared
     * parents. The id must parse as an int, because Integer.parseInt throws NumberFormatException
     * on null or non-numeric text. The parsed id serves both as request code and as notification
     * id, so a newer update for the same ride replaces the older one.
     */
    public static void createTripStatusNotification(Context mContext, String id, String rideMsg, String rideStatus, Intent intent) {
        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(LocationActivity.class);
        builder.addNextIntent(intent);
        // The ride id as request code keeps one pending intent per ride and target screen, so each
        // ride's notification opens with its own extras.
        PendingIntent notificationPendingIntent = builder.getPendingIntent(Integer.parseInt(id), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), R.drawable.img_app_icon);
        largeIcon = Bitmap.createScaledBitmap(largeIcon, largeIcon.getWidth(), largeIcon.getHeight(), false);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel name, description, importance and sound apply only when this call creates
        // the trip status channel. Later calls with different values do not change an existing
        // channel.
        NotificationCompat.Builder mBuilder = getNotificationBuilder(mContext, Constants.N_CHANNEL_ID_TRIP_STATUS,
                "CabLine Ride Status", "Notification For CabLine Ride Status Tracking", NotificationManager.IMPORTANCE_HIGH, defaultSoundUri)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(rideMsg)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setLights(Color.GREEN, 300, 100)
                .setLargeIcon(largeIcon);

        // Builder priority only takes effect on devices without channels. Android 8 and later use
        // the channel importance instead, so this condition only matters on 7.x.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        mBuilder.setContentIntent(notificationPendingIntent);
        Objects.requireNonNull(mNotificationManager).notify(Integer.parseInt(id), mBuilder.build());
    }

    /**
     * Request code 0 means every general notification shares one PendingIntent.
     * FLAG_UPDATE_CURRENT then overwrites its extras, so older general notifications still showing
     * open with the newest intent.
     */
    public static void createCommonNotification(Context mContext, String rideMsg, String rideStatus, Intent intent) {
        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(NotificationActivity.class);
        builder.addNextIntent(intent);
        PendingIntent notificationPendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(ApplicationContext.getInstance().getResources(), R.drawable.img_app_icon);
        largeIcon = Bitmap.createScaledBitmap(largeIcon, largeIcon.getWidth(), largeIcon.getHeight(), false);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = getNotificationBuilder(mContext, Constants.N_CHANNEL_ID_COMMON,
                "Rideway Notifications", "Rideway General Notifications", NotificationManager.IMPORTANCE_HIGH, defaultSoundUri)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(rideMsg)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setSound(defaultSoundUri)
                .setLights(Color.GREEN, 300, 100)
                .setLargeIcon(largeIcon);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        mBuilder.setContentIntent(notificationPendingIntent);
        // The status text is the collapsed line, and the big text style shows the full text when
        // the notification is expanded.
        mBuilder.setContentText(rideStatus);
        mBuilder.setStyle(getBigTextStyle(rideMsg, rideStatus));
        // A random id from the whole int range seldom replaces a notification still showing.
        Objects.requireNonNull(mNotificationManager).notify(generateRandomID(), mBuilder.build());
    }

    private static NotificationCompat.BigTextStyle getBigTextStyle(String title, String msg) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(msg);
        return bigTextStyle;
    }

    /**
     * Showing notification with text only
     */
    public static void sendBigNotification(Context context, String channel_id, String title, String message, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Notification notification = getNotificationBuilder(context, Constants.N_CHANNEL_ID_COMMON,
                    "Rideway Notifications", "Rideway General Notifications", NotificationManager.IMPORTANCE_HIGH, defaultSoundUri)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(defaultSoundUri)
                    .setLights(Color.GREEN, 300, 100)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ApplicationContext.getInstance().getResources().getColor(R.color.colorPrimary))
                    .setStyle(getBigTextStyle(title, message))
                    .build();
            // Auto cancel is set on the built notification's flags, which the builder's
            // setAutoCancel would otherwise do.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (mNotificationManager != null) {
                mNotificationManager.notify(generateRandomID(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android 8 the channel arguments are not used, and the builder just carries the channel
     * id.
     */
    private static NotificationCompat.Builder getNotificationBuilder(Context context, String channelId, String channelName, String channelDescription, int importance, Uri defaultSoundUri) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            prepareChannel(context, channelId, channelName, channelDescription, importance, defaultSoundUri);
        }
        return notificationBuilder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void prepareChannel(Context context, String channelId, String channelName, String channelDescription, int importance, Uri defaultSoundUri) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel is created only when none exists under this id. On devices that already have
        // it, changes to name, sound or importance in these calls do not reach the user.
        if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // The channel's sound needs audio attributes marking it as a notification
            // sonification.
            notificationChannel.setSound(defaultSoundUri, audioAttributes);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Cancels every notification this app has posted, including ride, general and chat
     * notifications.
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Cancels one notification by id. Ride notifications use the parsed ride id, and chat uses
     * Constants.NOTIFICATION_ID_CHAT. Random-id ones can't be targeted because their ids are not
     * kept.
     */
    public static void clearNotifications(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Math.random() is in [0, 1), so this returns 0 to Integer.MAX_VALUE - 1.
     */
    private static int generateRandomID() {
        // Scaling before the cast keeps the result below Integer.MAX_VALUE, so it never overflows.
        // Collisions are possible but unlikely.
        return (int) (Integer.MAX_VALUE * Math.random());
    }

    /**
     * With a driver picture URL, posting is deferred until Glide loads an 80 by 80 bitmap, which
     * is cropped before display. On failure or clearing, the message is posted with the default
     * avatar. Without a driver or picture, it posts at once with the title "Driver".
     */
    public static void messageStyleNotification(Context mContext, String message, BootModel.Driver driverModel) {
        LogHelper.printInfoLog("messageStyleNotification");

        if (driverModel != null && driverModel.getPicture() != null) {
            String finalSenderImage = driverModel.getPicture();

            LogHelper.printInfoLog("finalSenderImage : " + finalSenderImage);
            LogHelper.printInfoLog("message : " + message);

            // Glide has to be started from the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context ties the load to the app rather than to any screen's
                    // lifecycle.
                    Glide.with(mContext.getApplicationContext()).asBitmap().load(finalSenderImage).into(new CustomTarget<Bitmap>(80, 80) {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            showChatMessage(mContext, ImageUtils.getCroppedBitmap(bitmap), message, driverModel);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Posts the message without a driver picture when it fails to load.
                            showChatMessage(mContext, null, message, driverModel);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable errorDrawable) {
                            // Clearing the target also posts the message, using the default
                            // avatar.
                            showChatMessage(mContext, null, message, driverModel);
                        }
                    });
                }
            });
        } else {
            LogHelper.printInfoLog("driverModel null");
            showChatMessage(mContext, null, message, null);
        }
    }

    /**
     * A null bitmap falls back to the default user drawable. A null driver gives the title
     * "Driver" and leaves ride_id off the parent intent.
     */
    private static void showChatMessage(Context mContext, Bitmap bitmap, String message, BootModel.Driver driverModel) {
        LogHelper.printInfoLog("showChatMessage");
        Intent parentIntent = new Intent(mContext, RideStatusActivity.class);
        String title;
        if (driverModel == null) {
            title = "Driver";
        } else {
            title = driverModel.getName();
            parentIntent.putExtra("ride_id", driverModel.getRideId());
        }
        if (bitmap == null) {
            bitmap = ImageUtils.drawableToBitmap(mContext.getDrawable(R.drawable.img_user_default));
        }
        String MESSAGE_ALERT_SOUND_PATH = "android.resource://com.dalmemex.passenger/2131820544";
        // The same URI serves as the chat channel sound and as the builder sound.
        Uri messageAlertUri = Uri.parse(MESSAGE_ALERT_SOUND_PATH);

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        intent.putExtra("driver_model", driverModel);
        intent.putExtra("from_notification", true);
        intent.putExtra("driver_message", message);

        // Tapping opens the chat screen. Back leads first to the ride status screen and then to
        // the parents added ahead of it, so the order of these adds sets the back path.
        TaskStackBuilder builder = TaskStackBuilder.create(mContext);
        builder.addParentStack(ChatActivity.class);
        builder.addNextIntent(parentIntent);
        builder.addNextIntentWithParentStack(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each chat post refresh the shared view
        // intent, so it carries the latest message and driver.
        PendingIntent viewPendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int imageResourceId = R.drawable.vc_chat;
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat channel uses default importance, unlike the high importance of the other
        // channels, once it has been created that way.
        NotificationCompat.Builder mBuilder = getNotificationBuilder(mContext, Constants.N_CHANNEL_ID_CHAT,
                "Rideway Chat", "Rideway Chat Notifications", NotificationManager.IMPORTANCE_DEFAULT, messageAlertUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSound(messageAlertUri)
                .setLargeIcon(bitmap)
                .setSmallIcon(imageResourceId)
                .setAutoCancel(true)
                .setContentTitle("New messages from " + title)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setLights(Color.GREEN, 300, 100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        // A single fixed id makes each new chat message replace the previous chat notification
        // rather than stacking.
        int id = Constants.NOTIFICATION_ID_CHAT;
        Intent dismissIntent = new Intent(mContext, NotificationReceiver.class);
        dismissIntent.setAction(Constants.NOTIFICATION_ACTION);
        dismissIntent.putExtra("notificationId", id);
        // The dismiss broadcast carries the chat notification id under "notificationId".
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(mContext, 0, dismissIntent, PendingIntent.FLAG_IMMUTABLE);

        mBuilder.addAction(R.drawable.vc_view, "VIEW", viewPendingIntent);
        mBuilder.addAction(R.drawable.ic_close, "DISMISS", dismissPendingIntent);
        mBuilder.setContentIntent(viewPendingIntent);
        // Only the current message is added to the style. Because the notification is replaced
        // each time, earlier messages are not kept in the shown conversation.
        Person person = new Person.Builder()
                .setName("Me")
                .build();
        Person personDriver = new Person.Builder()
                .setName(title)
                .build();

        NotificationCompat.Style chatMessageStyle = new NotificationCompat.MessagingStyle(person)
                .setGroupConversation(false)
                .addMessage(message, System.currentTimeMillis(), personDriver);
        mBuilder.setStyle(chatMessageStyle);
        Objects.requireNonNull(mNotificationManager).notify(id, mBuilder.build());
    }
}
