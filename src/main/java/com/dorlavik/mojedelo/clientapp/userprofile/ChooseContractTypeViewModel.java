/*
 * Thin AndroidViewModel for the contract-type screen. It passes each call straight to the shared
 * DataRepository and holds no state of its own besides that reference.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class ChooseContractTypeViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ChooseContractTypeViewModel(Application application) {
        super(application);
        // The repository is obtained through DataRepository.getInstance with the Application given
        // to this constructor.
        repository = DataRepository.getInstance(application);
    }


    /**
     * Callers observe the returned StateLiveData for LOADING, SUCCESS or an error status of the
     * profile update.
     */
    public StateLiveData<EditProfileResponse> updateSelectedContractTypes(List<Datum> selectedContractTypes){
        return repository.updateSelectedContractTypes(selectedContractTypes);
    }

    public StateLiveData<List<Datum>> getAllEmploymentTypes(){
        return repository.getAllEmploymentTypes();
    }

    /**
     * Returns a plain List read at once, which lets the activity seed its selection in onCreate
     * before any loading finishes.
     */
    public List<Datum> getPreviouslySelectedEmploymentTypes(){
        return repository.getPreviouslySelectedEmployemntTypesForUserProfile();
    }
}
