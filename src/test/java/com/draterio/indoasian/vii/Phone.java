package com.draterio.indoasian.vii;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test host's application: each test runs on another phone, with its own ANDROID_ID, from
 * which the app makes its device id, and its own telephony device id. Its external storage is
 * mounted, and, as on a phone, the public Pictures folder lies inside its root. Its speaker plays
 * any sound.
 */
public class Phone extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "phone" + System.nanoTime());
        shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("imei" + System.nanoTime());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }
}
