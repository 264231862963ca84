/*
 * Screen where the user picks one availability status for their profile and saves it. The adapter
 * runs in single-choice mode because this activity implements SingleChoiceItemClickCallback. Every
 * tap, and the restore of an earlier choice when its row is bound, comes back through
 * onRowClicked. That method keeps selectedAvailabilityStatus at zero or one entries and enables
 * Save only when it holds one. Statuses load through the view model's LiveData, and Save sends the
 * selection and closes the screen once the update succeeds.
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

public class AlailabilityActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {

    Button saveSelection;
    Button cancelSelection;
    AvailibilityViewModel availabilityStatusViewModel;

    ImageButton backImageButton;
    View mProgressView;
    protected RecyclerView recyclerList;

    /**
     * Holds the user's current pick, at most one entry; it is what Save sends.
     */
    protected List<Datum> selectedAvailabilityStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alailability);
        mProgressView = findViewById(R.id.availability_user_profile_progress);
        backImageButton = findViewById(R.id.back_button_user_select_availability);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveSelection = findViewById(R.id.save_user_availability);
        cancelSelection = findViewById(R.id.cancel_user_availability);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerList = findViewById(R.id.recyclerView_user_availability);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        // Passing this activity as the callback puts the adapter in single-choice mode.
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);
        availabilityStatusViewModel = ViewModelProviders.of(this).get(AvailibilityViewModel.class);
        availabilityStatusViewModel.getAllAvailabilityStatuses().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {
                // LOADING shows the progress view and every other outcome hides it. Only SUCCESS
                // fills the list, so errors leave the list as it was.
                switch (listStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        adapter.setList(listStateData.getData());
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    default:
                        break;
                }
            }
        });
        // The earlier choice may be given before the list has arrived. The adapter applies it when
        // the matching row is bound and reports it as ADD_SINGLE_CHOICE, which fills
        // selectedAvailabilityStatus and enables Save.
        adapter.setPreviouslySelectedChoices(availabilityStatusViewModel.getPreviouslySelectedAvailabilities());
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap of Save starts a new update call and observes its own LiveData. On
                // SUCCESS the screen closes; on an error it stays open with the selection intact.
                availabilityStatusViewModel.updateSelectedAvailabilityStatus(selectedAvailabilityStatus).observe(AlailabilityActivity.this, new Observer<StateData<EditProfileResponse>>() {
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
                            case NETWORK_ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                            case ERROR:
                                Utils.hideProgress(null, mProgressView);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        // Save starts disabled until onRowClicked sees a selection.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // Adding replaces the whole list, so a new pick displaces the old one: picking A gives
        // [A], then picking B gives [B].
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedAvailabilityStatus.clear();
            selectedAvailabilityStatus.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE)
            selectedAvailabilityStatus.remove(choiceData);

        // The button is re-evaluated after every report, including ADD_CHOICE or REMOVE_CHOICE,
        // which leave the list unchanged. Tapping the checked row again sends
        // REMOVE_SINGLE_CHOICE, which empties the list and disables Save.
        if (selectedAvailabilityStatus.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1.0f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
