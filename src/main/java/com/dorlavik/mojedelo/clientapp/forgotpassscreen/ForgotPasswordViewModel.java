/*
 * Connects the forgot-password screen to the shared DataRepository. performResetPassword forwards
 * the credentials to the repository, and getWebServiceMessage exposes the repository's own status
 * LiveData as read-only, so reset progress and results reach observers from the repository and not
 * from this class.
 */
package com.dorlavik.mojedelo.clientapp.forgotpassscreen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordCredentials;

public class ForgotPasswordViewModel extends AndroidViewModel {

    private DataRepository repository;
    private MutableLiveData<WebServiceMessage> webServiceStatus;

    public ForgotPasswordViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        webServiceStatus = repository.getWebServiceMessage();
    }

    public void performResetPassword(ResetPasswordCredentials resetPasswordCredentials) {
        repository.resetPassword(resetPasswordCredentials);
    }


    public LiveData<WebServiceMessage> getWebServiceMessage() {
        return webServiceStatus;
    }
}
