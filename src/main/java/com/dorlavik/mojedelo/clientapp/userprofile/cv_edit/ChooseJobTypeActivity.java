/*
 * Lets the user pick one employment (contract) type for a former employment in the CV. The intent
 * extra "index" selects the employment, and -1 means the repository's temporary one. The view
 * model's LiveData fills the list and, on success, marks the employment's current types as
 * preselected. Row taps keep one selection, which save hands to the view model before finishing.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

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
import com.dorlavik.mojedelo.clientapp.userprofile.BasicUserProfileInfoListAdapter;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseJobTypeActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.SingleChoiceItemClickCallback {

    /**
     * Single-choice list, since onRowClicked clears it before adding, so save reads index 0.
     */
    protected List<Datum> selectedContractTypes = new ArrayList<>();
    ChooseJobTypeViewModel chooseContractTypeViewModel;
    protected RecyclerView recyclerList;
    Button saveSelection;
    Button cancelSelection;
    View mProgressView;
    ImageButton backImageButton;
    /**
     * Index of the former employment being edited, or -1 for the temporary one.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_job_type);

        position = getIntent().getIntExtra("index", -1);

        mProgressView = findViewById(R.id.contract_type_user_profile_progress_edit_cv);
        backImageButton = findViewById(R.id.back_button_user_choose_contract_type_edit_cv);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveSelection = findViewById(R.id.save_user_choose_contract_type_edit_cv);
        cancelSelection = findViewById(R.id.cancel_user_choose_contract_type_edit_cv);
        // Cancel goes through onBackPressed, the same path as the back button, rather than calling
        // finish directly.
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerList = findViewById(R.id.contract_typeRecyclerView_user_edit_cv);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so that the anonymous observer below can use it.
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);
        recyclerList.setAdapter(adapter);
        chooseContractTypeViewModel = ViewModelProviders.of(this).get(ChooseJobTypeViewModel.class);
        chooseContractTypeViewModel.getAllEmploymentTypes().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {
                switch (listStateData.getStatus()) {
                    case LOADING:
                        Utils.showProgress(null, mProgressView);
                        break;
                    // Both error statuses only hide the progress view, with no message and no
                    // change to the list.
                    case NETWORK_ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case ERROR:
                        Utils.hideProgress(null, mProgressView);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null, mProgressView);
                        adapter.setList(listStateData.getData());
                        // The preselection is applied after the list is set and only for an
                        // existing employment, using the types stored for that index.
                        if (position != -1) {
                                adapter.setPreviouslySelectedChoices(chooseContractTypeViewModel.getPreviouslySelectedEmploymentTypes(position));
                            }
                        break;
                }
            }
        });
    saveSelection.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves the single selected type for this index; -1 directs it to the temporary work
            // experience.
            chooseContractTypeViewModel.updateSelectedJobType(selectedContractTypes.get(0), position);
            finish();
        }
    });
    // Save starts disabled and half transparent until onRowClicked records a choice.
    saveSelection.setClickable(false);
    saveSelection.setAlpha(0.5f);
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // ADD replaces any earlier pick, and REMOVE drops this item by Datum equality. The button
        // is enabled only while one type remains selected.
        if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.ADD_SINGLE_CHOICE) {
            selectedContractTypes.clear();
            selectedContractTypes.add(choiceData);
        } else if (choiceClickType == BasicUserProfileInfoListAdapter.ChoiceClickType.REMOVE_SINGLE_CHOICE) {
            selectedContractTypes.remove(choiceData);
        }

        if(selectedContractTypes.size() > 0) {
                saveSelection.setClickable(true);
                saveSelection.setAlpha(1.0f);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
