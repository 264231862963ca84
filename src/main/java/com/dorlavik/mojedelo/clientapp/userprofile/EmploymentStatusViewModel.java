/*
 * Passes the employment-status screen's calls straight to DataRepository: the full list as
 * StateLiveData, the earlier choices as a plain list, and the update, which takes the selection as
 * given.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class EmploymentStatusViewModel extends AndroidViewModel {
    private DataRepository repository;

    public EmploymentStatusViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<EditProfileResponse> updateSelectedEmploymentStatus(List<Datum> selectedEmploymentStatus) {
        return repository.updateSelectedEmploymentStatus(selectedEmploymentStatus);
    }

    /**
     * Asks the repository on every call rather than keeping the result in a field as the
     * work-field view model does.
     */
    public StateLiveData<List<Datum>> getAllEmploymentStatuses() {
        return repository.getAllEmploymentStatuses();
    }


    public List<Datum> getPreviouslySelectedEmploymentStatuses() {
        return repository.getPreviouslySelectedEmploymentStatuses();
    }
}
