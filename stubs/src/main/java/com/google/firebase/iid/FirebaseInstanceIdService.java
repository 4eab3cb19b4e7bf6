/*
 * Stand-in for Firebase's token refresh service, which no registry serves here and which needs
 * Google's servers. A plain Service that nothing calls back into.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
