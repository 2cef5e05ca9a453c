/*
 * Shows nearby places grouped by category in an expandable list, pulling fresh rows from the
 * server first and always drawing the list from the local SQLite table. onCreateView wires views
 * and helpers, then ApicallData posts a table request; its callback stores a successful payload
 * through MyConnectionMethod, rebuilds the list via getDataFromDb and acknowledges the received
 * unique codes. Error, "no record" and network failure skip the store and show whatever the table
 * already holds. The list view and database handle set up in initViews and initVariables must
 * exist before ApicallData runs, because the callback reads both.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.NearByAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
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

public class FragmentNearBy extends Fragment {

    private View v;
    private ExpandableListView listView;
    /**
     * Host activity, cast so the fragment can call its showDialog and hideDialog around the
     * request.
     */
    private ActivityDrawer context;
    private String methodName, requestType;
    private MyConnectionMethod myConnection;
    private SqliteClass sqliteDBClass;
    /**
     * Writable handle opened in initVariables and queried by getDataFromDb on every refresh.
     */
    private SQLiteDatabase sqLiteDatabase;

    private CommonModel model;

    private StringBuilder stringBuilder;

    private NearByAdapter adapter;
    private ArrayList<String> header;
    private ArrayList<CommonModel> arrayModel;
    private ConnectionDetector connectionDetector;
    private List<Package> listNearBy;
    private AppSharedPreferences appSharedPreferences;

    private TelephonyManager TM;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_nearby, null);
        context = (ActivityDrawer) getActivity();

        // Views and variables are set up before the request because the response callback uses
        // listView, sqLiteDatabase and the request strings.
        initViews();
        initVariables();
        setListeners();
        ApicallData();

        return v;
    }

    private void setListeners() {

    }

    private void initVariables() {

        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // Method name and request type come from string resources and are sent as the "method" and
        // "request_type" parameters.
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);

        myConnection = new MyConnectionMethod(getActivity());

        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();

        arrayModel = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());

        header = new ArrayList<>();
        listNearBy = new ArrayList<>();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
    }

    private void initViews() {
        listView = (ExpandableListView) v.findViewById(R.id.nearby_list);
    }

    private void ApicallData() {
        context.showDialog();
        
        // Request parameters name the tepc_near_by table and send the stored "random_number"
        // preference as gcm_id.
        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_near_by");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        // The try covers only building and enqueuing the call; the callbacks run later, outside
        // it.
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<AboutIbfModel> nearBy = apiInterface.getPackageList(params);
            nearBy.enqueue(new Callback<AboutIbfModel>() {
                @Override
                public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                    listNearBy.clear();
                    // The list is replaced by the response's package list, so the clear above only
                    // empties the previous instance.
                    listNearBy = response.body().getPackage();
                    switch (response.body().getStatus()) {
                        case "success":
                            // Codes are joined with a leading comma each, so codes "a1" and "b2"
                            // give ",a1,b2", which is sent in the acknowledgement below.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (stringBuilder != null) {
                                stringBuilder.setLength(0);
                            }
                            for (int i = 0; i < listNearBy.size(); i++) {
                                String uniqueCode = listNearBy.get(i).getUniqueCode();
                                stringBuilder.append("," + uniqueCode);
                            }
                            // Rows are stored before getDataFromDb so the rebuilt list includes
                            // them, and acknowledged only after that.
                            myConnection.insert_tepc_nearby1(response.body());
                            getDataFromDb();
                            AcknowledgeApiCall.AcknowledgeCall("tepc_near_by", stringBuilder.toString(), getActivity());
                            break;

                        case "error":
                            getDataFromDb();
                            break;

                        case "no record":
                            getDataFromDb();
                            break;

                        default:
                            // An unrecognised status leaves the list as it was; the dialog is
                            // still hidden below.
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
        } catch (Exception e) {
        }
    }

    /**
     * Groups rows by the value in column 2, keeping headers in first-seen order from the
     * nb_category sort. The inner loop walks every row once: each pass reads row i, then advances
     * i and k together until moving to position count leaves the cursor after the last row; the
     * outer for then sees i greater than k and stops. With rows in groups A, A, B the result is
     * headers [A, B], A holding two items and B one. Column indexes are positional within "select
     * *", so they follow the table's column order.
     */
    protected void getDataFromDb() {
        HashMap<String, List<CommonModel>> childDate;
        int i = 0, k = 0;
        List<String> header;
        List<CommonModel> tempList;
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_near_by ORDER BY nb_category ASC ", null);
        Log.e(" CURSOR VALUE :: ", "" + cursor.getCount());
        // An empty table fails moveToFirst, so no adapter is set and the list keeps its previous
        // content.
        if (cursor != null && cursor.moveToFirst()) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            header = new ArrayList<>();
            childDate = new HashMap<>();
            for (i = 0; i <= k; i++) {
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);
                    // Known group key: the row is appended to that group's existing list.
                    if (childDate.containsKey(cursor.getString(2))) {
                        tempList = childDate.get(cursor.getString(2));
                        CommonModel temModel = new CommonModel();
                        temModel.setNb_title(cursor.getString(1));
                        temModel.setNb_desc(cursor.getString(5));
                        temModel.setNb_dist(cursor.getString(3));
                        temModel.setNd_add(cursor.getString(4));
                        temModel.setNb_img(cursor.getString(6));
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }

                        tempList.add(temModel);
                        childDate.put(cursor.getString(2), tempList);
                    } else {
                        // First row of a new group key: the header is added and a new one-item
                        // list starts for it.
                        header.add(cursor.getString(2));
                        CommonModel temModel = new CommonModel();
                        temModel.setNb_title(cursor.getString(1));
                        temModel.setNb_desc(cursor.getString(5));
                        temModel.setNb_dist(cursor.getString(3));
                        temModel.setNd_add(cursor.getString(4));
                        temModel.setNb_img(cursor.getString(6));
                        tempList = new ArrayList<>();
                        tempList.add(temModel);
                        childDate.put(cursor.getString(2), tempList);
                    }
                    i++;
                    cursor.moveToPosition(i);
                    k++;
                }
            }
            cursor.close();
            // A new adapter is built from the freshly grouped data on each call, replacing the
            // previous one.
            adapter = new NearByAdapter(getActivity(), header, childDate);
            listView.setAdapter(adapter);
        }
    }
}
