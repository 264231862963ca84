/*
 * Thin AndroidViewModel between the education screen and the shared DataRepository. Each method
 * reads the repository's cached CV or starts its CV edit request. getEducationByPosition and
 * getInformalEducationByPosition read the same list in the same way. editCV and editCVState both
 * call repository.editCv(); only editCVState returns the state live data. A read with an
 * out-of-range position throws from the list.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.AdditionalEducation;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;

public class InformalEducationDetailsViewModel extends AndroidViewModel {

    private DataRepository repository;

    public InformalEducationDetailsViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public Data getCurrentUserCV() {
        return repository.getCurrentUserCVData();
    }

    public void editCV() {
        repository.editCv();
    }

    public AdditionalEducation getEducationByPosition(int position) {
        return repository.getCurrentUserCVData().getAdditionalEducations().get(position);
    }

    public StateLiveData<EditCvResponse> editCVState() {
        return repository.editCv();
    }

    public AdditionalEducation getInformalEducationByPosition(int position) {
        return repository.getCurrentUserCVData().getAdditionalEducations().get(position);
    }

    /**
     * The entry is removed from the cached list before editCv() sends the CV. Callers that want to
     * undo must keep the removed object themselves.
     */
    public StateLiveData<EditCvResponse> deleteEducationByPosition(int position) {
        repository.getCurrentUserCVData().getAdditionalEducations().remove(position);
        return repository.editCv();
    }
}
