/*
 * Shows the agenda list. It requests both tepc_agenda_mast and tepc_seminar_mast from the server
 * through Retrofit, stores each successful reply in local SQLite, acknowledges that reply's unique
 * codes, and builds the list from the agenda table. Agenda replies with status success, "no
 * record" or "error" redraw the list, while seminar replies are only stored and acknowledged. The
 * two requests run concurrently and each one calls showDialog, so their callbacks can arrive in
 * either order. Tapping a row whose type is "S" opens ActivitySeminar with that row's seminar id
 * and place.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivitySeminar;
import com.draterio.indoasian.vii.adapter.AgendaAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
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

/**
 * Also acts as the list's click listener. onItemClick indexes into models, so the adapter must be
 * built from that same list.
 */
public class FragmentAgenda extends Fragment implements AdapterView.OnItemClickListener {

    private View v;
    private ActivityDrawer context;
    private ListView listView;
    /**
     * Rows read from tepc_agenda_mast. The adapters and onItemClick share this list, and every
     * getDataFromDb call appends to it.
     */
    private ArrayList<CommonModel> models;
    private AgendaAdapter adapter;
    private String methodName, requestType;
    private Dialog dialog;
    private SqliteClass sqliteDBClass;
    private SQLiteDatabase sqLiteDatabase;
    private MyConnectionMethod myConnection;
    private CommonModel common_model;
    private ConnectionDetector connectionDetector;
    private AppSharedPreferences appSharedPreferences;
    private Activity activity;
    /**
     * Package list from the most recent Retrofit reply; both request callbacks overwrite it.
     */
    private List<com.draterio.indoasian.vii.model.Package> listAgenda;
    private int j = 0;
    /**
     * Tables requested in onCreateView, one request each, sent in this order. The send order does
     * not fix the order in which replies arrive.
     */
    private String[] tableArray = {"tepc_agenda_mast", "tepc_seminar_mast"};

    public FragmentAgenda() {
// Required empty public constructor
        setHasOptionsMenu(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_agenda, null);
        context = (ActivityDrawer) getActivity();
        initViews();
        initVariables();
        setListeners();
        // Gives the ListView an adapter over the still-empty models list before any data arrives.
        // getDataFromDb later swaps in a new adapter.
        setRecyclerView();
        for (int i = 0; i < tableArray.length; i++) {
            ApicallData(tableArray[i]);
        }
        return v;
    }

    private void setRecyclerView() {
        listView.setAdapter(new AgendaAdapter(getActivity(), models));
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        setHasOptionsMenu(false);
    }

    private void initVariables() {
        listAgenda = new ArrayList<>();
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        models = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        myConnection = new MyConnectionMethod(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();

        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
    }

    private void initViews() {
        listView = (ListView) v.findViewById(R.id.agenda_listview);
    }

    /**
     * Posts a getTableData request for one table and dispatches on the reply's status. Retrofit
     * runs enqueue callbacks on Android's main thread, which the list updates below rely on.
     */
    protected void ApicallData(final String tableName) {
        context.showDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("table_name", tableName);
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> aboutAgenda = apiInterface.getPackageList(params);
        aboutAgenda.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                // Taken from the body before the status switch, but iterated only in the success
                // case.
                listAgenda = response.body().getPackage();
                String status = response.body().getStatus();
                switch (status) {
                    case "success":
                        // Every code in the reply is acknowledged, whatever the insert returns.
                        // For example, codes 7 and 9 give ",7,9".
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        for (int i = 0; i < listAgenda.size(); i++) {
                            String uniquiekey = listAgenda.get(i).getUniqueCode();
                            stringBuilder.append("," + uniquiekey);
                        }
                        switch (tableName) {
                            case "tepc_agenda_mast":
                                // The whole reply body goes to the insert method, and the list is
                                // then reloaded from the database so it shows the stored rows.
                                myConnection.insert_tepc_agenda_mast1(response.body());
                                getDataFromDb();
                                AcknowledgeApiCall.AcknowledgeCall("tepc_agenda_mast",
                                        stringBuilder.toString(), context);
                                context.hideDialog();
                                break;

                            case "tepc_seminar_mast":
                                // Seminar rows are stored and acknowledged without redrawing the
                                // list.
                                myConnection.insert_tepc_seminar_mast1(response.body());

                                AcknowledgeApiCall.AcknowledgeCall("tepc_seminar_mast",
                                        stringBuilder.toString(), context);
                                break;

                        }
                        context.hideDialog();
                        break;
                    case "no record":
                        // For the agenda table, "no record" still draws the list from rows already
                        // stored.
                        if (tableName.contentEquals("tepc_agenda_mast")) {
                            context.hideDialog();
                            getDataFromDb();
                        }
                        break;

                    case "error":
                        context.hideDialog();
                        if (tableName.contentEquals("tepc_agenda_mast")) {
                            getDataFromDb();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                context.hideDialog();
                if (tableName == "tepc_agenda_mast") {
                    getDataFromDb();
                }
            }
        });
    }

    private void getDataFromDb() {
        int j = 0;
        int position = 0;
        // The cast to INTEGER makes the order numeric, so sort orders "2" and "10" come out as 2
        // then 10 instead of the text order "10", "2".
        String getAgendaList = "select * from tepc_agenda_mast ORDER BY CAST(am_sort_order AS INTEGER)ASC ";
        Cursor cursor = sqLiteDatabase.rawQuery(getAgendaList, null);
        if (cursor != null) {
            // walk every row of the cursor into the model list
            for (; position <= j; position++) {
                // isAfterLast is true for an empty cursor, so no rows are read. Otherwise each
                // pass reads the row at position and advances by one until past the last row,
                // which leaves position and j both at the row count, so the outer loop ends after
                // one pass.
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(position);
                    // Columns are read by index (1, 3, 4, 2, 5, 6, 7, 9, 10, in argument order),
                    // so any change to the table's column layout changes what each model field
                    // holds.
                    CommonModel common_model = new CommonModel(cursor.getString(1), cursor.getString(3), cursor.getString(4)
                            , cursor.getString(2), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(9), cursor.getString(10), context);
                    models.add(common_model);
                    position++;
                    cursor.moveToPosition(position);
                    j++;
                }
            }
            cursor.close();
            // An empty table leaves the current adapter in place.
            if (models != null && models.size() > 0) {
                AgendaAdapter agenda_Adapter = new AgendaAdapter(context, models);
                listView.setAdapter(agenda_Adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into models because the adapter wraps that list. Only type "S"
        // rows open another screen.
        if (models.get(position).getA_type().contentEquals("S")) {
            Intent intent = new Intent(getActivity(), ActivitySeminar.class);
            intent.putExtra("sm_id", models.get(position).getA_semid());
            intent.putExtra("location", models.get(position).getA_Place());
            getActivity().startActivity(intent);
        } else {
            context.showToast("Details are not provided");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Activity a = getActivity();
            if (a != null) {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
