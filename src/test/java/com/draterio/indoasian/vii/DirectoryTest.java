/*
 * Robolectric tests for the directory screens: delegates in two tabs, exhibitors, visitors and B2B
 * participants, all served by the local event server that Host starts. Each test launches to the
 * drawer through StartTest and opens a screen by its drawer title. It then waits with Host.waitFor
 * until the list's adapter holds the expected number of rows, and reads the company names row by
 * row through the companies helpers. Tests also type into each screen's search box and tap rows to
 * check the details activity the tap starts. Some tests change the server's rows with saveRow, or
 * make a server method answer with HTTP 503 through Host.whileDown.
 */
package com.draterio.indoasian.vii;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.indoasian.vii.activities.ActivityCompanyListDetails;
import com.draterio.indoasian.vii.activities.ActivityDelegateDescription;
import com.draterio.indoasian.vii.activities.ActivityDrawer;
import com.draterio.indoasian.vii.activities.ActivityExhibitorsDescription;
import com.draterio.indoasian.vii.fragments.FragmentForeignDelegates;
import com.draterio.indoasian.vii.fragments.FragmentIndianDelegates;
import com.draterio.indoasian.vii.model.CommonModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.draterio.indoasian.vii.AccountsTest.progressShown;
import static com.draterio.indoasian.vii.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J11 delegates, J12 exhibitors, J13 visitors, J14 B2B participants; then the lists' rules. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Runs once before any test in the class; Host.start points the app at the local server and
     * starts the server only when the eventserver.running property is still unset, so later
     * classes in the same run reuse it.
     */
    @BeforeClass
    public static void host() throws Exception {
        Host.start();
    }

    /**
     * The tabs live in the Delegates fragment's child fragment manager, so they are searched there
     * by class; if none matches, the test fails with an AssertionError naming the class.
     */
    private static Fragment tab(Fragment delegates, Class<?> type) {
        for (Fragment f : delegates.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Pumps the main looper until the adapter exists and holds exactly the given number of rows,
     * so the count also proves the server's answer has arrived; a count that never matches fails
     * after Host.waitFor's twenty seconds.
     */
    private static ListView list(View screen, int id, int rows) throws Exception {
        ListView list = screen.findViewById(id);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Builds each row's view afresh through getView with no recycled view, so the names follow the
     * adapter's current data, filtered or not, in order, and not only the rows laid out on screen.
     */
    private static List<String> companies(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.delegate_comp_name)).getText().toString());
        }
        return out;
    }

    /**
     * RecyclerView counterpart: for each position it creates a new holder of view type 0, binds
     * the position into it and reads the company name, which relies on that row layout having the
     * delegate_comp_name view.
     */
    private static List<String> companies(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.delegate_comp_name)).getText().toString());
        }
        return out;
    }

    /** Taps the row and opens the screen it starts; returns the text of that screen's view. */
    private static String tapAndRead(ActivityDrawer drawer, ListView list, int row, Class<?> screen, int id) throws Exception {
        // With a null view, performItemClick still calls the list's item-click listener for that
        // position; the activity it starts is recorded by Robolectric rather than shown.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        // The recorded intent must name the expected details class before that activity is built
        // with the same intent, so it receives the extras the tap put in.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity((Class<? extends Activity>) screen, next).setup().get();
        TextView text = details.findViewById(id);
        // The details text is filled only after the details request is answered, so the looper is
        // run until it is non-empty.
        Host.waitFor(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void delegatesInTwoTabsWithSearchAndDetails() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        Fragment delegates = open(drawer, "Delegates");
        View foreignTab = tab(delegates, FragmentForeignDelegates.class).getView();
        // The foreign tab is expected to hold three rows, the Indian tab four.
        ListView foreign = list(foreignTab, R.id.lv_foreign, 3);
        List<String> all = Arrays.asList("Harbour Trading Co", "Orchidline Foods", "Tealwave Retail");
        assertEquals(all, companies(foreign));
        ((EditText) foreignTab.findViewById(R.id.etSearchList)).setText("somchai");
        // The search is checked against the same adapter: exactly one row must remain, at position
        // 0, which is then tapped.
        assertEquals(Arrays.asList("Orchidline Foods"), companies(foreign));
        assertEquals("Orchidline Foods", tapAndRead(drawer, foreign, 0, ActivityExhibitorsDescription.class, R.id.tv_exhibitor_company));
        ((EditText) foreignTab.findViewById(R.id.etSearchList)).setText("");
        // Clearing the search must bring back all three rows in their original order.
        assertEquals(all, companies(foreign));

        ((TabLayout) delegates.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        // After the second tab is selected, its fragment is looked up afresh and its list awaited,
        // since its rows load separately from the first tab's.
        View indianTab = tab(delegates, FragmentIndianDelegates.class).getView();
        ListView indian = list(indianTab, R.id.lv_indian_delegates, 4);
        assertEquals(Arrays.asList("Amberline Exports", "Bluepeak Textiles", "Kestrel Pumps", "Sunfield Agro"), companies(indian));
        // The first row's image view must show the no_image drawable, compared by the resource id
        // the drawable was created from.
        ImageView photo = indian.getAdapter().getView(0, null, indian).findViewById(R.id.delegate_letter);
        assertEquals(R.drawable.no_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
        ((EditText) indianTab.findViewById(R.id.etSearchList)).setText("irrigation");
        assertEquals(Arrays.asList("Kestrel Pumps"), companies(indian));
        // An Indian delegate's tap opens a different details activity from a foreign delegate's.
        assertEquals("Kestrel Pumps", tapAndRead(drawer, indian, 0, ActivityDelegateDescription.class, R.id.tv_exhibitor_company));
    }

    @Test
    public void exhibitorsWithSearchAndDetails() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        View screen = open(drawer, "Exhibitors").getView();
        ListView exhibitors = list(screen, R.id.exhibitors_listview, 3);
        assertEquals(Arrays.asList("Brightloom Solar", "Copperleaf Crafts", "Northgate Logistics"), companies(exhibitors));
        ((EditText) screen.findViewById(R.id.etSearchList)).setText("freight");
        assertEquals(Arrays.asList("Northgate Logistics"), companies(exhibitors));
        // Exhibitor taps open the same details activity as foreign delegates.
        assertEquals("Northgate Logistics", tapAndRead(drawer, exhibitors, 0, ActivityExhibitorsDescription.class, R.id.tv_exhibitor_company));
    }

    @Test
    public void visitorsWithSearch() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        View screen = open(drawer, "Visitors").getView();
        RecyclerView visitors = screen.findViewById(R.id.rv_visitors);
        // Only an adapter is awaited here, not a row count, so the four visitor rows must already
        // be bound when the adapter is first set.
        Host.waitFor(() -> visitors.getAdapter() != null);
        assertEquals(Arrays.asList("Acorn Design Studio", "Nair Consulting", "Reyes Imports", "Student"), companies(visitors));
        ((EditText) screen.findViewById(R.id.etSearchList)).setText("tomas");
        assertEquals(Arrays.asList("Reyes Imports"), companies(visitors));
    }

    /**
     * A participant row saved on the server after launch must show when the screen is opened.
     */
    @Test
    public void b2bParticipantAddedAfterLaunchShows() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        Map<String, String> row = new HashMap<>();
        row.put("dd_name", "Lena Fischer");
        row.put("dd_comp_name", "Alpine Valves");
        row.put("dd_img_url", "http://127.0.0.1:8089/images/person_2.png");
        // Type P marks a B2B participant row; the HTTP-error test below counts rows of this type.
        row.put("dd_type", "P");
        Host.server().saveRow("tepc_deligate_details", row);
        ListView participants = list(open(drawer, "B2B Participants").getView(), R.id.participents_listview, 4);
        // The new row is expected last, after the three seeded participants.
        assertEquals(Arrays.asList("Silverline Tools", "Island Spice Traders", "Green Barrel Packaging", "Alpine Valves"), companies(participants));
    }

    @Test
    public void eachTabShowsOnlyItsType_andASearchThatMatchesNothingEmptiesTheList() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        Fragment delegates = open(drawer, "Delegates");
        // Parallel arrays indexed by t: the foreign tab's rows must all be of type F and the
        // Indian tab's of type D, with three and four rows respectively.
        String[] types = {"F", "D"};
        int[] lists = {R.id.lv_foreign, R.id.lv_indian_delegates};
        Class<?>[] tabs = {FragmentForeignDelegates.class, FragmentIndianDelegates.class};
        for (int t = 0; t < 2; t++) {
            ListView list = list(tab(delegates, tabs[t]).getView(), lists[t], t == 0 ? 3 : 4);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertEquals(types[t], ((CommonModel) list.getAdapter().getItem(i)).getDd_type());
            }
        }
        View indian = tab(delegates, FragmentIndianDelegates.class).getView();
        ((EditText) indian.findViewById(R.id.etSearchList)).setText("zzz");
        // A search that matches nothing must leave the adapter with zero rows rather than falling
        // back to the full list.
        assertEquals(0, ((ListView) indian.findViewById(R.id.lv_indian_delegates)).getAdapter().getCount());

        View exhibitors = open(drawer, "Exhibitors").getView();
        // The three rows are awaited before searching, so the empty result comes from the filter
        // and not from rows not yet loaded.
        list(exhibitors, R.id.exhibitors_listview, 3);
        ((EditText) exhibitors.findViewById(R.id.etSearchList)).setText("zzz");
        assertEquals(0, ((ListView) exhibitors.findViewById(R.id.exhibitors_listview)).getAdapter().getCount());

        View visitors = open(drawer, "Visitors").getView();
        RecyclerView rv = visitors.findViewById(R.id.rv_visitors);
        Host.waitFor(() -> rv.getAdapter() != null);
        ((EditText) visitors.findViewById(R.id.etSearchList)).setText("zzz");
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** The rule that directory screens whose requests get an HTTP error show their stored rows. */
    @Test
    public void directoryScreensWhenTheServerAnswersWithAnHttpError() throws Exception {
        ActivityDrawer drawer = StartTest.launchToDrawer();
        // Waits until every call from the launch has ended, so only calls made inside the block
        // meet the 503 answers.
        Host.answered();
        // whileDown makes getTableData answer with 503 and restores normal answers in a finally
        // block, even when an assertion inside fails.
        Host.whileDown("getTableData", () -> {
            Fragment delegates = open(drawer, "Delegates");
            // The counts match those when the server answers, so each screen must be showing the
            // rows it stored earlier.
            list(tab(delegates, FragmentForeignDelegates.class).getView(), R.id.lv_foreign, 3);
            ((TabLayout) delegates.getView().findViewById(R.id.tabs)).getTabAt(1).select();
            list(tab(delegates, FragmentIndianDelegates.class).getView(), R.id.lv_indian_delegates, 4);
            list(open(drawer, "Exhibitors").getView(), R.id.exhibitors_listview, 3);
            // The participant count is taken from the server's current rows of type P rather than
            // fixed, because tests in this class add such rows; three seeded rows plus one added
            // would give four.
            int participants = 0;
            for (Map<String, String> row : Host.server().rows("tepc_deligate_details")) {
                participants += "P".equals(row.get("dd_type")) ? 1 : 0;
            }
            list(open(drawer, "B2B Participants").getView(), R.id.participents_listview, participants);
            open(drawer, "Visitors");
            // After every call has ended and its answer is handled, no progress indicator may
            // still be showing.
            Host.answered();
            assertFalse(progressShown());
        });
        Host.whileDown("DeligateDetails", () -> {
            // The delegate details screen for id 1 is built while its own request fails; it must
            // likewise end with no progress indicator.
            Robolectric.buildActivity(ActivityDelegateDescription.class, new Intent().putExtra("dd_id", "1")).setup();
            Host.answered();
            assertFalse(progressShown());
        });
    }

    /** The details screens' rules: an id with no stored row shows an empty screen; a description shows as stored. */
    @Test
    public void detailsOfAnUnknownId_andOfAnHtmlDescriptionWithAPercentSign() throws Exception {
        // The entity and the percent sign are in the text so the check catches any change made to
        // the description on its way to the WebView.
        String html = "<p>Brass &amp; copper crafts, <b>40%</b> exported</p>";
        Map<String, String> row = new HashMap<>();
        row.put("dd_id", "7");
        row.put("dd_desc", html);
        // The row is saved on the server before the app launches.
        Host.server().saveRow("tepc_deligate_details", row);
        StartTest.launchToDrawer();
        // Both details activities are checked with the same two ids.
        for (Class<? extends Activity> screen : Arrays.asList(ActivityExhibitorsDescription.class, ActivityCompanyListDetails.class)) {
            Activity unknown = Robolectric.buildActivity(screen, new Intent().putExtra("dd_id", "999")).setup().get();
            Host.waitFor(() -> !progressShown());
            // An id with no stored row must leave the company text empty once the progress
            // indicator is gone.
            assertEquals("", ((TextView) unknown.findViewById(R.id.tv_exhibitor_company)).getText().toString());

            Activity details = Robolectric.buildActivity(screen, new Intent().putExtra("dd_id", "7")).setup().get();
            Host.waitFor(() -> !progressShown());
            // The data last given to the WebView through loadDataWithBaseURL must equal the stored
            // HTML exactly.
            assertEquals(html, shadowOf((WebView) details.findViewById(R.id.tv_exhibitor_detail)).getLastLoadDataWithBaseURL().data);
        }
    }
}
