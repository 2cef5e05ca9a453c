package androidx.fragment.app;

import android.content.Intent;

/**
 * Stand-in for AndroidX's Fragment (see FragmentActivity): only the members IntentIntegrator calls
 * on it. The app never makes one.
 */
public class Fragment {

    public final FragmentActivity getActivity() {
        return null;
    }

    public void startActivity(Intent intent) {
        throw new UnsupportedOperationException("no AndroidX fragments in this app");
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        throw new UnsupportedOperationException("no AndroidX fragments in this app");
    }
}
