/*
 * Gives the user profile screen access to the shared repository. Dashboard data and web service
 * status LiveData are taken once in the constructor and handed out as the same objects each time,
 * while the other methods call the repository on every use. updateDashboardData and
 * updateProfileData return nothing and keep no result; the edit, image upload and career agent
 * calls each return their own StateLiveData for that request.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;

import java.io.File;

public class UserProfileViewModel extends AndroidViewModel {


    private DataRepository repository;
    private MutableLiveData<DataDashBoard> dashBoardData;
    private MutableLiveData<WebServiceMessage> webServiceStatus;


    public UserProfileViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        // Both are fetched once, so every observer of this view model shares the same instances
        // for its lifetime.
        webServiceStatus = repository.getWebServiceMessage();
        dashBoardData = repository.getDashBoarDataForUserProfile();
        // These three calls run when the view model is created and their return values are
        // discarded, so only their effect on the repository matters here.
        repository.getAllWorkFields();
        repository.getAllRegions();
        repository.getAllEducationLevels();
    }

    public  MutableLiveData<DataDashBoard> getDashBoardData()
    {
        return dashBoardData;
    }

    public  void updateDashboardData()
    {
        repository.getDashboardDataFromApi();
    }

    public  void updateProfileData()
    {
        repository.getProfileDetails();
    }

    public MutableLiveData<WebServiceMessage> getWebServiceStatus()
    {
        return webServiceStatus;
    }

    /**
     * Calls the same repository method as updateProfileData, but returns the LiveData instead of
     * dropping it.
     */
    public MutableLiveData<Data> getUserDetails()
    {
        return repository.getProfileDetails();
    }

    public StateLiveData<EditProfileResponse> updateProfileImage(File file)
    {
        return repository.uploadProfileImage(file);
    }

    public StateLiveData<EditProfileResponse> editProfileDetails(Data editProfilePayload)
    {
        return repository.editProfile(editProfilePayload);
    }

    public StateLiveData<GetCareerAgentSettingsResponse> getCareerAgentSettings()
    {
        return repository.getCareerAgentSettings();
    }
}
