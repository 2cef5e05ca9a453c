/*
 * Shows the About content. It posts a getTableData request for tepc_common_content_mast, writes
 * each returned row into local SQLite, acknowledges the stored rows back to the server, and then
 * renders the menu 1 row from the database. For the statuses "success", "no record" and "error",
 * and on any Volley error, it ends in getDataFromDB, so the screen still shows what the table
 * already holds when the server has nothing new or cannot be reached. The drawer activity's
 * progress dialog is shown before the request and hidden once the response or error has been
 * handled.
 */
package com.draterio.indoasian.vii.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.AppController;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.network.CustomRequest;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only ActivityDrawer can host this fragment: onCreateView casts getActivity() to it, and the
 * request path calls its showDialog and hideDialog.
 */
public class FragmentAboutIEBF extends Fragment {

    private View v;
    private TelephonyManager TM;
    /**
     * The hosting drawer activity. It drives the progress dialog, is the Context passed to
     * AcknowledgeCall and is the Context for the TextViews built in getDataFromDB.
     */
    private ActivityDrawer context;
    private AppSharedPreferences appSharedPreferences;
    private String methodName, requestType;
    private TextView about_heading, key_objective_heading;
    private Dialog dialog;
    private SqliteClass sqliteDBClass;
    private MyConnectionMethod myConnection;
    /**
     * Writable handle opened once in onCreateView and read by getDataFromDB's raw query.
     */
    private SQLiteDatabase sqLiteDatabase;
    private ConnectionDetector connectionDetector;
    /**
     * Container for the key-objective entries. It is emptied and refilled on each getDataFromDB
     * call that finds a row.
     */
    private LinearLayout linearLayout;
    private WebView desc_about;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_about, null);
        context = (ActivityDrawer) getActivity();
        TM = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        // The method name and request type come from string resources and are sent as the "method"
        // and "request_type" POST parameters.
        methodName = getResources().getString(R.string.method_getTableData);
        requestType = getResources().getString(R.string.requestType_U);
        sqliteDBClass = new SqliteClass(getActivity());
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        myConnection = new MyConnectionMethod(getActivity());

        linearLayout = (LinearLayout) v.findViewById(R.id.dynamic_tettView_layout_about);
        about_heading = (TextView) v.findViewById(R.id.about_heading_textview);
        // Both headings start hidden. Only key_objective_heading is ever shown again, in
        // getDataFromDB, when the URL field splits into more than one entry.
        about_heading.setVisibility(View.GONE);
        desc_about = (WebView) v.findViewById(R.id.about_description);
        key_objective_heading = (TextView) v.findViewById(R.id.key_objective_heading);
        key_objective_heading.setVisibility(View.GONE);
        connectionDetector = new ConnectionDetector(getActivity());

        // The request starts at once, so the views and the database handle above must already be
        // set, because the callbacks use both.
        ApicallData();
        return v;
    }

    /**
     * Sends one POST for tepc_common_content_mast through Volley. Volley delivers both listeners
     * on the main thread by default, which lets them touch views directly.
     */
    private void ApicallData() {
        String tag_json_obj = "json_obj_req";
        String URL = getResources().getString(R.string.urll);
        // Paired with context.hideDialog() after the status switch and in onErrorResponse, so the
        // dialog closes whatever status string comes back.
        context.showDialog();

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("table_name", "tepc_common_content_mast");
        params.put("request_type", requestType);
        // gcm_id carries the value stored under the "random_number" preference key.
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println(response);
                        // optString yields an empty string when "status" is absent. That matches
                        // no case, so nothing is stored or redrawn, though the dialog is still
                        // hidden after the switch.
                        String status = response.optString("status");
                        switch (status) {
                            case "success":
                                // Collects "," + unique_code for each row the insert method
                                // reports as stored. Codes a1 and b2 become ",a1,b2", leading
                                // comma included, and this string is what AcknowledgeCall
                                // receives.
                                StringBuilder stringBuilder = new StringBuilder();
                                if (stringBuilder != null) {
                                    stringBuilder.setLength(0);
                                }
                                JSONArray jsonArray;
                                try {
                                    // getJSONArray throws when "package" is missing or not an
                                    // array, and getJSONObject throws on a bad element. The catch
                                    // then skips the remaining rows, but rows already stored stay,
                                    // and getDataFromDB and the acknowledgement still run with the
                                    // codes collected so far.
                                    jsonArray = response.getJSONArray("package");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsObject = jsonArray.getJSONObject(j);
                                        String ccm_id = jsObject.optString("ccm_id");
                                        String ccm_menu_id = jsObject.optString("ccm_menu_id");
                                        String ccm_desc = jsObject.optString("ccm_desc");
                                        String ccm_url = jsObject.optString("ccm_url");
                                        // The URL field goes through Html.fromHtml before storing,
                                        // which converts entities and tags to plain text.
                                        // getDataFromDB decodes it once more before splitting.
                                        ccm_url = Html.fromHtml(ccm_url).toString();
                                        String uniqueCode = jsObject.optString("unique_code");
                                        String row_status = jsObject.optString("row_status");
                                        // The row's other columns, which the venue and contact screens read.
                                        String[] values = new String[8];
                                        // values[k] belongs to keys[k] by index, and the insert
                                        // call below passes values[0] to values[7] in this same
                                        // order, so reordering keys reorders the columns written.
                                        String[] keys = {"ccm_address", "ccm_email_id", "ccm_phone_number", "ccm_lat", "ccm_lng", "ccm_place_name", "ccm_start_time", "ccm_end_time"};
                                        for (int k = 0; k < keys.length; k++) {
                                            values[k] = jsObject.optString(keys[k]);
                                        }

                                        // I, U and D all call the same insert method with
                                        // row_status passed along, so how each status is applied
                                        // is left to that method. Any other status stores nothing
                                        // and is not acknowledged.
                                        switch (row_status) {
                                            case "I": {

                                                boolean isInserted = myConnection.insert_tepc_common_content_mast(ccm_id, ccm_menu_id, ccm_desc, ccm_url, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], row_status);
                                                if (isInserted) {
                                                    stringBuilder.append("," + uniqueCode);
                                                }
                                                break;
                                            }
                                            case "U":

                                                boolean isUpdated = myConnection.insert_tepc_common_content_mast(ccm_id, ccm_menu_id, ccm_desc, ccm_url, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], row_status);
                                                if (isUpdated) {
                                                    stringBuilder.append("," + uniqueCode);
                                                }
                                                break;
                                            case "D":

                                                boolean isDeleted = myConnection.insert_tepc_common_content_mast(ccm_id, ccm_menu_id, ccm_desc, ccm_url, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], row_status);
                                                if (isDeleted) {
                                                    stringBuilder.append("," + uniqueCode);
                                                }
                                                break;
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The screen is redrawn from the database before the
                                // acknowledgement is sent, so what it shows does not depend on
                                // that call.
                                getDataFromDB();
                                AcknowledgeApiCall.AcknowledgeCall("tepc_common_content_mast",
                                        stringBuilder.toString(), context);
                                break;

                            case "no record":
                                getDataFromDB();
                                break;

                            case "error":
                                getDataFromDB();
                                break;
                        }
                        context.hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the screen shows whatever the local table already
                // holds.
                getDataFromDB();
                context.hideDialog();
            }
        }) {
        };
        AppController appController = new AppController(getActivity());
        // Turns off Volley's response cache for this request, so every visit asks the server
        // instead of reusing a stored reply.
        jsonObjectRequest.setShouldCache(false);
        appController.addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    @SuppressLint("ResourceAsColor")
    private void getDataFromDB() {

        String[] desc_array = null;
        // SQLite accepts == as equality. Only the first matching row is used: column 0 (ccm_desc)
        // is the description markup and column 1 (ccm_url) is a "||"-separated list of entries.
        String about_ibf = "select ccm_desc , ccm_url from tepc_common_content_mast where ccm_menu_id == 1";
        Cursor about_cursor = sqLiteDatabase.rawQuery(about_ibf, null);
        if (about_cursor != null) {
            // With no row for menu 1, the WebView and the entry list are left untouched and keep
            // earlier content.
            if (about_cursor.moveToFirst()) {
                about_cursor.moveToPosition(0);
                // A null ccm_url leaves desc_array null, which takes the branch below that hides
                // the heading.
                if (about_cursor.getString(1) != null) {
                    // Pattern.quote is needed because split takes a regex, and a bare "||" is an
                    // empty alternation that matches between every character. Quoted,
                    // "Trade||Investment" gives ["Trade", "Investment"].
                    desc_array = Html.fromHtml(about_cursor.getString(1)).toString().split(Pattern.quote("||"));
                }
                // JavaScript is enabled before loading, so scripts in the description markup can
                // run.
                desc_about.getSettings().setJavaScriptEnabled(true);
                // The stored description is passed through Html.fromHtml and the resulting text is
                // loaded as text/html in UTF-8. With a null base URL, relative links resolve
                // against about:blank.
                desc_about.loadDataWithBaseURL(null, Html.fromHtml(about_cursor.getString(0)).toString(), "text/html", "UTF-8", null);
                if (linearLayout != null) {
                    // Cleared first, so a second call replaces the earlier entries instead of
                    // appending to them.
                    linearLayout.removeAllViews();
                    // Entries are drawn only when the split gives at least two parts. A value with
                    // no "||" gives one part, and the heading is hidden instead.
                    if (desc_array != null && desc_array.length > 1) {
                        key_objective_heading.setVisibility(View.VISIBLE);
                        for (int i = 0; i < desc_array.length; i++) {

                            TextView textView = new TextView(context);
                            if (i != desc_array.length) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT));
                                // Each entry gets a 4-pixel bottom margin and 4-pixel padding on
                                // every side. These are raw pixels, not dp.
                                params.setMargins(0, 0, 0, 4);
                                textView.setLayoutParams(params);
                            }
                            textView.setText(desc_array[i]);
                            textView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                            textView.setPadding(4, 4, 4, 4);
                            linearLayout.addView(textView);
                            // The separator goes only between entries: with three entries it
                            // follows indexes 0 and 1 but not 2.
                            if (i != desc_array.length - 1) {

                                // thin separator line between entries
                                TextView textView2 = new TextView(context);
                                textView2.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                                textView2.setHeight(1);
                                textView2.setWidth(50);
                                textView2.setGravity(Gravity.CENTER_HORIZONTAL);
                                // The separator is 1 pixel high, full width, with 10-pixel side
                                // margins and a 4-pixel bottom margin.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                        1));
                                params.setMargins(10, 0, 10, 4);
                                textView2.setLayoutParams(params);
                                linearLayout.addView(textView2);
                            }

                        }

                    } else {
                        key_objective_heading.setVisibility(View.GONE);
                    }

                }
            }
            about_cursor.close();
        }
    }

}
