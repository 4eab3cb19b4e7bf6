/*
 * Receives Firebase Cloud Messaging messages and shows each as a system notification. When the
 * notification title carries a balance marker, it also pushes that amount into the shared session.
 * onMessageReceived parses the title with the balance regex and stores the result in the static
 * balance field. It then posts a main-thread Handler message that rewrites SessionStore's balance
 * and broadcasts the change through BasePage. showNotification builds a high-priority,
 * auto-cancelling notification with the default sound and expandable body text.
 */
package com.ixtenex.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;

import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtenex.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Compiled from balancePattern on every message that carries a notification block.
     */
    Pattern pattern;
    // Captures the amount of a "(BAL: 123.45)" marker in the notification text
    static String balancePattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)";
    /**
     * Static; holds the balance parsed from the most recent message, empty when its title has
     * no marker.
     */
    static String balance ="";

    /**
     * Posts under the fixed id 1, so each new notification replaces the one this service showed
     * before instead of stacking.
     */
    private void showNotification(String title, String body) {
        NotificationCompat.Builder mBuilder;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.icon))
                    .setContentText(body)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body));

        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.icon))
                    .setContentText(body)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        }
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification1 = mBuilder.build();

        notificationManager.notify(1, notification1);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Needs both a data payload and a notification block. When this fires, the later call
        // below posts again under the same id 1 and replaces this one.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }


        try {
            if (remoteMessage.getNotification() != null) {

                pattern = Pattern.compile(balancePattern);

                String title = remoteMessage.getNotification().getTitle();
                // A null title is matched as an empty string, so it yields no balance instead of
                // throwing.
                Matcher matcher = pattern.matcher(title != null ? title : "");
                // Example: title "Recharge OK (BAL: 250.50)" gives group 1 = "250.50", and
                // "(BAL:300)" gives "300". No marker gives "", which stores "" in balance and
                // leaves SessionStore untouched.
                final String newBalance = matcher.find() ? matcher.group(1) : "";
                balance = newBalance;

                if (newBalance != null && !newBalance.isEmpty()) {
                    // The Handler is bound to the main looper, so sendEmptyMessage(1) runs
                    // handleMessage on the UI thread after this method returns. Exceptions thrown
                    // there are outside this try.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message inputMessage) {
                            // For wallet type 2 the stored balance holds two parts split at the
                            // first "|", and only the part before it is replaced. Example: stored
                            // "100|40" with new "250.50" becomes "250.50|40".
                            if(SessionStore.getWalletType() == 2 && SessionStore.getBalance().contains("|")){
                                String dmrBalance =  SessionStore.getBalance().substring(SessionStore.getBalance().indexOf("|") + 1);
                                SessionStore.setBalance(newBalance + "|" + dmrBalance);
                            }
                            else {
                                // Otherwise the whole stored balance is overwritten, which drops
                                // any "|" part when the wallet type is not 2.
                                SessionStore.setBalance(newBalance);
                            }
                            // Runs after SessionStore is updated, so receivers of the broadcast
                            // read the new value.
                            BasePage.sendBalanceUpdateBroadcast(getBaseContext());
                        }
                    }.sendEmptyMessage(1);
                }
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            }
        }catch (IndexOutOfBoundsException aE){
            aE.printStackTrace();
            Crashlytics.logException(aE);
        }
    }

}
