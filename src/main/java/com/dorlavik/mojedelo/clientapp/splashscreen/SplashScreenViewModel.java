/*
 * Holds the splash screen's first-run flag and exposes the repository's update-check data. The
 * flag is read from the singleton repository once, when the view model is built.
 * setFirstRunFlagOff clears both the cached copy and the stored flag, so isFirstRun then answers
 * from memory without asking the repository again.
 */
package com.dorlavik.mojedelo.clientapp.splashscreen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.UpdateResponse;

public class SplashScreenViewModel extends AndroidViewModel {

    private DataRepository repository;
    private boolean isFirstRun;


    public SplashScreenViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        isFirstRun = repository.isFirstRun();
    }

    public StateLiveData<UpdateResponse> getUpdateData(){
        return repository.getUpdateData();
    }

    void setFirstRunFlagOff(){
        isFirstRun = false;
        repository.setFirstRunOff();
    }

    boolean isFirstRun(){
        return isFirstRun;
    }

}
