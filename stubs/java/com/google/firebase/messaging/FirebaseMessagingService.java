// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the firebase-messaging library
// is not available here). Only what the app's MyFCMListenerService uses. There is no push
// transport: a run delivers a message by calling the public onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push message; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
