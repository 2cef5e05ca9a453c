/*
 * Shows the rows of the partner/sponsor table whose psm_type is P as a list grouped under
 * headings, after trying to refresh the local SQLite copy from the server. onCreateView sets up
 * the list, adapter, database handle and request settings, then starts one asynchronous Retrofit
 * request. Its callback saves any rows received, reads the table back through getDataFromDb and
 * attaches the shared PartnersAdapter. On a failed request, or on a no record or error status, the
 * list comes from rows stored earlier. PartnerList performs a similar read inside an AsyncTask
 * with its own progress dialog.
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

public class FragmentPartners extends Fragment {
    private View v;
    private Dialog dialog;
    /**
     * Row type code handed to the adapter; it matches the psm_type='P' filter in the heading
     * queries.
     */
    private String type = "P";
    private ListView listView;
    private ConnectionDetector connectionDetector;
    private PartnersAdapter padapter;
    /**
     * Rows from the latest server reply. Each response replaces the list, and it is read only to
     * collect the codes to acknowledge.
     */
    private List<Package> lPartners;
    /**
     * Writable handle opened in initVariables and shared by getDataFromDb and PartnerList.
     */
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqliteDBClass;
    /**
     * Logos and names for one heading, rebuilt for each heading so that equal indexes refer to the
     * same row.
     */
    private ArrayList<String> imageURl, imge_name;
    private MyConnectionMethod myConnection;
    private String url, url1, methodName, requestType;
    private TelephonyManager TM;
    private ActivityDrawer context;
    private AppSharedPreferences appSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_partners, null);
        context = (ActivityDrawer) getActivity();
        initViews();
        initVariables();
        setListeners();
        // The init calls come before ApicallData because its callback needs the list view, adapter
        // and database they create.
        ApicallData();
        return v;
    }

    private void initViews() {
        listView = (ListView) v.findViewById(R.id.partners_listview);
    }

    private void initVariables() {
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        padapter = new PartnersAdapter(getActivity(), type);
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        lPartners = new ArrayList<>();
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
    }

    private void setListeners() {

    }

    private void ApicallData() {
        // Closed at the end of both callbacks, so each reply path that completes hides it.
        context.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_partner_sponsor_mast");
        params.put("request_type", requestType);
        // The stored random_number preference is sent as gcm_id alongside the table name and
        // request type.
        params.put("gcm_id", appSharedPreferences.getString("random_number"));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> partners = apiInterface.getPackageList(params);
        partners.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                lPartners.clear();
                lPartners = response.body().getPackage();
                // A no record or error status only reloads stored rows. Any status not listed
                // skips the database and only hides the dialog.
                switch (response.body().getStatus()) {
                    case "no record":
                        getDataFromDb();
                        break;
                    case "error":
                        getDataFromDb();
                        break;
                    case "success":
                        // Collects the received codes with a leading comma for the acknowledgement
                        // call. For example, codes P1, P2 and P3 give ",P1,P2,P3".
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        for (Package aPackage : lPartners) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        // Saving comes before the read so new rows are listed, and the
                        // acknowledgement follows only once they are stored.
                        myConnection.insert_tepc_partner_sponsor_mast(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("tepc_partner_sponsor_mast", stringBuilder.toString(), getActivity());
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // If the request fails, rows saved by an earlier successful call are listed.
                getDataFromDb();
                context.hideDialog();
            }
        });
    }

    /**
     * Adds one separator for each distinct heading among type P rows, ordered by psm_sort_order
     * ascending, each followed by its logos and names. It then always attaches the adapter, so an
     * empty table gives an empty list with no message.
     */
    private void getDataFromDb() {
        Cursor cursor1 = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast where tepc_partner_sponsor_mast.psm_type='P' group by psm_head ORDER BY psm_sort_order ASC", null);
        if (cursor1 != null) {
            // The while advances j itself, so each heading row is read once. With 2 headings, j
            // takes the values 0 and 1, then reaches 2, where the cursor is past the end. The for
            // loop's increment then makes j 3, which ends the loop.
            for (int j = 0; j <= cursor1.getCount() - 1; j++) {
                while (cursor1.isAfterLast() == false) {
                    cursor1.moveToPosition(j);
                    padapter.addSeprater(getActivity(), cursor1.getString(0));
                    // Matching on psm_head alone lists every row with that heading, regardless of
                    // psm_type.
                    Cursor cursor = sqLiteDatabase.rawQuery("select psm_comp_logo , psm_comp_name from tepc_partner_sponsor_mast where psm_head=?", new String[]{String.valueOf(cursor1.getString(0))});
                    if (cursor != null) {
                        imageURl = new ArrayList<>();
                        imge_name = new ArrayList<>();
                        int i = 0;
                        // Here i steps through every row, and moving past the last row sets
                        // isAfterLast, which stops the while.
                        for (int a = 0; a <= cursor.getCount() - 1; a++) {
                            while (cursor.isAfterLast() == false) {
                                cursor.moveToPosition(i);
                                // Concatenating with an empty string turns a null logo value into
                                // the text "null" instead of a null entry.
                                imageURl.add("" + cursor.getString(0));
                                imge_name.add(cursor.getString(1));
                                i = i + 1;
                                cursor.moveToPosition(i);
                            }
                        }
                        cursor.close();
                        // Every branch below adds the row's logo and name as a single item,
                        // keeping query order.
                        if (imageURl.size() > 0) {
                            for (int count = 0; count < imageURl.size(); count++) {
                                if (imageURl.size() % 2 == 0) {
                                    padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
                                } else {
                                    if (imageURl.size() == 1 || count == imageURl.size() - 1) {
                                        padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
                                    } else {
                                        padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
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
            // The adapter is attached even when nothing was added.
            listView.setAdapter(padapter);
        }
    }

    /**
     * Runs the database read off the main thread, with a title-less, transparent, non-cancellable
     * progress dialog shown from onPreExecute. onPostExecute attaches the adapter and closes the
     * dialog.
     */
    private class PartnerList extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        ArrayList<String> data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity());
            // The window feature has to be requested before setContentView, so this call comes
            // first.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout dialogLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(dialogLayout);
            ProgressBar progressBar = (ProgressBar) dialogLayout.findViewById(R.id.dialog_progress);
            // Back presses and outside touches are ignored, so the dialog stays up until
            // onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, so the adapter is attached only once
            // all headings are filled.
            listView.setAdapter(padapter);
            dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This heading query groups by psm_id, not psm_head. A heading shared by several ids
            // is therefore added once per id, and each time its full set of rows is added under
            // it.
            Cursor cursor1 = sqLiteDatabase.rawQuery("select psm_head from tepc_partner_sponsor_mast where tepc_partner_sponsor_mast.psm_type='P' group by psm_id", null);
            if (cursor1 != null) {
                for (int j = 0; j <= cursor1.getCount() - 1; j++) {
                    while (cursor1.isAfterLast() == false) {
                        cursor1.moveToPosition(j);
                        padapter.addSeprater(getActivity(), cursor1.getString(0));
                        Cursor cursor = sqLiteDatabase.rawQuery("select psm_comp_logo , psm_comp_name from tepc_partner_sponsor_mast where psm_head=?", new String[]{String.valueOf(cursor1.getString(0))});
                        if (cursor != null) {
                            imageURl = new ArrayList<>();
                            imge_name = new ArrayList<>();
                            int i = 0;
                            for (int a = 0; a <= cursor.getCount() - 1; a++) {
                                while (cursor.isAfterLast() == false) {
                                    cursor.moveToPosition(i);
                                    // Here too, a null logo becomes the string "null" before it
                                    // reaches the adapter.
                                    imageURl.add("" + cursor.getString(0));
                                    imge_name.add(cursor.getString(1));
                                    i = i + 1;
                                    cursor.moveToPosition(i);
                                }
                            }
                            cursor.close();
                            if (imageURl.size() > 0) {
                                for (int count = 0; count < imageURl.size(); count++) {
                                    if (imageURl.size() % 2 == 0) {
                                        padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
                                    } else {
                                        if (imageURl.size() == 1 || count == imageURl.size() - 1) {
                                            padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
                                        } else {
                                            padapter.addItem(getActivity(), imageURl.get(count), imge_name.get(count));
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
    }
}
