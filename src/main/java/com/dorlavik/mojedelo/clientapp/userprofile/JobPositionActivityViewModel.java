/*
 * Exposes the repository's job position operations to a screen. The full list of positions comes
 * back as StateLiveData, the earlier selection is returned directly as a plain list, and an
 * updated selection goes back through a call whose result is observed as StateLiveData of an
 * edit-profile response.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class JobPositionActivityViewModel extends AndroidViewModel {

    private DataRepository repository;

    public JobPositionActivityViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }


    public StateLiveData<EditProfileResponse> updateSelectedJobPositions(List<Datum> jobPositionsToBeAdded)
    {
        return repository.updateSelectedJobPositions(jobPositionsToBeAdded);
    }

    public StateLiveData<List<Datum>> getAllJobPositions()
    {
        return repository.getAllJobPositions();
    }

    /**
     * Unlike the other two methods this returns synchronously, so the caller gets whatever list
     * the repository holds at call time.
     */
    public List<Datum> getPreviouslySelectedJobposition()
    {
        return repository.getPreviouslySelectedJobPosition();
    }

}
