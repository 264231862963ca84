/*
 * Collects a new user's job-alert preferences (work fields, regions, education levels and alert
 * frequency), sends them, and then opens the main screen. Each summary row opens its own chooser
 * activity, while observers on the view model's selection LiveData copy every list into the view
 * model's to-send fields and render the row. Create-alert requires at least one work field and one
 * region before calling the view model's send method and showing the spinner. The web service
 * message observer reacts to the result by clearing the selections and leaving on success, or by
 * hiding the spinner on failure.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;
import com.dorlavik.mojedelo.clientapp.mainscreen.MainActivity;

import java.util.List;

/**
 * Its fields are assigned once in onCreate and then read by the anonymous listeners and observers
 * registered there, which all run on the main thread.
 */
public class RegisterStep2Activity extends AppCompatActivity {

    /**
     * Small captions above each row, shown only while that row has at least one selection and set
     * INVISIBLE otherwise, so the row keeps its height.
     */
    TextView fadedWorkfield;
    TextView fadedRegionsTv;
    TextView fadedEduLevelTv;
    // selections
    TextView firstChosenWorkfield;
    TextView firstChoosenRegion;
    TextView firstChoosenEducationLevel;
    // indication of other selections
    TextView otherSelectedEduLevelIndicator;
    /**
     * Shows only the first chosen frequency's description; unlike the other rows, it has no count
     * of further entries.
     */
    TextView onlyChoosenAlertFrequency;
    TextView otherSelectedWorkFieldsIndicator;
    TextView otherSelectedRegionsIndicator;
    // choose things
    LinearLayout chooseWorkField;
    LinearLayout chooseRegion;
    LinearLayout chooseEducationLevel;
    LinearLayout chooseAlertFrequency;

    Button createAlertButton;
    Button skipToMainActivity;

    /**
     * Its checked state is passed to the view model as the active flag, and it also decides
     * whether the frequency row responds to taps.
     */
    Switch isCareerAgentActiveSwitch;

    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance and its
     * LiveData survive configuration changes.
     */
    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    private View mProgressView;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Made visible with a specific prompt when create-alert validation fails; no code in this
     * class hides it again.
     */
    TextView errorMessage;

    // AT INTERNET TRACKER
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);

        mProgressView = findViewById(R.id.registration2_progress);

        fadedWorkfield = (TextView) findViewById(R.id.workfield_faded);
        errorMessage = (TextView) findViewById(R.id.create_alert_error_message);
        fadedRegionsTv = (TextView) findViewById(R.id.region_faded);
        fadedEduLevelTv = (TextView) findViewById(R.id.education_faded);

        // Fetched before any listener or observer below is attached, because all of them call into
        // it.
        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        firstChosenWorkfield = (TextView) findViewById(R.id.first_workfield_selection_result);
        firstChoosenRegion = (TextView) findViewById(R.id.first_region_selection_result);
        firstChoosenEducationLevel = (TextView) findViewById(R.id.education_level_selection_result);
        otherSelectedEduLevelIndicator = (TextView) findViewById(R.id.other_edu_selection_results);
        onlyChoosenAlertFrequency = (TextView) findViewById(R.id.frequency_selection_result);

        chooseRegion = (LinearLayout) findViewById(R.id.choose_region);
        chooseEducationLevel = (LinearLayout) findViewById(R.id.choose_education_level);

        otherSelectedWorkFieldsIndicator = (TextView) findViewById(R.id.workfield_selection_size);
        otherSelectedRegionsIndicator = (TextView) findViewById(R.id.region_selection_results);

        chooseWorkField = (LinearLayout) findViewById(R.id.choose_workfields);
        chooseAlertFrequency = (LinearLayout) findViewById(R.id.choose_frequency);

        createAlertButton = (Button) findViewById(R.id.create_alert);
        skipToMainActivity = (Button) findViewById(R.id.skip_to_main_screen);

        isCareerAgentActiveSwitch = (Switch) findViewById(R.id.switch_notify_by_email);

        // Unchecking only stops further taps on the frequency row; a frequency that is already
        // chosen stays selected and stays in the view model.
        isCareerAgentActiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerBasicInfoViewModel.setIsActiveToSend(isChecked);

                // if it's being checked enable the frequency chooser, if not do not
                chooseAlertFrequency.setClickable(isChecked);
            }
        });


        chooseRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterStep2Activity.this, ChooseRegionActivity.class));
            }
        });

        chooseEducationLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterStep2Activity.this, ChooseEducationLevelActivity.class));

            }
        });

        chooseWorkField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterStep2Activity.this, ChooseWorkfield.class));

            }
        });

        chooseAlertFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterStep2Activity.this, ChooseAlertFreqActivity.class));

            }
        });

        // Must run after the click listener above: View.setOnClickListener makes the row
        // clickable, so without this line the row would accept taps while the switch is off. The
        // change listener only fires on later changes, so the starting state is set here.
        chooseAlertFrequency.setClickable(isCareerAgentActiveSwitch.isChecked());

        // for each selection show the first chosen entry and how many others were chosen

        registerBasicInfoViewModel.getSelectedWorkFields().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {

                // Every emission is stored as the work fields to send before rendering, so the
                // request always matches the list on screen.
                registerBasicInfoViewModel.setWorkfieldsToSend(data);
                // check if it's more than one selections was made
                int size = data.size();

                // Example: three work fields show the first description with " +2"; one field
                // shows just the description with an empty count. An empty list restores the
                // placeholder prompt and hides the caption.
                if (size > 0) {
                    firstChosenWorkfield.setText(data.get(0).getDesc());
                    fadedWorkfield.setVisibility( View.VISIBLE );
                    if (size == 1) {
                        otherSelectedWorkFieldsIndicator.setText(null);
                    }
                    if (size == 2) {
                        otherSelectedWorkFieldsIndicator.setText(" +" + (data.size() - 1));
                    }
                    if (size > 2) {
                        otherSelectedWorkFieldsIndicator.setText(" +" + (data.size() - 1));
                    }
                } else {
                    firstChosenWorkfield.setText(getString(R.string.workfield_register_activity));
                    fadedWorkfield.setVisibility( View.INVISIBLE );
                    otherSelectedWorkFieldsIndicator.setText(null);
                }

            }

        });

        // Uses the same rendering rules as the work fields, with its own placeholder string, and
        // stores the list as the regions to send.
        registerBasicInfoViewModel.getSelectedRegions().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {

                registerBasicInfoViewModel.setRegionsToSend(data);
                // check if it's more than one selections was made
                int size = data.size();

                if (size > 0) {
                    firstChoosenRegion.setText(data.get(0).getDesc());
                    fadedRegionsTv.setVisibility( View.VISIBLE );
                    if (size == 1) {
                        otherSelectedRegionsIndicator.setText(null);
                    }
                    if (size == 2) {
                        otherSelectedRegionsIndicator.setText(" +" + (data.size() - 1));
                    }
                    if (size > 2) {
                        otherSelectedRegionsIndicator.setText(" +" + (data.size() - 1));
                    }
                } else {
                    firstChoosenRegion.setText( getString( R.string.regions_default_register ) );
                    fadedRegionsTv.setVisibility( View.INVISIBLE );
                    otherSelectedRegionsIndicator.setText(null);
                }

            }

        });

        // Uses the same rendering rules again for education levels, stored as the education levels
        // to send.
        registerBasicInfoViewModel.getSelectedEducationLevels().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {

                registerBasicInfoViewModel.setEduLevelsToSend(data);

                // check if it's more than one selections was made
                int size = data.size();

                if (size > 0) {
                    firstChoosenEducationLevel.setText(data.get(0).getDesc());
                    fadedEduLevelTv.setVisibility( View.VISIBLE );
                    if (size == 1) {
                        otherSelectedEduLevelIndicator.setText(null);
                    }
                    if (size == 2) {
                        otherSelectedEduLevelIndicator.setText(" +" + (data.size() - 1));
                    }
                    if (size > 2) {
                        otherSelectedEduLevelIndicator.setText(" +" + (data.size() - 1));
                    }
                } else {

                    firstChoosenEducationLevel.setText( getString( R.string.education_level_register ) );
                    fadedEduLevelTv.setVisibility( View.INVISIBLE );
                    otherSelectedEduLevelIndicator.setText(null);
                }

            }

        });

        // Only the first entry is displayed, but the whole list is stored as the alert frequencies
        // to send.
        registerBasicInfoViewModel.getSelectedAlertFrequencies().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {

                registerBasicInfoViewModel.setAllAlertLevelsToSend(data);

                if (data.size() > 0) {
                    onlyChoosenAlertFrequency.setText(data.get(0).getDesc());
                } else {
                    onlyChoosenAlertFrequency.setText(getString(R.string.choose_frequency));
                }

            }

        });

        // Only work fields and regions are required here; education level and frequency may be
        // empty when the request is sent.
        createAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedRegions = 0;
                try {
                    // LiveData.getValue() is null until a value has been set, so size() throws
                    // here; the empty catch leaves the count at 0, and the region check below then
                    // fails.
                    selectedRegions = registerBasicInfoViewModel.getSelectedRegions().getValue().size();

                }catch (Exception e){

                }

                int selectedWorkFieldsSize = 0;

                try{
                    // A work-field list that was never set takes the same exit, with the same
                    // message, as an empty one.
                    selectedWorkFieldsSize = registerBasicInfoViewModel.getSelectedWorkFields().getValue().size();

                }catch (Exception e){
                    // workfield not set
                    errorMessage.setVisibility( View.VISIBLE );
                    errorMessage.setText( getString( R.string.choose_workfields_first ) );
                    return;
                }

                if (selectedWorkFieldsSize == 0) {
                    // workfield not set
                    errorMessage.setVisibility( View.VISIBLE );
                    errorMessage.setText( getString( R.string.choose_workfields_first ) );
                    return; // do not procede
                }

                // Checked after the work fields, so when both are empty the user sees only the
                // work-field prompt.
                if ( selectedRegions == 0 ) {
                    // region not set
                    errorMessage.setVisibility( View.VISIBLE );
                    errorMessage.setText( getString( R.string.choose_regions_first ) );
                    return; // do not procede
                }

                // The result arrives later through the web service message observer, which either
                // leaves the screen or hides the spinner started on the next line.
                registerBasicInfoViewModel.sendRegistrationBasicInfo();

                showProgress();

            }
        });
        // Leaves registration without sending anything; the flags start a fresh task with the main
        // screen as its root, so Back cannot return here.
        skipToMainActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RegisterStep2Activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });

        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {

                // Only the three save-related messages are handled; any other value the LiveData
                // emits falls through to the default case and is ignored.
                switch (webServiceMessage) {

                    case SAVING_ADDITIONAL_REG_DATA_SUCCASSFUL:

                        // Resets all four selections in the view model once the save has
                        // succeeded, before this screen is finished.
                        registerBasicInfoViewModel.clearSelectedFrequency();
                        registerBasicInfoViewModel.clearSelectedEducationLevels();
                        registerBasicInfoViewModel.clearSelectedRegions();
                        registerBasicInfoViewModel.clearSelectedWorkFields();

                        // Logs the profile's contact id whenever non-null details arrive; the
                        // observer is bound to this activity's lifecycle, which ends with the
                        // finish() call below.
                        registerBasicInfoViewModel.getRepository().getProfileDetails().observe(RegisterStep2Activity.this, new Observer<Data>() {
                            @Override
                            public void onChanged(Data data) {

                                if (data != null){
                                    Log.v("contactId", data.getUserProfile().getContactId() );
                                }
                                
                            }
                        });
                        // start main activity
                        Intent intent = new Intent(RegisterStep2Activity.this, MainActivity.class);
                        // Same navigation as skipping: the main screen becomes the only activity
                        // in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                        break;

                    case SAVING_ADDITIONAL_REG_DATA_FAILED:

                        // On a server-side failure the spinner is hidden and the entered
                        // selections are kept, so the user can retry; no message is shown.
                        hideProgress();

                        break;

                    case NETWORK_FAILURE_SAVING_ADDITIONAL_REG_DATA:

                        // On a network failure the spinner is hidden as well, and a long snackbar
                        // in the coordinator layout reports the missing connection.
                        hideProgress();

                        Snackbar.make(findViewById(R.id.reg2CoordinatorLayout), getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                                .setAction("n f", null).show();

                        break;

                    default:

                        break;
                }
            }


        });


        Bundle bundle = null;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs the screen name as a Firebase Analytics event; the null bundle means the event
        // carries no parameters.
        mFirebaseAnalytics.logEvent( "RegisterStep2Activity", bundle );

        //ATINTERNET tracker initialize
        ATInternet atInternet = ATInternet.getInstance();
        // The screen name is also sent as a page view to the AT Internet tracker, fetched from the
        // shared singleton by its tracker name.
        tracker  = atInternet.getTracker("XITITrackerAndroid");
        tracker.Screens().add("RegisterStep2Activity").sendView();

    }

    /**
     * Shows the progress view and fades its alpha to 1 over the platform's short animation
     * duration; the end listener sets VISIBLE again when the fade completes.
     */
    private void showProgress() {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Sets the view GONE at once and still animates its alpha to 0, so that a later showProgress
     * starts from transparent and fades back in.
     */
    private void hideProgress() {

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(View.GONE);

            }
        });
    }

}
