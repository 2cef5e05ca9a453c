/*
 * Loads the participant list for a drawer screen: on view creation it asks the server for new rows
 * of tepc_deligate_details, stores any received rows in SQLite, then fills the list view from the
 * local table. The local read in getDataFromDb runs after a "no record", "success" or "error"
 * status and after a failed request, so stored rows are shown even without a connection. On
 * success the received unique codes go back through AcknowledgeApiCall only after the insert and
 * the redraw. The host must be an ActivityDrawer, whose dialog is shown before the request and
 * hidden at the end of both callbacks.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.DelegateAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentB2BParticipants extends Fragment {

    private ListView listView;
    private TelephonyManager TM;
    private CommonModel model;
    private ArrayList<CommonModel> arrayModel;
    private View v;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private MyConnectionMethod myConnection;
    private String methodName, requestType;
    private ConnectionDetector connectionDetector;
    private ActivityDrawer context;
    private DelegateAdapter adapter;
    private Dialog dialog;
    private List<Package> listB2BParticipants;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_b2b_participants, null);
        context = (ActivityDrawer) getActivity();
        // Order matters: ApicallData reads methodName, requestType and TM, and its callbacks use
        // listView and sqLiteDatabase, all of which the two init calls set before it.
        initViews();
        initVariables();
        setListeners();
        ApicallData();
        return v;
    }

    private void initViews() {
        listView = (ListView) v.findViewById(R.id.participents_listview);
    }

    private void initVariables() {
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        arrayModel = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());
        listB2BParticipants = new ArrayList<>();
    }

    private void setListeners() {

    }

    private void ApicallData() {
        context.showDialog();
        Map<String, String> inputsMap = new HashMap<>();
        inputsMap.put("method", methodName);
        inputsMap.put("table_name", "tepc_deligate_details");
        inputsMap.put("request_type", requestType);
        // The gcm_id sent here is the telephony device ID, where the other two fragments send a
        // stored random_number; reading it needs the phone-state permission.
        inputsMap.put("gcm_id", TM.getDeviceId());

        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> resultModelCall = request.getPackageList(inputsMap);

        // Retrofit runs the request off the main thread and on Android delivers both callbacks on
        // the main thread, which lets them update listView directly.
        resultModelCall.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listB2BParticipants.clear();
                listB2BParticipants = response.body().getPackage();
                // A status other than the three listed reads nothing from the database and leaves
                // the list as it was; the dialog is still hidden after the switch.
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
                        for (Package receiveData : listB2BParticipants) {
                            String uniqueCode = receiveData.getUniqueCode();
                            // Every code gets a leading comma, so codes A and B give ",A,B".
                            stringBuilder.append("," + uniqueCode);
                        }
                        // The rows are inserted before the local read so the ones just received
                        // are part of what the list shows, and the acknowledgement is sent only
                        // after that insert returns.
                        myConnection.insert_delegation_detail(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", stringBuilder.toString(), context);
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
        int h = 0;
        int a = 0, count = 0;
        // Only rows whose dd_type is 'P' are read; when there are none, moveToFirst is false and
        // the list keeps its previous adapter and visibility.
        Cursor cursorNewParticipants = sqLiteDatabase.rawQuery("select * from tepc_deligate_details where tepc_deligate_details.dd_type='P'", null);
        if (cursorNewParticipants != null && cursorNewParticipants.moveToFirst()) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            // The inner while reads every row once: it moves to position h, builds a model, then
            // steps h and count until the cursor passes the last row. With three rows count ends
            // at 3, and the outer loop's remaining passes find isAfterLast already true and add
            // nothing.
            for (a = 0; a <= count; a++) {
                while (!cursorNewParticipants.isAfterLast()) {
                    cursorNewParticipants.moveToPosition(h);
                    // Column 3 is passed before column 2; columns 4 through 12 follow in order.
                    model = new CommonModel(cursorNewParticipants.getString(0), cursorNewParticipants.getString(1), cursorNewParticipants.getString(3), cursorNewParticipants.getString(2), cursorNewParticipants.getString(4), cursorNewParticipants.getString(5), cursorNewParticipants.getString(6), cursorNewParticipants.getString(7), cursorNewParticipants.getString(8), cursorNewParticipants.getString(9), cursorNewParticipants.getString(10), cursorNewParticipants.getString(11), cursorNewParticipants.getString(12));
                    arrayModel.add(model);
                    h++;
                    cursorNewParticipants.moveToPosition(h);
                    count++;
                }
            }
            cursorNewParticipants.close();
            // arrayModel is created fresh in initVariables on each onCreateView, so it holds one
            // load's rows; an adapter is attached only when at least one row was read.
            if (arrayModel != null && arrayModel.size() > 0) {
                adapter = new DelegateAdapter(context, arrayModel);
                listView.setAdapter(adapter);
            }
        }
    }
}
