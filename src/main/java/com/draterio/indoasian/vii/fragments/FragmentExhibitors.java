/*
 * Lists exhibitor entries with a search box and opens a detail screen when an entry is tapped. On
 * view creation it finds the views, opens the local database, registers itself for item clicks and
 * text changes, and requests the tepc_deligate_details table through Retrofit. A successful
 * response is stored with MyConnectionMethod and acknowledged. The success, error, no-record and
 * failure paths then read the table from SQLite, keep only rows whose column 11 is E, and show
 * them through a DelegateAdapter. When the table is empty, the list and search box are hidden and
 * a placeholder message is added.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityExhibitorsDescription;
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
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentExhibitors extends Fragment implements AdapterView.OnItemClickListener , TextWatcher{

    private View v;
    private TextView tvPhone;
    private LinearLayout layout;
    private EditText etSearchList;

    private String methodName;
    private String requestType;
    private ArrayList<CommonModel> arrayModel;
    private MyConnectionMethod myConnection;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private List<Package> listExhibitor;
    private AppSharedPreferences appSharedPreferences;
    private ActivityDrawer context;

    private Dialog dialog;
    private ConnectionDetector connectionDetector;
    private ListView listView;
    private TextView tvDesignation;
    private CommonModel model;
    private DelegateAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root layout's own layout parameters are not resolved
        // against a parent.
        v=inflater.inflate(R.layout.fragment_exhibitors,null);

        context=(ActivityDrawer)getActivity();
        // initViews must run first because it also creates the database handle, connection helpers
        // and arrayModel that later steps use. setListeners needs the list and search views that
        // initViews finds.
        initViews();
        initVariables();
        setListeners();

        // A fresh request is sent each time the view is created.
        ApicallData();

        return v;
    }

    private void initVariables() {
        listExhibitor = new ArrayList<>();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        etSearchList.addTextChangedListener(this);
    }

    private void initViews(){
        layout = (LinearLayout)v.findViewById(R.id.exhibitors);
        etSearchList = (EditText)v.findViewById(R.id.etSearchList);
        listView = (ListView)v.findViewById(R.id.exhibitors_listview);
        tvPhone = (TextView)v.findViewById(R.id.tvPhone);
        // The method and request type sent to the server come from string resources.
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        connectionDetector = new ConnectionDetector(getActivity());
        arrayModel = new ArrayList<>();
    }

    private void ApicallData() {
        // The dialog shown here is hidden in both callbacks.
        context.showDialog();

        Map<String, String> params = new HashMap();
        params.put("method", methodName);
        params.put("table_name","tepc_deligate_details");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        try {

                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);

                exhibitor.enqueue(new Callback<AboutIbfModel>() {
                    @Override
                    public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                        // The old list is emptied, then the field is pointed at the package list
                        // from the response body.
                        listExhibitor.clear();
                        listExhibitor = response.body().getPackage();
                        switch (response.body().getStatus()) {

                            case "success":
                                // The acknowledgement string prefixes each unique code with a
                                // comma, for example ",A1,B2" for codes A1 and B2.
                                StringBuilder stringBuilder = new StringBuilder();
                                if (stringBuilder != null) {
                                    stringBuilder.setLength(0);
                                }
                                for (Package aPackage : listExhibitor) {
                                    String uniqueCode = aPackage.getUniqueCode();
                                    stringBuilder.append("," + uniqueCode);

                                }
                                // Save response data to database
                                myConnection.insert_delegation_detail(response.body());
                                //Get data From database
                                getDataFromDb();

                                //acknowledgment
                                AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", stringBuilder.toString(), context);
                                break;
                            // Error and no-record responses write nothing and show whatever rows
                            // are already stored.
                            case "error":
                                getDataFromDb();
                                break;

                            case "no record":
                                getDataFromDb();
                                break;
                        }
                        // Runs for every status, including one that matches no case.
                        context.hideDialog();

                    }

                    @Override
                    public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                        // A failed request still shows the cached rows.
                        getDataFromDb();
                        context.hideDialog();
                    }
                });
            }catch (Exception e){

            }
        }


    //GET DATA FROM DB
    protected void getDataFromDb() {

        // Reads all stored rows in ascending dd_comp_name order; filtering to exhibitors happens
        // in the loop.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details ORDER BY dd_comp_name ASC", null);

        if (cursor != null && cursor.moveToFirst()) {

            // Rows exist, so the list and search box are shown again in case an earlier empty
            // result hid them.
            if(listView.getVisibility()==View.GONE){
                listView.setVisibility(View.VISIBLE);
            }

            if(etSearchList.getVisibility()==View.GONE ){
                etSearchList.setVisibility(View.VISIBLE);
            }

            // The for body runs once: after n rows the while loop leaves position and k both at n,
            // and the for step pushes position to n+1, past k.
            int k = 0;
            int position = 0;

            for (; position <= k; position++) {
                // Cleared once per read, so repeated reads do not duplicate entries.
                arrayModel.clear();

                while (!cursor.isAfterLast()) {

                    cursor.moveToPosition(position);

                    // A model is built for every row, but only rows whose column 11 equals E,
                    // compared case-insensitively, are added. Column 3 is passed before column 2.
                    model = new CommonModel(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2), cursor.getString(4), cursor.getString(5)
                    ,cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9)
                            ,cursor.getString(10),cursor.getString(11), cursor.getString(12));
                    // Only exhibitor rows are listed here
                    if(cursor.getString(11).equalsIgnoreCase("E")){

                        arrayModel.add(model);
                    }

                    // Advancing past the last row makes isAfterLast true and ends the while loop.
                    position = position + 1;
                    cursor.moveToPosition(position);
                    k++;
                }
                // end while
            }
            cursor.close();

            // The adapter is replaced only when at least one E row was found. If rows exist but
            // none are E, the list keeps any previous adapter and the search box filters that
            // adapter.
            if(arrayModel!=null && arrayModel.size()>0){
                adapter = new DelegateAdapter(context,arrayModel);
                listView.setAdapter(adapter);
            }
        } else {

            // With no stored rows, the list and search box are hidden and a centred message is
            // built in code instead.
            listView.setVisibility(View.GONE);

            etSearchList.setVisibility(View.GONE);

            TextView textView=new TextView(context);
            textView.setText("Exhibitors data will be uploaded soon.");
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);

            // The message is attached only when the exhibitors container was found in the layout.
            if(layout!=null){

                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the side margins are 5 px regardless of screen
                // density.
                layoutParams.setMargins(5,0,5,0);

                textView.setLayoutParams(layoutParams);

                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(textView);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Passes the dd_id of the arrayModel entry at the tapped position to
        // ActivityExhibitorsDescription, then plays the right_in and zoomout transition.
        Intent i=new Intent(getActivity(),ActivityExhibitorsDescription.class);
        i.putExtra("dd_id",arrayModel.get(position).getDd_id());
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.zoomout);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field on each change and lowercases it with the device locale before
        // filtering. Before any adapter exists, for example when no E rows were loaded, typing has
        // no effect.
        String text = etSearchList.getText().toString().toLowerCase(Locale.getDefault());
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
