/*
 * A thin view model between RegisterActivity and the shared DataRepository: registration calls are
 * forwarded unchanged. Outcomes are exposed through the repository's own WebServiceMessage
 * LiveData, which this class fetches once in its constructor and returns as is.
 */
package com.dorlavik.mojedelo.clientapp.registerscreen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;

public class RegisterViewModel extends AndroidViewModel {
    private DataRepository repository;
    private MutableLiveData<WebServiceMessage> webServiceMessage;

    public RegisterViewModel(Application application){
        super(application);
        repository = DataRepository.getInstance(application);
        // Holds the repository's LiveData instance rather than a new one, so messages posted by
        // the repository reach the activity's observer.
        webServiceMessage = repository.getWebServiceMessage();

    }

    void attemptRegister(String email, String password, String passwordConfirm, String firstName, String lastName, boolean regConsent, boolean tosAgreement){
        repository.attemptRegister(email, password, passwordConfirm, firstName, lastName, regConsent, tosAgreement);
    }

    MutableLiveData<WebServiceMessage> getWebServiceMessage() {
        return webServiceMessage;
    }
}
