/*
 * Waits for a network connection and then moves on. A Handler checks the connection every 2
 * seconds and opens the splash screen once it is up. The retry control runs an AsyncTask that
 * hides the controls and shows the progress dialog; when it finishes, it opens the drawer if
 * connected or shows the controls again if not. The task and onDestroy both remove the shared
 * Runnable, so its pending checks are cancelled.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.utils.RippleView;

public class ActivityNoInternet extends BaseActivity {
    private  String  activity_type;


    private ConnectionDetector connectionDetector;
    private Button image;
    private RippleView retry;
    private Dialog dialog2;
    /**
     * Time of the last unconfirmed back press, in milliseconds; starts at 0.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds in which a second back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
     private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        image= (Button) findViewById(R.id.no_internet_image);
        retry= (RippleView) findViewById(R.id.rippleView_retry);
        connectionDetector = new ConnectionDetector(this);
        handler = new Handler();
        handler.postDelayed(runnable, 2000);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new internet_task(ActivityNoInternet.this).execute();
            }
        });

    }

    /**
     * Reposts itself every 2000 ms until a connection is found, then stops rescheduling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (connectionDetector.isConnectintoInternet()) {
                Intent it = new Intent(ActivityNoInternet.this, ActivitySplash.class);
                startActivity(it);
                finish();
                overridePendingTransition(R.anim.zoom_in,R.anim.right_out);
            } else {
                handler.postDelayed(runnable, 2000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 11500 ms give 10000 + 2000 > 11500, so the second press
        // exits; a press at 12500 would only restart the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Ends the process after the home screen has been requested.
            System.exit(0);
        } else {
            showToast("Press again to exit");
            mBackPressed = System.currentTimeMillis();
        }
    }



    /**
     * doInBackground does no work, so the connection check in onPostExecute runs on the main
     * thread right after onPreExecute.
     */
    public class internet_task extends AsyncTask<Void, Void, Void> {

        Activity activity;

        public internet_task(Activity activity) {

            this.activity = activity;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            image.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            showDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (connectionDetector.isConnectintoInternet()) {
                // Removes the periodic check so it cannot also open the splash screen after the
                // drawer starts.
                handler.removeCallbacks(runnable);
                Intent it = new Intent(ActivityNoInternet.this, ActivityDrawer.class);
                startActivity(it);
                finish();
                overridePendingTransition(R.anim.zoom_in,R.anim.right_out);
                hideDialog();
            } else {
                hideDialog();
                image.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
            }
        }
    }
}
