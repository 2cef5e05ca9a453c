/*
 * Shows sponsor logos and company names grouped under headings. onCreateView wires the views,
 * creates a PartnersAdapter for type "S", and requests the tepc_partner_sponsor_mast table from
 * the server. A successful reply is written to SQLite, its unique codes are acknowledged, and the
 * list is rebuilt from the database. Each handled status and a network failure fall back to
 * getDataFromDb, which gives the adapter one separator per heading followed by that heading's logo
 * and name pairs, or shows a centered message when nothing was added. SponsorList repeats the same
 * database walk in an AsyncTask behind a progress dialog.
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

public class FragmentSponsors extends Fragment {

    /**
     * Set by casting the host in onCreateView, so the fragment only works inside ActivityDrawer;
     * used for showDialog, hideDialog and resources.
     */
    private ActivityDrawer context;
    private View v;
    /**
     * Built once in initVariables and appended to by getDataFromDb and by SponsorList.
     */
    private PartnersAdapter padapter;
    private List<Package> lSponsors;
    private ListView listView;

    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    private TelephonyManager TM;
    private LinearLayout sponLayout;
    private MyConnectionMethod myConnection;
    private String methodName, requestType;
    /**
     * Passed to the adapter; the SQL below selects sponsor rows with the matching literal
     * psm_type='S'.
     */
    private String type = "S";
    /**
     * imageURl and imageName are rebuilt for each heading and kept parallel: index n in one
     * belongs with index n in the other.
     */
    private ArrayList<String> imageURl;
    private ArrayList<String> imageName;
    private ConnectionDetector connectionDetector;
    private Dialog dialog;
    private String url, url1;
    private AppSharedPreferences appSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sponsors, null);
        context = ((ActivityDrawer) getActivity());

        // initViews must run first because getDataFromDb writes into sponLayout and listView;
        // initVariables must precede the request because it opens the database and builds the
        // adapter.
        initViews();
        initVariables();
        setListeners();
        // A request is made every time the view is created, including when the fragment's view is
        // recreated.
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

        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());

        lSponsors = new ArrayList<>();
    }

    private void setListeners() {

    }

    /**
     * Posts form parameters asking for the whole sponsor table. The dialog shown here is hidden in
     * whichever callback runs.
     */
    private void ApicallData() {
        context.showDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("table_name", "tepc_partner_sponsor_mast");
        params.put("request_type", requestType);
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Only exceptions thrown while building or enqueuing the call land in this catch; the
        // callbacks run later, outside it.
        try {
            Call<AboutIbfModel> sponsors = apiInterface.getPackageList(params);
            sponsors.enqueue(new Callback<AboutIbfModel>() {
                @Override
                public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                    // Empties the previous list before the field is pointed at the new reply's
                    // packages.
                    lSponsors.clear();
                    lSponsors = response.body().getPackage();

                    switch (response.body().getStatus()) {
                        case "success":

                            // Collects the codes as a comma-led string: codes "S1", "S2", "S3"
                            // give ",S1,S2,S3".
                            StringBuilder stringBuilder = new StringBuilder();
                            if (stringBuilder != null) stringBuilder.setLength(0);

                            for (Package sponsor : lSponsors) {
                                String uniqueCode = sponsor.getUniqueCode();
                                stringBuilder.append("," + uniqueCode);
                            }

                            // Inserting before getDataFromDb lets the rebuilt list include the new
                            // rows; the acknowledgment follows.
                            myConnection.insert_tepc_partner_sponsor_mast(response.body());
                            getDataFromDb();

                            AcknowledgeApiCall.AcknowledgeCall("tepc_partner_sponsor_mast", stringBuilder.toString(), getActivity());

                            break;
                        case "error":
                            getDataFromDb();
                            break;

                        case "no record":
                            getDataFromDb();
                            break;
                    }
                    // Every handled status reaches this line, so the dialog closes whether or not
                    // data arrived.
                    context.hideDialog();
                }

                @Override
                public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                    // On a network failure the screen still shows whatever the database already
                    // holds.
                    getDataFromDb();
                    context.hideDialog();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Walks the sponsor headings and, for each, adds a separator and then every logo and name
     * filed under it to the adapter. After the walk the adapter is attached to the list, or a
     * centered message is added when it stayed empty.
     */
    private void getDataFromDb() {

        // Yields one row per distinct heading, ordered ascending by psm_sort_order.
        Cursor cursor1 = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast " +
                "where tepc_partner_sponsor_mast.psm_type='S' group by psm_head ORDER BY psm_sort_order ASC", null);

        if (cursor1 != null) {
            // For three headings the inner while runs rows 0, 1 and 2; after row 2 the cursor
            // moves past the end, isAfterLast stops the while, and the for loop ends because i has
            // passed j. An empty cursor reports isAfterLast at once, so no row is read.
            for (int i = 0, j = 0; i <= j; i++) {
                while (!cursor1.isAfterLast()) {
                    cursor1.moveToPosition(i);
                    padapter.addSeprater(getActivity(), cursor1.getString(0));

                    // The heading is bound as a parameter, so quote characters in its text do not
                    // break the query.
                    Cursor cursor2 = sqLiteDatabase.rawQuery("select psm_comp_logo , psm_comp_name  from tepc_partner_sponsor_mast where psm_head=?",
                            new String[]{String.valueOf(cursor1.getString(0))});
                    if (cursor2 != null) {

                        imageURl = new ArrayList<>();
                        imageName = new ArrayList<>();

                        // Same stepping as the outer loop: pos visits rows 0 to count-1, and
                        // moving to count ends the while.
                        for (int k = 0, pos = 0; pos <= k; pos++) {
                            while (!cursor2.isAfterLast()) {

                                cursor2.moveToPosition(pos);

                                // Concatenating with "" turns a null logo column into the text
                                // "null" instead of a null entry.
                                imageURl.add("" + cursor2.getString(0));
                                imageName.add(cursor2.getString(1));
                                pos++;
                                cursor2.moveToPosition(pos);
                                k++;
                            }
                        }
                        cursor2.close();

                        if (imageURl.size() > 0) {
                            // Items keep cursor order, so they follow the separator added for
                            // their heading.
                            for (int l = 0; l < imageURl.size(); l = l + 1) {

                                    padapter.addItem(getActivity(), imageURl.get(l), imageName.get(l));

                            }
                        }
                    }
                    i++;
                    cursor1.moveToPosition(i);
                    j++;
                }
            }
            cursor1.close();

            // An empty adapter gets a full-size, padded message in sponLayout instead of being set
            // on the list.
            if (padapter.isEmpty()) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                textView.setTextSize(17);
                textView.setGravity(Gravity.CENTER);
                textView.setText("FragmentSponsors will be uploaded soon.");

                if (sponLayout != null) {
                    sponLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
                textView.setPadding(20, 20, 20, 20);
                sponLayout.addView(textView);
            } else {
                listView.setAdapter(padapter);
            }
        }
    }

    /**
     * Runs the same heading walk without an ORDER BY on the heading query, so headings come in
     * whatever order SQLite returns them. The walk runs in doInBackground; onPostExecute then
     * attaches the result or shows the empty message, and dismisses the dialog.
     */
    private class SponsorList extends AsyncTask<Void, Void, Void> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the UI thread before the work starts; because it cannot be cancelled by
            // back or outside touch, it stays until onPostExecute dismisses it.
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(linearLayout);
            ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.dialog_progress);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (padapter.isEmpty()) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                textView.setTextSize(17);
                textView.setGravity(Gravity.CENTER);
                textView.setText("FragmentSponsors will be uploaded soon.");

                if (sponLayout != null) {
                    sponLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
                textView.setPadding(20, 20, 20, 20);
                sponLayout.addView(textView);
            } else {
                // Made visible explicitly in case the list was hidden before the result arrived.
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(padapter);
            }

            dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // One row per distinct sponsor heading, read by position in the loop below.
            Cursor cursor = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast " +
                    "where tepc_partner_sponsor_mast.psm_type='S' group by psm_head", null);

            if (cursor != null) {
                for (int i = 0, j = 0; i <= j; i++) {
                    while (!cursor.isAfterLast()) {
                        cursor.moveToPosition(i);
                        padapter.addSeprater(getActivity(), cursor.getString(0));

                        Cursor cursor2 = sqLiteDatabase.rawQuery(
                                "select psm_comp_logo ,psm_comp_name " +
                                        "from tepc_partner_sponsor_mast where psm_head=?",
                                new String[]{String.valueOf(cursor.getString(0))});
                        if (cursor2 != null) {

                            imageURl = new ArrayList<>();
                            imageName = new ArrayList<>();

                            // Visits each logo row once: pos moves row by row until stepping past
                            // the last one makes isAfterLast true.
                            for (int k = 0, pos = 0; pos <= k; pos++) {
                                while (!cursor2.isAfterLast()) {
                                    cursor2.moveToPosition(pos);

                                    imageURl.add(cursor2.getString(0));
                                    imageName.add(cursor2.getString(1));
                                    pos++;
                                    cursor2.moveToPosition(pos);
                                    k++;
                                }
                            }
                            cursor2.close();

                            if (imageURl.size() > 0) {
                                // Every branch below makes the same addItem call.
                                for (int l = 0; l < imageURl.size(); l = l + 1) {
                                    // With three logos, l=0 and l=1 take the inner first branch
                                    // and l=2, the last index, takes the else, so all three pairs
                                    // are added once in order.
                                    if (imageURl.size() % 2 == 0) {
                                        padapter.addItem(getActivity(), imageURl.get(l), imageName.get(l));
                                    } else {
                                        if (imageURl.size() != 1 && l != imageURl.size() - 1) {
                                            padapter.addItem(getActivity(), imageURl.get(l), imageName.get(l));
                                        } else {
                                            padapter.addItem(getActivity(), imageURl.get(l), imageName.get(l));
                                        }
                                    }
                                }
                            }
                        }
                        // Advances to the next heading; once this moves past the last row, the
                        // while ends and the cursor is closed.
                        i++;
                        cursor.moveToPosition(i);
                        j++;
                    }
                }
                cursor.close();
            }
            return null;
        }
    }
}
