/*
 * Forwards login and dashboard requests from the screen to DataRepository. It exposes the
 * repository's WebServiceMessage LiveData, so the screen observes whatever status the repository
 * posts rather than a value this class sets.
 */
package com.dorlavik.mojedelo.clientapp.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;

public class LoginViewModel extends AndroidViewModel {

    private DataRepository repository;

    private MutableLiveData<WebServiceMessage> webServiceStatus ;

    public LoginViewModel(Application application){
        super(application);
        this.repository = DataRepository.getInstance(application);
        // Fetched once at construction; every call to getWebServiceStatus returns this same
        // object.
        webServiceStatus = repository.getWebServiceMessage();
    }

    void attemptLogin(String username, String password){
        repository.attemptLogin(username, password);
    }

     MutableLiveData<WebServiceMessage> getWebServiceStatus(){
        return webServiceStatus;
    }

    public void getDashboardData() {
        repository.getDashBoarData();
    }


}
