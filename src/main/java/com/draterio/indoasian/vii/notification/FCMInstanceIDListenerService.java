package com.draterio.indoasian.vii.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

/**
 * Started by the splash screen. Keeps the current push token in the preferences under
 * "device_id", the key ActivityLogin also writes it to, then stops.
 */
public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMInstanceIDService";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            Log.d(TAG, "token: " + token);
            AppSharedPreferences.getsharedprefInstance(this).putString("device_id", token);
        }
        stopSelf();
    }
}
