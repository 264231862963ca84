/*
 * Shows the education levels from the view model as a multi-select list and writes the chosen set
 * back on Save. selectedEduLevels is the working set. onCreate seeds it from earlier choices when
 * the screen is opened for the regular career agent. applyMultipleChoice then updates it on each
 * row tap, and its size decides whether Save is enabled. The callerActivity intent extra read at
 * startup decides where the result is stored. Cancel clears the stored education levels.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.content.Intent;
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

public class ChooseEducationLevelCareerAgentActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback
{
    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    private Button saveChoices;
    private Button cancel;
    /**
     * Null or empty when the activity is started without the extra; the value "regularCareerAgent"
     * switches both the preselection and the save target.
     */
    String callerActivity;

    protected ArrayList<Datum> selectedEduLevels = new ArrayList<>();

    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_education_level);

        Intent intent = getIntent();
        callerActivity = intent.getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_edu_level_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty caller saves through saveSelectedEducationLevels, and the
                // "regularCareerAgent" caller stores into the regular-agent levels. Any other
                // non-empty caller saves nothing and only closes.
                if(callerActivity != null && !callerActivity.isEmpty())
                {
                    if(callerActivity.equals("regularCareerAgent"))
                    {
                        // The list instance itself is passed to the view model.
                        registerBasicInfoViewModel.setSelectedRegularEducationLevels(selectedEduLevels);
                    }
                }
                else
                {
                    registerBasicInfoViewModel.saveSelectedEducationLevels(selectedEduLevels);
                }

                finish();
            }
        });

        cancel = findViewById(R.id.cancel_edu_level_saving);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the view model's education levels whatever the caller was.
                registerBasicInfoViewModel.clearSelectedEducationLevels();

                finish();
            }
        });

        recyclerList = findViewById(R.id.eduLevelRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BasicUserProfileInfoListAdapter(this);
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);

        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);
        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                switch(webServiceMessage)
                {

                }
            }

        });
        // Each emission replaces the adapter's rows; the preselected choices are passed to the
        // adapter separately below.
        registerBasicInfoViewModel.getAllEducationLevels().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {
                adapter.setList(data);
            }
        });

        // Starts empty, so callers other than the regular agent get no preselection.
        List<Datum> previousChoices = new ArrayList<>();

        if("regularCareerAgent".equals(callerActivity))
        {
            // The null check below guards this value before addAll.
            previousChoices = registerBasicInfoViewModel.getPreviouslySelectedEducationLevelsRegularAgent();
        }

        // Marks rows in the adapter and seeds selectedEduLevels with the same choices.
        adapter.setPreviouslySelectedChoices(previousChoices);
        if(previousChoices != null)
            selectedEduLevels.addAll(previousChoices);

        // Save is enabled when rows are preselected, otherwise only once the user taps a row.
        saveChoices.setClickable(selectedEduLevels.size() > 0 );
        if(selectedEduLevels.size() > 0)
            saveChoices.setAlpha(1f);
        else
            saveChoices.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType)
    {
        // applyMultipleChoice updates selectedEduLevels in place according to the click type, so
        // this list is what Save hands over.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedEduLevels, choiceData, choiceClickType);

        // Recomputed after every tap; removing the last selected row disables and dims Save again.
        saveChoices.setClickable(selectedEduLevels.size() > 0 );
        if(selectedEduLevels.size() > 0)
            saveChoices.setAlpha(1f);
        else
            saveChoices.setAlpha(0.5f);
    }

    @Override
    protected void onDestroy()
    {
        // Detaching lets the RecyclerView release the adapter, which holds this activity as its
        // callback.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }

}
