/*
 * Thin view model for the availability screen: each method passes straight through to the shared
 * DataRepository singleton obtained at construction, and it holds no state of its own.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class AvailibilityViewModel extends AndroidViewModel {

    private DataRepository repository;

    public AvailibilityViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);

    }

    /**
     * Sends the chosen statuses; the caller observes the returned LiveData for LOADING, SUCCESS or
     * error states.
     */
    public StateLiveData<EditProfileResponse> updateSelectedAvailabilityStatus(List<Datum> selectedEmploymentStatus) {
        return repository.updateSelectedAvailability(selectedEmploymentStatus);
    }

    public StateLiveData<List<Datum>> getAllAvailabilityStatuses() {
        return repository.getAllAvailabilityStatuses();
    }

    /**
     * Returns a List directly, unlike the two LiveData methods, so it can be handed to the adapter
     * before the list has loaded.
     */
    public List<Datum> getPreviouslySelectedAvailabilities() {
        return repository.getPrevioslySelectedAvailabilitiesUserProfile();
    }
}
