package com.draterio.indoasian.vii.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue, made on the application context by the first
 * AppController and shared by all later ones.
 */
public class AppController {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    private final Context context;

    public AppController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private RequestQueue getRequestQueue() {
        synchronized (AppController.class) {
            // A new application (a new process, or a new test) gets a new queue.
            if (requestQueue == null || queueContext != context) {
                if (requestQueue != null) {
                    requestQueue.stop();
                }
                requestQueue = Volley.newRequestQueue(context);
                queueContext = context;
            }
            return requestQueue;
        }
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
