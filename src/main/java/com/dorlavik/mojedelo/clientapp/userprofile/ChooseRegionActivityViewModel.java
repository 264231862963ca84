/*
 * Thin AndroidViewModel for choosing regions. It forwards each call to the shared DataRepository
 * and keeps no state besides that reference.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class ChooseRegionActivityViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ChooseRegionActivityViewModel(Application application) {
        super(application);
        // The repository is obtained through DataRepository.getInstance with the Application
        // passed to this constructor.
        repository = DataRepository.getInstance(application);
    }

    /**
     * Returns a plain LiveData rather than StateLiveData, so observers receive the region list
     * without a status wrapper.
     */
    public LiveData<List<Datum>> getAllRegions(){
        return repository.getAllRegions();
    }

    /**
     * The ViewModel method name differs from the repository's updateSelectedRegions. The returned
     * StateLiveData carries the update's status and response.
     */
    public StateLiveData<EditProfileResponse> updateSavedRegions(List<Datum> selectedRegions){
        return repository.updateSelectedRegions(selectedRegions);
    }

    /**
     * Read directly from the repository as a List, so it is available as soon as it is called.
     */
    public List<Datum> getPreviouslySelectedRegions(){
        return repository.getPreviouslySelectedRegionsForUserProfile();
    }
}
