/*
 * Lets the user pick driving licences and set the own-vehicle flag for the CV, then saves them.
 * The full licence list arrives from the ViewModel as state data. On success the adapter is
 * filled, and the CV's current licences are marked in it and copied into selectedDrivingLicences.
 * Row clicks update that selection through the adapter callback, and the switch updates
 * hasItsOwnVehicleFlag. Save writes both values into the shared CV object and only then requests
 * editCVState, so the save sees the new values.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;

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

public class DrivingLicenceCvEditActivity extends AppCompatActivity implements BasicUserProfileInfoListAdapter.MultipleChoiceItemClickCallback {

    ImageButton backImageButton;
    Switch hasitsOwnVehicleSwitch;
    RecyclerView drivingLicenceRecyclerView;
    /**
     * Set only when the licence list loads successfully, and null before that.
     */
    List<Datum> allDrivingLicencesList;
    boolean hasItsOwnVehicleFlag = false;
    BasicUserProfileInfoListAdapter adapter;
    Button saveButton;
    /**
     * The licences written to the CV on save, kept in step with row clicks and seeded from the CV
     * when the list loads.
     */
    List<Datum> selectedDrivingLicences = new ArrayList<>();
    DrivingLicenceCvEditViewModel drivingLicenceCvEditViewModel;
    ProgressBar mProgressBar;
    Button cancelButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_licence_cv_edit);
        backImageButton = findViewById(R.id.back_button_driving_licence_cv_edit);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        hasitsOwnVehicleSwitch = findViewById(R.id.has_own_vehicle_switch);
        hasitsOwnVehicleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Kept in sync whenever the switch changes, including the programmatic setChecked
                // below. A change of the switch is a change to save.
                hasItsOwnVehicleFlag = b;
                // saveButton is assigned further down in onCreate, so this check guards a switch
                // change made before that assignment.
                if (saveButton != null) {
                    saveButton.setClickable(true);
                    saveButton.setAlpha(1f);
                }
            }
        });
        mProgressBar = findViewById(R.id.driving_licence_progress);

        drivingLicenceRecyclerView = findViewById(R.id.licence_list_view);
        drivingLicenceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BasicUserProfileInfoListAdapter(this);
        adapter.setHasStableIds(true);
        drivingLicenceRecyclerView.setAdapter(adapter);

        saveButton = findViewById(R.id.save_driving_licence_button);
        saveButton.setOnClickListener(view -> {
            // Disabled at once, so a second tap cannot start another save before the LOADING state
            // arrives.
            saveButton.setClickable(false);
            this.drivingLicenceCvEditViewModel.getCurrentUserCV().setDrivingLicenses(Utils.convertDatumToDrivingLicences(selectedDrivingLicences));
            this.drivingLicenceCvEditViewModel.getCurrentUserCV().setHasPersonalVehicle(hasItsOwnVehicleFlag);
            // Each tap starts a new request and observes it. SUCCESS closes the screen, while
            // every error state re-enables the button so the user can try again.
            this.drivingLicenceCvEditViewModel.editCVState().observe(this,data ->{
                switch (data.getStatus()){
                    case LOADING:
                        saveButton.setClickable(false);
                        Utils.showProgress(null, mProgressBar);
                        break;
                    case SUCCESS:
                        saveButton.setClickable(true);
                        Utils.hideProgress(null, mProgressBar);
                        finish();
                        break;
                    case NETWORK_ERROR:
                    case ERROR:
                    case ERROR403:
                        saveButton.setClickable(true);
                        Utils.hideProgress(null,mProgressBar);
                        break;
                }
            });
        });

        cancelButton = findViewById(R.id.cancel_saving_licences_button);
        cancelButton.setOnClickListener(view -> {
            // Leaves without writing anything: the selection and the switch value reach the CV
            // object only inside the save handler.
            finish();
        });

        // Must run before the reads below, which all go through this ViewModel.
        drivingLicenceCvEditViewModel = ViewModelProviders.of(this).get(DrivingLicenceCvEditViewModel.class);

        try{
            // setChecked fires the listener only when the state changes. A CV with a personal
            // vehicle therefore enables the save button from the start, while a false value leaves
            // the button as it is. Any exception while reading the value, such as a null CV, is
            // printed and the switch keeps its layout state.
            hasitsOwnVehicleSwitch.setChecked(this.drivingLicenceCvEditViewModel.getCurrentUserCV().getHasPersonalVehicle());
        }catch (Exception ex){
            ex.printStackTrace();
        }

        this.drivingLicenceCvEditViewModel.getAllDrivingLicences().observe(this, new Observer<StateData<List<Datum>>>() {
            @Override
            public void onChanged(StateData<List<Datum>> listStateData) {
                switch (listStateData.getStatus()){
                    case LOADING:
                        Utils.showProgress(null,mProgressBar);
                        break;
                    // Errors only hide the progress: the list stays empty and nothing is retried
                    // here.
                    case NETWORK_ERROR:
                    case ERROR:
                        Utils.hideProgress(null,mProgressBar);
                        break;
                    case SUCCESS:
                        Utils.hideProgress(null,mProgressBar);
                        allDrivingLicencesList = listStateData.getData();
                        adapter.setList(allDrivingLicencesList);
                        // Applied after setList so the adapter already holds the items to mark as
                        // selected. selectedDrivingLicences is seeded with the same licences, so
                        // they are kept on save.
                        List<Datum> previousLicences = Utils.convertDrivingLicencesToDatum(drivingLicenceCvEditViewModel.getCurrentUsersDrivingLicences());
                        adapter.setPreviouslySelectedChoices(previousLicences);
                        selectedDrivingLicences.addAll(previousLicences);
                        break;
                }
            }
        });
    }

    @Override
    public void onRowClicked(Datum choiceData, BasicUserProfileInfoListAdapter.ChoiceClickType choiceClickType) {
        // The adapter reports a previously selected row again each time it binds it, and each
        // licence is kept once.
        BasicUserProfileInfoListAdapter.applyMultipleChoice(selectedDrivingLicences, choiceData, choiceClickType);

        // The adapter decides whether the current selection can be saved. When it cannot, the
        // button is also dimmed to half opacity.
        saveButton.setClickable(adapter.shouldEnableSaveButton());
        if(adapter.shouldEnableSaveButton()){
            saveButton.setAlpha(1f);
        }else{
            saveButton.setAlpha(0.5f);
        }

    }
}
