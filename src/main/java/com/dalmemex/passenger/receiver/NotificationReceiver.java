/*
 * Clears one notification when a broadcast with the app's notification action arrives, taking the
 * id of the notification from the intent extras.
 */
package com.dalmemex.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmemex.passenger.ApplicationContext;
import com.dalmemex.passenger.base.notification.NotificationUtil;
import com.dalmemex.passenger.utils.Constants;
import com.dalmemex.passenger.utils.LogHelper;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogHelper.printInfoLog("onReceive-NotificationReceiver");

        String action = intent.getAction();

        // Broadcasts with no action or with a different action are ignored.
        if (action != null) {
            if (action.equals(Constants.NOTIFICATION_ACTION)) {
                LogHelper.printInfoLog("onAction : " + action);
                // A missing "notificationId" extra gives 0, which is passed to clearNotifications
                // unchanged.
                int notificationId = intent.getIntExtra("notificationId", 0);
                NotificationUtil.clearNotifications(ApplicationContext.getAppContext(), notificationId);
            }
        }
    }
}
