/*
 * Lets the user pick one employment status from a list and save it to the profile. onCreate
 * observes the view model's StateLiveData of all statuses and fills a
 * BasicUserProfileInfoListAdapter with them, showing the progress view while loading. It also
 * marks the earlier choice in the adapter. Row clicks come back through onRowClicked, which keeps
 * selectedEmploymentStatus at zero or one entry and enables Save only when it holds one. Save
 * sends that list and closes the screen on success.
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

public class EmploymentStatusActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {

    ImageButton backImageButton;
    Button saveSelection;
    Button cancelSelection;
    View mProgressView;

    protected RecyclerView recyclerList;
    /**
     * Holds zero or one status. It is not seeded with the earlier choice, so it starts empty.
     */
    protected List<Datum> selectedEmploymentStatus = new ArrayList<>();
    EmploymentStatusViewModel employmentStatusViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_status);

        mProgressView = findViewById(R.id.employment_status_user_profile_progress);

        backImageButton = findViewById(R.id.back_button_user_select_employment_status);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_employment_status);
        cancelSelection = findViewById(R.id.cancel_user_employment_status);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerList = findViewById(R.id.recyclerView_user_employment_status);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);

        employmentStatusViewModel = ViewModelProviders.of(this).get(EmploymentStatusViewModel.class);
        // The list reaches the adapter only on SUCCESS; on ERROR or NETWORK_ERROR the progress is
        // hidden and whatever list the adapter already had stays.
        employmentStatusViewModel.getAllEmploymentStatuses().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {
                switch (listStateData.getStatus()){
                    case LOADING:
                        Utils.showProgress(null,mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null,mProgressView);
                        adapter.setList(listStateData.getData());
                        break;
                    case NETWORK_ERROR:
                        Utils.hideProgress(null,mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null,mProgressView);
                        break;
                }
            }
        });

        //Setting up previously selected employment status
        adapter.setPreviouslySelectedChoices(employmentStatusViewModel.getPreviouslySelectedEmploymentStatuses());

        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends selectedEmploymentStatus itself, which holds one status whenever Save can
                // be clicked.
                employmentStatusViewModel.updateSelectedEmploymentStatus(selectedEmploymentStatus).observe(EmploymentStatusActivity.this, new Observer<StateData<EditProfileResponse>>() {
                    @Override
                    public void onChanged(StateData<EditProfileResponse> editProfileResponseStateData) {
                        switch (editProfileResponseStateData.getStatus()){
                            case LOADING:
                                Utils.showProgress(null,mProgressView);
                                break;
                            case SUCCESS:
                                Utils.hideProgress(null,mProgressView);
                                // Success closes the screen through onBackPressed; both error
                                // states only hide the progress and leave the selection for
                                // another try.
                                onBackPressed();
                                break;
                            case ERROR:
                                Utils.hideProgress(null,mProgressView);
                                break;
                            case NETWORK_ERROR:
                                Utils.hideProgress(null,mProgressView);
                                break;
                        }
                    }
                });
            }
        });
        // Set after the listener, which would otherwise leave Save clickable. Because no earlier
        // status is counted, Save stays dimmed until a row is clicked, even when an earlier status
        // exists.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            // Clearing first keeps at most one entry: picking a second status replaces the first,
            // so the size stays 1.
            selectedEmploymentStatus.clear();
            selectedEmploymentStatus.add(choiceData);

        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            // remove(Object) goes by Datum.equals and removes only the first match. Other click
            // types change nothing here but still refresh Save below.
            selectedEmploymentStatus.remove(choiceData);
        }

        if (selectedEmploymentStatus.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
