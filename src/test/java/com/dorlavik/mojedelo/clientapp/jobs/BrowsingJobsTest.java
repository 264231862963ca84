/*
 * Drives the app's screens under Robolectric against the server that AppDriver.server() returns,
 * and checks what they show against that server's own JSON answers. The tests cover the splash
 * screen's update check, the signed-out and signed-in main screen lists, the drawer's count, the
 * local settings and web pages, and deep links. Most tests start at StartingSplashActivity through
 * start() or launcher() and then follow each started Intent with AppDriver.followStarted().
 * Expected values come from standIn(), which makes plain GET requests. Tests that change the
 * server's shared documents or failing paths undo those changes in a finally block, so later tests
 * see the unchanged data.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static com.dorlavik.mojedelo.clientapp.AppDriver.sliderTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.local_app_settings.LocalAppSettingsActivity;
import com.dorlavik.mojedelo.clientapp.local_app_settings.WebViewActivity;
import com.dorlavik.mojedelo.clientapp.login.LoginActivity;
import com.dorlavik.mojedelo.clientapp.login.SsoWrapperActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.HotAdsSearchActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainAdapter;
import com.dorlavik.mojedelo.clientapp.mainscreen.PaginationJobsAdapter;
import com.dorlavik.mojedelo.clientapp.registerscreen.RegisterActivity;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.career_agent.CareerAgentActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.CvEditActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start-up, the main screen's lists, the drawer's count, local settings and deep links, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    /**
     * Base URL of the server, set once per class; tests build expected links from it and send
     * standIn requests to it.
     */
    private static String server;

    /**
     * Runs once before any test, so every test in the class uses the same server.
     */
    @BeforeClass
    public static void startServer() {
        server = AppDriver.server();
    }

    /**
     * AppDriver.reset runs before every test, so each test starts from the same app state.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
    }

    /**
     * AppDriver.finishAll runs after each test, including one whose assertions failed.
     */
    @After
    public void tearDown() {
        AppDriver.finishAll();
    }

    // ---- start-up update check ----

    @Test
    public void startUpWithCurrentVersionOpensMainWithCareerFairLinkAndBadge() {
        // With the versions as the server gives them, the splash starts the main screen directly
        // and shows no update dialog.
        Activity splash = AppDriver.launch(StartingSplashActivity.class, launcher());

        // peek leaves the Intent queued, so followStarted below can still start it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The fair link is built on the server's base URL, so it depends on the value server()
        // returned.
        assertEquals(server + "/karierni-sejem", next.getStringExtra("careerFairLink"));
        assertEquals("SOON", next.getStringExtra("badge"));
        assertTrue(splash.isFinishing());

        Activity main = AppDriver.followStarted();
        // The badge extra arrives on the main screen as a visible label, so this checks the extra
        // is passed on.
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("NOVO"));
        assertEquals("Karierni sejem", text(main, R.id.career_fair_button_logged_out));
    }

    @Test
    public void updateCheckOffersOptionalUpdateBlocksForcedOneAndGoesOnAfterServerError() {
        // The same update document the server answers with is changed below, so its two version
        // values are saved first and written back in finally.
        JsonObject update = AppDriver.stubApi().updateDocument();
        String minimum = update.get("androidMinimumVersion").getAsString(), current = update.get("androidCurrentVersion").getAsString();
        try {
            // optional: the dialog's Cancel goes on to the main screen
            update.addProperty("androidCurrentVersion", "130");
            // With the current version set to 130, the splash shows a dialog and starts nothing
            // until a button is pressed.
            AppDriver.launch(StartingSplashActivity.class, launcher());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // settle lets the click's work finish before the queue of started activities is read.
            AppDriver.settle();
            // get removes the Intent from the queue, so the forced case below starts with an empty
            // queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("SOON", next.getStringExtra("badge"));

            // forced: no way past the dialog but to the store
            update.addProperty("androidMinimumVersion", "130");
            AppDriver.launch(StartingSplashActivity.class, launcher());
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // In the forced case the negative button is hidden, and the back press below leaves
            // the dialog open.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The positive button opens the store page for the app's package.
            assertEquals(Uri.parse("market://details?id=com.dorlavik.mojedelo.clientapp"), next.getData());
            // After the store Intent nothing else was started, so the forced path never reaches
            // the main screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // the update document fails: the main screen opens all the same, without fair link or badge
            AppDriver.stubApi().failing.add("/mobile-json");
            AppDriver.launch(StartingSplashActivity.class, launcher());
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertNull(next.getStringExtra("careerFairLink"));
            assertNull(next.getStringExtra("badge"));
        } finally {
            // These values are restored even when an assertion fails, so the shared document stays
            // as it was for other tests.
            update.addProperty("androidMinimumVersion", minimum);
            update.addProperty("androidCurrentVersion", current);
            AppDriver.stubApi().failing.remove("/mobile-json");
        }
    }

    // ---- the main screen signed out ----

    @Test
    public void newAdsSignedOutShowTheStandInsAdsAndTheNextPageWhenScrolled() throws Exception {
        // two more regular ads than a page holds
        Map<String, JsonObject> ads = AppDriver.stubApi().jobAds();
        // Each added ad is a deep copy of ad 1014, so changing its id and title leaves 1014
        // unchanged.
        for (String id : new String[]{"1901", "1902"}) {
            JsonObject ad = ads.get("1014").deepCopy();
            ad.addProperty("id", id);
            ad.addProperty("title", "Referent " + id);
            ads.put(id, ad);
        }
        try {
            // pageSize=100 returns every regular ad in one page; with the two added ads there are
            // 21, one more than the app's first page of 20 holds.
            List<String> all = ids(standIn("/job-ads?pageSize=100&startFrom=0"));
            assertEquals(21, all.size());

            Activity main = start();
            RecyclerView list = main.findViewById(R.id.anon_new_jobs_recycler_view);
            // The first page shows the first 20 ids; ids(adapter) skips the row without a job id.
            assertEquals(all.subList(0, 20), ids((PaginationJobsAdapter) list.getAdapter()));
            // 20 ads plus a loading row give 21 items.
            assertEquals(21, list.getAdapter().getItemCount()); // the loading footer

            // Scrolling to the last row, the loading row, makes the adapter load the next page;
            // settle waits for it to finish.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppDriver.settle();
            assertEquals(all, ids((PaginationJobsAdapter) list.getAdapter()));
            // After the second page all 21 ads are shown, and the item count is still 21, so no
            // loading row remains.
            assertEquals(21, list.getAdapter().getItemCount());
        } finally {
            // Removing the two added ads in finally keeps the server's ad list as other tests
            // expect it.
            ads.remove("1901");
            ads.remove("1902");
        }
    }

    @Test
    public void featuredSliderShowsTheFeaturedAdsButTheExpiredOne() throws Exception {
        // The server's featured answer includes ad 1016, which the slider must leave out; ids
        // returns an ArrayList, so remove works on it.
        List<String> featured = ids(standIn("/featured-job-ads-search?pageSize=20&startFrom=0"));
        assertTrue(featured.contains("1016"));
        featured.remove("1016");

        Activity main = start();
        ViewPager slider = main.findViewById(R.id.slideRecomendedAOTViewPager);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // titlesOf fetches each remaining ad's title in order, so the slider must keep the
        // server's order as well as its set.
        assertEquals(titlesOf(featured), sliderTitles(slider));
    }

    @Test
    public void drawerCountsTheActiveAdsForASignedOutUser() throws Exception {
        // pageSize=1 keeps each answer small while total still counts every matching ad; the
        // expected number is regular plus student ads.
        int active = standIn("/job-ads?pageSize=1&startFrom=0").getJSONObject("data").getInt("total")
                + standIn("/job-ads-search?pageSize=1&startFrom=0&jobAdTypes=student").getJSONObject("data").getInt("total");

        Activity main = start();
        // Opening the drawer fills in the count message, so the text is read after settle.
        main.findViewById(R.id.drawer_hamburger).performClick();
        AppDriver.settle();
        assertEquals("Trenutno " + active + " prostih delovnih mest", text(main, R.id.loged_out_dashboard_message));
    }

    // ---- signed in ----

    @Test
    public void recommendedAdsForASignedInUserAreTheOnesTheStandInAnswers() throws Exception {
        // The expected list comes from a signed-out GET on the featured search, and the signed-in
        // recommended list must match it in order.
        List<String> answered = ids(standIn("/featured-job-ads-search?pageSize=20&startFrom=0"));

        Activity main = AppDriver.signIn("recommended-ads@example.com");
        RecyclerView list = main.findViewById(R.id.recomended_jobs_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        List<String> shown = new ArrayList<>();
        // Ids are read in adapter order through getClickedRowInfo, so any reordering or filtering
        // in the app fails the comparison.
        for (int i = 0; i < adapter.getItemCount(); i++) shown.add(adapter.getClickedRowInfo(i).getJobId());
        assertEquals(answered, shown);
    }

    @Test
    public void studentTabShowsTheStandInsStudentAdsOnly() throws Exception {
        List<String> student = ids(standIn("/job-ads-search?pageSize=20&startFrom=0&jobAdTypes=student"));

        Activity main = AppDriver.signIn("student-tab@example.com");
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        AppDriver.settle();
        RecyclerView list = main.findViewById(R.id.student_jobs_recycler_view_search);
        assertEquals(View.VISIBLE, list.getVisibility());
        PaginationJobsAdapter adapter = (PaginationJobsAdapter) list.getAdapter();
        assertEquals(student, ids(adapter));
        // Besides matching the server's ids, every shown item must carry the student flag.
        for (int i = 0; i < adapter.getItemCount(); i++) assertTrue(adapter.getItem(i).getStudent());
    }

    @Test
    public void featuredAdsServerErrorHidesTheSliderAndEmptiesRecommended() {
        // Only the featured search fails, so the checks show how the signed-in main screen handles
        // that one error.
        AppDriver.stubApi().failing.add("/featured-job-ads-search");
        try {
            Activity main = AppDriver.signIn("featured-error@example.com");
            assertEquals(View.GONE, main.findViewById(R.id.slideRecomendedAOTViewPager).getVisibility());
            // On the error the empty view shows and the progress indicator is hidden, so the list
            // does not keep loading.
            assertEquals(View.VISIBLE, main.findViewById(R.id.recomended_empty_scroll_view).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.recomended_active_progress).getVisibility());
        } finally {
            AppDriver.stubApi().failing.remove("/featured-job-ads-search");
        }
    }

    // ---- local settings and web pages ----

    @Test
    public void defaultJobTypeIsStoredAndUsedByTheNextSearch() throws Exception {
        Activity main = start();
        // The drawer's settings entry starts LocalAppSettingsActivity, which followStarted then
        // creates.
        main.findViewById(R.id.account_settings_nav_drawer).performClick();
        Activity settings = AppDriver.followStarted();
        Spinner type = settings.findViewById(R.id.default_job_type_spinner);
        assertEquals(0, type.getSelectedItemPosition());
        // Position 1 is the job type that the hot-ads search must use below.
        type.setSelection(1);
        AppDriver.settle();
        // a legal page opened and left: the choice stays
        settings.findViewById(R.id.terms_of_use_tv).performClick();
        AppDriver.followStarted();
        // Resuming settings by hand stands for coming back from the legal page; the spinner must
        // not fall back to position 0 when it resumes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        AppDriver.settle();
        assertEquals(1, type.getSelectedItemPosition());
        // Finishing settings returns control to the main screen, whose hot-ads button is clicked
        // next.
        settings.finish();

        main.findViewById(R.id.check_hot_ads).performClick();
        Activity hotAds = AppDriver.followStarted();
        assertTrue(hotAds instanceof HotAdsSearchActivity);
        List<String> titles = sliderTitles(hotAds.findViewById(R.id.slideRecomendedAOTViewPager_search_hot_ads));
        // Under the stored type the hot-ads slider shows exactly ads 1103 and 1108, in that order.
        assertEquals(titlesOf(List.of("1103", "1108")), titles);

        // A new settings Activity shows position 1, so the choice was stored outside the earlier
        // Activity.
        Activity again = AppDriver.launch(LocalAppSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalAppSettingsActivity.class));
        assertEquals(1, ((Spinner) again.findViewById(R.id.default_job_type_spinner)).getSelectedItemPosition());
    }

    @Test
    public void legalHelpAndInfoPagesOpenInTheAppsWebView() {
        Activity settings = AppDriver.launch(LocalAppSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LocalAppSettingsActivity.class));
        // The three arrays are read by the same index: row, page path and header string.
        int[] rows = {R.id.terms_of_use_tv, R.id.faq_tv, R.id.cookies_polycy, R.id.privacy_plolcy};
        String[] pages = {"pogoji-uporabe-mobilna", "pogosta-vprasanja-mobilna", "piskotki-mobilna", "politika-zasebnosti-mobilna"};
        int[] headers = {R.string.terms_of_use, R.string.faq, R.string.cookies, R.string.privacy_policy};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Activity page = AppDriver.followStarted();
            String url = "https://www.jobportal.example/" + pages[i];
            // Each legal row loads its page in the WebView of the Activity it starts and sets that
            // page's header.
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.browser1)).getLastLoadedUrl());
            assertEquals(settings.getString(headers[i]), text(page, R.id.job_title_header_settings));
        }

        Activity main = start();
        int[] drawerButtons = {R.id.pogosta_vprastanja, R.id.karierni_nasveti, R.id.career_fair_button_container_logged_out};
        // The first two drawer URLs are built on the server's base URL; the fair button opens a
        // fixed URL.
        String[] urls = {server + "/pogosta-vprasanja", server + "/karierni-nasveti", "https://careerfair.example/"};
        for (int i = 0; i < drawerButtons.length; i++) {
            main.findViewById(drawerButtons[i]).performClick();
            Activity page = AppDriver.followStarted();
            assertTrue(page instanceof WebViewActivity);
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.browser1)).getLastLoadedUrl());
        }
    }

    // ---- deep links ----

    @Test
    public void adLinkOpensThatAd() {
        // setClass sends the ACTION_VIEW link straight to the splash, as if the system had routed
        // it there.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/job-title/d-1001"))
                .setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);
        AppDriver.launch(StartingSplashActivity.class, link);
        Activity main = AppDriver.followStarted();
        assertTrue(main instanceof DetailsActivity);
        assertEquals("Java razvijalec (m/ž)", text(main, R.id.job_title_tv_details));

        // a tapped push starts the launcher Activity with the ad's id as its extra
        AppDriver.launch(StartingSplashActivity.class, launcher().putExtra("notificationMessage", "1001"));
        Activity pushed = AppDriver.followStarted();
        assertTrue(pushed instanceof DetailsActivity);
        assertEquals("Java razvijalec (m/ž)", text(pushed, R.id.job_title_tv_details));
    }

    @Test
    public void otherLinkKindsOpenTheirScreens() {
        // a reset-password link: the splash hands it to the sign-in screen instead of the main screen
        String reset = "https://www.careers.example/spremeni-geslo/abc123";
        AppDriver.launch(StartingSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(reset))
                .setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class));
        // get removes the Intent, so the assertNull below proves the splash started only the
        // sign-in screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(reset, next.getStringExtra("ResetPasswordHandler-activityArg"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the sign-in screen hands the sign-in to the SSO page and opens the reset page
        AppDriver.launch(LoginActivity.class, next);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(reset, page.getStringExtra("url_to_load"));
        // The reset page Intent is queued before the SSO one, so the order of these two reads
        // matters.
        assertEquals(SsoWrapperActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the links MainActivity routes
        Object[][] links = {
                {"https://www.jobportal.example/md-prijava", LoginActivity.class},
                {"https://www.jobportal.example/md-registracija", RegisterActivity.class},
                {"https://www.jobportal.example/uredi-cv", CvEditActivity.class},
                {"https://www.jobportal.example/moj-profil/e-opomnik", CareerAgentActivity.class},
                {"https://www.jobportal.example/prosta-delovna-mesta/vroci-oglasi-danes", HotAdsSearchActivity.class},
                {"https://click.e.jobportal.example/?qs=abc", SsoWrapperActivity.class},
                {"https://www.jobportal.example/karierni-nasveti", WebViewActivity.class},
                {"https://www.jobportal.example/sejem?returnUrl=https://fair.example/", LoginActivity.class},
        };
        // Each link is given to MainActivity as the notifMessage extra, and the first Activity it
        // starts must be the paired class.
        for (Object[] link : links) {
            AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("notifMessage", (String) link[0]));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The link is the failure message, so a failed run names the link that went to the
            // wrong screen.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            // Clearing the queue stops an Intent left from one link from being read for the next.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }

        // This fair link starts no Activity; instead the main screen selects the fair item in its
        // bottom navigation.
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notifMessage", "https://ks-prod.jobportal.example/sejem"));
        assertEquals(R.id.fair_bottom_nav_bar, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar_main_activity)).getSelectedItemId());
    }

    // ---- driving the screens ----

    private static Intent launcher() {
        // Builds the Intent a launcher tap sends, aimed at the splash.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);
    }

    /**
     * Goes through the splash as a user would and returns the Activity it started, normally the
     * main screen.
     */
    private static Activity start() {
        AppDriver.launch(StartingSplashActivity.class, launcher());
        return AppDriver.followStarted();
    }

    private static String text(Activity activity, int id) {
        // Expects a TextView at that id; a view of another type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> ids(PaginationJobsAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItem(i).getJobId() != null) ids.add(adapter.getItem(i).getJobId());
        return ids;
    }

    /** The stand-in's titles of these ads, in this order. */
    private static List<String> titlesOf(List<String> ids) throws Exception {
        // Sends one GET per id and keeps the ids' order, so titles can be compared with a slider's
        // in order.
        List<String> titles = new ArrayList<>();
        for (String id : ids) titles.add(standIn("/job-ads/" + id).getJSONObject("data").getString("title"));
        return titles;
    }

    /** A GET on the stand-in, as the app would send it signed out. */
    private static JSONObject standIn(String pathAndQuery) throws Exception {
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = new URL(server + pathAndQuery).openStream()) {
            // Reads the whole body as UTF-8; a body that is not a JSON object makes the JSONObject
            // constructor throw.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static List<String> ids(JSONObject page) throws Exception {
        // Expects the data.items layout of the list answers; a missing key throws JSONException.
        JSONArray items = page.getJSONObject("data").getJSONArray("items");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("id"));
        return ids;
    }
}
