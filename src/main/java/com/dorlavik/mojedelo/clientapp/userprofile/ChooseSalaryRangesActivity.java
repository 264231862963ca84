/*
 * Lets the user pick one salary range and save it to the profile. onCreate loads all ranges
 * through ChooseSalaryRangesViewModel: the progress view shows while the StateData is LOADING, and
 * the adapter is filled on SUCCESS. The earlier choice is marked in the adapter. Row clicks reach
 * onRowClicked, which keeps selectedSalaryRange at zero or one item and enables Save only when it
 * holds one. Save sends that list and closes the screen once the update succeeds.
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
 * Receives single-choice row clicks from the adapter, which is built with this activity as its
 * callback.
 */
public class ChooseSalaryRangesActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {
    ImageButton backImageButton;
    Button saveSelection, cancelSelection;
    protected RecyclerView recyclerList;
    /**
     * Holds at most one range, because an add clears the list first. This is the list that Save
     * sends.
     */
    protected List<Datum> selectedSalaryRange = new ArrayList<>();
    ChooseSalaryRangesViewModel chooseSalaryRangesViewModel;
    View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_salary_ranges);

        mProgressView = findViewById(R.id.progress_user_salary_ranges);
        backImageButton = findViewById(R.id.back_button_user_salary_ranges);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_salary_ranges);
        cancelSelection = findViewById(R.id.cancel_user_salary_ranges);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerList = findViewById(R.id.recyclerView_user_salary_ranges);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);
        chooseSalaryRangesViewModel = ViewModelProviders.of(this).get(ChooseSalaryRangesViewModel.class);
        chooseSalaryRangesViewModel.getAllSalaryRanges().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {
                // Only SUCCESS passes rows to the adapter; both error kinds just hide the progress
                // view.
                switch (listStateData.getStatus()) {
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        adapter.setList(listStateData.getData());
                        break;
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                }
            }
        });
        // Only the adapter learns the earlier choice here, so that it can mark that row.
        // selectedSalaryRange is not filled from it.
        adapter.setPreviouslySelectedChoices(chooseSalaryRangesViewModel.getPreviouslySelectedSalaryRange());
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same progress view serves both the list load and this update. LOADING shows
                // it and every other status hides it.
                chooseSalaryRangesViewModel.updateSelectedSalaryRange(selectedSalaryRange).observe(ChooseSalaryRangesActivity.this, new Observer<StateData<EditProfileResponse>>() {
                    @Override
                    public void onChanged(StateData<EditProfileResponse> editProfileResponseStateData) {
                        switch (editProfileResponseStateData.getStatus()) {
                            case NETWORK_ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                            case ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                            case SUCCESS:
                                Utils.hideProgress(null, mProgressView);
                                // Success leaves the screen. On either error the user stays here
                                // and can press Save again.
                                onBackPressed();
                                break;
                            case LOADING:
                                Utils.showProgress(null, mProgressView);
                                break;
                        }
                    }
                });
            }
        });
        // Disabled at start because selectedSalaryRange starts empty, even if the adapter
        // shows an earlier choice.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // Example: with range A chosen, an ADD for B clears the list and leaves [B], and a REMOVE
        // for B then empties it. Any other click type leaves the list as it is.
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedSalaryRange.clear();
            selectedSalaryRange.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedSalaryRange.remove(choiceData);
        }
        // Save is enabled only while a range is chosen. Otherwise it is dimmed to alpha 0.5,
        // matching its starting state.
        if (selectedSalaryRange.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
