/*
 * Robolectric tests of booking a meeting, downloading a brochure, the user's own QR code, spot
 * meetings and the QR scanners, run against a server started once for the class. Bookings are
 * driven through the screens ActivityCompanyList, ActivityCompanyListDetails, ActivityB2BTimeSlot
 * and ActivityB2BDetail, and then checked against the server's table sync in meetingsOf. QR codes
 * are read back from QRGeneratorActivity's bitmap with ZXing. A stranger's code is made by
 * swapping the Base64 e-mail inside a real code. Scans are fed in without a camera, either by
 * calling the embedded BarcodeView's callback through reflection or by answering zxing's
 * CaptureActivity result. MediaStoreStandIn supplies the content provider that camera pictures are
 * written to.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.draterio.indoasian.vii.activities.ActivityB2B;
import com.draterio.indoasian.vii.activities.ActivityB2BDetail;
import com.draterio.indoasian.vii.activities.ActivityB2BTimeSlot;
import com.draterio.indoasian.vii.activities.ActivityCompanyList;
import com.draterio.indoasian.vii.activities.ActivityCompanyListDetails;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.ActivityQRSCanner;
import com.draterio.indoasian.vii.activities.QRGeneratorActivity;
import com.draterio.indoasian.vii.activities.SpotB2BQrActivity;
import com.draterio.indoasian.vii.activities.TestQRcode;
import com.draterio.indoasian.vii.interfaces.ApiInterface;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.model.Datum;
import com.draterio.indoasian.vii.model.Package;
import com.draterio.indoasian.vii.network.ApiClient;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.draterio.indoasian.vii.AccountsTest.progressShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 book a meeting, J29 brochure, J30 my QR code, J31 spot meeting, J32 scanners; slot and QR rules. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Seeded delegate accounts; each test logs in as one and books with or scans another.
     */
    private static final String ASHA = "asha.menon@bluepeak-textiles.example";
    private static final String LINH = "linh.tran@harbour-trading.example";
    private static final String IMRAN = "imran.qureshi@silverline-tools.example";
    private static final String VIKRAM = "vikram.shah@copperleaf.example";

    @BeforeClass
    public static void host() throws Exception {
        // Runs once before any test, so every screen and direct API call below reaches the server.
        Host.start();
    }

    @Before
    public void device() {
        // Stores a new "book-" value under "random_number" before each test, so consecutive tests
        // never store the same value.
        AppSharedPreferences.getsharedprefInstance(RuntimeEnvironment.getApplication())
                .putString("random_number", "book-" + System.nanoTime());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the most recent started intent, asserts its target class, and builds that
        // activity with the same intent so it receives the extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home's QR icon while logged out opens login; a login returns to home. */
    static ActivityDrawer logIn(String email, String password) throws Exception {
        // Each call builds a new drawer, so login always starts from Home.
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        drawer.findViewById(R.id.tb_qr_code).performClick();
        return AccountsTest.logIn(next(drawer, ActivityLogin.class), email, password);
    }

    /** Home's QR icon while logged in: the text of the code QRGeneratorActivity shows. */
    private static String myCode(ActivityDrawer home) throws Exception {
        home.findViewById(R.id.tb_qr_code).performClick();
        QRGeneratorActivity qr = next(home, QRGeneratorActivity.class);
        // Takes the bitmap from the ImageView's BitmapDrawable and passes its ARGB pixels to ZXing
        // through HybridBinarizer. If no code is found, decode throws and the test fails.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /** The code another delegate's phone shows: that delegate logs in, opens it and logs out. */
    private static String codeOf(String email, String password) throws Exception {
        ActivityDrawer home = logIn(email, password);
        // The code is read while the delegate is logged in, before the drawer item at position 20
        // logs them out.
        String code = myCode(home);
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 20, 20);
        Host.waitFor(() -> !AppSharedPreferences.getsharedprefInstance(home).isLogin());
        // Logging out starts a new drawer. Consuming that start here keeps later next() calls from
        // seeing it.
        next(home, ActivityDrawer.class);
        return code;
    }

    /** The same code with a stranger's e-mail in place of this delegate's. */
    private static String strangersCode(String code, String email) throws Exception {
        // Both strings are encoded with NO_WRAP so no newline is added and the substring matches.
        // If the code does not contain the encoded e-mail, it is returned unchanged.
        return code.replace(Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP),
                Base64.encodeToString("guest@nowhere.example".getBytes("UTF-8"), Base64.NO_WRAP));
    }

    /** The camera of an embedded scanner reads a code with this text. */
    private static void scan(DecoratedBarcodeView scanner, String text) throws Exception {
        // Reads BarcodeView's private "callback" field, the callback the screen registered, and
        // calls it directly, as if the camera had decoded the text.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner.getBarcodeView())).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null) {
                    @Override
                    public Bitmap getBitmapWithResultPoints(int color) {
                        // The result is built with no source image, so this override returns a
                        // small blank bitmap for any screen that asks for one.
                        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                    }
                });
    }

    /** zxing's scanning screen, started for a result, answers with this text. */
    private static void scanFor(Activity activity, String text) {
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a start for result among plain starts as well. Draining it keeps
        // later next() and getNextStartedActivity checks from seeing the scanner.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Answers the scan as zxing's CaptureActivity does, with the text under
        // Intents.Scan.RESULT.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, text));
    }

    private static int row(ListView list, String email) throws Exception {
        // Idles the main looper for 300 ms first, so work the screen posts with a delay runs
        // before the adapter is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Host.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (email.equals(((CommonModel) list.getAdapter().getItem(i)).getDd_email_id())) {
                return i;
            }
        }
        // A missing e-mail fails the test rather than returning an index.
        throw new AssertionError(email + " not listed");
    }

    private static int freeSlot(ListView slots) throws Exception {
        Host.waitFor(() -> slots.getAdapter() != null);
        // There is no upper bound, so at least one slot must have status "1"; otherwise getItem
        // past the end throws. A taken slot shows "2", as the taken-slot test asserts.
        for (int i = 0; ; i++) {
            if ("1".equals(((Datum) slots.getAdapter().getItem(i)).getTimeslot_status())) {
                return i;
            }
        }
    }

    /** Picks a purpose, writes a description and sends; the reply dialog. */
    private static AlertDialog send(ActivityB2BDetail form, String desc) throws Exception {
        ((Spinner) form.findViewById(R.id.b2b_detail_spinner)).setSelection(4);
        ((EditText) form.findViewById(R.id.b2b_detail_desc_b2b_edittext)).setText(desc);
        // Clears older dialogs so the wait below passes only on the reply to this send; j31 sends
        // twice.
        ShadowDialog.reset();
        form.findViewById(R.id.B2B_send).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static List<Package> meetingsOf(String email) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("method", "getTableData");
        p.put("table_name", "tepc_b2b_meetings");
        p.put("request_type", "I");
        p.put("gcm_id", "book-check-" + System.nanoTime());
        p.put("email_id", email);
        // A direct table sync for one user with a fresh gcm_id. A null package list becomes an
        // empty list so callers can loop over it.
        List<Package> rows = ApiClient.getClient().create(ApiInterface.class).getPackageList(p).execute().body().getPackage();
        return rows == null ? new ArrayList<>() : rows;
    }

    @Test
    public void j25_bookAMeetingThroughCompanyListDetailsAndTimeSlot() throws Exception {
        // Only the session matters here, so the drawer logIn returns is unused and ActivityB2B is
        // built directly.
        logIn(ASHA, "secret1");
        ActivityB2B b2b = Robolectric.buildActivity(ActivityB2B.class).setup().get();
        // Clicking fbOnSpotB2b starts the company list.
        b2b.findViewById(R.id.fbOnSpotB2b).performClick();
        ActivityCompanyList list = next(b2b, ActivityCompanyList.class);
        ListView companies = list.findViewById(R.id.company_listView);
        int linh = row(companies, LINH);
        // getView builds the row off-screen so its read-more link can be clicked without scrolling
        // the list.
        companies.getAdapter().getView(linh, null, companies).findViewById(R.id.tvReadMore).performClick();
        ActivityCompanyListDetails details = next(list, ActivityCompanyListDetails.class);
        details.findViewById(R.id.tvNext).performClick();
        ActivityB2BTimeSlot slots = next(details, ActivityB2BTimeSlot.class);
        ListView slotList = slots.findViewById(R.id.time_slot_listView);
        // The slot is kept so its date and start can be compared with what the server stored.
        int free = freeSlot(slotList);
        Datum slot = (Datum) slotList.getAdapter().getItem(free);
        slotList.performItemClick(null, free, free);
        ActivityB2BDetail form = next(slots, ActivityB2BDetail.class);

        AlertDialog reply = send(form, "Engineering goods for Da Nang");
        assertTrue(message(reply), message(reply).contains("Linh Tran"));
        // The positive button returns to ActivityB2B once the looper runs the queued start.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        next(form, ActivityB2B.class);
        for (String user : new String[]{ASHA, LINH}) {
            Package m = meetingsOf(user).get(0);
            // Both users' syncs must show the same newest row, for example "from to date start P
            // Buyer", with the booker as from and a pending status.
            assertEquals(ASHA + " " + LINH + " " + slot.getCurDate() + " " + slot.getStart_time() + " P Buyer",
                    m.getTbmFromEmail() + " " + m.getTbmToEmail() + " " + m.getTbmDate() + " " + m.getTbmStartTime()
                            + " " + m.getTbmStatus() + " " + m.getTbmPurpose());
        }
    }

    @Test
    public void takenSlotIsShownTakenAndCannotBeBooked() throws Exception {
        // The slot screen is opened with its extras filled in by hand, as the company screens
        // would send them.
        logIn(IMRAN, "secret13");
        Intent toVikram = new Intent(RuntimeEnvironment.getApplication(), ActivityB2BTimeSlot.class)
                .putExtra("cEmail", VIKRAM).putExtra("COM_NAME", "Copperleaf Crafts");
        ActivityB2BTimeSlot slots = Robolectric.buildActivity(ActivityB2BTimeSlot.class, toVikram).setup().get();
        ListView list = slots.findViewById(R.id.time_slot_listView);
        int free = freeSlot(list);
        list.performItemClick(null, free, free);
        // The form intent is kept so the same slot can be sent again later from a stale form.
        Intent form = shadowOf(slots).getNextStartedActivity();
        send(Robolectric.buildActivity(ActivityB2BDetail.class, form).setup().get(), "Tools");

        ActivityB2BTimeSlot again = Robolectric.buildActivity(ActivityB2BTimeSlot.class, toVikram).setup().get();
        ListView list2 = again.findViewById(R.id.time_slot_listView);
        Host.waitFor(() -> list2.getAdapter() != null);
        // The same index is now status "2", taken by the booking just made.
        assertEquals("2", ((Datum) list2.getAdapter().getItem(free)).getTimeslot_status());
        list2.performItemClick(null, free, free);
        assertEquals("Time slot reserved , Please pick another time slot", ShadowToast.getTextOfLatestToast());
        // Clicking a taken slot shows the toast and starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());

        // A form built from the old intent still offers the now-taken slot; sending it must be
        // refused by the server with an "already booked" toast.
        ActivityB2BDetail stale = Robolectric.buildActivity(ActivityB2BDetail.class, form).setup().get();
        ((Spinner) stale.findViewById(R.id.b2b_detail_spinner)).setSelection(4);
        stale.findViewById(R.id.B2B_send).performClick();
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already booked"));
    }

    /** The rule that booking screens whose requests get an HTTP error close their progress and keep the user there. */
    @Test
    public void bookingScreensWhenTheServerAnswersWithAnHttpError() throws Exception {
        // StartTest.launchToDrawer runs first, so the app has stored its tables before the sync is
        // made to fail.
        StartTest.launchToDrawer();
        logIn(ASHA, "secret1");
        Host.whileDown("getTableData", () -> {
            ActivityCompanyList list = Robolectric.buildActivity(ActivityCompanyList.class).setup().get();
            // With getTableData failing, the company list is still filled from stored data.
            row(list.findViewById(R.id.company_listView), LINH);
        });
        Intent toLinh = new Intent(RuntimeEnvironment.getApplication(), ActivityB2BTimeSlot.class)
                .putExtra("cEmail", LINH).putExtra("COM_NAME", "Harbour Trading Co");
        Host.whileDown("scheduleByDateApp", () -> {
            ActivityB2BTimeSlot slots = Robolectric.buildActivity(ActivityB2BTimeSlot.class, toLinh).setup().get();
            Host.answered();
            assertFalse(progressShown());
            // When the slot request fails, the progress closes and the list never gets an adapter.
            assertNull(((ListView) slots.findViewById(R.id.time_slot_listView)).getAdapter());
        });
        ActivityB2BTimeSlot slots = Robolectric.buildActivity(ActivityB2BTimeSlot.class, toLinh).setup().get();
        ListView slotList = slots.findViewById(R.id.time_slot_listView);
        int free = freeSlot(slotList);
        slotList.performItemClick(null, free, free);
        ActivityB2BDetail form = next(slots, ActivityB2BDetail.class);
        ((Spinner) form.findViewById(R.id.b2b_detail_spinner)).setSelection(4);
        Host.whileDown("scheduleB2B", () -> {
            form.findViewById(R.id.B2B_send).performClick();
            Host.answered();
            assertFalse(progressShown());
            // A failed send keeps the form open so the user can retry.
            assertFalse(form.isFinishing());
        });
    }

    /**
     * The brochure row must be visible for this exhibitor before the download is tried.
     */
    @Test
    public void j29_downloadAnExhibitorsBrochureFromTheCompanyList() throws Exception {
        logIn(ASHA, "secret1");
        ActivityCompanyList list = Robolectric.buildActivity(ActivityCompanyList.class).setup().get();
        ListView companies = list.findViewById(R.id.company_listView);
        int vikram = row(companies, VIKRAM);
        View rowView = companies.getAdapter().getView(vikram, null, companies);
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.llBrocher).getVisibility());
        // While the download fails, no toast beginning with "Download" may appear.
        Host.whileDown("downloadBrochure", () -> {
            rowView.findViewById(R.id.llBrocher).performClick();
            Host.answered();
            assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download"));
        });
        // A plain file named "Event Brocher" stands where the download folder would be created,
        // which forces "Download failed".
        File folder = new File(Environment.getExternalStorageDirectory(), "Event Brocher");
        assertTrue(folder.createNewFile());
        rowView.findViewById(R.id.llBrocher).performClick();
        Host.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // With the blocking file removed, the download goes through and the saved PDF must match
        // the server's seed file byte for byte.
        assertTrue(folder.delete());
        rowView.findViewById(R.id.llBrocher).performClick();
        Host.waitFor(() -> "Downloading Completed".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "Event Brocher/7-copperleaf-crafts.pdf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/brochures/7-copperleaf-crafts.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void j30_qrIconOpensLoginThenMyCode() throws Exception {
        String code = myCode(logIn(LINH, "secret4"));
        // The user's own code must embed their e-mail in Base64 without line wrapping.
        assertTrue(code, code.contains(Base64.encodeToString(LINH.getBytes("UTF-8"), Base64.NO_WRAP)));
    }

    /** The phone's media store: a picture the camera hands back is kept in a file. */
    public static class MediaStoreStandIn extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + files.size() + ".jpg");
            files.add(file);
            Uri picture = ContentUris.withAppendedId(uri, files.size() - 1);
            // Writes that the app opens on the returned URI go to this insert's file, through
            // Robolectric's content resolver shadow.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            return picture;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // Answers any query with one "_data" row holding the file path of the id in the URI.
            // An id that was never inserted throws.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, and update reports one row changed without storing anything.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    private static void takePicture(ActivityB2BDetail form, int row) {
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Answers the camera request with a 40x30 bitmap under the "data" extra.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** ActivityB2B's spot button, with the permissions that it asks for granted. */
    private static SpotB2BQrActivity spotScanner() {
        // Permissions are granted before the screen starts, so no request dialog interrupts the
        // scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityB2B b2b = Robolectric.buildActivity(ActivityB2B.class).setup().get();
        // Clicking fbNormalB2b opens the spot scanner.
        b2b.findViewById(R.id.fbNormalB2b).performClick();
        return next(b2b, SpotB2BQrActivity.class);
    }

    private static ActivityB2BDetail spotScan(String code) throws Exception {
        SpotB2BQrActivity scanner = spotScanner();
        scan(scanner.findViewById(R.id.barcode_scanner), code);
        // The scanner finishes once it has looked up a readable code, and only then is the form
        // started.
        Host.waitFor(scanner::isFinishing);
        return next(scanner, ActivityB2BDetail.class);
    }

    @Test
    public void j31_spotMeetingByScanningADelegatesCode() throws Exception {
        // Reads the scanned delegate's code first, because codeOf logs out, and then logs in as
        // the scanning user.
        String imransCode = codeOf(IMRAN, "secret13");
        logIn(LINH, "secret4");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");

        ActivityB2BDetail form = spotScan(imransCode);
        takePicture(form, R.id.llPhoto);
        takePicture(form, R.id.llPhotoVisitingCard);
        AlertDialog reply = send(form, "Met at the stand");
        // The reply names the scanned delegate and counts the two photos taken above.
        assertTrue(message(reply), message(reply).contains("Imran Qureshi saved with 2 photo(s)"));
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ActivityB2BDetail second = spotScan(imransCode);
        // Scanning the same delegate again asks for confirmation instead of saving at once.
        AlertDialog question = send(second, "Again");
        assertTrue(message(question), message(question).contains("already have a meeting with Imran Qureshi"));
        ShadowDialog.reset();
        // Clears the question dialog first, so the wait below passes only on the new reply.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).contains("Imran Qureshi saved"));
        List<String> withLinh = new ArrayList<>();
        for (Package m : meetingsOf(IMRAN)) {
            if (LINH.equals(m.getTbmFromEmail())) {
                withLinh.add(m.getTbmDesc() + " " + m.getTbmStatus());
            }
        }
        // After the confirmation, the server holds exactly one meeting from the scanning user to
        // this delegate, with the second description and status A.
        assertEquals("[Again A]", withLinh.toString());
    }

    /** The spot scanner's rules: a code before the camera for several frames is looked up once; a stranger's opens nothing. */
    @Test
    public void spotScannerLooksACodeUpOnce_andAStrangersCodeOpensNothing() throws Exception {
        String imransCode = codeOf(IMRAN, "secret13");
        String strangersCode = strangersCode(imransCode, IMRAN);
        logIn(LINH, "secret4");
        SpotB2BQrActivity scanner = spotScanner();
        DecoratedBarcodeView camera = scanner.findViewById(R.id.barcode_scanner);
        // A code whose e-mail is not a delegate leaves the scanner open.
        scan(camera, strangersCode);
        Host.answered();
        assertFalse(scanner.isFinishing());

        // The same code delivered twice, as on consecutive camera frames, must start the form
        // exactly once; the assertNull below checks that no second start was recorded.
        scan(camera, imransCode);
        scan(camera, imransCode);
        Host.waitFor(scanner::isFinishing);
        Host.answered();
        assertEquals(IMRAN, next(scanner, ActivityB2BDetail.class).getIntent().getStringExtra("cEmail"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void j32_scannersLeadToTheTimeSlotOrTheForm() throws Exception {
        String vikramsCode = codeOf(VIKRAM, "secret7");
        logIn(IMRAN, "secret13");
        // A badge in JSON with the keys the scanners read.
        String badge = new JSONObject().put("name", "Vikram Shah").put("phone", "+91 98100 00007").put("email", VIKRAM)
                .put("type", "E").put("dd_id", "7").put("company", "Copperleaf Crafts").toString();

        ActivityQRSCanner qrScanner = Robolectric.buildActivity(ActivityQRSCanner.class).setup().get();
        scanFor(qrScanner, badge);
        // ActivityQRSCanner sends a badge to the slot screen.
        assertEquals(VIKRAM, next(qrScanner, ActivityB2BTimeSlot.class).getIntent().getStringExtra("cEmail"));

        TestQRcode testScanner = Robolectric.buildActivity(TestQRcode.class).setup().get();
        scan(testScanner.findViewById(R.id.barcode_scanner), badge);
        // TestQRcode sends the same badge straight to the form.
        assertEquals(VIKRAM, next(testScanner, ActivityB2BDetail.class).getIntent().getStringExtra("cEmail"));

        ActivityB2B b2b = Robolectric.buildActivity(ActivityB2B.class).setup().get();
        // Host.settle runs for 300 ms before the scan button is clicked.
        Host.settle(300);
        b2b.findViewById(R.id.b2b_qr_scan).performClick();
        scanFor(b2b, vikramsCode);
        // The scanned code is looked up asynchronously, so the test waits for a start before
        // reading it.
        Host.waitFor(() -> shadowOf(b2b).peekNextStartedActivity() != null);
        ActivityB2BTimeSlot slots = next(b2b, ActivityB2BTimeSlot.class);
        assertEquals(VIKRAM, slots.getIntent().getStringExtra("cEmail"));
        // The phone number from the lookup travels to the slot screen as an extra.
        assertEquals("+91 98100 00007", slots.getIntent().getStringExtra("phone"));
        ListView slotList = slots.findViewById(R.id.time_slot_listView);
        Host.waitFor(() -> slotList.getAdapter() != null);

        String strangersCode = strangersCode(vikramsCode, VIKRAM);
        b2b.findViewById(R.id.b2b_qr_scan).performClick();
        scanFor(b2b, strangersCode);
        Host.answered();
        // Neither a stranger's code nor a failing getCompanyDetail may open any screen, which the
        // final assertNull checks.
        Host.whileDown("getCompanyDetail", () -> {
            b2b.findViewById(R.id.b2b_qr_scan).performClick();
            scanFor(b2b, vikramsCode);
            Host.answered();
        });
        assertNull(shadowOf(b2b).getNextStartedActivity());
    }

    @Test
    public void qrWithoutTheExpectedKeysShowsTheCodesText() {
        ActivityQRSCanner scanner = Robolectric.buildActivity(ActivityQRSCanner.class).setup().get();
        scanFor(scanner, "{\"event\":\"Hall B\"}");
        // JSON without the expected keys is shown as raw text in a toast, and nothing is started.
        assertEquals("{\"event\":\"Hall B\"}", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
