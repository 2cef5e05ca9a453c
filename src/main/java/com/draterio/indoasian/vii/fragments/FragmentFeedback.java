/*
 * Shows, inside a WebView, the page whose address is the url2 string resource, clearing the cache
 * and history and enabling JavaScript before loading it.
 */
package com.draterio.indoasian.vii.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;

public class FragmentFeedback extends Fragment {
    private View v;
    private ActivityDrawer context;
    WebView webviewFeedback;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_feedback,null);
        context=(ActivityDrawer)getActivity();
        webviewFeedback = v.findViewById(R.id.webviewFeedback);
        // Clearing the cache on each view creation makes the page load again instead of coming
        // from stored copies.
        webviewFeedback.clearCache(true);
        webviewFeedback.clearHistory();

        // JavaScript is enabled before loadUrl so the page's scripts can run.
        webviewFeedback.getSettings().setJavaScriptEnabled(true);

        String URL = getResources().getString(R.string.url2);
        webviewFeedback.loadUrl(URL);

        return v;
    }
}
