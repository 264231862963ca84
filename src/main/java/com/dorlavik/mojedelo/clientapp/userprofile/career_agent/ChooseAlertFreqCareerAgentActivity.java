/*
 * Lets the user pick a single alert frequency from a list and save it for the screen that opened
 * this activity. The "callerActivity" intent extra decides where the choice goes: none or empty
 * saves it through the registration path, and "regularCareerAgent" or "studentCareerAgent" store
 * it for that agent type. The adapter shows all frequencies with any earlier choice marked, and
 * onRowClicked keeps at most one selected item. The save button is enabled only while that
 * selection is non-empty.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.register_step2.RegisterBasicInfoViewModel;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

/*Only One alert frequency is selected*/
public class ChooseAlertFreqCareerAgentActivity extends AppCompatActivity
        implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {


    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    private Button cancel;
    private Button saveChoices;

    String callerActivity;

    /**
     * Holds at most one Datum, because onRowClicked clears the list before each add.
     */
    protected ArrayList<Datum> selectedFrequency = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_alert_freq);

        callerActivity = getIntent().getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_alert_freq_button);

        // The listener runs only on a click after onCreate has finished, so
        // registerBasicInfoViewModel, assigned further down, is already set. A callerActivity
        // value other than the two known strings saves nothing but still closes the screen.
        saveChoices.setOnClickListener(v -> {
            if (callerActivity == null || callerActivity.isEmpty()) {
                registerBasicInfoViewModel.saveSelectedAlertFrequncy(selectedFrequency);
            } else {
                if (callerActivity.equals("regularCareerAgent")) {
                    registerBasicInfoViewModel.setSelectedRegularAlert(selectedFrequency);
                } else if (callerActivity.equals("studentCareerAgent")) {
                    registerBasicInfoViewModel.setSelectedStudentAlert(selectedFrequency);
                }

            }
            finish();
        });

        cancel = findViewById(R.id.cancel_alert_freq_saving);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the frequency held in the ViewModel and then closes, discarding
                // the choice.
                registerBasicInfoViewModel.clearSelectedFrequency();
                finish();
            }
        });



        recyclerList = findViewById(R.id.alertFreqRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BasicUserProfileInfoListAdapter(this);
        // Stable ids must be enabled before setAdapter, because RecyclerView rejects this change
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);


        /* Get the view model */
        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        // listeners
        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                switch (webServiceMessage) {
                    case GET_EDUCATION_LEVELS_NETWORK_FAILURE:
                        break;
                    case GET_EDUCATION_LEVELS_SUCCESSFUL:
                        break;
                    case GET_EDUCATION_LEVELS_UNSUCCESSFUL:
                        break;
                    case GETTING_EDUCATION_LEVELS_IN_PROGRESS:
                        break;
                }
            }
        });


        registerBasicInfoViewModel.getAllAlertFrequncies().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> all_frequencies) {
                // The adapter list is replaced whenever the repository's frequency list changes,
                // including its first delivery after observe.
                adapter.setList(all_frequencies);
            }
        });

        List<Datum> previouslySelectedChoices = new ArrayList<>();

        // Other or missing callers keep the empty list, so no row starts out marked.
        if ("regularCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedAlertFrequenciesRegularAgent();
        } else if ("studentCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedAlertFrequenciesStudentAgent();
        }

        adapter.setPreviouslySelectedChoices(previouslySelectedChoices);

        // selectedFrequency is still empty at this point, because earlier choices are only marked
        // in the adapter and not copied into it. Save therefore starts disabled at half opacity
        // until a row is picked.
        saveChoices.setClickable(selectedFrequency.size() > 0);
        if (selectedFrequency.size() > 0) {
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setAlpha(.5f);
        }

    }

    @Override
    public void onRowClicked(Datum selectedChoice, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {

        // The selection is replaced rather than appended: for example, picking A and then B leaves
        // only B. A remove click drops the item that matches by equals and leaves the list empty.
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedFrequency.clear();
            selectedFrequency.add(selectedChoice);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedFrequency.remove(selectedChoice);
        }

        saveChoices.setClickable(selectedFrequency.size() > 0);
        if (selectedFrequency.size() > 0) {
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setAlpha(.5f);
        }
    }

    @Override
    protected void onDestroy() {
        // The RecyclerView releases the adapter before the activity is torn down.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
