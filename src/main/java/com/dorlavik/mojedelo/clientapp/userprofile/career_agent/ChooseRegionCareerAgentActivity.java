/*
 * Lets the user pick any number of regions from a list and hands the picks to
 * RegisterBasicInfoViewModel, which also supplies the full region list and any earlier picks. The
 * activity's own selectedRegions list is the working selection. It is seeded from the view model's
 * stored picks for the caller, changed by each row click through the adapter's shared
 * multiple-choice helper, and written back when save is pressed. The callerActivity intent extra
 * decides which earlier picks are loaded and which view model setter receives the list. The save
 * button stays dimmed and unclickable while the selection is empty.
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
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter.ChoiceClickType;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionCareerAgentActivity extends AppCompatActivity
        implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback {

    protected RecyclerView recyclerList;
    BasicUserProfileInfoListAdapter adapter;
    /**
     * Each activity instance gets a new list, so it starts again from the view model's earlier
     * picks whenever onCreate runs.
     */
    protected ArrayList<Datum> selectedRegions = new ArrayList<>();

    RegisterBasicInfoViewModel registerBasicInfoViewModel;

    private Button saveChoices;
    private Button cancel;

    String callerActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_region);

        // Null or empty when the extra is absent, and that case saves through saveSelectedRegions.
        // "regularCareerAgent" and "studentCareerAgent" each use their own setter, and any other
        // value finishes without saving anything.
        callerActivity = getIntent().getStringExtra("callerActivity");

        saveChoices = findViewById(R.id.save_regions_button);
        // The listener reads registerBasicInfoViewModel, which is assigned further down; this
        // works because clicks are only delivered after onCreate has returned.
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(callerActivity == null || callerActivity.isEmpty() ) {
                    registerBasicInfoViewModel.saveSelectedRegions(selectedRegions);
                } else {
                    if(callerActivity.equals("regularCareerAgent")) {
                        registerBasicInfoViewModel.setSelectedRegularRegions(selectedRegions);
                    } else if(callerActivity.equals("studentCareerAgent")) {
                        registerBasicInfoViewModel.setSelectedStudentRegions(selectedRegions);
                    }
                }
                finish();
            }
        });

        cancel = findViewById(R.id.cancel_saving_regions_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls clearSelectedRegions whatever callerActivity is, then closes without
                // calling any save setter.
                registerBasicInfoViewModel.clearSelectedRegions();
                finish();
            }
        });


        recyclerList = findViewById(R.id.regionsRecyclerView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);

        registerBasicInfoViewModel = ViewModelProviders.of(this).get(RegisterBasicInfoViewModel.class);

        final Observer<WebServiceMessage> collectionMessageObserver = new Observer<WebServiceMessage>() {
            @Override
            public void onChanged(WebServiceMessage webServiceMessage) {
                switch (webServiceMessage) {
                }
            }
        };
        registerBasicInfoViewModel.getWebServiceMessage().observe(this, collectionMessageObserver);

        final Observer<List<Datum>> listObserver = new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> list) {
                adapter.setList(list);
            }
        };
        registerBasicInfoViewModel.getAllRegions().observe(this, listObserver);

        // Starts empty, so a missing or unknown caller shows no preselected rows and leaves the
        // save button disabled.
        List<Datum> previouslySelectedChoices = new ArrayList<>();
        if("regularCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedRegionsRegularAgent();
        } else if("studentCareerAgent".equals(callerActivity)) {
            previouslySelectedChoices = registerBasicInfoViewModel.getPreviouslySelectedRegionssStudentAgent();
        }
        adapter.setPreviouslySelectedChoices(previouslySelectedChoices);
        // selectedRegions is seeded with the same choices, so they are kept on save.
        selectedRegions.addAll(previouslySelectedChoices);
        // Must come after setOnClickListener, because that call makes a view clickable again; with
        // no earlier picks the button starts unclickable at half opacity.
        saveChoices.setClickable(selectedRegions.size() > 0);
        if(selectedRegions.size() > 0) {
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setAlpha(0.5f);

        }

    }

    @Override
    public void onRowClicked(Datum choiceData, ChoiceClickType choiceClickType) {
        // The helper is handed the live list, so any change it makes lands directly in
        // selectedRegions. The button state is then recomputed from the new size: deselecting the
        // only region gives size 0, which dims the button and stops it taking clicks.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedRegions, choiceData, choiceClickType);
        saveChoices.setClickable(selectedRegions.size() > 0);
        if(selectedRegions.size() > 0) {
            saveChoices.setAlpha(1f);
        } else {
            saveChoices.setAlpha(0.5f);
        }

    }

    @Override
    protected void onDestroy() {
        // Get rid of the adapter
        recyclerList.setAdapter(null);
        super.onDestroy();
    }

}
