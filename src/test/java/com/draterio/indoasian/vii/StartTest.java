/*
 * Tests the launch path from ActivitySplash into ActivityDrawer, the table download into
 * SqliteClass, an HTTP error from the server, the no-internet screen, and the drawer menu and home
 * tiles. Each test builds activities with Robolectric, follows the next started intent by hand and
 * checks the screen now in R.id.frame_container. Offline cases replace the ConnectivityManager's
 * active network info with null and put the saved value back, then idle the main looper for three
 * seconds to run delayed checks. The static helpers launchToDrawer, screen and open carry a test
 * from launch to a given drawer screen.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.ActivityNoInternet;
import com.draterio.indoasian.vii.activities.ActivitySplash;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.fragments.FragmentAboutIEBF;
import com.draterio.indoasian.vii.fragments.FragmentHome;
import com.draterio.indoasian.vii.fragments.FragmentPartners;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch, J2 offline, J3 drawer and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    /**
     * Waits for the splash to finish, asserts its next start is the drawer and builds the drawer
     * from that same intent so its extras pass through.
     */
    static ActivityDrawer launchToDrawer() throws Exception {
        final Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Host.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityDrawer.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityDrawer.class, next).setup().get();
    }

    static Fragment screen(ActivityDrawer drawer) {
        // Fragment transactions are posted to the main looper, so it is idled before the lookup or
        // the previous screen would be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Opens the drawer entry of that title and returns its screen. */
    static Fragment open(ActivityDrawer drawer, String title) {
        ListView menu = drawer.findViewById(R.id.left_drawer);
        // The menu row is found by the title's index in the same string array that the drawer
        // lists.
        int i = Arrays.asList(drawer.getResources().getStringArray(R.array.tepc_home_menu)).indexOf(title);
        menu.performItemClick(null, i, i);
        return screen(drawer);
    }

    @Test
    public void firstLaunchStoresTablesAndOpensHome_nextLaunchGoesStraightToDrawer() throws Exception {
        ActivityDrawer drawer = launchToDrawer();
        assertTrue(screen(drawer) instanceof FragmentHome);
        SQLiteDatabase db = new SqliteClass(drawer).getReadableDatabase();
        // On the first launch the four tables are filled in the background, so the test waits
        // until each holds at least one row.
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(db, "tepc_deligate_details") > 0
                && DatabaseUtils.queryNumEntries(db, "tepc_agenda_mast") > 0
                && DatabaseUtils.queryNumEntries(db, "tepc_partner_sponsor_mast") > 0
                && DatabaseUtils.queryNumEntries(db, "tepc_common_content_mast") > 0);

        // With the tables stored, the splash has finished by the end of setup and started the
        // drawer, with no waiting needed.
        Activity again = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(ActivityDrawer.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The rule that a server answering the tables with an HTTP error ends the launch with a message. */
    @Test
    public void launchWhileTheServerAnswersTheTablesWithAnHttpError() throws Exception {
        // Only within this block does the getTableData request get an HTTP error; the splash is
        // built and waited for inside it.
        Host.whileDown("getTableData", () -> {
            Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            Host.waitFor(splash::isFinishing);
            Host.answered();
        });
        // The splash reports the failed table request as a toast.
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOpensNoInternetScreenAndGoesOnWhenTheConnectionIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after going offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the splash starts ActivityNoInternet straight from setup.
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityNoInternet.class.getName(), next.getComponent().getClassName());

        Activity noInternet = Robolectric.buildActivity(ActivityNoInternet.class, next).setup().get();
        // Three seconds offline must start nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(noInternet).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Within three seconds of the network returning, the screen starts ActivitySplash again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(noInternet).getNextStartedActivity().getComponent().getClassName());
    }

    /** The no-internet screen's rules: Retry opens one screen only, and a closed screen checks no more. */
    @Test
    public void noInternetRetryOpensOnlyTheDrawer_andAClosedScreenStopsChecking() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Here the network is online, so Retry finishes the screen and starts the drawer.
        Activity retried = Robolectric.buildActivity(ActivityNoInternet.class).setup().get();
        retried.findViewById(R.id.rippleView_retry).performClick();
        Host.waitFor(retried::isFinishing);
        assertEquals(ActivityDrawer.class.getName(),
                shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
        // Three more seconds must not start a second screen from the background check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(retried).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(null);
        // A screen built offline and destroyed before the network returns must start nothing
        // afterwards.
        ActivityController<ActivityNoInternet> closed = Robolectric.buildActivity(ActivityNoInternet.class).setup();
        closed.pause().stop().destroy();
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(closed.get()).getNextStartedActivity());
    }

    @Test
    public void drawerOpensEachScreenAndHomeTilesOpenAboutAndPartners() throws Exception {
        ActivityDrawer drawer = launchToDrawer();
        ListView list = drawer.findViewById(R.id.left_drawer);
        String[] menu = drawer.getResources().getStringArray(R.array.tepc_home_menu);
        // The drawer list must show one row for every title in the menu array.
        assertEquals(menu.length, list.getAdapter().getCount());
        for (int i = 0; i < menu.length; i++) {
            list.performItemClick(null, i, i);
            // A user looks at each screen while it loads.
            Host.settle(1000);
            // The B2B Meetings row starts ActivityB2B; every other row puts up a fragment tagged
            // with its title.
            if (menu[i].contains("B2B Meetings")) {
                assertEquals(ActivityB2B.class.getName(),
                        shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertEquals(menu[i], screen(drawer).getTag());
            }
        }

        // A fresh drawer starts the home tiles from a clean back stack.
        drawer = launchToDrawer();
        drawer.findViewById(R.id.about).performClick();
        assertTrue(screen(drawer) instanceof FragmentAboutIEBF);
        // Back after each tile returns to home, where the next tile's view can be found.
        drawer.onBackPressed();
        drawer.findViewById(R.id.partners).performClick();
        assertTrue(screen(drawer) instanceof FragmentPartners);
        drawer.onBackPressed();
        // The QR code button opens ActivityLogin rather than a screen.
        drawer.findViewById(R.id.tb_qr_code).performClick();
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }
}
