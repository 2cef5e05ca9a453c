/*
 * Robolectric tests for the event information screens reached from the drawer: about, agenda and
 * seminars, partners, sponsors, organizers, sponsorship packages, venue, layout plan, nearby
 * places, contact, notifications and feedback. Each test launches to the drawer through StartTest,
 * opens a screen by title with the open helper, and waits with Host.waitFor until a view or
 * adapter is filled. It then reads rows by calling the adapters' getView, getGroupView or
 * getChildView itself. Sync rules are checked by changing the server's rows with saveRow (a
 * row_status of D marks a row deleted) or by making a method answer HTTP 503 through
 * Host.whileDown. Those tests then expect the stored rows on screen and no progress indicator left
 * showing.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.ActivitySeminar;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.fragments.FragmentHome;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;


import static com.draterio.indoasian.vii.AccountsTest.progressShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9, J10, J15-J22: the event information screens, opened from the drawer; then their sync rules. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Runs once before the class; Host.start reuses the server if another class in the run already
     * started it.
     */
    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    /** Taps the drawer entry with this title and returns the screen's view. */
    private static View open(ActivityDrawer drawer, String title) {
        // Unwraps the fragment StartTest.open returns into its root view, which every caller
        // searches by id.
        return StartTest.open(drawer, title).getView();
    }

    /**
     * Reads the text of a TextView inside the given view; a wrong id or a non-TextView fails the
     * cast or with a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view with this id inside the given view and returns the next intent Robolectric
     * recorded for the activity, or null when the click started none.
     */
    private static Intent started(Activity activity, View view, int id) {
        view.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair, ids counting up from 0; two pairs give
     * pointers 0 and 1, and an odd trailing value is dropped by the integer division. The action
     * is passed unchanged, so a pointer-down action must already carry its pointer index in its
     * high bits.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The remaining arguments zero the times, meta state, buttons, device, edges, source and
        // flags, and set both precisions to 1.
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aboutFromHomeTileShowsTextAndObjectives() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // Uses the home screen's About tile rather than the drawer menu.
        drawer.findViewById(R.id.about).performClick();
        View about = StartTest.screen(drawer).getView();
        LinearLayout objectives = about.findViewById(R.id.dynamic_tettView_layout_about);
        // The objectives arrive as one child TextView per objective; seven are expected once the
        // answer is in.
        Host.waitFor(() -> objectives.getChildCount() == 7);
        assertEquals("Connect buyers with regional suppliers", ((TextView) objectives.getChildAt(0)).getText().toString());
        WebView text = about.findViewById(R.id.about_description);
        // The description is loaded into the WebView as data, so its last loaded data is searched
        // for the opening paragraph.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<p>The Meridian Trade Fair"));
    }

    @Test
    public void agendaInSortOrderAndASeminarsDetails() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        ListView agenda = open(drawer, "Agenda").findViewById(R.id.agenda_listview);
        // Nine agenda rows are expected once loaded.
        Host.waitFor(() -> agenda.getCount() == 9);
        View first = agenda.getAdapter().getView(0, null, agenda);
        assertEquals("Day 1", text(first, R.id.agenda_letter));
        assertEquals("09:00 AM-10:00 AM", text(first, R.id.agenda_time));
        // The place text of the last row, at index 8, is checked too.
        assertEquals("Main Auditorium", text(agenda.getAdapter().getView(8, null, agenda), R.id.agenda_place));

        // The row at position 2 must be a seminar whose tap starts the seminar screen with sm_id 1
        // in its extras.
        agenda.performItemClick(null, 2, 2);
        Intent seminar = shadowOf(drawer).getNextStartedActivity();
        assertEquals("1", seminar.getStringExtra("sm_id"));
        ActivitySeminar details = Robolectric.buildActivity(ActivitySeminar.class, seminar).setup().get();
        WebView page = details.findViewById(R.id.tv_agenda_detail);
        // The seminar page counts as loaded once its WebView has been given any data.
        Host.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("Speakers from sourcing"));
    }

    /** The agenda's sync rules: a title shorter than the five-letter badge shows whole; a seminar row whose id is no number is skipped. */
    @Test
    public void agendaRowWithAShortTitle_andASeminarWhoseIdIsNoNumber() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // A three-letter title is shorter than the five-letter badge the test's rule speaks of, so
        // the badge must show it whole.
        Map<String, String> tea = new HashMap<>();
        tea.put("am_name", "Tea");
        tea.put("am_type", "A");
        tea.put("sort_order", "10");
        // saveRow returns the stored row; its generated am_id is kept so the row can be marked
        // deleted at the end.
        String teaId = Host.server().saveRow("tepc_agenda_mast", tea).get("am_id");
        Map<String, String> seminar = new HashMap<>();
        // The same map is saved twice with only sm_id changed: first to a value that is no number,
        // then to 9.
        for (String id : new String[]{"S4", "9"}) {
            seminar.put("sm_id", id);
            seminar.put("sm_heading", "Closing Panel");
            Host.server().saveRow("tepc_seminar_mast", seminar);
        }
        ListView agenda = open(drawer, "Agenda").findViewById(R.id.agenda_listview);
        // Ten rows: the nine seeded ones plus the short-titled row, which is expected last at
        // index 9.
        Host.waitFor(() -> agenda.getCount() == 10);
        assertEquals("Tea", text(agenda.getAdapter().getView(9, null, agenda), R.id.agenda_letter));
        // Reads the device's SQLite table directly and waits until the seminar with id 9 is
        // stored, showing that the row whose id is no number did not stop the others.
        SQLiteDatabase db = new SqliteClass(drawer).getReadableDatabase();
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(db, "tepc_seminar_mast", "sm_id = ?", new String[]{"9"}) == 1);

        // Each added row is sent again with row_status D, so that, as in the package rule below,
        // it leaves later syncs.
        for (String[] row : new String[][]{{"tepc_agenda_mast", "am_id", teaId}, {"tepc_seminar_mast", "sm_id", "S4"}, {"tepc_seminar_mast", "sm_id", "9"}}) {
            Map<String, String> gone = new HashMap<>();
            gone.put(row[1], row[2]);
            gone.put("row_status", "D");
            Host.server().saveRow(row[0], gone);
        }
    }

    @Test
    public void partnersSponsorsAndOrganizersShowLogosUnderHeadings() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // Expected text per screen: each row gives its heading text or its first logo's company
        // text, followed by '|', in list order.
        String[][] screens = {
                {"Partners", "Knowledge Partner|Institute of Trade Studies|Regional Export Council|Media Partner|"
                        + "Business Daily Wire|Logistics Partner|Swift Cargo Lines|"},
                {"Sponsors", "Organised By|Meridian Chamber of Commerce|Supported By|Regional Trade Council|"
                        + "Trade Promotion Board|Gold Sponsor|Orbit Bank|Tealwave Retail|"},
                {"Organizers", "Gold Sponsor|Orbit Bank|Tealwave Retail|Organised By|Meridian Chamber of Commerce|"
                        + "Supported By|Regional Trade Council|Trade Promotion Board|"}};
        for (String[] screen : screens) {
            View view = open(drawer, screen[0]);
            // Partners has its own ListView id; Sponsors and Organizers share sponsors_listview.
            ListView list = view.findViewById(screen[0].equals("Partners") ? R.id.partners_listview : R.id.sponsors_listview);
            Host.waitFor(() -> list.getAdapter() != null);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // A row that has partner_type_text is a heading row; any other row is read from
                // com_text1.
                rows.append(text(row, row.findViewById(R.id.partner_type_text) != null ? R.id.partner_type_text : R.id.com_text1)).append('|');
            }
            assertEquals(screen[1], rows.toString());
        }
        // After the loop the current screen is Organizers; the first logo of its row 1 is built
        // with no parent and awaited until the image load sets a BitmapDrawable.
        ImageView logo = ((ListView) StartTest.screen(drawer).getView().findViewById(R.id.sponsors_listview))
                .getAdapter().getView(1, null, null).findViewById(R.id.com_logo1);
        Host.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
    }

    /** Also the rule that a screen shows its stored rows when the server has nothing new. */
    @Test
    public void opportunitiesPageAndPackages_storedPackagesShownWhenNothingIsNew() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // The second visit must show the same packages, so stored rows are used when the server
        // has nothing new.
        for (int visit = 0; visit < 2; visit++) {
            View view = open(drawer, "Sponsorship Opportunities");
            // The page above the packages must load the url3 string resource.
            assertEquals(drawer.getString(R.string.url3), shadowOf((WebView) view.findViewById(R.id.opportWebview)).getLastLoadedUrl());
            ExpandableListView list = view.findViewById(R.id.sponsorShip_listview);
            Host.waitFor(() -> list.getExpandableListAdapter() != null);
            ExpandableListAdapter packages = list.getExpandableListAdapter();
            // Three packages are expected; the group at index 1 is checked for its heading, price
            // and third benefit.
            assertEquals(3, packages.getGroupCount());
            View gold = packages.getGroupView(1, false, null, list);
            assertEquals("Gold Sponsor", text(gold, R.id.lblListHeader));
            assertEquals("INR 6,00,000", text(gold, R.id.tv_price));
            assertEquals("Six delegate passes", text(packages.getChildView(1, 2, true, null, list), R.id.lblListItem));
        }
    }

    @Test
    public void venueTimesAndItsMapMailAndCallButtons() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        View venue = open(drawer, "Venue and Timing");
        // The address prefix is waited on as the sign that the venue's answer has been applied.
        Host.waitFor(() -> text(venue, R.id.venue_add).startsWith("Riverside Expo Centre, Exhibition Road"));
        assertEquals("(14-16 October 2025)", text(venue, R.id.venue_date));
        assertEquals("Day  14 October, 10:00 AM - 6:00 PM", text(venue, R.id.venue_time_text));

        // The map image must start a view intent, the message row a send intent, and the call row
        // a dial intent whose data uses the tel scheme.
        assertEquals(Intent.ACTION_VIEW, started(drawer, venue, R.id.venue_img).getAction());
        assertEquals(Intent.ACTION_SEND, started(drawer, venue, R.id.message_layout).getAction());
        Intent call = started(drawer, venue, R.id.call_layout);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void layoutPlanLoadsFromServerAndPansAndZooms() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        ImageView plan = open(drawer, "Layout Plan").findViewById(R.id.ivLayoutPlan);
        // The plan counts as loaded once the ImageView holds a BitmapDrawable, whose bitmap must
        // be 320 pixels wide.
        Host.waitFor(() -> plan.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) plan.getDrawable()).getBitmap().getWidth());

        // One finger down at (100, 100) moved to (150, 130) must translate the image matrix by
        // (50, 30); matrix values 2 and 5 are the x and y translation.
        shadowOf(plan).getOnTouchListener().onTouch(plan, touch(MotionEvent.ACTION_DOWN, 100, 100));
        shadowOf(plan).getOnTouchListener().onTouch(plan, touch(MotionEvent.ACTION_MOVE, 150, 130));
        float[] m = new float[9];
        plan.getImageMatrix().getValues(m);
        assertEquals(50f, m[2], 0.01);
        assertEquals(30f, m[5], 0.01);
        // A second finger goes down: ACTION_POINTER_DOWN with pointer index 1 shifted into bits 8
        // and up, the two fingers 100 pixels apart.
        shadowOf(plan).getOnTouchListener().onTouch(plan, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100));
        // Moving the fingers to x 50 and 250 puts them 200 apart, twice the start, so the x scale
        // at value 0 must become 2.
        shadowOf(plan).getOnTouchListener().onTouch(plan, touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        plan.getImageMatrix().getValues(m);
        assertEquals(2f, m[0], 0.01);
    }

    @Test
    public void nearByPlacesUnderTheirCategories() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        ExpandableListView list = open(drawer, "Near By").findViewById(R.id.nearby_list);
        Host.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter places = list.getExpandableListAdapter();
        // Four categories are expected; group 3's heading and its child at index 1, with place
        // name and distance, are checked.
        assertEquals(4, places.getGroupCount());
        View restaurants = places.getGroupView(3, true, null, list);
        assertEquals("Restaurants", text(restaurants, R.id.near_place_header));
        View grill = places.getChildView(3, 1, false, null, list);
        assertEquals("Coal and Clay Grill", text(grill, R.id.near_place));
        assertEquals("0.8 km", text(grill, R.id.near_distance));
    }

    @Test
    public void contactRows() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        ListView list = open(drawer, "Contact").findViewById(R.id.important_info_listView);
        Host.waitFor(() -> list.getAdapter() != null);
        // Two contact rows; the second row's issue, email and phone are checked, then its call
        // row.
        assertEquals(2, list.getCount());
        View desk = list.getAdapter().getView(1, null, list);
        assertEquals("Exhibitor Desk", text(desk, R.id.imp_info_issue));
        assertEquals("exhibitors@meridian-fair.example", text(desk, R.id.imp_info_email));
        assertEquals("+91 11 5550 0102", text(desk, R.id.imp_info_phn_no));
        Intent dial = started(drawer, desk, R.id.call_layout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data must be the tel scheme followed by the phone text exactly as
        // shown.
        assertEquals("tel:+91 11 5550 0102", dial.getDataString());

        ConnectivityManager cm = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, reopening Contact must still show both rows from storage.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = open(drawer, "Contact").findViewById(R.id.important_info_listView);
        Host.waitFor(() -> offline.getAdapter() != null);
        assertEquals(2, offline.getCount());
    }

    @Test
    public void notificationsOfTheLoggedInUser() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // Clicking the toolbar's QR button starts the login screen; that intent is used to build
        // ActivityLogin.
        Intent login = started(drawer, drawer.getWindow().getDecorView(), R.id.tb_qr_code);
        // AccountsTest.logIn signs in with a seeded user and returns the drawer shown afterwards.
        drawer = AccountsTest.logIn(Robolectric.buildActivity(ActivityLogin.class, login).setup().get(),
                "meera.das@sunfield-agro.example", "secret3");

        drawer.findViewById(R.id.flNotification).performClick();
        RecyclerView list = StartTest.screen(drawer).getView().findViewById(R.id.rvNotificationList);
        Host.waitFor(() -> list.getAdapter() != null);
        // That user is expected to have two notifications; the first row's message start and date
        // are checked.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(text(row.itemView, R.id.tvNotifyMessage).startsWith("Welcome to the Meridian Trade Fair"));
        assertEquals("2025-10-12 18:00", text(row.itemView, R.id.tvDate));

        // Copied into a variable that is not reassigned, because the lambda below may capture only
        // effectively final locals.
        ActivityDrawer home = drawer;
        // With the notification method answering 503, opening Notifications and waiting for every
        // answer must leave no progress indicator.
        Host.whileDown("notification", () -> {
            open(home, "Notifications");
            Host.answered();
        });
        assertFalse(progressShown());
    }

    @Test
    public void feedbackPage() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        WebView page = open(drawer, "Feedback").findViewById(R.id.webviewFeedback);
        // The feedback WebView must load the url2 string resource.
        assertEquals(drawer.getString(R.string.url2), shadowOf(page).getLastLoadedUrl());
    }

    /** The rule that a row the server marks D (deleted) leaves the device's table and the screen. */
    @Test
    public void packageDeletedOnTheServerLeavesTheScreen() throws Exception {
        // A fourth package is saved before launch, and its generated shm_id is kept to delete it
        // later.
        Map<String, String> row = new HashMap<>();
        row.put("shm_name", "Bronze Sponsor");
        row.put("shm_benifits", "Two delegate passes");
        row.put("shm_price", "INR 1,00,000");
        String id = Host.server().saveRow("tepc_sponsership_mast", row).get("shm_id");
        ActivityDrawer drawer = StartTest.launchToDrawer();
        ExpandableListView list = open(drawer, "Sponsorship Opportunities").findViewById(R.id.sponsorShip_listview);
        Host.waitFor(() -> list.getExpandableListAdapter() != null);
        // The added package makes four groups.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());

        // The map is cleared so only the id and row_status D are sent, marking that package
        // deleted.
        row.clear();
        row.put("shm_id", id);
        row.put("row_status", "D");
        Host.server().saveRow("tepc_sponsership_mast", row);
        // Reopening the screen syncs the deletion, so the group count must drop back to three.
        ExpandableListView after = open(drawer, "Sponsorship Opportunities").findViewById(R.id.sponsorShip_listview);
        Host.waitFor(() -> after.getExpandableListAdapter() != null);
        assertEquals(3, after.getExpandableListAdapter().getGroupCount());
    }

    /** The rule that a row updated on the server keeps, on the phone, the columns other screens read. */
    @Test
    public void venueRowUpdatedOnTheServerAndFetchedByAboutStillShowsOnVenue() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        Map<String, String> row = new HashMap<>();
        // Saving a row with only ccm_id 5 changes that content row on the server; About then
        // fetches it.
        row.put("ccm_id", "5");
        Host.server().saveRow("tepc_common_content_mast", row);
        LinearLayout objectives = open(drawer, "About").findViewById(R.id.dynamic_tettView_layout_about);
        Host.waitFor(() -> objectives.getChildCount() == 7);
        View venue = open(drawer, "Venue and Timing");
        // Venue must still show its address after that update, so the columns Venue reads must
        // survive on the device.
        Host.waitFor(() -> text(venue, R.id.venue_add).startsWith("Riverside Expo Centre"));
    }

    /** The rule that a screen whose table request gets an HTTP error shows the rows it has stored. */
    @Test
    public void screensShowTheirStoredRowsWhenTheServerAnswersWithAnHttpError() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // Visiting Sponsorship Opportunities first, and waiting, stores its packages before the
        // requests start failing.
        open(drawer, "Sponsorship Opportunities");
        Host.answered();
        // Inside the block each screen is opened and every answer awaited before counting; the
        // counts must match those the server gives when it answers.
        Host.whileDown("getTableData", () -> {
            open(drawer, "Home");
            Host.answered();
            assertFalse(progressShown());
            ListView agenda = open(drawer, "Agenda").findViewById(R.id.agenda_listview);
            Host.answered();
            assertEquals(9, agenda.getCount());
            ListView contacts = open(drawer, "Contact").findViewById(R.id.important_info_listView);
            Host.answered();
            assertEquals(2, contacts.getCount());
            ListView partners = open(drawer, "Partners").findViewById(R.id.partners_listview);
            Host.answered();
            assertEquals(7, partners.getCount());
            for (String title : new String[]{"Sponsors", "Organizers"}) {
                ListView logos = open(drawer, title).findViewById(R.id.sponsors_listview);
                Host.answered();
                assertEquals(8, logos.getCount());
            }
            ExpandableListView packages = open(drawer, "Sponsorship Opportunities").findViewById(R.id.sponsorShip_listview);
            Host.answered();
            assertEquals(3, packages.getExpandableListAdapter().getGroupCount());
            View venue = open(drawer, "Venue and Timing");
            Host.answered();
            assertTrue(text(venue, R.id.venue_add).startsWith("Riverside Expo Centre"));
            ExpandableListView places = open(drawer, "Near By").findViewById(R.id.nearby_list);
            Host.answered();
            assertEquals(4, places.getExpandableListAdapter().getGroupCount());
            assertFalse(progressShown());
        });
    }

    /** The rule that a list left before its answer arrives, with nothing stored, does not stop the app. */
    @Test
    public void sponsorsAndOrganizersLeftBeforeTheirAnswerWithNothingStored() throws Exception {
        // Built directly rather than through StartTest.launchToDrawer, so these lists have no rows
        // stored on the device.
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        Host.answered();
        // Drawer positions 8 and 9 are each opened and left while table requests fail.
        Host.whileDown("getTableData", () -> leaveEachBeforeItsAnswer(drawer, 8, 9));
    }

    /** The rule that a list left before its answer arrives, with its rows stored, does not stop the app. */
    @Test
    public void agendaExhibitorsAndB2BParticipantsLeftBeforeTheirAnswer() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        Host.answered();
        // Positions 2, 4 and 6 are each opened and left while the server answers normally.
        leaveEachBeforeItsAnswer(drawer, 2, 4, 6);
    }

    /** Opens each drawer entry and goes straight back to Home; the app is still on Home once every answer is in. */
    private static void leaveEachBeforeItsAnswer(ActivityDrawer drawer, int... screens) throws Exception {
        // Each screen position is tapped and then position 0, taken as Home; once every call has
        // ended, the current screen must still be FragmentHome, so a late answer neither switched
        // screens nor stopped the app.
        ListView menu = drawer.findViewById(R.id.left_drawer);
        for (int screen : screens) {
            menu.performItemClick(null, screen, screen);
            menu.performItemClick(null, 0, 0);
            Host.answered();
            assertTrue(StartTest.screen(drawer) instanceof FragmentHome);
        }
    }

    /** The rule that Home acknowledges every new content row it stores, so none is sent again. */
    @Test
    public void homeAcknowledgesEveryNewContentRow() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // The launch's calls are finished before the new rows are saved, so only the Home visit
        // below can fetch them.
        Host.answered();
        // Two new content rows with ccm_menu_id 9 are saved on the server.
        for (String notice : new String[]{"Shuttle buses every 20 minutes", "Hall C opens at 9 AM"}) {
            Map<String, String> row = new HashMap<>();
            row.put("ccm_menu_id", "9");
            row.put("ccm_desc", notice);
            Host.server().saveRow("tepc_common_content_mast", row);
        }
        open(drawer, "Home");
        // A getTableData request for the content table with request type U and the id stored under
        // random_number is sent synchronously with execute on each waitFor round. It must come to
        // answer "no record", meaning both rows were acknowledged for this device.
        Map<String, String> sync = new HashMap<>();
        sync.put("method", "getTableData");
        sync.put("table_name", "tepc_common_content_mast");
        sync.put("request_type", "U");
        sync.put("gcm_id", AppSharedPreferences.getsharedprefInstance(drawer).getString("random_number"));
        Host.waitFor(() -> "no record".equals(ApiClient.getClient().create(ApiInterface.class).getPackageList(sync).execute().body().getStatus()));
    }
}
