/*
 * Gives ChooseSalaryRangesActivity access to salary-range data. Each method passes straight to the
 * shared DataRepository and returns its result unchanged.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;

import java.util.List;

public class ChooseSalaryRangesViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ChooseSalaryRangesViewModel(Application application) {
        super(application);
        // The repository is obtained with the Application rather than an activity, so this view
        // model holds no activity reference.
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<EditProfileResponse> updateSelectedSalaryRange(List<Datum> selectedSalaryRange) {
        return repository.updateSelectedSalaryRange(selectedSalaryRange);
    }

    public StateLiveData<List<Datum>> getAllSalaryRanges() {
        return repository.getAllSalaryRanges();
    }

    /**
     * Returns a plain list, not LiveData, so the caller gets the value available at the moment of
     * the call.
     */
    public List<Datum> getPreviouslySelectedSalaryRange() {
        return repository.getPreviouslySelectedSalaryRange();
    }
}
