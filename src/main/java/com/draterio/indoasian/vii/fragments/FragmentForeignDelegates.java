/*
 * Shows the event's foreign delegates in a searchable list. It first asks the server for new rows
 * of the tepc_deligate_details table, then builds the list from the local SQLite copy.
 * onCreateView finds the views, sets up the request data and starts the call. The Retrofit
 * callback stores any new rows, acknowledges their unique codes and calls getDataFromDb, which
 * fills foreignDelegateList and binds the adapter; failures and the "no record" or "error"
 * statuses go straight to that read. Typed search text goes to the adapter's filter, and a tap
 * opens a detail screen for the delegate at that position.
 */
package com.draterio.indoasian.vii.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityExhibitorsDescription;
import com.draterio.indoasian.vii.adapter.IndianDelegateAdapter;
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

public class FragmentForeignDelegates extends Fragment implements AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Static, so all instances share these lists. initVariables replaces both and getDataFromDb
     * clears them, but nothing in this class adds to them.
     */
    public static ArrayList<CommonModel> visitorList;
    public static ArrayList<CommonModel> exhibitorslist;
    private View view;
    private MyConnectionMethod myConnection;
    private SqliteClass sqliteDBClass;
    private ActivityDrawer context;
    private SQLiteDatabase sqLiteDatabase;
    private List<Package> listExhibitor;
    private ListView lv_foreign;
    private ArrayList<CommonModel> arrayModel, commonModelsList;
    private String methodName, requestType;
    /**
     * Becomes "F" once getDataFromDb sees a foreign row, and nothing here resets it, so later
     * reloads keep binding the adapter.
     */
    private String typeOfList = "";
    private ConnectionDetector connectionDetector;
    private EditText etSearchList;
    private AppSharedPreferences appSharedPreferences;
    private IndianDelegateAdapter delegateAdapter;
    /**
     * Starts as an empty list so that setUserVisibleHint, which may run before onCreateView, can
     * check its size without a null check.
     */
    private ArrayList<CommonModel> foreignDelegateList = new ArrayList<>();
    public ArrayList<CommonModel> indianDelegateList;
    private ListView lvForeignDelegates;
    private ListView lvForeignList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_foreign_delegates, container, false);
        // Throws ClassCastException if any other activity hosts this fragment; the showDialog and
        // hideDialog calls used by ApicallData come from ActivityDrawer.
        context = (ActivityDrawer) getActivity();

        // Order matters: setListeners needs the views found by initViews, and ApicallData reads
        // methodName, requestType and appSharedPreferences, which initVariables sets.
        initViews();
        initVariables();
        setListeners();
        ApicallData();
        // The returned Bundle is discarded, so arguments have no effect on this screen.
        getArguments();

        return view;
    }

    private void initViews() {
        lvForeignDelegates = (ListView) view.findViewById(R.id.lv_foreign);
        etSearchList = (EditText) view.findViewById(R.id.etSearchList);
        lvForeignDelegates = (ListView) view.findViewById(R.id.lv_foreign);

    }

    private void initVariables() {

        listExhibitor = new ArrayList<>();
        // lv_foreign and lvForeignDelegates are found by the same R.id.lv_foreign, so both refer
        // to the one list view.
        lv_foreign = (ListView) view.findViewById(R.id.lv_foreign);
        arrayModel = new ArrayList<>();
        commonModelsList = new ArrayList<>();
        foreignDelegateList = new ArrayList<>();
        // These two resource strings are sent as the method and request_type parameters of every
        // table request.
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        // A single writable handle is kept for the fragment's life, and getDataFromDb reads
        // through it.
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        arrayModel = new ArrayList<>();
        connectionDetector = new ConnectionDetector(getActivity());
        foreignDelegateList = new ArrayList<>();
        indianDelegateList = new ArrayList<>();
        exhibitorslist = new ArrayList<>();
        visitorList = new ArrayList<>();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());


    }

    private void setListeners() {
        lvForeignDelegates.setOnItemClickListener(this);
        etSearchList.addTextChangedListener(this);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page becomes visible, a fresh adapter is bound from rows already loaded. Until
        // a load fills the list nothing happens, which also keeps lvForeignDelegates from being
        // used before onCreateView sets it.
        if (isVisibleToUser && foreignDelegateList.size() > 0) {
            delegateAdapter = new IndianDelegateAdapter(getActivity(), foreignDelegateList);
            lvForeignDelegates.setAdapter(delegateAdapter);
        }


    }


    private void ApicallData() {
        // The dialog is hidden in both callback paths, including after a status that matches no
        // case.
        context.showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_deligate_details");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);
        // enqueue runs the request in the background and calls back later, so onCreateView returns
        // before any list is shown.
        exhibitor.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                listExhibitor = response.body().getPackage();
                // "no record" and "error" fall back to rows cached by earlier calls. Any other
                // unlisted status changes nothing except hiding the dialog.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                    case "success":
                        // Collects each returned unique code with a comma in front: codes A, B and
                        // C give ",A,B,C". An empty package list gives an empty string, which is
                        // still acknowledged.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null)
                            stringBuilder.setLength(0);
                        for (Package aPackage : listExhibitor) {
                            String uniqueCode;
                            uniqueCode = aPackage.getUniqueCode();

                            stringBuilder.append("," + uniqueCode);

                        }
                        // Rows are written before getDataFromDb so the reload sees them. The
                        // acknowledgement then passes the table name and the collected codes.
                        myConnection.insert_delegation_detail(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", stringBuilder.toString(), getActivity());
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // A network failure shows whatever earlier successful calls saved.
                getDataFromDb();
                context.hideDialog();
            }


        });
    }


    protected void getDataFromDb() {

        int i = 0, total = 0;
        // All four lists are emptied, but only foreignDelegateList is refilled below.
        indianDelegateList.clear();
        foreignDelegateList.clear();
        exhibitorslist.clear();
        visitorList.clear();
        String query = "select * from tepc_deligate_details ORDER BY dd_comp_name ASC";

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The outer for runs once, because the inner while walks every row, moving on with
            // moveToPosition(++i) and counting total. With 3 rows, rows 0, 1 and 2 are read and i
            // and total both end at 3. The for step then makes i 4, and 4 <= 3 ends the loop.
            for (i = 0, total = 0; i <= total; i++) {
                arrayModel.clear();
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);
                    // Column 3 is passed before column 2, so the constructor's third and fourth
                    // arguments take those columns in swapped order. Columns 4 to 12 follow in
                    // position.
                    CommonModel model = new CommonModel(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11), cursor.getString(12));
                    // Only rows whose dd_type is "F" are kept; the other rows are read and
                    // skipped.
                    if (model.getDd_type().equals("F")) {

                        typeOfList = "F";
                        foreignDelegateList.add(model);
                    }
                    cursor.moveToPosition(++i);
                    total++;

                }
            }
            cursor.close();


            // The adapter is bound only after a foreign row has been seen; otherwise the list
            // keeps whatever adapter it had before.
            if (typeOfList.equalsIgnoreCase("F")) {
                delegateAdapter = new IndianDelegateAdapter(getActivity(), foreignDelegateList);
                lv_foreign.setAdapter(delegateAdapter);
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = new Intent(getActivity(), ActivityExhibitorsDescription.class);
        // Position i indexes foreignDelegateList directly, and the delegate's dd_id is the only
        // extra passed to the detail screen.
        intent.putExtra("dd_id", foreignDelegateList.get(i).getDd_id());
        getActivity().startActivity(intent);
        // Replaces the default transition with the app's right_in and zoomout animations.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.zoomout);
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Reads the whole field rather than cs and lower-cases it in the device locale before
        // filtering. Typing before the first load finishes does nothing, because no adapter exists
        // yet.
        String text = etSearchList.getText().toString().toLowerCase(Locale.getDefault());
        if (delegateAdapter != null) {
            delegateAdapter.filter(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
