package androidx.fragment.app;

/**
 * Stand-in for AndroidX's FragmentActivity, which this app (on the old support library) does not
 * have. zxing-android-embedded's IntentIntegrator names it in its AndroidX-fragment entry point, and
 * the class cannot load without it; the app never makes one.
 */
public class FragmentActivity extends android.app.Activity {
}
