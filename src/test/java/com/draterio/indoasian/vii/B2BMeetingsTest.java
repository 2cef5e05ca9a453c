/*
 * End-to-end Robolectric tests of the B2B meeting tabs, run against a server that Host.start
 * brings up once for the class. Each test first sets up meetings by calling the API directly, as
 * the other party's phone would (book, then answer). It then drives the app's own screens: splash,
 * home, the B2B tile, login, and the four tabs of ActivityB2B. Rows are found by polling each tab
 * fragment's ListView through Host.waitFor until the adapter holds the meeting and the row has
 * been laid out. Results are checked on screen, in toasts and dialogs, and in the server's own
 * table sync through meeting().
 */
package com.draterio.indoasian.vii;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draterio.indoasian.vii.activities.AcitivityRating;
import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityB2BDetail;
import com.draterio.indoasian.vii.activities.ActivityB2BTimeSlot;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.ActivitySplash;
import com.draterio.indoasian.vii.activities.DetailView;
import com.draterio.indoasian.vii.fragments.FragmentB2BReject;
import com.draterio.indoasian.vii.fragments.FragmentFixedB2B;
import com.draterio.indoasian.vii.fragments.FragmentReceivedB2B;
import com.draterio.indoasian.vii.fragments.FragmentRequestSentB2B;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.Datum;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.draterio.indoasian.vii.AccountsTest.progressShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 the B2B tabs and their actions, J26 reschedule, J27 rating and feedback, J28 meeting photos. */
@RunWith(RobolectricTestRunner.class)
public class B2BMeetingsTest {

    /**
     * Seeded accounts used as booker and invitee. Across the tests below, no user is given the
     * same date and start twice, which meeting() relies on because it matches only on those two
     * values.
     */
    private static final String MEERA = "meera.das@sunfield-agro.example";
    private static final String ARIF = "arif.rahman@tealwave.example";
    private static final String SOMCHAI = "somchai.boon@orchidline.example";
    private static final String MEI = "mei.chen@islandspice.example";
    private static final String SANJAY = "sanjay.rao@greenbarrel.example";
    /**
     * The two meeting days. Starts and ends are half-hour pairs such as "14:00" and "14:30", which
     * row() matches as "14:00-14:30".
     */
    private static final String DAY1 = "2025-10-14";
    private static final String DAY2 = "2025-10-15";

    /**
     * Robolectric's application context, used here for preferences and the cache directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void host() throws Exception {
        // Runs once before any test in the class, so every call() and every screen below can reach
        // the server.
        Host.start();
    }

    @Before
    public void device() {
        // Stores a new value under "random_number" before each test, built from System.nanoTime,
        // so consecutive tests never store the same value.
        AppSharedPreferences.getsharedprefInstance(app).putString("random_number", "b2b-" + System.nanoTime());
    }

    // ------------------------------------------------------------------ the server, as the app calls it

    private static AboutIbfModel call(String... keyValues) throws Exception {
        // Pairs up the varargs as key and value. For example,
        // call("method","attendB2B","tbm_id","9") sends {method=attendB2B, tbm_id=9}. An odd count
        // of arguments throws on keyValues[i + 1].
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        // Runs synchronously on the test thread through the same getPackageList endpoint the app
        // uses, and returns the parsed body.
        return ApiClient.getClient().create(ApiInterface.class).getPackageList(p).execute().body();
    }

    /** A request as ActivityB2BDetail sends it (the booking screens are issue 7's). */
    private static void book(String from, String to, String date, String start, String end) throws Exception {
        // Fails the test during setup unless the reply code is 2. Every test relies on its
        // bookings existing before any screen opens.
        assertEquals(2, call("method", "scheduleB2B", "for_date", date, "from_email", from, "to_email", to,
                "start_time", start, "end_time", end, "purpose", "Sourcing", "desc", "").getCode());
    }

    /** The user's meeting at that date and start, as that user's next sync has it. */
    private static Package meeting(String email, String date, String start) throws Exception {
        // Keeps the last matching row and returns null when none matches. Each request sends a
        // fresh "probe-" gcm_id from nanoTime.
        Package found = null;
        for (Package m : call("method", "getTableData", "table_name", "tepc_b2b_meetings", "request_type", "I",
                "gcm_id", "probe-" + System.nanoTime(), "email_id", email).getPackage()) {
            if (m.getTbmDate().equals(date) && m.getTbmStartTime().equals(start)) {
                found = m;
            }
        }
        return found;
    }

    /** The other user answers from their phone as B2BListAdapter calls it: updateB2B A or R, or attendB2B (null). */
    private static String answer(String email, String date, String start, String status) throws Exception {
        // Reads the meeting id from the answering user's own sync, so the meeting must already
        // exist. A null status sends attendB2B; "A" or "R" sends updateB2B.
        String id = meeting(email, date, start).getTbmId();
        AboutIbfModel reply = status == null ? call("method", "attendB2B", "tbm_id", id)
                : call("method", "updateB2B", "status", status, "id", id);
        assertEquals("success", reply.getStatus());
        return id;
    }

    // ------------------------------------------------------------------ the screens

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the most recent started intent, checks that it targets the expected class, and
        // builds that activity through setup() with the same intent so its extras arrive. If
        // nothing was started, the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ActivityB2B fromHome(ActivityDrawer drawer) {
        // Clicks Home's B2B tile, which ActivityB2B is expected to answer.
        drawer.findViewById(R.id.b2b_meeting).performClick();
        return next(drawer, ActivityB2B.class);
    }

    /** The app's start: the splash downloads the tables and opens Home. */
    private static ActivityDrawer home() throws Exception {
        // The drawer is only started once the splash has finished, so the wait comes before
        // next().
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Host.waitFor(splash::isFinishing);
        return next(splash, ActivityDrawer.class);
    }

    /** Home's B2B tile; not logged in, the tabs lead to login, and login back to Home. */
    private static ActivityB2B openB2B(String email, String password) throws Exception {
        // While logged out, ActivityB2B finishes itself and starts ActivityLogin.
        // AccountsTest.logIn returns the drawer, and the tile is clicked again as the logged-in
        // user.
        ActivityB2B b2b = fromHome(home());
        Host.waitFor(b2b::isFinishing);
        return fromHome(AccountsTest.logIn(next(b2b, ActivityLogin.class), email, password));
    }

    private static ActivityB2B logOutAndOpenB2B(String email, String password) throws Exception {
        // Clicks drawer list position 20; the wait on isLogin that follows shows this click ends
        // the session. openB2B then takes the logged-out path with the new account.
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 20, 20);
        Host.waitFor(() -> !AppSharedPreferences.getsharedprefInstance(drawer).isLogin());
        return openB2B(email, password);
    }

    /**
     * Positions used by the tests are 0 fixed, 1 received, 2 sent and 3 rejected. Returns null
     * while no fragment of that type has a view yet, which callers treat as not ready.
     */
    private static ListView list(ActivityB2B b2b, int position, Class<? extends Fragment> type) {
        ((ViewPager) b2b.findViewById(R.id.viewPager_b2b)).setCurrentItem(position);
        for (Fragment f : b2b.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.b2b_listview);
            }
        }
        return null;
    }

    /** Shows the tab and waits for the row of the meeting at that date and time ("14:00-14:30"). */
    private static View row(ActivityB2B b2b, int position, Class<? extends Fragment> type, String date, String time)
            throws Exception {
        // A one-element array lets the lambda hand the found view out, since locals it captures
        // must be effectively final.
        View[] row = new View[1];
        // Returns false to keep polling until the adapter holds the meeting and its row has been
        // laid out.
        Host.waitFor(() -> {
            ListView list = list(b2b, position, type);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                CommonModel m = (CommonModel) list.getAdapter().getItem(i);
                if (date.equals(m.getB_date()) && time.equals(m.getB_start() + "-" + m.getB_end())) {
                    // Selecting the item and idling the main looper scrolls it into view. The
                    // child index is the position minus the first visible one: item 7 with first
                    // visible 5 is child 2.
                    list.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    row[0] = list.getChildAt(i - list.getFirstVisiblePosition());
                    return row[0] != null;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Shows the tab and waits for its empty list's hint. */
    private static void hintShown(ActivityB2B b2b, int position, Class<? extends Fragment> type) throws Exception {
        Host.waitFor(() -> {
            ListView list = list(b2b, position, type);
            // Passes only once the list is GONE and the sibling hint text begins with the expected
            // prefix.
            return list != null && list.getVisibility() == View.GONE && hint(list).startsWith("No B2B scheduled yet");
        });
    }

    private static String hint(ListView list) {
        // Reads the second child of the list's parent only when the parent has exactly two
        // children. Otherwise it returns "", which makes hintShown keep waiting.
        android.view.ViewGroup layout = (android.view.ViewGroup) list.getParent();
        return layout.getChildCount() == 2 ? ((TextView) layout.getChildAt(1)).getText().toString() : "";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void toast(String text) throws Exception {
        // Compares only the latest toast, so a second wait for the same text needs
        // ShadowToast.reset in between, as in the photo test.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a 64x48 RGB JPEG, all black as a fresh BufferedImage is, creating missing parent
        // folders first.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    // ------------------------------------------------------------------ J24

    @Test
    public void j24_requestIsAcceptedOpenedAndAttendedInBothUsersFixedTabs() throws Exception {
        // The booking is made before login, so the invitee's received tab (position 1) already has
        // it when it first loads.
        book(MEERA, ARIF, DAY1, "14:00", "14:30");
        ActivityB2B b2b = openB2B(ARIF, "secret5");
        row(b2b, 1, FragmentReceivedB2B.class, DAY1, "14:00-14:30").findViewById(R.id.b2b_accept_layout).performClick();
        // The toast confirms the accept call came back before the test switches account.
        toast("Meeting accepted");

        // Logs in as the booker, whose fixed tab must now list the accepted meeting.
        b2b = logOutAndOpenB2B(MEERA, "secret3");
        View row = row(b2b, 0, FragmentFixedB2B.class, DAY1, "14:00-14:30");
        assertEquals("Meeting Not Completed", text(row, R.id.b2bStatus));
        // The read-more link opens DetailView, which shows the other party's name with a trailing
        // " ,".
        row.findViewById(R.id.tvReadMor).performClick();
        DetailView detail = next(b2b, DetailView.class);
        assertEquals("Arif Rahman ,", ((TextView) detail.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.b2b_fixed_attended).performClick();
        toast("Meeting marked as attended");
        // A final copy is taken because b2b was reassigned above and the lambda cannot capture it.
        ActivityB2B shown = b2b;
        // Looks the row up again on each poll, because after the attend call the list may be
        // rebuilt with new row views.
        Host.waitFor(() -> "Meeting Completed".equals(text(row(shown, 0, FragmentFixedB2B.class, DAY1, "14:00-14:30"), R.id.b2bStatus)));
    }

    // ------------------------------------------------------------------ J26

    @Test
    public void j26_rescheduleFromFixedRowMovesTheMeetingForBothUsers() throws Exception {
        book(SOMCHAI, MEI, DAY1, "15:00", "15:30");
        // Accepted on the server side, so the meeting is fixed before the invitee ever opens the
        // screen. The id is kept to prove the reschedule moves this same meeting.
        String id = answer(MEI, DAY1, "15:00", "A");
        ActivityB2B b2b = openB2B(MEI, "secret14");
        // Waits for the rejected tab's empty hint before using the fixed tab.
        hintShown(b2b, 3, FragmentB2BReject.class);
        row(b2b, 0, FragmentFixedB2B.class, DAY1, "15:00-15:30").findViewById(R.id.b2b_fixed_reschedule).performClick();

        ActivityB2BTimeSlot slots = next(b2b, ActivityB2BTimeSlot.class);
        ListView list = slots.findViewById(R.id.time_slot_listView);
        Host.waitFor(() -> list.getAdapter() != null);
        // Stays -1 if no 16:30 slot on that day is listed. The last matching slot wins.
        int pick = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Datum slot = (Datum) list.getAdapter().getItem(i);
            if (slot.getCurDate().equals(DAY1) && slot.getStart_time().equals("16:30")) {
                pick = i;
            }
        }
        list.performItemClick(null, pick, pick);
        ActivityB2BDetail detail = next(slots, ActivityB2BDetail.class);
        detail.findViewById(R.id.B2B_send).performClick();
        // Sending from a reschedule shows an AlertDialog rather than a toast; the wait lets the
        // server call complete.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog done = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Meeting rescheduled to " + DAY1 + " 16:30",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());

        // The booker's sync now has the same id at the new start and still in status A, so the
        // meeting was moved rather than booked again.
        Package seenBySomchai = meeting(SOMCHAI, DAY1, "16:30");
        assertEquals(id, seenBySomchai.getTbmId());
        assertEquals("A", seenBySomchai.getTbmStatus());
        done.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the start of ActivityB2B queued by the dialog's positive button before
        // next() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityB2B again = next(detail, ActivityB2B.class);
        // The new end, 17:00, is the new start plus the meeting's half hour.
        row(again, 0, FragmentFixedB2B.class, DAY1, "16:30-17:00");
    }

    // ------------------------------------------------------------------ J27

    @Test
    public void j27_ratingIsSentAndShownInTheFixedTabsHistory() throws Exception {
        book(SANJAY, MEI, DAY2, "14:00", "14:30");
        // Accepting and then attending on the server side puts the meeting into the state whose
        // fixed row offers the send-feedback action.
        answer(MEI, DAY2, "14:00", "A");
        answer(MEI, DAY2, "14:00", null);
        ActivityB2B b2b = openB2B(MEI, "secret14");
        row(b2b, 0, FragmentFixedB2B.class, DAY2, "14:00-14:30").findViewById(R.id.b2bSendFeedback).performClick();

        AcitivityRating rating = next(b2b, AcitivityRating.class);
        // AcitivityRating shows its form as a dialog during setup, so the dialog can be taken at
        // once.
        Dialog form = ShadowDialog.getLatestDialog();
        ((RatingBar) form.findViewById(R.id.rating_feedback)).setRating(4);
        ((SeekBar) form.findViewById(R.id.seekBar)).setProgress(80);
        ((EditText) form.findViewById(R.id.et_feedback)).setText("Good buyer, clear volumes");
        form.findViewById(R.id.btn_submit).performClick();
        toast("Thank you for your feedback");
        // A successful submit finishes the rating screen after the toast.
        assertTrue(rating.isFinishing());

        // The session is still logged in, so a fresh drawer's tile opens the tabs directly.
        b2b = fromHome(Robolectric.buildActivity(ActivityDrawer.class).setup().get());
        row(b2b, 0, FragmentFixedB2B.class, DAY2, "14:00-14:30").findViewById(R.id.b2b_feedback).performClick();
        // Waits until the latest dialog is the history dialog, recognised by its fd_feedback view,
        // and not the earlier form.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fd_feedback) != null);
        Dialog history = ShadowDialog.getLatestDialog();
        assertEquals("Good buyer, clear volumes", text(history.getWindow().getDecorView(), R.id.fd_feedback));
        // The seek bar's progress of 80 is shown as "80%".
        assertEquals("80%", text(history.getWindow().getDecorView(), R.id.show_likeness));
        assertEquals("Sanjay Rao", text(history.getWindow().getDecorView(), R.id.show_name));
        assertEquals(4f, ((RatingBar) history.findViewById(R.id.rating_feedback_show)).getRating(), 0f);
    }

    // ------------------------------------------------------------------ J28

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j28_cameraAndGalleryPhotosOfAFixedMeetingAreUploaded() throws Exception {
        book(ARIF, SANJAY, DAY2, "15:00", "15:30");
        answer(SANJAY, DAY2, "15:00", "A");
        ActivityB2B b2b = openB2B(SANJAY, "secret15");
        // Granted before the camera button is clicked, so the app gets no permission prompt on
        // this path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        View row = row(b2b, 0, FragmentFixedB2B.class, DAY2, "15:00-15:30");
        ShadowActivity screen = shadowOf(b2b);

        row.findViewById(R.id.b2b_camera).performClick();
        // The chooser dialog's gallery option starts an ACTION_GET_CONTENT request for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.b2b_gallery).performClick();
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = jpeg(new File(app.getCacheDir(), "picked.jpg"));
        // Answers the gallery request with a file URI to a freshly written JPEG.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked image is then passed to CropImage for a result. The test runs that activity
        // itself and feeds its result code and intent back to the B2B screen.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropImage> cropper = Robolectric.buildActivity(CropImage.class, crop).setup();
        ShadowActivity cropped = shadowOf(cropper.get());
        screen.receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        toast("Photo uploaded");
        // Clears the first "Photo uploaded" so the second wait can only pass on a new toast.
        ShadowToast.reset();

        row.findViewById(R.id.b2b_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b2b_cam).performClick();
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent carries an output URI. The test writes the image into a "hello
        // camera" folder under the public Pictures directory, named by that URI's last segment,
        // before returning RESULT_OK with an empty intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "hello camera"), output.getLastPathSegment()));
        screen.receiveResult(camera, Activity.RESULT_OK, new Intent());
        toast("Photo uploaded");

    }

    // ------------------------------------------------------------------ rules

    @Test
    public void eachTabShowsItsStatuses() throws Exception {
        // Sets up one sent request, one received request and one request rejected by the invitee,
        // all for the same user.
        book(MEERA, SOMCHAI, DAY2, "16:00", "16:30");
        book(SOMCHAI, MEERA, DAY2, "16:30", "17:00");
        book(MEERA, SANJAY, DAY2, "15:30", "16:00");
        answer(SANJAY, DAY2, "15:30", "R");
        ActivityB2B b2b = openB2B(MEERA, "secret3");
        row(b2b, 1, FragmentReceivedB2B.class, DAY2, "16:30-17:00");
        // A request sent and not yet answered shows "Pending" in the sent tab (position 2).
        assertEquals("Pending", text(row(b2b, 2, FragmentRequestSentB2B.class, DAY2, "16:00-16:30"), R.id.b2bStatus));
        assertEquals("Rejected", text(row(b2b, 3, FragmentB2BReject.class, DAY2, "15:30-16:00"), R.id.b2bStatus));
        ListView fixed = list(b2b, 0, FragmentFixedB2B.class);
        // The fixed tab may be hidden when empty, so the check waits for either state before
        // reading items.
        Host.waitFor(() -> fixed.getVisibility() == View.GONE || fixed.getAdapter() != null);
        for (int i = 0; fixed.getAdapter() != null && i < fixed.getAdapter().getCount(); i++) {
            // Every fixed item's status must be one of the letters in "ACDSF".
            assertTrue("ACDSF".contains(((CommonModel) fixed.getAdapter().getItem(i)).getB_status()));
        }
    }

    @Test
    public void acceptingARequestAnsweredElsewhereShowsTheServersMessage() throws Exception {
        // The row is loaded first and the request is then rejected on the server, so the screen
        // still shows it as open when accept is clicked.
        book(ARIF, SOMCHAI, DAY2, "14:30", "15:00");
        ActivityB2B b2b = openB2B(SOMCHAI, "secret6");
        View row = row(b2b, 1, FragmentReceivedB2B.class, DAY2, "14:30-15:00");
        answer(SOMCHAI, DAY2, "14:30", "R");
        row.findViewById(R.id.b2b_accept_layout).performClick();
        // The toast carries the server's reply text rather than the usual acceptance message.
        toast("This request has already been answered");
    }

    /**
     * The rule that the tabs whose requests get an HTTP error show the meetings stored on the phone,
     * and that a meeting action answered so closes its progress and keeps the row.
     */
    @Test
    public void tabsAndMeetingActionsWhenTheServerAnswersWithAnHttpError() throws Exception {
        // Sets up one meeting per tab for the same user: received at 15:30, sent at 16:00, fixed
        // at 14:30 and rejected at 16:30.
        book(SANJAY, ARIF, DAY1, "15:30", "16:00");
        book(ARIF, MEI, DAY1, "16:00", "16:30");
        book(SOMCHAI, ARIF, DAY1, "14:30", "15:00");
        answer(ARIF, DAY1, "14:30", "A");
        book(ARIF, MEERA, DAY1, "16:30", "17:00");
        answer(MEERA, DAY1, "16:30", "R");
        ActivityB2B first = openB2B(ARIF, "secret5");
        View received = row(first, 1, FragmentReceivedB2B.class, DAY1, "15:30-16:00");
        // Inside Host.whileDown the named method fails. The accept must close its progress, and
        // the row must stay in the received tab, which is checked after the block.
        Host.whileDown("updateB2B", () -> {
            received.findViewById(R.id.b2b_accept_layout).performClick();
            Host.answered();
            assertFalse(progressShown());
        });
        row(first, 1, FragmentReceivedB2B.class, DAY1, "15:30-16:00");
        View fixed = row(first, 0, FragmentFixedB2B.class, DAY1, "14:30-15:00");
        // Same rule for attending a fixed meeting while attendB2B fails.
        Host.whileDown("attendB2B", () -> {
            fixed.findViewById(R.id.b2b_fixed_attended).performClick();
            Host.answered();
            assertFalse(progressShown());
        });
        row(first, 3, FragmentB2BReject.class, DAY1, "16:30-17:00");
        // With the table sync failing, a freshly opened screen must still show all four rows from
        // the meetings stored on the phone.
        Host.whileDown("getTableData", () -> {
            ActivityB2B b2b = fromHome(Robolectric.buildActivity(ActivityDrawer.class).setup().get());
            row(b2b, 0, FragmentFixedB2B.class, DAY1, "14:30-15:00");
            row(b2b, 1, FragmentReceivedB2B.class, DAY1, "15:30-16:00");
            row(b2b, 2, FragmentRequestSentB2B.class, DAY1, "16:00-16:30");
            row(b2b, 3, FragmentB2BReject.class, DAY1, "16:30-17:00");
            Host.answered();
            assertFalse(progressShown());
        });
        // The fixed meeting is still in status A on the server after the failed calls.
        assertEquals("A", meeting(ARIF, DAY1, "14:30").getTbmStatus());
    }
}
