/*
 * Fetches notifications for the stored user e-mail and shows them in a vertical RecyclerView.
 * onCreateView finds the views, sets the layout manager and reads the e-mail from shared
 * preferences, then hitApiNotificationList posts a request. On "success" a new adapter is built
 * from the response's package list, on "error" the server message is toasted, and the progress
 * dialog is hidden whatever the outcome. No local copy is kept, so a failed request leaves the
 * list empty.
 */
package com.draterio.indoasian.vii.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.NotificationListAdapter;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNotificationList extends Fragment {

    private View v;
    private ActivityDrawer context;
    private RecyclerView recyclerView;
    private TextView tvNotifyMessage, tvDate;
    private List<Package> listNotification;
    private AppSharedPreferences sharedpreferance;
    private String strEmail;
    private NotificationListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_notification_list, null);
        context = (ActivityDrawer) getActivity();

        // initViews must run before initVariables because initVariables gives recyclerView its
        // layout manager.
        initViews();
        initVariables();
        setListeners();
        hitApiNotificationList();

        return v;
    }

    private void setListeners() {

    }

    private void initVariables() {

        listNotification = new ArrayList<>();
        sharedpreferance = AppSharedPreferences.getsharedprefInstance(context);
        // The e-mail is read once here and sent as the "email" parameter of the request.
        strEmail = sharedpreferance.getString("userEmail");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    private void initViews() {

        tvNotifyMessage = (TextView) v.findViewById(R.id.tvNotifyMessage);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvNotificationList);

    }

    // Fetches the notification list for the stored user e-mail
    private void hitApiNotificationList() {
        String method = getString(R.string.method_notification);

        context.showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("email", strEmail);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AboutIbfModel> notifications = apiInterface.getNotificationList(params);
        notifications.enqueue(new Callback<AboutIbfModel>() {
            @Override
            public void onResponse(Call<AboutIbfModel> call, Response<AboutIbfModel> response) {
                listNotification.clear();
                // The response list replaces the field, so the adapter receives the server's list
                // object directly.
                listNotification = response.body().getPackage();
                switch (response.body().getStatus()) {
                    case "success":
                        mAdapter = new NotificationListAdapter(context, listNotification);
                        recyclerView.setAdapter(mAdapter);
                        break;

                    case "error":
                        // Only the toast is shown; any adapter already on the list stays.
                        context.showToast(response.body().getMessage());
                        break;
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<AboutIbfModel> call, Throwable t) {
                // Failure only closes the dialog; nothing is shown in the list.
                context.hideDialog();
            }
        });
    }
}
