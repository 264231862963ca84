/*
 * A view model over the shared DataRepository instance. getCV returns the repository's CV LiveData
 * that the list screen observes, and getCurrentUsersAwards reads the awards list from the
 * repository's current CV data.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;

import java.util.List;

public class AwardsListViewModel extends AndroidViewModel {

    private DataRepository repository;

    public AwardsListViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public List<Award> getCurrentUsersAwards() {
        return repository.getCurrentUserCVData().getAwards();
    }

    public StateLiveData<GetCVResponse> getCV() {
        return repository.getCVResume();
    }
}
