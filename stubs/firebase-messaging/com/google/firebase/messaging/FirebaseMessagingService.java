// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. A push is delivered as the
// push service would: the service is created and onMessageReceived(new RemoteMessage(data)) called.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
