/*
 * Robolectric tests that drive the career-agent screen from the main drawer and check both its
 * views and what the HTTP server holds afterwards. Each test starts from a reset AppDriver and
 * signs in its own address. Some tests first create alerts directly over HTTP with the app's
 * session cookie. Each then opens CareerAgentActivity through the drawer, clicks through the
 * screen and its chooser Activities, and calls AppDriver.settle after each action so pending work
 * finishes before any assertion. Stored state is read back through GET /job-alerts and compared
 * with what the list rows show.
 */
package com.dorlavik.mojedelo.clientapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.AppDriver;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.userprofile.career_agent.CareerAgentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.List;

/**
 * Career agents (e-reminders): the list, and creating, editing, switching and deleting regular and
 * student alerts, from the drawer's "moji opomniki" through CareerAgentActivity and its choosers.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerAgentJobsTest {

    /**
     * Runs once before any test of the class. The return value of AppDriver.server() is not used
     * here, because call() reads the address from the mojedelo.server system property.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    /**
     * Runs before every test, so no alert or session from an earlier test is seen. Each test also
     * signs in a different address.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void listShowsTheAlertsWithTheirSettings() {
        Activity main = AppDriver.signIn("agents-list@example.com");
        // The consent PATCH goes before the alert POSTs, the same order seed uses.
        call("PATCH", "/consent/user-consents", CONSENT);
        call("POST", "/job-alerts", "{\"title\":\"Redno IT\",\"jobSearchAgentTypeId\":\"jat1\",\"jobAgentFrequencyId\":\"jaf1\","
                + "\"regionIds\":[\"r1\",\"r2\"],\"jobCategoryIds\":[\"jc1\"],\"educationLevelIds\":[\"el2\"]}");
        call("POST", "/job-alerts", "{\"title\":\"Poletno delo\",\"jobSearchAgentTypeId\":\"jat2\",\"jobAgentFrequencyId\":\"jaf2\","
                + "\"regionIds\":[\"r3\"],\"jobCategoryIds\":[\"jc3\"]}");

        // Both alerts exist on the server before the screen opens, so the screen's first load
        // shows both.
        CareerAgentActivity screen = openFromDrawer(main);
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);
        // Two rows, one per POST, in posting order: the regular alert at 0 and the student alert
        // at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View regular = row(list, 0);
        // The click expands the row. After settle the holder for position 0 is looked up again,
        // because the adapter may have rebound or replaced the view that was clicked.
        regular.performClick();
        AppDriver.settle();
        regular = row(list, 0);
        List<String> texts = AppDriver.visibleTexts(regular);
        // The ids posted above come back as labels. The pairs are r1 and r2 to
        // "Osrednjeslovenska,Podravska" (comma, no space), jc1 to Informatika, el2 to the
        // education label and jaf1 to Dnevno.
        assertTrue(texts.toString(), texts.containsAll(List.of("Redno IT", "Informatika", "Osrednjeslovenska,Podravska",
                "Srednja poklicna (IV)", "Dnevno")));
        assertTrue(texts.toString(), texts.contains("Stopnja izobrazbe"));
        row(list, 1).performClick();
        AppDriver.settle();
        texts = AppDriver.visibleTexts(row(list, 1));
        assertTrue(texts.toString(), texts.containsAll(List.of("Poletno delo", "Gostinstvo in turizem", "Savinjska", "Tedensko")));
        // The student alert was posted without educationLevelIds, so its expanded row must not
        // show the education heading.
        assertFalse(texts.toString(), texts.contains("Stopnja izobrazbe"));
    }

    @Test
    public void newUserCreatesRegularAlertAfterGrantingConsent() {
        // No consent PATCH here, unlike the other tests. Saving from the screen is what has to
        // lead to the alert being stored.
        CareerAgentActivity screen = openFromDrawer(AppDriver.signIn("agents-create@example.com"));
        // With no alerts yet, creation starts from the "none exists" button rather than
        // add_new_agent_button.
        screen.findViewById(R.id.create_career_agent_none_exists).performClick();
        ((EditText) screen.findViewById(R.id.EditTextTitle)).setText("IT v Ljubljani");
        // Each choose call taps a form row, ticks the named entry in the chooser that opens, saves
        // it and settles. The form fields therefore fill one after another.
        choose(screen, R.id.select_workfield_regular_agent_container, R.id.workfieldsRecyclerView, R.id.save_basic_info_button, "Informatika");
        choose(screen, R.id.select_region_regular_agent_container, R.id.regionsRecyclerView, R.id.save_regions_button, "Osrednjeslovenska");
        choose(screen, R.id.eduction_level_regular_agent_container, R.id.eduLevelRecyclerView, R.id.save_edu_level_button, "Srednja poklicna (IV)");
        choose(screen, R.id.agent_frequency_regular_career_container, R.id.alertFreqRecyclerView, R.id.save_alert_freq_button, "Tedensko");
        // The same save button serves regular alerts too, despite its id.
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();

        JsonArray alerts = alerts();
        assertEquals(1, alerts.size());
        JsonObject alert = alerts.get(0).getAsJsonObject();
        assertEquals("IT v Ljubljani", alert.get("title").getAsString());
        assertEquals("regular", alert.getAsJsonObject("jobSearchAgentType").get("name").getAsString());
        // "Tedensko" is stored as jaf2, while jaf1 shows as "Dnevno" in
        // listShowsTheAlertsWithTheirSettings.
        assertEquals("jaf2", alert.getAsJsonObject("jobAgentFrequency").get("id").getAsString());
        // Exactly one entry was ticked in each chooser, so the first element of each array is the
        // only one checked.
        assertEquals("r1", alert.getAsJsonArray("regions").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("jc1", alert.getAsJsonArray("jobCategories").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("el2", alert.getAsJsonArray("educationLevels").get(0).getAsJsonObject().get("id").getAsString());
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(AppDriver.visibleTexts(row(list, 0)).contains("IT v Ljubljani"));

        // the next new alert starts with no choices: a title alone is not saved
        screen.findViewById(R.id.add_new_agent_button).performClick();
        ((EditText) screen.findViewById(R.id.EditTextTitle)).setText("Samo naslov");
        // Saving with only a title is refused with a toast, and the server still holds exactly one
        // alert.
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();
        assertEquals("Izpolnite prazna polja", ShadowToast.getTextOfLatestToast());
        assertEquals(1, alerts().size());
    }

    @Test
    public void createsStudentAlertWithoutEducationLevels() {
        Activity main = AppDriver.signIn("agents-student@example.com");
        call("PATCH", "/consent/user-consents", CONSENT);
        CareerAgentActivity screen = openFromDrawer(main);
        screen.findViewById(R.id.create_career_agent_none_exists).performClick();
        ((EditText) screen.findViewById(R.id.EditTextTitle)).setText("Poletje");
        // Choosing "Študentsko delo" in the type chooser makes this a student alert. The
        // education-level row is then not filled at all.
        choose(screen, R.id.agent_type_container, R.id.regionsRecyclerView_agent_type, R.id.save_agent_type_button, "Študentsko delo");
        choose(screen, R.id.select_workfield_regular_agent_container, R.id.workfieldsRecyclerView, R.id.save_basic_info_button, "Prodaja");
        choose(screen, R.id.select_region_regular_agent_container, R.id.regionsRecyclerView, R.id.save_regions_button, "Podravska");
        choose(screen, R.id.agent_frequency_regular_career_container, R.id.alertFreqRecyclerView, R.id.save_alert_freq_button, "Dnevno");
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();

        JsonObject alert = alerts().get(0).getAsJsonObject();
        assertEquals("Poletje", alert.get("title").getAsString());
        assertEquals("student", alert.getAsJsonObject("jobSearchAgentType").get("name").getAsString());
        // A student alert is stored with an empty educationLevels array, not without the field.
        assertEquals(0, alert.getAsJsonArray("educationLevels").size());
        assertTrue(AppDriver.visibleTexts(row(screen.findViewById(R.id.rv_all_agents), 0)).contains("Poletje"));
    }

    @Test
    public void editsStudentAndRegularAlert() {
        Activity main = AppDriver.signIn("agents-edit@example.com");
        // seed posts in call order, so "Redno" is row 0 and "Študij" is row 1. Both get region r3,
        // category jc3 and frequency jaf1.
        seed("Redno", "jat1", "\"el2\"");
        seed("Študij", "jat2", "");
        CareerAgentActivity screen = openFromDrawer(main);
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);

        // The student alert (row 1) is edited first and only its title changes; then the regular
        // one is edited.
        row(list, 1).findViewById(R.id.ic_edit).performClick();
        AppDriver.settle();
        ((EditText) screen.findViewById(R.id.EditTextTitle)).setText("Študij poleti");
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();
        row(list, 0).findViewById(R.id.ic_edit).performClick();
        AppDriver.settle();
        choose(screen, R.id.agent_frequency_regular_career_container, R.id.alertFreqRecyclerView, R.id.save_alert_freq_button, "Tedensko");
        // "abroad" ticked and unticked again leaves the agent's regions as they were
        screen.findViewById(R.id.abroad_checkbox).performClick();
        screen.findViewById(R.id.abroad_checkbox).performClick();
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();

        // alerts() is called twice, one GET each. Index 0 is still the regular alert and index 1
        // the student one.
        JsonObject regular = alerts().get(0).getAsJsonObject(), student = alerts().get(1).getAsJsonObject();
        assertEquals("Študij poleti", student.get("title").getAsString());
        assertEquals("student", student.getAsJsonObject("jobSearchAgentType").get("name").getAsString());
        // Only the frequency was chosen, so jaf2 replaces the seeded jaf1. The seeded el2 and r3
        // must survive the edit unchanged.
        assertEquals("jaf2", regular.getAsJsonObject("jobAgentFrequency").get("id").getAsString());
        assertEquals("el2", regular.getAsJsonArray("educationLevels").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("r3", regular.getAsJsonArray("regions").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(AppDriver.visibleTexts(row(list, 1)).contains("Študij poleti"));
    }

    @Test
    public void switchesAlertOffAndOn() {
        Activity main = AppDriver.signIn("agents-switch@example.com");
        seed("Študij", "jat2", "");
        CareerAgentActivity screen = openFromDrawer(main);
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);

        // One click turns the seeded active alert inactive and a second turns it active again. The
        // title must be unchanged after the round trip.
        row(list, 0).findViewById(R.id.activate_career_agent_switch).performClick();
        AppDriver.settle();
        assertEquals("inactive", alerts().get(0).getAsJsonObject().get("status").getAsString());
        row(list, 0).findViewById(R.id.activate_career_agent_switch).performClick();
        AppDriver.settle();
        JsonObject alert = alerts().get(0).getAsJsonObject();
        assertEquals("active", alert.get("status").getAsString());
        assertEquals("Študij", alert.get("title").getAsString());
    }

    @Test
    public void deletesAlert() {
        Activity main = AppDriver.signIn("agents-delete@example.com");
        seed("Redno", "jat1", "\"el2\"");
        seed("Študij", "jat2", "");
        CareerAgentActivity screen = openFromDrawer(main);
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);

        // Deleting needs confirmation: the delete icon opens an AlertDialog, and its positive
        // button sends the delete.
        row(list, 0).findViewById(R.id.ic_delete_agent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // The server and the adapter each drop the deleted alert, leaving one of the two.
        assertEquals(1, alerts().size());
        assertEquals(1, list.getAdapter().getItemCount());
        View noAgents = screen.findViewById(R.id.no_active_career_agents_layout);
        // After the delete the "no active agents" block is shown while one agent remains. The test
        // checks its position, not its absence.
        assertEquals(View.VISIBLE, noAgents.getVisibility());
        // the "no agents" block shown after a delete lies below the agent that is left, not over it
        AppDriver.layOut(screen.getWindow().getDecorView());
        int[] rowAt = new int[2], blockAt = new int[2];
        list.getChildAt(0).getLocationInWindow(rowAt);
        noAgents.getLocationInWindow(blockAt);
        // The block's top must be at or below the row's bottom. Example: a row at y 200 with
        // height 150 needs the block at y 350 or lower.
        assertTrue(blockAt[1] >= rowAt[1] + list.getChildAt(0).getHeight());
    }

    @Test
    public void formChecksNameAndWorkfieldCountAndListStopsAtFive() {
        Activity main = AppDriver.signIn("agents-rules@example.com");
        // Five alerts reach the limit this test checks.
        for (int i = 1; i <= 5; i++) seed("Opomnik " + i, "jat1", "");
        CareerAgentActivity screen = openFromDrawer(main);
        // At five alerts the add button is gone and the limit notice is shown instead.
        assertEquals(View.GONE, screen.findViewById(R.id.add_new_agent_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.max_agents_container).getVisibility());

        row(screen.findViewById(R.id.rv_all_agents), 0).findViewById(R.id.ic_edit).performClick();
        AppDriver.settle();
        ((EditText) screen.findViewById(R.id.EditTextTitle)).setText("");
        screen.findViewById(R.id.add_student_career_agent_button).performClick();
        AppDriver.settle();
        assertEquals("Izpolnite prazna polja", ShadowToast.getTextOfLatestToast());
        assertEquals("Opomnik 1", alerts().get(0).getAsJsonObject().get("title").getAsString());

        // The workfield chooser is opened by hand rather than through choose(), because here its
        // save must not be clicked.
        screen.findViewById(R.id.select_workfield_regular_agent_container).performClick();
        Activity chooser = AppDriver.followStarted();
        tick(chooser.findViewById(R.id.workfieldsRecyclerView), "Informatika", "Prodaja", "Marketing");
        // Ticking the three named fields on this seeded alert gives the limit toast and leaves
        // save unclickable.
        assertEquals("Izberite do 3 delovna polja", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.findViewById(R.id.save_basic_info_button).isClickable());
    }

    @Test
    public void failedDeleteKeepsTheRow() {
        Activity main = AppDriver.signIn("agents-gone@example.com");
        seed("Redno", "jat1", "");
        CareerAgentActivity screen = openFromDrawer(main);
        // The alert is deleted on the server after the screen has loaded, so the list still shows
        // a row the server no longer has.
        call("DELETE", "/job-alerts/" + alerts().get(0).getAsJsonObject().get("id").getAsString(), null);
        RecyclerView list = screen.findViewById(R.id.rv_all_agents);

        row(list, 0).findViewById(R.id.ic_delete_agent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // When the delete from the screen fails, the row stays in the adapter with its title.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(row(list, 0)).contains("Redno"));
    }

    // ---- helpers ----

    private static CareerAgentActivity openFromDrawer(Activity main) {
        // The drawer item starts CareerAgentActivity; AppDriver.followStarted returns the Activity
        // it started, cast here.
        main.findViewById(R.id.moji_opomniki).performClick();
        return (CareerAgentActivity) AppDriver.followStarted();
    }

    /**
     * Request body granting the E-REM consent. It is sent before any alert is posted.
     */
    private static final String CONSENT = "{\"consents\":[{\"code\":\"E-REM\",\"status\":\"GRANTED\"}]}";

    /** Grants the consent and creates an alert on the stand-in, as another device would. */
    private static void seed(String title, String typeId, String educationLevelIds) {
        // Every seed call repeats the consent PATCH, so each seeded alert is created with consent
        // granted.
        call("PATCH", "/consent/user-consents", CONSENT);
        // The values are spliced in unescaped, so they must need no JSON escaping.
        // educationLevelIds is the inside of the array: "\"el2\"" gives ["el2"] and "" gives [].
        call("POST", "/job-alerts", "{\"title\":\"" + title + "\",\"jobSearchAgentTypeId\":\"" + typeId + "\",\"jobAgentFrequencyId\":\"jaf1\","
                + "\"regionIds\":[\"r3\"],\"jobCategoryIds\":[\"jc3\"],\"educationLevelIds\":[" + educationLevelIds + "]}");
    }

    private static JsonArray alerts() {
        // The alerts sit under data.items of the response. The order of this array is the order
        // the other tests index by.
        return call("GET", "/job-alerts", null).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items");
    }

    /** Taps a row of the form, ticks the named choices in the chooser it opens and saves them. */
    private static void choose(CareerAgentActivity screen, int rowId, int listId, int saveId, String... choices) {
        // The row's click starts the chooser Activity, which followStarted returns.
        screen.findViewById(rowId).performClick();
        Activity chooser = AppDriver.followStarted();
        tick(chooser.findViewById(listId), choices);
        chooser.findViewById(saveId).performClick();
        // Saving must finish the chooser, so its picks are handed back to the form.
        assertTrue(chooser.isFinishing());
        AppDriver.settle();
    }

    private static void tick(RecyclerView list, String... choices) {
        // Each choice is looked for separately, row by row from the top. Only the first row whose
        // visible texts contain it is clicked, and the test fails if no row does.
        for (String choice : choices) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getItemCount() && !found; i++) {
                View row = row(list, i);
                if (AppDriver.visibleTexts(row).contains(choice)) {
                    // The click goes to entire_row_basic_choice inside the row, not to the row
                    // view itself.
                    row.findViewById(R.id.entire_row_basic_choice).performClick();
                    found = true;
                }
            }
            assertTrue(choice, found);
        }
    }

    private static View row(RecyclerView list, int position) {
        // Without a window the RecyclerView does not lay itself out. Scrolling, measuring at an
        // exact 1080 by 4000 and laying out binds a holder for the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position the layout did not bind fails here with its number, rather than with a
        // NullPointerException later.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A request to the stand-in as the signed-in user (with the app's own session cookie); the answer's JSON. */
    private static JsonElement call(String method, String path, String body) {
        // The app's own auth cookie is sent, so the request acts as the user the app signed in. A
        // null body sends no body, as for GET and DELETE.
        Request request = new Request.Builder()
                .url(System.getProperty("mojedelo.server") + path)
                .header("Cookie", NewApiRepository.AuthCookieInterceptor.Companion.getAuthCookieValue())
                .method(method, body == null ? null : RequestBody.create(body, MediaType.get("application/json")))
                .build();
        // The try-with-resources closes the response. A non-2xx answer fails the test with the
        // method, path, code and body in the message.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            assertTrue(method + " " + path + " -> " + response.code() + " " + text, response.isSuccessful());
            return new JsonParser().parse(text);
        } catch (java.io.IOException e) {
            // An I/O failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
