package com.draterio.indoasian.vii.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.model.Agenda_model;
import com.draterio.indoasian.vii.model.ExhibitorDetailModel;

import java.util.ArrayList;

/**
 * Shows one delegate row from the local tepc_deligate_details table, looked up by the dd_id intent
 * extra.
 */
public class ActivityExhibitorsDescription extends BaseActivity {

    //    view fields
    private WebView webDescription;
    private TextView tvexhibitorcompany;
    private TextView tvexhibitorperson, tv_exhibitor_country;
    private TextView tv_exhibitor_Email;
    private TextView tvPhone;
    private ImageView ivMobile;
    private Toolbar toolbar;


    //    Arraylist object
    private ArrayList<String> data;
    private ArrayList<ExhibitorDetailModel> list;

    //    private SQLiteDatabase object
    private SQLiteDatabase sqLiteDatabase;

    //    SQLite helper object
    private SqliteClass sqliteDBClass;

    private Agenda_model agenda_model;
    private String dd_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

//    calling the setContentView () method
        setContentView(R.layout.exhibitors_item);

//    calling the private methods from onCreate
        initViews();
        // initVariables opens the database and reads dd_id, so it must run before DelegateDetail is
        // started.
        initVariables();
        setToolBar();

//    load the details in the background
        new DelegateDetail().execute();
    }

    //    initialize views
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.exhibitor_detail_toolbar);
        webDescription = (WebView) findViewById(R.id.tv_exhibitor_detail);
        tvexhibitorcompany = (TextView) findViewById(R.id.tv_exhibitor_company);
        tv_exhibitor_country = (TextView) findViewById(R.id.tv_exhibitor_country);
        tvexhibitorperson = (TextView) findViewById(R.id.tv_exhibitor_person);
        ivMobile = (ImageView) findViewById(R.id.ivPhone);
    }

    private void initVariables() {

//    initialize SQLiteHelper class object
        sqliteDBClass = new SqliteClass(this);

//    initialize object
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        dd_id = getIntent().getStringExtra("dd_id");
        list = new ArrayList<ExhibitorDetailModel>();
    }

    private void setToolBar() {
//        Initialize method for ToolBar object
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.description));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, only closes the screen.
        finish();
        return true;
    }


    //    private class to access the data from the sqlite database
    private class DelegateDetail extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            webDescription.setBackgroundColor(Color.TRANSPARENT);
            // Only the first matching row is shown.
            webDescription.loadDataWithBaseURL(null, list.get(0).getDescription(), "text/html", "UTF-8", null);

            // Strips the literal "amp;", so "A &amp; B" becomes "A & B".
            tvexhibitorcompany.setText(list.get(0).getCompany().replaceAll("amp;", ""));
            tvexhibitorperson.setText(list.get(0).getPerson());
            // The comma is prefixed so the country continues the person text.
            tv_exhibitor_country.setText(", " + list.get(0).getCountry());

        }

        @Override
        protected Void doInBackground(Void... params) {

            Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_deligate_details where dd_id==?",
                    new String[]{String.valueOf(dd_id)});

            if (cursor != null) {
                data = new ArrayList<>();
//                 cursor iteration
                for (int i = 0, j = 0; j <= i; j++) {
                    while (!cursor.isAfterLast()) {
                        cursor.moveToPosition(j);
                        // The stored description is HTML, and the WebView loads it as it is.
                        String description = cursor.getString(10);
                        list.add(new ExhibitorDetailModel(description, cursor.getString(1), cursor.getString(3), cursor.getString(5), cursor.getString(4), cursor.getString(7)));
                        j++;
                        cursor.moveToPosition(j);
                        i++;
                    }
                }
                cursor.close();
            }
            return null;
        }
    }
}
