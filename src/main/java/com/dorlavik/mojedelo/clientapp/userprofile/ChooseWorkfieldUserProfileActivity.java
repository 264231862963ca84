/*
 * Lets the user tick several work fields in a filterable list and save them to the profile.
 * onCreate gets ChooseWorkfieldUserViewModel and feeds its all-work-fields LiveData into a
 * BasicUserProfileInfoListAdapter. It also seeds both the adapter and selectedWorkFields with the
 * repository's earlier choices. Row clicks come back through onRowClicked, which edits
 * selectedWorkFields and dims or lights Save. Save hands that list to the view model and watches
 * the returned state to show progress and close on success. The search box filters the same
 * adapter while typing and on submit.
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

/**
 * Screen for picking several work fields. Save sends the earlier work fields together with the
 * changes made here, and a successful save closes the screen.
 */
public class ChooseWorkfieldUserProfileActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback {

    ImageButton backImageButton;
    Button saveSelection;
    Button cancelSelection;
    View mProgressView;
    SearchView searchViewWorkFields;
    LinearLayout emptyStateWf;

    protected RecyclerView recyclerList;
    /**
     * Seeded with the previously selected work fields, then changed by row clicks. The add path
     * keeps at most one entry per id.
     */
    protected List<Datum> selectedWorkFields = new ArrayList<>();
    ChooseWorkfieldUserViewModel chooseWorkfieldUserViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_workfield_user_profile);

        mProgressView = findViewById(R.id.choose_workfield_user_profile_progress);

        backImageButton = findViewById(R.id.back_button_user_choose_workfield);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_choose_workfield);
        searchViewWorkFields = findViewById(R.id.search_workfields_user_profile);
        // A tap anywhere on the SearchView expands it into its text field, not only a tap on the
        // search icon.
        searchViewWorkFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewWorkFields.setIconified(false);
            }
        });
        emptyStateWf = findViewById(R.id.empty_state_wf);
        cancelSelection = findViewById(R.id.cancel_user_choose_workfield);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerList = findViewById(R.id.workfieldsRecyclerView_user_choose_workfield);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);

        // ViewModelProviders ties the view model to this activity, so the same instance comes back
        // after a configuration change.
        chooseWorkfieldUserViewModel = ViewModelProviders.of(this).get(ChooseWorkfieldUserViewModel.class);
        // With the activity as owner, the latest list is delivered once the activity has started
        // and again on each change. Nothing arrives during onCreate itself, so the earlier choices
        // set below reach the adapter before its first list.
        chooseWorkfieldUserViewModel.getAllWorkFields().observe(this, new Observer<List<Datum>>() {
            @Override
            public void onChanged(List<Datum> data) {
                adapter.setList(data);
            }
        });

        //Setting up list of previously selected workfields
        adapter.setPreviouslySelectedChoices(chooseWorkfieldUserViewModel.getPreviouslySelectedWorkfields());
        // The list given to the adapter above is not reused; the repository is asked again and its
        // entries are copied into this activity's own list, so an unchanged save resends them.
        selectedWorkFields.addAll(chooseWorkfieldUserViewModel.getPreviouslySelectedWorkfields());

        //Showing the empty state whenever the adapter has no items
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() <= 0) {
                    emptyStateWf.setVisibility(View.VISIBLE);
                } else {
                    emptyStateWf.setVisibility(View.GONE);
                }
            }
        });

        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWorkfieldUserViewModel.getUpdateWorkfieldsResponse(selectedWorkFields).observe(ChooseWorkfieldUserProfileActivity.this, new Observer<StateData<EditProfileResponse>>() {
                    @Override
                    public void onChanged(StateData<EditProfileResponse> editProfileResponseStateData) {
                        switch (editProfileResponseStateData.getStatus()) {
                            case LOADING:
                                Utils.showProgress(null, mProgressView);
                                break;
                            case SUCCESS:
                                Utils.hideProgress(null, mProgressView);
                                // Only SUCCESS closes the screen; ERROR and NETWORK_ERROR just
                                // drop the spinner and keep the choices, so Save can be pressed
                                // again.
                                finish();
                                break;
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
        // This has to run after setOnClickListener, because setting a click listener makes the
        // view clickable again. Save starts dimmed until a row is clicked, unless earlier work
        // fields were seeded.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);
        if (selectedWorkFields.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        }

        searchViewWorkFields.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Clearing focus and setting ALWAYS_HIDDEN put the keyboard away after a submit
                // and keep it from reopening when the window regains focus.
                searchViewWorkFields.clearFocus();
                ChooseWorkfieldUserProfileActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(query);
                // Checked here as well as in the data observer, using the adapter's count at the
                // moment filter() returns.
                if (adapter.getItemCount() <= 0) {
                    emptyStateWf.setVisibility(View.VISIBLE);
                } else {
                    emptyStateWf.setVisibility(View.GONE);
                }
                // Returning false leaves the SearchView to run its own default submit handling
                // afterwards.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, so clearing the text passes an empty query to the
                // same filter.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // Adds and removals match by id, so a repeated ADD for the same id is ignored and earlier
        // work fields, which are other objects than the rows, can be removed.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedWorkFields, choiceData, choiceClickType);

        // Save is usable only while at least one work field is picked. For example, removing one
        // of two picks leaves a size of 1 and Save lit; removing the last one dims Save to half
        // alpha.
        if (selectedWorkFields.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter before the activity goes lets the RecyclerView unregister its own
        // observer from the adapter and recycle its row views.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
