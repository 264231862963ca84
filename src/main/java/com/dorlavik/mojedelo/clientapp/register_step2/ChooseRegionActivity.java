/*
 * Lets the user pick any number of regions from a list served by RegisterBasicInfoViewModel and
 * writes the selection to the view model before closing. onCreate reads the "callerActivity"
 * intent extra, wires save and cancel, builds a multiple-choice BasicInfoListAdapter, and feeds it
 * from the view model's region LiveData. onRowClicked adds or removes regions and enables save
 * only while at least one is chosen. On save, the caller string decides whether the list goes to
 * the regular or student career-agent setters or to saveSelectedRegions.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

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

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionActivity extends AppCompatActivity implements BasicInfoListAdapter.MultipleChoiceItemClickCallback {

    protected RecyclerView recyclerList;
    RegisterBasicInfoViewModel registerBasicInfoViewModel;
     private Button saveChoices;
    private Button cancel;

    /**
     * Local picks in tap order. They reach the view model only when save is tapped.
     */
    protected ArrayList<Datum> selectedRegions = new ArrayList<>();

    /**
     * Set from the launching Intent's "callerActivity" extra and consulted only by the save
     * handler.
     */
    String callerActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_region);

        Intent intent = getIntent();
        callerActivity = intent.getStringExtra("callerActivity");


        saveChoices = findViewById(R.id.save_regions_button);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing works as follows. "regularCareerAgent" goes to setSelectedRegularRegions
                // and "studentCareerAgent" goes to setSelectedStudentRegions. A null or empty
                // value goes to saveSelectedRegions. Any other non-empty string stores nothing and
                // just closes the screen.
                if (callerActivity!= null && !callerActivity.isEmpty()) {
                    if (callerActivity.equals("regularCareerAgent")){
                        registerBasicInfoViewModel.setSelectedRegularRegions(selectedRegions);
                    }
                    else if (callerActivity.equals("studentCareerAgent")){
                        registerBasicInfoViewModel.setSelectedStudentRegions(selectedRegions);
                    }
                }
                else {
                    registerBasicInfoViewModel.saveSelectedRegions(selectedRegions);
                }

                finish();

            }
        });

        cancel = findViewById(R.id.cancel_saving_regions_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls clearSelectedRegions whichever caller launched the screen, then
                // closes.
                registerBasicInfoViewModel.clearSelectedRegions();
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.regionsRecyclerView);
        recyclerList = recyclerView;
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        final BasicInfoListAdapter adapter = new BasicInfoListAdapter(this);
        recyclerList.setAdapter(adapter);



        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        registerBasicInfoViewModel.getWebServiceMessage().observe(this, new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                switch (webServiceMessage)
                {
                    case GET_ALL_REGIONS_SUCCESSFUL:

                        break;

                    case GET_ALL_REGIONS_UNSUCCESSFUL:
                        break;

                    case GET_ALL_REGIONS_NETWORK_FAILURE:
                        break;

                    case GETTING_REGIONS_IN_PROGRESS:
                        break;

                    default:
                        break;

                }
            }
        });

        // Each emission of the region list replaces the adapter's contents through setList.
        registerBasicInfoViewModel.getAllRegions().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> regionList) {
                adapter.setList(regionList);
            }
        });

        // Nothing is selected on creation, so save starts non-clickable and at half opacity.
        saveChoices.setClickable(selectedRegions.size() > 0);
        if (selectedRegions.size() > 0)
            saveChoices.setAlpha(1.f);
        else
            saveChoices.setAlpha(.5f);


    }

    @Override
    public void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType) {

        if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.ADD_CHOICE)
        {
            // ADD_CHOICE appends without checking for an existing equal entry. REMOVE_CHOICE drops
            // the first element equal to choiceData under Datum's equals.
            selectedRegions.add(choiceData);
        }
        else if (choiceClickType == BasicInfoListAdapter.ChoiceClickType.REMOVE_CHOICE)
        {
            selectedRegions.remove(choiceData);
        }

        // After every tap, save becomes clickable at full opacity while at least one region
        // remains, and otherwise non-clickable at half opacity. For example, add A, add B, remove
        // A leaves [B], so save stays enabled.
        saveChoices.setClickable(selectedRegions.size() > 0);
        if (selectedRegions.size() > 0)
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
