// Stand-in for Firebase's FirebaseInstanceIdService (the firebase-iid library is not available
// here), for the app's notification.FCMInstanceIDListenerService. A Service whose onTokenRefresh
// is called each time it is started, since the stand-in token (see FirebaseInstanceId) is made on
// the device and there is no server to announce a refresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token may have changed; subclasses override it. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
