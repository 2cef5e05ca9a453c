/*
 * Shows the current user's B2B meetings inside ActivityB2B. On view creation it reads the user's
 * mail and type from the local general-detail table and then asks the server for the
 * tepc_b2b_meetings table. A successful reply is stored in SQLite through MyConnectionMethod, its
 * unique codes are acknowledged, and the list is redrawn from the database. Each handled status
 * and a network failure all end in getDataFromDb. The host activity's showDialog and hideDialog
 * bracket every request, and isViewShown decides whether onCreateView or setUserVisibleHint makes
 * the first request.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.B2BListAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.DdId;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRequestSentB2B extends Fragment {

    private View view;
    private ActivityB2B context;
    private FragmentActivity activity;
    private ConnectionDetector connectionDetector;
    private MyConnectionMethod myConnection;
    private SqliteClass sqliteDBClass;

    private SQLiteDatabase sqLiteDatabase;
    private ListView listView;
    private LinearLayout layout;
    private ImageView tb_qr_scanner;
    private android.support.v7.widget.Toolbar toolbar;

    private String methodName, requestType;
     private  String my_mail, to_mail, my_type;

    private ArrayList<CommonModel> arrayModel;
    private CommonModel model;

    private B2BListAdapter b2B_listAdapter;

    private Dialog dialog;
    private AppSharedPreferences sharedPreferences;

    private List<DdId> listUserDdId;
    private List<Package> listSentB2B;

    private String id, date, start_time, end_time, status, from_mail;

    private boolean mViewCreated = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Set to true when setUserVisibleHint runs while the view exists and has already fired a
     * request, so onCreateView skips a second one.
     */
    private boolean isViewShown = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * also turns the options menu off.
     */
    public FragmentRequestSentB2B() {
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fixed_b2b, null);
        // The host must be an ActivityB2B or this cast throws; the reference supplies showDialog
        // and hideDialog for the request.
        context = (ActivityB2B) getActivity();
        activity = getActivity();

        // Order matters: initVariables hides tb_qr_scanner, which initViews looks up, and the
        // query below uses sqLiteDatabase, which initVariables opens.
        initViews();
        initVariables();
        setListeners();

        // Only the first row is read, taking column 2 as my_mail and column 5 as my_type. With no
        // row, ActivityDrawer is started, but this method still goes on to the request and returns
        // the view.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
        if (cursor != null && cursor.moveToNext()) {
            my_mail = cursor.getString(2);
            my_type = cursor.getString(5);

            cursor.close();
        } else {
            Intent intent = new Intent(getActivity(), ActivityDrawer.class);
            startActivity(intent);
        }
        if (!isViewShown) {
            activity = getActivity();
            ApicallData();
        }

        return view;
    }

    private void initViews() {
        layout = (LinearLayout) view.findViewById(R.id.fixed_b2b_layout);
        // The toolbar belongs to the host activity's layout, not this fragment's, so it is found
        // through getActivity().
        toolbar = (android.support.v7.widget.Toolbar) getActivity().findViewById(R.id.toolbar);
        tb_qr_scanner = (ImageView) toolbar.findViewById(R.id.b2b_qr_scan);
        listView = (ListView) view.findViewById(R.id.b2b_listview);
    }

    private void initVariables() {
        tb_qr_scanner.setVisibility(View.GONE);
        setHasOptionsMenu(false);
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(getContext());
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        // The method and request_type values sent to the server come from string resources, not
        // literals.
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        connectionDetector = new ConnectionDetector(getActivity());
        arrayModel = new ArrayList<>();

        listSentB2B = new ArrayList<>();
    }

    private void setListeners() {

    }

    /**
     * Posts form parameters asking for the whole tepc_b2b_meetings table. The call is
     * asynchronous, so the dialog shown here stays up until one of the two callbacks hides it.
     */
    private void ApicallData() {
        context.showDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("table_name", "tepc_b2b_meetings");
        params.put("request_type", requestType);
        params.put("gcm_id",  sharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> b2bMeetings = apiInterface.getPackageList(params);
        b2bMeetings.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // The list is replaced before the status is checked, so "no record" and "error"
                // replies overwrite it too.
                listSentB2B = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) stringBuilder.setLength(0);

                        // Joins every unique code with a leading comma; codes "A7" and "B9" give
                        // ",A7,B9". listUserDdId ends up holding only the last package's list.
                        for (int i = 0; i < listSentB2B.size(); i++) {

                            String uniqueCode = listSentB2B.get(i).getUniqueCode();
                            listUserDdId = listSentB2B.get(i).getUserDdId();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Rows are inserted before the reload so the redrawn list includes them,
                        // and the acknowledgment goes out only after both.
                        myConnection.insert_tepc_b2b_meetings(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_meetings", stringBuilder.toString(), getActivity());
                        break;

                    case "no record":
                        getDataFromDb();
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                    // With no reply, the list falls back to whatever the database already holds.
                    getDataFromDb();
                context.hideDialog();
            }
        });
    }

    /**
     * Rebuilds the list from getSentB2B. A non-empty result gets a fresh adapter on every call,
     * given this class's simple name and this fragment. An empty result hides the list and shows a
     * centered hint instead.
     */
    protected void getDataFromDb() {
        ArrayList<CommonModel> list = myConnection.getSentB2B();
        if (list != null && list.size() > 0) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            B2BListAdapter b2B_listAdapter = new B2BListAdapter(getActivity(), list, FragmentRequestSentB2B.class.getSimpleName(), FragmentRequestSentB2B.this);
            listView.setAdapter(b2B_listAdapter);
        } else {
            listView.setVisibility(View.GONE);

            // A layout already holding two children has the view at index 1 removed first, so a
            // repeated empty refresh replaces it rather than stacking a second message.
            if (layout.getChildCount() == 2) {
                layout.removeViewAt(1);
            }

            TextView textView = new TextView(activity);
            textView.setText("No B2B scheduled yet, Tap on PLUS(+) button to schedule B2B.");
            textView.setTextColor(activity.getResources().getColor(R.color.text_color));
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            if (layout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(params);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(textView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Once the view exists, any visibility change, whether to shown or hidden, triggers a fresh
     * request; before that, it only clears isViewShown so onCreateView makes the first call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            isViewShown = true;
            ApicallData();
            activity = getActivity();
        } else {
            isViewShown = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
