/*
 * Shows contact entries in a list on a drawer screen: it asks the server for new rows of
 * tepc_common_content_mast, stores them through insertIntoTepcCommonContent, then reads the
 * entries with ccm_menu_id 3 from SQLite. The local read in getDatFromDb runs after the "no
 * record", "success" and "error" statuses and after a failed request, so stored contacts are
 * listed without a connection. On success the received unique codes are acknowledged after the
 * insert and the read. The ActivityDrawer host shows its dialog before the request and hides it at
 * the end of both callbacks.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.ImportantInfoAdapter;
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

public class FragmentContactDetails extends Fragment {

    private ConnectionDetector connectionDetector;
    private ListView listView;
    private View v;
    private AppSharedPreferences appSharedPreferences;
    private TelephonyManager TM;
    private ImportantInfoAdapter info_Adapter;
    private ArrayList<CommonModel> common_models;
    private CommonModel model;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private MyConnectionMethod myConnection;
    private String methodName, requestType;
    private ActivityDrawer context;
    private Dialog dialog;
    private List<Package> lContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_contact_details, null);
        context = (ActivityDrawer) getActivity();
        // initViews and initVariables must run before ApicallData, whose callbacks use listView,
        // sqLiteDatabase, appSharedPreferences and the connection detector.
        initViews();
        initVariables();
        setListeners();
        ApicallData();
        return v;
    }

    private void initViews() {
        listView = (ListView) v.findViewById(R.id.important_info_listView);
    }

    private void initVariables() {
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        common_models = new ArrayList<>();
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        connectionDetector = new ConnectionDetector(getActivity());
        lContact = new ArrayList<>();
    }

    private void setListeners() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void ApicallData() {
        context.showDialog();
        Map<String, String> inputsMap = new HashMap<>();
        inputsMap.put("method", methodName);
        inputsMap.put("table_name", "tepc_common_content_mast");
        inputsMap.put("request_type", requestType);
        // gcm_id is the stored random_number preference, as in the B2B tab, not the telephony
        // device ID.
        inputsMap.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface request = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> resultModelCall = request.getPackageList(inputsMap);

        resultModelCall.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                lContact.clear();
                lContact = response.body().getPackage();

                // A status outside the three cases reads nothing from the database; the dialog is
                // still hidden after the switch.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDatFromDb();
                        break;
                    case "success":
                        // collect the unique codes of the received records to acknowledge them
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        for (Package resultModel : lContact) {
                            String uniqueCode = resultModel.getUniqueCode();
                            // Each code is prefixed by a comma, so codes A and B give ",A,B" for
                            // the acknowledgement.
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Storing before getDatFromDb lets freshly received contacts show in this
                        // same load.
                        myConnection.insertIntoTepcCommonContent(response.body());
                        getDatFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_common_content_mast", stringBuilder.toString(), getActivity());
                        break;
                    case "error":
                        getDatFromDb();
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDatFromDb();
                context.hideDialog();
            }
        });
    }

    private void getDatFromDb() {
        // Five columns are selected, and their order here is the order CommonModel receives them:
        // email, place name, description, address, phone. In SQLite == means the same as =, so
        // this keeps rows whose ccm_menu_id equals 3.
        String selectContactQuery = "select ccm_email_id , ccm_place_name , ccm_desc , ccm_address , ccm_phone_no from tepc_common_content_mast where ccm_menu_id==3";
        int h = 0, count = 0;
        Cursor cursor = sqLiteDatabase.rawQuery(selectContactQuery, null);
        if (cursor != null) {
            // The cursor starts before the first row; with no rows isAfterLast is already true and
            // nothing is added. The for and the while share h: with two rows the while reads
            // positions 0 and 1, leaving h and count at 2, then the for's h++ makes h 3, which
            // ends it.
            for (h = 0; h <= count; h++) {
                while (cursor != null && !cursor.isAfterLast()) {
                    cursor.moveToPosition(h);
                    model = new CommonModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                    common_models.add(model);
                    h++;
                    cursor.moveToPosition(h);
                    count++;
                }
            }
            // common_models is created anew in initVariables for each view, so it holds only this
            // load; with no contact rows nothing is shown and no toast appears.
            if (common_models != null && common_models.size() > 0) {
                // Cached rows are shown either way. Offline, a toast also appears.
                ImportantInfoAdapter important_Info_Adapter = new ImportantInfoAdapter(getActivity(), common_models);
                listView.setAdapter(important_Info_Adapter);
                if (!connectionDetector.isConnectintoInternet()) {
                    Toast.makeText(getContext(), "No intenert connection", Toast.LENGTH_SHORT).show();
                }
            }
            // The cursor is closed after the rows are copied, whether or not any were found.
            cursor.close();
        }
    }
}
