package com.draterio.indoasian.vii.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, shared through a single instance. Missing keys read as "",
 * false and 0. The login flag is the "userloginstaus" key that ActivityLogin sets and
 * FragmentLogOut clears.
 */
public class AppSharedPreferences {
    private static final String PREF_NAME = "app_preferences";
    private static final String KEY_LOGIN = "userloginstaus";

    private static AppSharedPreferences instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private AppSharedPreferences(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is made from the application context of the first non-null context. A null
     * context returns the instance already made; it is only an error before any instance exists.
     */
    public static synchronized AppSharedPreferences getsharedprefInstance(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // A new application (a new process, or a new test) gets a new instance.
            if (instance == null || instance.appContext != appContext) {
                instance = new AppSharedPreferences(appContext);
            }
        } else if (instance == null) {
            throw new IllegalStateException("AppSharedPreferences used before any context was given");
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean isLogin() {
        return getBoolean(KEY_LOGIN);
    }

    public void setLogin(boolean login) {
        putBoolean(KEY_LOGIN, login);
    }
}
