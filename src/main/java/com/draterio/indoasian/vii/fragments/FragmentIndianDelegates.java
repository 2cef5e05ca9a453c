/*
 * Loads the delegate list into a searchable ListView, preferring fresh server data but always
 * falling back to the local SQLite table tepc_deligate_details. onCreateView wires views and
 * listeners, then ApicallData posts an asynchronous request; its callback may store returned rows,
 * acknowledge their unique codes to the server, and call getDataFromDb. getDataFromDb rebuilds
 * indianDelegateList from the table and installs a new IndianDelegateAdapter, which onTextChanged
 * filters and onItemClick reads by position. The host activity must be an ActivityDrawer, since
 * its progress dialog is shown before the request and hidden in both callbacks.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDelegateDescription;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.DelegateAdapter;
import com.draterio.indoasian.vii.adapter.IndianDelegateAdapter;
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
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentIndianDelegates extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {

    private View view;
    private ListView listView;
    private String requestType, methodName;
    private MyConnectionMethod myConnection;
    private TelephonyManager TM;
    /**
     * Replaced by the package list of each server response; read only in the success branch to
     * collect unique codes.
     */
    private List<com.draterio.indoasian.vii.model.Package> listExhibitor;
    private IndianDelegateAdapter delegateAdapter;
    private AppSharedPreferences appSharedPreferences;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private ArrayList<CommonModel> arrayModel;
    private Dialog dialog;
    private ListView lvIndianDelegates;
    /**
     * Holds only rows whose dd_type is "D", in company-name order; it backs the adapter and is
     * indexed by onItemClick, so both must use this same list.
     */
    public ArrayList<CommonModel> indianDelegateList;
    /**
     * Static, so it is shared by all instances; it is recreated in initVariables and emptied on
     * every reload.
     */
    public static ArrayList<CommonModel> exhibitorslist;
    public static ArrayList<CommonModel> visitorList;
    private DelegateAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppCompatActivity mActivity;
    /**
     * Set to "D" once any delegate row is read; it stays "" when none is found.
     */
    private String typeOfList = "";
    private ConnectionDetector connectionDetector;
    private EditText etSearchList;
    private ActivityDrawer context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_indian_delegates, container, false);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        context = (ActivityDrawer) getActivity();

        // Views must be found before setListeners attaches to them, and initVariables must run
        // before ApicallData, whose callbacks use the database, preferences and connection helper.
        initViews();
        initVariables();
        setListeners();
        ApicallData();
        getArguments();
        // Because enqueue returns at once, this logs arrayModel as built in initVariables, before
        // any callback runs.
        Log.e("Data", arrayModel.toString());
        return view;
    }


    private void initViews() {
        lvIndianDelegates = (ListView) view.findViewById(R.id.lv_indian_delegates);
        etSearchList = (EditText) view.findViewById(R.id.etSearchList);
    }

    private void initVariables() {
        listExhibitor = new ArrayList<>();
        mActivity = (AppCompatActivity) getActivity();
        TM = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        // One writable handle is opened per view creation and reused by every getDataFromDb call.
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        arrayModel = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());
        indianDelegateList = new ArrayList<>();
        exhibitorslist = new ArrayList<>();
        visitorList = new ArrayList<>();
    }

    private void setListeners() {
        lvIndianDelegates.setOnItemClickListener(this);
        etSearchList.addTextChangedListener(this);
    }

    private void ApicallData() {
        context.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", ""+methodName);
        params.put("table_name", "tepc_deligate_details");
        params.put("request_type", ""+requestType);
        // The gcm_id value is whatever is stored under "random_number" in the app preferences.
        params.put("gcm_id", appSharedPreferences.getString("random_number"));


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);
        exhibitor.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listExhibitor = response.body().getPackage();

                // Each handled status shows cached rows; an unlisted status fills no list but
                // still hides the dialog below.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;

                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        // Each code gets a leading comma, so codes "A1" and "B2" give ",A1,B2".
                        for (com.draterio.indoasian.vii.model.Package aPackage : listExhibitor) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Rows are stored before the reload so the list includes them, and the
                        // codes are acknowledged afterwards.
                        myConnection.insert_delegation_detail(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", (stringBuilder.toString()), getActivity());
                        break;

                    case "error":
                        getDataFromDb();
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // A network failure still shows whatever the table held from earlier runs.
                getDataFromDb();
                context.hideDialog();
            }
        });
    }


    protected void getDataFromDb() {
        indianDelegateList.clear();
        exhibitorslist.clear();
        visitorList.clear();
        // Sorting in SQL means rows are added in ascending company-name order with no sorting
        // later.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details ORDER BY dd_comp_name ASC", null);
        // When the table is empty, the old adapter stays attached while the lists are already
        // cleared.
        if (cursor != null && cursor.moveToFirst()) {

            int k = 0;
            // Each pass of the inner loop raises both i and k by one, so rows 0 to n-1 are read
            // once each; with 3 rows, moveToPosition(3) leaves the cursor after the last row, the
            // while ends, i becomes 4 against k of 3, and the for ends.
            for (int i = 0; i <= k; i++) {
                arrayModel.clear();
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);

                    // The third argument comes from column 3 and the fourth from column 2; every
                    // other argument takes the column of its own position.
                    CommonModel model = new CommonModel(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(3),
                            cursor.getString(2),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12)
                    );

                    if (model.getDd_type().equals("D")) {
                        typeOfList = "D";
                        indianDelegateList.add(model);
                    }
                    cursor.moveToPosition(++i);
                    k++;
                }
            }
            cursor.close();

            // A fresh adapter is made on every reload, so any filter typed earlier is not
            // reapplied to it.
            delegateAdapter = new IndianDelegateAdapter(getActivity(), indianDelegateList);
            lvIndianDelegates.setAdapter(delegateAdapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i = new Intent(getActivity(), ActivityDelegateDescription.class);
        // The chosen row's dd_id is passed under the extra key "dd_id" for
        // ActivityDelegateDescription.
        i.putExtra("dd_id", indianDelegateList.get(position).getDd_id());
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.zoomout);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lowercasing with the default locale makes the text passed to the adapter's filter
        // independent of case.
        final String text = etSearchList.getText().toString().toLowerCase(Locale.getDefault());
        // The adapter exists only once delegates were loaded from the database
        if (delegateAdapter != null) {
            delegateAdapter.filter(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
