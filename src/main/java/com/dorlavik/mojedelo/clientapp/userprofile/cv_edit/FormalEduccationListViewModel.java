/*
 * Gives the formal education list screen access to the shared DataRepository instance. It exposes
 * the user's CV in two ways: as status-carrying LiveData that the activity observes, or as an
 * immediate read of the educations from the repository's current CV data.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;

import java.util.List;

public class FormalEduccationListViewModel extends AndroidViewModel {

    private DataRepository repository;

    public FormalEduccationListViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public List<Education> getCurrentUsersFormalEducations(){
        return repository.getCurrentUserCVData().getEducations();
    }

    public StateLiveData<GetCVResponse> getCV(){
        return repository.getCVResume();
    }

}
