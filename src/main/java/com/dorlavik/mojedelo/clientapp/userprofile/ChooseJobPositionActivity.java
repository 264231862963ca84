/*
 * Lets the user pick one job position from a sectioned, searchable list and save it to the
 * profile. onCreate loads the positions through JobPositionActivityViewModel into
 * SectionedUserProfileInfoListAdapter, and the SearchView filters that adapter on every query
 * change. A data observer on the adapter switches an empty-state view when the list has no items.
 * onRowClicked keeps selectedJobPositions at zero or one entry and gates the save button, which
 * sends the list and finishes on SUCCESS. Back first collapses an expanded search before leaving
 * the screen.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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

public class ChooseJobPositionActivity extends AppCompatActivity implements SectionedUserProfileInfoListAdapter.SingleChoiceItemClickCallback {


    /**
     * The list sent on save. It is held to a single entry by onRowClicked.
     */
    protected List<Datum> selectedJobPositions = new ArrayList<>();

    protected RecyclerView recyclerList;

    ImageButton backImageButton;

    View mProgressView;

    Button saveSelection;

    Button cancelSelection;

    SearchView searchViewJobTypes;

    LinearLayout emptyStateContainer;

    LinearLayoutManager layoutManager;


    SectionedUserProfileInfoListAdapter adapter;

    JobPositionActivityViewModel jobPositionActivityViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job_position);


        mProgressView = findViewById(R.id.user_profile_job_position_progress);


        backImageButton = findViewById(R.id.back_button_user_select_job_position);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveSelection = findViewById(R.id.save_user_job_position);
        searchViewJobTypes = findViewById(R.id.search_job_types_user_profile);

        // A click anywhere on the search view expands it, not only a click on its icon.
        searchViewJobTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewJobTypes.setIconified(false);
            }
        });
        emptyStateContainer = findViewById(R.id.empty_state_job_position);

        cancelSelection = findViewById(R.id.cancel_user_job_position);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls finish directly, skipping the onBackPressed override, so it closes
                // the screen even while the search is expanded.
                finish();
            }
        });


        recyclerList = findViewById(R.id.recyclerView_user_job_position);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerList.setLayoutManager(layoutManager);
        adapter = new SectionedUserProfileInfoListAdapter(this);
        // The library calls onChanged for whole-set notifications such as notifyDataSetChanged,
        // not for item-range ones. The empty-state view therefore follows the item count,
        // including zero after a filter, only when the adapter reports its change that way.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() == 0) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyStateContainer.setVisibility(View.GONE);
                }
            }
        });
        recyclerList.setAdapter(adapter);
        jobPositionActivityViewModel = ViewModelProviders.of(this).get(JobPositionActivityViewModel.class);
        jobPositionActivityViewModel.getAllJobPositions().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {

                // Errors only hide the progress view. SUCCESS hides it and gives the loaded
                // positions to the adapter.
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

        // The earlier choice goes to the adapter only. selectedJobPositions starts empty, so
        // save stays disabled until a row is clicked.
        adapter.setPreviouslySelectedChoices(jobPositionActivityViewModel.getPreviouslySelectedJobposition());


        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each save click starts a new update with its own lifecycle-bound observer. On an
                // error the screen stays open so save can be tried again.
                jobPositionActivityViewModel.updateSelectedJobPositions(selectedJobPositions).observe(ChooseJobPositionActivity.this, new Observer<StateData<EditProfileResponse>>() {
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
                                // finish is used rather than onBackPressed, so a successful save
                                // closes the screen even if the search is still expanded.
                                finish();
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


        // Save starts disabled and dimmed. Only onRowClicked can enable it.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);


        // Submitting and typing both filter the adapter. Submit also drops focus and hides the
        // keyboard. Returning false from submit lets SearchView run its default action, while
        // returning true from change marks the change as handled.
        searchViewJobTypes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchViewJobTypes.clearFocus();
                // ALWAYS_HIDDEN sets the window's soft input mode, so the keyboard state applies
                // to this window from now on, not only to this submit.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return true;
            }
        });


    }

    /**
     * ADD_SINGLE_CHOICE swaps the whole list for the clicked item, and REMOVE_SINGLE_CHOICE drops
     * it. For example, choosing X and then Y gives [Y], and removing Y gives [] and a disabled
     * save button.
     */
    @Override
    public void onRowClicked(Datum choiceData, SectionedUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == SectionedUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedJobPositions.clear();
            selectedJobPositions.add(choiceData);
        } else if (choiceClickType == SectionedUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedJobPositions.remove(choiceData);
        }

        if (selectedJobPositions.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }


    @Override
    protected void onDestroy() {
        // The query listener, which holds the adapter and this activity, is detached before the
        // activity is torn down.
        searchViewJobTypes.setOnQueryTextListener(null);
        searchViewJobTypes = null;
        super.onDestroy();
    }


    /**
     * The toolbar back button also comes here. With the search expanded, the first back press only
     * collapses it, and a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (!searchViewJobTypes.isIconified()) {
            searchViewJobTypes.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

}
