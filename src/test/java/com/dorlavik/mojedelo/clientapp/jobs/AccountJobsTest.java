/*
 * Drives sign-in, registration, web profile set-up, sign-out and the career fair through the app's
 * real activities: the tests click views, follow started activities with AppDriver, and run
 * against the web API AppDriver.server() provides. Each test begins from AppDriver.reset(), and
 * tearDown empties the stub's failing and unreachable path sets. followSignIn picks the identity
 * that sign-in returns by setting AppDriver.signInEmail. Asynchronous loading is waited out with
 * settleUntil. standIn calls the same API directly with a session cookie to check what the server
 * holds for a seeker.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.login.ProfileWebViewActivity;
import com.dorlavik.mojedelo.clientapp.login.SsoWrapperActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sign in and register, account set-up on the web, sign out, the career fair tab and the
 * drawer's QR code, from the app's own screens against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        AppDriver.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The fault sets live on a shared stub, and @After runs even when a test fails midway, so
        // a path made to fail in one test never reaches the next.
        AppDriver.stubApi().failing.clear();
        AppDriver.stubApi().unreachable.clear();
    }

    // ---- jobs ----

    @Test
    public void signInFromTheDrawerRegistersANewSeekerAndLoadsTheirProfile() {
        MainActivity main = startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loged_out_dashboard).getVisibility());

        main.findViewById(R.id.sign_in_logged_out_nav_drawer).performClick();
        // The drawer click opened the sign-in screens, and following them as a new email gives
        // back the newsletter question.
        AlertDialog newsletter = followSignIn(main, "drawer-signin@example.com");
        assertNotNull("a new seeker is asked about the newsletter", newsletter);
        newsletter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        AppDriver.followStartedInto(main);
        // The profile arrives asynchronously, so the test polls for it instead of asserting right
        // after one settle.
        settleUntil(() -> "drawer-signin@example.com".equals(profileEmail()));

        // stored in NewUserPrefs and in Room, with the session cookie the sign-in answer set
        assertEquals("drawer-signin@example.com", NewUserPrefs.INSTANCE.getUser().getEmail());
        // The stored cookie is the raw connect.sid pair and the database keeps it prefixed with
        // "Bearer ". The server must still accept that same cookie for /user/me.
        String cookie = NewUserPrefs.INSTANCE.getAuthCookie();
        assertTrue(cookie, cookie.startsWith("connect.sid="));
        assertEquals("Bearer " + cookie, repository().getAccessTokenFromDataBase());
        assertTrue(standIn("GET", "/user/me", cookie, null).contains("drawer-signin@example.com"));
        // the drawer shows the signed-in seeker; the profile trio is loaded
        assertEquals(View.VISIBLE, main.findViewById(R.id.loged_in_dashboard).getVisibility());
        // A freshly registered seeker is shown by the part of the email before '@', unlike Ana
        // Novak below, whom the server already knows by name.
        assertEquals("drawer-signin", this.<TextView>view(main, R.id.user_info_tv).getText().toString().trim());
        assertEquals("drawer-signin@example.com", profileEmail());
    }

    @Test
    public void theLoginPromptOfTheUserTabSignsInAReturningSeekerWithoutRegistering() {
        MainActivity main = startApp();
        main.findViewById(R.id.user_bottom_nav_bar).performClick();
        AppDriver.settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.button_2_dialog).performClick(); // "register": RegisterActivity forwards to SSO
        assertNull("no newsletter question for a registered seeker", followSignIn(main, "ana.novak@example.com"));
        settleUntil(() -> "ana.novak@example.com".equals(profileEmail()));

        // 501 is the id the server holds for that seeker, and her profile already counts as set
        // up, unlike the fresh one in the next test.
        assertEquals("501", NewUserPrefs.INSTANCE.getUserId());
        assertEquals("Ana Novak", this.<TextView>view(main, R.id.user_info_tv).getText().toString().trim());
        assertTrue(repository().isUserProfileSetup());
    }

    @Test
    public void accountSetUpOnTheWebOpensWithASilentTokenAndReloadsTheProfile() throws Exception {
        // AppDriver.signIn returns the activity left on screen after signing in, which here is the
        // main screen.
        MainActivity main = (MainActivity) AppDriver.signIn("setup@example.com");
        settleUntil(() -> "setup@example.com".equals(profileEmail()));
        // With no profile set up, the user tab opens the web set-up activity instead of the login
        // prompt a signed-out seeker gets.
        assertFalse(repository().isUserProfileSetup());

        main.findViewById(R.id.user_bottom_nav_bar).performClick();
        ProfileWebViewActivity setUp = (ProfileWebViewActivity) AppDriver.followStartedInto(main);
        WebView web = setUp.findViewById(R.id.web_view);
        // The token rides as the silent_token query. Clearing the query leaves the page address to
        // compare, and the token is checked by using it as a session cookie.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(AppDriver.server() + "/registration/uredi-profil", page.buildUpon().clearQuery().toString());
        String token = page.getQueryParameter("silent_token");
        assertTrue("the silent token signs the page in", standIn("GET", "/user/me", "connect.sid=" + token, null).contains("setup@example.com"));

        // the set-up page: the seeker saves date of birth and address, the page's script reports its requests
        standIn("PATCH", "/jb/seeker/basic-profile", "connect.sid=" + token, "{\"dateOfBirth\":\"1990-05-01\",\"address\":\"Slovenska cesta 1\"}");
        // The page's script calls onProfileIntercept on the AndroidBridge interface with the
        // set-up URL and then the profile URL. The activity must then reload the profile, set
        // RESULT_OK and finish.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        fromJavaBridgeThread(bridge, AppDriver.server() + "/registration/edit-your-profile");
        fromJavaBridgeThread(bridge, AppDriver.server() + "/user/profile");
        settleUntil(() -> repository().isUserProfileSetup());

        assertTrue(setUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
        assertTrue("coming back reloads the profile", repository().isUserProfileSetup());
    }

    @Test
    public void signingOutForgetsTheSeekerAndReturnsTheSignedOutMainScreen() {
        MainActivity main = startApp();
        main.findViewById(R.id.sign_in_logged_out_nav_drawer).performClick();
        // The negative button declines the newsletter. followSignIn has to return a dialog here,
        // or this line throws a NullPointerException.
        followSignIn(main, "signout@example.com").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        AppDriver.followStartedInto(main);
        // The test waits for both the QR code and the profile, so sign-out is shown to clear data
        // that was actually loaded.
        settleUntil(() -> main.findViewById(R.id.qr_code_container).getVisibility() == View.VISIBLE
                && "signout@example.com".equals(profileEmail()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.loged_in_dashboard).getVisibility());

        // Logout asks for confirmation, and the next line confirms it with the latest dialog's
        // positive button.
        main.findViewById(R.id.logout_nav_drawer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.loged_out_dashboard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loged_in_dashboard).getVisibility());
        assertEquals("the seeker's QR code is gone", View.GONE, main.findViewById(R.id.qr_code_container).getVisibility());
        assertNull(repository().getAccessTokenFromDataBase());
        assertNull(NewUserPrefs.INSTANCE.getUser());
        assertNull(NewUserPrefs.INSTANCE.getAuthCookie());
        assertNull("nor is their saved profile", profileEmail());
        // Headers built after sign-out must carry neither the session cookie nor a userId, so
        // later API calls go out with no session.
        Map<String, String> headers = NewApiRepository.Companion.getInstance().createAuthorisedHeaders();
        assertFalse("later calls carry no session: " + headers, headers.containsKey("Cookie") || headers.containsKey("userId"));
    }

    @Test
    public void theCareerFairTabOpensTheFairWithATokenAndTheDrawerShowsTheQrCode() {
        MainActivity main = startApp();
        assertEquals(View.GONE, main.findViewById(R.id.qr_code_container).getVisibility());
        main.findViewById(R.id.sign_in_logged_out_nav_drawer).performClick();
        followSignIn(main, null); // the demo seeker
        // The QR code shows only once the seeker's data has loaded, hence the wait before
        // asserting.
        settleUntil(() -> main.findViewById(R.id.qr_code_container).getVisibility() == View.VISIBLE);
        assertEquals("the stand-in draws the QR code only for a known seeker's hash",
                View.VISIBLE, main.findViewById(R.id.qr_code_container).getVisibility());

        main.findViewById(R.id.fair_bottom_nav_bar).performClick();
        AppDriver.settle();
        // browser1 is the fair tab's WebView. Its last URL is the fair page plus a token that the
        // server must accept as the demo seeker's session.
        Uri fair = Uri.parse(shadowOf((WebView) main.findViewById(R.id.browser1)).getLastLoadedUrl());
        assertEquals(AppDriver.server() + "/karierni-sejem", fair.buildUpon().clearQuery().toString());
        String token = fair.getQueryParameter("token");
        assertTrue(standIn("GET", "/user/me", "connect.sid=" + token, null).contains("ana.novak@example.com"));
        // Each request for a JWT token logs a line under jdoe_ex_sso, so a count of one shows the
        // fair asked for a token once.
        long tokens = ShadowLog.getLogsForTag("jdoe_ex_sso").stream().filter(log -> log.msg.contains("/generate-silent-jwt-token")).count();
        assertEquals("the fair is opened once", 1, tokens);
    }

    // ---- rules and error paths ----

    @Test
    public void signInStopsWithAMessageWhenTheSsoServiceFailsOrTheReturnIsIncomplete() {
        // no sign-in address, for a server error or a network error: a message, and no browser
        for (java.util.Set<String> fault : java.util.List.of(AppDriver.stubApi().failing, AppDriver.stubApi().unreachable)) {
            // The first round makes the redirect-URL path fail and the second makes it
            // unreachable. The toast is reset first so the assert sees only this round's message,
            // and the fault is cleared before the next round.
            ShadowToast.reset();
            fault.add("/auth/jb/seeker/generate-redirect-url");
            SsoWrapperActivity start = AppDriver.launch(SsoWrapperActivity.class, new Intent(app, SsoWrapperActivity.class));
            assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            assertTrue(start.isFinishing());
            // No next started activity means no browser was opened for sign-in.
            assertNull(shadowOf(app).getNextStartedActivity());
            fault.clear();
        }

        // the browser comes back with the code but without the state
        ShadowToast.reset();
        // The VIEW intent plays the browser coming back to the app with a code but no state
        // parameter.
        SsoWrapperActivity back = AppDriver.launch(SsoWrapperActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppDriver.server() + "/registration/uredi-profil?code=abc")).setClass(app, SsoWrapperActivity.class));
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(back.isFinishing());
        assertEquals("as the task's root it restarts the app", StartingSplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // registering the new seeker fails: an error dialog, and nobody is signed in
        AppDriver.stubApi().failing.add("/jb/auth/register/seeker");
        // Registration of this new email is set to fail, so sign-in gets through but the seeker is
        // never created.
        AppDriver.signInEmail = "register-fails@example.com";
        AppDriver.launch(SsoWrapperActivity.class, new Intent(app, SsoWrapperActivity.class));
        // The newsletter dialog is declined, after which registration runs and fails with an error
        // dialog.
        Activity wrapper = AppDriver.followStarted();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(R.string.registration_failed_try_again_later), this.<TextView>view(error, android.R.id.message).getText().toString());
        assertNull(NewUserPrefs.INSTANCE.getUser());
        // Dismissing the error finishes the wrapper, and no token is left in the database.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(wrapper.isFinishing());
        assertNull(repository().getAccessTokenFromDataBase());
    }

    @Test
    public void withoutASilentTokenTheFairAndTheSetUpPageOpenWithoutOne() {
        MainActivity main = startApp();
        main.findViewById(R.id.sign_in_logged_out_nav_drawer).performClick();
        followSignIn(main, "no-token@example.com").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        AppDriver.followStartedInto(main);
        // Both token endpoints fail after sign-in, so each page must still load, at its bare
        // address with no token query.
        AppDriver.stubApi().failing.add("/generate-silent-token");
        AppDriver.stubApi().failing.add("/generate-silent-jwt-token");

        main.findViewById(R.id.fair_bottom_nav_bar).performClick();
        AppDriver.settle();
        assertEquals(AppDriver.server() + "/karierni-sejem", shadowOf((WebView) main.findViewById(R.id.browser1)).getLastLoadedUrl());

        main.findViewById(R.id.user_bottom_nav_bar).performClick();
        ProfileWebViewActivity setUp = (ProfileWebViewActivity) AppDriver.followStartedInto(main);
        assertEquals(AppDriver.server() + "/registration/uredi-profil", shadowOf((WebView) setUp.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Starts the app from the launcher as a phone does; returns the main screen. */
    private MainActivity startApp() {
        // The first activity started after the splash is expected to be the main screen, and the
        // cast throws if it is not.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartingSplashActivity.class);
        AppDriver.launch(StartingSplashActivity.class, launcher);
        return (MainActivity) AppDriver.followStarted();
    }

    /** Follows the screens the app opened for sign-in, the sign-in page signing in as email; returns the newsletter question if asked. */
    private static AlertDialog followSignIn(MainActivity main, String email) {
        // signInEmail must be set before following the screens, since sign-in reads it as they
        // run. Null chooses the demo seeker.
        AppDriver.signInEmail = email;
        AppDriver.followStartedInto(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return an older dialog already dismissed, so only one still showing
        // counts, and otherwise the result is null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Settles until done holds: the profile trio waits for Firebase's token, which ends on its own time. */
    private static void settleUntil(BooleanSupplier done) {
        // One settle always runs before the first check. The 30-second wall-clock deadline ends
        // the loop when done never holds, and the caller's assert then reports the failure.
        long deadline = System.currentTimeMillis() + 30_000;
        AppDriver.settle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) AppDriver.settle();
    }

    /** The WebView calls the page's JavaScript interface on its own thread, not the main one. */
    private static void fromJavaBridgeThread(Object bridge, String url) throws Exception {
        // A one-slot array carries the exception out of the lambda. The method is looked up by
        // name on the bridge's runtime class, because it is typed only as Object here.
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                bridge.getClass().getMethod("onProfileIntercept", String.class).invoke(bridge, url);
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        thread.start();
        // join waits for the call before any failure is rethrown on the test thread, and settle
        // then runs what the bridge posted to the main thread.
        thread.join();
        if (failure[0] != null) throw failure[0];
        AppDriver.settle();
    }

    private DataRepository repository() {
        return DataRepository.getInstance(app);
    }

    private String profileEmail() {
        return repository().getmUserProfileData().getUserProfile().getEmail();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        // The cast is unchecked, so a wrong T fails only where the result is used, as a
        // ClassCastException.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    /** A call to the stand-in as the web site would make it, with a session cookie; the body, or "HTTP <code>". */
    private static String standIn(String method, String path, String cookie, String json) {
        Request.Builder request = new Request.Builder().url(AppDriver.server() + path).header("Cookie", cookie);
        // A null body suits GET, but OkHttp rejects a null body for PATCH, so a PATCH needs json.
        request.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // A failing status comes back as text such as "HTTP 401" rather than as an exception,
            // and an IOException is rethrown unchecked.
            return response.isSuccessful() ? response.body().string() : "HTTP " + response.code();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
