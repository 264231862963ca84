/*
 * Lets the user pick one job position for a former employment in the CV, from a searchable,
 * sectioned list. The intent extra "index" selects the employment to edit, or -1 targets the
 * repository's temporary work experience. The view model's LiveData feeds the progress view and
 * the adapter. The search view filters the adapter, and an adapter data observer toggles the empty
 * state. Row taps keep no more than one selection, and save hands it to the view model before
 * finishing.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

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
import com.dorlavik.mojedelo.clientapp.userprofile.SectionedUserProfileInfoListAdapter;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseJobPositionEditCv extends AppCompatActivity implements SectionedUserProfileInfoListAdapter.SingleChoiceItemClickCallback {


    SectionedUserProfileInfoListAdapter adapter;
    ChooseJobPositionEditCvModel jobPositionActivityViewModel;
    protected RecyclerView recyclerList;
    /**
     * Single-choice list, since onRowClicked clears it before adding, so save reads index 0.
     */
    protected List<Datum> selectedJobPositions = new ArrayList<>();
    View mProgressView;
    Button saveSelection;
    Button cancelSelection;
    ImageButton backImageButton;
    SearchView searchViewJobTypes;
    LinearLayoutManager layoutManager;
    LinearLayout emptyStateContainer;
    /**
     * Index of the former employment being edited; -1 means a new one that lives in the
     * repository's temporary work experience.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_workfield_edit_cv);

        mProgressView = findViewById(R.id.user_profile_job_position_progress_edit_cv);
        backImageButton = findViewById(R.id.back_button_user_select_job_position_edit_cv);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that an expanded search view collapses before
                // the screen closes.
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_job_position_edit_cv);

        searchViewJobTypes = findViewById(R.id.search_job_types_user_profile_edit_cv);
        searchViewJobTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the search view expands it, not just a tap on its icon.
                searchViewJobTypes.setIconified(false);
            }
        });

        emptyStateContainer = findViewById(R.id.empty_state_job_position_edit_cv);

        position = getIntent().getIntExtra("index", -1);

        cancelSelection = findViewById(R.id.cancel_user_job_position_edit_cv);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerList = findViewById(R.id.recyclerView_user_job_position_edit_cv);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerList.setLayoutManager(layoutManager);
        adapter = new SectionedUserProfileInfoListAdapter(this);
        // Shows the empty-state container whenever the adapter reports zero items, for example
        // after a filter matches nothing. Only the whole-dataset onChanged callback is handled
        // here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(adapter.getItemCount() == 0) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyStateContainer.setVisibility(View.GONE);
                }
            }
        });
        recyclerList.setAdapter(adapter);

        jobPositionActivityViewModel = ViewModelProviders.of(this).get(ChooseJobPositionEditCvModel.class);
        jobPositionActivityViewModel.getAllJobPositions().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(final StateData<List<Datum>> listStateData) {
                switch (listStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    // Both error statuses only hide the progress view; no message is shown and the
                    // list stays as it was.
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


                }
            }
        });
        // For an existing employment, the adapter gets that employment's current position from the
        // repository, through the view model, as its preselection.
        if(this.position != -1) {
            adapter.setPreviouslySelectedChoices(jobPositionActivityViewModel.getPreviouslySelectedJobposition(this.position));
        }
        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the single selected item along with the index, so -1 sends it to the
                // temporary work experience.
                jobPositionActivityViewModel.updateSelectedJobPositions(selectedJobPositions.get(0), position);
                finish();
            }
        });
        // Save starts disabled and half transparent; onRowClicked enables it once a choice exists.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);

        searchViewJobTypes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                // On submit, the search view loses focus and the soft keyboard is hidden before
                // filtering. Returning false leaves the SearchView's default submit handling in
                // place.
                searchViewJobTypes.clearFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning true marks the change as handled.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onRowClicked(Datum choiceData, SectionedUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == SectionedUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedJobPositions.clear();
            selectedJobPositions.add(choiceData);
        } else if (choiceClickType == SectionedUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedJobPositions.remove(choiceData);
        }

        if(selectedJobPositions.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1.0f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the query listener, which references the adapter, before the activity goes away.
        searchViewJobTypes.setOnQueryTextListener(null);
        searchViewJobTypes = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded search view, and only the next one leaves the
        // screen.
        if (!searchViewJobTypes.isIconified()) {
            searchViewJobTypes.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }
}
