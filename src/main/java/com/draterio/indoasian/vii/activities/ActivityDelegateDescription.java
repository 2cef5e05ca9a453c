/*
 * Shows a delegate's description, company, name and country, fetched from a remote API by the
 * "dd_id" intent extra. onCreate binds the views and toolbar, then calls ApicallData only when
 * Utils reports a network; otherwise it shows a toast and the views stay empty. ApicallData posts
 * method "DeligateDetails" with the id through Retrofit, and the callback fills the views when the
 * status is "success". The BaseActivity loading dialog is shown before the request and hidden on
 * both response and failure.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.Agenda_model;
import com.draterio.indoasian.vii.model.Description.Description;
import com.draterio.indoasian.vii.model.ExhibitorDetailModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDelegateDescription extends BaseActivity {

    //  view and state fields
    private WebView webDescription;
    private TextView tvexhibitorcompany;
    private TextView tvexhibitorperson;
    private TextView tvexhibitphone;
    private TextView tvexhibitemail;
    private TextView countryName;
    private Toolbar toolbar;
    private ImageView Phone, email;
    /**
     * dd_id comes from the "dd_id" extra in initVariables and is sent as the request's id
     * parameter.
     */
    private String dd_companyName, dd_person_name, dd_id,dd_desc="";

    //   declaring private variables
    private AppSharedPreferences appSharedPreferences;
    private Activity mActivity;
    private String methodName;
    private String requestType;

    //    Arraylist object
    private ArrayList<String> data;
    private ArrayList<ExhibitorDetailModel> list;
    private ArrayList<com.draterio.indoasian.vii.model.Package> listExhibitor;

    //    private SQLiteDatabase object
    private SQLiteDatabase sqLiteDatabase;

    //    SQLite helper object
    private SqliteClass sqliteDBClass;

    private Agenda_model agenda_model;

    /**
     * Integer form of dd_id, parsed in initVariables.
     */
    int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_item);
        // Kept so the Retrofit callback can use the activity as the Toast context, since this
        // inside the anonymous Callback is not the activity.
        mActivity = ActivityDelegateDescription.this;

        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(ActivityDelegateDescription.this);

        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);

        initViews();
        // Must run before ApicallData, which sends the dd_id set here; initViews runs first
        // because the callback writes into those views.
        initVariables();
        setToolBar();

        // Without a network no request is made and no dialog is shown.
        if (Utils.isNetworkAvailable(this)) {
            ApicallData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //  initialize views
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.exhibitor_detail_toolbar);
        webDescription = (WebView) findViewById(R.id.tv_exhibitor_detail);
        tvexhibitorcompany = (TextView) findViewById(R.id.tv_exhibitor_company);
        tvexhibitorperson = (TextView) findViewById(R.id.tv_exhibitor_person);
        countryName = (TextView) findViewById(R.id.countryName);
    }

    private void initVariables() {
        dd_id = getIntent().getStringExtra("dd_id");
        listExhibitor = new ArrayList<>();
        // parseInt throws NumberFormatException when the extra is missing or not a whole number,
        // so onCreate fails before any request is sent.
        id = Integer.parseInt(dd_id);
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

    private void ApicallData() {

        // Every path through the callback below, success, other status or failure, calls
        // hideDialog, so the dialog does not stay open.
        showDialog();
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("method", "DeligateDetails");
        paramValues.put("dd_id", dd_id);

        // Retrofit builds the ApiInterface implementation from the client returned by
        // ApiClient.getClient.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Description> exhibitor = apiInterface.getDescription(paramValues);
        // enqueue runs the call in the background; on Android, Retrofit runs the callback on the
        // main thread, so the views can be set directly inside it.
        exhibitor.enqueue(new Callback<Description>() {


            @Override
            public void onResponse(Call<Description> call, Response<Description> ApiResponse) {
                // Status is matched ignoring case: "success" fills the views, "no record" or
                // "error" leaves them empty, and any other value shows a server error toast.
                if (ApiResponse.body().getStatus().equalsIgnoreCase("success")) {
                    {

                        // JavaScript stays off and the base URL is null, so the returned HTML is
                        // shown with no base address for relative links.
                        webDescription.getSettings().setJavaScriptEnabled(false);
                        webDescription.setBackgroundColor(Color.TRANSPARENT);
                        webDescription.loadDataWithBaseURL(null, ApiResponse.body().getData().getDdDesc(), "text/html", "UTF-8", null);
                        tvexhibitorcompany.setText(ApiResponse.body().getData().getDdCompName());
                        // The trailing ", " joins the name to the country text shown next to it.
                        tvexhibitorperson.setText(ApiResponse.body().getData().getName() + ", ");
                        countryName.setText(ApiResponse.body().getData().getDdCountry());
                    }

                } else if (ApiResponse.body().getStatus().equalsIgnoreCase("no record") || ApiResponse.body().getStatus().equalsIgnoreCase("error")) {
                    // nothing to show for these statuses
                } else {
                    Toast.makeText(mActivity, "Server Error, Please contact support!!!", Toast.LENGTH_SHORT).show();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<Description> call, Throwable t) {
                // Network or conversion errors end here; only the dialog is hidden, and the user
                // sees no message.
                hideDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home arrow, closes the screen.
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
                        // Html.fromHtml turns the stored HTML into plain text, dropping the tags
                        // before the text is stored in the model.
                        String description = Html.fromHtml(cursor.getString(10)).toString();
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
