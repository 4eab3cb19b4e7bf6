/*
 * Stand-in for Firebase Cloud Messaging's receiving service, which no registry serves here and
 * which needs Google's servers. A push is handed to onMessageReceived by whoever delivers it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
