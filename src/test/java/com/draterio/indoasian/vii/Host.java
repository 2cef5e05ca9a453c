package com.draterio.indoasian.vii;

import android.os.Looper;

import com.draterio.indoasian.vii.network.ApiClient;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

import eventserver.EventServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: the event-server stand-in on this machine, the setting that points the
 * app at it, and Retrofit answering on the main thread as on a phone.
 */
public final class Host {

    public static final int PORT = 8089;

    private static EventServer server;

    private Host() {
    }

    /** The stand-in this run started (for tests that change the server's rows). */
    public static EventServer server() {
        return server;
    }

    public static void start() throws Exception {
        // Retrofit picks its platform from this property: with "Dalvik" its callbacks run on the
        // main looper, as on a phone, instead of on OkHttp's thread.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("api.base.url", "http://127.0.0.1:" + PORT + "/adminapi/");
        if (System.getProperty("eventserver.running") == null) {
            try {
                server = EventServer.start(PORT, new File("stubs/server/seed"));
            } catch (BindException alreadyRunning) {
                // Started by this run in another sandbox.
            }
            System.setProperty("eventserver.running", "true");
        }
    }

    /** Runs the main looper until the condition holds, as the phone's would while the user waits. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps a user takes. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps while the server answers calls of this method with HTTP 503, as when it is down. */
    public static void whileDown(String method, Steps steps) throws Exception {
        server.down(method);
        try {
            steps.run();
        } finally {
            server.down(null);
        }
    }

    /** Waits until no call to the server is under way and the app has handled every answer. */
    public static void answered() throws Exception {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> calls.runningCallsCount() == 0);
    }

    /** Lets pending server answers arrive for a while. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
