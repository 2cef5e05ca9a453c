/*
 * Decides at launch whether to open the drawer, show the no-internet screen or download table data
 * from the server into the local SQLite database. onCreate reads shared preferences and the
 * tepc_general_detail_mast table to choose a path. On the download path it calls hitApi once for
 * each name in the table_name resource array, and each call sends an asynchronous Retrofit request
 * keyed by a stored device identifier. Each successful response is stored through
 * MyConnectionMethod and acknowledged on the main thread. The shared responseCount opens the
 * drawer and sets setDataLoaded once seven responses have arrived.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.model.RandomFuctionClass;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.notification.FCMInstanceIDListenerService;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class ActivitySplash extends BaseActivity {
    private static final String TAG = "ActivitySplash";

    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private MyConnectionMethod myConnection;
    private List<Package> packageList;
    /**
     * Incremented by every onResponse whatever its status or table name; reaching exactly 7 ends
     * the splash, while failures and skipped tables add nothing.
     */
    private int responseCount = 0;
    private String requestType, methodName, my_mail;
    private RandomFuctionClass randomfunctionclass;
    private ImageView one, two, three, four, banner;
    private Animation animation;
    private Context context;
    private ActionBar actionBar;
    private Dialog dialog;
    private Random random_number;
    private ContentResolver contentResolver;
    /**
     * Filled from R.array.table_name in initVariables; each entry becomes one hitApi request on
     * the download paths.
     */
    private String[] tableNAme;

    /**
     * number is sent as gcm_id with every request and persisted under "random_number", so later
     * launches reuse the same value; ts holds the seconds part used to build it.
     */
    private String number, ts;
    private ConnectionDetector connectionDetector;

    private AppSharedPreferences appsharedrefrance;

    //Connection Time Set limit
    int My_SOCLET_TIMEOUT_MS = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splash);
        // Must run first, since every branch below reads the preferences, database, connection
        // detector and table names it sets up.
        initVariables();
        // setDataLoaded is written only after all seven responses arrive, so later launches jump
        // to the drawer without touching the database or network.
        if (appsharedrefrance.getBoolean("setDataLoaded")) {
            Intent intent = new Intent(getApplicationContext(), ActivityDrawer.class);
            startActivity(intent);
            finish();
        } else {
            // With no stored id, one is built from ANDROID_ID plus whole seconds since the epoch,
            // e.g. id "a1b2" and ts "42" give "a1b242".
            if (appsharedrefrance.getString("random_number").equals("")) {
                Long tsLong = System.currentTimeMillis() / 1000;
                ts = tsLong.toString();
                number = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) + ts;
                appsharedrefrance.putString("random_number", number);
            } else {
                number = appsharedrefrance.getString("random_number");
                Log.e("Random", appsharedrefrance.getString("random_number"));
            }
            /*for singleTime fetching count*/
            /*if data is already in the local database, the tables are fetched again only while gdm_flag is still 0*/
            SQLiteStatement s = sqLiteDatabase.compileStatement("select count(*) from tepc_general_detail_mast");
            // A zero count means the table has never been filled, which selects the first-download
            // branch further down.
            long count = s.simpleQueryForLong();
            if (count > 0) {
                // Only the row with gdm_id 1 is read, and its gdm_flag alone decides whether to
                // fetch again.
                Cursor cu = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast where gdm_id==1", null);
                cu.moveToFirst();
                String gdmFlag = cu.getString(cu.getColumnIndex("gdm_flag"));
                cu.close();
                // "0" means fetch all tables again; any other value goes straight to the drawer.
                if (gdmFlag.contentEquals("0")) {
                    if (connectionDetector.isConnectintoInternet()) {
                        // An empty id ends the activity with a message and sends no requests.
                        if (!number.isEmpty()) {
                            /* start for loop and hit mondule*/
                            for (int i = 0; i < tableNAme.length; i++) {
                                // Connectivity is checked again before each table; a skipped table
                                // is not requested and so never adds to responseCount.
                                if (Utils.isNetworkAvailable(this)) {
                                    hitApi(tableNAme[i]);
                                } else {
                                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }
                            }
                            /* end for loop and hit mondule*/
                        } else {
                            Toast.makeText(this, "GCM ID is denied", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } else {
                        // No connection at all shows ActivityNoInternet instead of making
                        // requests.
                        startActivity(new Intent(this, ActivityNoInternet.class));
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    }
                } else {
                    startActivity(new Intent(this, ActivityDrawer.class));
                    // isDataReceived is set only on this path, where stored data is used without
                    // refetching.
                    appsharedrefrance.putBoolean("isDataReceived", true);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                }
            } else {
                /*this else is used when we have to store data in database*/

                try {
                    // Unlike the gdm_flag path, the request loop here runs on a background thread
                    // through AsyncTask.execute, so each toast is posted back with runOnUiThread
                    // to show on the main thread.
                    if (connectionDetector.isConnectintoInternet()) {
                        if (!number.isEmpty()) {

                                /* start for loop and hit mondule*/
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < tableNAme.length; i++) {
                                        if (Utils.isNetworkAvailable(ActivitySplash.this)) {
                                            hitApi(tableNAme[i]);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ActivitySplash.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                                /* end for loop and hit mondule*/

                        } else {
                            Toast.makeText(this, "GCM ID is denied", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {

                        startActivity(new Intent(this, ActivityNoInternet.class));
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);


                    }
                } catch (Exception e) {
                    // Only exceptions thrown while choosing the branch land here; the background
                    // loop runs later on another thread and is not covered by this try.
                    e.printStackTrace();
                }


            }
            // Reached on every path past the setDataLoaded check, including those that already
            // called finish(), because finish() does not stop onCreate from continuing.
            Intent intent = new Intent(this, FCMInstanceIDListenerService.class);
            startService(intent);

            // For a logged-in user, column index 2 of the first row of tepc_general_detail_mast is
            // read into my_mail.
            if (AppSharedPreferences.getsharedprefInstance(this).isLogin()) {
                String selectQuery = "SELECT * FROM tepc_general_detail_mast ";
                Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                cursor.moveToNext();
                my_mail = cursor.getString(2);
                cursor.close();
            }

        }
    }

    private void initVariables() {
        appsharedrefrance = AppSharedPreferences.getsharedprefInstance(this);
        contentResolver = this.getContentResolver();
        packageList = new ArrayList<>();
        // The table names, method name and request type come from resources and are the same for
        // every request in a launch.
        tableNAme = getResources().getStringArray(R.array.table_name);
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_I);
        sqliteDBClass = new SqliteClass(this);
        myConnection = new MyConnectionMethod(this);
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        // The handle from this second call is the one kept in sqLiteDatabase and used by every
        // query in onCreate.
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        connectionDetector = new ConnectionDetector(this);


    }

    /**
     * Builds a four-key form map for one table and enqueues it; storing, acknowledging and
     * counting all happen later in the callback.
     */
    private void hitApi(final String tablename) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("method", methodName);
        hashMap.put("table_name", tablename);
        hashMap.put("gcm_id", number);
        hashMap.put("request_type", requestType);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> call = apiInterface.getSplashData(hashMap);
        call.enqueue(new retrofit2.Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, final Response<AboutIbfModel> response) {
                // Each response overwrites packageList, so the field holds only the list from the
                // most recent response.
                packageList = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "success":

                        // Collects the unique codes as a comma-prefixed list, e.g. codes A and B
                        // give ",A,B", which is sent in the acknowledgement for that table.
                        final StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null)
                            stringBuilder.setLength(0);
                        for (Package aPackage : packageList) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Seven tables are handled here, matching the responseCount == 7 check
                        // below. A table name not listed here is still counted but neither stored
                        // nor acknowledged.
                        switch (tablename) {
                            // Each case posts its insert and acknowledgement to the main looper,
                            // so they run on the main thread after this callback returns; the
                            // seven cases differ only in the insert method and table name.
                            case "tepc_agenda_mast":
                                Handler mainHandler = new Handler(context.getMainLooper());

                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_tepc_agenda_mast1(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_agenda_mast", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler.post(myRunnable);
                                break;
                            case "tepc_seminar_mast":
                                Handler mainHandler1 = new Handler(context.getMainLooper());

                                Runnable myRunnable1 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_tepc_seminar_mast1(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_seminar_mast", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler1.post(myRunnable1);
                                break;
                            case "tepc_b2b_config":
                                Handler mainHandler2 = new Handler(context.getMainLooper());

                                Runnable myRunnable2 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_tepc_b2b_config(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_config", stringBuilder.toString(), ActivitySplash.this);

                                    }
                                };
                                mainHandler2.post(myRunnable2);
                                break;
                            case "tepc_near_by":
                                Handler mainHandler3 = new Handler(context.getMainLooper());

                                Runnable myRunnable3 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_tepc_nearby1(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_near_by", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler3.post(myRunnable3);
                                break;
                            case "tepc_common_content_mast":
                                Handler mainHandler4 = new Handler(context.getMainLooper());

                                Runnable myRunnable4 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insertIntoTepcCommonContent(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_common_content_mast", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler4.post(myRunnable4);
                                break;
                            case "tepc_deligate_details":
                                Handler mainHandler5 = new Handler(context.getMainLooper());

                                Runnable myRunnable5 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_delegation_detail(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler5.post(myRunnable5);
                                break;
                            case "tepc_partner_sponsor_mast":
                                Handler mainHandler6 = new Handler(context.getMainLooper());

                                Runnable myRunnable6 = new Runnable() {
                                    @Override
                                    public void run() {
                                        myConnection.insert_tepc_partner_sponsor_mast(response.body());
                                        AcknowledgeApiCall.AcknowledgeCall("tepc_partner_sponsor_mast", stringBuilder.toString(), ActivitySplash.this);
                                    }
                                };
                                mainHandler6.post(myRunnable6);
                                break;
                        }

                        break;

                    // "no record" and "error" store nothing and send no acknowledgement, but still
                    // count toward responseCount below.
                    case "no record":
                        break;

                    case "error":

                        break;
                }
                // Counted after the switch for every status, including any status not listed
                // above.
                responseCount = responseCount + 1;
                // Uses ==, so only the seventh response opens the drawer; the flag makes later
                // launches skip this download.
                if (responseCount == 7) {
                    Intent intent = new Intent(ActivitySplash.this, ActivityDrawer.class);
                    startActivity(intent);
                    appsharedrefrance.putBoolean("setDataLoaded", true);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                }
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                Log.e("onFailure ::", t.toString());
                // The message is shown even though finish() follows immediately, because a toast
                // outlives its activity.
                Toast.makeText(ActivitySplash.this, "Server Error", Toast.LENGTH_LONG).show();
                // A failed call does not increment responseCount, so the drawer is never reached
                // from this run.
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
