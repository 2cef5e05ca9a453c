/*
 * Shows the bookable meeting slots with one company and hands the chosen slot on to
 * ActivityB2BDetail. onCreate first reads the launch extras into fields. The shared preference
 * "reschedulefixb2b" decides which set of extras is read and whether method becomes
 * "reScheduleB2B" or "scheduleB2B". ApicallData then posts "scheduleByDateApp" with the user's and
 * the company's email, and fills lTimeSlotData and the list adapter from the reply. A click on a
 * slot that is not reserved forwards the stored fields plus that slot's start, end and date, then
 * closes this screen.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.adapter.B2BTimeSlotAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.B2BModel;
import com.draterio.indoasian.vii.model.Datum;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityB2BTimeSlot extends BaseActivity{

    private MyConnectionMethod myConnection;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private AppSharedPreferences appSharedPreferences;

    private String strt,end,b2b_id,methodName,c_name,c_desc,c_logo,c_mail;
    private int mints,real_end, real_strt,real_min,hr, sec;
    private Dialog dialog;
    private ArrayList<String> timeSlots;
    /**
     * Set to "reScheduleB2B" or "scheduleB2B" in onCreate and forwarded unchanged as the "method"
     * extra.
     */
    private String method;
    private String list,min;
    private String requestType,name, cUrl, c_phone, c_type, c_dd_id;
    private String startTime, endTime;
    private String comp_name, date;
    private Toolbar toolbar;

    private ArrayList<B2BModel> arrayModel;
    private Boolean clikstatus = false;
    private ListView listView;
    private B2BModel b2BModel;
    private String redd_id;
    private B2BTimeSlotAdapter b2BTimeSlotAdapter;
    private List<com.draterio.indoasian.vii.model.Package> lTimeSlot;
    /**
     * Holds the slots from the last successful reply and stays null until then; item clicks look
     * up rows in it by list position, so it must be the same list the adapter shows.
     */
    private List<Datum> lTimeSlotData;
    private ArrayList<Datum> alTimeeSlot;
    private String from_mail,to_email,purpose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2b_time_slot);

        // initViews must run before setListeners and setToolBar, which use listView and toolbar;
        // intVariables must run before the preference check below, because it creates
        // appSharedPreferences.
        initViews();
        intVariables();
        setListeners();
        setToolBar();

        // If the activity was started without extras, b is null and the first getString throws;
        // the catch swallows this and leaves the fields, including method, null.
        Bundle b = getIntent().getExtras();


        // The two branches read different keys: a reschedule uses "b2b_id", "company_name",
        // "to_email" and "from_email", while a new booking uses "COM_NAME" and "cEmail" plus the
        // delegate's name, phone, dd_id and type.
        if (appSharedPreferences.getString("reschedulefixb2b").equalsIgnoreCase("reschedule")){
            try {
                b2b_id=b.getString("b2b_id");
                cUrl=b.getString("cUrl");
                c_name=b.getString("company_name");
                cUrl=b.getString("cUrl");
                c_mail=b.getString("to_email");
                purpose =b.getString("strPurpose");
                from_mail=b.getString("from_email");
                method ="reScheduleB2B" ;

            }catch (Exception e){e.printStackTrace();}
        }else {
            try {
                c_name=b.getString("COM_NAME");
                cUrl=b.getString("cUrl");
                // A new booking has no sender email yet, so an empty string is forwarded as
                // "from_mail".
                from_mail="";
                purpose =b.getString("strPurpose");
                c_mail=b.getString("cEmail");
                name = b.getString("name");
                c_phone = b.getString("phone");
                c_dd_id = b.getString("dd_id");
                c_type = b.getString("type");

                method ="scheduleB2B" ;

            }catch (Exception e){e.printStackTrace();}
        }

        //Call Method
        ApicallData();


        //Call when user select
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // Status "2" marks a reserved slot. Any other status opens the detail screen. Rows
               // exist only after a successful load has set the adapter, so lTimeSlotData is
               // filled whenever a row can be clicked.
               if (lTimeSlotData.get(position).getTimeslot_status().equalsIgnoreCase("2")){
                    showToast("Time slot reserved , Please pick another time slot");
                }else
                {
                    // Clickable is set true when the slots are loaded into the list.
                    if (listView.isClickable()) {
                        Intent i = new Intent(ActivityB2BTimeSlot.this, ActivityB2BDetail.class);
                        overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        i.putExtra("b2b_id", b2b_id);
                        i.putExtra("dd_id", redd_id);
                        i.putExtra("method", method);
                        i.putExtra("COM_NAME", c_name);
                        i.putExtra("cUrl", cUrl);
                        i.putExtra("from_mail", from_mail);
                        i.putExtra("purpose", purpose);
                        i.putExtra("cEmail", c_mail);
                        // The chosen row supplies START, STOP and DATE. The other extras are
                        // copied from fields set in onCreate, so fields from the branch not taken
                        // are sent as null.
                        i.putExtra("START", lTimeSlotData.get(position).getStart_time());
                        i.putExtra("STOP", lTimeSlotData.get(position).getEnd_time());
                        i.putExtra("DATE", lTimeSlotData.get(position).getCurDate());
                        i.putExtra("ddName", name);
                        i.putExtra("phone", c_phone);
                        i.putExtra("type", c_type);
                        i.putExtra("decodeddId", c_dd_id);
                        startActivity(i);
                        // Finishing this screen means Back from the detail screen skips the slot
                        // list.
                        finish();
                    }
                }
            }
        });
    }



    /**
     * Needs toolbar from initViews; after setSupportActionBar, getSupportActionBar returns the
     * action bar built from it.
     */
    private void setToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }


    /**
     * Initialise Views
     */

    private void initViews() {
        listView = (ListView) findViewById(R.id.time_slot_listView);
        toolbar = (Toolbar) findViewById(R.id.b2b_toolbar);
    }

    /**
     * Initialise Variables
     */
    private void intVariables() {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(ActivityB2BTimeSlot.this);
        myConnection = new MyConnectionMethod(ActivityB2BTimeSlot.this);
        sqliteDBClass = new SqliteClass(ActivityB2BTimeSlot.this);
        // Opens, or creates, the local database through the SqliteClass helper.
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();

        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        arrayModel = new ArrayList<>();
        lTimeSlot=new ArrayList<>();
        alTimeeSlot=new ArrayList<>();



    }

    /**
     * Set  Listeners
     */
    private void setListeners() {
    }

    /**
     * Back or home button listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Home/Up arrow, just closes the screen.
        finish();
        return true;
    }

    /**
     * Call API METHOD
     */

    private void ApicallData() {

        showDialog();

        try {
            Map<String, String> params = new HashMap<>();
            params.put("method", "scheduleByDateApp");
            // The sender is the first element of the array returned by getEmailDetail; the
            // recipient is the company email taken from the extras.
            params.put("from_email",myConnection.getEmailDetail()[0]);
            params.put("to_email",c_mail);


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            Call<AboutIbfModel> aboutLogin = apiInterface.getPackageList(params);
            // Retrofit on Android delivers these callbacks on the main thread, so they may update
            // the list and the dialog directly.
            aboutLogin.enqueue(new retrofit2.Callback<AboutIbfModel>() {
                @Override
                public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                    switch (response.body().getStatus()) {
                        case "success":

                            // A success reply without data keeps the previous list, which is null
                            // on the first load, and the adapter is built with that.
                            if (response.body().getData()!=null) {
                                lTimeSlotData = response.body().getData();
                            }

                            b2BTimeSlotAdapter= new B2BTimeSlotAdapter(ActivityB2BTimeSlot.this,lTimeSlotData);

                            listView.setClickable(true);

                            listView.setAdapter(b2BTimeSlotAdapter);
                            break;

                        // "error" and "no record" leave the list empty and show no message.
                        case "error":

                            break;

                        case "no record":
                            break;
                    }
                    // Runs after every status, so the progress dialog started in ApicallData is
                    // always dismissed once a reply arrives.
                    hideDialog();
                }

                @Override
                public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                    hideDialog();
                }

            });

        }catch (Exception e){}

    }

}
