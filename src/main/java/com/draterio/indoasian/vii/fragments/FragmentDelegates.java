/*
 * Shows delegate records in a tab pager. On view creation it opens the local SQLite database,
 * prepares the lists and binds a DelegatePagerAdapter over the shared arrayModel list to the
 * ViewPager and TabLayout. ApicallData fetches the tepc_deligate_details table through Retrofit,
 * stores a successful response with MyConnectionMethod and acknowledges the received unique codes.
 * getDataFromDb then reloads arrayModel from SQLite, sorted by company name, and rebuilds the
 * pager. Error, no-record and failed requests fall back to the rows the database already holds.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.DelegateAdapter;
import com.draterio.indoasian.vii.adapter.DelegatePagerAdapter;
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
import com.draterio.indoasian.vii.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDelegates extends Fragment {
    /**
     * Inflated root view; initViews looks up the pager and tabs inside it, so it must be set
     * before initViews runs.
     */
    private View v;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<Package> listExhibitor;
    private String methodName;
    private String requestType;
    private MyConnectionMethod myConnection;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    /**
     * One list instance is handed to each DelegatePagerAdapter, and getDataFromDb clears and
     * refills it in place.
     */
    private ArrayList<CommonModel> arrayModel;

    private TelephonyManager TM;
    private String typeOfList = "";
    private AppSharedPreferences appSharedPreferences;
    /**
     * These public static lists are shared by every instance. initVariables replaces them with new
     * empty lists each time a view is created, and getDataFromDb clears them.
     */
    public static ArrayList<CommonModel> foreignDelegateList;
    public static ArrayList<CommonModel> exhibitorslist;
    public static ArrayList<CommonModel> indianDelegateList;
    private ConnectionDetector connectionDetector;
    private ListView listView;
    private Dialog dialog;
    private DelegateAdapter adapter;

    private ActivityDrawer context;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_delegates, container, false);

        // The host must be an ActivityDrawer, since the cast throws otherwise and ApicallData
        // calls its showDialog and hideDialog.
        context=(ActivityDrawer)getActivity();
        initViews();
        initVariables();

        // With no network only a toast is shown. The pager is still set up, at this point over the
        // empty arrayModel.
        if(!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(context,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
        setupViewPager(viewPager);

        return v;
    }

    private void initViews() {
        viewPager = v.findViewById(R.id.viewpager);
        tabLayout = v.findViewById(R.id.tabs);
    }

    /**
     * Opens the writable database handle that getDataFromDb queries and reads the method and
     * request type parameters from string resources.
     */
    private void initVariables() {
        myConnection = new MyConnectionMethod(getActivity());
        arrayModel = new ArrayList<>();
        listExhibitor = new ArrayList<>();
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        foreignDelegateList = new ArrayList<CommonModel>();
        indianDelegateList = new ArrayList<CommonModel>();
        exhibitorslist = new ArrayList<CommonModel>();
    }


    /**
     * Builds a new pager adapter over arrayModel on the child fragment manager, so the page
     * fragments belong to this fragment. It then links the tabs to the pager so the tab row
     * follows the adapter's pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        DelegatePagerAdapter adapter = new DelegatePagerAdapter(getChildFragmentManager(), arrayModel);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void ApicallData() {
        // The loading dialog shown here is hidden in both callbacks.
        context.showDialog();

        Map<String, String> params = new HashMap();
        params.put("method", methodName);
        params.put("table_name", "tepc_deligate_details");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);

        exhibitor.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {

                listExhibitor = response.body().getPackage();
                switch (response.body().getStatus()) {

                    case "success":
                        // Builds the acknowledgement string by prefixing each unique code with a
                        // comma, so codes A1 and B2 give ",A1,B2".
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
                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details", stringBuilder.toString(), getActivity());

                        break;
                    // On error or no record nothing is written, and the list is reloaded from rows
                    // stored earlier.
                    case "error":
                        getDataFromDb();
                        break;

                    case "no record":
                        getDataFromDb();
                        break;
                }
                // This runs for every status, including one that matches no case, so the dialog is
                // always closed after a response.
                context.hideDialog();
                setupViewPager(viewPager);

            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // A failed call still shows cached rows; getDataFromDb rebuilds the pager itself.
                getDataFromDb();
                context.hideDialog();
            }
        });
    }

    //GET DATA FROM DB
    protected void getDataFromDb() {
        // k and position drive a loop whose body runs once: with 3 rows, the while loop leaves
        // position at 3 and k at 3, then the for step makes position 4, which exceeds k and ends
        // it.
        int k = 0;
        int position = 0;
        // Only arrayModel is refilled below; the three static lists are just emptied.
        indianDelegateList.clear();
        foreignDelegateList.clear();
        exhibitorslist.clear();

        // Every row is kept, in ascending dd_comp_name order, with no filtering by type.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details ORDER BY dd_comp_name ASC", null);

        // An empty table skips the loop and leaves arrayModel unchanged, but the pager is still
        // rebuilt at the end.
        if (cursor != null && cursor.moveToFirst()) {

            for (; position <= k; position++) {

                arrayModel.clear();
                while (!cursor.isAfterLast()) {

                    cursor.moveToPosition(position);
                    // Columns 0 to 12 are read as strings, with column 3 passed before column 2 as
                    // the third and fourth constructor arguments.
                    CommonModel model = new CommonModel(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));

                    arrayModel.add(model);

                    // Moves to the next row, so isAfterLast ends the while loop once every row has
                    // been read.
                    position = position + 1;
                    cursor.moveToPosition(position);
                    k++;
                }
                // end while

            }

            cursor.close();

        }

        setupViewPager(viewPager);
    }
}
