/*
 * Robolectric UI tests that drive the employers tab and the employer details screen against the
 * HTTP stub run by AppDriver. Each test compares what the screens show with what the same stub
 * returns when fetched directly through standIn. Tests that seed companies or ads, or make a path
 * fail, change the stub's maps or failing set and undo this in a finally block, whether the test
 * passes or fails. Activities are launched and followed through AppDriver, with settle() run after
 * each action so queued work and responses are delivered before views and adapters are read.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static com.dorlavik.mojedelo.clientapp.AppDriver.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer;
import com.dorlavik.mojedelo.clientapp.employer_details_screen.EmployerDetailsActivity;
import com.dorlavik.mojedelo.clientapp.employer_details_screen.ViewCompanyPictureActivity;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.PaginationJobsAdapter;
import com.dorlavik.mojedelo.clientapp.mainscreen.SearchedEmployersAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The employers tab and an employer's page with its ads and pictures, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class EmployersJobsTest {

    /**
     * The server is requested once before any test; standIn later prepends AppDriver.server() to
     * request paths, so its value also serves as the base URL.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        // Runs before every test so each one starts from AppDriver's reset state instead of
        // whatever the previous test left on screen.
        AppDriver.reset();
    }

    /** The tab shows the top companies; a search by name lists the matches, the next page when scrolled. */
    @Test
    public void employersTabShowsTopCompaniesAndSearchesByNameWithPaging() throws Exception {
        // Sixteen extra companies whose names all contain "d.o.o.", so the search below spans more
        // than one page of the app's results.
        List<String> added = addCompanies(16);
        try {
            // Expected lists come from the same stub with order kept, because assertEquals on
            // lists also checks order.
            List<String> top = ids(standIn("/companies/top-companies?isRandom=false&startFrom=0&pageSize=20"));
            List<String> matching = ids(standIn("/public/companies-search?searchTerm=d.o.o.&startFrom=0&pageSize=100"));
            // 21 matches means the 16 seeded companies plus 5 already in the stub; pageSize 100
            // fetches them all in one request for comparison.
            assertEquals(21, matching.size());

            Activity main = start();
            companiesTab(main);
            // Tapping every logo of the grid must open the employers in exactly the order the
            // top-companies call returned them.
            assertEquals(top, idsOpenedFromGrid(main.findViewById(R.id.recomended_employers_recycler)));

            ((SearchView) main.findViewById(R.id.companies_search_view)).setQuery("d.o.o.", true);
            // Submitting starts the search request; settling delivers the response before
            // visibility is checked.
            AppDriver.settle();
            assertEquals(View.VISIBLE, main.findViewById(R.id.container_company_search_results).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.conatiner_recomended_companies).getVisibility());
            RecyclerView results = main.findViewById(R.id.company_search_results_recycler);
            // Scrolling to the end makes the list request its further pages, so the adapter ends
            // up with all 21 matches.
            scrollToEnd(results);
            assertEquals(matching, ids((SearchedEmployersAdapter) results.getAdapter()));
        } finally {
            // Removes only the seeded ids, leaving the stub's original companies untouched.
            for (String id : added) AppDriver.stubApi().companies().remove(id);
        }
    }

    /** Typing a name suggests employers (from the third letter on); picking one searches for it. */
    @Test
    public void typingSuggestsEmployersAndPickingOneSearchesForIt() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        companiesTab(main);
        SearchView search = main.findViewById(R.id.companies_search_view);
        // Passing false only types the text without submitting a search.
        search.setQuery("ob", false);
        // Waits 1.5 s of looper time so a suggestion request would have fired; with only two
        // letters the cursor must stay null.
        settleFor(1500);
        assertNull(search.getSuggestionsAdapter().getCursor());

        search.setQuery("oblak", false);
        // Polls at most 20 settles for the suggestion cursor, so a missing response fails the
        // assertion below instead of hanging the test.
        for (int i = 0; i < 20 && search.getSuggestionsAdapter().getCursor() == null; i++) AppDriver.settle();
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        assertNotNull(suggestions);
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        // "suggest_text_1" is the standard SearchManager column that holds a suggestion's display
        // text.
        assertEquals("Oblak Soft d.o.o.", suggestions.getString(suggestions.getColumnIndex("suggest_text_1")));

        // SearchView does not expose its text field, so it is found through the platform's
        // "search_src_text" id in the android package.
        AutoCompleteTextView field = search.findViewById(search.getResources().getIdentifier("search_src_text", "id", "android"));
        // Calling the listener for position 0 acts like tapping the first and only suggestion; the
        // parent and view are not needed and are passed as null.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppDriver.settle();
        assertEquals("Oblak Soft d.o.o.", search.getQuery().toString());
        // Picking the suggestion must fill the query and run a search whose only result is company
        // 201.
        assertEquals(List.of("201"), ids((SearchedEmployersAdapter) main.<RecyclerView>findViewById(R.id.company_search_results_recycler).getAdapter()));
    }

    /** An employer's page shows its details and pictures, and its ads page by page; an ad and a picture open. */
    @Test
    public void employerPageShowsDetailsPicturesAndPagedAdsThatOpen() throws Exception {
        Map<String, JsonObject> companies = AppDriver.stubApi().companies();
        Map<String, JsonObject> ads = AppDriver.stubApi().jobAds();
        // deepCopy keeps company 201 unchanged while 290 is built from it with its own id, name
        // and town.
        JsonObject company = companies.get("201").deepCopy();
        company.addProperty("id", "290");
        company.addProperty("name", "Mura Tekstil d.o.o.");
        company.addProperty("townId", "t7");
        companies.put("290", company);
        List<String> added = new ArrayList<>();
        // Ads 1980 to 2000 give 21 ads, one more than the first page of 20, so scrolling must load
        // a second page with a single ad.
        for (int i = 0; i < 21; i++) {
            JsonObject ad = ads.get("1013").deepCopy();
            ad.addProperty("id", String.valueOf(1980 + i));
            ad.addProperty("companyId", "290");
            ads.put(String.valueOf(1980 + i), ad);
            added.add(String.valueOf(1980 + i));
        }
        try {
            // The detail and ad list fetched here are the reference for every field checked on the
            // page.
            JSONObject detail = standIn("/company/290").getJSONObject("data");
            List<String> companyAds = ids(standIn("/job-ads-search?companyIds=290&startFrom=0&pageSize=100"));
            assertEquals(21, companyAds.size());

            Activity main = start();
            companiesTab(main);
            ((SearchView) main.findViewById(R.id.companies_search_view)).setQuery("Mura", true);
            AppDriver.settle();
            RecyclerView results = main.findViewById(R.id.company_search_results_recycler);
            // RecyclerViews have no view holders until measured and laid out; without this
            // findViewHolderForAdapterPosition returns null.
            layOut(results);
            results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_entire_row_company).performClick();
            // followStarted returns the activity the click started, here the employer page.
            Activity page = AppDriver.followStarted();
            assertTrue(page instanceof EmployerDetailsActivity);

            assertEquals("Mura Tekstil d.o.o.", text(page, R.id.company_name));
            assertEquals("Mura Tekstil d.o.o.", text(page, R.id.title_header_employer_details));
            assertEquals(detail.getString("address"), text(page, R.id.company_street));
            assertEquals("Murska Sobota", text(page, R.id.company_city));
            assertEquals(detail.getString("description"), text(page, R.id.company_description_tv));
            assertEquals(detail.getJSONObject("industry").getString("translation"), text(page, R.id.company_workfield_value));
            assertEquals(detail.getJSONArray("websites").getJSONObject(0).getString("url"), text(page, R.id.company_web_page_value));
            ViewGroup pictures = page.findViewById(R.id.company_photos_container_layout);
            assertEquals(View.VISIBLE, page.findViewById(R.id.company_photos_container).getVisibility());
            // The photos container holds one child per company picture; four are expected for this
            // company.
            assertEquals(4, pictures.getChildCount());

            // The button text ends with the ad count in parentheses, here 21.
            assertEquals("Poglejte vse oglase (" + companyAds.size() + ")", text(page, R.id.view_all_jobs));
            page.findViewById(R.id.view_all_jobs).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.container_all_jobs).getVisibility());
            RecyclerView list = page.findViewById(R.id.companies_jobs_recycler_view);
            assertEquals(companyAds.subList(0, 20), ids((PaginationJobsAdapter) list.getAdapter()));
            // 20 ads plus one loading row make 21 items before the second page arrives.
            assertEquals(21, list.getAdapter().getItemCount()); // and the loading row
            scrollToEnd(list);
            assertEquals(companyAds, ids((PaginationJobsAdapter) list.getAdapter()));

            // Scrolling back and laying out again recreates the holder for position 0, which
            // scrolling to the end may have recycled.
            list.scrollToPosition(0);
            layOut(list);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_entire_row_small).performClick();
            Activity details = AppDriver.followStarted();
            assertTrue(details instanceof DetailsActivity);
            // The details screen receives the tapped ad's id under the "jobID" extra.
            assertEquals(companyAds.get(0), details.getIntent().getStringExtra("jobID"));

            // Tapping the second picture (index 1) must open the gallery on that same index.
            pictures.getChildAt(1).findViewById(R.id.gallery_employer_image).performClick();
            Activity picture = AppDriver.followStarted();
            assertTrue(picture instanceof ViewCompanyPictureActivity);
            ViewPager pager = picture.findViewById(R.id.company_images_view_pager);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            // The "imageUri" extra carries the URL of the aboutCompanyImage from the detail JSON.
            assertEquals(detail.getJSONObject("aboutCompanyImage").getString("url"), picture.getIntent().getStringExtra("imageUri"));
        } finally {
            companies.remove("290");
            for (String id : added) ads.remove(id);
        }
    }

    /** A search without a match shows the no-results note; a server error on the top companies shows the error message. */
    @Test
    public void noMatchShowsTheNoResultsNoteAndAServerErrorTheErrorMessage() {
        // Paths in the failing set make the stub answer with an error, so the top-companies load
        // fails.
        AppDriver.stubApi().failing.add("/companies/top-companies");
        try {
            MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            companiesTab(main);
            assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            // After the failure the grid stays empty instead of keeping stale entries.
            assertEquals(0, main.<RecyclerView>findViewById(R.id.recomended_employers_recycler).getAdapter().getItemCount());

            ((SearchView) main.findViewById(R.id.companies_search_view)).setQuery("Potapljači", true);
            AppDriver.settle();
            // A search with no match shows the no-results view and leaves the results adapter
            // empty.
            assertEquals(View.VISIBLE, main.findViewById(R.id.no_results_for_searched_company).getVisibility());
            assertEquals(0, main.<RecyclerView>findViewById(R.id.company_search_results_recycler).getAdapter().getItemCount());
        } finally {
            AppDriver.stubApi().failing.remove("/companies/top-companies");
        }
    }

    /** An employer the server does not know shows the error message and the empty ads list. */
    @Test
    public void anUnknownEmployerShowsTheErrorMessageAndNoAds() {
        // Id 999 is not among the stub's companies, so the detail request fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployerDetailsActivity.class).putExtra("employerId", "999");
        Activity page = AppDriver.launch(EmployerDetailsActivity.class, intent);
        assertEquals(page.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The page shows the empty-ads image, hides the all-jobs button while keeping its space,
        // and removes the progress view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.o_shucks_image_all_jobs_employer_details).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_all_jobs).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.employer_details_progress).getVisibility());
    }

    // ---- driving the screens ----

    private static Activity start() {
        // Starts from the splash screen with ACTION_MAIN, as the launcher does, then follows it to
        // the activity it opens.
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);
        AppDriver.launch(StartingSplashActivity.class, launcher);
        return AppDriver.followStarted();
    }

    /** Taps the employers item of the bottom navigation. */
    private static void companiesTab(Activity main) {
        // The nav item is found inside the bottom bar view, then clicked and settled so the tab's
        // first load completes.
        main.findViewById(R.id.bottom_nav_bar_main_activity).findViewById(R.id.companies_bottom_nav_bar).performClick();
        AppDriver.settle();
    }

    /** Taps each logo of the top-companies grid and returns the employer each one opens. */
    private static List<String> idsOpenedFromGrid(RecyclerView grid) {
        // Laid out first so every grid position has a view holder to click.
        layOut(grid);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.employer_logo_list_item).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass reads the
            // intent of its own click; the details activity itself is never launched here.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(EmployerDetailsActivity.class.getName(), next.getComponent().getClassName());
            // The employer id travels in the "employerId" extra.
            opened.add(next.getStringExtra("employerId"));
        }
        return opened;
    }

    private static void layOut(View view) {
        // A fixed 1080 by 1920 exact size gives the same number of visible holders on every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper for at least this long (the suggestions wait for the typing to pause). */
    private static void settleFor(long millis) {
        // Uses wall-clock time and keeps settling until it has passed, since the suggestion delay
        // counts real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) AppDriver.settle();
    }

    /**
     * Only valid for ids whose view is a TextView; other views throw ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> ids(SearchedEmployersAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Employer employer = adapter.getItem(i);
            // Rows whose employer has no id are skipped, so only real employers are compared.
            if (employer.getId() != null) ids.add(employer.getId());
        }
        return ids;
    }

    private static List<String> ids(PaginationJobsAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItem(i).getJobId() != null) ids.add(adapter.getItem(i).getJobId());
        return ids;
    }

    // ---- the stand-in ----

    /** Adds this many companies named "… d.o.o." (not top ones) for the length of a test. */
    private static List<String> addCompanies(int count) {
        Map<String, JsonObject> companies = AppDriver.stubApi().companies();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Ids run from 300 upward, e.g. 16 companies get 300 to 315 named "Gradnje 1 d.o.o."
            // to "Gradnje 16 d.o.o.", each copied from company 207.
            String id = String.valueOf(300 + i);
            JsonObject company = companies.get("207").deepCopy();
            company.addProperty("id", id);
            company.addProperty("name", "Gradnje " + (i + 1) + " d.o.o.");
            companies.put(id, company);
            ids.add(id);
        }
        return ids;
    }

    private static JSONObject standIn(String pathAndQuery) throws Exception {
        // try-with-resources closes the stream even when parsing throws; the body is decoded as
        // UTF-8.
        try (InputStream in = new URL(AppDriver.server() + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static List<String> ids(JSONObject page) throws Exception {
        // Expects the stub's page shape with a data object holding an items array; any other shape
        // throws JSONException.
        JSONArray items = page.getJSONObject("data").getJSONArray("items");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("id"));
        return ids;
    }
}
