/*
 * Signs a user in by email and password. The keyboard action on the email field and the submit
 * button both check the two fields, shake any invalid one with a shared animation, and then call
 * loginApiCall. That method posts the credentials through a Retrofit client behind a progress
 * dialog. On a "success" status it opens the drawer screen, stores the returned record in the
 * local SQLite table tepc_general_detail_mast, and copies the email and name from that table into
 * shared preferences. It then starts three table downloads through ApicallData; each stores its
 * rows and acknowledges their unique codes. The static count field is raised by each download
 * reply and reset by memoryApiCall.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.LoginModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.AcknowledgeApiCall;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.network.AppController;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.network.CustomRequest;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {
    private EditText email, pass;
    private Button submit;
    private Animation animation;
    private MyConnectionMethod myConnection;
    private SqliteClass sqlite_Class;
    private SQLiteDatabase sqLiteDatabase;

    private ConnectionDetector connectionDetector;
    /**
     * Static, so its value is kept across instances of this activity; each ApicallData reply adds
     * one and memoryApiCall sets it back to 0.
     */
    private static int count = 0;
    private AppSharedPreferences sharedpreferance;
    private ImageView ivBack;
    private String my_mail, user_name;
    private Cursor cursor;
    /**
     * Firebase token read by the submit button; memoryApiCall sends it as gcm_id, so it is null
     * there until onClick has assigned it.
     */
    private String CurrentToken;
    private String URL;
    private String password;
    /**
     * Overwritten by the package list of each ApicallData reply; the loops in that reply read it
     * right after the assignment.
     */
    private List<Package> lLogin;
    private TextView tvForgotPassword, tvToolabrText;
    private static final String TAG = "ActivityLogin";
    /**
     * Table names from a string array resource; the login success path reads indices 5, 6 and 8,
     * so the array needs at least nine entries.
     */
    private String[] tableNAme;
    private Dialog dialog_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initVariables();
        setListeners();
        // Base address for memoryApiCall; its query text is appended directly after this string,
        // with no separator added.
        URL = getResources().getString(R.string.url);

        // Handles the keyboard action key in the email field. Unlike the button, it checks
        // untrimmed text, keeps the keyboard open and shows a toast when offline; returning true
        // consumes the event.
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With both fields empty, only the shake runs and no toast is shown.
                if (pass.getText().toString().contentEquals("") && email.getText().toString().contentEquals("")) {
                    pass.startAnimation(animation);
                    email.startAnimation(animation);
                } else {
                    if (pass.getText().toString().contentEquals("")) {
                        pass.startAnimation(animation);
                        showToast("All fields are mandatory");
                    }if (email.getText().toString().contentEquals("") || (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())) {
                        email.startAnimation(animation);
                        showToast("Invalid email");
                    } if (Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches() && (!pass.getText().toString().contentEquals(""))) {

                        if (connectionDetector.isConnectintoInternet()) {
                            loginApiCall();
                        } else {
                            showToast("No Internet Connection");
                        }


                    }
                } return true;
            }
        });

    }

    private void initViews() {
        email = (EditText) findViewById(R.id.login_email);
        pass = (EditText) findViewById(R.id.login_pass);
        submit = (Button) findViewById(R.id.login_submit_btn);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
    }

    private void initVariables() {
        tableNAme = getResources().getStringArray(R.array.table_name);
        myConnection = new MyConnectionMethod(this);
        sqlite_Class = new SqliteClass(this);
        // The writable database is opened once here; the login success path and getFlagFromDb
        // query it directly.
        sqLiteDatabase = sqlite_Class.getWritableDatabase();
        sharedpreferance = AppSharedPreferences.getsharedprefInstance(this);
        connectionDetector = new ConnectionDetector(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        lLogin = new ArrayList<>();
    }

    private void setListeners() {
        submit.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvForgotPassword:
                // Finishing after the start replaces the login screen with the forgot-password
                // screen in the back stack.
                Intent iForgotPass = new Intent(this, ForgotPasswordActivity.class);
                startActivity(iForgotPass);
                finish();
                break;
            case R.id.login_submit_btn:
                // Same rules as the editor action but on trimmed text, so a field of only spaces
                // counts as empty.
                if (pass.getText().toString().trim().contentEquals("") && email.getText().toString().trim().contentEquals("")) {
                    pass.startAnimation(animation);
                    email.startAnimation(animation);
                } else {
                    if (pass.getText().toString().trim().contentEquals("")) {
                        pass.startAnimation(animation);
                        showToast("All fields are mandatory");
                    }
                    if (email.getText().toString().trim().contentEquals("") || (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches())) {
                        email.startAnimation(animation);
                        showToast("Invalid email");
                    }
                    if (Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches() && (!pass.getText().toString().trim().contentEquals(""))) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        // Offline gives no toast on this path; the toast below depends only on the
                        // token.
                        if (connectionDetector.isConnectintoInternet()) {
                            loginApiCall();
                        }
                        // Read after the login is queued; a non-null token is saved as device_id,
                        // and a null token shows the No Internet Connection toast whatever the
                        // connection state.
                        CurrentToken = FirebaseInstanceId.getInstance().getToken();
                        if (CurrentToken != null) {
                            Log.e(TAG, CurrentToken);
                            sharedpreferance.putString("device_id", CurrentToken);
                        } else {
                            showToast("No Internet Connection");
                        }
                    }
                }
                break;
        }
    }

    private void loginApiCall() {
        // The salt is the stored random_number preference, which is also sent below as device_id,
        // so the hash and the request use the same value.
        password = pass.getText().toString().trim();
        // Only a salted hash is kept, so the password itself is never stored on the device.
        sharedpreferance.putString("loginPassword", passwordHash(sharedpreferance.getString("random_number"), password));
        sharedpreferance.getString("random_number");
        String method = getResources().getString(R.string.method_loginUser);
        // The dialog stays up until onResponse or onFailure calls hideDialog.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("password", pass.getText().toString().trim());
        params.put("email", email.getText().toString().trim());
        params.put("device_id", sharedpreferance.getString("random_number"));
        Log.e("shared", sharedpreferance.getString("random_number"));
        Log.e("mail", email.getText().toString().trim());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<LoginModel> aboutLogin = apiInterface.getLoginData(params);
        aboutLogin.enqueue(new retrofit2.Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Only the statuses success and error are handled; any other status falls through
                // to hideDialog with no message.
                switch (response.body().getStatus()) {
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) stringBuilder.setLength(0);
                        // The drawer is started and finish() called before the database work;
                        // finish() only schedules the close, so the lines below still run in this
                        // callback.
                        Intent intent = new Intent(ActivityLogin.this, ActivityDrawer.class);
                        sharedpreferance.putBoolean("userloginstaus", true);
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();
                        // Must run before the query below, which reads column indices 2 and 3 of
                        // the first row as email and user name; the code relies on this insert
                        // leaving at least one row.
                        myConnection.insert_tepc_general_detail_mast(response.body());
                        AppSharedPreferences.getsharedprefInstance(ActivityLogin.this).setLogin(true);
                        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
                        cursor.moveToNext();
                        my_mail = cursor.getString(2);
                        user_name = cursor.getString(3);
                        sharedpreferance.putString("userEmail", my_mail);
                        sharedpreferance.putString("username", user_name);
                        // The login user's id comes straight from the reply, not from the table.
                        sharedpreferance.putString("key_loginuser_ddid", response.body().getPackage().getDdId());
                        Log.e("maillll", my_mail);
                        cursor.close();
                        // my_mail is set above, so each download sends the logged-in email as
                        // email_id.
                        if (connectionDetector.isConnectintoInternet()) {
                            ApicallData(tableNAme[5]);
                            ApicallData(tableNAme[6]);
                            ApicallData(tableNAme[8]);
                        } else {
                            showToast("No Internet Connection");
                        }
                        break;
                    case "error":
                        // The server's own message is shown, and the user stays on this screen.
                        showToast(response.body().getMessage());
                        break;
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // A failed call only closes the dialog; no message is shown.
                hideDialog();
            }
        });
    }

    /** SHA-256 of the salt and the password, in Base64. */
    private static String passwordHash(String salt, String password) {
        // Hashes the bytes of salt followed by password, e.g. salt "ab" and password "pw" hash the
        // four bytes "abpw"; a null salt is joined as the text "null". SHA-256 and UTF-8 are
        // required on every Java platform, so the catch only turns checked exceptions into an
        // unchecked one.
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads base_memories rows for the given email with a Volley GET. The params map is
     * filled, but the request is built from the URL string alone, with the token and email
     * appended as they are. On success each row is written and acknowledged, and the splash screen
     * opens. On no record or error the activity finishes; every handled status resets count.
     */
    protected void memoryApiCall(final String mail) {
        String tag_json_obj = "json_obj_req";
        Map<String, String> params = new HashMap<>();
        params.put("method", "getTableData");
        params.put("table_name", "base_memories");
        params.put("request_type", "I");
        params.put("gcm_id", CurrentToken);
        params.put("email_id", mail);
        String url = URL + "method=getTableData&table_name=base_memories&request_type=I&gcm_id=" + CurrentToken + "&email_id=" + mail;
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                System.out.println(jsonObject);
                switch (jsonObject.optString("status")) {
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) stringBuilder.setLength(0);
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("package");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsObject = jsonArray.getJSONObject(i);
                                String bmId = jsObject.optString("bm_id");
                                String imageUrl = jsObject.optString("bm_image_url");
                                String emailId = jsObject.optString("bm_email_id");
                                String sUniCode = jsObject.optString("unique_code");
                                String sRow_status = jsObject.optString("row_status");
                                // Rows whose row_status is not I, U or D are skipped, and their
                                // codes are not acknowledged.
                                switch (sRow_status) {
                                    case "I":
                                        boolean inserted = myConnection.insert_tepc_base_memories(bmId, imageUrl, emailId, "I");
                                        if (inserted) {
                                            // A code is added only when the write reports true;
                                            // each code gets a leading comma, so two rows A and B
                                            // give ",A,B".
                                            stringBuilder.append("," + sUniCode);
                                        }
                                        break;

                                    case "U":
                                        boolean updated = myConnection.insert_tepc_base_memories(bmId, imageUrl, emailId, "U");
                                        if (updated) {
                                            stringBuilder.append("," + sUniCode);
                                        }
                                        break;

                                    case "D":
                                        boolean deleted = myConnection.insert_tepc_base_memories(bmId, imageUrl, emailId, "D");
                                        if (deleted) {
                                            stringBuilder.append("," + sUniCode);
                                        }
                                        break;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also runs after a JSONException, sending the codes gathered so far; with
                        // no rows the list is empty.
                        AcknowledgeApiCall.AcknowledgeCall("tepc_base_memroies", stringBuilder.toString(), ActivityLogin.this);
                        // The splash screen is started without finishing this activity, unlike the
                        // other two statuses.
                        Intent intent = new Intent(getApplicationContext(), ActivitySplash.class);
                        count = 0;
                        startActivity(intent);
                        break;

                    case "no record":
                        finish();
                        count = 0;
                        break;

                    case "error":
                        finish();
                        count = 0;
                        break;
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        // Adding request to request queue
        AppController appController = new AppController(this);
        // Caching is off, so each call goes to the network.
        jsonObjectRequest.setShouldCache(false);
        appController.addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Opens the drawer directly when a stored login exists. The table must hold a row, the row
     * with gdm_id 1 must have gdm_flag "1", and its password and email columns must be non-null.
     * The count check only proves that some row exists, not the one with gdm_id 1.
     */
    private void getFlagFromDb() {
        SQLiteStatement statement = sqLiteDatabase.compileStatement("select count(*) from tepc_general_detail_mast");
        long cnt = statement.simpleQueryForLong();
        if (cnt > 0) {
            cursor = sqLiteDatabase.rawQuery("select gdm_flag, gdm_pass , gdm_email" + " from tepc_general_detail_mast where gdm_id=1", null);
            cursor.moveToPosition(0);
            String gdm_flag = cursor.getString(0);
            String pass = cursor.getString(1);
            String mail = cursor.getString(2);
            cursor.close();
            if (gdm_flag.contentEquals("1")) {
                if (pass != null && mail != null) {
                    Intent intent = new Intent(ActivityLogin.this, ActivityDrawer.class);
                    sharedpreferance.putBoolean("userloginstaus", true);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base call closes this activity; the drawer is then started, so back leads to the
        // drawer.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ActivityDrawer.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches one table's rows for my_mail, with the random_number preference as gcm_id. Every
     * reply raises count. On success only three table names are handled: their unique codes are
     * joined, the reply is stored by the matching insert method, and the codes are acknowledged.
     * Any other name, and the no record and error statuses, change nothing more.
     */
    private void ApicallData(String tablename) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getTableData");
        params.put("table_name", tablename);
        params.put("gcm_id", AppSharedPreferences.getsharedprefInstance(ActivityLogin.this).getString("random_number"));
        params.put("request_type", "I");
        params.put("email_id", my_mail);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> aboutLogin = apiInterface.getCallData(params);
        aboutLogin.enqueue(new retrofit2.Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                count++;
                // Assigned before the status is checked, so a no record or error reply also
                // replaces lLogin.
                lLogin = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "success":
                        StringBuilder stringBuilder = new StringBuilder();
                        if (stringBuilder != null) stringBuilder.setLength(0);
                        switch (tablename) {
                            case "tepc_seminar_mast":
                                // Codes are gathered from the reply itself, so the acknowledgement
                                // does not depend on the insert result, unlike memoryApiCall.
                                for (Package aPackage : lLogin) {
                                    String sUniCode = aPackage.getUniqueCode();
                                    stringBuilder.append("," + sUniCode);
                                }
                                myConnection.insert_tepc_seminar_mast1(response.body());
                                AcknowledgeApiCall.AcknowledgeCall("tepc_seminar_mast", stringBuilder.toString(), ActivityLogin.this);
                                break;
                            case "tepc_b2b_config":
                                for (Package aPackage : lLogin) {
                                    String sUniCode = aPackage.getUniqueCode();
                                    stringBuilder.append("," + sUniCode);
                                }
                                myConnection.insert_tepc_b2b_config(response.body());
                                AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_config", stringBuilder.toString(), ActivityLogin.this);
                                break;
                            case "tepc_b2b_meetings":
                                for (Package aPackage : lLogin) {
                                    String sUniCode = aPackage.getUniqueCode();
                                    stringBuilder.append("," + sUniCode);
                                }
                                myConnection.insert_tepc_b2b_meetings(response.body());
                                AcknowledgeApiCall.AcknowledgeCall("tepc_b2b_meetings", stringBuilder.toString(), ActivityLogin.this);
                                break;
                        }
                        break;

                    case "no record":
                        break;

                    case "error":
                        break;
                }
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
            }
        });
    }
}
