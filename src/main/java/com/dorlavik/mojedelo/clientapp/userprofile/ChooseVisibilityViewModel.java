/*
 * Gives ChooseVisibilityActivity its data by passing each call straight to the shared
 * DataRepository, which is obtained with the Application.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_visibility.SetProfileVisibilityResponse;

public class ChooseVisibilityViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ChooseVisibilityViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    /**
     * Sends the chosen flag to the repository's setProfileVisibility. True means public, matching
     * the activity's isVisible.
     */
    public StateLiveData<SetProfileVisibilityResponse> updateSelectedVisibilityStatus(boolean isVisible) {
        return repository.setProfileVisibility(isVisible);
    }

    /**
     * Hands back the repository's MutableLiveData itself, so observers see whatever the repository
     * posts to it.
     */
    public MutableLiveData<Data> getProfileDetails() {
        return repository.getProfileDetails();
    }
}
