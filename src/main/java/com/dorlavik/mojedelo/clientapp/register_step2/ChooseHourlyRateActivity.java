/*
 * Lets the user pick one hourly rate from a list served by RegisterBasicInfoViewModel and hands
 * that rate back to the view model before closing. onCreate wires the buttons, builds the list
 * with a single-choice BasicInfoListAdapter, and feeds it from the view model's hourly-rate
 * LiveData. onRowClicked keeps the one-item selection and toggles the save button. Save stores the
 * chosen rate, cancel stores null, and both finish the activity.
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
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

public class ChooseHourlyRateActivity extends AppCompatActivity implements BasicInfoListAdapter.SingleChoiceItemClickCallback {

    protected RecyclerView recyclerList;
    RegisterBasicInfoViewModel registerBasicInfoViewModel;
    private Button saveChoices;
    private Button cancel;

     /**
      * Holds zero or one rate, because ADD_SINGLE_CHOICE clears the list before adding, so a new
      * tap replaces the old pick.
      */
     protected ArrayList<Datum> selectedHourlyRate = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hourly_rate);

        saveChoices = findViewById(R.id.save_hourly_rate_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads only the first entry. The save button is made non-clickable and dimmed
                // whenever this list is empty.
                registerBasicInfoViewModel.setSelectedHourlyRate(selectedHourlyRate.get(0));

                finish();

            }
        });

        cancel = findViewById(R.id.cancel_saving_hourly_rate_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling writes null as the selected rate rather than leaving the view model's
                // previous value untouched.
                registerBasicInfoViewModel.setSelectedHourlyRate(null);
                finish();
            }
        });


        RecyclerView recyclerView = findViewById(R.id.regionsRecyclerView_hourly_rate);
        recyclerList = recyclerView;
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        final BasicInfoListAdapter adapter = new BasicInfoListAdapter(this);
        recyclerList.setAdapter(adapter);



        // Fetched after the click listeners are set. That order is fine because the listeners only
        // run on later taps, by which time the field is assigned. ViewModelProviders scopes the
        // instance to this activity.
        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);
        registerBasicInfoViewModel.getAllHourlyRates().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> hourlyRateList) {
                adapter.setList(hourlyRateList);
            }
        });


        // The selection always starts empty, so save begins non-clickable at half opacity.
        saveChoices.setClickable(selectedHourlyRate.size() > 0);
        if (selectedHourlyRate.size() > 0)
            saveChoices.setAlpha(1.f);
        else
            saveChoices.setAlpha(.5f);

    }

    @Override
    public void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType) {

        if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE)
        {
            selectedHourlyRate.clear();
            selectedHourlyRate.add(choiceData);
        }
        else if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE)
        {
            // Drops the entry equal to choiceData under Datum's equals, which empties the list
            // when it is the current pick.
            selectedHourlyRate.remove(choiceData);
        }

        saveChoices.setClickable(selectedHourlyRate.size() > 0);
        if (selectedHourlyRate.size() > 0)
            saveChoices.setAlpha(1.f);
        else
            saveChoices.setAlpha(.5f);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter releases the RecyclerView's hold on it. The adapter was built with
        // this activity as its click callback.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }


}
