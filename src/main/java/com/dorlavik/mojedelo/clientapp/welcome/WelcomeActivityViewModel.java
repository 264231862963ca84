/*
 * Holds splash screen data for the welcome screen. It asks the repository once, when the view
 * model is created, and the getter returns that same StateLiveData instance for as long as the
 * view model lives.
 */
package com.dorlavik.mojedelo.clientapp.welcome;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.splash_response.SplashResponse;

public class WelcomeActivityViewModel extends AndroidViewModel {
    private DataRepository repository;
    StateLiveData<SplashResponse> splashScreenData;

    public WelcomeActivityViewModel(Application application) {
        super(application);
        // The application context is passed so the repository singleton is not tied to an
        // activity's lifetime.
        repository = DataRepository.getInstance(application);
        splashScreenData = repository.getSplashScreens();
    }

    public StateLiveData<SplashResponse> getSplashScreenData() {
        return splashScreenData;
    }
}
