/*
 * Builds the home dashboard. It wires three tiles and the toolbar's QR icon, then requests the
 * tepc_common_content_mast table to keep the local SQLite copy current. The Retrofit callback
 * stores new rows, acknowledges their unique codes and re-reads menu 2 content from the database;
 * failures and the "no record" or "error" statuses go straight to that read. About and Partners
 * swap fragments inside the drawer's frame_container, while B2B and the QR icon start a new
 * activity and finish the drawer. The host must be an ActivityDrawer whose layout holds the
 * toolbar views looked up here.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.QRGeneratorActivity;
import com.draterio.indoasian.vii.customView.DashboardLayout;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome extends Fragment implements View.OnClickListener {


    private View v;
    private TelephonyManager TM;
    private AppSharedPreferences appSharedPreferences;
    private SqliteClass sqliteDBClass;
    private SQLiteDatabase sqLiteDatabase;
    private ConnectionDetector connectionDetector;
    private GridView gridView;
    private ActivityDrawer context;
    private String methodName, requestType;
    private MyConnectionMethod myConnection;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView tb_qr_code;
    List<Package> lHome;
    private ImageView b2b_meeting, partners, about;
    private FrameLayout flNotification;
    private ImageView ivNotification;
    public static boolean dialogIsShowing = false;
    String currentVersion,latestVersion;
    private DashboardLayout dashboard_layout;
    private ImageView add1, add2, add3;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container supplies no layout parameters for the root
        // view.
        v = inflater.inflate(R.layout.fragment_home, null);

        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);


        // The cast fails for any other host; showDialog, hideDialog and finish are called on this
        // reference later.
        context = (ActivityDrawer) getActivity();

        requestType = getResources().getString(R.string.requestType_U);
        methodName = getResources().getString(R.string.method_getTableData);
        // These views are looked up in the activity's layout, not this fragment's, so they must
        // already exist in the drawer's toolbar.
        toolbar = (Toolbar) getActivity().findViewById(R.id.my_awesome_toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tb_qr_code = (ImageView) toolbar.findViewById(R.id.tb_qr_code);
        ivNotification = (ImageView) toolbar.findViewById(R.id.ivNotification);
        flNotification = (FrameLayout) toolbar.findViewById(R.id.flNotification);

        about = (ImageView) v.findViewById(R.id.about);
        about.setOnClickListener(this);

        partners = (ImageView) v.findViewById(R.id.partners);
        partners.setOnClickListener(this);

        b2b_meeting = (ImageView) v.findViewById(R.id.b2b_meeting);
        b2b_meeting.setOnClickListener(this);

        // The home screen shows the QR icon; every tile click hides it again, along with the
        // notification frame.
        tb_qr_code.setVisibility(View.VISIBLE);
        tb_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginCheck();
            }
        });



        // The database, the helper and lHome are created before ApicallData, whose callback uses
        // them.
        sqliteDBClass = new SqliteClass(getActivity());
        lHome = new ArrayList<>();
        myConnection = new MyConnectionMethod(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());

        setHasOptionsMenu(true);


        String[] shortcutText = getResources().getStringArray(R.array.tepc_home_menu);
        TypedArray shortcutDrawables = getResources().obtainTypedArray(R.array.tepc_home_icons);

        // This only starts the request; the title is set right away, before any response arrives.
        ApicallData();
        toolbar_title.setText("Home");


        return v;

    }

    /**
     * Picks the screen by the login flag in shared preferences: logged-in users get
     * QRGeneratorActivity, others the login screen. Either way the drawer activity is finished, so
     * Back does not return to it.
     */
    public void LoginCheck() {
        if (AppSharedPreferences.getsharedprefInstance(context).isLogin()) {
            // check, able to QR
            Intent intent = new Intent(getContext(), QRGeneratorActivity.class);
            startActivity(intent);
            context.finish();
        } else {
            Intent intent = new Intent(context, ActivityLogin.class);
            context.startActivity(intent);
            context.finish();
        }
    }

    private ArrayList<String> url = null;

    private void ApicallData() {
        // Uses the same parameters as the other table requests, with tepc_common_content_mast as
        // the table. The dialog is hidden after the switch or in onFailure.
        context.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_common_content_mast");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> home = apiInterface.getPackageList(params);


        home.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                // Empties the previous list before the reference is replaced by this response's
                // packages.
                lHome.clear();
                lHome = response.body().getPackage();
                // "no record" and "error" read the cached rows; a status outside the three cases
                // only hides the dialog.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDB();
                        break;
                    case "error":
                        getDataFromDB();
                        break;
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null)
                            stringBuilder.setLength(0);
                        Iterator<Package> iterator = lHome.iterator();
                        // An empty package list on "success" stores nothing, reloads nothing and
                        // sends no acknowledgement. Records with codes X and Y send ",X,Y".
                        if (iterator.hasNext()) {
                            Package aPackage = iterator.next();
                            String uniqueCode;
                            uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                            while (iterator.hasNext()) {
                                stringBuilder.append("," + iterator.next().getUniqueCode());
                            }
                            // Stored before getDataFromDB so the reload includes the new rows.
                            myConnection.insertIntoTepcCommonContent(response.body());
                            getDataFromDB();
                            AcknowledgeApiCall.AcknowledgeCall("tepc_common_content_mast", stringBuilder.toString(), getActivity());
                        }
                        break;
                }
                context.hideDialog();

            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDataFromDB();
                context.hideDialog();
                // The throwable is logged under the failureResult tag after the fallback to cached
                // data.
                Log.e("failureResult", t.toString());
            }

        });
    }




    /**
     * Filled by getDataFromDB; after it runs they hold the values of the last row read.
     */
    private String text, imgurl;


    private void getDataFromDB() {
        // Reads only the description and URL columns of rows whose ccm_menu_id is 2; SQLite
        // accepts == as equality.
        String qry = "select ccm_desc , ccm_url from tepc_common_content_mast where ccm_menu_id == 2";


        int i = 0, total = 0;
        Cursor cursor = sqLiteDatabase.rawQuery(qry, null);
        if (cursor != null && cursor.moveToFirst()) {
            // As in the delegate list, the inner while visits each row once. With 2 matching rows,
            // i and total reach 2, the for step makes i 3 and the loop ends. Each row overwrites
            // text and imgurl, so only the final row's values remain, and no matching rows leave
            // them unchanged.
            for (i = 0, total = 0; i <= total; i++) {
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);
                    text = cursor.getString(0);
                    imgurl = cursor.getString(1);
                    cursor.moveToPosition(++i);
                    total++;
                }
            }
        }
    }


    @Override
    public void onClick(View view) {

        // About and Partners replace the fragment in frame_container and add the change to the
        // back stack, so Back returns to this home screen. B2B instead finishes the drawer
        // activity after starting ActivityB2B.
        switch (view.getId()) {

            case R.id.about:
                // The title and toolbar icons are changed before the transaction, so the next
                // screen opens with them already set.
                toolbar_title.setText("About US");
                tb_qr_code.setVisibility(View.GONE);
                flNotification.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentAboutIEBF()).addToBackStack(null).commit();
                break;

            case R.id.partners:
                toolbar_title.setText("Partners");
                tb_qr_code.setVisibility(View.GONE);
                flNotification.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentPartners()).addToBackStack(null).commit();

                break;

            case R.id.b2b_meeting:
                toolbar_title.setText("B2B Meeting");
                tb_qr_code.setVisibility(View.GONE);
                flNotification.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), ActivityB2B.class);
                startActivity(intent);
                context.finish();
                break;

        }
    }


}
