/*
 * Tests the memories photo wall and push notifications under Robolectric against the server that
 * Host starts once for the class. The wall test clicks through the drawer, logs in, answers the
 * camera and crop requests by hand, then reads the uploaded picture back from its URL. The push
 * tests feed RemoteMessage objects straight to MyFCMListenerService's onMessageReceived and
 * inspect the posted notification, its tap intent, any activity started and the feedback row that
 * the server stored. The private push helper does the posting and checks shared by most of these
 * tests.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.draterio.indoasian.vii.activities.AcitivityRating;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityLogin;
import com.draterio.indoasian.vii.fragments.FragmentMemories;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.notification.FCMInstanceIDListenerService;
import com.draterio.indoasian.vii.notification.MyFCMListenerService;
import com.draterio.indoasian.vii.sharedpreferences.AppSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J23 memories photo wall, J33 push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MemoriesPushTest {

    /**
     * Application context used to reach the notification manager, shared preferences and package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    /**
     * Clicks drawer row 14, passing 14 both as position and id, then lets Host settle so the
     * screen can load.
     */
    private static void openMemories(ActivityDrawer drawer) throws Exception {
        ((ListView) drawer.findViewById(R.id.left_drawer)).performItemClick(null, 14, 14);
        Host.settle(100);
    }

    @Test
    public void j23_cameraPhotoIsCroppedUploadedAndShownOnTheWall() throws Exception {
        FragmentMemories.dialogIsShowing = false; // as in a new app process
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class).setup().get();
        // Before login, opening the screen brings up a dialog whose positive button starts
        // ActivityLogin, which the next two lines build and log in through.
        openMemories(drawer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        drawer = AccountsTest.logIn(login, "nisha.kapoor@brightloom.example", "secret8");
        openMemories(drawer);

        // The floating button reveals the camera choice, and the camera click asks for a picture
        // to be saved to a file URI.
        drawer.findViewById(R.id.memory_fab).performClick();
        drawer.findViewById(R.id.camera).performClick();
        // The phone's storage is mounted, so the camera app writes its 40x30 photo to the file asked.
        Uri output = shadowOf(drawer).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40x30 red bitmap stands for the camera's photo and is written as JPEG to the requested
        // path.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera request is only peeked above and taken off the queue here, so it is the
        // request answered next.
        IntentForResult camera = shadowOf(drawer).getNextStartedActivityForResult();
        // A RESULT_OK with null data is enough, because the photo already sits at the EXTRA_OUTPUT
        // file.
        shadowOf(drawer).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Receiving the photo makes the drawer start a crop request, which this test runs through
        // CropImage itself and answers with that activity's result code and intent.
        IntentForResult crop = shadowOf(drawer).getNextStartedActivityForResult();
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        shadowOf(drawer).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        GridView wall = drawer.findViewById(R.id.memory_layout);
        // The wall is filled once the upload has returned, so the test waits until its adapter
        // exists and holds one item.
        Host.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 1);
        String url = ((CommonModel) wall.getAdapter().getItem(0)).getMm_img();
        // The image is fetched from the URL the server returned; the 40x30 photo comes back 30x30,
        // square on its shorter side.
        try (InputStream served = new URL(url).openStream()) {
            Bitmap square = BitmapFactory.decodeStream(served);
            assertEquals(30, square.getWidth());
            assertEquals(30, square.getHeight());
        }
    }

    /**
     * Sends one message to a fresh listener service and returns the notification it posted under
     * id 11, after checking its title and text; a null flag sends no data map at all.
     */
    private Notification push(String flag, String title, String body) {
        MyFCMListenerService service = Robolectric.buildService(MyFCMListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage("event-server",
                flag == null ? null : Collections.singletonMap("flag", flag), new RemoteMessage.Notification(title, body)));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals(title, shadowOf(shown).getContentTitle());
        assertEquals(body, shadowOf(shown).getContentText());
        return shown;
    }

    @Test
    public void j33_pushMessageNotifiesAndFlag3OpensRatingThatIsStored() throws Exception {
        // Starting the instance-id service stores the current Firebase token as device_id in the
        // app's shared preferences.
        Robolectric.buildService(FCMInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                AppSharedPreferences.getsharedprefInstance(app).getString("device_id"));
        BookingTest.logIn("nisha.kapoor@brightloom.example", "secret8");

        Notification shown = push("3", "Rate the event", "How was the expo?");
        // The notification's pending intent must resolve to the rating screen when tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AcitivityRating.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // Flag 3 also starts the rating screen at once, without a tap, so that start is taken from
        // the application.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcitivityRating.class.getName(), opened.getComponent().getClassName());
        AcitivityRating rating = Robolectric.buildActivity(AcitivityRating.class, opened).setup().get();
        // The rating screen shows its form as a dialog; a rating of 5 and a text are entered and
        // submitted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_feedback)).setRating(5);
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("Well run expo");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after submitting, so this wait also waits for the server to
        // store the row.
        Host.waitFor(rating::isFinishing);
        List<Map<String, String>> stored = Host.server().rows("b2b_feedback");
        // The newest feedback row must hold type 3, the text "null" for bf_tbm_id, 8 for bf_dd_id,
        // the rating as 5.0 and the text.
        Map<String, String> last = stored.get(stored.size() - 1);
        assertEquals(Arrays.asList("3", "null", "8", "5.0", "Well run expo"), Arrays.asList(last.get("bf_type"),
                last.get("bf_tbm_id"), last.get("bf_dd_id"), last.get("bf_rating"), last.get("bf_feedback")));
    }

    @Test
    public void messageWithoutFlag3OnlyNotifies() {
        push(null, "Seminar moved", "The export seminar is now in Hall B");
        // Without flag 3, nothing is started beyond the notification itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The push rules: a message with data alone opens the rating, and a tap opens with the latest message's flag. */
    @Test
    public void dataOnlyMessageOpensRating_andTheNotificationCarriesTheLatestFlag() {
        // A message carrying only the data map and no notification part still starts the rating
        // screen.
        Robolectric.buildService(MyFCMListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage("event-server", Collections.singletonMap("flag", "3"), null));
        assertEquals(AcitivityRating.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Notification shown = push("1", "Seminar moved", "The export seminar is now in Hall B");
        // After a second message with flag 1, the notification's saved intent carries "1", the
        // flag of the latest message.
        assertEquals("1", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("flag"));
    }
}
