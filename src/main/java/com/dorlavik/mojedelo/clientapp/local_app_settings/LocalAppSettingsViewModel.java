/*
 * Forwards the default job type between the settings screen and the shared DataRepository, writing
 * through setLocalDefaultJobType and reading through getDefaultJObType, and keeps no value of its
 * own.
 */
package com.dorlavik.mojedelo.clientapp.local_app_settings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;

public class LocalAppSettingsViewModel extends AndroidViewModel {

    private DataRepository repository;

    public LocalAppSettingsViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    void setDefaultJobType(String configurationJobType) {
        repository.setLocalDefaultJobType(configurationJobType);
    }

    String getDefaultJobType() {
        return repository.getDefaultJObType();
    }
}
