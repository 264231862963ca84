/*
 * Lists a user's job alert agents and lets the user create, edit, delete and switch them on or
 * off, using a form that sits beside the list. onCreate binds the views, sends each picker tap
 * through onClick to a chooser activity, and observes selection LiveData in
 * CareerAgentActivityViewModel, copying each non-empty selection into the mNewlySelected* fields.
 * The save button builds a PayloadEditAgentStudent from those fields and sends it as a student or
 * regular edit, depending on mNewlySelectedType; on success it reloads the list through
 * getAllAgents. getAllAgents rebuilds the RecyclerView adapter with callbacks that delete an
 * agent, fill the form for editing, or change its active status through the view model. The view
 * model must exist before getAllAgents or any observer runs, and the click lambdas read view
 * fields only when tapped, after onCreate has assigned them all.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.DataStudentAgent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.HourlyRate;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Period;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Region;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that every picker container can share one onClick method,
 * which dispatches on the view id.
 */
public class CareerAgentActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView allAgents;
    /**
     * The agent being edited. onEditItemClicked sets it from the chosen agent, the add-new handler
     * resets it to null, and the save handler copies it into the payload unchanged.
     */
    String agentId = null;
    CareerAgentActivityViewModel careerAgentActivityViewModel;
    /**
     * Chooses which view model edit call the save button makes. It starts as STUDENT in onCreate
     * and then follows the selected agent type observer, which maps isStudent() onto this enum.
     */
    AgentType mNewlySelectedType;
    /**
     * Cached picker choices used by the save button and by startSavingRegularAgent. Null means
     * nothing has been picked, which blocks saving. The observers replace these only when a
     * non-empty list arrives, so the add-new handler nulls them itself to start a blank form.
     */
    List<Datum> mNewlySelectedRegularRegions;
    List<Datum> mNewlySelectedRegularWorkfields;
    List<Datum> mNewlySelectedRegularEducationLevels;
    /**
     * Only the first element of the frequency selection list is kept, because an agent has a
     * single period.
     */
    Datum mNewlySelectedRegularAgentFrequency;
    Switch activateRegularCareerAgentSwitch;
    LinearLayout buttonContainerAddStudentCareerAgentFromRegular;
    Button addStudentCareerAgentFromRegularButton;
    LinearLayout regularAgentType;
    RelativeLayout regularEducationSelection;
    RelativeLayout regularWorkfieldSelection;
    RelativeLayout regularRegionSelection;
    LinearLayout regularAlertFrequencySelection;
    View mProgressView;
    TextView regularWorkfieldSelectionFirstResult;
    TextView agentTypeSelectionResult;
    TextView regularWorkFiledSelectionOthersSize;
    TextView regularEducationSelectionFirstResult;
    TextView regularEducationSelectionOthersSize;
    TextView regularAlertFrequencyFirstResult;
    TextView regularRegionSelectionFirstResult;
    TextView regularRegionSelectionOthersSize;
    TextView subTitle;
    TextView educationLevelTitle;
    CheckBox abroadCheckBox;
    ImageView deleteSingleCareerAgent;
    ImageButton backImageButton;
    Button addNewAgent;
    /**
     * Replaced on every successful getAllAgents. The delete dialog reads this field at confirm
     * time, so it acts on the adapter that is current then.
     */
    private AllItemsAdapter adapter;

    ScrollView allCareerAgentContainerScrollView;
    LinearLayout regularCareerAgentContainer;
    LinearLayout noCareerAgentContainer;
    Button createCareerAgentNoneExists;
    LinearLayout notificationMaxAgents;
    FirebaseAnalytics mFirebaseAnalytics;
    Tracker tracker;

    /**
     * Set to true in onCreate. onResume starts the saves only while it is false.
     */
    boolean firstActivityLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_agent);

        allAgents = findViewById(R.id.rv_all_agents);

        notificationMaxAgents = findViewById(R.id.max_agents_container);
        agentTypeSelectionResult = findViewById(R.id.agent_type_regular);
        // Kept as a local variable so the lambdas below can capture it. onEditItemClicked looks
        // the same view up again by its id.
        EditText textForName = findViewById(R.id.EditTextTitle);

        // Shows the typed agent name under a fixed heading line in the subtitle. The watcher fires
        // only on user or programmatic text changes after onCreate, so it can use subTitle even
        // though subTitle is assigned further down.
        textForName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                subTitle.setText("Uredite nastavitve e-opomnika\n" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                subTitle.setText("Uredite nastavitve e-opomnika\n" + editable);
            }
        });

        // Default used until the agent type observer delivers a value.
        mNewlySelectedType = AgentType.STUDENT;
        firstActivityLoad = true;
        noCareerAgentContainer = findViewById(R.id.no_active_career_agents_layout);

        mProgressView = findViewById(R.id.career_agent_user_profile_progress);
        createCareerAgentNoneExists = findViewById(R.id.create_career_agent_none_exists);
        // Opens the form when the user has no agents yet. It shows the education level picker and
        // selects the regular type through from(), which maps the enum onto the API's
        // JobAgentType.
        createCareerAgentNoneExists.setOnClickListener(v -> {
            noCareerAgentContainer.setVisibility(View.INVISIBLE);
            allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
            regularCareerAgentContainer.setVisibility(View.VISIBLE);
            // Scrolls back to the top so that the form opens at its first field rather than where
            // an earlier scroll left it.
            allCareerAgentContainerScrollView.fullScroll(ScrollView.FOCUS_UP);
            regularEducationSelection.setVisibility(View.VISIBLE);
            educationLevelTitle.setVisibility(View.VISIBLE);
            careerAgentActivityViewModel.setSelectedAgentType(from(AgentType.REGULAR));
        });

        backImageButton = findViewById(R.id.back_button_user_career_agent);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        subTitle = findViewById(R.id.career_agent_header_message);

        addNewAgent = findViewById(R.id.add_new_agent_button);
        // Opens a blank form for a new agent. Clearing agentId makes the next save create rather
        // than edit. Every selection list in the view model and the cached choices are reset, and
        // the name field is cleared.
        addNewAgent.setOnClickListener(v -> {
            subTitle.setText("Uredite nastavitve e-opomnika\n");
            allAgents.setVisibility(View.GONE);
            addNewAgent.setVisibility(View.GONE);
            allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
            noCareerAgentContainer.setVisibility(View.GONE);
            agentId = null;
            regularEducationSelection.setVisibility(View.VISIBLE);
            educationLevelTitle.setVisibility(View.VISIBLE);
            careerAgentActivityViewModel.setSelectedAgentType(from(AgentType.REGULAR));
            careerAgentActivityViewModel.setSelectedRegularRegions(new ArrayList<>());
            careerAgentActivityViewModel.setSelectedRegularEducationLevels(new ArrayList<>());
            careerAgentActivityViewModel.setSelectedRegularAlertFrequencies(new ArrayList<>());
            careerAgentActivityViewModel.setSelectedRegularWorkFields(new ArrayList<>());
            mNewlySelectedRegularRegions = null;
            mNewlySelectedRegularWorkfields = null;
            mNewlySelectedRegularEducationLevels = null;
            mNewlySelectedRegularAgentFrequency = null;
            // Clearing the text fires the TextWatcher, which resets the subtitle to the heading
            // line alone.
            textForName.getText().clear();
        });
        // Assigned after the listeners above, which is harmless because those lambdas read these
        // fields only when a click happens.
        allCareerAgentContainerScrollView = findViewById(R.id.create_new_career_agent_scroll_container);
        regularCareerAgentContainer = findViewById(R.id.regular_career_agent_container);


        addStudentCareerAgentFromRegularButton = findViewById(R.id.add_student_career_agent_button);
        addStudentCareerAgentFromRegularButton.setOnClickListener(v -> {
            // The subtitle is changed before validation, so a rejected tap still changes the
            // header.
            subTitle.setText("Ustvarite opomnik in prejemajte nove oglase");
            String nameEditText = textForName.getText().toString();
            // The name, regions, workfields and frequency are required; education levels are
            // optional. With the abroad box ticked, regions is an empty list rather than null, so
            // this check passes and no regions are sent.
            if (mNewlySelectedRegularRegions == null || mNewlySelectedRegularWorkfields == null || mNewlySelectedRegularAgentFrequency == null || nameEditText.isEmpty()) {
                Toast.makeText(this, "Izpolnite prazna polja", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each Datum becomes a payload entry holding the same id and desc, in selection order.
            // For example, two chosen regions produce two Region entries.
            List<PayloadEditAgentStudent.Region> mRegion = new ArrayList<>();
            List<PayloadEditAgentStudent.Workfield> mWorkfield = new ArrayList<>();
            List<PayloadEditAgentStudent.EducationLevel> mEducationLevel = new ArrayList<>();
            for (int i = 0; i < mNewlySelectedRegularRegions.size(); i++) {
                Datum mDatum = mNewlySelectedRegularRegions.get(i);
                mRegion.add(new PayloadEditAgentStudent.Region(mDatum.getId(), mDatum.getDesc()));
            }
            for (int i = 0; i < mNewlySelectedRegularWorkfields.size(); i++) {
                Datum mDatum = mNewlySelectedRegularWorkfields.get(i);
                mWorkfield.add(new PayloadEditAgentStudent.Workfield(mDatum.getId(), mDatum.getDesc()));
            }

            PayloadEditAgentStudent payloadEditAgentStudent = new PayloadEditAgentStudent();
            // Null after the add-new handler; holds the edited agent's id after onEditItemClicked.
            payloadEditAgentStudent.agentId = agentId;
            payloadEditAgentStudent.agentName = nameEditText;
            payloadEditAgentStudent.regions = mRegion;
            payloadEditAgentStudent.workfields = mWorkfield;
            payloadEditAgentStudent.period = new PayloadEditAgentStudent.Period(mNewlySelectedRegularAgentFrequency.getId(), mNewlySelectedRegularAgentFrequency.getDesc());
            // Every save sends the agent as active, whatever its switch showed before.
            payloadEditAgentStudent.isActive = true;
            // The student branch sends the payload without education levels. Only the regular
            // branch below attaches them.
            if (mNewlySelectedType == AgentType.STUDENT) {
                // LOADING shows the progress view and every other status hides it. On SUCCESS the
                // form closes, the list and add button come back, and getAllAgents reloads the
                // list so that the saved agent appears in it.
                careerAgentActivityViewModel.editStudentAgent(payloadEditAgentStudent).observe(this, editAgentPayload -> {
                    switch (editAgentPayload.getStatus()) {
                        case SUCCESS:
                            Utils.hideProgress(null, mProgressView);
                            editAgentPayload.getData();
                            allAgents.setVisibility(View.VISIBLE);
                            addNewAgent.setVisibility(View.VISIBLE);
                            allCareerAgentContainerScrollView.setVisibility(View.GONE);
                            getAllAgents();
                            break;
                        case LOADING:
                            Utils.showProgress(null, mProgressView);
                            break;
                        case NETWORK_ERROR:
                            Utils.hideProgress(null, mProgressView);
                            // Utils chooses the message text from the device's connectivity state
                            // instead of showing the response error.
                            Toast.makeText(this, Utils.showErrorMessageDependingOnConnectivity(this, mFirebaseAnalytics), Toast.LENGTH_SHORT).show();
                            break;
                        case ERROR:
                            Utils.hideProgress(null, mProgressView);
                            Toast.makeText(this, editAgentPayload.getError(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
            } else {
                // When no education level was picked, educationLevels is left unset on the payload
                // instead of being sent as an empty list.
                if (mNewlySelectedRegularEducationLevels != null) {
                    for (int i = 0; i < mNewlySelectedRegularEducationLevels.size(); i++) {
                        Datum mDatum = mNewlySelectedRegularEducationLevels.get(i);
                        mEducationLevel.add(new PayloadEditAgentStudent.EducationLevel(mDatum.getId(), mDatum.getDesc()));
                    }
                    payloadEditAgentStudent.educationLevels = mEducationLevel;
                }

                // Same status handling as the student branch, but through the regular agent edit
                // call.
                careerAgentActivityViewModel.editRegularAgent(payloadEditAgentStudent).observe(this, editAgentPayloadResponseStateData -> {
                    switch (editAgentPayloadResponseStateData.getStatus()) {
                        case SUCCESS:
                            Utils.hideProgress(null, mProgressView);
                            editAgentPayloadResponseStateData.getData();
                            allAgents.setVisibility(View.VISIBLE);
                            addNewAgent.setVisibility(View.VISIBLE);
                            allCareerAgentContainerScrollView.setVisibility(View.GONE);
                            getAllAgents();
                            break;
                        case LOADING:
                            Utils.showProgress(null, mProgressView);
                            break;
                        case NETWORK_ERROR:
                            Utils.hideProgress(null, mProgressView);
                            Toast.makeText(this, Utils.showErrorMessageDependingOnConnectivity(this, mFirebaseAnalytics), Toast.LENGTH_SHORT).show();
                            break;
                        case ERROR:
                            Utils.hideProgress(null, mProgressView);
                            Toast.makeText(this, editAgentPayloadResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                });
            }
        });

        /**
         * Workfield selection
         */
        regularWorkfieldSelection = findViewById(R.id.select_workfield_regular_agent_container);
        // Each picker container routes through onClick, which starts the matching chooser
        // activity.
        regularWorkfieldSelection.setOnClickListener(this);
        regularWorkfieldSelectionFirstResult = findViewById(R.id.first_workfield_selection_result_career_agent_regular);
        regularWorkFiledSelectionOthersSize = findViewById(R.id.workfield_selection_size__career_agent_regular);
        /**
         * Region selection
         */
        regularRegionSelection = findViewById(R.id.select_region_regular_agent_container);
        regularRegionSelection.setOnClickListener(this);
        regularRegionSelectionFirstResult = findViewById(R.id.first_region_selection_result_career_agent_regular);
        regularRegionSelectionOthersSize = findViewById(R.id.region_selection_size__career_agent_regular);
        abroadCheckBox = findViewById(R.id.abroad_checkbox);
        // Ticking the box hides region selection and discards the chosen regions. Unticking shows
        // the selection again and restores the regions it displays.
        abroadCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            regularRegionSelection.setVisibility(b ? View.GONE : View.VISIBLE);
            List<Datum> shownRegions = careerAgentActivityViewModel.getSelectedRegularRegions().getValue();
            // For example, ticking the box stores an empty list, so the save sends no regions.
            // Unticking with [A, B] selected in the view model restores [A, B]. Unticking with
            // nothing selected restores null, so the save asks the user to fill in the empty
            // fields.
            mNewlySelectedRegularRegions = b ? new ArrayList<Datum>() : (shownRegions == null || shownRegions.isEmpty() ? null : shownRegions);
        });
        /**
         * Education level selection
         */
        regularEducationSelection = findViewById(R.id.eduction_level_regular_agent_container);
        educationLevelTitle = findViewById(R.id.tv_education_level_title);
        regularEducationSelection.setOnClickListener(this);
        regularEducationSelectionFirstResult = findViewById(R.id.first_education_level_selection_result_career_agent_regular);
        regularEducationSelectionOthersSize = findViewById(R.id.region_education_level_size__career_agent_regular);
        /**
         * Alert frequency selection
         */
        regularAlertFrequencySelection = findViewById(R.id.agent_frequency_regular_career_container);
        // Tapping the frequency row opens the alert frequency chooser through onClick.
        regularAlertFrequencySelection.setOnClickListener(this);
        regularAlertFrequencyFirstResult = findViewById(R.id.agent_frequency_selection_result_regular);

        regularAgentType = findViewById(R.id.agent_type_container);
        // The type row opens the agent type chooser.
        regularAgentType.setOnClickListener(this);

        // Must run before getAllAgents and the observers below use it. ViewModelProviders.of
        // scopes it to this activity, so it outlives configuration changes.
        careerAgentActivityViewModel = ViewModelProviders.of(this).get(CareerAgentActivityViewModel.class);
        // Loads the agent list as soon as the screen opens.
        getAllAgents();
        // Shows the education level picker for both agent types and displays the type's translated
        // label.
        careerAgentActivityViewModel.getSelectedAgentType().observe(this, agentType -> {
            mNewlySelectedType = agentType.isStudent() ? AgentType.STUDENT : AgentType.REGULAR;
            regularEducationSelection.setVisibility(View.VISIBLE);
            educationLevelTitle.setVisibility(View.VISIBLE);
            agentTypeSelectionResult.setText(agentType.getTranslation());
        });
        // An empty list shows the placeholder and clears the counter. A non-empty list is cached
        // and shown as its first desc plus " +n" for the others. For example, three workfields
        // show the first one followed by " +2".
        careerAgentActivityViewModel.getSelectedRegularWorkFields().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> datumList) {
                int size = datumList.size();
                if (size == 0) {
                    regularWorkfieldSelectionFirstResult.setText("Izberite");
                    regularWorkFiledSelectionOthersSize.setText(null);
                }
                if (size > 0) {
                    mNewlySelectedRegularWorkfields = datumList;
                    regularWorkfieldSelectionFirstResult.setText(datumList.get(0).getDesc());
                    if (size == 1) {
                        regularWorkFiledSelectionOthersSize.setText(null);
                    }
                    if (size == 2) {
                        regularWorkFiledSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                    if (size > 2) {
                        regularWorkFiledSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                }

            }
        });
        // Same display rule as for workfields. A non-empty list also replaces
        // mNewlySelectedRegularRegions, which overrides an empty list set by the abroad checkbox.
        careerAgentActivityViewModel.getSelectedRegularRegions().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> datumList) {
                int size = datumList.size();
                if (size == 0) {
                    regularRegionSelectionFirstResult.setText("Izberite");
                    regularRegionSelectionOthersSize.setText(null);
                }
                if (size > 0) {
                    mNewlySelectedRegularRegions = datumList;
                    regularRegionSelectionFirstResult.setText(datumList.get(0).getDesc());
                    if (size == 1) {
                        regularRegionSelectionOthersSize.setText(null);
                    }
                    if (size == 2) {
                        regularRegionSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                    if (size > 2) {
                        regularRegionSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                }
            }
        });
        // Same pattern for education levels, which feed only the regular agent payload.
        careerAgentActivityViewModel.getSelectedRegularEducationLevels().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> datumList) {
                int size = datumList.size();
                if (size == 0) {
                    regularEducationSelectionFirstResult.setText("Izberite");
                    regularEducationSelectionOthersSize.setText(null);
                }
                if (size > 0) {
                    mNewlySelectedRegularEducationLevels = datumList;
                    regularEducationSelectionFirstResult.setText(datumList.get(0).getDesc());
                    if (size == 1) {
                        regularEducationSelectionOthersSize.setText(null);
                    }
                    if (size == 2) {
                        regularEducationSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                    if (size > 2) {
                        regularEducationSelectionOthersSize.setText(" +" + (datumList.size() - 1));
                    }
                }
            }
        });
        // Only the first entry counts. An empty list resets the label but leaves the cached
        // frequency as it was.
        careerAgentActivityViewModel.getSelectedRegularAlertFrequencies().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> datumList) {
                if (datumList.size() == 0) {
                    regularAlertFrequencyFirstResult.setText("Izberite");
                }
                if (datumList.size() > 0) {
                    mNewlySelectedRegularAgentFrequency = datumList.get(0);
                    regularAlertFrequencyFirstResult.setText(datumList.get(0).getDesc());
                }
            }
        });
        // Logs the screen open as a Firebase Analytics event under the activity name.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("CareerAgentActivity", null);
        // Gets the AT Internet tracker by name, used below to record the screen view.
        tracker = ATInternet.getInstance().getTracker("XITITrackerAndroid");

        // this will be triggered when the activity target is displayed
        tracker.Screens().add("CareerAgentActivity").sendView();

    }

    /**
     * Observes a fresh LiveData for each call. On SUCCESS it appends the student agents onto the
     * regular agent list taken from the response, so regular agents come first, then shows either
     * the list or the empty state and builds a new adapter.
     */
    private void getAllAgents() {
        careerAgentActivityViewModel.getAllAgents().observe(this, allAgentsResponseStateData -> {
            switch (allAgentsResponseStateData.getStatus()) {
                case SUCCESS:
                    Utils.hideProgress(null, mProgressView);
                    List<DataStudentAgent> all = allAgentsResponseStateData.getData().getData().getRegularAgents();
                    all.addAll(allAgentsResponseStateData.getData().getData().getStudentAgents());

                    // Zero agents shows the empty state, which offers to create the first agent.
                    if (all.size() == 0) {
                        noCareerAgentContainer.setVisibility(View.VISIBLE);
                    } else {
                        allAgents.setVisibility(View.VISIBLE);
                        addNewAgent.setVisibility(View.VISIBLE);
                    }
                    // Runs after the branch above, so with 5 or more agents it overrides the
                    // VISIBLE set there: the add button disappears and the limit notice appears.
                    if (all.size() >= 5) {
                        addNewAgent.setVisibility(View.GONE);
                        notificationMaxAgents.setVisibility(View.VISIBLE);
                    }
                    AllItemsAdapter.RecycleViewCallback callback = new AllItemsAdapter.RecycleViewCallback() {
                        @Override
                        public void onDeleteItemClicked(String id, int position) {
                            // Confirming starts the delete and, because the list will be one agent
                            // shorter, restores the add button and hides the limit notice and the
                            // empty state straight away.
                            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        deleteOneCareerAgent(id, position, adapter);
                                        addNewAgent.setVisibility(View.VISIBLE);
                                        notificationMaxAgents.setVisibility(View.GONE);
                                        noCareerAgentContainer.setVisibility(View.GONE);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(CareerAgentActivity.this, R.style.AlertDialogMojeDeloStyle);
                            builder.setMessage(getString(R.string.dialog_delete_career_agent)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                                    .setNegativeButton(getString(R.string.no), dialogClickListener).show();
                        }

                        @Override
                        public void onEditItemClicked(DataStudentAgent dataStudentAgent) {
                            findViewById(R.id.rv_all_agents).setVisibility(View.GONE);
                            regularRegionSelection.setVisibility(View.VISIBLE);
                            allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
                            addNewAgent.setVisibility(View.GONE);
                            notificationMaxAgents.setVisibility(View.GONE);
                            noCareerAgentContainer.setVisibility(View.GONE);
                            EditText editText = findViewById(R.id.EditTextTitle);
                            // Setting the name fires the TextWatcher, so the subtitle shows the
                            // agent's name under the heading.
                            editText.getText().clear();
                            editText.setText(dataStudentAgent.getAgentName());
                            // The period is wrapped in a one-element list because setPeriods takes
                            // a list.
                            List<Datum> periodList = new ArrayList<>();
                            periodList.add(dataStudentAgent.getPeriodConverted());
                            agentId = dataStudentAgent.getAgentId();
                            if (dataStudentAgent.getHourlyRate() != null) {
                                careerAgentActivityViewModel.setSelectedAgentType(from(AgentType.STUDENT));
                            } else {
                                careerAgentActivityViewModel.setSelectedAgentType(from(AgentType.REGULAR));
                                careerAgentActivityViewModel.setAllEducationLevels(dataStudentAgent.getEducationConverted());
                            }
                            careerAgentActivityViewModel.setAllRegions(dataStudentAgent.getRegionConverted());
                            careerAgentActivityViewModel.setAllWorkFields(dataStudentAgent.getWorkfieldConverted());
                            careerAgentActivityViewModel.setPeriods(periodList);
                        }

                        @Override
                        public void onActiveStatusClicked(String id, boolean isActive) {
                            // The toggle goes straight to the service. The list is not reloaded
                            // afterwards.
                            agentStatusChanged(id, isActive);
                        }
                    };
                    // A new adapter is built for each successful load, replacing the previous one
                    // along with its callback.
                    adapter = new AllItemsAdapter(all, callback);
                    RecyclerView.ItemAnimator animator = allAgents.getItemAnimator();
                    ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                    allAgents.setLayoutManager(new LinearLayoutManager(this));
                    allAgents.setAdapter(adapter);
                    // Tells the RecyclerView that adapter changes do not alter its own size, so it
                    // can skip re-measuring itself.
                    allAgents.setHasFixedSize(true);
                    break;
                case LOADING:
                    Utils.showProgress(null, mProgressView);
                    break;
                case NETWORK_ERROR:
                    // Here a network error shows the response's own error text, unlike the save
                    // handlers, which ask Utils for a connectivity-based message.
                    Toast.makeText(this, allAgentsResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                    Utils.hideProgress(null, mProgressView);
                    break;
                case ERROR:
                    Utils.hideProgress(null, mProgressView);
                    Toast.makeText(this, allAgentsResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    /**
     * Handles a settings response that holds at most one regular and one student agent. The four
     * null/non-null combinations choose which containers are visible. Each try block below reads
     * one optional part; a missing agent or part, or an empty list reaching get(0), throws into
     * its catch, and the blocks after it still run.
     */
    private void showUIDependingOnResponse(StateData<GetCareerAgentSettingsResponse> getCareerAgentSettingsResponseStateData) {
        switch (getCareerAgentSettingsResponseStateData.getStatus()) {
            case SUCCESS:
                Utils.hideProgress(null, mProgressView);
                // Neither agent exists, so the form is hidden and the empty state is shown.
                if (getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent() == null && getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent() == null) {
                    allCareerAgentContainerScrollView.setVisibility(View.GONE);
                    noCareerAgentContainer.setVisibility(View.VISIBLE);
                }
                // Only a student agent exists, so the regular container is hidden.
                if (getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent() == null && getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent() != null) {
                    allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
                    regularCareerAgentContainer.setVisibility(View.GONE);
                    noCareerAgentContainer.setVisibility(View.INVISIBLE);
                }
                if (getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent() != null && getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent() == null) {
                    allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
                    regularCareerAgentContainer.setVisibility(View.VISIBLE);
                    noCareerAgentContainer.setVisibility(View.INVISIBLE);
                }
                // Both agents exist, so the button for adding a student agent from the regular
                // form is hidden.
                if (getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent() != null && getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent() != null) {
                    allCareerAgentContainerScrollView.setVisibility(View.VISIBLE);
                    regularCareerAgentContainer.setVisibility(View.VISIBLE);
                    noCareerAgentContainer.setVisibility(View.INVISIBLE);
                    buttonContainerAddStudentCareerAgentFromRegular.setVisibility(View.GONE);
                }
                try {
                    Datum mNewFreq = new Datum();
                    // The period is copied into a Datum so that startSavingRegularAgent can send
                    // it like a frequency picked in the chooser.
                    mNewFreq.setId(getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getPeriod().getId());
                    mNewFreq.setDesc(getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getPeriod().getDesc());
                    mNewlySelectedRegularAgentFrequency = mNewFreq;
                    regularAlertFrequencyFirstResult.setText(getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getPeriod().getDesc());
                } catch (Exception npe) {
                    regularAlertFrequencyFirstResult.setText(getString(R.string.select_user_profile_placeholder));
                }
                try {
                    Boolean isActive = getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getIsActive();
                    activateRegularCareerAgentSwitch.setChecked(isActive);
                    activateRegularCareerAgentSwitch.setClickable(true);
                } catch (Exception npe) {
                    activateRegularCareerAgentSwitch.setClickable(false);
                    activateRegularCareerAgentSwitch.setChecked(false);
                }
                try {
                    activateRegularCareerAgentSwitch.setClickable(true);
                } catch (Exception npe) {
                }
                try {
                    List<Workfield> mWorkfields = getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getWorkfields();
                    // Converted to Datum so that the cache matches what the picker observers
                    // store. The label shows the first desc plus " +n", for example " +1" for two
                    // workfields.
                    mNewlySelectedRegularWorkfields = Utils.convertCareerAgentWorkfieldsToDatum(mWorkfields);
                    int mWorkfieldSize = mWorkfields.size();
                    regularWorkfieldSelectionFirstResult.setText(mWorkfields.get(0).getDesc());
                    if (mWorkfieldSize == 1) {
                        regularWorkFiledSelectionOthersSize.setText(null);
                    }
                    if (mWorkfieldSize == 2) {
                        regularWorkFiledSelectionOthersSize.setText(" " + "+" + (mWorkfieldSize - 1));
                    }
                    if (mWorkfieldSize > 2) {
                        regularWorkFiledSelectionOthersSize.setText(" " + "+" + (mWorkfieldSize - 1));
                    }
                } catch (Exception npe) {
                    regularAlertFrequencyFirstResult.setText(getString(R.string.select_user_profile_placeholder));
                }

                try {
                    List<Region> md = getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getRegions();
                    mNewlySelectedRegularRegions = Utils.convertCareerAgentRegionsToDatum(md);
                    int mRegionSize = md.size();
                    // For an empty region list, get(0) throws IndexOutOfBoundsException, and the
                    // catch shows the placeholder in the region label.
                    regularRegionSelectionFirstResult.setText(md.get(0).getDesc());
                    if (mRegionSize == 1) {
                        regularRegionSelectionOthersSize.setText(null);
                    }
                    if (mRegionSize == 2) {
                        regularRegionSelectionOthersSize.setText(" " + "+" + (mRegionSize - 1));
                    }
                    if (mRegionSize > 2) {
                        regularRegionSelectionOthersSize.setText(" " + "+" + (mRegionSize - 1));
                    }
                } catch (Exception npe) {
                    regularRegionSelectionFirstResult.setText(getString(R.string.select_user_profile_placeholder));
                }
                try {
                    List<EducationLevel> md = getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getEducationLevels();
                    // Education levels are cached the same way and are sent only with a regular
                    // agent save.
                    mNewlySelectedRegularEducationLevels = Utils.convertCareerAgentEducationLevelsToDatum(md);
                    int mEducationLevelSize = md.size();
                    regularEducationSelectionFirstResult.setText(md.get(0).getDesc());
                    if (mEducationLevelSize == 1) {
                        regularEducationSelectionOthersSize.setText(null);
                    }
                    if (mEducationLevelSize == 2) {
                        regularEducationSelectionOthersSize.setText(" " + "+" + (mEducationLevelSize - 1));
                    }
                    if (mEducationLevelSize > 2) {
                        regularEducationSelectionOthersSize.setText(" " + "+" + (mEducationLevelSize - 1));
                    }
                } catch (Exception npe) {
                    regularEducationSelectionFirstResult.setText(getString(R.string.select_user_profile_placeholder));
                }
                try {
                    Period md = getCareerAgentSettingsResponseStateData.getData().getData().getRegularAgent().getPeriod();
                    Datum mNewFreq = new Datum();
                    mNewFreq.setDesc(md.getDesc());
                    mNewFreq.setId(md.getId());
                    mNewlySelectedRegularAgentFrequency = mNewFreq;
                    regularAlertFrequencyFirstResult.setText(md.getDesc());
                } catch (Exception npe) {
                    regularEducationSelectionFirstResult.setText(getString(R.string.select_user_profile_placeholder));
                }

                try {
                    int size = getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent().getWorkfields().size();
                } catch (Exception npe) {
                }

                try {
                    int mRegionSize = getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent().getRegions().size();
                } catch (Exception npe) {
                }

                try {
                    HourlyRate hourlyRate = getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent().getHourlyRate();
                    Datum mHourlyRate = new Datum();
                    mHourlyRate.setId(hourlyRate.getId());
                    mHourlyRate.setDesc(hourlyRate.getDesc());
                } catch (Exception npe) {

                }
                try {
                    Period md = getCareerAgentSettingsResponseStateData.getData().getData().getStudentAgent().getPeriod();
                    Datum mLocalPeriod = new Datum();
                    mLocalPeriod.setDesc(md.getDesc());
                    mLocalPeriod.setId(md.getId());
                } catch (Exception npe) {
                }
                break;
            case LOADING:
                Utils.showProgress(null, mProgressView);
                break;
            case NETWORK_ERROR:
                Toast.makeText(this, getCareerAgentSettingsResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                Utils.hideProgress(null, mProgressView);
                break;
            // Shows the empty state, then a dialog whose OK button closes the activity.
            case ERROR:
                Utils.hideProgress(null, mProgressView);
                allCareerAgentContainerScrollView.setVisibility(View.GONE);
                noCareerAgentContainer.setVisibility(View.VISIBLE);
                showErrorDialogNotification(getCareerAgentSettingsResponseStateData.getError());
                break;
            // A 403 response opens a dialog explaining the missing consent, with a button that
            // leads to the consent page.
            case ERROR403:
                Utils.hideProgress(null, mProgressView);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // open the consent settings page
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jobportal.example/my-pages/consents"));
                                // resolveActivity returns null when no installed app can open the
                                // link; skipping startActivity then avoids an
                                // ActivityNotFoundException.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();

                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle);
                // Utils builds the message from the 403 error payload.
                builder.setTitle(getString(R.string.missing_consent_dialog_title))
                        .setMessage(Utils.generate403Message(getCareerAgentSettingsResponseStateData.get403Error()))
                        .setPositiveButton(getString(R.string.go_give_consent), dialogClickListener)
                        .setNegativeButton(getString(R.string.cancel), dialogClickListener)
                        .show();
                break;
        }
    }


    /**
     * The server's message becomes the dialog title. Because the dialog cannot be cancelled, its
     * OK button is the only way out, and it finishes the activity.
     */
    void showErrorDialogNotification(String errorMessaageFromResponse) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogMojeDeloStyle);
        dialog
                .setTitle(errorMessaageFromResponse)
                .setPositiveButton(getString(R.string.ok_app_info_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).show();
    }


    /**
     * Returning from a chooser activity that onClick started resumes this activity. Unless this is
     * the first load, it then tries to save with the current selections.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstActivityLoad) {
            startSavingRegularAgent();
            startSavingStudentAgent();
        }
    }

    /**
     * Saves only when a frequency is set and the workfield and region lists are both non-empty;
     * education levels may be null. Otherwise it does nothing, with no message. On SUCCESS the
     * activation switch is made clickable and checked.
     */
    public void startSavingRegularAgent() {
        if (mNewlySelectedRegularAgentFrequency != null) {
            if (mNewlySelectedRegularWorkfields != null && !mNewlySelectedRegularWorkfields.isEmpty()) {
                if (mNewlySelectedRegularRegions != null && !mNewlySelectedRegularRegions.isEmpty()) {
                    careerAgentActivityViewModel.saveRegularCareerAgentSettings(mNewlySelectedRegularWorkfields, mNewlySelectedRegularRegions, mNewlySelectedRegularEducationLevels, mNewlySelectedRegularAgentFrequency).observe(CareerAgentActivity.this, new Observer<StateData<SaveCareerAgentSettingsResponse>>() {
                        @Override
                        public void onChanged(StateData<SaveCareerAgentSettingsResponse> saveCareerAgentSettingsResponseStateData) {
                            switch (saveCareerAgentSettingsResponseStateData.getStatus()) {
                                case SUCCESS:
                                    Utils.hideProgress(null, mProgressView);
                                    activateRegularCareerAgentSwitch.setClickable(true);
                                    activateRegularCareerAgentSwitch.setChecked(true);
                                    break;
                                case LOADING:
                                    Utils.showProgress(null, mProgressView);
                                    break;
                                case NETWORK_ERROR:
                                    Toast.makeText(CareerAgentActivity.this, saveCareerAgentSettingsResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                    Utils.hideProgress(null, mProgressView);
                                    break;
                                case ERROR:
                                    Utils.hideProgress(null, mProgressView);
                                    Toast.makeText(CareerAgentActivity.this, saveCareerAgentSettingsResponseStateData.getError(), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    public void startSavingStudentAgent() {

    }


    /**
     * Both intents carry a callerActivity extra, "studentCareerAgent" or "regularCareerAgent".
     * Only the one matching the clicked view id is started; the hourly rate row is the only case
     * that uses the student extra. Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent mRegularAgentIntent = new Intent();
        Intent mStudentAgentIntent = new Intent();
        mStudentAgentIntent.putExtra("callerActivity", "studentCareerAgent");
        mRegularAgentIntent.putExtra("callerActivity", "regularCareerAgent");
        switch (view.getId()) {
            case R.id.agent_type_container:
                mRegularAgentIntent.setClass(this, ChooseCareerTypeActivity.class);
                startActivity(mRegularAgentIntent);
                break;
            case R.id.agent_frequency_regular_career_container:
                mRegularAgentIntent.setClass(this, ChooseAlertFreqCareerAgentActivity.class);
                startActivity(mRegularAgentIntent);
                break;
            case R.id.hourly_rate_student_agent_container:
                mStudentAgentIntent.setClass(this, ChooseHourlyRateCareerAgentActivity.class);
                startActivity(mStudentAgentIntent);
                break;
            case R.id.select_region_regular_agent_container:
                mRegularAgentIntent.setClass(this, ChooseRegionCareerAgentActivity.class);
                startActivity(mRegularAgentIntent);
                break;
            case R.id.eduction_level_regular_agent_container:
                mRegularAgentIntent.setClass(this, ChooseEducationLevelCareerAgentActivity.class);
                startActivity(mRegularAgentIntent);
                break;
            case R.id.select_workfield_regular_agent_container:
                mRegularAgentIntent.setClass(this, ChooseWorkfieldCareerAgent.class);
                startActivity(mRegularAgentIntent);
                break;
        }
    }

    /**
     * The position was captured when the delete dialog opened, and the row at that position is
     * removed from the adapter only after the server reports SUCCESS. A failure hides the progress
     * view without any message.
     */
    private void deleteOneCareerAgent(String agentId, int position, AllItemsAdapter adapter) {
        careerAgentActivityViewModel.deleteCareerAgent(agentId).observe(CareerAgentActivity.this, careerAgentResponseResponseStateData -> {
            switch (careerAgentResponseResponseStateData.getStatus()) {
                case SUCCESS:
                    Utils.hideProgress(null, mProgressView);
                    allCareerAgentContainerScrollView.setVisibility(View.GONE);
                    noCareerAgentContainer.setVisibility(View.VISIBLE);
                    adapter.deleteItem(position);
                    break;
                case LOADING:
                    Utils.showProgress(null, mProgressView);
                    break;
                case NETWORK_ERROR:
                    Utils.hideProgress(null, mProgressView);
                    break;
                case ERROR:
                    Utils.hideProgress(null, mProgressView);
                    break;
            }
        });
    }

    /**
     * Every status only shows or hides the progress view; the list is neither refreshed nor rolled
     * back when a call fails.
     */
    private void agentStatusChanged(String agentId, boolean agentActiveStatus) {
        careerAgentActivityViewModel.changeCareerAgentStatus(agentId, agentActiveStatus).observe(CareerAgentActivity.this, careerAgentResponseResponseStateData -> {
            switch (careerAgentResponseResponseStateData.getStatus()) {
                case SUCCESS:
                    Utils.hideProgress(null, mProgressView);
                    break;
                case LOADING:
                    Utils.showProgress(null, mProgressView);
                    break;
                case NETWORK_ERROR:
                    Utils.hideProgress(null, mProgressView);
                    break;
                case ERROR:
                    Utils.hideProgress(null, mProgressView);
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to one view before the normal teardown.
        regularWorkfieldSelectionFirstResult = null;
        super.onDestroy();
    }

    /**
     * The screen's own two-way split of agent kinds. from() converts it to the API's JobAgentType.
     */
    enum AgentType {
        STUDENT, REGULAR
    }

    /**
     * Reads the job agent types from the EReminderApi singleton and returns the student or regular
     * one. It returns null while getJobAgents() returns null.
     */
    private JobAgentType from(AgentType type) {
        EReminderApi.JobAgents agents = EReminderApi.INSTANCE.getJobAgents();
        if (agents != null) {
            switch (type) {
                case STUDENT:
                    return agents.getStudent();
                case REGULAR:
                    return agents.getRegular();
            }
        }
        return null;
    }
}
