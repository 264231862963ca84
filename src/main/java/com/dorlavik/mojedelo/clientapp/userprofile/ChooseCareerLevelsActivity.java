/*
 * Lets the user pick one career level from a server-loaded list and save it to the profile.
 * onCreate wires the buttons, builds the list with BasicUserProfileInfoListAdapter, and observes
 * ChooseCareerLevelViewModel's loading LiveData to toggle the progress view and fill the adapter.
 * Row clicks come back through onRowClicked, which keeps selectedCareerLevels at zero or one entry
 * and enables save only while it is non-empty. Save sends that list to the ViewModel and leaves
 * the screen once the result reports SUCCESS.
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

public class ChooseCareerLevelsActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {


    /**
     * The list sent on save. onRowClicked keeps it at one entry at most, and it starts empty even
     * when earlier choices exist, because those go only to the adapter.
     */
    protected List<Datum> selectedCareerLevels = new ArrayList<>();

    protected RecyclerView recyclerList;

    ImageButton backImageButton;

    View mProgressView;

    Button saveSelection;

    Button cancelSelection;

    ChooseCareerLevelViewModel careerLevelViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_career_levels);


        mProgressView = findViewById(R.id.career_levels_user_profile_progress);


        backImageButton = findViewById(R.id.back_button_user_select_career_levels);
        // Back and cancel both go through onBackPressed, so leaving this way never saves.
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        saveSelection = findViewById(R.id.save_user_career_levels);

        cancelSelection = findViewById(R.id.cancel_user_career_levels);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerList = findViewById(R.id.recyclerView_career_levels);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the adapter's click callback. The variable is final so the
        // observers below can reach it.
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);

        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the library keeps
        // it across configuration changes.
        careerLevelViewModel = ViewModelProviders.of(this).get(ChooseCareerLevelViewModel.class);
        careerLevelViewModel.getAllCareerLevels().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {

                // Every status except LOADING hides the progress view. Only SUCCESS replaces the
                // adapter's list, so after an error the list stays as it was.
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


        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each save click asks the ViewModel again and adds a new observer tied to this
                // activity's lifecycle. On an error the screen stays open so save can be pressed
                // again. On SUCCESS it closes.
                careerLevelViewModel.updateSelectedCareerLevel(selectedCareerLevels).observe(ChooseCareerLevelsActivity.this, new Observer<StateData<EditProfileResponse>>() {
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
                                // setting visibility of progress view to gone
                                Utils.hideProgress(null, mProgressView);
                                onBackPressed();
                                break;

                            case LOADING:
                                // setting visibility of progress view to visible
                                Utils.showProgress(null, mProgressView);
                                break;
                        }
                    }
                });

            }
        });


        // The earlier choices reach the adapter only, not selectedCareerLevels.
        adapter.setPreviouslySelectedChoices(careerLevelViewModel.getPreviouslySelectedCareerlevels());

        // Save starts disabled and dimmed to half opacity. Only onRowClicked can enable it.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);



    }

    /**
     * ADD_SINGLE_CHOICE replaces the whole list with the clicked item, and REMOVE_SINGLE_CHOICE
     * drops it. For example, choosing A and then B leaves [B], and removing B then leaves [] and
     * disables save. Any other click type leaves the list alone, but the button state is still
     * recomputed.
     */
    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedCareerLevels.clear();
            selectedCareerLevels.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedCareerLevels.remove(choiceData);
        }

        // A non-empty selection gives a clickable, fully opaque save button. An empty one gives a
        // dimmed, unclickable button.
        if (selectedCareerLevels.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
