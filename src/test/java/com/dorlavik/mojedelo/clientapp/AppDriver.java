package com.dorlavik.mojedelo.clientapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavik.mojedelo.clientapp.login.SsoWrapperActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubapi.StubApiServer;

/**
 * Does the host's part for the app under Robolectric: starts the stand-in web API (once per JVM, as the
 * app's clients keep the address they were built with) and points the app at it through the
 * mojedelo.server setting, runs the main looper while the app's network calls finish, and starts each
 * Activity that the app asks for, as Android would.
 */
public final class AppDriver {

    private static StubApiServer server;

    /** The e-mail the stand-in's sign-in page signs in with (a new one makes a new seeker); null: its demo seeker. */
    public static String signInEmail;

    private AppDriver() {
    }

    /** The stand-in's address: the one already set in mojedelo.server, else a stand-in started here. Call before the app is created. */
    public static synchronized String server() {
        String running = System.getProperty("mojedelo.server");
        if (running != null) return running;
        try {
            server = StubApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mojedelo.server", server.baseUrl());
        return server.baseUrl();
    }

    /** The stand-in started by server(), for a test to change what it serves for a while (see its test hooks). */
    public static StubApiServer stubApi() {
        server();
        return server;
    }

    /** Runs the steps while the stand-in refuses the path. */
    public static void failing(String path, Runnable steps) {
        stubApi().failing.add(path);
        try {
            steps.run();
        } finally {
            stubApi().failing.remove(path);
        }
    }

    /**
     * Forgets what the app keeps in static fields from an earlier test (each test gets a new Application,
     * but the classes stay loaded): the DataRepository and database singletons and the signed-in user
     * that NewUserPrefs holds in memory. Call in @Before.
     */
    public static void reset() {
        finishAll();
        signInEmail = null;
        clearStatic(com.dorlavik.mojedelo.clientapp.data.DataRepository.class, "dataRepositoryInstance");
        clearStatic(com.dorlavik.mojedelo.clientapp.data.database.JobsDatabase.class, "instance");
        // the factory of AndroidViewModels keeps the first test's Application (and so its database) otherwise
        clearStatic(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        Object prefs = com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs.INSTANCE;
        for (String field : new String[]{"userValue", "authCookie"}) {
            try {
                java.lang.reflect.Field f = prefs.getClass().getDeclaredField(field);
                f.setAccessible(true);
                f.set(prefs, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Picasso takes its context from its ContentProvider, which Android creates at start-up and
        // Robolectric does not (though the manifest declares it)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    private static void clearStatic(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until nothing has arrived on it for a while (the app's network calls answered). */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            } else if (callInFlight()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether one of the app's HTTP calls is running: OkHttp names its thread after the call while it runs. */
    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Starts the Activity the intent names and lets it settle. */
    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        launched.add(controller);
        T started = controller.setup().get();
        settle();
        return started;
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> launched = new ArrayList<>();

    /**
     * Ends the Activities launched so far, newest first (pause, stop, destroy), as leaving the app would, so
     * that what they left running (e.g. the job sliders' timers) stops posting to the main looper, where it
     * would keep settle() of later tests from ever seeing a quiet moment. Call in @After.
     */
    public static void finishAll() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended, or its own ending failed: nothing more to stop here
            }
        }
        launched.clear();
    }

    /**
     * Starts the Activities that the app has asked for since the last call, in order, and returns the last
     * one (null if it asked for none). A browser or Custom Tab opened on the stand-in's sign-in page is
     * followed as a browser would: its redirect back to the app's redirect address opens
     * SsoWrapperActivity with the code and state.
     */
    @SuppressWarnings("unchecked")
    public static Activity followStarted() {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                next = browse(next);
                if (next == null) continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                last = launch(cls, next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /**
     * As followStarted(), but an Intent for the class of running (e.g. MainActivity, which sign-in brings
     * back to the front with CLEAR_TOP/SINGLE_TOP) goes to running's onNewIntent, as Android does, instead
     * of starting a second one. Returns the last Activity started, or running.
     */
    @SuppressWarnings("unchecked")
    public static Activity followStartedInto(Activity running) {
        Activity last = running;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(running.getClass().getName())) {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, next);
                settle();
                last = running;
                continue;
            }
            if (next.getComponent() == null) {
                next = browse(next);
                if (next == null) continue;
            }
            try {
                last = launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /** What a browser does with a VIEW intent: the app's Intent for a redirect back into it, or null. */
    private static Intent browse(Intent view) {
        Uri uri = view.getData();
        String base = System.getProperty("mojedelo.server");
        if (uri == null || base == null || !uri.toString().startsWith(base)) return null;
        try {
            String page = signInEmail == null ? uri.toString() : uri.buildUpon().appendQueryParameter("email", signInEmail).build().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null) return null;
            Uri back = Uri.parse(location);
            if (back.getQueryParameter("code") == null || back.getQueryParameter("state") == null) return null;
            return new Intent(Intent.ACTION_VIEW, back).setClass(RuntimeEnvironment.getApplication(), SsoWrapperActivity.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the app's own flow, as from the drawer: SsoWrapperActivity asks for the sign-in
     * page, the browser's redirect brings the code back, and a new seeker answers the newsletter question
     * (no). Returns the Activity the app ends on (MainActivity).
     */
    public static Activity signIn(String email) {
        signInEmail = email;
        launch(SsoWrapperActivity.class, new Intent(RuntimeEnvironment.getApplication(), SsoWrapperActivity.class));
        Activity last = followStarted();
        android.app.Dialog newsletter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (newsletter instanceof androidx.appcompat.app.AlertDialog && newsletter.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) newsletter).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            settle();
            Activity after = followStarted();
            if (after != null) last = after;
        }
        return last;
    }

    /** Scrolls the list to its last row, as the user does to see more. */
    public static void scrollToEnd(androidx.recyclerview.widget.RecyclerView list) {
        layOut(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        settle();
    }

    /** Lets the user's finger swipe the row: the list's own ItemTouchHelper callback gets the swipe. */
    public static void swipe(androidx.recyclerview.widget.RecyclerView list, int position, int direction) throws ReflectiveOperationException {
        androidx.recyclerview.widget.ItemTouchHelper.Callback callback = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                java.lang.reflect.Field f = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                callback = (androidx.recyclerview.widget.ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        org.junit.Assert.assertNotNull("the list can be swiped", callback);
        list.scrollToPosition(position);
        layOut(list);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        callback.getMovementFlags(list, holder);
        callback.onSwiped(holder, direction);
        settle();
    }

    /** The titles a slider's pages show. */
    public static List<String> sliderTitles(androidx.viewpager.widget.ViewPager slider) {
        androidx.viewpager.widget.PagerAdapter adapter = slider.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View page = (View) adapter.instantiateItem(new android.widget.FrameLayout(slider.getContext()), i);
            titles.add(((TextView) page.findViewById(R.id.job_title)).getText().toString());
        }
        return titles;
    }

    /** Lays a view out at a phone's size once the app has settled (Robolectric lays out nothing by itself). */
    public static void layOut(View view) {
        settle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
