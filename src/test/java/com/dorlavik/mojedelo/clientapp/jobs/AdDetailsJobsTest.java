/*
 * Robolectric tests that drive the app's search, details and main-screen tabs through AppDriver
 * and check what each screen shows against the JSON the local server returns for the same ad or
 * list. The api helper sends the signed-in user's userId and cookie from NewUserPrefs, so the test
 * reads and changes the same server state the app sees. Navigation chains through
 * AppDriver.followStarted, which returns the Activity the last step started. openFromSearch runs a
 * search, clicks the result row whose ad id matches (rowOf, then clickRow) and follows to the
 * details screen. After a screen action, savedIds reads the server's saved list, so the checks
 * cover what was stored as well as what is shown.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static com.dorlavik.mojedelo.clientapp.AppDriver.swipe;
import static com.dorlavik.mojedelo.clientapp.AppDriver.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.apply_job_screen.ApplyForJobActivity;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.job_details_screen.StudentJobDetailsActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.AppliedJobsAdapter;
import com.dorlavik.mojedelo.clientapp.mainscreen.PaginationJobsAdapter;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Ad details (regular and student screens), saving and unsaving, the saved and applied tabs, and
 * the external apply address, against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsJobsTest {

    /**
     * Calls AppDriver.server() once before any test; api() later uses the value of the same call
     * as the prefix of every request address.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    /**
     * Resets AppDriver before every test. Each test that signs in uses its own address, so no test
     * depends on ads another test saved or applied to.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
    }

    /** Lets this test's last network answers arrive before the next test starts. */
    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** Every field of the regular details screen is the stand-in's, and, signed in, the match with the user's profile. */
    @Test
    public void detailsShowTheStandInAdAndTheProfileMatch() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn(null); // the demo seeker, with a full profile
        Activity details = openFromSearch(main, "Java razvijalec", "1001");
        assertTrue(details instanceof DetailsActivity);
        // Reads the same ad from the server's seeker-relations path; its "data" object also
        // carries score, compatibility and hasApplied, the per-user fields the screen shows next
        // to the ad's own fields.
        JsonObject ad = json(api("GET", "/job-ads/1001/seeker-relations", null)).getAsJsonObject("data");

        assertEquals(str(ad, "title"), text(details, R.id.job_title_tv_details));
        assertEquals(str(ad.getAsJsonObject("company"), "name"), text(details, R.id.employer_tv_details));
        assertEquals(str(ad.getAsJsonObject("town"), "translation"), text(details, R.id.location_details));
        assertEquals(str(ad.getAsJsonObject("totalWorkExperience"), "translation"), text(details, R.id.work_experiance_details));
        assertEquals(str(ad.getAsJsonObject("salary"), "translation"), text(details, R.id.monthly_pay_job_details));
        assertEquals(str(ad.getAsJsonObject("workTime"), "translation"), text(details, R.id.working_time));
        assertEquals(str(ad.getAsJsonArray("employmentTypes").get(0).getAsJsonObject(), "translation"), text(details, R.id.employment_type));
        assertEquals(str(ad, "probationPeriod"), text(details, R.id.trial_period));
        // The description view joins four parts of the ad, so each part is checked with contains;
        // the order and the separators between the parts are left open.
        String description = text(details, R.id.description_tv_details);
        for (String part : new String[]{"jobDescription", "weExpect", "weOffer", "aboutTheCompany"})
            assertTrue(part, description.contains(str(ad, part)));

        // The ring's middle text is the score followed by " %", e.g. a score of 87 gives "87 %".
        // The caption uses the 100-percent string only when the score is exactly 100.
        int score = ad.get("score").getAsInt();
        CircularProgressIndicator ring = details.findViewById(R.id.circular_progress_regular_job_details);
        assertEquals(score + " %", ringText(ring));
        assertEquals(details.getString(score == 100 ? R.string.job_detail_ghraph_text_100_percent : R.string.job_detail_ghraph_text_logged_in),
                text(details, R.id.graph_compatibility_regular_job_details_text_view));
        // Tapping the ring opens a dialog; the region flag from compatibility.details picks suits
        // or not_suits, and every run of whitespace is collapsed to one space so a line break in
        // the shown text does not fail the match.
        ring.performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        boolean region = ad.getAsJsonObject("compatibility").getAsJsonObject("details").get("region").getAsBoolean();
        assertEquals(details.getString(R.string.region_compatibility) + " " + details.getString(region ? R.string.suits : R.string.not_suits),
                text(popup, R.id.region_compatibility).replaceAll("\\s+", " "));
        // The apply button's label follows hasApplied: the already-applied string when true, the
        // plain apply string otherwise.
        assertEquals(details.getString(ad.get("hasApplied").getAsBoolean() ? R.string.alreadz_applied_button : R.string.apply_button),
                text(details, R.id.apply_for_job_details));
    }

    /** The student screen shows its ad and saves and applies with the ad's id (not its company's). */
    @Test
    public void studentDetailsSaveAndApplyWithTheAdsId() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn("student-details@example.com");
        // The student ads are listed on the main screen itself, so the row is clicked there
        // without running a search.
        RecyclerView students = main.findViewById(R.id.student_jobs_recycler_view_search);
        clickRow(students, rowOf(students, "1103"));
        Activity details = AppDriver.followStarted();
        assertTrue(details instanceof StudentJobDetailsActivity);
        JsonObject ad = json(api("GET", "/job-ads/1103/seeker-relations", null)).getAsJsonObject("data");
        assertEquals(str(ad, "title"), text(details, R.id.job_title_tv_details_student));
        assertEquals(str(ad.getAsJsonObject("company"), "name"), text(details, R.id.employer_tv_details_student));
        assertEquals(str(ad.getAsJsonObject("town"), "translation"), text(details, R.id.location_details_student));
        assertEquals(str(ad.getAsJsonObject("workTime"), "translation"), text(details, R.id.working_time_student));
        assertEquals(str(ad, "jobDescription"), text(details, R.id.description_tv_details_student));
        CircularProgressIndicator ring = details.findViewById(R.id.circular_progress_student_job_details);
        assertEquals(ad.get("score").getAsInt() + " %", ringText(ring));

        // a save the server refuses leaves the button to be tapped again
        AppDriver.failing("/seeker/saved-job-ads/1103", () -> {
            details.findViewById(R.id.save_job_details_screen_student).performClick();
            AppDriver.settle();
        });
        // The refused save leaves the server's saved list empty, which shows that the failing call
        // stored nothing.
        assertEquals(List.of(), savedIds());
        assertTrue(details.findViewById(R.id.save_job_details_screen_student).isClickable());

        // The second tap is answered normally: the server then holds exactly this ad and the
        // button's text turns into job_saved_info.
        details.findViewById(R.id.save_job_details_screen_student).performClick();
        AppDriver.settle();
        assertEquals(List.of("1103"), savedIds());
        assertEquals(details.getString(R.string.job_saved_info), text(details, R.id.save_job_details_screen_student));

        details.findViewById(R.id.apply_for_job_details_student).performClick();
        // getNextStartedActivity takes the Intent from Robolectric's queue of started activities,
        // so the form's class and extras are checked without the form being run.
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyForJobActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1103", apply.getStringExtra("jobID"));
    }

    /** Saved from the details screen, the ad is in the saved tab; swiping its row right unsaves it. */
    @Test
    public void savedFromDetailsThenUnsavedBySwipingTheSavedRow() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn("save-details@example.com");
        Activity details = openFromSearch(main, "Sistemski administrator", "1002");
        details.findViewById(R.id.save_job_details_screen).performClick();
        AppDriver.settle();
        assertEquals(List.of("1002"), savedIds());
        assertEquals(details.getString(R.string.job_saved_info), text(details, R.id.save_job_details_screen));

        // A new MainActivity is launched so that its saved tab is built after the save made on the
        // details screen.
        main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tab(main, 0);
        RecyclerView saved = main.findViewById(R.id.saved_jobs_recycler_view);
        PaginationJobsAdapter rows = (PaginationJobsAdapter) saved.getAdapter();
        // With a single saved ad the count is exactly one; the savedTabLoadsTheNextPage test, with
        // a full first page, counts a loading row as well.
        assertEquals(1, rows.getItemCount());
        assertEquals("Sistemski administrator", rows.getItem(0).getJobTitle());
        // the empty-state text made visible on sign-in lies behind the filled list, which is opaque
        android.view.ViewGroup tabView = (android.view.ViewGroup) saved.getParent();
        assertTrue(tabView.indexOfChild(saved) > tabView.indexOfChild(main.findViewById(R.id.smaller_message_nothing_here_saved)));
        assertEquals(android.graphics.PixelFormat.OPAQUE, saved.getBackground().getOpacity());

        // Swiping row 0 right empties both the server's list and the adapter, and the larger
        // empty-state message then shows shucks_saved.
        swipe(saved, 0, ItemTouchHelper.RIGHT);
        assertEquals(List.of(), savedIds());
        assertEquals(0, rows.getItemCount());
        assertEquals(main.getString(R.string.shucks_saved), text(main, R.id.larger_message_nothing_here_saved));
    }

    /** Swiping a search result row right saves its ad. */
    @Test
    public void swipingAResultRowRightSavesTheAd() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn("save-swipe@example.com");
        // Only the search term is given; every other filter argument is null.
        main.onPerformSearchClicked("Receptor", null, null, null, null, null);
        Activity results = AppDriver.followStarted();
        RecyclerView list = results.findViewById(R.id.regular_recycler_view_search);
        // rowOf finds where ad 1008 sits in the results, so the test does not rely on the server's
        // result order.
        swipe(list, rowOf(list, "1008"), ItemTouchHelper.RIGHT);
        assertEquals(List.of("1008"), savedIds());
        assertEquals(results.getString(R.string.ad_saved), ShadowToast.getTextOfLatestToast());
    }

    /** The saved tab shows the first 20 saved ads and, scrolled to the end, the next page. */
    @Test
    public void savedTabLoadsTheNextPage() throws Exception {
        AppDriver.signIn("saved-pages@example.com");
        // Saves 21 ads, 1001 to 1021, straight through the server, one more than the 20 the tab
        // shows on its first page.
        for (int id = 1001; id <= 1021; id++) api("POST", "/seeker/saved-job-ads/" + id, "");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tab(main, 0);
        RecyclerView saved = main.findViewById(R.id.saved_jobs_recycler_view);
        PaginationJobsAdapter rows = (PaginationJobsAdapter) saved.getAdapter();
        assertEquals(21, rows.getItemCount()); // 20 ads and the loading row
        scrollToEnd(saved);
        // savedIds asks for up to 100 ads, so this equality means that after scrolling, all 21 ads
        // are shown in the server's order and no loading row is left in the count.
        assertEquals(savedIds(), jobIds(rows));
    }

    /** The applied tab lists the applications with their dates, pages on, and opens the ad as applied. */
    @Test
    public void appliedTabListsApplicationsWithDatesAndNextPage() throws Exception {
        AppDriver.signIn("applied-pages@example.com");
        // Twenty-one ads, one more than the first page of 20; each application is posted with the
        // stored CV and no attachments.
        String[] ads = {"1101", "1102", "1103", "1104", "1105", "1106", "1108", "1004", "1005", "1006", "1007",
                "1008", "1009", "1010", "1011", "1012", "1013", "1014", "1015", "1018", "1001"};
        for (String id : ads)
            api("POST", "/seeker-job-ad-applications/job-ad/" + id, "{\"coverLetter\":\"Pozdravljeni\",\"useExistingCv\":true,\"attachments\":[]}");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tab(main, 2);
        RecyclerView applied = main.findViewById(R.id.applied_jobs_recycler_view);
        AppliedJobsAdapter rows = (AppliedJobsAdapter) applied.getAdapter();
        assertEquals(21, rows.getItemCount()); // 20 applications and the loading row
        // Lays the list out so that view holders exist for the visible positions.
        AppDriver.layOut(applied);
        View first = applied.findViewHolderForAdapterPosition(0).itemView;
        // Row 0 is ad 1001, the last one posted, because the list is newest first. Its date text
        // is the one given to an application made on the current day.
        assertEquals("Java razvijalec (m/ž)", text(first, R.id.job_title_applied));
        assertEquals("Oblak Soft d.o.o.", text(first, R.id.employer_name_applied));
        assertEquals("Danes", text(first, R.id.published_at_applied));

        scrollToEnd(applied);
        List<String> shown = new ArrayList<>();
        // AppliedJobsAdapter items expose getJobAdId, not the getJobId used by
        // PaginationJobsAdapter.
        for (int i = 0; i < rows.getItemCount(); i++) shown.add(rows.getItem(i).getJobAdId());
        List<String> expected = new ArrayList<>();
        // The expected order is the posting order reversed: 1001 first, 1101 last.
        for (int i = ads.length - 1; i >= 0; i--) expected.add(ads[i]);
        assertEquals(expected, shown);

        // Opening an applied row leads to the regular details screen, where the apply button shows
        // the already-applied text and is not clickable.
        clickRow(applied, 0);
        Activity details = AppDriver.followStarted();
        assertEquals("Java razvijalec (m/ž)", text(details, R.id.job_title_tv_details));
        Button apply = details.findViewById(R.id.apply_for_job_details);
        assertEquals(details.getString(R.string.alreadz_applied_button), apply.getText().toString());
        assertFalse(apply.isClickable());
    }

    /** An ad with an external apply address opens it in the browser, not the in-app form; sharing sends the ad's link. */
    @Test
    public void externalApplyOpensTheBrowserAndShareSendsTheLink() throws Exception {
        String url = "https://careers.oblak-soft.example/oglasi/android";
        // Registers a resolver for this address only, so the app's view Intent finds an activity
        // to start.
        browserInstalled(url);
        MainActivity main = (MainActivity) AppDriver.signIn("external-apply@example.com");
        Activity details = openFromSearch(main, "Android razvijalec", "1003");

        // An ad with an external address answers the apply tap with a dialog carrying
        // external_apply_message instead of starting the form.
        details.findViewById(R.id.apply_for_job_details).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.external_apply_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        // No second start is queued, so the in-app form was not opened in addition to the browser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        details.findViewById(R.id.share_button_nav_header).performClick();
        // Share starts a chooser whose wrapped Intent carries the same external address as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Signed out: no match is shown, and saving or applying asks to sign in first. */
    @Test
    public void signedOutDetailsShowNoMatchAndAskToSignIn() throws Exception {
        // Starts from the splash screen with an ACTION_MAIN launcher Intent and no sign-in, so the
        // MainActivity it leads to is signed out.
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class);
        AppDriver.launch(StartingSplashActivity.class, launcher);
        MainActivity main = (MainActivity) AppDriver.followStarted();
        Activity details = openFromSearch(main, "Java razvijalec", "1001");
        assertEquals("Java razvijalec (m/ž)", text(details, R.id.job_title_tv_details));
        assertEquals(details.getString(R.string.job_detail_graph_text_not_logged),
                text(details, R.id.graph_compatibility_regular_job_details_text_view));
        // Signed out, the ring draws "??" instead of a percentage.
        assertEquals("??", ringText(details.findViewById(R.id.circular_progress_regular_job_details)));

        details.findViewById(R.id.save_job_details_screen).performClick();
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(details.getString(R.string.need_to_login_first_dialog)));
        // The first dialog is dismissed, so the isShowing check below can only pass if the apply
        // tap opened a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();
        details.findViewById(R.id.apply_for_job_details).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither tap started an Activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** An ad the server does not know (an old link) closes the screen with a message. */
    @Test
    public void unknownAdClosesTheScreenWithAMessage() {
        AppDriver.signIn("unknown-ad@example.com");
        // Opens details directly with an id the server does not know, as a link would.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("jobID", "99999");
        DetailsActivity details = AppDriver.launch(DetailsActivity.class, link);
        assertEquals("Nekaj je šlo narobe. Poskusite ponovno.", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    /** Unsaving an ad that is no longer saved on the server keeps the row and says so. */
    @Test
    public void unsavingFailsKeepsTheRow() throws Exception {
        AppDriver.signIn("unsave-fails@example.com");
        // Saves ad 1004 on the server, builds the saved tab with it, and then deletes it on the
        // server behind the app's back, so the app's row is stale when it is swiped.
        api("POST", "/seeker/saved-job-ads/1004", "");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tab(main, 0);
        api("DELETE", "/seeker/saved-job-ads/1004", null);
        RecyclerView saved = main.findViewById(R.id.saved_jobs_recycler_view);
        swipe(saved, 0, ItemTouchHelper.RIGHT);
        // The server refuses to delete the already-removed ad; the app shows its error toast and
        // the row stays at position 0.
        assertEquals("Error deleting a job", ShadowToast.getTextOfLatestToast());
        assertEquals("1004", ((PaginationJobsAdapter) saved.getAdapter()).getItem(0).getJobId());
    }

    // ---- helpers ----

    /** Searches from the main screen and opens the result row of this ad. */
    private static Activity openFromSearch(MainActivity main, String term, String adId) {
        main.onPerformSearchClicked(term, null, null, null, null, null);
        Activity results = AppDriver.followStarted();
        RecyclerView list = results.findViewById(R.id.regular_recycler_view_search);
        // rowOf fails with an AssertionError if the search did not return this ad.
        clickRow(list, rowOf(list, adId));
        return AppDriver.followStarted();
    }

    /** The ids of the stand-in's saved ads of the signed-in user, newest first. */
    private static List<String> savedIds() throws IOException {
        List<String> ids = new ArrayList<>();
        // A page size of 100 covers every ad these tests save, at most 21, in one request; each
        // item's id is read from its nested jobAd object.
        JsonArray items = json(api("GET", "/seeker/saved-job-ads?pageSize=100&startFrom=0", null)).getAsJsonObject("data").getAsJsonArray("items");
        for (JsonElement item : items) ids.add(str(item.getAsJsonObject().getAsJsonObject("jobAd"), "id"));
        return ids;
    }

    /**
     * Collects getJobId for every adapter position, in order.
     */
    private static List<String> jobIds(PaginationJobsAdapter rows) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) ids.add(rows.getItem(i).getJobId());
        return ids;
    }

    private static int rowOf(RecyclerView list, String adId) {
        PaginationJobsAdapter rows = (PaginationJobsAdapter) list.getAdapter();
        // A linear scan; when the ad is missing, the AssertionError lists every id the list held
        // so a failing test shows what was there.
        for (int i = 0; i < rows.getItemCount(); i++) if (adId.equals(rows.getItem(i).getJobId())) return i;
        throw new AssertionError("no row for ad " + adId + " in " + jobIds(rows));
    }

    private static void tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(position).select();
        // Settles after selecting so that the tab's list has loaded before the caller checks it.
        AppDriver.settle();
    }

    /** A browser installed for this address, as a phone has. */
    private static void browserInstalled(String url) {
        // The ResolveInfo needs activityInfo and its applicationInfo filled in for the package
        // manager to return it as a match.
        ResolveInfo browser = new ResolveInfo();
        browser.isDefault = true;
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "org.example.browser";
        // Registered for exactly this action and Uri, so an Intent for any other address still
        // resolves to nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    /** The text the compatibility ring draws in its middle. */
    private static String ringText(CircularProgressIndicator ring) throws ReflectiveOperationException {
        // Reads the ring's private fields progressTextAdapter and progress by reflection and
        // formats the progress with the adapter the screen set, giving the same text the ring
        // draws, e.g. "87 %" for 87.
        java.lang.reflect.Field adapter = CircularProgressIndicator.class.getDeclaredField("progressTextAdapter");
        java.lang.reflect.Field progress = CircularProgressIndicator.class.getDeclaredField("progress");
        adapter.setAccessible(true);
        progress.setAccessible(true);
        return ((CircularProgressIndicator.ProgressTextAdapter) adapter.get(ring)).formatText(progress.getDouble(ring));
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView; an id missing from the layout gives null here and a
        // NullPointerException on getText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        // The same as the Activity overload, but searches under any root view, such as a dialog's
        // or a row's.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(JsonObject o, String key) {
        // A missing key makes get return null, so the call fails with a NullPointerException
        // rather than returning an empty string.
        return o.get(key).getAsString();
    }

    /** Calls the stand-in as the signed-in app would (its cookie and userId header); returns the body. */
    private static String api(String method, String path, String body) throws IOException {
        // The address is AppDriver.server() followed by the path, which includes its query string.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server() + path).openConnection();
        c.setRequestMethod(method);
        // The headers are added only when set, so calls made while signed out carry neither userId
        // nor cookie.
        if (NewUserPrefs.INSTANCE.getUserId() != null) c.setRequestProperty("userId", NewUserPrefs.INSTANCE.getUserId());
        if (NewUserPrefs.INSTANCE.getAuthCookie() != null) c.setRequestProperty("Cookie", NewUserPrefs.INSTANCE.getAuthCookie());
        // A null body sends no request body (GET, DELETE); an empty string still marks the call as
        // JSON and writes zero bytes, as the POSTs to the saved-ads path do.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes below 400 are read from the input stream, others from the error stream, which may
        // be null. A failing call throws an IOException with the code and body, e.g. "404 …", so a
        // setup step that goes wrong fails the test.
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) in.transferTo(bytes);
            if (code >= 400) throw new IOException(code + " " + bytes.toString("UTF-8"));
            return bytes.toString("UTF-8");
        }
    }

    private static JsonObject json(String text) {
        // Requires the text to be a JSON object; any other JSON value throws.
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Clicks the row's clickable card, as a finger would. */
    private static void clickRow(RecyclerView list, int position) {
        // Scrolls first so the row is bound, then lays the list out so
        // findViewHolderForAdapterPosition can return its holder.
        list.scrollToPosition(position);
        AppDriver.layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        // The click goes to the first view with a listener, not to the row's root, because the
        // listener may sit on an inner card.
        View clickable = firstClickable(holder.itemView);
        assertNotNull(clickable);
        clickable.performClick();
        // Settles so that whatever the click started has run before the caller follows it.
        AppDriver.settle();
    }

    /**
     * A depth-first, pre-order search: the view itself if it has a click listener, otherwise the
     * first match in its children's subtrees in child order, or null when no view has one.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
