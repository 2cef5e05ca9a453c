/*
 * Shows rejected B2B meetings as a tab of an ActivityB2B: it fetches new rows of tepc_b2b_meetings
 * from the server, stores them in SQLite and rebuilds the list from myConnection.getRejectB2B().
 * The fetch starts either in onCreateView or in setUserVisibleHint, with isViewShown deciding
 * which, so a tab whose view already exists reloads when a pager hint arrives. Every server status
 * it handles and a failed request end in getDataFromDb, which either attaches a B2BListAdapter or
 * replaces the list with a centred message. Before fetching, the first row of
 * tepc_general_detail_mast supplies the user's mail and type, and without such a row an
 * ActivityDrawer is started.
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

public class FragmentB2BReject extends Fragment {

    private Toolbar toolbar;
    private ImageView tb_qr_scanner;
    private SqliteClass sqliteDBClass;
    private SQLiteDatabase sqLiteDatabase;
    private MyConnectionMethod myConnection;
    private AppSharedPreferences sharedPreferences;
    private String to_mail, from_mail, start_time, date, end_time, status;
    private String my_mail, my_type;
    /**
     * Holds the host cast to ActivityB2B; its showDialog and hideDialog bracket each request.
     */
    private ActivityB2B context;
    private View view;
    private String id, methodName, requestType;
    private CommonModel model;
    private B2BListAdapter b2B_listAdapter;
    private ArrayList<CommonModel> arrayModel;
    private Dialog dialog;
    private ConnectionDetector connectionDetector;
    private ListView listView;
    private LinearLayout layout;
    /**
     * Captured in onCreateView and setUserVisibleHint; the empty-list message view and its colour
     * are built from it rather than from getActivity().
     */
    private FragmentActivity activity;
    private List<Package> listRejectB2B;
    private List<DdId> listUserDdId;
    private boolean mViewCreated = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Set true once a visibility hint arrives after the view exists; while it is true,
     * onCreateView leaves the fetch to setUserVisibleHint.
     */
    private boolean isViewShown = false;

    public FragmentB2BReject() {
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_reject_b2b, null);
        context = (ActivityB2B) getActivity();
        activity = getActivity();
        // initViews must run first: initVariables hides tb_qr_scanner, which initViews finds in
        // the activity's toolbar, and the query below needs the database opened in initVariables.
        initViews();
        initVariables();
        setListeners();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);

        // Column 2 of the first row becomes my_mail and column 5 my_type. With no row an
        // ActivityDrawer is started, yet this method still goes on to the fetch below.
        if (cursor != null && cursor.moveToNext()) {
            my_mail = cursor.getString(2);
            my_type = cursor.getString(5);
            cursor.close();
        } else {
            Intent intent = new Intent(getActivity(), ActivityDrawer.class);
            startActivity(intent);
        }
        // When the pager's hint came before this view existed, isViewShown is false and the fetch
        // happens here; otherwise it is left to setUserVisibleHint.
        if (!isViewShown) {
            activity = getActivity();
            ApicallData();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null until onCreateView has returned, so hints that arrive earlier only clear
        // the flag. Once the view exists, each hint starts a new request whether isVisibleToUser
        // is true or false.
        if (this.getView() != null) {
            isViewShown = true;
            ApicallData();
            activity = getActivity();
        } else {
            isViewShown = false;
        }
    }

    private void initViews() {
        layout = (LinearLayout) view.findViewById(R.id.fixed_b2b_layout);
        // The toolbar belongs to the activity, not to this fragment's layout, so the scanner icon
        // is looked up there.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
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
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        connectionDetector = new ConnectionDetector(getActivity());
        arrayModel = new ArrayList<>();
        listRejectB2B = new ArrayList<>();
    }

    private void setListeners() {

    }

    private void ApicallData() {
        context.showDialog();
        Map<String, String> inputsMap = new HashMap<>();
        inputsMap.put("method", methodName);
        inputsMap.put("table_name", "tepc_b2b_meetings");
        inputsMap.put("request_type", requestType);
        // gcm_id comes from the stored random_number preference rather than the telephony device
        // ID.
        inputsMap.put("gcm_id", sharedPreferences.getString("random_number"));

        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> resultModelCall = request.getPackageList(inputsMap);

        resultModelCall.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listRejectB2B = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;
                    case "success":
                        // collect the unique codes of the received records to acknowledge them
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }

                        // Codes are joined with a leading comma each, as ",A,B" for codes A and B.
                        // listUserDdId is reassigned on every pass, so after the loop it holds the
                        // list of the last package only.
                        for (int i = 0; i < listRejectB2B.size(); i++) {
                            String uniqueCode = listRejectB2B.get(i).getUniqueCode();
                            listUserDdId = listRejectB2B.get(i).getUserDdId();

                            stringBuilder.append("," + uniqueCode);
                        }
                        // The rows are stored before the local read so new meetings appear at
                        // once, and the acknowledgement for tepc_b2b_meetings is sent only after
                        // both.
                        myConnection.insert_tepc_b2b_meetings(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_meetings", stringBuilder.toString(), getActivity());
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDataFromDb();
                context.hideDialog();
            }
        });
    }

    protected void getDataFromDb() {
        // The rejected meetings come through myConnection rather than a raw query; a null or empty
        // result takes the empty-state branch.
        ArrayList<CommonModel> listAcceptdata = myConnection.getRejectB2B();
        if (listAcceptdata != null && listAcceptdata.size() > 0) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            B2BListAdapter b2B_listAdapter = new B2BListAdapter(getActivity(), listAcceptdata, FragmentB2BReject.class.getSimpleName(), this);
            listView.setAdapter(b2B_listAdapter);

        } else {
            listView.setVisibility(View.GONE);
            // When the layout holds exactly two children, the one at index 1 is removed before
            // another message is added, so repeated empty loads replace that view instead of
            // stacking more.
            if (layout.getChildCount() == 2) {
                layout.removeViewAt(1);
            }
            TextView msgTv = new TextView(activity);
            msgTv.setText("No B2B scheduled yet, Tap on PLUS(+) button to schedule B2B.");
            msgTv.setTextColor(activity.getResources().getColor(R.color.text_color));
            msgTv.setTextSize(17f);
            msgTv.setGravity(Gravity.CENTER);

            if (layout != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these 5 px side margins do not scale with screen
                // density.
                lp.setMargins(5, 0, 5, 0);
                msgTv.setLayoutParams(lp);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(msgTv);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
