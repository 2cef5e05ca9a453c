/*
 * Shows the B2B meetings received by the logged-in user as a tab inside ActivityB2B. Each time the
 * tab becomes visible it asks the server for the tepc_b2b_meetings table and saves any returned
 * rows through MyConnectionMethod. It then acknowledges those rows by their unique codes and
 * redraws the list from the local database. On a "no record" or "error" status, or when the call
 * fails, it shows what is already stored. It shows either a ListView or a centred message added to
 * the layout when nothing is stored. onCreateView sets the fields the fetch relies on: context,
 * sharedPreferences, methodName, requestType, myConnection, listView and layout.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.adapter.B2BListAdapter;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.DdId;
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

/**
 * onCreateView casts the host to ActivityB2B, whose showDialog and hideDialog bracket every server
 * fetch, so hosting this fragment in any other activity throws a ClassCastException.
 */
public class FragmentReceivedB2B extends Fragment {

    private View view;
    private B2BListAdapter b2B_listAdapter;
    private SqliteClass sqliteDBClass;
    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Starts empty and is replaced by the server's package list on every response, whatever its
     * status.
     */
    private List<Package> listReceivedB2B;
    /**
     * my_mail and my_type come from the local detail table in onCreateView; methodName and
     * requestType come from string resources in initVariables and are sent with each fetch.
     */
    private String id, my_type, requestType, methodName,
    from_mail, to_mail, date, start_time, end_time, status, my_mail;
    private AppSharedPreferences sharedPreferences;
    private ListView listView;
    private ImageView tb_qr_scanner;
    private ConnectionDetector connectionDetector;
    private ActivityB2B context;
    private List<DdId> listUserDdId;
    private CommonModel model;
    private MyConnectionMethod myConnection;
    private LinearLayout layout;
    private Toolbar toolbar;
    private Dialog dialog;
    private TextView tv;

    public FragmentReceivedB2B() {
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fixed_b2b, null);

        context = (ActivityB2B) getActivity();

        initViews();
        initVariables();
        setListeners();

        // Only a logged-in user is looked up: column 2 of the first detail row is taken as the
        // mail and column 5 as the type.
        if (AppSharedPreferences.getsharedprefInstance(getActivity()).isLogin()) {
            Cursor cursor;
            cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
            // moveToNext on a new cursor moves to the first row, so this branch runs only when the
            // table has at least one row.
            if (cursor != null && cursor.moveToNext()) {
                my_mail = cursor.getString(2);
                my_type = cursor.getString(5);
                cursor.close();
            } else {
                // With no stored detail row, ActivityB2B is started again instead of filling
                // my_mail and my_type.
                Intent intent = new Intent(getActivity(), ActivityB2B.class);
                startActivity(intent);
            }

        }

        return view;
    }

    private void initViews() {
        layout = (LinearLayout) view.findViewById(R.id.fixed_b2b_layout);
        listView = (ListView) view.findViewById(R.id.b2b_listview);
        tv = (TextView) view.findViewById(R.id.tv);

    }

    private void initVariables() {
        setHasOptionsMenu(false);
        sharedPreferences = AppSharedPreferences.getsharedprefInstance(getContext());
        myConnection = new MyConnectionMethod(getActivity());
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        sqLiteDatabase = sqliteDBClass.getReadableDatabase();
        listReceivedB2B = new ArrayList<>();

        methodName = getResources().getString(R.string.method_getTableData);

        requestType = getResources().getString(R.string.requestType_U);

        connectionDetector = new ConnectionDetector(getActivity());

    }

    private void setListeners() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch runs every time the tab becomes visible, not only once; the null check skips
        // it while the fragment has no activity.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

                tb_qr_scanner = (ImageView) toolbar.findViewById(R.id.b2b_qr_scan);
                // The QR scan icon in the shared activity toolbar is hidden while this tab is
                // shown.
                tb_qr_scanner.setVisibility(View.GONE);

                ApicallData();

            }
        }
    }


    /**
     * Sends method, table_name, request_type and gcm_id as form parameters. The answer decides
     * whether new rows are stored before the list is rebuilt from SQLite. hideDialog runs after
     * the switch, so every status, including an unknown one, closes the dialog opened here.
     */
    private void ApicallData() {
        context.showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("method", methodName);
        params.put("table_name", "tepc_b2b_meetings");
        params.put("request_type", requestType);
        // gcm_id is the value stored under "random_number" in the app's shared preferences.
        params.put("gcm_id", sharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> b2bMeetings = apiInterface.getPackageList(params);
        b2bMeetings.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listReceivedB2B = response.body().getPackage();

                switch (response.body().getStatus()) {
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (!(stringBuilder == null)) stringBuilder.setLength(0);
                        for (int i = 0; i < listReceivedB2B.size(); i++) {
                            String unique_id = listReceivedB2B.get(i).getUniqueCode();
                            listUserDdId = listReceivedB2B.get(i).getUserDdId();

                            // Each code gets a leading comma, so codes "7" and "9" give ",7,9",
                            // and an empty package list gives "".
                            stringBuilder.append("," + unique_id);
                        }

                        // Rows are inserted before getDataFromDb runs so that the rebuilt list
                        // already includes them; the acknowledgement is sent only after that.
                        myConnection.insert_tepc_b2b_meetings(response.body());
                        getDataFromDb();
                        // Acknowledge the received rows by their comma-prefixed unique codes
                        AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_meetings", stringBuilder.toString(), getActivity());

                        break;
                    // No new rows arrive here, so the list is rebuilt from what SQLite already
                    // holds; an unknown status falls to default and leaves the screen unchanged.
                    case "no record":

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

                // A network or parsing failure still shows the stored meetings, so the tab works
                // offline with the last saved data.
                getDataFromDb();
                context.hideDialog();

            }
        });
    }

    /**
     * Reads the received meetings through MyConnectionMethod and binds them. If there are none, it
     * hides the list and appends a centred hint message to the layout instead.
     */
    protected void getDataFromDb() {
        ArrayList<CommonModel> list;

        list = myConnection.getReceivedB2b();

        if (list != null && list.size() > 0) {
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every call and is given this fragment and its simple class
            // name along with the rows.
            B2BListAdapter b2B_listAdapter = new B2BListAdapter(getActivity(), list, FragmentReceivedB2B.class.getSimpleName(), FragmentReceivedB2B.this);
            listView.setAdapter(b2B_listAdapter);
        } else {


            listView.setVisibility(View.GONE);

            // When the layout holds two children, the second is removed first, so the message
            // built below becomes the second child again instead of stacking one more each time
            // the list is empty.
            if (layout.getChildCount() == 2) {
                layout.removeViewAt(1);
            }

            final TextView textView = new TextView(getActivity());
            textView.setText("No B2B scheduled yet, Tap on PLUS(+) button to schedule B2B.");
            textView.setTextColor(getResources().getColor(R.color.text_color));
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);

            if (layout != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(params);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(textView);
            }
        }
    }

}
