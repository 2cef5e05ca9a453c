/*
 * Handles each incoming Firebase Cloud Messaging message. It reads the data key flag into a field,
 * posts a system notification from the message's title and body, and for flag "3" also starts
 * AcitivityRating in a new task. Notify reads the flag field and the static manager, so both must
 * be set before it runs, as onMessageReceived does. Every notification uses id 11, so a newer one
 * replaces any that is still shown.
 */
package com.draterio.indoasian.vii.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.AcitivityRating;

public class MyFCMListenerService extends FirebaseMessagingService {
    Notification myNotication;
    static NotificationManager manager;

    /**
     * Overwritten on each message before Notify reads it.
     */
    String flag = "1";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        remoteMessage.getFrom();

        // String.valueOf turns a missing key into the text "null", so flag is never null and the
        // equals check below cannot throw. Such a message takes the log branch.
        flag = String.valueOf(remoteMessage.getData().get("flag"));
        // getNotification() is null for data-only messages, which notify with no title or text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String notification_title = notification == null ? null : notification.getTitle();
        String notification_details = notification == null ? null : notification.getBody();
        Notify(notification_title, notification_details);


        // flag "3" opens the rating screen directly
        if (flag.equals("3")) {
            Intent i = new Intent(getApplicationContext(), AcitivityRating.class);
            i.putExtra("tbm_id","null");
            i.putExtra("type","3");
            i.putExtra("status","1");
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Log.e("message received", flag);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void Notify(String notificationTitle, String notificationMessage) {
        Intent intent = new Intent("com.draterio.indoafrica.iv.activities.ActivityRating");
        // With both flags, an existing instance of the target receives the intent through
        // onNewIntent and activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", flag);
        // Request code 1 returns the existing PendingIntent for an equal intent, and
        // FLAG_UPDATE_CURRENT replaces its "flag" extra with this message's. Android 12 and later
        // refuse a PendingIntent that is neither immutable nor mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this);

        builder.setAutoCancel(false);
        builder.setTicker("IAIE-2018");
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationMessage);


        builder.setSmallIcon(R.mipmap.it_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        // The pattern is in milliseconds and starts with a wait: wait 1 s, vibrate 1 s, pause 1 s,
        // vibrate 1 s, pause 1 s.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // Green LED, 3 s on and 3 s off, on devices that have one.
        builder.setLights(Color.GREEN, 3000, 3000);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // This later call overrides the false set above, so tapping the notification dismisses it.
        builder.setAutoCancel(true);


        myNotication = builder.build();

        manager.notify(11, myNotication);

    }
}
