/*
 * Shows sponsorship opportunities: a WebView loads a page from a string resource, and an
 * expandable list shows sponsorship rows grouped by name with their benefits as children.
 * ApicallData posts a table request; on success the payload is stored through MyConnectionMethod,
 * getDataFromDb rebuilds the list from ficci_sponsership_mast and the received unique codes are
 * acknowledged, while other outcomes fall back to the stored rows. The Sponsorship AsyncTask reads
 * the same table on a background thread into arrayList and binds a SponsorShipAdapter.
 * getDataFromDb appends to the listDataHeader and listDataChild fields that initVariables creates,
 * so those lists must exist before the callback fires.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.SponsorOpportunityAdapter;
import com.draterio.indoasian.vii.adapter.SponsorShipAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Agenda_model;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOpportunities extends Fragment {

    View view;
    ExpandableListView sponsorShipListView;
    SponsorShipAdapter sponsorShipAdapter;

    MyConnectionMethod myConnection;
    ConnectionDetector connectionDetector;
    ArrayList<Agenda_model> arrayList;
    SqliteClass sqliteDBClass;

    List<String> listDataHeader;
    HashMap<String, List<Agenda_model>> listDataChild;
    /**
     * Shared with the Sponsorship task, which reassigns it for each row it reads.
     */
    Agenda_model model;

    SQLiteDatabase sqLiteDatabase;
    String methodName, requestType;

    Dialog dialog;
    AppSharedPreferences prefManager;
    List<Package> lOpportunities;
    private ActivityDrawer context;
    WebView opportWebview;

    private String strRandomNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sponsorship_layout, null);
        context = (ActivityDrawer) getActivity();

        // initViews runs first so opportWebview exists before loadUrl.
        initViews();

        final String URL = getResources().getString(R.string.url3);
        opportWebview.loadUrl(URL);

        initVariables();
        setListeners();
        ApicallData();

        DisplayMetrics metrics = new DisplayMetrics();
        int width = metrics.widthPixels;

        return view;
    }

    /**
     * Multiplies by screen density and rounds half up: 10 at density 1.5 gives 15 + 0.5 = 15.5,
     * truncated to 15.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    private void initViews() {
        opportWebview = (WebView) view.findViewById(R.id.opportWebview);

        sponsorShipListView = (ExpandableListView) view.findViewById(R.id.sponsorShip_listview);
    }

    /**
     * Same density calculation as GetDipsFromPixel, for example 4 at density 2.0 gives 8.5,
     * truncated to 8.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    private void initVariables() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        prefManager = AppSharedPreferences.getsharedprefInstance(getActivity());

        strRandomNumber = prefManager.getString("random_number");
        // Copies the "random_number" preference under the "randomNumber" key.
        prefManager.putString("randomNumber", strRandomNumber);

        lOpportunities = new ArrayList<>();

        arrayList = new ArrayList<>();

        connectionDetector = new ConnectionDetector(getActivity());
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());

        sqLiteDatabase = sqliteDBClass.getWritableDatabase();

        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
    }

    private void setListeners() {

    }

    private void ApicallData() {
        String URL = getResources().getString(R.string.url);
        // The query-string URL is built only for the log; the request itself sends the params map
        // below.
        URL = URL + "method=" + methodName + "&table_name=tepc_sponsership_mast&request_type=" + requestType + "&gcm_id=" + prefManager.getString("random_number");
        Log.e("URL", URL);

        context.showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_sponsership_mast");
        params.put("request_type", requestType);
        params.put("gcm_id", prefManager.getString("random_number"));
        Log.e("URL", URL);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> opportunity = apiInterface.getOpportunityData(params);
        opportunity.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                lOpportunities = response.body().getPackage();
                // success stores rows, rebuilds the list and acknowledges the received codes.
                // no record, error and network failure show the stored rows.
                switch (response.body().getStatus()) {
                    case "success":
                        // Each unique code is prefixed with a comma, so codes "s1" and "s2"
                        // produce ",s1,s2" for the acknowledgement.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) {
                            stringBuilder.setLength(0);
                        }
                        for (Package aPackage : lOpportunities) {
                            String uniqueCode = aPackage.getUniqueCode();
                            stringBuilder.append("," + uniqueCode);
                        }
                        Log.e("success", "response");
                        // Rows are stored before getDataFromDb so the rebuilt list includes the
                        // new data.
                        myConnection.insert_ficci_sponsership_mast1(response.body());
                        getDataFromDb();
                        AcknowledgeApiCall.AcknowledgeCall("ficci_sponsership_mast", stringBuilder.toString(), getActivity());
                        break;

                    case "no record":
                        // The server message is shown as a toast before the stored rows are
                        // loaded.
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getDataFromDb();
                        break;

                    case "error":
                        getDataFromDb();
                        break;

                    default:
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                getDataFromDb();
                context.hideDialog();
            }
        });
    }

    /**
     * Builds one header per row from column 0 and its children from column 1 split on the literal
     * "||"; Pattern.quote is needed because "|" is a regex operator. Each child also carries the
     * row's price from column 2, so benefits "Logo||Booth" with price "5000" give two children.
     * The loop reads row i and advances i and k together until moving past the last row ends the
     * while; the outer for then exits. On an empty table isAfterLast is true at once, so only the
     * adapter is set.
     */
    private void getDataFromDb() {
        Cursor cursor = sqLiteDatabase.rawQuery("select shm_name,shm_benifits, shm_price from ficci_sponsership_mast", null);
        int i = 0;
        int k = 0;
        if (cursor != null) {

            for (i = 0; i <= k; i++) {
                while (!cursor.isAfterLast()) {
                    cursor.moveToPosition(i);
                    listDataHeader.add(cursor.getString(0));

                    String benefits = cursor.getString(1);
                    String[] benefitParts = benefits.split(Pattern.quote("||"));

                    List<Agenda_model> childList = new ArrayList<Agenda_model>();
                    for (int j = 0; j < benefitParts.length; j++) {
                        childList.add(new Agenda_model(benefitParts[j],cursor.getString(2)));
                    }
                    // Children are keyed by the header at index i, which is this row's name only
                    // while listDataHeader started empty; a repeated name adds a second header and
                    // the map keeps the later row's children.
                    listDataChild.put(listDataHeader.get(i), childList); // Header, Child data

                    i++;
                    cursor.moveToPosition(i);
                    k++;
                }
            }
            cursor.close();

            // A new adapter is bound on every call, so the list shows exactly what the header and
            // child collections hold at that point.
            SponsorOpportunityAdapter listAdapter = new SponsorOpportunityAdapter(getActivity(), listDataHeader, listDataChild);
            sponsorShipListView.setAdapter(listAdapter);
        }
    }

    /**
     * Loads the same sponsorship rows off the main thread into arrayList and binds them with
     * SponsorShipAdapter, showing a progress dialog meanwhile.
     */
    private class Sponsorship extends AsyncTask<Void, Void, Void> {

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(getActivity());
            // The title feature must be requested before setContentView, which Android requires
            // before content is added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            LinearLayout con = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null);
            dialog.setContentView(con);
            ProgressBar bar = (ProgressBar) con.findViewById(R.id.dialog_progress);
            // Neither back nor an outside touch closes the dialog; only onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is bound only when rows were read, so an empty table leaves the current
            // list in place.
            if (arrayList != null && arrayList.size() > 0) {
                SponsorShipAdapter adapter = new SponsorShipAdapter(getActivity(), arrayList);
                sponsorShipListView.setAdapter(adapter);
            }

            dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Cursor cursor = sqLiteDatabase.rawQuery("select shm_name,shm_benifits, shm_price from ficci_sponsership_mast", null);
            int i = 0;
            int k = 0;
            if (cursor != null) {

                for (i = 0; i <= k; i++) {
                    while (!cursor.isAfterLast()) {
                        cursor.moveToPosition(i);

                        // The benefits text is converted from HTML to plain text before splitting
                        // on "||", so markup does not end up in the parts.
                        model = new Agenda_model(cursor.getString(0), Html.fromHtml(cursor.getString(1)).toString().split(Pattern.quote("||")), cursor.getString(2));
                        arrayList.add(model);

                        i++;
                        cursor.moveToPosition(i);
                        k++;
                    }
                }
                cursor.close();
            }
            return null;
        }
    }
}
