/*
 * Thin view model for choosing a career level: it wraps the shared DataRepository singleton,
 * passes each request straight through, and keeps no state of its own.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class ChooseCareerLevelViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ChooseCareerLevelViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);

    }

    /**
     * Sends the chosen levels; the caller watches the returned LiveData for the request's state.
     */
    public StateLiveData<EditProfileResponse> updateSelectedCareerLevel(List<Datum> selectedCareerLevel) {
        return repository.updateSelectedCareerLevel(selectedCareerLevel);
    }

    public StateLiveData<List<Datum>> getAllCareerLevels() {
        return repository.getAllCareerLevels();
    }

    /**
     * Returns the stored selection directly rather than as LiveData, so it can be used at once.
     */
    public List<Datum> getPreviouslySelectedCareerlevels() {
        return repository.getPreviouslySelectedCareerLevels();
    }
}
