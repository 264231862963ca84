/*
 * Gives the contact-info screen the repository's stored profile data and its contact-info update
 * call, adding nothing of its own.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;

public class EditContactInfoViewModel extends AndroidViewModel {
    private DataRepository repository;

    public EditContactInfoViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<EditProfileResponse> updateContactInfo(String phoneNumber, String address, String dateOfBirth) {
        return repository.updateContactInfo(phoneNumber, address, dateOfBirth);
    }

    /**
     * Returns the repository's Data object directly rather than LiveData, so callers get whatever
     * it holds at the moment of the call.
     */
    public Data getmUserProfileData() {
        return repository.getmUserProfileData();
    }
}
