/*
 * Lets the user pick one alert frequency from a list that RegisterBasicInfoViewModel supplies, and
 * hands the choice back to that view model. Implementing SingleChoiceItemClickCallback puts
 * BasicInfoListAdapter in single-choice mode. Its clicks update selectedFrequency, which enables
 * or dims the save button. Saving writes the selection to a view-model setter chosen by the
 * callerActivity extra and finishes; cancelling clears the view model's frequency selection and
 * finishes.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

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

import java.util.ArrayList;
import java.util.List;

public class ChooseAlertFreqActivity extends AppCompatActivity implements BasicInfoListAdapter.SingleChoiceItemClickCallback {

    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    protected RecyclerView recyclerList;
    /**
     * Holds at most one item, because onRowClicked clears it before each add.
     */
    protected ArrayList<Datum> selectedFrequency = new ArrayList<>();
    private Button saveChoices, cancel;
    String callerActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_alert_freq);

        // Null or empty when the activity is opened without this extra, which routes saving to
        // saveSelectedAlertFrequncy.
        callerActivity = getIntent().getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_alert_freq_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callerActivity != null && !callerActivity.isEmpty()) {
                    if(callerActivity.equals("regularCareerAgent"))
                        registerBasicInfoViewModel.setSelectedRegularAlert(selectedFrequency);
                    else if(callerActivity.equals("studentCareerAgent"))
                        registerBasicInfoViewModel.setSelectedStudentAlert(selectedFrequency);
                } else {
                    registerBasicInfoViewModel.saveSelectedAlertFrequncy(selectedFrequency);
                }

                finish();
            }
        });

        cancel = findViewById(R.id.cancel_alert_freq_saving);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerBasicInfoViewModel.clearSelectedFrequency();
                finish();
            }
        });

        recyclerList = findViewById(R.id.alertFreqRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        final BasicInfoListAdapter adapter = new BasicInfoListAdapter(this);
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);

        // The click listeners above read this field only when clicked, which is after onCreate has
        // set it.
        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                // Every case is handled with no action, so these messages change nothing on this
                // screen.
                switch(webServiceMessage) {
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
            public void onChanged(List<Datum> allAlertFreq) {
                // Each new list replaces the adapter's rows and clears any filter.
                adapter.setList(allAlertFreq);
            }
        });

        // selectedFrequency is still empty here, so the save button always starts half transparent
        // and not clickable.
        saveChoices.setClickable(selectedFrequency.size() > 0);
        if(selectedFrequency.size() > 0) {
            saveChoices.setAlpha((float) 1);
        } else
            saveChoices.setAlpha((float) 0.5);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType) {
        // E.g. picking item A and then item B leaves only B; clicking B again sends
        // REMOVE_SINGLE_CHOICE and empties the list.
        if(choiceClickType == BasicInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedFrequency.clear();
            selectedFrequency.add(choiceData);
        } else if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedFrequency.remove(choiceData);
        }

        // Same rule as in onCreate: save responds only once a choice is made.
        saveChoices.setClickable(selectedFrequency.size() > 0);
        if(selectedFrequency.size() > 0) {
            saveChoices.setAlpha((float) 1);
        } else
            saveChoices.setAlpha((float) 0.5);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter lets the RecyclerView release its row views and holders.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
