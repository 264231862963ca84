/*
 * Lets the user pick any number of contract types and save them to the profile. onCreate loads
 * every type through ChooseContractTypeViewModel into BasicUserProfileInfoListAdapter and seeds
 * both the adapter and selectedContractTypes with the earlier choices. Row clicks reach
 * onRowClicked, which hands the list change to the adapter's static applyMultipleChoice and then
 * sets the save button's state. Save sends the list and closes the screen on SUCCESS.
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

public class ChooseContractTypeActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback {


    /**
     * The choices sent on save. It starts with the earlier choices and is then changed only
     * through applyMultipleChoice in onRowClicked.
     */
    protected List<Datum> selectedContractTypes = new ArrayList<>();
    protected RecyclerView recyclerList;
    ImageButton backImageButton;

    View mProgressView;
    Button saveSelection;
    Button cancelSelection;

    ChooseContractTypeViewModel chooseContractTypeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contract_type);

        mProgressView = findViewById(R.id.contract_type_user_profile_progress);

        backImageButton = findViewById(R.id.back_button_user_choose_contract_type);
        // Back and cancel both call onBackPressed, so either one leaves without saving.
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        saveSelection = findViewById(R.id.save_user_choose_contract_type);
        cancelSelection = findViewById(R.id.cancel_user_choose_contract_type);
        cancelSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerList = findViewById(R.id.contract_typeRecyclerView_user);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is registered as the adapter's MultipleChoiceItemClickCallback. The
        // variable is final because the observer below uses it.
        final BasicUserProfileInfoListAdapter adapter = new BasicUserProfileInfoListAdapter(this);

        recyclerList.setAdapter(adapter);


        chooseContractTypeViewModel = ViewModelProviders.of(this).get(ChooseContractTypeViewModel.class);
        chooseContractTypeViewModel.getAllEmploymentTypes().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {

                // NETWORK_ERROR and ERROR only hide the progress view, leaving the list unchanged.
                // SUCCESS hides the progress view and hands the loaded data to the adapter.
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

        // The earlier choices go to the adapter and into selectedContractTypes, so they are kept on
        // save.
        adapter.setPreviouslySelectedChoices(chooseContractTypeViewModel.getPreviouslySelectedEmploymentTypes());
        // addAll copies the elements into this activity's own ArrayList, so later clicks change
        // selectedContractTypes and not the list object the repository returned.
        selectedContractTypes.addAll(chooseContractTypeViewModel.getPreviouslySelectedEmploymentTypes());


        saveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each save click starts a new update and attaches a new lifecycle-bound observer.
                // Errors hide the progress view and keep the screen open for another try.
                chooseContractTypeViewModel.updateSelectedContractTypes(selectedContractTypes).observe(ChooseContractTypeActivity.this, new Observer<StateData<EditProfileResponse>>() {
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
                                // The screen closes through onBackPressed only after the save
                                // result reports SUCCESS.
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


        // Save starts disabled unless earlier choices were seeded.
        saveSelection.setClickable(false);
        saveSelection.setAlpha(0.5f);
        // For example, with two earlier choices the list size is 2, so save starts clickable at
        // full opacity. With none it stays dimmed until a row is added.
        if (selectedContractTypes.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1);
        }

    }

    /**
     * The list is updated first, so the size check sees the result of this click. For example,
     * removing the only remaining choice leaves size 0 and disables save.
     */
    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedContractTypes, choiceData, choiceClickType);
        if (selectedContractTypes.size() > 0) {
            saveSelection.setClickable(true);
            saveSelection.setAlpha(1);
        } else {
            saveSelection.setClickable(false);
            saveSelection.setAlpha(0.5f);
        }
    }
}
