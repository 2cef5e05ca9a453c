/*
 * Shows one delegate's details read from the local SQLite table tepc_deligate_details, then
 * forwards the user to a B2B screen. onCreate binds the views, opens a readable database, copies
 * the meeting values from the intent and starts DelegateDetail. That task queries the table off
 * the UI thread to fill list, then fills the views from the first row on the UI thread. Tapping
 * tvNext picks the next activity from a stored preference, passes the meeting values on and closes
 * this screen.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.model.Agenda_model;
import com.draterio.indoasian.vii.model.ExhibitorDetailModel;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that setListeners can register the activity itself on tvNext,
 * which sends taps to onClick.
 */
public class ActivityCompanyListDetails extends BaseActivity implements View.OnClickListener {

    //  view and state fields
    private WebView webDescription;
    private TextView tvexhibitorcompany;
    private TextView tvexhibitorperson, tv_exhibitor_country;
    private TextView tv_exhibitor_Email;
    private TextView tvPhone;
    private ImageView ivMobile;
    private AppSharedPreferences sharedPreferences;
    /**
     * Row key for the details query, read from the "dd_id" extra in initVariables; c_dd_id reads
     * the same extra again in onCreate.
     */
    private String dd_id;

    //    Arraylist object
    private ArrayList<String> data;
    /**
     * Filled by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * AsyncTask runs the two in that order, so the read sees the finished list.
     */
    private ArrayList<ExhibitorDetailModel> list;

    //    private SQLiteDatabase object
    private SQLiteDatabase sqLiteDatabase;

    //    SQLite helper object
    private SqliteClass sqliteDBClass;

    private Agenda_model agenda_model;

    //    variable of String type
    private String b2b_id;
    /**
     * Copied from the intent extras in onCreate; onClick forwards b2b_id, method, strt, end, date,
     * cname and cEmail to the next activity.
     */
    private String method;
    private String strt;
    private String end;
    private String date;
    private String cname;
    private String name;
    private String c_phone;
    private String c_dd_id;
    private String c_type;
    private String cEmail;

    //    ToolBar Object
    private Toolbar toolbar;

    //  TextView objects
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

//    calling the setContentView () method
        setContentView(R.layout.activity_activity_company_list_details);

//    calling the private methods from onCreate
        initViews();
        // Must run before DelegateDetail is started below, because the query needs sqLiteDatabase,
        // dd_id and list, which this sets.
        initVariables();
        // Runs after initViews because it hands the toolbar field to setSupportActionBar.
        setToolBar();
        setListeners();


//    get the data from the intent
        Bundle b = getIntent().getExtras();
        // A missing key leaves its field null, and that null is forwarded unchanged to the next
        // activity in onClick.
        b2b_id = b.getString("b2b_id");
        method = b.getString("method");
        strt = b.getString("START");
        end = b.getString("STOP");
        date = b.getString("DATE");
        cname = b.getString("COM_NAME");
        cEmail = b.getString("cEmail");
        name = b.getString("name");
        c_phone = b.getString("phone");
        c_dd_id = b.getString("dd_id");
        c_type = b.getString("type");


//    load the details in the background
        new DelegateDetail().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:

                // When the stored "key_manage_spot_b2b" value equals
                // "key_value_company_list_spot_b2b" (case ignored), the full meeting details go to
                // ActivityB2BDetail; any other value sends only cEmail and cname to
                // ActivityB2BTimeSlot.
                if (sharedPreferences.getString("key_manage_spot_b2b").
                        equalsIgnoreCase("key_value_company_list_spot_b2b")) {
                    Intent iB2BDetail = new Intent(ActivityCompanyListDetails.this, ActivityB2BDetail.class);
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    iB2BDetail.putExtra("COM_NAME", cname);
                    iB2BDetail.putExtra("b2b_id", b2b_id);
                    iB2BDetail.putExtra("method", method);
                    iB2BDetail.putExtra("START", strt);
                    iB2BDetail.putExtra("STOP", end);
                    iB2BDetail.putExtra("DATE", date);
                    iB2BDetail.putExtra("cEmail", cEmail);

                    startActivity(iB2BDetail);
                } else {
                    Intent i = new Intent(ActivityCompanyListDetails.this, ActivityB2BTimeSlot.class);
                    overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                    i.putExtra("cEmail", cEmail);
                    i.putExtra("COM_NAME", cname);
                    startActivity(i);
                }

                // Both branches close this screen after starting the next one, so going back from
                // there skips it.
                finish();
                break;
        }

    }

    // set all listeners
    private void setListeners() {
        tvNext.setOnClickListener(this);
    }

    //  initialize views
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.exhibitor_detail_toolbar);
        webDescription = (WebView) findViewById(R.id.tv_exhibitor_detail);
        tvexhibitorcompany = (TextView) findViewById(R.id.tv_exhibitor_company);
        tvexhibitorperson = (TextView) findViewById(R.id.tv_exhibitor_person);
        tv_exhibitor_country = (TextView) findViewById(R.id.tv_exhibitor_country);
        tvNext = (TextView) findViewById(R.id.tvNext);
        ivMobile = (ImageView) findViewById(R.id.ivPhone);
    }

    private void initVariables() {

//    initialize SQLiteHelper class object
        sqliteDBClass = new SqliteClass(this);

//    initialize object
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        dd_id = getIntent().getStringExtra("dd_id");
        list = new ArrayList<ExhibitorDetailModel>();
        // Kept for onClick, which reads the flag that picks the next screen.
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(ActivityCompanyListDetails.this);
    }

    private void setToolBar() {
//        Initialize method for ToolBar object
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first.
        getSupportActionBar().setTitle(getResources().getString(R.string.description));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen, including the home arrow enabled in setToolBar;
        // returning true marks the item as handled.
        finish();
        return true;
    }


    //    private class to access the data from the sqlite database
    private class DelegateDetail extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; onPostExecute hides the dialog again
            // whether or not a row was found.
            showDialog();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideDialog();
            // An id with no stored row leaves the screen empty.
            if (list.isEmpty()) {
                return;
            }

//     code for handling WebView
            webDescription.getSettings().setJavaScriptEnabled(false);
            // The transparent background lets the layout behind the WebView show through the
            // description.
            webDescription.setBackgroundColor(Color.TRANSPARENT);
            // Only the first row is shown, even if the query returns more.
            webDescription.loadDataWithBaseURL(null, list.get(0).getDescription(), "text/html", "UTF-8", null);

            // Removes the literal "amp;" left from HTML entities, e.g. "A &amp; B" becomes "A &
            // B".
            tvexhibitorcompany.setText(list.get(0).getCompany().replaceAll("amp;", ""));
            tvexhibitorperson.setText(list.get(0).getPerson());
            tv_exhibitor_country.setText(", " + list.get(0).getCountry());
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The id is bound as a parameter. String.valueOf turns a null dd_id into the text
            // "null", so a missing extra matches only a row stored with that text.
            Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details where dd_id==?",
                    new String[]{String.valueOf(dd_id)});

            if (cursor != null) {
                data = new ArrayList<>();
//                 cursor iteration
                for (int i = 0, j = 0; j <= i; j++) {
                    while (!cursor.isAfterLast()) {
                        // A new cursor sits before the first row, so this first move lands on row
                        // 0.
                        cursor.moveToPosition(j);
                        // The stored description is HTML, and the WebView loads it as it is.
                        String description = cursor.getString(10);
                        list.add(new ExhibitorDetailModel(description, cursor.getString(1), cursor.getString(3), cursor.getString(5), cursor.getString(4), cursor.getString(7)));
                        j++;
                        // Moving to j equal to the row count puts the cursor after the last row,
                        // and that ends the while loop.
                        cursor.moveToPosition(j);
                        i++;
                    }
                }
                // The cursor is closed on the worker thread once all rows are copied into list.
                cursor.close();
            }
            return null;
        }
    }

}
