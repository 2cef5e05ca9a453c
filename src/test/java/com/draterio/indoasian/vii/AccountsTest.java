/*
 * Robolectric tests that drive the account screens through their real views and check the results
 * through toasts, dialogs, the preferences and the app's SQLite tables. Host is started once for
 * the whole class. When a screen starts another, the next helper builds the new activity from the
 * recorded intent, so a chain of screens runs as on a device. Replies arrive asynchronously, so
 * tests poll with Host.waitFor or pause with Host.settle instead of asserting right after a click.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.activities.ActivityRegistration;
import com.draterio.indoasian.vii.activities.ForgotPasswordActivity;
import com.draterio.indoasian.vii.database.SqliteClass;
import com.draterio.indoasian.vii.fragments.FragmentHome;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 log in, J5 forgot password, J6 create an account, J7 register for the event, J8 log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static final String ROHAN = "rohan.iyer@kestrel-pumps.example";
    private static final String DANIEL = "daniel.koh@northgate-logistics.example";

    /**
     * The application context is used so that AppSharedPreferences and SqliteClass work with the
     * same application as the activities Robolectric builds.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AppSharedPreferences prefs;

    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    @Before
    public void device() {
        // The instance is fetched in each test rather than once for the class, because
        // getsharedprefInstance makes a new instance whenever the application context differs, and
        // each Robolectric test has its own application.
        prefs = AppSharedPreferences.getsharedprefInstance(app);
        // nanoTime gives every test a different value, for example "acct-" followed by a long
        // number, so no test reuses one written by an earlier test.
        prefs.putString("random_number", "acct-" + System.nanoTime());
    }

    /**
     * Takes the next intent the activity started and asserts that it targets the given class. It
     * then builds that activity through its full lifecycle with the same intent, so extras carry
     * over. With no started intent, the call fails with a NullPointerException instead of an
     * assertion error.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ActivityLogin loginFromHome() {
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        // The QR icon on the home toolbar is the way into login that j4 and j8 take.
        drawer.findViewById(R.id.tb_qr_code).performClick();
        return next(drawer, ActivityLogin.class);
    }

    private static void submitLogin(ActivityLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_pass)).setText(password);
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_email));
        login.findViewById(R.id.login_submit_btn).performClick();
    }

    /** Fills in and submits the login form; returns the drawer that the login opens. */
    static ActivityDrawer logIn(ActivityLogin login, String email, String password) throws Exception {
        submitLogin(login, email, password);
        // A rejected login leaves the screen open, as j4 checks, so waiting for isFinishing waits
        // for a successful reply before the drawer intent is read.
        Host.waitFor(login::isFinishing);
        return next(login, ActivityDrawer.class);
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Only an AlertDialog ends the wait, so a progress dialog shown first does not count as the
     * reply.
     */
    private static AlertDialog reply() throws Exception {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private SQLiteDatabase db() {
        return new SqliteClass(app).getReadableDatabase();
    }

    private String profileEmail() {
        // Row 1 of the general-details table holds the logged-in profile. The email and gdmdd_id
        // are joined with a slash, so a gdmdd_id of 2 gives the email followed by "/2". Null means
        // there is no row, which j8 expects after logout.
        try (Cursor c = db().rawQuery("select gdm_email, gdmdd_id from tepc_general_detail_mast where gdm_id=1", null)) {
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        }
    }

    @Test
    public void j4_loginFromHomeQrIconStoresProfileAndFetchesUserTables() throws Exception {
        ActivityLogin login = loginFromHome();
        submitLogin(login, ROHAN, "wrong");
        // A wrong password must toast and keep the screen open; the right password is then tried
        // on the same activity.
        Host.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        logIn(login, ROHAN, "secret2");
        assertEquals(ROHAN + "/2", profileEmail());
        assertTrue(prefs.isLogin());
        // The password must not appear in plain text, either in the preferences or in the profile
        // table.
        assertFalse(prefs.getString("loginPassword").contains("secret2"));
        try (Cursor c = db().rawQuery("select gdm_pass from tepc_general_detail_mast", null)) {
            assertTrue(c.moveToFirst() && !c.getString(0).contains("secret2"));
        }
        // The user tables arrive after the login has finished, so their counts are polled. The
        // meetings must include at least one sent from this user's email.
        Host.waitFor(() -> DatabaseUtils.queryNumEntries(db(), "tepc_seminar_mast") > 0
                && DatabaseUtils.queryNumEntries(db(), "tepc_b2b_config") > 0
                && DatabaseUtils.queryNumEntries(db(), "tepc_b2b_meetings", "tbm_from_email=?", new String[]{ROHAN}) > 0);
    }

    @Test
    public void j5_forgotPasswordFromLoginScreen() throws Exception {
        ActivityLogin login = loginFromHome();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        set(forgot, R.id.etForgotPassword, DANIEL);
        forgot.findViewById(R.id.submit_btn).performClick();
        Host.waitFor(() -> ("Password reset instructions have been sent to " + DANIEL).equals(ShadowToast.getTextOfLatestToast()));
    }

    private ActivityRegistration fillAccountForm(String email) {
        ActivityRegistration form = Robolectric.buildActivity(ActivityRegistration.class).setup().get();
        set(form, R.id.register_name, "New User");
        set(form, R.id.Register_email, email);
        set(form, R.id.register_password, "pw-new");
        set(form, R.id.register_mobile, "9810054321");
        set(form, R.id.register_country, "India");
        set(form, R.id.etState, "Tamil Nadu");
        set(form, R.id.register_address, "12 Harbour Road, Chennai");
        set(form, R.id.register_com_name, "Acct Test Co");
        set(form, R.id.Register_website, "acct-test.example");
        set(form, R.id.etNature, "Importer");
        set(form, R.id.register_Designation, "Buyer");
        set(form, R.id.register_phn, "9810012345");
        form.findViewById(R.id.register_submit_btn).performClick();
        return form;
    }

    @Test
    public void j6_createAccountThenLogInWithIt() throws Exception {
        // nanoTime makes the address new on each run, so the refusal of duplicate accounts cannot
        // fail this test.
        String email = "new.user." + System.nanoTime() + "@acct.example";
        ActivityRegistration form = fillAccountForm(email);
        AlertDialog dialog = reply();
        assertEquals("Your account has been created. Please log in.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog button's handler time to start the login screen before next reads the
        // intent.
        Host.settle(100);
        logIn(next(form, ActivityLogin.class), email, "pw-new");
        // A newly created account has no gdmdd_id, so the profile reads as the email followed by a
        // bare slash.
        assertEquals(email + "/", profileEmail());
    }

    @Test
    public void secondAccountForAnEmailIsRefused() throws Exception {
        // This fixed email already has an account; j8 logs in with it.
        fillAccountForm(DANIEL);
        assertEquals("An account already exists for " + DANIEL, message(reply()));
    }

    @Test
    public void j7_registerFromDrawerWithCountryPicker() throws Exception {
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 18, 18);
        // Position 18 of the drawer list opens the registration form inside the drawer. Settling
        // lets the fragment appear before its fields are looked up.
        Host.settle(100);
        set(drawer, R.id.register_name, "Priya Nair");
        set(drawer, R.id.register_phn, "9810054321");
        set(drawer, R.id.register_mobile, "9810054322");
        set(drawer, R.id.Register_email, "new.user." + System.nanoTime() + "@acct.example");

        drawer.findViewById(R.id.llCountry).performClick();
        Host.settle(100);
        // The picker is a DialogFragment whose root view is the country ListView.
        DialogFragment picker = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = (ListView) picker.getView();
        ListAdapter names = countries.getAdapter();
        int india = 0;
        // Searches the adapter for India instead of relying on a fixed index. If India were
        // absent, the loop would run past the end and getItem would throw.
        while (!"India".equals(names.getItem(india))) {
            india++;
        }
        countries.performItemClick(null, india, india);
        // Picking a country writes its name into the visible spinner text.
        assertEquals("India", ((TextView) drawer.findViewById(R.id.tvSpinner)).getText().toString());

        drawer.findViewById(R.id.register_submit_btn).performClick();
        AlertDialog dialog = reply();
        assertEquals("Thank you for registering, Priya Nair", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        // Confirming the thank-you dialog returns the drawer to the home fragment.
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
    }

    /** Whether the latest dialog, a screen's progress while it waits for the server, still shows. */
    static boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The rule that an HTTP error from the server closes the progress and leaves the user on the same screen. */
    @Test
    public void accountRequestsAnsweredWithAnHttpError() throws Exception {
        ActivityLogin login = loginFromHome();
        // Each request is made and answered inside the block, so the assertions after it see the
        // screen once the failing reply has been handled.
        Host.whileDown("loginUser", () -> {
            submitLogin(login, ROHAN, "secret2");
            Host.answered();
        });
        assertFalse(progressShown());
        assertFalse(login.isFinishing());

        // Here the login succeeds and only the table fetch fails, so the seminar table stays
        // empty.
        Host.whileDown("getTableData", () -> {
            logIn(login, ROHAN, "secret2");
            Host.answered();
        });
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "tepc_seminar_mast"));

        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        // Position 20 of the drawer is log out. The earlier login succeeded, so a failed logout
        // must leave the login flag set.
        Host.whileDown("logout", () -> {
            ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 20, 20);
            Host.answered();
        });
        assertFalse(progressShown());
        assertTrue(prefs.isLogin());

        login.findViewById(R.id.tvForgotPassword).performClick();
        // The login activity from the start of the test is reused to reach the forgot-password
        // screen.
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        set(forgot, R.id.etForgotPassword, DANIEL);
        Host.whileDown("forgot_password", () -> {
            forgot.findViewById(R.id.submit_btn).performClick();
            Host.answered();
        });
        assertFalse(progressShown());

        // registerUser is the account form's request; registration, below, is the one the drawer's
        // event form sends.
        Host.whileDown("registerUser", () -> {
            fillAccountForm("new.user." + System.nanoTime() + "@acct.example");
            Host.answered();
        });
        assertFalse(progressShown());

        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 18, 18);
        Host.settle(100);
        set(drawer, R.id.register_name, "Priya Nair");
        set(drawer, R.id.register_phn, "9810054321");
        set(drawer, R.id.register_mobile, "9810054322");
        set(drawer, R.id.Register_email, "priya.nair@acct.example");
        Host.whileDown("registration", () -> {
            drawer.findViewById(R.id.register_submit_btn).performClick();
            Host.answered();
        });
        assertFalse(progressShown());
    }

    @Test
    public void j8_logOutFromDrawerThenQrIconLeadsToLoginAgain() throws Exception {
        ActivityDrawer drawer = logIn(loginFromHome(), DANIEL, "secret9");
        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 20, 20);
        // A successful logout toasts, clears the login flag and removes the profile row.
        Host.waitFor(() -> "You have been logged out".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.isLogin());
        assertEquals(null, profileEmail());

        // After logout the drawer starts a fresh drawer, whose QR icon must lead to login again.
        ActivityDrawer again = next(drawer, ActivityDrawer.class);
        again.findViewById(R.id.tb_qr_code).performClick();
        logIn(next(again, ActivityLogin.class), DANIEL, "secret9");
        // Logging in again restores this account's profile, with gdmdd_id 9.
        assertEquals(DANIEL + "/9", profileEmail());
    }
}
