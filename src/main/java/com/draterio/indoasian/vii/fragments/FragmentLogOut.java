/*
 * Logs the current user out when the fragment's view is created, using the email saved in
 * preferences. The request is sent asynchronously with the activity's progress dialog shown. On
 * "success" it shows the server message, clears the saved login flag, deletes that email's row
 * from tepc_general_detail_mast and starts ActivityDrawer again. On "error" only the message is
 * shown, and on a network failure the dialog is hidden with the login state left as it was.
 */
package com.draterio.indoasian.vii.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.LoginModel;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLogOut extends Fragment
{
    private View v;
    private ActivityDrawer context;
    private AppSharedPreferences sharedpreferance;
    private String my_mail;
    private SQLiteDatabase sqLiteDatabase;
    private SqliteClass sqlite_Class;
    private Cursor cursor;
    private String strEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

            // The host must be an ActivityDrawer, since its dialog and toast methods are used
            // throughout.
            context = (ActivityDrawer) getActivity();
            initViews();
            initVariables();
            setListeners();

        // The writable handle is kept in a field because the response callback deletes through it
        // later.
        sqlite_Class = new SqliteClass(context);
        sqLiteDatabase = sqlite_Class.getWritableDatabase();

        cursor=(sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast",null));
        // Read before the request because both the request and the later delete match on this
        // email.
        strEmail = sharedpreferance.getString("userEmail");

        hitApiLogout();

        return v;
    }

    private void setListeners()
    {
    }

    private void initVariables()
    {
        // Preferences must be loaded here, before onCreateView reads userEmail from them.
        sharedpreferance = AppSharedPreferences.getsharedprefInstance(context);
    }

    private void initViews()
    {
    }


    // Api Call
    private void hitApiLogout()
    {
        String method = getString(R.string.method_logout);

        context.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("email", strEmail);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The server chooses the logout action from the "method" parameter even though the call
        // goes through getForgotPasswordData.
        Call<LoginModel> call = apiInterface.getForgotPasswordData(params);
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response)
            {

                // The dialog is hidden first, so it closes whatever status comes back.
                context.hideDialog();

                switch (response.body().getStatus())
                {
                    case "success":

                        context.showToast(response.body().getMessage());
                        // Setting userloginstaus to false is the stored sign that nobody is logged
                        // in.
                        sharedpreferance.putBoolean("userloginstaus", false);

                        // The email is bound to the ? placeholder, so only rows whose gdm_email
                        // equals it are removed.
                        sqLiteDatabase.delete("tepc_general_detail_mast","gdm_email= ?", new String[]{strEmail});

                        Intent i = new Intent(context, ActivityDrawer.class);
                        // A new ActivityDrawer is started so the app is shown again in its
                        // logged-out state.
                        startActivity(i);
                        break;

                    case "error":
                        context.showToast(response.body().getMessage());
                        break;
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t)
            {
                // Nothing else changes on failure, so the user stays logged in locally.
                context.hideDialog();
            }
        });
    }
}
