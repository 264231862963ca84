/*
 * Lets the user pick one education level for a CV education entry. The entry is either an existing
 * one, given by an index in the intent, or the repository's pending new one. The view model's
 * LiveData of all education levels drives the progress bar, the error toasts and the list. Adapter
 * row taps keep selectedEduLevels at no more than one item. Save writes that item back through the
 * view model and then closes the screen.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;

public class ChooseEducationLevelsEditCVActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback{

    /**
     * Holds no more than one chosen level, because an add clears the list first, so index 0 is
     * always the choice that save writes.
     */
    protected ArrayList<Datum> selectedEduLevels =  new ArrayList<>();
    ChooseEducationLevelsEditCVViewModel chooseEducationLevelViewModel;
    protected RecyclerView recyclerList;
    private Button saveChoices;
    BasicUserProfileInfoListAdapter adapter;
    private Button cancel;
    /**
     * Index into the current CV's education list, read from the "positionInList" extra; -1 means a
     * new entry, so save writes to the repository's temporary education level instead.
     */
    int educationPositionInList;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_education_levels_edit_cv);
        educationPositionInList = getIntent().getIntExtra("positionInList", -1);
        mProgressBar = findViewById(R.id.splash_screen_progress_edit_cv);
        saveChoices = findViewById(R.id.save_edu_level_button_edit_cv);
        saveChoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing chosen yet (e.g. list still loading)
                if (selectedEduLevels.isEmpty()) {
                    return;
                }
                // With -1 the choice is copied into the temporary level; otherwise it replaces the
                // level of the education at that index, converted from Datum by Utils.
                if(educationPositionInList == -1) {
                    chooseEducationLevelViewModel.setSelectedEducationLevel(selectedEduLevels.get(0));
                } else {
                    chooseEducationLevelViewModel.getCurrentUsersCvData().getEducations().get(educationPositionInList).setEducationLevel(Utils.convertDatumToEducationLevel(selectedEduLevels.get(0)));
                }
                finish();
            }
        });
        cancel = findViewById(R.id.cancel_edu_level_saving_edit_cv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerList = findViewById(R.id.eduLevelRecyclerView_edit_cv);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BasicUserProfileInfoListAdapter(this);
        // Stable ids let RecyclerView keep matching item views across setList calls, which
        // requires the adapter to return real ids from getItemId.
        adapter.setHasStableIds(true);
        recyclerList.setAdapter(adapter);
        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and the same LiveData is observed again after recreation.
        chooseEducationLevelViewModel = ViewModelProviders.of(this).get(ChooseEducationLevelsEditCVViewModel.class);
        chooseEducationLevelViewModel.getAllEducationLevels().observe(this, new Observer<StateData<CollectionResponse>>() {
            @Override
            public void onChanged(final StateData<CollectionResponse> collectionResponseStateData) {
                // Both error statuses show a short toast and hide the progress bar, leaving the
                // list as it was; only SUCCESS touches the adapter.
                switch (collectionResponseStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressBar);
                        break;
                    case ERROR:
                        Toast.makeText(ChooseEducationLevelsEditCVActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    case NETWORK_ERROR:
                        Toast.makeText(ChooseEducationLevelsEditCVActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        Utils.hideProgress(null, mProgressBar);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressBar);
                        adapter.setList(collectionResponseStateData.getData().getData());
                        // The preselection is applied only after the list is set, and only when
                        // editing an existing entry, using that entry's current level wrapped in a
                        // one-item list.
                        if(educationPositionInList != -1) {
                            adapter.setPreviouslySelectedChoices(chooseEducationLevelViewModel.getEducationLevelForSelectedEducation(educationPositionInList));
                        }
                        // Same button rule as in onRowClicked: clickable at full opacity when a
                        // choice exists, otherwise not clickable at half opacity.
                        saveChoices.setClickable(selectedEduLevels.size() > 0);
                        if(selectedEduLevels.size() > 0) {
                            saveChoices.setAlpha(1.0f);
                        }else{
                            saveChoices.setAlpha(0.5f);
                        }
                }
            }
        });
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedEduLevels.clear();
            selectedEduLevels.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedEduLevels.remove(choiceData);
        }

        saveChoices.setClickable(selectedEduLevels.size() > 0);
        if(selectedEduLevels.size() > 0) {
            saveChoices.setAlpha(1.0f);
        } else {
            saveChoices.setAlpha(0.5f);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter before destruction drops the RecyclerView's reference to it and to
        // this activity, which the adapter holds as its callback.
        recyclerList.setAdapter(null);
        super.onDestroy();
    }
}
