/*
 * Lets the user pick one career-agent type from a list the view model supplies, and stores that
 * choice back through the same view model. Row taps arrive through onRowClicked, which keeps at
 * most one chosen Datum in selectedAgentType and selectedField and enables Save only while a
 * choice exists. Save maps the choice to either the student or the regular job agent from
 * EReminderApi and closes the screen. Cancel stores an empty agent-type list and closes.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.register_step2.RegisterBasicInfoViewModel;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;

import java.util.ArrayList;

public class ChooseCareerTypeActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback
{
    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    private Button saveChoices;
    private Button cancel;
    String callerActivity;

    /**
     * Holds zero or one element: an ADD tap replaces its contents and a REMOVE tap drops that row.
     */
    protected ArrayList<Datum> selectedAgentType = new ArrayList<>();
    protected ArrayList<Datum> selectedFrequency = new ArrayList<>();

    /**
     * Set by an ADD tap and cleared by a REMOVE tap; the Save handler reads its id.
     */
    private Datum selectedField;

    RegisterBasicInfoViewModel registerBasicInfoViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrer_type);

        Intent intent = getIntent();
        callerActivity = intent.getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_agent_type_button);
        // The listener reads registerBasicInfoViewModel, which is assigned further down in
        // onCreate; clicks are not delivered before onCreate returns, so the field is set by then.
        saveChoices.setOnClickListener(v -> {

            EReminderApi.JobAgents jobAgents = EReminderApi.INSTANCE.getJobAgents();
            // A chosen row whose id matches the student agent's id, ignoring case, saves the
            // student type; any other row saves the regular type.
            if (jobAgents.getStudent().getId().equalsIgnoreCase(selectedField.getId())) {
                registerBasicInfoViewModel.saveSelectedType(jobAgents.getStudent());
            } else {
                registerBasicInfoViewModel.saveSelectedType(jobAgents.getRegular());
            }
            finish();
        });

        cancel = findViewById(R.id.cancel_agent_type);
        cancel.setOnClickListener(v -> {
            // Cancel replaces the stored agent type with an empty list rather than leaving the
            // previous value.
            registerBasicInfoViewModel.setSelectedAgentType(new ArrayList<>());
            finish();
        });

        recyclerList = findViewById(R.id.regionsRecyclerView_agent_type);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BasicUserProfileInfoListAdapter(this);
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);

        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);
        registerBasicInfoViewModel.getWebServiceMessage().observe(this, webServiceMessage -> {
            switch(webServiceMessage)
            {

            }
        });

        // Each emission replaces the adapter's whole row list.
        registerBasicInfoViewModel.getAgentTypes().observe(this, list -> {
            adapter.setList(list);
        });

        // The selection list is still empty here, so Save starts disabled and at half opacity
        // until the first row tap.
        saveChoices.setClickable(selectedAgentType.size() > 0 );
        if(selectedAgentType.size() > 0)
            saveChoices.setAlpha(1f);
        else
            saveChoices.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType)
    {
        if(choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE)
        {
            // Clearing both lists before adding keeps the selection to a single row.
            selectedAgentType.clear();
            selectedFrequency.clear();
            selectedAgentType.add(choiceData);
            selectedField = choiceData;
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE)
        {
            selectedAgentType.remove(choiceData);
            selectedFrequency.remove(choiceData);
            selectedField = null;
        }

        // Clickability and alpha are recomputed after every tap, so the button follows the current
        // selection count.
        saveChoices.setClickable(selectedAgentType.size() > 0 );
        if(selectedAgentType.size() > 0)
            saveChoices.setAlpha(1f);
        else
            saveChoices.setAlpha(0.5f);
    }

    @Override
    protected void onDestroy()
    {
        // Detaching lets the RecyclerView release the adapter, which was built with this activity
        // as its click callback.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
