/*
 * Checks the signed-in seeker's profile screens end to end under Robolectric, against the HTTP
 * server that AppDriver starts once for the class and resets before each test. Each test first
 * creates a seeker over plain OkHttp, as a second device would. It walks the SSO redirect and
 * callback and then patches the basic profile. It then signs the same e-mail in through the app,
 * opens the User tab and drives one of its edit screens. Results are checked on screen after
 * backTo resumes the main activity, and on the server by reading the profile back with the session
 * cookie.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.login.ProfileWebViewActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.ChooseVisibilityActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.ChooseWorkfieldUserProfileActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.EditContactInfoActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.EmploymentStatusActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.UserProfileDetailsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The signed-in user's own profile: the profile tab and drawer header, the photo, the
 * contact form, the career-preference screens and CV visibility, each driven from the User tab
 * against the stand-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** What a seeker needs for the User tab (date of birth and address) plus a phone. */
    private static final String SET_UP = "\"dateOfBirth\":\"1990-05-17\",\"address\":\"Slovenska cesta 1\",\"phone\":\"040 111 222\"";

    /**
     * Only starts the server; the shared state is reset per test in setUp.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    @Before
    public void setUp() {
        // Runs before every test. Each test also signs up its own e-mail address, so no test reads
        // another's seeker.
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        // aServerErrorKeepsTheEditScreensOpenAndTheProfileAsItWas adds this path to the failing
        // set without a finally. Removing it after every test keeps later basic-profile PATCHes
        // succeeding, including the one in seeker, which asserts a 200.
        AppDriver.stubApi().failing.remove("/jb/seeker/basic-profile");
    }

    @Test
    public void profileTabAndDrawerHeaderShowTheSeekersProfile() throws Exception {
        // Fills every career group so that each row of the tab has a value to show; the
        // multi-valued groups get one, two or three ids to exercise the "+ n" labels.
        String cookie = seeker("tab-profile@example.com", "{" + SET_UP + ",\"firstName\":\"Maja\",\"lastName\":\"Kos\","
                + "\"jobSearchStatusId\":\"js1\",\"availabilityId\":\"av2\",\"careerLevelId\":\"cl3\",\"desiredSalaryId\":\"s2\","
                + "\"desiredJobCategoriesIds\":[\"jc1\",\"jc9\"],\"desiredRegionsIds\":[\"r2\"],\"desiredEmploymentTypeIds\":[\"et1\",\"et2\",\"et4\"],"
                + "\"desiredOccupationsIds\":[\"oc1\"],\"cvVisibilityStatus\":\"public\"}");
        // Consents and alerts are set over HTTP before the app signs in, so the drawer and tab are
        // built from a profile that already has them.
        call(new Request.Builder().url(AppDriver.server() + "/consent/user-consents")
                .patch(json("{\"consents\":[{\"code\":\"E-REM\",\"status\":\"GRANTED\"}]}")), cookie);
        for (String title : new String[]{"Java", "Kotlin"})
            call(new Request.Builder().url(AppDriver.server() + "/job-alerts")
                    .post(json("{\"title\":\"" + title + "\",\"jobSearchAgentTypeId\":\"jat1\",\"jobAgentFrequencyId\":\"jaf1\"}")), cookie);
        // A blank 120×90 PNG made in memory is the photo; only the upload's returned id is used
        // afterwards.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Multipart field "file" carries the bytes, and the response's data.id is the id that the
        // next PATCH sets as profilePictureId.
        String pictureId = call(new Request.Builder().url(AppDriver.server() + "/upload-file/picture").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file", "me.png", RequestBody.create(png.toByteArray(), MediaType.get("image/png")))
                .build()), cookie).getAsJsonObject("data").get("id").getAsString();
        call(new Request.Builder().url(AppDriver.server() + "/jb/seeker/basic-profile").patch(json("{\"profilePictureId\":\"" + pictureId + "\"}")), cookie);
        // The server must report 0.5 here, which the drawer is expected to show as "50%
        // izpolnjeno" below.
        assertEquals(0.5, profile(cookie, "/jb/seeker/dashboard").get("profileCompleteness").getAsDouble(), 0);

        Activity main = AppDriver.signIn("tab-profile@example.com");

        assertEquals("Maja Kos", text(main, R.id.user_info_tv));
        assertEquals("50% izpolnjeno", text(main, R.id.profile_completinsess_percentage));
        assertEquals("2", text(main, R.id.recomended_jobs_counter));
        // drawnFromResource gives -1 when the drawable was not inflated from a resource, which
        // here means the uploaded photo was loaded.
        assertEquals("the photo, not the placeholder or error image", -1, drawnFromResource(main.findViewById(R.id.dashBoardProfileImage)));

        View tab = userTab(main);
        // Visible texts in screen order: 1990-05-17 shows as 17.05.1990, and a group with several
        // ids shows its first name plus the count of the rest. For example, the three employment
        // types give "… + 2" and the two categories give "Informatika + 1".
        assertEquals(Arrays.asList("Maja Kos", "Dopolnite karierni profil.", "tab-profile@example.com", "040 111 222",
                        "Slovenska cesta 1", "17.05.1990", "Aktivno iščem zaposlitev", "V enem mesecu", "Javen", "Vodja",
                        "Informatika + 1", "Podravska", "Programer", "Redna zaposlitev za nedoločen čas + 2", "1.000–1.500 €",
                        "Moj življenjepis", "E-opomniki"),
                AppDriver.visibleTexts(tab));
        assertEquals(-1, drawnFromResource(tab.findViewById(R.id.users_picture_user_profile)));
    }

    @Test
    public void photoPickedInTheGalleryIsUploadedAndBecomesTheProfilePicture() throws Exception {
        // Only the SET_UP fields are patched, so the seeker has no profile picture yet.
        String cookie = seeker("tab-photo@example.com", "{" + SET_UP + "}");
        Activity main = AppDriver.signIn("tab-photo@example.com");
        View tab = userTab(main);
        // With no picture, the tab shows the anon_prof mipmap.
        assertEquals("no photo yet", R.mipmap.anon_prof, drawnFromResource(tab.findViewById(R.id.users_picture_user_profile)));

        tab.findViewById(R.id.users_picture_user_profile).performClick();
        AppDriver.settle();
        // Tapping the photo opens a bottom sheet fragment, found by its tag, whose gallery button
        // starts the pick.
        View sheet = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("add_attachment_dialog_fragment_user_profile").getView();
        sheet.findViewById(R.id.tv_btn_add_photo_gallery).performClick();
        AppDriver.settle();

        // The gallery pick is started for a result, so the test reads it from the shadow and
        // answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes under the picked URI so that the app's content resolver can open
        // it when the result arrives.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppDriver.settle();

        // Both the shown bitmap and the stored file are expected at 800×600, twice the picked
        // 400×300 with the aspect kept.
        Bitmap shown = ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.users_picture_user_profile)).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        JsonObject picture = profile(cookie, "/user/profile").getAsJsonObject("profilePicture");
        assertNotNull("the profile has a picture", picture);
        // The profile's picture URL is fetched over HTTP and decoded to check the size that was
        // actually uploaded.
        byte[] stored = bytes(picture.get("url").getAsString());
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(800, uploaded.getWidth());
        assertEquals(600, uploaded.getHeight());
    }

    @Test
    public void contactInfoIsSavedWithTheBasicProfileAndShownAgain() throws Exception {
        // Career level and two regions are seeded so that the save can be shown not to drop fields
        // the contact form never edits.
        String cookie = seeker("tab-contact@example.com", "{" + SET_UP + ",\"careerLevelId\":\"cl2\",\"desiredRegionsIds\":[\"r1\",\"r4\"]}");
        Activity main = AppDriver.signIn("tab-contact@example.com");
        View tab = userTab(main);

        tab.findViewById(R.id.phone_number_container).performClick();
        // followStarted gives the activity that the click started, here the contact form.
        Activity form = AppDriver.followStarted();
        assertTrue(form instanceof EditContactInfoActivity);
        EditText phone = form.findViewById(R.id.phone_number_container_contacts);
        EditText address = form.findViewById(R.id.adress_container_contacts);
        assertEquals("040 111 222", phone.getText().toString());
        assertEquals("Slovenska cesta 1", address.getText().toString());
        assertEquals("17.05.1990", text(form, R.id.date_of_birth_tv));
        assertEquals("tab-contact@example.com", text(form, R.id.email_adress_tv));

        // Leading and trailing spaces are expected to be trimmed before saving, as the phone
        // assertion below checks.
        phone.setText(" 031 999 888 ");
        address.setText("Trubarjeva 7, Maribor");
        form.findViewById(R.id.date_of_birth_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 1 is February: 1985-02-03 shows as 03.02.1985 and
        // is stored as 1985-02-03.
        picker.updateDate(1985, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("03.02.1985", text(form, R.id.date_of_birth_tv));
        form.findViewById(R.id.save_user_contact).performClick();
        AppDriver.settle();

        // A successful save finishes the form; the failure test checks the opposite.
        assertTrue("the form closes on success", form.isFinishing());
        JsonObject saved = profile(cookie, "/user/profile");
        assertEquals("031 999 888", saved.get("phone").getAsString());
        assertEquals("Trubarjeva 7, Maribor", saved.get("streetAddress").getAsString());
        assertEquals("1985-02-03", saved.get("dateOfBirth").getAsString());
        assertEquals("the rest of the profile stays", "cl2", saved.getAsJsonObject("careerLevel").get("id").getAsString());
        assertEquals(2, saved.getAsJsonArray("desiredRegions").size());

        // The tab only shows the new values after the main activity resumes, which backTo brings
        // about.
        backTo(main);
        assertEquals("031 999 888", text(tab, R.id.phone_value));
        assertEquals("Trubarjeva 7, Maribor", text(tab, R.id.adress_value));
        assertEquals("03.02.1985", text(tab, R.id.date_value));
    }

    @Test
    public void careerPreferenceScreensListTheTaxonomyMarkTheChoiceAndSaveANewOne() throws Exception {
        // js2 is expected to show as "Odprt za ponudbe", and the salary s4 is seeded only to check
        // that it survives both saves.
        String cookie = seeker("tab-career@example.com", "{" + SET_UP + ",\"jobSearchStatusId\":\"js2\","
                + "\"desiredJobCategoriesIds\":[\"jc1\"],\"desiredSalaryId\":\"s4\"}");
        Activity main = AppDriver.signIn("tab-career@example.com");
        View tab = userTab(main);
        assertEquals("Odprt za ponudbe", text(tab, R.id.employment_value));

        // single choice: the job-search status
        tab.findViewById(R.id.employent_status_container).performClick();
        Activity status = AppDriver.followStarted();
        assertTrue(status instanceof EmploymentStatusActivity);
        RecyclerView statuses = status.findViewById(R.id.recyclerView_user_employment_status);
        // The unchecked call lists all rows in taxonomy order, and the checked call only the ones
        // marked, which here is the current status.
        assertEquals(Arrays.asList("Aktivno iščem zaposlitev", "Odprt za ponudbe", "Ne iščem zaposlitve"), rows(statuses, false));
        assertEquals(Arrays.asList("Odprt za ponudbe"), rows(statuses, true));
        // Single choice: tapping another row moves the check, so exactly one row stays checked.
        row(statuses, "Ne iščem zaposlitve").performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList("Ne iščem zaposlitve"), rows(statuses, true));
        status.findViewById(R.id.save_user_employment_status).performClick();
        AppDriver.settle();
        assertTrue(status.isFinishing());
        backTo(main);
        assertEquals("Ne iščem zaposlitve", text(tab, R.id.employment_value));

        // several choices: the work fields
        tab.findViewById(R.id.workfield_container).performClick();
        Activity fields = AppDriver.followStarted();
        assertTrue(fields instanceof ChooseWorkfieldUserProfileActivity);
        RecyclerView list = fields.findViewById(R.id.workfieldsRecyclerView_user_choose_workfield);
        // Nine work-field rows come from the server's job-category taxonomy.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Informatika"), rows(list, true));
        // Unticking the only chosen field leaves nothing chosen, and Save is then expected to stop
        // being clickable.
        row(list, "Informatika").performClick();
        assertFalse("nothing chosen: Save can't be tapped", fields.findViewById(R.id.save_user_choose_workfield).isClickable());
        // Re-ticks Informatika and adds two more, giving three chosen: shown as "Informatika + 2"
        // and stored as jc1, jc2 and jc9.
        row(list, "Informatika").performClick();
        row(list, "Prodaja").performClick();
        row(list, "Marketing").performClick();
        fields.findViewById(R.id.save_user_choose_workfield).performClick();
        AppDriver.settle();
        assertTrue(fields.isFinishing());
        backTo(main);
        assertEquals("Informatika + 2", text(tab, R.id.workfield_level_result));

        // each save sends the whole profile with one group changed: the others stay
        JsonObject saved = profile(cookie, "/user/profile");
        // Ids are sorted first so that the check does not depend on the order the server returns
        // them in.
        assertArrayEquals(new String[]{"jc1", "jc2", "jc9"}, sortedIds(saved.get("desiredJobCategories")));
        // js3 is the id the status screen saved for "Ne iščem zaposlitve"; it must still be there
        // after the work-field save.
        assertEquals("js3", saved.getAsJsonObject("jobSearchStatus").get("id").getAsString());
        assertEquals("s4", saved.getAsJsonObject("desiredSalary").get("id").getAsString());
        assertEquals("1990-05-17", saved.get("dateOfBirth").getAsString());
        assertEquals("040 111 222", saved.get("phone").getAsString());
    }

    @Test
    public void cvVisibilityIsSavedAndShown() throws Exception {
        // The seeker starts public, which the tab shows as "Javen".
        String cookie = seeker("tab-visibility@example.com", "{" + SET_UP + ",\"cvVisibilityStatus\":\"public\"}");
        Activity main = AppDriver.signIn("tab-visibility@example.com");
        View tab = userTab(main);
        assertEquals("Javen", text(tab, R.id.profile_visibility_result));

        tab.findViewById(R.id.profile_visibility_container).performClick();
        Activity screen = AppDriver.followStarted();
        assertTrue(screen instanceof ChooseVisibilityActivity);
        assertTrue(((CheckBox) screen.findViewById(R.id.public_check_box)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.hidden_check_box)).isChecked());
        // Tapping the hidden row's container moves the choice off public; the server value
        // "private" shows as "Skrit".
        screen.findViewById(R.id.hidden_container).performClick();
        screen.findViewById(R.id.save_user_visibility).performClick();
        AppDriver.settle();

        assertTrue(screen.isFinishing());
        assertEquals("private", profile(cookie, "/user/profile").get("cvVisibilityStatus").getAsString());
        backTo(main);
        assertEquals("Skrit", text(tab, R.id.profile_visibility_result));
    }

    @Test
    public void aServerErrorKeepsTheEditScreensOpenAndTheProfileAsItWas() throws Exception {
        String cookie = seeker("tab-error@example.com", "{" + SET_UP + ",\"availabilityId\":\"av1\"}");
        Activity main = AppDriver.signIn("tab-error@example.com");
        View tab = userTab(main);
        // Failing is switched on after seeker has already patched the profile, so only the app's
        // saves hit the error.
        AppDriver.stubApi().failing.add("/jb/seeker/basic-profile");

        tab.findViewById(R.id.phone_number_container).performClick();
        Activity form = AppDriver.followStarted();
        ((EditText) form.findViewById(R.id.phone_number_container_contacts)).setText("041 000 000");
        form.findViewById(R.id.save_user_contact).performClick();
        AppDriver.settle();
        assertFalse("the form stays open", form.isFinishing());
        // On failure the form shows this toast and keeps both itself and the typed phone number.
        assertEquals("Error setting profile data", ShadowToast.getTextOfLatestToast());
        assertEquals("041 000 000", ((EditText) form.findViewById(R.id.phone_number_container_contacts)).getText().toString());
        // The form's own back button closes it; backTo then resumes the tab underneath.
        form.findViewById(R.id.back_button_user_contact).performClick();
        backTo(main);

        tab.findViewById(R.id.availability_container).performClick();
        Activity availability = AppDriver.followStarted();
        RecyclerView list = availability.findViewById(R.id.recyclerView_user_availability);
        // Picks a different availability than the seeded av1, so a successful save would be
        // visible on the server.
        row(list, "V treh mesecih").performClick();
        availability.findViewById(R.id.save_user_availability).performClick();
        AppDriver.settle();
        assertFalse(availability.isFinishing());

        // Neither failed save changed the server: the phone and av1 are as seeded.
        JsonObject kept = profile(cookie, "/user/profile");
        assertEquals("040 111 222", kept.get("phone").getAsString());
        assertEquals("av1", kept.getAsJsonObject("availability").get("id").getAsString());
    }

    @Test
    public void clearingTheAddressSendsTheUserToTheWebSetUpNextTime() throws Exception {
        String cookie = seeker("tab-setup@example.com", "{" + SET_UP + "}");
        Activity main = AppDriver.signIn("tab-setup@example.com");
        View tab = userTab(main);

        tab.findViewById(R.id.adress_container).performClick();
        Activity form = AppDriver.followStarted();
        ((EditText) form.findViewById(R.id.adress_container_contacts)).setText("  ");
        form.findViewById(R.id.save_user_contact).performClick();
        AppDriver.settle();
        assertTrue(form.isFinishing());
        assertFalse(profile(cookie, "/user/profile").has("streetAddress"));
        backTo(main);

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_bar_main_activity);
        // Leaves and re-enters the User tab so that the tab's set-up check runs again with the
        // cleared address.
        nav.setSelectedItemId(R.id.jobs_bottom_nav_bar);
        nav.setSelectedItemId(R.id.user_bottom_nav_bar);
        AppDriver.settle();
        // The check refuses the User tab, so the selection falls back to Jobs, and the web set-up
        // screen is started for a result instead.
        assertEquals(R.id.jobs_bottom_nav_bar, nav.getSelectedItemId());
        Intent last = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(ProfileWebViewActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void aNewSeekersUnsetChoicesShowThePlaceholderAndAreChosenTheFirstTime() throws Exception {
        String cookie = seeker("tab-unset@example.com", "{" + SET_UP + "}");
        Activity main = AppDriver.signIn("tab-unset@example.com");
        View tab = userTab(main);
        // Each of the eight unset choice rows shows the same placeholder text.
        for (int id : new int[]{R.id.employment_value, R.id.availability_value, R.id.career_level_result, R.id.workfield_level_result,
                R.id.region__result, R.id.job_position_result, R.id.contract_type_result, R.id.salary_result})
            assertEquals("Izberite", text(tab, id));

        tab.findViewById(R.id.career_level_container).performClick();
        Activity levels = AppDriver.followStarted();
        RecyclerView list = levels.findViewById(R.id.recyclerView_career_levels);
        assertEquals(Arrays.asList("Začetnik", "Izkušen strokovnjak", "Vodja", "Direktor"), rows(list, false));
        // A new seeker has no career level, so no row starts checked.
        assertEquals(Arrays.asList(), rows(list, true));
        row(list, "Vodja").performClick();
        levels.findViewById(R.id.save_user_career_levels).performClick();
        AppDriver.settle();
        assertTrue(levels.isFinishing());
        // "Vodja" is saved as cl3, the same id that the first test shows as "Vodja".
        assertEquals("cl3", profile(cookie, "/user/profile").getAsJsonObject("careerLevel").get("id").getAsString());
        backTo(main);
        assertEquals("Vodja", text(tab, R.id.career_level_result));
    }

    // ---- the app's screens ----

    /** Opens the User tab from the bottom navigation and returns its view. */
    private static View userTab(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar_main_activity)).setSelectedItemId(R.id.user_bottom_nav_bar);
        // Settles so that the tab's fragment is attached and has loaded before its view is
        // searched.
        AppDriver.settle();
        // Returns the first UserProfileDetailsFragment the activity's fragment manager holds;
        // fails the test when there is none.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof UserProfileDetailsFragment) return f.getView();
        throw new AssertionError("no profile tab");
    }

    /** The drawable resource an ImageView shows (-1: a picture loaded from elsewhere). */
    private static int drawnFromResource(View image) {
        // Robolectric's shadow drawable records the resource id it was created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** As Android does when the screen on top finishes: the one below it resumes. */
    private static void backTo(Activity activity) {
        // Reads the Robolectric shadow's private controller field by reflection so that the
        // activity can be driven through its lifecycle.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // Pause then resume runs the activity's own onPause and onResume, so anything the screen
        // reloads on resume happens before the next assertion.
        controller.pause().resume();
        AppDriver.settle();
    }

    /**
     * Reads a TextView's text by id; the View overload below does the same inside a fragment or
     * tab view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows' texts of a choice list (only the checked ones if checked); the list is laid out tall enough for all rows. */
    private static List<String> rows(RecyclerView list, boolean checked) {
        // RecyclerView only creates child views for rows inside its height, so laying it out
        // 10,000 px tall makes every row a child that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 10_000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's CheckBox carries both its label and its checked state.
            CheckBox box = list.getChildAt(i).findViewById(R.id.choice_checkbox);
            if (!checked || box.isChecked()) texts.add(box.getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, String text) {
        // Called for its layout side effect, so that every row is a child before the search.
        rows(list, false);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row is matched by its CheckBox label, but the row container is returned, because
            // that is the view whose click changes the choice.
            if (text.equals(((CheckBox) row.findViewById(R.id.choice_checkbox)).getText().toString()))
                return row.findViewById(R.id.entire_row_basic_choice);
        }
        // The failure message lists the rows that were offered.
        throw new AssertionError("no row " + text + " in " + rows(list, false));
    }

    // ---- the stand-in, over HTTP as another device would ----

    private static final OkHttpClient HTTP = new OkHttpClient.Builder().followRedirects(false).build();

    /** Signs the e-mail in at the stand-in (a new seeker if unknown), patches its basic profile and returns its session cookie. */
    private static String seeker(String email, String profileJson) throws IOException {
        String base = AppDriver.server();
        // Asks the server for the SSO redirect URL, sending no cookie because there is no session
        // yet.
        JsonObject redirect = call(new Request.Builder().url(base + "/auth/jb/seeker/generate-redirect-url")
                .header("origin", "test://back").post(json("{}")), null);
        String location;
        try (Response r = HTTP.newCall(new Request.Builder()
                .url(redirect.getAsJsonObject("data").get("redirectUrl").getAsString() + "&email=" + email).build()).execute()) {
            location = r.header("Location");
        }
        // The redirect's Location carries the code and state that the callback below exchanges for
        // a session.
        Uri back = Uri.parse(location);
        String cookie;
        try (Response r = HTTP.newCall(new Request.Builder().url(base + "/auth/sso-callback").post(json("{\"code\":\""
                + back.getQueryParameter("code") + "\",\"state\":\"" + back.getQueryParameter("state") + "\"}")).build()).execute()) {
            // Keeps only the part of Set-Cookie before the first ";", the name=value pair,
            // dropping attributes such as Path.
            cookie = r.header("Set-Cookie").split(";")[0];
        }
        // The basic-profile PATCH is made with the new session; call fails the test unless it
        // returns 200.
        call(new Request.Builder().url(base + "/jb/seeker/basic-profile").patch(json(profileJson)), cookie);
        return cookie;
    }

    private static JsonObject profile(String cookie, String path) throws IOException {
        // Unwraps the response's "data" object, the part every profile assertion reads.
        return call(new Request.Builder().url(AppDriver.server() + path), cookie).getAsJsonObject("data");
    }

    private static JsonObject call(Request.Builder request, String cookie) throws IOException {
        // A null cookie sends the request unauthenticated, as for the first SSO step.
        if (cookie != null) request.header("Cookie", cookie);
        try (Response r = HTTP.newCall(request.build()).execute()) {
            String text = r.body().string();
            // The response body is the failure message, so a non-200 shows the server's reply.
            assertEquals(text, 200, r.code());
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }

    private static byte[] bytes(String url) throws IOException {
        try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            // Returns the raw bytes, used to decode the stored profile picture.
            return r.body().bytes();
        }
    }

    private static RequestBody json(String text) {
        return RequestBody.create(text, MediaType.get("application/json"));
    }

    private static String[] sortedIds(JsonElement items) {
        List<String> ids = new ArrayList<>();
        // Each item is an object whose "id" is collected; the array is then sorted so that
        // comparisons do not depend on server order.
        for (JsonElement e : items.getAsJsonArray()) ids.add(e.getAsJsonObject().get("id").getAsString());
        String[] sorted = ids.toArray(new String[0]);
        Arrays.sort(sorted);
        return sorted;
    }
}
