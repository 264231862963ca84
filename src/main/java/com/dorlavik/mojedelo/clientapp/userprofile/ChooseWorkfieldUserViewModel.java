/*
 * Gives the work-field screen its data by passing calls straight to DataRepository. The
 * constructor fetches the all, selected and saved work-field LiveData once and keeps them in
 * fields, so each getter returns the same instance for the view model's life. The update and
 * earlier-choice methods instead go to the repository on each call.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class ChooseWorkfieldUserViewModel extends AndroidViewModel {
    private DataRepository repository;
    private MutableLiveData<List<Datum>> allWorkFields;
    private MutableLiveData<List<Datum>> selectedWorkFields;
    private MutableLiveData<List<Datum>> savedWorkFields;
    private MutableLiveData<WebServiceMessage> webServiceMessage;

    public ChooseWorkfieldUserViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        allWorkFields = repository.getAllWorkFields();
        selectedWorkFields = repository.getSelectedWorkfields();
        savedWorkFields = repository.getSavedWorkfields();
    }

    public MutableLiveData<List<Datum>> getAllWorkFields() {
        return allWorkFields;
    }

    public MutableLiveData<List<Datum>> getSelectedWorkFields() {
        return selectedWorkFields;
    }

    public MutableLiveData<List<Datum>> getSavedWorkFields() {
        return savedWorkFields;
    }

    /**
     * The caller's list goes to the repository as it is; nothing here copies or checks it, and the
     * returned StateLiveData is the repository's own.
     */
    public StateLiveData<EditProfileResponse> getUpdateWorkfieldsResponse(List<Datum> newSelectedWorkfields) {
        return repository.updateSelectedWorkFields(newSelectedWorkfields);
    }

    public List<Datum> getPreviouslySelectedWorkfields() {
        return repository.getPreviouslySelectedWorkfieldsForUserProfile();
    }
}
