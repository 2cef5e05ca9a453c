/*
 * Shows the B2B meeting screen: a tab strip over a pager with four fragment tabs, plus a floating
 * menu with two buttons for starting a meeting. One button opens the company list at once. The
 * other opens the QR scanning screen, but only when call, storage and camera permissions are all
 * granted; if they are not, it asks for them first. Before either launch, three shared preference
 * keys are reset, and key_common_spot_b2b records which path was taken. Back and toolbar
 * navigation both return to ActivityDrawer, and activity results are forwarded to the
 * fixed-meetings fragment.
 */
package com.draterio.indoasian.vii.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.database.MyConnectionMethod;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.floatingactionbutton.FloatingActionButton;
import com.draterio.indoasian.vii.floatingactionbutton.FloatingActionsMenu;
import com.draterio.indoasian.vii.fragments.FragmentB2BReject;
import com.draterio.indoasian.vii.fragments.FragmentFixedB2B;
import com.draterio.indoasian.vii.fragments.FragmentReceivedB2B;
import com.draterio.indoasian.vii.fragments.FragmentRequestSentB2B;
import com.draterio.indoasian.vii.network.ConnectionDetector;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Implements the rating screen's ApiSuccess callback and handles clicks for both floating buttons
 * itself.
 */
public class ActivityB2B extends BaseActivity implements View.OnClickListener ,AcitivityRating.ApiSuccess{
    TabLayout tabLayout;
    private AppSharedPreferences sharedPreferences;
    ViewPager viewPager;
    private Activity context;
    private String comp, nam, emai, phon, typ, company, name, email, phone, dd_id,type,ddid;
    private Toolbar toolbar;
    private MyConnectionMethod myConnection;
    private SqliteClass sqliteDBClass;
    private SQLiteDatabase sqLiteDatabase;
    boolean intentLaunched = false;
    private ImageView tb_qr_scanner;
    private IntentIntegrator qrScan;

    View v;

    private FloatingActionButton fbOnSpotB2b, fbNormalB2b;
    public static  boolean dialogIsShowing = false;
    FloatingActionsMenu fab;
    ConnectionDetector connectionDetector;
    private static final String SHOWCASE_ID = "simple example";
    /**
     * Ties the permission request to its result in onRequestPermissionsResult; any other request
     * code falls through the switch there.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;

    /**
     * initViews must run before initVariables, setToolBar and setListeners, which use the views it
     * finds; the database is opened before the pager is filled.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_b2b);

        initViews();




        initVariables();
        setToolBar();
        setListeners();


        sqliteDBClass = new SqliteClass(this);
        // The writable database is kept in a field for B2BCheck, which queries it later.
        sqLiteDatabase = sqliteDBClass.getWritableDatabase();
        setUpViewPager(viewPager);
        // initVariables linked the tabs while the pager had no adapter; posting re-links them on a
        // later main-thread pass, so the tabs take their titles from the adapter set just above.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    /**
     * Rebuilds the tabs only when the user is logged in and the local table
     * tepc_general_detail_mast has at least one row; otherwise it opens ActivityLogin and finishes
     * this screen.
     */
    public void B2BCheck() {

        Cursor cursor = sqLiteDatabase.rawQuery("select * from tepc_general_detail_mast", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        if (AppSharedPreferences.getsharedprefInstance(context).isLogin()) {
            // moveToFirst returns false on an empty result, which leads to the login screen just
            // as being logged out does.
            if (cursor.moveToFirst()) {

                try {
                    // Any failure while rebuilding the pager is swallowed, and the screen stays as
                    // it was.
                    setUpViewPager(viewPager);
                } catch (Exception e) {
                }
            } else {

                Intent intent = new Intent(this, ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        } else {

            Intent intent = new Intent(this, ActivityLogin.class);
            startActivity(intent);
            finish();
        }
    }


    private void setToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("B2B Meeting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewPager_b2b);
        tabLayout = (TabLayout) findViewById(R.id.tabs_b2b);
        viewPager = (ViewPager) findViewById(R.id.viewPager_b2b);

        /********** fix b2b method ************/
        fab = (FloatingActionsMenu) findViewById(R.id.floatingActionButton_fix_b2b);
        fab.setClickable(false);
        fbOnSpotB2b=(FloatingActionButton)findViewById(R.id.fbOnSpotB2b);
        fbOnSpotB2b.setIconDrawable(getResources().getDrawable(R.drawable.meeting));
        fbNormalB2b=(FloatingActionButton)findViewById(R.id.fbNormalB2b);
        fbNormalB2b.setIconDrawable(getResources().getDrawable(R.drawable.teamwork));
    }


    /**
     * Points a one-time hint at the floating menu; withDelay is passed straight to the library's
     * start delay.
     */
    public void presentShowcaseView(int withDelay) {
        new MaterialShowcaseView.Builder(this)
                .setTarget(fab)
                .setDismissText("GOT IT")
                .setContentText("You can Set B2B on clicking this (+) button")
                .setDelay(withDelay) // optional but starting animations immediately in onCreate can make them choppy
                .singleUse(SHOWCASE_ID) // provide a unique ID used to ensure it is only shown once
                .show();
    }

    private void initVariables() {

        // Runs before any adapter exists; onCreate links the tabs again once the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#281e29"), Color.parseColor("#ff8800"));
        myConnection = new MyConnectionMethod(getApplicationContext());
        intentLaunched = false;
        qrScan = new IntentIntegrator(this);
        connectionDetector = new ConnectionDetector(context);
        sharedPreferences=AppSharedPreferences.getsharedprefInstance(this);



    }

    private void setListeners() {
        fbOnSpotB2b.setOnClickListener(this);
        fbNormalB2b.setOnClickListener(this);

    }

    /**
     * Every menu item, including the toolbar's up arrow, opens ActivityDrawer and finishes this
     * screen; returning true marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent=new Intent(getApplicationContext(),ActivityDrawer.class);
        startActivity(intent);
        finish();
        return true;
    }


    /**
     * Each call builds a fresh adapter with new fragment instances, so tab positions always map 0
     * to Fixed, 1 to Received, 2 to Sent and 3 to Reject.
     */
    private void setUpViewPager(ViewPager viewPager) {
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        viewPageAdapter.addFragment(new FragmentFixedB2B(), "Fixed");
        viewPageAdapter.addFragment(new FragmentReceivedB2B(), "Received");
        viewPageAdapter.addFragment(new FragmentRequestSentB2B(), "Sent");
        viewPageAdapter.addFragment(new FragmentB2BReject(), "Reject");
        viewPager.setAdapter(viewPageAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbOnSpotB2b:
                // The three keys are cleared before each launch; key_common_spot_b2b is false only
                // on this company-list path and true on the QR path.
                sharedPreferences.putString("key_manage_spot_b2b","");
                sharedPreferences.putBoolean("key_common_spot_b2b",false);
                sharedPreferences.putString("reschedulefixb2b","");
                Intent i = new Intent(ActivityB2B.this, ActivityCompanyList.class);
                startActivity(i);
                break;
            case R.id.fbNormalB2b:

                // The QR screen opens here only if all three permissions are already granted;
                // otherwise they are requested, and the launch happens in
                // onRequestPermissionsResult.
                if (permissionsGranted()){
                    sharedPreferences.putString("key_manage_spot_b2b","");
                    sharedPreferences.putBoolean("key_common_spot_b2b",true);
                    sharedPreferences.putString("reschedulefixb2b","");
                    Intent intent = new Intent(ActivityB2B.this, SpotB2BQrActivity.class);
                    startActivity(intent);

                }
                else{
                    RequestPermission();
                }
                break;
        }
    }



    /**
     * Returns true only when call, storage and camera permissions are all granted; one missing
     * permission makes it false.
     */
    private Boolean permissionsGranted(){
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        int checkWriteStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkReadCameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        return checkCallPhonePermission== PackageManager.PERMISSION_GRANTED
                && checkWriteStoragePermission==PackageManager.PERMISSION_GRANTED
                && checkReadCameraPermission==PackageManager.PERMISSION_GRANTED;
    }

    public void RequestPermission() {
        // The order of this array fixes the indexes read from grantResults: 0 is call, 1 is
        // storage and 2 is camera.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                REQUEST_CODE_ASK_PERMISSIONS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, as when the request is interrupted, fails the length check,
            // so nothing launches; granted, granted, denied also launches nothing.
            case REQUEST_CODE_ASK_PERMISSIONS:
                // If any permission is denied, nothing happens and the user must tap the button
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the QR launch from onClick with the same three key settings.
                    sharedPreferences.putString("key_manage_spot_b2b","");
                    sharedPreferences.putBoolean("key_common_spot_b2b",true);
                    sharedPreferences.putString("reschedulefixb2b","");
                    Intent intent = new Intent(ActivityB2B.this, SpotB2BQrActivity.class);
                    startActivity(intent);
                    boolean callPhonePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (callPhonePermission && storagePermission) {
                        Log.e("PERMISSION ::", "Permission Granted");
                    } else {
                        Log.e("PERMISSION ::", "Permission Denied");
                    }

                }
                break;
        }
    }

    @Override
    public void hitApi() {
        FragmentFixedB2B frag = new FragmentFixedB2B();
        frag.ApicallData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only FragmentFixedB2B instances receive the result; a null entry fails the instanceof
        // test and is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentFixedB2B) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, ActivityDrawer is started and this screen is finished,
        // so back leads to the drawer.
        Intent intent=new Intent(getApplicationContext(),ActivityDrawer.class);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps fragments and titles in two lists that stay index-aligned because addFragment appends
     * to both together.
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
            // position comes from the pager and is below getCount, so it is valid for the title
            // list as well.
            return mfragementtitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mfragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        /**
         * Fragments must be added before the adapter is set on the pager, as setUpViewPager does;
         * adding one afterwards would need notifyDataSetChanged, which this adapter never calls.
         */
        public void addFragment(Fragment fragment, String title) {
            mfragmentList.add(fragment);
            mfragementtitleList.add(title);
        }
    }

}
