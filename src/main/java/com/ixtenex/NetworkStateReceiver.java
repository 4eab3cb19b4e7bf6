/*
 * Reacts to connectivity broadcasts. When a network is connected and SessionManage holds a
 * non-empty token whose status flag is false, it sends a local "token_send" broadcast with
 * success_dialog and progressNeed both false. Loss of connectivity is only logged. Exceptions are
 * logged rather than allowed to escape onReceive.
 */
package com.ixtenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norvalia.HelperLib.SessionManage;

public class NetworkStateReceiver extends BroadcastReceiver {

    SessionManage sessionManager;

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Broadcasts without extras are ignored entirely.
        if (intent.getExtras() != null)
        {

            try {
                final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    // There's internet connection.

                    sessionManager = new SessionManage(context);

                    // A new SessionManage is built for each broadcast; a null token would throw
                    // here and be caught below.
                    if (!(sessionManager.getToken().isEmpty()) && !(sessionManager.getTokenStatus())) {
                        Intent intentNew = new Intent("token_send");
                        intentNew.putExtra("success_dialog", false);
                        intentNew.putExtra("progressNeed", false);
                        // LocalBroadcastManager delivers only to receivers inside this app that
                        // are registered for "token_send".
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intentNew);
                    }


                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    // Reached only when no connected network was found and the broadcast itself
                    // reports no connectivity.
                    Log.d("NetworkStateReceiver", "There's no network connectivity");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
