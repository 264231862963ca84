/*
 * Thin bridge between the driving licence screen and the shared DataRepository.
 * getCurrentUsersDrivingLicences reads from the same CV object that getCurrentUserCV returns. The
 * activity edits that object directly and then calls editCVState to save it.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.DrivingLicense;

import java.util.List;

public class DrivingLicenceCvEditViewModel extends AndroidViewModel {
    private DataRepository repository;

    public DrivingLicenceCvEditViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<List<Datum>> getAllDrivingLicences() {
        return this.repository.getAllDrivingLicences();
    }

    public List<DrivingLicense> getCurrentUsersDrivingLicences() {
        return this.repository.getCurrentUserCVData().getDrivingLicenses();
    }

    public Data getCurrentUserCV() { return this.repository.getCurrentUserCVData();}

    public StateLiveData<EditCvResponse> editCVState() {
        // Each call starts a new save through the repository and returns its state. editCv takes
        // no arguments, so callers must set the CV fields first.
        return this.repository.editCv();
    }
}
