/*
 * Lets the user pick any number of education levels from a list that RegisterBasicInfoViewModel
 * supplies, and hands them back to that view model. Implementing MultipleChoiceItemClickCallback
 * puts BasicInfoListAdapter in multiple-choice mode, where each row click toggles one item. Those
 * toggles add to or remove from selectedEduLevels, which enables or dims the save button. Saving
 * passes the list to a view-model method chosen by the callerActivity extra and finishes;
 * cancelling clears the view model's selection and finishes.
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

public class ChooseEducationLevelActivity extends AppCompatActivity implements BasicInfoListAdapter.MultipleChoiceItemClickCallback {

    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    protected RecyclerView recyclerList;
    /**
     * Mirrors the adapter's checked rows in the order they were checked.
     */
    protected ArrayList<Datum> selectedEduLevels = new ArrayList<>();
    private Button saveChoices, cancel;
    String callerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_education_level);

        // Null or empty when the activity is opened without this extra, which routes saving to
        // saveSelectedEducationLevels.
        callerActivity = getIntent().getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_edu_level_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a non-empty extra, only the value "regularCareerAgent" writes anything
                // before the activity finishes.
                if(callerActivity != null && !callerActivity.isEmpty()) {
                    if(callerActivity.equals("regularCareerAgent"))
                        registerBasicInfoViewModel.setSelectedRegularEducationLevels(selectedEduLevels);
                } else {
                    registerBasicInfoViewModel.saveSelectedEducationLevels(selectedEduLevels);
                }

                finish();
            }
        });

        cancel = findViewById(R.id.cancel_edu_level_saving);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the view model's education-level selection, not the local list.
                registerBasicInfoViewModel.clearSelectedEducationLevels();
                finish();
            }
        });

        recyclerList = findViewById(R.id.eduLevelRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        final BasicInfoListAdapter adapter = new BasicInfoListAdapter(this);
        // The adapter's ids are its row positions in the shown list.
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);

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

        // Each new list replaces the adapter's rows and clears any filter.
        registerBasicInfoViewModel.getAllEducationLevels().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> allEduLevels) {
                adapter.setList(allEduLevels);
            }
        });

        // selectedEduLevels is still empty here, so the save button always starts half transparent
        // and not clickable.
        saveChoices.setClickable(selectedEduLevels.size() > 0);
        if(selectedEduLevels.size() > 0) {
            saveChoices.setAlpha((float) 1);
        } else
            saveChoices.setAlpha((float) 0.5);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType) {
        // E.g. checking A and then B gives [A, B]; unchecking A leaves [B], which keeps save
        // enabled.
        if(choiceClickType == BasicInfoListAdapter.ChoiceClickType.ADD_CHOICE) {
            selectedEduLevels.add(choiceData);
        }
        else if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.REMOVE_CHOICE) {
            selectedEduLevels.remove(choiceData);
        }

        saveChoices.setClickable(selectedEduLevels.size() > 0);
        if(selectedEduLevels.size() > 0) {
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
