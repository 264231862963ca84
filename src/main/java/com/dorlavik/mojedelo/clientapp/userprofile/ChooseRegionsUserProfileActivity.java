/*
 * Lets the user pick several regions for the profile and save them. onCreate wires the buttons and
 * loads the full region list from ChooseRegionActivityViewModel into a
 * BasicUserProfileInfoListAdapter. It also seeds selectedRegions with the earlier choices. Each
 * row click comes back through onRowClicked, which edits selectedRegions and enables Save only
 * while it holds at least one region. Save sends the list through the view model and watches the
 * returned StateData: the progress view shows while loading, and the screen closes on success.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives multiple-choice row clicks from the adapter, which is built with this activity as its
 * callback.
 */
public class ChooseRegionsUserProfileActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback{
    ImageButton backImageButton;
    Button saveSelection, cancelSelection;
    protected RecyclerView recyclerList;
    /**
     * The regions that Save will send. It is filled from earlier choices in onCreate and after
     * that is changed only by onRowClicked.
     */
    protected List<Datum> selectedRegions = new ArrayList<>();
    ChooseRegionActivityViewModel chooseRegionActivityViewModel;
    View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_regions);

        mProgressView = findViewById(R.id.choose_region_user_profile_progress);
        backImageButton = findViewById(R.id.back_button_user_select_region);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveSelection = findViewById(R.id.save_user_select_region);
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new update and observes the StateLiveData it returns for as
                // long as this activity lives.
                chooseRegionActivityViewModel.updateSavedRegions(selectedRegions).observe(ChooseRegionsUserProfileActivity.this, new Observer<StateData<EditProfileResponse>>() {
                    @Override
                    public void onChanged(StateData<EditProfileResponse> editProfileResponseStateData) {
                        switch (editProfileResponseStateData.getStatus()) {
                            case LOADING:
                                Utils.showProgress(null, mProgressView);
                                break;
                            case SUCCESS:
                                Utils.hideProgress(null, mProgressView);
                                onBackPressed();
                                break;
                            // Errors and network errors only hide the progress view, so the user
                            // stays here with the selection intact and can press Save again.
                            case ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                            case NETWORK_ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                        }
                    }
                });
            }
        });
        // Save starts disabled. It is enabled below when earlier choices exist, and otherwise by
        // onRowClicked.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);

        cancelSelection = findViewById(R.id.cancel_user_select_region);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerList = findViewById(R.id.recyclerView_user_select_region);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);
        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // reused across configuration changes instead of being rebuilt.
        chooseRegionActivityViewModel = ViewModelProviders.of(this).get(ChooseRegionActivityViewModel.class);
        // The region list arrives without a status wrapper, so no progress is shown while it
        // loads. Each new list replaces the adapter's rows.
        chooseRegionActivityViewModel.getAllRegions().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {
                adapter.setList(data);
            }
        });
        // Earlier choices go to the adapter and into selectedRegions, so they are kept on save.
        adapter.setPreviouslySelectedChoices(chooseRegionActivityViewModel.getPreviouslySelectedRegions());
        selectedRegions.addAll(chooseRegionActivityViewModel.getPreviouslySelectedRegions());
        if(selectedRegions.size() > 0){
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter, which keeps this activity as its click callback, before the
        // activity is torn down.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // The adapter helper adds or removes choiceData in selectedRegions according to the click
        // type, and the size check below keeps Save in step. For example, deselecting the only
        // earlier region leaves size 0, so Save turns grey at alpha 0.5.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedRegions, choiceData, choiceClickType);
        if(selectedRegions.size() > 0){
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        }else{
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
