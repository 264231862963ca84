/*
 * Takes the login status LiveData from the DataRepository singleton and passes login attempts to
 * that repository; results reach the dialog only through that LiveData, never as return values.
 */
package com.dorlavik.mojedelo.clientapp.login_dialog_fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;

public class LoginDialogViewModel extends AndroidViewModel {
    private DataRepository repository;
    private MutableLiveData<WebServiceMessage> webServiceStatus;

    public LoginDialogViewModel(@NonNull Application application) {
        super(application);

        repository = DataRepository.getInstance(application);
        webServiceStatus = repository.getWebServiceMessage();
    }

     /**
      * Returns nothing; the outcome arrives later as a status on getWebServiceStatus.
      */
     void attemptLogin(String email, String password) {
        repository.attemptLogin(email, password);
    }



    MutableLiveData<WebServiceMessage> getWebServiceStatus() {
        return this.webServiceStatus;
    }

}
