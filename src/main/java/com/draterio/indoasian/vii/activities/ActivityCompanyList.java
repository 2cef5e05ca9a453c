/*
 * Lists delegate companies that the user can book a B2B meeting with, lets the user filter them by
 * typed text, and opens the next booking screen for the company tapped. onCreate reads the user's
 * own email and type from the first row of tepc_general_detail_mast. After 300 ms it fetches the
 * tepc_deligate_details table from the server. On success the rows are stored through
 * MyConnectionMethod and their unique codes are sent to AcknowledgeApiCall. Whatever the outcome,
 * the list is rebuilt from the local table by getDataFromDb, which leaves out several delegate
 * types and the user's own type. The preference "key_manage_spot_b2b" decides whether a tap opens
 * ActivityB2BDetail directly or goes through ActivityB2BTimeSlot.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.adapter.CompanyListAdapter;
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
import retrofit2.Response;

/**
 * The activity is its own list click listener and search text watcher; setListeners registers
 * both.
 */
public class ActivityCompanyList extends BaseActivity implements AdapterView.OnItemClickListener,TextWatcher {

    private Toolbar toolbar;
    private EditText etSearchList;
    private ListView listView;
    /**
     * Rows read from the local table, in display order; the adapter shows this list and click
     * positions index into it.
     */
    private ArrayList<CommonModel> arrayModel;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private CommonModel commonModel;
    private ConnectionDetector connectionDetector;
    private CompanyListAdapter adapter;
    private AppSharedPreferences sharedPreferences;
    private String methodName,requestType,d,status,id;
    private MyConnectionMethod myConnection;
    /**
     * my_type comes from the local detail table and is the type excluded from the company list;
     * my_mail is read alongside it.
     */
    private String from_mail,my_type,my_mail;
    private Dialog dialog;
    private Cursor cursor_tepc_detail_master;
    private TelephonyManager TM;
    /**
     * Replaced by the package list of each server reply.
     */
    private List<com.draterio.indoasian.vii.model.Package> companyList;
    private String start_time,end_time,tstart,tstop,to_mail;
    private String date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        initViews();
        initVariables();
        setListeners();
        setToolBar();

        //read own mail and type from tepc_general_detail_mast
        cursor_tepc_detail_master = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast",null);
        // On a fresh cursor, moveToNext moves to the first row; if the table is empty the cursor
        // stays before it and the getString calls below throw.
        cursor_tepc_detail_master.moveToNext();

        // Column 2 is read as the user's email and column 7 as the user's type.
        my_mail = cursor_tepc_detail_master.getString(2);
        my_type = cursor_tepc_detail_master.getString(7);


        cursor_tepc_detail_master.close();

        // The Handler is bound to the main looper, so ApicallData runs on the UI thread 300 ms
        // later; by then my_type is already set for the query in getDataFromDb.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApicallData();
            }
        },300);
    }

    private void setToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.component_toolbar);
        etSearchList = (EditText) findViewById(R.id.etSearchList);
        listView = (ListView) findViewById(R.id.company_listView);
    }

    private void initVariables() {
        TM = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(this);
        companyList =new ArrayList<>();
        myConnection = new MyConnectionMethod(this);
        sqliteDBClass = new SqliteClass(this);
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        // The readable handle replaces the writable one; this activity only queries through it,
        // and inserts go through myConnection.
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        connectionDetector = new ConnectionDetector(this);
        arrayModel = new ArrayList<>();
    }

    private void setListeners() {
        // Enables the tap-to-open and the live search filtering.
        listView.setOnItemClickListener(this);
        etSearchList.addTextChangedListener(this);
    }

    /*
    * Go to back to activity
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Home/Up, closes the screen.
        finish();
        return true;
    }



    /*
   * API CALL
   * */
    private void ApicallData() {

        showDialog();

        Map<String, String> params = new HashMap<>();
        // Uses the generic table-fetch method from the string resources, naming the delegate
        // table, the "U" request type resource and the stored "random_number" as gcm_id.
        params.put("method", methodName);
        params.put("table_name", "tepc_deligate_details");
        params.put("request_type", requestType);
        params.put("gcm_id", sharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);
        exhibitor.enqueue(new retrofit2.Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                companyList.clear();
                // The old list is cleared and then replaced by the reply's package list, which is
                // what the code-building loop below walks.
                companyList=response.body().getPackage();
                switch (response.body().getStatus()) {
                    // Builds a comma-prefixed list of the received unique codes; for example,
                    // codes A1 and B2 give ",A1,B2".
                    case "success":
                        String uniqueCode = "";
                        StringBuilder builder =new StringBuilder();
                        if (builder!=null)
                            builder.setLength(0);
                        for (com.draterio.indoasian.vii.model.Package p:companyList){
                            uniqueCode=p.getUniqueCode();
                            builder.append(","+uniqueCode);
                        }

                        // The rows are stored before getDataFromDb runs, so the new data appears
                        // in the list; the acknowledgement is sent afterwards with the table name
                        // and the code list.
                        myConnection.insert_delegation_detail(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_deligate_details",builder.toString(),ActivityCompanyList.this);
                        break;

                    // With an error, with no records or on a network failure, the list is still
                    // filled from whatever rows were stored earlier.
                    case "error":
                        getDataFromDb();
                        break;

                    case "no record":
                        getDataFromDb();
                        break;
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDataFromDb();
                hideDialog();
            }
            });

    }

    /**
     * Reads the filtered delegate rows into arrayModel and sets them on a new adapter. The for
     * loop runs its body once with i = 0. Inside it, the while loop reads row i and then advances
     * i and k together. Once i equals the row count, moveToPosition moves past the last row and
     * the while ends. The for update then makes i one more than k, which ends the outer loop. For
     * example, with 3 rows, rows 0, 1 and 2 are read and the loops stop with i = 4 and k = 3.
     */
    protected void getDataFromDb() {
        int k = 0;
        // Leaves out types S, VI, M, O and G as well as the user's own type, and sorts by company
        // name. my_type is bound through String.valueOf, so a null type is bound as the text
        // "null".
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details where dd_type != 'S' and dd_type != 'VI' and dd_type != 'M' and dd_type != 'O' and dd_type != 'G' and dd_type != ? ORDER BY dd_comp_name ASC", new String[]{String.valueOf(my_type)});
        // With no matching rows nothing below runs, so the list keeps whatever it showed before.
        if (cursor != null && cursor.moveToFirst()) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }

            // reads every row into arrayModel
            for (int i = 0; i <= k; i++) {

                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);

                    // Columns 3 and 2 are passed to the CommonModel constructor in swapped order;
                    // every other column from 0 to 12 is passed in its own position.
                    commonModel = new CommonModel(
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
                    arrayModel.add(commonModel);
                    i++;
                    cursor.moveToPosition(i);

                    k++;
                }
            }
            cursor.close();

            // An adapter is only created when rows exist, which is why onTextChanged checks it for
            // null.
            if (arrayModel != null && arrayModel.size() > 0) {
                adapter = new CompanyListAdapter(ActivityCompanyList.this, arrayModel);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Click event of items of ListView
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // When this preference holds the spot-B2B value, the tap goes straight to
        // ActivityB2BDetail with empty b2b_id, method and slot fields. Otherwise it opens the slot
        // picker, whose new-booking branch reads COM_NAME, cUrl and cEmail from these extras.
        if (sharedPreferences.getString("key_manage_spot_b2b").equalsIgnoreCase("key_value_company_list_spot_b2b")) {
            Intent iB2BDetail = new Intent(ActivityCompanyList.this, ActivityB2BDetail.class);
            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
            iB2BDetail.putExtra("COM_NAME", arrayModel.get(position).getDd_comp_name());
            iB2BDetail.putExtra("cUrl", arrayModel.get(position).getDd_img_url());
            iB2BDetail.putExtra("C_DESC", arrayModel.get(position).getDd_desc());
            iB2BDetail.putExtra("cLogo", arrayModel.get(position).getB_comLogo());
            iB2BDetail.putExtra("cEmail", arrayModel.get(position).getDd_email_id());
            iB2BDetail.putExtra("b2b_id","");
            iB2BDetail.putExtra("method","");
            iB2BDetail.putExtra("START","");
            iB2BDetail.putExtra("STOP","");
            iB2BDetail.putExtra("DATE","");
            startActivity(iB2BDetail);
            // Finishing this screen means Back from the next screen skips the company list.
            finish();
        }else{

            Intent i = new Intent(ActivityCompanyList.this, ActivityB2BTimeSlot.class);
            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
            i.putExtra("COM_NAME", arrayModel.get(position).getDd_comp_name());
            i.putExtra("cUrl", arrayModel.get(position).getDd_img_url());
            i.putExtra("C_DESC", arrayModel.get(position).getDd_desc());
            i.putExtra("cLogo", arrayModel.get(position).getB_comLogo());
            i.putExtra("cEmail", arrayModel.get(position).getDd_email_id());
            startActivity(i);
            finish();
        }
    }


    /*
   * API Call of Time Slot
   * */
    private void ApiTimeSlot(String dd_id, final int listPosition) {

        // Requests slots for one dd_id with "scheduleByDateApp". On success it navigates like
        // onItemClick, except that it takes the image URL from getA_imgUrl and also passes the
        // whole arrayModel as LIST to the detail screen.
        showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("method", "scheduleByDateApp");
        params.put("dd_id", dd_id);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<AboutIbfModel> exhibitor = apiInterface.getPackageList(params);
        exhibitor.enqueue(new retrofit2.Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                companyList.clear();
                companyList=response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "success":

                        if (sharedPreferences.getString("key_manage_spot_b2b").equalsIgnoreCase("key_value_company_list_spot_b2b")) {
                            Intent iB2BDetail = new Intent(ActivityCompanyList.this, ActivityB2BDetail.class);
                            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
                            iB2BDetail.putExtra("COM_NAME", arrayModel.get(listPosition).getDd_comp_name());
                            iB2BDetail.putExtra("C_DESC", arrayModel.get(listPosition).getDd_desc());
                            iB2BDetail.putExtra("cUrl", arrayModel.get(listPosition).getA_imgUrl());
                            iB2BDetail.putExtra("cLogo", arrayModel.get(listPosition).getB_comLogo());
                            iB2BDetail.putExtra("cEmail", arrayModel.get(listPosition).getDd_email_id());
                            iB2BDetail.putExtra("b2b_id","");
                            iB2BDetail.putExtra("method","");
                            iB2BDetail.putExtra("START","");
                            iB2BDetail.putExtra("STOP","");
                            iB2BDetail.putExtra("DATE","");
                            iB2BDetail.putExtra("LIST",arrayModel);
                            startActivity(iB2BDetail);
                            finish();
                        }else{

                            Intent i = new Intent(ActivityCompanyList.this, ActivityB2BTimeSlot.class);
                            overridePendingTransition(R.anim.right_in,R.anim.zoomout);
                            i.putExtra("COM_NAME", arrayModel.get(listPosition).getDd_comp_name());
                            i.putExtra("cUrl", arrayModel.get(listPosition).getA_imgUrl());
                            i.putExtra("C_DESC", arrayModel.get(listPosition).getDd_desc());
                            i.putExtra("cLogo", arrayModel.get(listPosition).getB_comLogo());
                            i.putExtra("cEmail", arrayModel.get(listPosition).getDd_email_id());
                            startActivity(i);
                            finish();
                        }


                        break;

                    // An error or an empty result keeps the user on this screen; only the dialog
                    // is dismissed.
                    case "error":

                        break;

                    case "no record":
                        break;
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // On a network failure the list is rebuilt from the locally stored rows.
                getDataFromDb();
                hideDialog();
            }
        });

    }


    /**
     * Search Bar Text Change Listeners
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Takes the whole field text, not just the change, and lowercases it with the default
        // locale before handing it to the adapter's filter; typing before any rows are loaded has
        // no effect.
        String text = etSearchList.getText().toString().toLowerCase(Locale.getDefault());
        if (adapter != null)
            adapter.filter(text);

    }

    /**
     * Filtering happens in onTextChanged, so nothing more is needed once the text has changed.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
