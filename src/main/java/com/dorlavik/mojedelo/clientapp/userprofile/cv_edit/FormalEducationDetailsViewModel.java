/*
 * Thin AndroidViewModel that forwards each call to the DataRepository instance. It reads and
 * changes the current user's CV education list, starts the CV save request, and exposes the
 * repository's temp education and level used while a new entry is being created. It holds no state
 * of its own, so everything it returns is shared repository data.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel;

public class FormalEducationDetailsViewModel extends AndroidViewModel {

    private DataRepository repository;

    public FormalEducationDetailsViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public  Education getEducationByPosition(int position){
        return repository.getCurrentUserCVData().getEducations().get(position);
    }

    public Data getCurrentUserCV() {
        return repository.getCurrentUserCVData();
    }

    public void editCV(){
        repository.editCv();
    }

    /**
     * Each call starts a new save request and returns its LiveData for the caller to observe;
     * editCV above drops that LiveData.
     */
    public StateLiveData<EditCvResponse> editCVState(){
        return repository.editCv();
    }

    public void getCv(){
        repository.getCVResume();
    }

    /**
     * Removes the entry from the in-memory list before sending the whole CV. The caller puts it
     * back if the request fails.
     */
    public StateLiveData<EditCvResponse> deleteEducationByPosition(int position){
      repository.getCurrentUserCVData().getEducations().remove(position);
     return repository.editCv();

    }

    public EducationLevel getSelectedEducationLevel() {
        return repository.getTempEducationLevel();
    }

    public Education getEducation() {
        return repository.getTempEducation();
    }

    public void clearTempEducation() {
        repository.clearTempEducationAndLevel();
    }
}
