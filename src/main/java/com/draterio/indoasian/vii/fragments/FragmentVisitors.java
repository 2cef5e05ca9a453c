/*
 * Fetches delegate records from the server, keeps those of type "V", sorts them by company name
 * ignoring case and lists them in a RecyclerView. The request is sent only when a network is
 * available; otherwise a toast is shown. A progress dialog is shown before the request and hidden
 * in both callbacks. Text typed into the search field is lowercased and passed to the adapter's
 * filter.
 */
package com.draterio.indoasian.vii.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.adapter.VisitorAdapter;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.Visitors.Package;
import com.draterio.indoasian.vii.model.Visitors.Visitor;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.draterio.indoasian.vii.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVisitors extends Fragment implements TextWatcher{

    private View v;
    private ActivityDrawer context;
    private AppSharedPreferences appSharedPreferences;
    private RecyclerView rvVisitors;
    private VisitorAdapter visitorAdapter;
    private EditText etSearchList;
    /**
     * visitorList receives the full sorted response; visitorToShow receives only the "V" entries
     * and is the list handed to the adapter.
     */
    private ArrayList<Package> visitorList;
    private ArrayList<Package> visitorToShow;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with false applies its layout parameters without attaching the
        // view, which the fragment manager does itself.
        v = inflater.inflate(R.layout.fragment_visitors,container,false);
        // initViews must run first because initVariable adds the text listener to etSearchList;
        // initVariable sets context before the network check reads it.
        initViews(v);
        initVariable();
        if(Utils.isNetworkAvailable(context)){
            hitApi();
        }
        else {
            Toast.makeText(context,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
        return v;
    }

    private void initViews(View v) {
        rvVisitors=(RecyclerView)v.findViewById(R.id.rv_visitors);
        etSearchList=(EditText) v.findViewById(R.id.etSearchList);
    }

    private void initVariable() {
        context=(ActivityDrawer) getActivity();
        appSharedPreferences=AppSharedPreferences.getsharedprefInstance(context);
        visitorList=new ArrayList<>();
        visitorToShow=new ArrayList<>();
        etSearchList.addTextChangedListener(this);
    }

    private void hitApi() {
        context.showDialog();
        Map<String, String> params = new HashMap<String, String>();
        // These request values are written as literals here rather than read from string
        // resources.
        params.put("method", "getTableData");
        params.put("table_name", "tepc_deligate_details");
        params.put("request_type", "U");
        params.put("gcm_id", appSharedPreferences.getString("random_number"));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Visitor> exhibitor = apiInterface.getVisitorList(params);
        exhibitor.enqueue(new Callback<Visitor>() {
            @Override
            public void onResponse(Call<Visitor> call, Response<Visitor> response) {
                if (response.body().getStatus().equalsIgnoreCase("success")) {
                    if (!response.body().getPackage().equals("")) {
                        visitorList=response.body().getPackage();
                        // Case-insensitive ordering, so "alpha Ltd" sorts before "Beta Inc".
                        Collections.sort(visitorList, new Comparator<Package>() {
                            @Override
                            public int compare(final Package object1, final Package object2) {
                                return object1.getDdCompName().compareToIgnoreCase(object2.getDdCompName());
                            }
                        });
                        setAdapter(visitorList);
                    }

                    else {
                        Toast.makeText(context, "Data will Upload soon", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (response.body().getStatus().equalsIgnoreCase("error")) {
                    Toast.makeText(context, "Server Error, Please try again, after sometime.", Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("no record")) {
                    Toast.makeText(context,"no record", Toast.LENGTH_SHORT).show();
                }
                // Hidden after every status, including statuses that none of the branches handle.
                context.hideDialog();
               }

            @Override
            public void onFailure(Call<Visitor> call, Throwable t) {
                // A failure only logs; the list stays empty and the user sees no message.
                t.printStackTrace();
                context.hideDialog();
            }
        });

    }

    private void setAdapter(ArrayList<Package> visitorList) {

        for (Package visit : visitorList) {
            // The match ignores case, so both "V" and "v" entries are shown.
            if (visit.getDdType().equalsIgnoreCase("V")) {
                visitorToShow.add(visit);
            }
        }

        // The adapter is still set even when nothing matches, which leaves an empty list on
        // screen.
        if (visitorToShow.size() == 0) {
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
        }

        visitorAdapter=new VisitorAdapter(context,visitorToShow);
        rvVisitors.setAdapter(visitorAdapter);
        // The default LinearLayoutManager lays the rows out vertically.
        rvVisitors.setLayoutManager(new LinearLayoutManager(context));
        rvVisitors.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Lowercased with the default locale before it is passed to the adapter's filter.
        String text = etSearchList.getText().toString().toLowerCase(Locale.getDefault());
        // Until the response has created the adapter, typing has no effect.
        if (visitorAdapter != null) {
            visitorAdapter.filter(text);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
