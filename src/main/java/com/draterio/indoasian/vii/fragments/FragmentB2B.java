/*
 * Hosts the B2B screen: four tab pages (fixed, received, sent, reject) in a ViewPager labelled by
 * a TabLayout, plus a floating button that opens ActivityCompanyList when a connection is
 * available. onViewCreated binds the views and the button. onActivityCreated, which runs after it,
 * builds the pager adapter and then links the tabs through a posted Runnable. The fragment's root
 * view takes focus and swallows the back key.
 */
package com.draterio.indoasian.vii.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.integration.android.IntentIntegrator;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityCompanyList;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class FragmentB2B extends Fragment {

    private Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager pager;
    ConnectionDetector connectionDetector;

    private String ddid, name, email, phone, company, dd_id, nam, emai, phon, comp, type, typ;

    private ActivityDrawer context;
    private IntentIntegrator qrScan;
    boolean intentLaunched = false;

    /**
     * Static, so one value is shared by every instance and can be read without an instance.
     */
    public static boolean dialogIsShowing = false;

    FloatingActionButton fab;

    private MyConnectionMethod myConnection;

    public FragmentB2B() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_b2b, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initVariables();
        // Assigned after initVariables, which uses getContext() and getActivity() directly rather
        // than this field.
        context = (ActivityDrawer) getActivity();
        fab.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
        setHasOptionsMenu(true);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at click time, using the detector created in
                // onActivityCreated.
                if (connectionDetector.isConnectintoInternet()) {
                    Intent i = new Intent(getActivity(), ActivityCompanyList.class);
                    startActivity(i);
                } else {
                    context.showToast("No Internet Connection");
                }
            }
        });
        // The root view must be focusable and hold focus for its key listener to receive key
        // events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for the back key, on both its down and up events, stops further
                // handling, so the activity does not receive it while this view has focus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_b2b);
        pager = (ViewPager) view.findViewById(R.id.viewPager_b2b);
        fab = (FloatingActionButton) view.findViewById(R.id.floatingActionButton_fix_b2b);
    }

    private void initVariables() {
        myConnection = new MyConnectionMethod(getContext());
        intentLaunched = false;
        qrScan = new IntentIntegrator(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        connectionDetector = new ConnectionDetector(context);
        // pager was bound in onViewCreated, which runs before this method.
        setUpViewPager(pager);
        // setupWithViewPager is posted, so it runs on a later pass of the main thread, after this
        // lifecycle call and the adapter assignment above have finished.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(pager);
            }
        });
    }

    private void setUpViewPager(ViewPager viewPager) {
        // The child fragment manager is used, so the pages are owned by this fragment and come back
        // with it.
        ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager());
        // The order of addFragment calls is the tab order. Each title is paired with its fragment
        // by index.
        adapter.addFragment(new FragmentFixedB2B(), "Fixed ");
        adapter.addFragment(new FragmentReceivedB2B(), "Received ");
        adapter.addFragment(new FragmentRequestSentB2B(), "Sent ");
        adapter.addFragment(new FragmentB2BReject(), "Reject");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists. addFragment appends to both, so index i in one
     * matches index i in the other.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mfragmentList = new ArrayList<>();
        private final List<String> mfragementtitleList = new ArrayList<>();

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
            if (mfragementtitleList != null) {
                mfragementtitleList.clear();
            }
            if (mfragmentList != null) {
                mfragmentList.clear();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mfragementtitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added through addFragment; no new fragment is created here.
            return mfragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mfragmentList.add(fragment);
            mfragementtitleList.add(title);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Activity a = getActivity();
            if (a != null) {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

}
