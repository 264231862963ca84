/*
 * Checks job search, hot ads and saving an ad from a result row under Robolectric, against the
 * HTTP server that AppDriver runs. Most expectations come from the server itself, by requesting
 * the same query, taxonomy or saved list directly. Screens are reached through the launcher splash
 * or by launching MainActivity and calling onPerformSearchClicked, then following the activity it
 * starts. Filters are chosen in the search dialog by opening a filter row, ticking rows in its
 * selection list and going back. Tests that add ads or make paths fail undo this in finally, since
 * the class has no @After.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static com.dorlavik.mojedelo.clientapp.AppDriver.swipe;
import static com.dorlavik.mojedelo.clientapp.AppDriver.scrollToEnd;
import static com.dorlavik.mojedelo.clientapp.AppDriver.sliderTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.HotAdsSearchActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.PaginationJobsAdapter;
import com.dorlavik.mojedelo.clientapp.mainscreen.SearchResultsActivity;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searching job ads by keyword and filters, today's hot ads, and saving an ad from these
 * result lists, against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @BeforeClass
    public static void startServer() {
        // Only starts the server; state is reset before each test.
        AppDriver.server();
    }

    @Before
    public void setUp() {
        // Runs before every test, so ads added or paths failed in one test have to be undone by
        // that test itself.
        AppDriver.reset();
    }

    /** The search dialog offers the taxonomies as filters, and the results are the stand-in's matching regular and student ads. */
    @Test
    public void searchByKeywordAndFiltersListsTheMatchingRegularAndStudentAds() throws Exception {
        Activity main = start();
        View dialog = openSearchDialog(main);
        ((SearchView) dialog.findViewById(R.id.search_jobs_dialog_search_view)).setQuery("delo", false);
        // pick returns the rows the filter offered, which must equal the taxonomy's translations
        // in order. Two ticked regions show as the first name plus "+1".
        assertEquals(taxonomy("/small-index/regions"), pick(dialog, R.id.choose_regions_search_dialog, "Podravska", "Osrednjeslovenska"));
        assertEquals("Podravska", text(dialog, R.id.region_selection_size_search_dialog));
        assertEquals("+1", text(dialog, R.id.number_of_otehers_selected_regions));
        assertEquals(taxonomy("/taxonomy/job-categories"), pick(dialog, R.id.choose_workfields_search_dialog, "Logistika in transport", "Prodaja"));
        // Education level, employment type and work time only appear after the advanced options
        // are opened.
        dialog.findViewById(R.id.show_hide_advanced_search_options).performClick();
        assertEquals(taxonomy("/taxonomy/education-levels"),
                pick(dialog, R.id.choose_education_level_search_dialog, "Srednja poklicna (IV)", "Srednja strokovna ali gimnazija (V)"));
        assertEquals(taxonomy("/taxonomy/employment-type"),
                pick(dialog, R.id.choose_employment_type_search_dialog, "Zaposlitev za določen čas", "Študentsko delo"));
        assertEquals(taxonomy("/taxonomy/work-times"), pick(dialog, R.id.work_time_search_dialog, "Izmensko delo", "Krajši delovni čas"));
        dialog.findViewById(R.id.submit_search).performClick();
        AppDriver.settle();

        Activity results = AppDriver.followStarted();
        assertTrue(results instanceof SearchResultsActivity);
        // "delo" in Podravska/Osrednjeslovenska, logistics/sales, secondary school, fixed-term or student, shifts or part time
        assertEquals(List.of("1011"), ids(results.findViewById(R.id.regular_recycler_view_search)));
        assertEquals(List.of("1101"), ids(results.findViewById(R.id.student_jobs_recycler_view_search)));
        // With a match, the empty-state message stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, results.findViewById(R.id.larger_message_nothing_here_regular_search).getVisibility());
    }

    /** Filters ticked and then unticked, or hidden again with the advanced options, are not sent. */
    @Test
    public void untickedAndHiddenFiltersAreNotSent() throws Exception {
        // Launched directly, without a signed-in user.
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View dialog = openSearchDialog(main);
        ((SearchView) dialog.findViewById(R.id.search_jobs_dialog_search_view)).setQuery("delo", false);
        dialog.findViewById(R.id.choose_regions_search_dialog).performClick();
        RecyclerView list = dialog.findViewById(R.id.search_selection_recycler_view);
        layOut(list);
        // Ticking and then unticking the same region leaves no region chosen.
        rowFor(list, "Pomurska").performClick();
        rowFor(list, "Pomurska").performClick();
        dialog.findViewById(R.id.back_header_container).performClick();
        dialog.findViewById(R.id.show_hide_advanced_search_options).performClick();
        // Education is chosen and the advanced options are then hidden again, which must drop that
        // choice.
        pick(dialog, R.id.choose_education_level_search_dialog, "Doktorat (VIII)");
        dialog.findViewById(R.id.show_hide_advanced_search_options).performClick();
        dialog.findViewById(R.id.submit_search).performClick();
        AppDriver.settle();

        Activity results = AppDriver.followStarted();
        // Expected lists are what a keyword-only search returns, so neither the region nor the
        // education level was sent.
        assertEquals(standInIds("/job-ads-search?pageSize=100&startFrom=0&keyword=delo"), ids(results.findViewById(R.id.regular_recycler_view_search)));
        assertEquals(standInIds("/job-ads-search?pageSize=100&startFrom=0&keyword=delo&jobAdTypes=student"),
                ids(results.findViewById(R.id.student_jobs_recycler_view_search)));
    }

    /** A result list longer than a page shows the next page when scrolled to its end. */
    @Test
    public void resultsLoadTheNextPageWhenScrolledToTheEnd() throws Exception {
        // Twenty-one extra ads push the result past one page of 20.
        List<String> added = addTodaysAds(21);
        try {
            List<String> all = standInIds("/job-ads-search?pageSize=100&startFrom=0&keyword=");
            // Forty in all means 19 ads matched an empty keyword before the 21 were added.
            assertEquals(40, all.size());
            MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // An empty keyword and null filters search for everything.
            main.onPerformSearchClicked("", null, null, null, null, null);
            Activity results = AppDriver.followStarted();
            RecyclerView regular = results.findViewById(R.id.regular_recycler_view_search);
            // First page: 20 ads, plus one loading row at the end, which ids skips because it has
            // no job id.
            assertEquals(all.subList(0, 20), ids(regular));
            assertEquals(21, regular.getAdapter().getItemCount()); // and the loading row

            // a next page that fails is asked for again on the next scroll to the end
            AppDriver.failing("/job-ads-search", () -> scrollToEnd(regular));
            // After the failed page load, the list keeps only the first 20 ads.
            assertEquals(results.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            assertEquals(all.subList(0, 20), ids(regular));
            // Scrolling back to the top makes the following scrollToEnd a fresh scroll that
            // reaches the end again and asks once more.
            regular.scrollToPosition(0);
            AppDriver.layOut(regular);

            scrollToEnd(regular);
            assertEquals(all, ids(regular));
            // Forty items with no loading row: the whole result is loaded and no further page is
            // pending.
            assertEquals(40, regular.getAdapter().getItemCount());
        } finally {
            removeAds(added);
        }
    }

    /** A search that matches nothing shows the empty state in both lists. */
    @Test
    public void aSearchMatchingNothingShowsTheEmptyState() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A keyword that no ad matches.
        main.onPerformSearchClicked("potapljač", null, null, null, null, null);
        Activity results = AppDriver.followStarted();
        int[] shown = {R.id.larger_message_nothing_here_regular_search, R.id.smaller_message_nothing_here_regular_search,
                R.id.o_shucks_image_regular_search, R.id.larger_message_nothing_here_student_search,
                R.id.smaller_message_nothing_here_student_search, R.id.o_shucks_image_student_search};
        // All six empty-state views show, three for each list, and both lists are INVISIBLE.
        for (int id : shown) assertEquals(View.VISIBLE, results.findViewById(id).getVisibility());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.regular_recycler_view_search).getVisibility());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.student_jobs_recycler_view_search).getVisibility());
    }

    /** Hot ads list today's ads, page by page, under a slider of the featured ads. */
    @Test
    public void hotAdsListTodaysAdsPagedUnderTheFeaturedSlider() throws Exception {
        List<String> added = addTodaysAds(21);
        try {
            // The legacy endpoint's pages 1 and 2 are what the app should show before and after
            // the scroll.
            List<String> firstPage = legacyIds("/api/v1/jobads/hotjobs?p=1");
            List<String> secondPage = legacyIds("/api/v1/jobads/hotjobs?p=2");
            assertEquals(20, firstPage.size());
            // The featured (non-student) ads fill the slider; their titles are compared in this
            // order.
            List<String> featured = legacyIds("/api/v1/jobads/aot?isStudent=false");

            start();
            Activity main = start(); // opened again, the app's process still running
            Activity hot = openHotAds(main);
            RecyclerView list = hot.findViewById(R.id.regular_recycler_view_search_hot_ads);
            assertEquals(firstPage, ids(list));
            // Twenty ads plus the loading row at the end.
            assertEquals(21, list.getAdapter().getItemCount()); // and the loading row
            assertEquals(titles(featured), sliderTitles(hot.findViewById(R.id.slideRecomendedAOTViewPager_search_hot_ads)));

            scrollToEnd(list);
            List<String> both = new ArrayList<>(firstPage);
            both.addAll(secondPage);
            // The scroll appends page 2 after page 1, keeping its order.
            assertEquals(both, ids(list));
        } finally {
            removeAds(added);
        }
    }

    /** Signed in, swiping a hot ad right saves it at the stand-in. */
    @Test
    public void swipingAHotAdRightSavesItWhenSignedIn() throws Exception {
        // Signed in through the app, so standIn sends this user's cookie when savedIds reads the
        // saved list.
        Activity main = AppDriver.signIn("hot-save@example.com");
        Activity hot = openHotAds(main);
        RecyclerView list = hot.findViewById(R.id.regular_recycler_view_search_hot_ads);
        // rowOf turns the ad id into its row position, and a right swipe on it triggers the save.
        swipe(list, rowOf(list, "1004"), ItemTouchHelper.RIGHT);
        assertEquals(hot.getString(R.string.ad_saved), ShadowToast.getTextOfLatestToast());
        // Saved items wrap the ad, so savedIds reads each item's jobAd.id.
        assertEquals(List.of("1004"), savedIds());
    }

    /** Signed out, swiping a result row asks to sign in first; its sign-in button opens the sign-in screen. */
    @Test
    public void swipingAResultSignedOutAsksToSignIn() throws Exception {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.onPerformSearchClicked("Receptor", null, null, null, null, null);
        Activity results = AppDriver.followStarted();
        RecyclerView list = results.findViewById(R.id.regular_recycler_view_search);
        // the ad's medium row shows its summary
        layOut(list);
        TextView summary = list.findViewHolderForAdapterPosition(rowOf(list, "1008")).itemView.findViewById(R.id.job_description_medium);
        assertEquals("Sprejem gostov, rezervacije in komunikacija v tujih jezikih.", summary.getText().toString());
        swipe(list, rowOf(list, "1008"), ItemTouchHelper.RIGHT);

        // The latest dialog is the sign-in prompt that the swipe opened; button_1 is expected to
        // start LoginActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View content = prompt.getWindow().getDecorView();
        assertEquals(results.getString(R.string.need_to_login_first_dialog), text(content, R.id.title_dialog_3_button));
        content.findViewById(R.id.button_1_dialog).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A server error on a filter list leaves that list empty; on the search or the hot ads it shows
     * the code's message instead of a list.
     */
    @Test
    public void serverErrorsShowTheErrorMessage() {
        AppDriver.stubApi().failing.add("/taxonomy/employment-type");
        AppDriver.stubApi().failing.add("/job-ads-search");
        AppDriver.stubApi().failing.add("/api/v1/jobads/hotjobs");
        try {
            MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            View dialog = openSearchDialog(main);
            dialog.findViewById(R.id.show_hide_advanced_search_options).performClick();
            // The failing employment-type list is expected to offer no rows.
            assertEquals(List.of(), pick(dialog, R.id.choose_employment_type_search_dialog));

            main.onPerformSearchClicked("Receptor", null, null, null, null, null);
            Activity results = AppDriver.followStarted();
            assertEquals(results.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            // After the failed search, the regular list is empty and its progress bar is GONE.
            assertEquals(0, results.<RecyclerView>findViewById(R.id.regular_recycler_view_search).getAdapter().getItemCount());
            assertEquals(View.GONE, results.findViewById(R.id.regular_progress_search).getVisibility());

            // Clears the search toast so that the assertion below sees the one from the hot ads
            // screen.
            ShadowToast.reset();
            Activity hot = AppDriver.launch(HotAdsSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotAdsSearchActivity.class));
            assertEquals(hot.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) hot.findViewById(R.id.regular_recycler_view_search_hot_ads)).getAdapter().getItemCount());
        } finally {
            // Cleared in finally, so later tests in the class see working endpoints.
            AppDriver.stubApi().failing.remove("/taxonomy/employment-type");
            AppDriver.stubApi().failing.remove("/job-ads-search");
            AppDriver.stubApi().failing.remove("/api/v1/jobads/hotjobs");
        }
    }

    // ---- driving the screens ----

    private static Activity start() {
        // An ACTION_MAIN intent on the splash, as the launcher sends; followStarted returns the
        // activity that the splash starts.
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);
        AppDriver.launch(StartingSplashActivity.class, launcher);
        return AppDriver.followStarted();
    }

    /** Taps the Jobs tab's search icon and returns the search dialog's view. */
    private static View openSearchDialog(Activity main) {
        main.findViewById(R.id.open_search_dialog_button).performClick();
        AppDriver.settle();
        // The dialog is a DialogFragment found by its tag; its view holds both the search field
        // and the filter panel.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("SearchFragmentDialog");
        assertNotNull(dialog);
        return dialog.getView();
    }

    /** Opens the hot ads from the search dialog. */
    private static Activity openHotAds(Activity main) {
        // The hot-ads entry is a row inside the search dialog.
        openSearchDialog(main).findViewById(R.id.check_hot_ads).performClick();
        Activity hot = AppDriver.followStarted();
        assertTrue(hot instanceof HotAdsSearchActivity);
        return hot;
    }

    /**
     * Opens one filter's list in the search panel, ticks the rows with these texts and goes back.
     * Returns the texts the list offered.
     */
    private static List<String> pick(View panel, int filterRow, String... choices) {
        panel.findViewById(filterRow).performClick();
        // The clicked filter's rows show in the panel's shared selection list, which is laid out
        // before it is read.
        RecyclerView list = panel.findViewById(R.id.search_selection_recycler_view);
        layOut(list);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            offered.add(((CheckBox) list.getChildAt(i).findViewById(R.id.choice_checkbox_search_bar)).getText().toString());
        for (String choice : choices) rowFor(list, choice).performClick();
        // The back header closes the list and returns to the dialog's main panel.
        panel.findViewById(R.id.back_header_container).performClick();
        return offered;
    }

    private static View rowFor(RecyclerView list, String choice) {
        // Expects the list to be laid out already; returns the row container, the view that takes
        // the click.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (choice.equals(((CheckBox) row.findViewById(R.id.choice_checkbox_search_bar)).getText().toString()))
                return row.findViewById(R.id.entire_row_search_bar);
        }
        throw new AssertionError("no row " + choice);
    }

    private static void layOut(View view) {
        // A 1080×20000 layout makes every row of the list a child view, so all rows can be read
        // and clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    private static int rowOf(RecyclerView list, String adId) {
        int row = ids(list).indexOf(adId);
        // Fails the test when the ad is not among the list's ads.
        assertTrue("no row for ad " + adId, row >= 0);
        return row;
    }

    /** The ids of the ads a job list holds (its loading row left out). */
    private static List<String> ids(View list) {
        PaginationJobsAdapter adapter = (PaginationJobsAdapter) ((RecyclerView) list).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItem(i).getJobId() != null) ids.add(adapter.getItem(i).getJobId());
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- the stand-in ----

    /** Adds this many regular ads that start today (copies of 1013), for the length of a test. */
    private static List<String> addTodaysAds(int count) {
        Map<String, JsonObject> ads = AppDriver.stubApi().jobAds();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Ids run from 1950 upward, 1950 to 1970 for 21 ads.
            String id = String.valueOf(1950 + i);
            // The copy is taken deep so that changing id, title and start day leaves ad 1013
            // itself unchanged.
            JsonObject ad = ads.get("1013").deepCopy();
            ad.addProperty("id", id);
            ad.addProperty("title", "Šivilja (linija " + (i + 1) + ")");
            // startInDays 0 makes the ad start today, so it also shows among the hot ads.
            ad.addProperty("startInDays", 0);
            ads.put(id, ad);
            ids.add(id);
        }
        return ids;
    }

    private static void removeAds(List<String> ids) {
        // Takes the added ads back out of the server's map so that later tests see the usual set.
        for (String id : ids) AppDriver.stubApi().jobAds().remove(id);
    }

    private static JSONObject standIn(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server() + pathAndQuery).openConnection();
        // Sends the app's stored auth cookie when it has one, so a signed-in test reads the server
        // as that user.
        if (NewUserPrefs.INSTANCE.getAuthCookie() != null) c.setRequestProperty("Cookie", NewUserPrefs.INSTANCE.getAuthCookie());
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body as UTF-8 before parsing, which keeps Slovenian letters in
            // titles and translations intact.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static List<String> standInIds(String pathAndQuery) throws Exception {
        // The newer API lists its ads under data.items; the legacy API below uses data.list.
        return idsOf(standIn(pathAndQuery).getJSONObject("data").getJSONArray("items"), null);
    }

    /** The ids of a legacy (/api/v1) list. */
    private static List<String> legacyIds(String pathAndQuery) throws Exception {
        return idsOf(standIn(pathAndQuery).getJSONObject("data").getJSONArray("list"), null);
    }

    private static List<String> savedIds() throws Exception {
        return idsOf(standIn("/seeker/saved-job-ads?pageSize=100&startFrom=0").getJSONObject("data").getJSONArray("items"), "jobAd");
    }

    private static List<String> idsOf(JSONArray items, String inner) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // With inner set, the id is read from that nested object instead of the item itself.
            ids.add((inner == null ? item : item.getJSONObject(inner)).getString("id"));
        }
        return ids;
    }

    private static List<String> titles(List<String> adIds) throws Exception {
        List<String> titles = new ArrayList<>();
        // One request per ad, returning titles in the same order as the given ids.
        for (String id : adIds) titles.add(standIn("/job-ads/" + id).getJSONObject("data").getString("title"));
        return titles;
    }

    /** The translations of a taxonomy, in its order. */
    private static List<String> taxonomy(String path) throws Exception {
        JSONArray items = standIn(path).getJSONObject("data").getJSONArray("items");
        List<String> names = new ArrayList<>();
        // Each taxonomy item's "translation" is the label that the filter list is expected to
        // show.
        for (int i = 0; i < items.length(); i++) names.add(items.getJSONObject(i).getString("translation"));
        return names;
    }
}
