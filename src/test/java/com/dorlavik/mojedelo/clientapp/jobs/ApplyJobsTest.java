/*
 * Robolectric tests of the in-app application flow: the details screen or a list's quick apply
 * starts ApplyForJobActivity, the form's continue button starts ApplySummaryActivity, and its
 * apply button posts to the local server, whose applications list the tests then read back.
 * Activities the app starts are not run by themselves; startNext takes the last started Intent,
 * checks its class and builds that Activity with Robolectric. Attachments come in through pick,
 * which opens the attachment sheet, taps an option and returns a result to the form across a pause
 * and resume. Files are served by the PickedFiles provider under the FILES authority, which setUp
 * registers along with a camera and three picker activities so the app's Intents resolve.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.apply_job_screen.ApplyForJobActivity;
import com.dorlavik.mojedelo.clientapp.apply_job_screen.ApplySummaryActivity;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.job_details_screen.DetailsActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainScreenFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Applying to a job in the app, from the details screen's apply button or a list's quick apply,
 * through the form (cover letter, CV, attachments from the camera, gallery and document pickers) and
 * its summary, against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ApplyJobsTest {

    /**
     * The content authority, used both when the provider is registered and in the Uris that file()
     * builds; the two must match.
     */
    private static final String FILES = "com.example.pickedfiles";

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        // Registers PickedFiles again for each test, after the reset.
        Robolectric.setupContentProvider(PickedFiles.class, FILES);
        // A phone has a camera and apps that answer the three pickers.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The camera feature is declared as present so the form offers the camera option.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        picker(new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE), "Camera");
        IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
        gallery.addDataType("image/*");
        picker(gallery, "Gallery");
        IntentFilter documents = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        documents.addCategory(Intent.CATEGORY_OPENABLE);
        documents.addDataType("*/*");
        picker(documents, "Documents");
    }

    @Test
    public void applyFromDetailsWithNewCvAndAttachmentsIsHeldAndShownAsApplied() throws Exception {
        AppDriver.signIn("apply-details@example.com");
        // Opens details straight from an Intent carrying the jobID extra, without a search.
        DetailsActivity details = AppDriver.launch(DetailsActivity.class, detailsOf("1001"));
        details.findViewById(R.id.apply_for_job_details).performClick();
        ActivityController<ApplyForJobActivity> form = startNext(ApplyForJobActivity.class);
        ApplyForJobActivity apply = form.get();
        assertTrue(AppDriver.visibleTexts(apply.getWindow().getDecorView()).contains("Java razvijalec (m/ž)"));

        ((EditText) apply.findViewById(R.id.cover_letter_edit_text_input)).setText("Spoštovani, prijavljam se.");
        // Choosing a new CV makes its text field the one the form reads.
        apply.findViewById(R.id.new_resume_tv).performClick();
        ((EditText) apply.findViewById(R.id.new_resume_input_et)).setText("Deset let Jave.");
        // The camera answers with a 40 by 30 Bitmap in the "data" extra instead of a file Uri.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pick(form, R.id.tv_btn_add_photo_camera, new Intent().putExtra("data", photo));
        // The gallery and document pickers answer with content Uris served by PickedFiles; the
        // gallery file is a real PNG.
        pick(form, R.id.tv_btn_add_photo_gallery, new Intent().setData(file("picture.png", "image/png", pngBytes())));
        byte[] pdf = "%PDF-1.4 a small test document".getBytes(StandardCharsets.UTF_8);
        pick(form, R.id.tv_btn_add_document, new Intent().setData(file("spricevalo.pdf", "application/pdf", pdf)));
        // All three picks are listed as attachments.
        assertEquals(3, ((RecyclerView) apply.findViewById(R.id.attachments_recyclerVIew_apply)).getAdapter().getItemCount());

        apply.findViewById(R.id.continue_button_apply).performClick();
        AppDriver.settle();
        ApplySummaryActivity summary = startNext(ApplySummaryActivity.class).get();
        List<String> shown = AppDriver.visibleTexts(summary.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Java razvijalec (m/ž)", "Spoštovani, prijavljam se.",
                "Deset let Jave.", "spricevalo.pdf")));
        // The camera picture gets a name the app makes up, CameraPicture followed by digits and
        // .jpeg, so only its pattern can be checked.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("CameraPicture\\d+\\.jpeg")));
        // The stored-CV text is absent because a new CV was chosen; the quick-apply test shows the
        // same text when the stored CV is used.
        assertFalse(shown.contains("Obstoječi življenjepis"));
        // Nothing reaches the server until the summary's apply button is pressed.
        assertEquals(0, applications().size());

        summary.findViewById(R.id.button_apply_now_summary).performClick();
        AppDriver.settle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(done.getWindow().getDecorView()).contains("Čestitamo!"));
        // One application is held for ad 1001, with the typed cover letter and CV text,
        // useExistingCv false and the attachments in pick order: camera first, document third.
        JsonArray held = applications();
        assertEquals(1, held.size());
        JsonObject application = held.get(0).getAsJsonObject();
        assertEquals("1001", application.getAsJsonObject("jobAd").get("id").getAsString());
        assertEquals("Spoštovani, prijavljam se.", application.get("coverLetter").getAsString());
        assertEquals("Deset let Jave.", application.get("resume").getAsString());
        assertFalse(application.get("useExistingCv").getAsBoolean());
        JsonArray files = application.getAsJsonArray("attachments");
        assertEquals(3, files.size());
        assertTrue(files.get(0).getAsJsonObject().get("description").getAsString().matches("CameraPicture\\d+\\.jpeg"));
        JsonObject document = files.get(2).getAsJsonObject().getAsJsonObject("file");
        assertEquals("spricevalo.pdf", document.get("originalName").getAsString());
        // The server's copy of the document, read back by its file id, has exactly the picked
        // bytes.
        assertEquals(new String(pdf, StandardCharsets.UTF_8), get("/files/" + document.get("id").getAsString()));

        // OK leads to the main screen, whose applied tab lists the ad; the ad itself shows it as applied.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Activity main = AppDriver.followStarted();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Tab 2 is opened by clicking the tab's own view.
        tabs.getTabAt(2).view.performClick();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(main.findViewById(R.id.applied_jobs_recycler_view)).contains("Java razvijalec (m/ž)"));
        DetailsActivity again = AppDriver.launch(DetailsActivity.class, detailsOf("1001"));
        // A freshly launched details screen for the same ad now shows the applied label on its
        // button.
        assertEquals("Že prijavljeni", ((TextView) again.findViewById(R.id.apply_for_job_details)).getText().toString());
    }

    @Test
    public void quickApplyFromRecommendedListSendsStoredCv() throws Exception {
        MainActivity main = (MainActivity) AppDriver.signIn("apply-quick@example.com");
        // The recommended list on the main screen, whose row 0 is the ad the quick apply targets.
        RecyclerView list = main.findViewById(R.id.recomended_jobs_recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String title = AppDriver.visibleTexts(row.itemView).get(0);
        // The swipe callback is a private field of the main screen fragment, read by reflection.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field(mainScreen(main), "recomendedRecyclerSwipeController");
        // getMovementFlags is called first, as ItemTouchHelper does before a swipe; a left swipe
        // then starts the form.
        swipe.getMovementFlags(list, row);
        swipe.onSwiped(row, ItemTouchHelper.LEFT);

        ApplyForJobActivity apply = startNext(ApplyForJobActivity.class).get();
        assertTrue(AppDriver.visibleTexts(apply.getWindow().getDecorView()).contains(title));
        // A new CV typed and then given up for the stored one is not sent.
        apply.findViewById(R.id.new_resume_tv).performClick();
        ((EditText) apply.findViewById(R.id.new_resume_input_et)).setText("Osnutek");
        apply.findViewById(R.id.old_resume_tv).performClick();
        apply.findViewById(R.id.continue_button_apply).performClick();
        AppDriver.settle();
        ApplySummaryActivity summary = startNext(ApplySummaryActivity.class).get();
        assertTrue(AppDriver.visibleTexts(summary.getWindow().getDecorView()).contains("Obstoječi življenjepis"));
        summary.findViewById(R.id.button_apply_now_summary).performClick();
        AppDriver.settle();
        // the tapped button stays disabled, so a second tap can't send the application again
        assertFalse(summary.findViewById(R.id.button_apply_now_summary).isEnabled());

        // The held application has the row's title, useExistingCv true, an empty resume string and
        // no attachments, so the abandoned draft CV was not sent.
        JsonObject application = applications().get(0).getAsJsonObject();
        assertEquals(title, application.getAsJsonObject("jobAd").get("title").getAsString());
        assertTrue(application.get("useExistingCv").getAsBoolean());
        assertEquals("", application.get("resume").getAsString());
        assertEquals(0, application.getAsJsonArray("attachments").size());
    }

    @Test
    public void formChecksShowTheirMessagesAndSendNothing() throws Exception {
        AppDriver.signIn("apply-checks@example.com");
        ActivityController<ApplyForJobActivity> form = startForm("1002");
        ApplyForJobActivity apply = form.get();

        // No CV chosen: the stored CV unticked, or a new CV without its text.
        apply.findViewById(R.id.old_resume_tv).performClick();
        apply.findViewById(R.id.continue_button_apply).performClick();
        assertEquals("Izberite življenjepis.", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.new_resume_tv).performClick();
        // Clears the recorded toasts so the second check sees a new toast rather than the first.
        ShadowToast.reset();
        apply.findViewById(R.id.continue_button_apply).performClick();
        assertEquals("Izberite življenjepis.", ShadowToast.getTextOfLatestToast());

        // A file over 5 MB is refused; ten files are the most the form takes.
        pick(form, R.id.tv_btn_add_document, new Intent().setData(file("velika.pdf", "application/pdf", new byte[5_000_001])));
        assertEquals("Datoteka je prevelika.", ShadowToast.getTextOfLatestToast());
        byte[] small = "%PDF-1.4".getBytes(StandardCharsets.UTF_8);
        // Ten small files are all accepted.
        for (int i = 1; i <= 10; i++)
            pick(form, R.id.tv_btn_add_document, new Intent().setData(file("priloga" + i + ".pdf", "application/pdf", small)));
        assertEquals(10, ((RecyclerView) apply.findViewById(R.id.attachments_recyclerVIew_apply)).getAdapter().getItemCount());
        // An eleventh attempt shows the limit toast and does not open the attachment sheet, so no
        // fragment with its tag exists.
        apply.findViewById(R.id.upload_file_button).performClick();
        AppDriver.settle();
        assertEquals("Dodate lahko največ 10 datotek.", ShadowToast.getTextOfLatestToast());
        assertNull(apply.getSupportFragmentManager().findFragmentByTag("add_attachment_dialog_fragment_apply_for_job"));

        // pick took each picker's start from the queue, so an empty queue here means the summary
        // was never started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, applications().size());
    }

    @Test
    public void lockedProfileCannotApplyFromDetails() throws Exception {
        // This seeded account's profile does not let it apply, so the apply tap opens the
        // preferenca_apply_message dialog and starts no form.
        AppDriver.signIn("marko.kranjc@example.com");
        DetailsActivity details = AppDriver.launch(DetailsActivity.class, detailsOf("1002"));
        details.findViewById(R.id.apply_for_job_details).performClick();
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains(details.getString(R.string.preferenca_apply_message)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedApplicationShowsTheServersMessageAndIsNotHeld() throws Exception {
        AppDriver.signIn("apply-closed@example.com");
        ApplyForJobActivity apply = startForm("1016").get();
        // The form is continued unchanged; in its default state the stored CV is chosen.
        apply.findViewById(R.id.continue_button_apply).performClick();
        AppDriver.settle();
        ApplySummaryActivity summary = startNext(ApplySummaryActivity.class).get();
        summary.findViewById(R.id.button_apply_now_summary).performClick();
        AppDriver.settle();
        // The server's refusal text is shown as a toast, no success dialog is left showing, and
        // nothing is held.
        assertEquals("This job ad is no longer open", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, applications().size());
    }

    // ---- helpers ----

    private static Intent detailsOf(String jobId) {
        // The jobID extra is the only one the details screen is given here.
        return new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("jobID", jobId);
    }

    /** The form opened straight away with extras a list's quick apply gives (Utils.createAOTapplyNowIntent). */
    private static ActivityController<ApplyForJobActivity> startForm(String jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForJobActivity.class)
                .putExtra("jobID", jobId).putExtra("jobTitle", "Oglas " + jobId).putExtra("prettyPushedAt", "danes");
        // setup() runs the form through create, start and resume, then settles its first network
        // calls.
        ActivityController<ApplyForJobActivity> controller = Robolectric.buildActivity(ApplyForJobActivity.class, intent).setup();
        AppDriver.settle();
        return controller;
    }

    private static MainScreenFragment mainScreen(MainActivity main) {
        // Returns the first MainScreenFragment the fragment manager holds, or fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainScreenFragment) return (MainScreenFragment) f;
        throw new AssertionError("no main screen");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the owner's runtime class, not its superclasses.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Starts the Activity the app asked for last, as Android would, and returns its controller. */
    private static <T extends Activity> ActivityController<T> startNext(Class<T> cls) {
        // Takes the Intent from Robolectric's queue, so each started Activity can be consumed only
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no Activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the Activity from that very Intent, so it gets the extras the app set.
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        AppDriver.settle();
        return controller;
    }

    /**
     * Opens the attachment sheet, taps one of its options and answers the picker it starts: the form
     * leaves the screen for the picker and gets its result back when it returns, as on a phone.
     */
    private static void pick(ActivityController<? extends FragmentActivity> form, int option, Intent result) {
        FragmentActivity activity = form.get();
        activity.findViewById(R.id.upload_file_button).performClick();
        // Idles the main looper so the dialog fragment's commit runs before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_attachment_dialog_fragment_apply_for_job");
        assertNotNull("the attachment sheet is not shown", sheet);
        sheet.getDialog().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form starts the picker for a result; its Intent is also in the application's queue
        // and is taken from there, so later checks of that queue do not see it.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", asked);
        assertEquals(asked.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Pausing, stopping and restarting before the result arrives and resuming afterwards
        // follows the order in which Android delivers a result to an Activity that left the
        // screen.
        form.pause().stop();
        form.restart();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        form.resume();
        AppDriver.settle();
    }

    private static void picker(IntentFilter filter, String name) {
        ComponentName component = new ComponentName("com.example.pickers", "com.example.pickers." + name);
        // Adds CATEGORY_DEFAULT because Android only resolves implicit startActivity Intents to
        // filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Writes a small file that PickedFiles serves and returns its content Uri. */
    private static Uri file(String name, String type, byte[] bytes) throws IOException {
        // Writes into files/picked, the folder PickedFiles reads from.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(bytes);
        }
        return new Uri.Builder().scheme("content").authority(FILES).appendPath(type.replace('/', '_')).appendPath(name).build();
    }

    private static byte[] pngBytes() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 20 by 20 blue image compressed as PNG; PNG is lossless, so the quality value has no
        // effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The signed-in seeker's applications as the stand-in holds them. */
    private static JsonArray applications() throws IOException {
        // Asks for the first 20 applications, more than any of these tests creates.
        return new JsonParser().parse(get("/seeker-job-ad-applications?startFrom=0&pageSize=20"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items");
    }

    private static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppDriver.server() + path).openConnection();
        // Sends only the userId header. For a code of 400 or above, getInputStream throws an
        // IOException, which fails the test.
        connection.setRequestProperty("userId", NewUserPrefs.INSTANCE.getUserId());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A document provider as the pickers use: content://FILES/<type>/<name> serves files/picked/<name>. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        private File file(Uri uri) {
            // The file is found by the Uri's last segment alone; the type segment plays no part in
            // it.
            return new File(new File(getContext().getFilesDir(), "picked"), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Without a projection, the display name and size columns are returned. The single row
            // gives the file's length for SIZE and the Uri's last segment for every other column,
            // e.g. velika.pdf and 5000001.
            String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                row[i] = OpenableColumns.SIZE.equals(columns[i]) ? (Object) file(uri).length() : uri.getLastPathSegment();
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The first path segment with '_' turned back into '/', e.g. image_png gives
            // image/png.
            return uri.getPathSegments().get(0).replace('_', '/');
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is asked for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only serves files; insert adds nothing and returns null, and delete and
            // update change nothing and return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
