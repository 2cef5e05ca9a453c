/*
 * Shows the rows of the partner/sponsor table whose psm_type is S as a list grouped under
 * headings, after trying to refresh the local SQLite copy from the server. onCreateView binds the
 * views, opens the database and builds the adapter and request settings, then starts one
 * asynchronous Retrofit request. The request's callback saves any rows received, reads the table
 * back through getDataFromDb and fills the shared PartnersAdapter. On a failed request, or on a no
 * record or error status, the list is built from rows stored earlier. SponsorList does the same
 * database read inside an AsyncTask that has its own progress dialog.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.PartnersAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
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

public class FragmentOrganizers extends Fragment {
    private View v;
    private Dialog dialog;
    /**
     * Row type code handed to the adapter; it matches the psm_type='S' filter in both heading
     * queries below.
     */
    private String type = "S";
    private ListView listView;
    private PartnersAdapter padapter;
    /**
     * Rows from the latest server reply. Each response replaces the list rather than adding to it,
     * and the list is read only to build the acknowledgement codes.
     */
    private List<Package> lOrganizer;
    private MyConnectionMethod myConnection;
    /**
     * Writable handle opened once in initVariables and read by both getDataFromDb and SponsorList,
     * so initVariables must run before either of them.
     */
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    /**
     * Logos and names of the rows under one heading. Both lists are recreated for every heading,
     * so index n in each belongs to the same row.
     */
    private ArrayList<String> imageURl, imageName;
    /**
     * Container that receives the placeholder message when the database yields nothing to list.
     */
    private LinearLayout sponLayout;
    private String url, url1, methodName, requestType;
    /**
     * Host activity, kept as ActivityDrawer because the request code calls its showDialog and
     * hideDialog.
     */
    private ActivityDrawer context;
    private TelephonyManager TM;
    private ConnectionDetector connectionDetector;
    private AppSharedPreferences appSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sponsors, null);
        context = (ActivityDrawer) getActivity();
        // The views, adapter and database must exist before ApicallData runs because its callback
        // uses all three. The request is sent again each time the view is created.
        initViews();
        initVariables();
        setListeners();
        ApicallData();
        return v;
    }

    private void initViews() {
        sponLayout = (LinearLayout) v.findViewById(R.id.sponsor_layout);
        listView = (ListView) v.findViewById(R.id.sponsors_listview);
    }

    private void initVariables() {
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        connectionDetector = new ConnectionDetector(getActivity());
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        padapter = new PartnersAdapter(getActivity(), type);
        lOrganizer = new ArrayList<>();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
    }

    private void setListeners() {

    }

    private void ApicallData() {
        // The dialog opened here is closed at the end of both onResponse and onFailure, so every
        // reply path that completes dismisses it.
        context.showDialog();
        // The request names the table, the request type and the stored random_number preference
        // sent as gcm_id.
        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_partner_sponsor_mast");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> organizer = apiInterface.getPackageList(params);
        organizer.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                lOrganizer.clear();
                lOrganizer = response.body().getPackage();
                // The status string chooses the path. A no record or error status only reloads
                // stored rows, while any status other than the three listed skips the database and
                // only hides the dialog.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                    case "success":
                        // Builds a comma-led list of unique codes sent to acknowledge the received
                        // rows. For example, codes A1 and B2 give ",A1,B2".
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        for (Package aPackage : lOrganizer) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Rows are stored before getDataFromDb runs so the fresh entries appear in
                        // the list. The acknowledgement is sent only after they are saved.
                        myConnection.insert_tepc_partner_sponsor_mast(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_partner_sponsor_mast", stringBuilder.toString(), getActivity());
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // On a network or conversion failure, the rows saved by an earlier successful call
                // are shown instead.
                getDataFromDb();
                context.hideDialog();
            }
        });
    }

    /**
     * Builds the list from the database. It adds one separator for each distinct psm_head among
     * type S rows, followed by that heading's logos and names, then attaches the adapter or shows
     * a placeholder if nothing was added.
     */
    private void getDataFromDb() {
        Cursor cursor1 = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast where tepc_partner_sponsor_mast.psm_type='S' group by psm_head", null);
        if (cursor1 != null) {
            // The inner while moves j and the cursor itself, so each heading row is visited once.
            // With 3 headings it handles j = 0, 1 and 2, then moves to position 3, where
            // isAfterLast is true. The for loop's own increment then makes j 4, which ends the
            // loop.
            for (int j = 0; j <= cursor1.getCount() - 1; j++) {
                while (cursor1.isAfterLast() == false) {
                    cursor1.moveToPosition(j);
                    padapter.addSeprater(getActivity(), cursor1.getString(0));
                    // Items are matched on psm_head alone, so every row carrying that heading is
                    // listed, whatever its psm_type.
                    Cursor cursor = sqLiteDatabase.rawQuery("select psm_comp_logo , psm_comp_name  from tepc_partner_sponsor_mast where psm_head=?", new String[]{String.valueOf(cursor1.getString(0))});
                    if (cursor != null) {
                        imageURl = new ArrayList<>();
                        imageName = new ArrayList<>();
                        int i = 0;
                        // This uses the same pattern: i walks each row once, and moving to
                        // position i past the last row makes isAfterLast true, which ends the
                        // while.
                        for (int a = 0; a <= cursor.getCount() - 1; a++) {
                            while (cursor.isAfterLast() == false) {
                                cursor.moveToPosition(i);
                                imageURl.add(cursor.getString(0));
                                imageName.add(cursor.getString(1));
                                i = i + 1;
                                cursor.moveToPosition(i);
                            }
                        }
                        cursor.close();
                        // Whichever branch below is taken, the row's logo and name are added as
                        // one item, in the order the query returned them.
                        if (imageURl.size() > 0) {
                            for (int count = 0; count < imageURl.size(); count = count + 1) {
                                if (imageURl.size() % 2 == 0) {
                                    padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                } else {
                                    if (imageURl.size() == 1 || count == imageURl.size() - 1) {
                                        padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                    } else {
                                        padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                    }
                                }
                            }
                        }
                    }
                    j = j + 1;
                    cursor1.moveToPosition(j);
                }
            }
            cursor1.close();
            // If no separator or item was added, a centred message is placed in sponsor_layout in
            // place of the list. Otherwise the adapter is attached to the ListView.
            if (padapter.isEmpty()) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                tv.setTextSize(17);
                tv.setGravity(Gravity.CENTER);
                tv.setText("FragmentOrganizers will be uploaded soon.");
                if (sponLayout != null) {
                    sponLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
                tv.setPadding(20, 20, 20, 20);
                sponLayout.addView(tv);
            } else {
                listView.setAdapter(padapter);
            }
        }
    }

    /**
     * Runs the same read as getDataFromDb off the main thread. onPreExecute shows a progress
     * dialog first, doInBackground fills padapter from the two queries, and onPostExecute, back on
     * the main thread, shows either the list or the placeholder and then closes the dialog.
     */
    private class SponsorList extends AsyncTask<Void, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity());
            // The no-title feature must be requested before setContentView, which is why it comes
            // first here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout dialogLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(dialogLayout);
            ProgressBar progressBar = (ProgressBar) dialogLayout.findViewById(R.id.dialog_progress);
            // Neither the back key nor a touch outside closes the dialog, so only the dismiss in
            // onPostExecute removes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the same heading query as getDataFromDb: distinct psm_head values of type S
            // rows, in the database's returned order.
            Cursor cursor1 = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast where tepc_partner_sponsor_mast.psm_type='S' group by psm_head", null);
            if (cursor1 != null) {
                for (int j = 0; j <= cursor1.getCount() - 1; j++) {
                    while (cursor1.isAfterLast() == false) {
                        cursor1.moveToPosition(j);
                        padapter.addSeprater(getActivity(), cursor1.getString(0));
                        Cursor cursor = sqLiteDatabase.rawQuery("select psm_comp_logo ,psm_comp_name from tepc_partner_sponsor_mast where psm_head=?", new String[]{String.valueOf(cursor1.getString(0))});
                        if (cursor != null) {
                            imageURl = new ArrayList<>();
                            imageName = new ArrayList<>();
                            int i = 0;
                            for (int a = 0; a <= cursor.getCount() - 1; a++) {
                                while (cursor.isAfterLast() == false) {
                                    cursor.moveToPosition(i);
                                    imageURl.add(cursor.getString(0));
                                    imageName.add(cursor.getString(1));
                                    i = i + 1;
                                    cursor.moveToPosition(i);
                                }
                            }
                            cursor.close();
                            if (imageURl.size() > 0) {
                                for (int count = 0; count < imageURl.size(); count = count + 1) {
                                    if (imageURl.size() % 2 == 0) {
                                        padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                    } else {
                                        if (imageURl.size() == 1 || count == imageURl.size() - 1) {
                                            padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                        } else {
                                            padapter.addItem(getActivity(), imageURl.get(count), imageName.get(count));
                                        }
                                    }
                                }
                            }
                        }
                        j = j + 1;
                        cursor1.moveToPosition(j);
                    }
                }
                cursor1.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The empty check runs after the background read, so the placeholder only appears once
            // every heading has been processed.
            if (padapter.isEmpty()) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                tv.setTextSize(17);
                tv.setGravity(Gravity.CENTER);
                tv.setText("FragmentOrganizers will be uploaded soon.");
                if (sponLayout != null) {
                    sponLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
                tv.setPadding(20, 20, 20, 20);
                sponLayout.addView(tv);
            } else {
                // The list is made visible before the adapter is attached, so the rows show once
                // onPostExecute finishes.
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(padapter);
            }
            dialog.dismiss();
        }
    }
}
