/*
 * Robolectric tests that edit each CV section through the app's own screens and then check the
 * profile the server stores. The app's Activities run on a back stack kept by hand: launch builds
 * each one with a Robolectric controller and pauses the one below it. sync repeats until nothing
 * changes: settle, start what the app asked for, remove a finishing Activity and pass its result
 * down, and resume the new top. Every user action (click, tap, dialogButton) ends with sync, so
 * top() is always the screen the user would see next. Afterwards cv() fetches the profile over
 * HTTP, and only() checks that a section holds exactly one entry.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.splashscreen.StartingSplashActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.AddProjectDetailsActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.AwardEditDetailsActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.AwardsListActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.CvEditActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.ForeignLangiagesListActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.FormalEducationDetailsActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.FormalEducatoinListActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.LanguageLevelActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.ProjectsCvEditActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.SkillLevelActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.SkillsListActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.WorkExperianceCvEditActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Editing the CV: each section through its own screens against the stand-in, with the
 * app's Activities kept on a back stack as Android would (the one below pauses, and resumes or
 * gets its result when the one above finishes).
 */
@RunWith(RobolectricTestRunner.class)
public class CvEditJobsTest {

    /**
     * Runs once before any test of the class, so the server AppDriver provides is available.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    /**
     * Runs before every test. openCv also signs in a new address each time, so each CV starts
     * empty.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
    }

    /** Ends the Activities this test started, so nothing of theirs keeps posting to the main looper. */
    @After
    public void tearDown() {
        // Entries without a controller came from AppDriver and are left to it. A resumed Activity
        // is paused before stop and destroy, the order the lifecycle requires.
        for (Entry e : stack) {
            if (e.controller == null) continue;
            try {
                if (e.resumed) e.controller.pause();
                e.controller.stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // nothing more to end
            }
        }
        // The stack is cleared so no entry of this test survives it.
        stack.clear();
    }

    // ---- open the CV ----

    @Test
    public void profileTabOpensTheCvWithItsSections() {
        Activity main = AppDriver.signIn("ana.novak@example.com");
        // The signed-in main Activity becomes the stack's bottom. It has no controller, so sync
        // never removes it.
        push(main);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar_main_activity)).setSelectedItemId(R.id.user_bottom_nav_bar);
        sync();
        click(R.id.go_to_resume_button);
        assertTrue(top() instanceof CvEditActivity);
        assertTrue(texts().contains("Scrum Master"));

        click(R.id.formal_education_cv_edit);
        assertTrue(top() instanceof FormalEducatoinListActivity);
        assertTrue(texts().contains("Gimnazijski maturant"));
    }

    @Test
    public void deepLinkOpensTheCv() {
        push(AppDriver.signIn("ana.novak@example.com"));
        // The intent carries the view action and an explicit class, so launch can build the splash
        // Activity. sync then follows it to the CV screen.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/uredi-cv"))
                .setClass(RuntimeEnvironment.getApplication(), StartingSplashActivity.class));
        assertTrue(top() instanceof CvEditActivity);
        assertTrue(texts().contains("Scrum Master"));
    }

    // ---- formal education, added, changed and removed ----

    @Test
    public void formalEducationAddedChangedAndRemoved() {
        // The argument only prefixes the generated sign-in address.
        openCv("education");
        click(R.id.formal_education_cv_edit);
        click(R.id.add_formal_education_button);
        type(R.id.education_name_edit_text, "Magistrica ekonomije");
        type(R.id.faculty_name_edit_text, "EPF Maribor");
        type(R.id.finishing_year_edit_text, "2020");
        type(R.id.education_description_edit_text, "Smer finance.");
        click(R.id.education_degree_formal_education);
        // The level chooser opened by the row above; choosing this entry is stored as el5, as
        // asserted below.
        tap("Visokošolska (VI/2)");
        click(R.id.save_edu_level_button_edit_cv);
        click(R.id.country_name_as_button);
        // Before a country is chosen the picker's save is not clickable, so the test cancels and
        // reopens it through pickCountryAndTown.
        assertFalse("save is clickable before a choice", top().findViewById(R.id.save).isClickable());
        click(R.id.cancel);
        pickCountryAndTown(R.id.country_name_as_button, "Slovenija", "Maribor");
        click(R.id.save_education_details_edit_cv);

        assertTrue(top() instanceof FormalEducatoinListActivity);
        assertTrue(texts().contains("Magistrica ekonomije"));
        JsonObject saved = only(cv(), "educations");
        assertEquals("el5", saved.getAsJsonObject("educationLevel").get("id").getAsString());
        assertEquals("Maribor", saved.getAsJsonObject("town").get("translation").getAsString());
        // endYear comes from the text typed into finishing_year_edit_text.
        assertEquals(2020, saved.get("endYear").getAsInt());

        // changed: only the title; the place and level stay as stored
        tap("Magistrica ekonomije");
        type(R.id.education_name_edit_text, "Magistrica poslovnih ved");
        click(R.id.save_education_details_edit_cv);
        assertTrue(texts().contains("Magistrica poslovnih ved"));
        JsonObject changed = only(cv(), "educations");
        // The id is unchanged, so saving an opened entry updates it rather than adding a second
        // one.
        assertEquals(saved.get("id"), changed.get("id"));
        assertEquals("Magistrica poslovnih ved", changed.get("title").getAsString());
        assertEquals("Maribor", changed.getAsJsonObject("town").get("translation").getAsString());
        assertEquals("el5", changed.getAsJsonObject("educationLevel").get("id").getAsString());

        tap("Magistrica poslovnih ved");
        // The first delete runs inside AppDriver.failing for this entry's path. The details screen
        // stays on top, and the retry outside the block removes the entry.
        AppDriver.failing("/user/seeker-education/" + changed.get("id").getAsString(), () -> {
            click(R.id.delete_education_edu_details);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        });
        assertTrue(top() instanceof FormalEducationDetailsActivity);
        click(R.id.delete_education_edu_details);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof FormalEducatoinListActivity);
        assertFalse(texts().contains("Magistrica poslovnih ved"));
        assertEquals(0, cv().getAsJsonArray("educations").size());
    }

    // ---- work experience, with its job position, job type, place and date pickers ----

    @Test
    public void workExperienceAddedThenMoved() {
        openCv("work");
        click(R.id.work_experiance_cv_edit);
        click(R.id.add_button_work_experiance);
        type(R.id.name_work_experiance_edit_text, "Razvijalec");
        type(R.id.organisation_name_edit_text, "Celjska programska d.o.o.");
        type(R.id.work_experiances_description_edit_text, "Spletne aplikacije.");
        click(R.id.job_category_tv);
        tap("Programer");
        click(R.id.save_user_job_position_edit_cv);
        click(R.id.job_type_edit_text);
        tap("Pogodbeno delo");
        click(R.id.save_user_choose_contract_type_edit_cv);
        pickCountryAndTown(R.id.country_name_as_button, "Slovenija", "Celje");
        click(R.id.starting_employment_callendar_selection_button);
        // The month counts from 0, so 2 is March, stored as startMonth 3 below.
        pickDate(2019, 2, 1);
        // Ticking the "still employed" box is what sets currentEmployer true.
        click(R.id.employed_indicator_checkbox);
        click(R.id.save_work_experiances);

        assertTrue(top() instanceof WorkExperianceCvEditActivity);
        assertTrue(texts().containsAll(List.of("Razvijalec", "Celjska programska d.o.o.")));
        JsonObject saved = only(cv(), "workExperiences");
        // The position chosen as "Programer" is stored as oc1.
        assertEquals("oc1", saved.getAsJsonObject("jobClassification").get("id").getAsString());
        assertEquals("Pogodbeno delo", saved.getAsJsonObject("employmentType").get("translation").getAsString());
        assertEquals("Celje", saved.getAsJsonObject("town").get("translation").getAsString());
        assertEquals(2019, saved.get("startYear").getAsInt());
        assertEquals(3, saved.get("startMonth").getAsInt());
        assertTrue(saved.get("currentEmployer").getAsBoolean());

        // changed: the place, through the pickers on the stored entry
        tap("Razvijalec");
        // The pickers reopened on a stored entry replace its place. The label shows "town,
        // country".
        pickCountryAndTown(R.id.country_name_as_button, "Slovenija", "Koper");
        assertEquals("Koper, Slovenija", ((TextView) top().findViewById(R.id.country_name_edit_text)).getText().toString());
        click(R.id.save_work_experiances);
        assertTrue(top() instanceof WorkExperianceCvEditActivity);
        JsonObject moved = only(cv(), "workExperiences");
        // Same id after the change, so the place was updated on the stored entry.
        assertEquals(saved.get("id"), moved.get("id"));
        assertEquals("Koper", moved.getAsJsonObject("town").get("translation").getAsString());
    }

    // ---- trainings, listed on the CV screen, with the title and institution pickers ----

    @Test
    public void trainingAddedFromTheCvScreen() {
        openCv("training");
        // Trainings are added from the CV screen itself, and saving returns to CvEditActivity
        // rather than to a list.
        click(R.id.add_informal_education_cv_edit);
        // The title and institution pickers both save through R.id.save.
        click(R.id.training_title_name_as_button);
        tap("Varstvo pri delu");
        click(R.id.save);
        click(R.id.institution_name_as_button);
        tap("Gimnazija Bežigrad");
        click(R.id.save);
        type(R.id.education_description_edit_text_informal, "Tečaj in izpit.");
        click(R.id.starting_informal_callendar_selection_button);
        // The start year comes from the year-picker dialog that this button opens.
        pickYear(2021);
        click(R.id.save_education_details_informal);

        assertTrue(top() instanceof CvEditActivity);
        assertTrue(texts().contains("Varstvo pri delu"));
        JsonObject saved = only(cv(), "trainings");
        assertEquals("tt2", saved.getAsJsonObject("trainingTitle").get("id").getAsString());
        assertEquals("ei3", saved.getAsJsonObject("educationInstitution").get("id").getAsString());
        assertEquals(2021, saved.get("startYear").getAsInt());
    }

    // ---- foreign languages: added through the level screen, removed by a swipe ----

    @Test
    public void languageAddedThenSwipedAway() {
        openCv("language");
        click(R.id.foreign_languages_cv_edit);
        click(R.id.add_foreign_languages);
        // Tapping a language opens the level screen for it before anything is saved.
        tap("Nemščina");
        assertTrue(top() instanceof LanguageLevelActivity);
        click(R.id.b2_container);
        // The b2_container level is stored as ll4. The list shows it as "name - level" text.
        click(R.id.save_foreign_language_level);

        assertTrue(top() instanceof ForeignLangiagesListActivity);
        assertTrue(texts().toString(), texts().contains("Nemščina - B2 – višja srednja"));
        JsonObject saved = only(cv(), "languages");
        assertEquals("Nemščina", saved.getAsJsonObject("languageTaxonomy").get("translation").getAsString());
        assertEquals("ll4", saved.getAsJsonObject("languageLevel").get("id").getAsString());

        // A swipe inside AppDriver.failing must leave the language listed; the second swipe after
        // the block removes it.
        AppDriver.failing("/user/seeker-language/" + saved.get("id").getAsString(), () -> {
            // The swipe controller is read from a field of the top Activity by this name.
            swipe(R.id.foreign_languages_list_view, 0, "languageRecyclerSwipeController");
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        });
        assertTrue(texts().contains("Nemščina - B2 – višja srednja"));
        swipe(R.id.foreign_languages_list_view, 0, "languageRecyclerSwipeController");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(texts().contains("Nemščina - B2 – višja srednja"));
        assertEquals(0, cv().getAsJsonArray("languages").size());
    }

    // ---- skills, added through the level screen ----

    @Test
    public void skillAddedWithItsLevel() {
        openCv("skill");
        click(R.id.skills_cv_edit);
        // The skills screens reuse the language screens' add, level and save ids.
        click(R.id.add_foreign_languages);
        tap("SQL");
        assertTrue(top() instanceof SkillLevelActivity);
        click(R.id.b1_container);
        click(R.id.save_foreign_language_level);

        assertTrue(top() instanceof SkillsListActivity);
        // b1_container is the third of five levels, shown as three filled and two empty stars and
        // stored as sl3.
        assertTrue(texts().toString(), texts().contains("SQL - \u2605\u2605\u2605\u2606\u2606"));
        JsonObject saved = only(cv(), "skills");
        assertEquals("sk3", saved.getAsJsonObject("skill").get("id").getAsString());
        assertEquals("sl3", saved.getAsJsonObject("skillLevel").get("id").getAsString());

        // a delete the server refuses keeps the skill deletable
        AppDriver.failing("/user/seeker-skill/" + saved.get("id").getAsString(), () -> {
            swipe(R.id.foreign_languages_list_view, 0, "recyclerSwipeController");
            dialogButton(DialogInterface.BUTTON_POSITIVE);
        });
        swipe(R.id.foreign_languages_list_view, 0, "recyclerSwipeController");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, cv().getAsJsonArray("skills").size());
    }

    // ---- projects, with the year picker ----

    @Test
    public void projectAdded() {
        openCv("project");
        click(R.id.projects_cv_edit);
        click(R.id.add_projects);
        type(R.id.project_name_edit_text_informal, "Spletna trgovina");
        type(R.id.project_description_edit_text, "Trgovina za lokalne kmete.");
        click(R.id.starting_project_callendar_selection_button);
        // The project year also comes from the year-picker dialog, not from typed text.
        pickYear(2022);
        click(R.id.save_project_details);

        assertTrue(top() instanceof ProjectsCvEditActivity);
        assertTrue(texts().contains("Spletna trgovina"));
        JsonObject saved = only(cv(), "projects");
        assertEquals("Trgovina za lokalne kmete.", saved.get("description").getAsString());
        assertEquals(2022, saved.get("startYear").getAsInt());
    }

    // ---- awards, added, changed and removed; a change of the year alone is a change too ----

    @Test
    public void awardAddedChangedAndRemoved() {
        openCv("award");
        click(R.id.awards_cv_edit);
        click(R.id.add_awards_button);
        type(R.id.awards_name_edit_text, "Zlata značka");
        type(R.id.awards_description_edit_text, "Za prostovoljno delo.");
        click(R.id.award_received_year_text);
        pickYear(2018);
        click(R.id.save_awards_details);
        assertTrue(top() instanceof AwardsListActivity);
        assertTrue(texts().contains("Zlata značka"));
        JsonObject saved = only(cv(), "awards");
        assertEquals(2018, saved.get("year").getAsInt());

        tap("Zlata značka");
        click(R.id.award_received_year_text);
        // Only the year is changed on the stored award. It must still be saved as a change with
        // the same id.
        pickYear(2019);
        click(R.id.save_awards_details);
        assertTrue(top() instanceof AwardsListActivity);
        JsonObject changed = only(cv(), "awards");
        assertEquals(saved.get("id"), changed.get("id"));
        assertEquals(2019, changed.get("year").getAsInt());

        tap("Zlata značka");
        click(R.id.delete_awards_tv);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof AwardsListActivity);
        assertFalse(texts().contains("Zlata značka"));
        assertEquals(0, cv().getAsJsonArray("awards").size());
    }

    // ---- driving licences and own vehicle ----

    @Test
    public void drivingLicenceAndOwnVehicleSavedThenVehicleAloneChanged() {
        openCv("licence");
        click(R.id.driving_licence_cv_edit);
        // Tapping "B" ticks that category, and the switch turns on the own-vehicle flag.
        tap("B");
        click(R.id.has_own_vehicle_switch);
        click(R.id.save_driving_licence_button);
        assertTrue(top() instanceof CvEditActivity);
        JsonObject licence = cv().getAsJsonObject("drivingLicense");
        // The exact JSON text checks that one category is stored with both its id and its
        // translated name.
        assertEquals("[{\"drivingLicenseCategory\":{\"id\":\"dl-b\",\"nameTranslation\":\"B\"}}]",
                licence.get("seekerDrivingLicenseCategories").toString());
        assertTrue(licence.get("ownVehicle").getAsBoolean());

        click(R.id.driving_licence_cv_edit);
        // Reopening shows the stored flag, so one click turns it off.
        assertTrue(((android.widget.Switch) top().findViewById(R.id.has_own_vehicle_switch)).isChecked());
        click(R.id.has_own_vehicle_switch);
        click(R.id.save_driving_licence_button);
        assertTrue(top() instanceof CvEditActivity);
        licence = cv().getAsJsonObject("drivingLicense");
        assertFalse(licence.get("ownVehicle").getAsBoolean());
        // Changing the vehicle alone keeps the one stored category.
        assertEquals(1, licence.getAsJsonArray("seekerDrivingLicenseCategories").size());
    }

    // ---- CV attachments, added from the document picker and removed from their row ----

    @Test
    public void attachmentAddedThenRemoved() {
        openCv("attachment");
        // The provider answers the display-name query for the picked URI, and the registered
        // stream supplies its bytes.
        Robolectric.setupContentProvider(PickedDocuments.class, PickedDocuments.AUTHORITY);
        Uri document = Uri.parse("content://" + PickedDocuments.AUTHORITY + "/cv.pdf");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(document,
                new java.io.ByteArrayInputStream("%PDF-1.4 curriculum vitae".getBytes(StandardCharsets.US_ASCII)));
        Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // Without a resolvable activity the open-document intent would match nothing. This fake
        // documents app makes it resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(picker, documentsApp());
        click(R.id.add_attachment_cv_edit);
        // The picker intent has no component in this app, so sync recorded it in outside instead
        // of launching it.
        Intent asked = outside.get(outside.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        // The chosen document is delivered as the picker's result, and sync lets the upload
        // finish.
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(document));
        sync();

        assertTrue(texts().contains("cv.pdf"));
        JsonObject saved = only(cv(), "attachments");
        assertEquals("cv.pdf", saved.getAsJsonObject("file").get("originalName").getAsString());

        View row = find(top().getWindow().getDecorView(), "cv.pdf");
        ((View) row.getParent()).findViewById(R.id.delete_attachment).performClick();
        sync();
        assertFalse(texts().contains("cv.pdf"));
        assertEquals(0, cv().getAsJsonArray("attachments").size());
    }

    // ---- the details screens' own checks, and a server error ----

    @Test
    public void emptyDetailsAreMarkedAndNothingIsSent() {
        openCv("checks");
        click(R.id.formal_education_cv_edit);
        click(R.id.add_formal_education_button);
        // Saving an empty form stays on the details screen, marks the required fields and focuses
        // the first one.
        click(R.id.save_education_details_edit_cv);
        assertTrue(top() instanceof FormalEducationDetailsActivity);
        assertMarked(R.id.education_name_edit_text);
        assertMarked(R.id.faculty_name_edit_text);
        assertTrue(top().findViewById(R.id.education_name_edit_text).hasFocus());

        // Back out of the education details and list to the CV screen before trying the awards.
        click(R.id.back_button_formal_education_details);
        click(R.id.back_button_formal_education_list);
        click(R.id.awards_cv_edit);
        click(R.id.add_awards_button);
        type(R.id.awards_name_edit_text, "Bron");
        click(R.id.save_awards_details);
        assertTrue(top() instanceof AwardEditDetailsActivity);
        // With the name typed, the description and the year are still marked.
        assertMarked(R.id.awards_description_edit_text);
        assertMarked(R.id.award_received_year_text);

        JsonObject cv = cv();
        // Neither rejected form reached the server.
        assertEquals(0, cv.getAsJsonArray("educations").size());
        assertEquals(0, cv.getAsJsonArray("awards").size());
    }

    @Test
    public void serverErrorKeepsTheDetailsOpen() {
        openCv("error");
        click(R.id.projects_cv_edit);
        click(R.id.add_projects);
        type(R.id.project_name_edit_text_informal, "Neuspeli projekt");
        type(R.id.project_description_edit_text, "Strežnik ga zavrne.");
        click(R.id.starting_project_callendar_selection_button);
        pickYear(2020);
        // Inside AppDriver.failing the save is refused, and the screen stays open with save
        // clickable again.
        AppDriver.failing("/user/seeker-project", () -> click(R.id.save_project_details));
        assertTrue(top() instanceof AddProjectDetailsActivity);
        assertTrue(top().findViewById(R.id.save_project_details).isClickable());
        assertEquals(0, cv().getAsJsonArray("projects").size());

        // saved again once the server takes it, the project is sent once
        click(R.id.save_project_details);
        // only() requires exactly one project, so the retry is stored once.
        assertEquals("Neuspeli projekt", only(cv(), "projects").get("title").getAsString());
    }

    // ---- the app's back stack ----

    private static final class Entry {
        /**
         * Null for Activities handed over by push, which this class must not drive through their
         * lifecycle.
         */
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        /**
         * The starting intent, used as the request when this Activity's result goes to the one
         * below.
         */
        final Intent intent;
        /**
         * True at first because setup() leaves a new Activity resumed.
         */
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Activity activity, Intent intent) {
            this.controller = controller;
            this.activity = activity;
            this.intent = intent;
        }
    }

    /** What the app asked other apps for (no component in this app). */
    private final List<Intent> outside = new ArrayList<>();

    /** Top first. */
    private final LinkedList<Entry> stack = new LinkedList<>();

    /**
     * The stack is ordered top first, so the top is its first entry.
     */
    private Activity top() {
        return stack.getFirst().activity;
    }

    /** An Activity started outside this stack (AppDriver's) becomes its bottom. */
    private void push(Activity activity) {
        // Pushed with no controller, so lifecycle code skips it and sync never removes it.
        stack.addFirst(new Entry(null, activity, activity.getIntent()));
    }

    private void start(Intent intent) {
        launch(intent);
        sync();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        // Only a resumed Activity this class controls is paused before the new one goes above it.
        if (!stack.isEmpty() && stack.getFirst().resumed && stack.getFirst().controller != null) {
            stack.getFirst().controller.pause();
            stack.getFirst().resumed = false;
        }
        try {
            // The intent needs an explicit component. sync sends intents without one to outside
            // before they reach here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the new Activity through create, start and resume.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.addFirst(new Entry(controller, controller.get(), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app answer, then starts what it asked for, drops what finished (its result to the one below) and resumes the top. */
    private void sync() {
        // At most 30 rounds, so a screen that keeps starting or finishing Activities cannot loop
        // forever.
        for (int round = 0; round < 30; round++) {
            AppDriver.settle();
            boolean changed = false;
            Intent next;
            // All intents the app started since the last round are drained. Each explicit one goes
            // on top in start order.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    outside.add(next);
                    continue;
                }
                launch(next);
                changed = true;
            }
            // At most one finishing entry is removed per round; the break makes the next round
            // check the rest.
            for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                // The bottom entry has no controller and is never removed, so getFirst below
                // always has an entry.
                if (!e.activity.isFinishing() || e.controller == null) continue;
                // Top first, so the entry below is at the next index.
                int index = stack.indexOf(e);
                Entry below = index + 1 < stack.size() ? stack.get(index + 1) : null;
                it.remove();
                if (below != null) {
                    try {
                        shadowOf(below.activity).receiveResult(e.intent, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code
                    }
                }
                // A paused Activity is not paused again before stop and destroy.
                if (e.resumed) e.controller.pause();
                e.controller.stop().destroy();
                changed = true;
                break;
            }
            // The new top is resumed only if it was paused and is one of ours.
            Entry top = stack.getFirst();
            if (!top.resumed && top.controller != null) {
                top.controller.resume();
                top.resumed = true;
                changed = true;
            }
            // A round that started, removed and resumed nothing ends the sync.
            if (!changed) return;
        }
    }

    // ---- the user's hands ----

    /** Signs in a fresh seeker (an empty CV) and opens the CV screen. */
    private void openCv(String name) {
        // System.nanoTime makes the address new each call, so the user signs in with an empty CV.
        push(AppDriver.signIn(name + "-" + System.nanoTime() + "@example.com"));
        start(new Intent(RuntimeEnvironment.getApplication(), CvEditActivity.class));
    }

    private List<String> texts() {
        // The visible texts of the top screen, used in assertions and failure messages.
        return AppDriver.visibleTexts(top().getWindow().getDecorView());
    }

    private void click(int id) {
        View view = top().findViewById(id);
        assertNotNull("no view " + top().getResources().getResourceEntryName(id) + " on " + top().getClass().getSimpleName(), view);
        // A view must exist and be clickable and enabled, so a click on a disabled button fails
        // the test instead of doing nothing.
        assertTrue(top().getResources().getResourceEntryName(id) + " is not clickable", view.isClickable() && view.isEnabled());
        view.performClick();
        sync();
    }

    /**
     * setText alone; nothing is synced, since typing starts no Activity.
     */
    private void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Taps the row or button showing this text. */
    private void tap(String text) {
        // Walks up from the text view. A view whose parent is an AdapterView gets an item click at
        // its position; otherwise the first ancestor with a click listener is clicked.
        View view = findScrolling(text);
        assertNotNull("no \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + texts(), view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                sync();
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                sync();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not clickable");
    }

    /** The view showing this text, scrolling lists to bring it on screen if needed. */
    private View findScrolling(String text) {
        // The current screen is searched first. Then each RecyclerView is scrolled one position at
        // a time, idling the main looper, until the text appears; lists are left where they
        // stopped.
        View root = top().getWindow().getDecorView();
        View view = find(root, text);
        if (view != null) return view;
        for (androidx.recyclerview.widget.RecyclerView list : recyclers(root, new ArrayList<>())) {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                view = find(root, text);
                if (view != null) return view;
            }
        }
        return null;
    }

    private static List<androidx.recyclerview.widget.RecyclerView> recyclers(View view, List<androidx.recyclerview.widget.RecyclerView> out) {
        // A RecyclerView is collected but not searched inside, so nested lists are not found.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) recyclers(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static View find(View view, String text) {
        // Subtrees that are not visible are skipped. The first TextView whose trimmed text equals
        // the search text wins, depth first.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The country picker, then the town picker it leads to, as the new_screens pickers offer them. */
    private void pickCountryAndTown(int button, String country, String town) {
        click(button);
        View row = findScrolling(country);
        // A country already shown as ticked is not tapped again, since a tap would untick it and
        // leave save unclickable.
        if (!(row instanceof android.widget.CheckBox && ((android.widget.CheckBox) row).isChecked())) tap(country);
        click(R.id.save);
        tap(town);
        click(R.id.save);
    }

    private void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both AppCompat and framework AlertDialogs are handled; each is cast to its own class.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        sync();
    }

    private void assertMarked(int id) {
        assertNotNull(top().getResources().getResourceEntryName(id) + " is not marked",
                ((TextView) top().findViewById(id)).getCompoundDrawables()[2]);
    }

    /** Swipes a row of a list that deletes by swiping, through the screen's swipe controller. */
    private void swipe(int listId, int position, String controllerField) {
        androidx.recyclerview.widget.RecyclerView list = top().findViewById(listId);
        try {
            java.lang.reflect.Field field = top().getClass().getDeclaredField(controllerField);
            field.setAccessible(true);
            androidx.recyclerview.widget.ItemTouchHelper.Callback controller = (androidx.recyclerview.widget.ItemTouchHelper.Callback) field.get(top());
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // getMovementFlags is called before onSwiped, as ItemTouchHelper would. The row must
            // already be bound, or findViewHolderForAdapterPosition returns null.
            controller.getMovementFlags(list, row);
            controller.onSwiped(row, androidx.recyclerview.widget.ItemTouchHelper.LEFT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The year picker dialog (NewUtils.showYearPickerDialog). */
    private void pickYear(int year) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first NumberPicker found in the latest dialog's view tree is the one set.
        android.widget.NumberPicker picker = numberPicker(dialog.getWindow().getDecorView());
        picker.setValue(year);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static android.widget.NumberPicker numberPicker(View view) {
        if (view instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The date picker dialog; month from 0. */
    private void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog is the latest one shown, so this must follow the click that opened it.
        dialog.updateDate(year, month, day);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static android.content.pm.ResolveInfo documentsApp() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        // Only enough activity info for the package manager to resolve the picker intent.
        info.activityInfo.packageName = "com.example.documents";
        info.activityInfo.name = "com.example.documents.Picker";
        return info;
    }

    /** What a documents app hands back: one small PDF named cv.pdf (its bytes registered with the content resolver). */
    public static class PickedDocuments extends android.content.ContentProvider {
        /**
         * Registered in attachmentAddedThenRemoved, so content URIs with this authority reach this
         * provider.
         */
        static final String AUTHORITY = "com.example.documents.picked";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row holding the last path segment as the display name, so ".../cv.pdf" gives
            // "cv.pdf". That is the originalName the test expects stored.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PDF.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // The app only reads picked documents, so writes do nothing and report nothing
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- the stand-in's state ----

    /** The signed-in seeker's profile (with the CV) as the stand-in holds it. */
    private static JsonObject cv() {
        // The profile request carries the app's stored user id in the userId header. The address
        // comes from AppDriver.server().
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppDriver.server() + "/user/profile").openConnection();
            connection.setRequestProperty("userId", NewUserPrefs.INSTANCE.getUserId());
            try (InputStream in = connection.getInputStream()) {
                // Only the data object is returned, so callers index its sections directly.
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject only(JsonObject cv, String section) {
        JsonArray items = cv.getAsJsonArray(section);
        // The message shows the whole section, so a count other than one fails with what was
        // stored.
        assertEquals(section + ": " + items, 1, items.size());
        return items.get(0).getAsJsonObject();
    }
}
