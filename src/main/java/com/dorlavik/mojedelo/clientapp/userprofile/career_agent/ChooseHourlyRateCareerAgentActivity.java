/*
 * Presents hourly rates from the view model as a single-choice list. It stores the picked rate on
 * Save, or null on Cancel. onRowClicked keeps selectedHourlyRate at zero or one element and
 * toggles Save to match. The adapter also receives the view model's previously selected rates so
 * it can mark them.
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
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.register_step2.RegisterBasicInfoViewModel;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseHourlyRateCareerAgentActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback
{
    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    private Button saveChoices;
    private Button cancel;


    /**
     * Zero or one element; Save reads index 0.
     */
    protected ArrayList<Datum> selectedHourlyRate = new ArrayList<>();

    RegisterBasicInfoViewModel registerBasicInfoViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hourly_rate);

        saveChoices = findViewById(R.id.save_hourly_rate_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get(0) relies on Save being clickable only while the list holds an element.
                registerBasicInfoViewModel.setSelectedHourlyRate(selectedHourlyRate.get(0));
                finish();
            }
        });


        cancel = findViewById(R.id.cancel_saving_hourly_rate_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the stored rate by setting it to null.
                registerBasicInfoViewModel.setSelectedHourlyRate(null);
                finish();
            }
        });

        recyclerList = findViewById(R.id.regionsRecyclerView_hourly_rate);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);

        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);
        // Each emission replaces the adapter's whole row list.
        registerBasicInfoViewModel.getAllHourlyRates().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {
                adapter.setList(data);
            }
        });

        // Only the adapter receives the earlier rates and selectedHourlyRate stays empty, so Save
        // starts disabled even when a row is shown as chosen.
        adapter.setPreviouslySelectedChoices(registerBasicInfoViewModel.getPreviouslySelectedHourlyRates());

        // With the list empty at this point, Save starts unclickable at half opacity.
        saveChoices.setClickable(selectedHourlyRate.size() > 0 );
        if(selectedHourlyRate.size() > 0)
            saveChoices.setAlpha(1f);
        else
            saveChoices.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType)
    {
        if(choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE)
        {
            // Clearing first keeps a single element: tapping rate A and then rate B leaves only B.
            selectedHourlyRate.clear();
            selectedHourlyRate.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE)
        {
            // Removing the only element empties the list, which disables Save just below.
            selectedHourlyRate.remove(choiceData);
        }

        saveChoices.setClickable(selectedHourlyRate.size() > 0 );
        if(selectedHourlyRate.size() > 0)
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
