/*
 * Builds the main screen and routes every drawer pick, bell tap and Back press through
 * displayView. displayView maps a menu position to a new fragment, clears the back stack, swaps
 * the fragment into frame_container with its menu title as tag, and updates the toolbar.
 * setToolbar is the one place that sets the title and the icons. The back-stack listener and the
 * restore path in onCreate call it with the tag and type of whatever fragment is in the container.
 * Positions must follow the order of R.array.tepc_home_menu, since titles are read from the
 * adapter by the same index.
 */
package com.draterio.indoasian.vii.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.adapter.DrawerAdapter;
import com.draterio.indoasian.vii.fragments.FragmentAboutIEBF;
import com.draterio.indoasian.vii.fragments.FragmentAgenda;
import com.draterio.indoasian.vii.fragments.FragmentB2BParticipants;
import com.draterio.indoasian.vii.fragments.FragmentContactDetails;
import com.draterio.indoasian.vii.fragments.FragmentDelegates;
import com.draterio.indoasian.vii.fragments.FragmentExhibitors;
import com.draterio.indoasian.vii.fragments.FragmentFeedback;
import com.draterio.indoasian.vii.fragments.FragmentHome;
import com.draterio.indoasian.vii.fragments.FragmentLayoutPlan;
import com.draterio.indoasian.vii.fragments.FragmentLogOut;
import com.draterio.indoasian.vii.fragments.FragmentMemories;
import com.draterio.indoasian.vii.fragments.FragmentNearBy;
import com.draterio.indoasian.vii.fragments.FragmentNotificationList;
import com.draterio.indoasian.vii.fragments.FragmentOpportunities;
import com.draterio.indoasian.vii.fragments.FragmentOrganizers;
import com.draterio.indoasian.vii.fragments.FragmentPartners;
import com.draterio.indoasian.vii.fragments.FragmentRegistration;
import com.draterio.indoasian.vii.fragments.FragmentSponsors;
import com.draterio.indoasian.vii.fragments.FragmentVenueTiming;
import com.draterio.indoasian.vii.fragments.FragmentVisitors;

/**
 * The main screen: a toolbar, the drawer menu (R.array.tepc_home_menu with R.array.tepc_home_icons)
 * and frame_container, where each menu entry's fragment is shown. Home comes first. The toolbar's
 * QR icon is wired by FragmentHome; the bell opens the notification list. Both show only on Home.
 * The drawer opens and closes from code without the slide, so its state is settled at once.
 */
public class ActivityDrawer extends BaseActivity {

    // Position of the notification list in the menu; the toolbar bell opens it too.
    private static final int NOTIFICATIONS = 15;

    public static boolean dialogIsShowing = false;

    /**
     * Views found once in onCreate; the other methods assume onCreate has run, so these are set.
     */
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    private TextView toolbar_title;
    private ImageView tb_qr_code;
    private FrameLayout flNotification;
    private ImageView ivNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tb_qr_code = (ImageView) toolbar.findViewById(R.id.tb_qr_code);
        flNotification = (FrameLayout) toolbar.findViewById(R.id.flNotification);
        ivNotification = (ImageView) toolbar.findViewById(R.id.ivNotification);

        // The toolbar becomes the action bar so the home button reaches onOptionsItemSelected as
        // android.R.id.home. The built-in title is hidden because toolbar_title shows it instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Nothing here drives this drawable's progress, so the icon does not animate as the drawer
        // moves.
        getSupportActionBar().setHomeAsUpIndicator(new DrawerArrowDrawable(getSupportActionBar().getThemedContext()));

        drawerAdapter = new DrawerAdapter(this);
        // Menu entry i is paired with icon i, so both arrays must keep the same order. That order
        // also fixes the positions displayView switches on.
        String[] menu = getResources().getStringArray(R.array.tepc_home_menu);
        TypedArray icons = getResources().obtainTypedArray(R.array.tepc_home_icons);
        for (int i = 0; i < menu.length; i++) {
            drawerAdapter.addItem(menu[i], icons.getResourceId(i, 0));
        }
        // recycle hands the TypedArray back to the system; it must not be read after this.
        icons.recycle();
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing without animation first means the drawer is already shut when the new
                // fragment appears.
                drawerLayout.closeDrawer(GravityCompat.START, false);
                displayView(position);
            }
        });

        // The bell's frame and its image share one listener, so a tap on either opens position 15
        // by the same path as picking it from the drawer.
        View.OnClickListener openNotifications = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayView(NOTIFICATIONS);
            }
        };
        flNotification.setOnClickListener(openNotifications);
        ivNotification.setOnClickListener(openNotifications);

        // Screens opened from inside a fragment (Home's tiles, Register's OK) are on the back
        // stack; when Back returns to one, its title and icons are put back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After a push or pop, the fragment now in the container decides the toolbar. Its
                // tag is the title it was added with; a fragment added without a tag gives null,
                // and setToolbar then keeps the old title.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                if (current != null) {
                    setToolbar(current.getTag(), current instanceof FragmentHome);
                }
            }
        });

        // On a first start Home is shown. After recreation the FragmentManager has already
        // restored the fragment, so the toolbar is set from it instead of adding a second one.
        if (savedInstanceState == null) {
            displayView(0);
        } else {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (current != null) {
                setToolbar(current.getTag(), current instanceof FragmentHome);
            }
        }
    }

    /**
     * Shows the screen of the menu entry at this position in frame_container, in place of the
     * current one and of anything on the back stack. The fragment's tag is its menu title.
     */
    private void displayView(int position) {
        Fragment fragment;
        // Positions map one to one to menu entries, and 15 is NOTIFICATIONS. Any position without
        // a case returns and leaves the screen as it was.
        switch (position) {
            case 0:
                fragment = new FragmentHome();
                break;
            case 1:
                fragment = new FragmentAboutIEBF();
                break;
            case 2:
                fragment = new FragmentAgenda();
                break;
            case 3:
                fragment = new FragmentDelegates();
                break;
            case 4:
                fragment = new FragmentExhibitors();
                break;
            case 5:
                fragment = new FragmentVisitors();
                break;
            case 6:
                fragment = new FragmentB2BParticipants();
                break;
            case 7:
                fragment = new FragmentPartners();
                break;
            case 8:
                fragment = new FragmentSponsors();
                break;
            case 9:
                fragment = new FragmentOrganizers();
                break;
            case 10:
                fragment = new FragmentOpportunities();
                break;
            case 11:
                fragment = new FragmentVenueTiming();
                break;
            case 12:
                fragment = new FragmentLayoutPlan();
                break;
            case 13:
                fragment = new FragmentNearBy();
                break;
            case 14:
                fragment = new FragmentMemories();
                break;
            case NOTIFICATIONS:
                fragment = new FragmentNotificationList();
                break;
            case 16:
                fragment = new FragmentContactDetails();
                break;
            case 17:
                fragment = new FragmentFeedback();
                break;
            case 18:
                fragment = new FragmentRegistration();
                break;
            case 19:
                // B2B meetings is its own activity, which opens the drawer again when it closes.
                startActivity(new Intent(this, ActivityB2B.class));
                // Returning here skips the title, back-stack and fragment steps below; this
                // activity is finishing and no fragment is added.
                finish();
                return;
            case 20:
                fragment = new FragmentLogOut();
                break;
            default:
                return;
        }
        // The tag is the menu title at the same position, so the back-stack listener and the
        // restore path can recover the title from the fragment alone.
        String title = drawerAdapter.getTitle(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping every entry, the first included, clears screens pushed from inside fragments, so
        // the drawer choice becomes the base screen. The pop fires the back-stack listener for the
        // fragment it uncovers, and setToolbar below then overwrites that.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The fragment is not added to the back stack, so Back never returns to the previous
        // drawer screen. commit runs later on the main thread, which is why the toolbar is set
        // from the known fragment instead of from the container.
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment, title).commit();
        // Keeps the highlighted drawer row in step with the shown screen, also when the bell or
        // Back chose it.
        drawerList.setItemChecked(position, true);
        setToolbar(title, fragment instanceof FragmentHome);
    }

    /**
     * A null title leaves the current text. The QR icon and the bell frame show together only when
     * home is true, and GONE otherwise frees their space.
     */
    private void setToolbar(String title, boolean home) {
        if (title != null) {
            toolbar_title.setText(title);
        }
        tb_qr_code.setVisibility(home ? View.VISIBLE : View.GONE);
        flNotification.setVisibility(home ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the drawer-arrow button; it toggles the drawer without animation and
        // consumes the event. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START, false);
            } else {
                drawerLayout.openDrawer(GravityCompat.START, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes an open drawer; from a menu screen other than Home it goes to Home; from Home
     * it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An empty back stack with a non-Home fragment, or an empty container, means a drawer
        // screen is up, so Back goes to Home. With entries, super pops one and the listener fixes
        // the toolbar; on Home with none, super finishes the activity.
        if (fragmentManager.getBackStackEntryCount() == 0
                && !(fragmentManager.findFragmentById(R.id.frame_container) instanceof FragmentHome)) {
            displayView(0);
            return;
        }
        super.onBackPressed();
    }
}
