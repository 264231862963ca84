/*
 * Backs the employer details screen: it forwards employer-detail and employer-ads requests to the
 * shared DataRepository and mirrors the repository's current user. The mirror is a switchMap whose
 * function copies each user into the result and sets logedIn, so both update only while something
 * observes getUser().
 */
package com.dorlavik.mojedelo.clientapp.employer_details_screen;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse;

public class EmployerDetailsViewModel extends AndroidViewModel {
    private DataRepository repository;
    private MutableLiveData<ModelUser> user;
    private boolean logedIn;

    public EmployerDetailsViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);

        // switchMap returns a MediatorLiveData, which is why the cast to MutableLiveData holds;
        // its function runs only once the result has an active observer, by which time the user
        // field is already assigned and can be written.
        user = (MutableLiveData<ModelUser>) Transformations.switchMap(
                repository.getUser(),
                new Function<ModelUser, LiveData<ModelUser>>() {
                    @Override
                    public LiveData<ModelUser> apply(ModelUser input) {
                        if(input != null){
                            user.setValue(input);
                            logedIn = true;
                        } else {
                            user.setValue(null);
                            logedIn = false;
                        }

                        // Returning null makes switchMap add no inner source, so the value set
                        // just above is the only one emitted for this input.
                        return null;
                    }
                });

    }

    public StateLiveData<EmployerDetailsResponse> getEmployerDetails(String employerId){
        return repository.getEmployerDetails(employerId);
    }

    LiveData<ModelUser> getUser(){return user;}

    public StateLiveData<GetAdsOfEmployerResponse> getAdsOfEmployer(String employerId, int page){
        return repository.getAdsOfEmployer(employerId, page);
    }

    public StateLiveData<GetAdsOfEmployerResponse> loadNextPageOfEmployerAds(String employerId, int page){
        return  repository.getAdsOfEmployer(employerId, page);
    }

    public StateLiveData<GetAdsOfEmployerResponse> loadFirstPageOfEmployerAds(String employerId){
        // Pages are counted from 1.
        return  repository.getAdsOfEmployer(employerId, 1);
    }
}
