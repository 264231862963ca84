/*
 * Thin AndroidViewModel over the DataRepository singleton for the education-level picker. It
 * exposes the level list as state LiveData and reads or writes the current user's CV data and the
 * repository's temporary education level. All state lives in the repository rather than here.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseEducationLevelsEditCVViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ChooseEducationLevelsEditCVViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public Data getCurrentUsersCvData() {
        return repository.getCurrentUserCVData();
    }

    public StateLiveData<EditCvResponse> editCv() {
        return repository.editCv();
    }

    public StateLiveData<CollectionResponse> getAllEducationLevels() {
        return repository.getAllEducationLevelsState();
    }

    /**
     * Copies the id and the description into the repository's existing temporary level object
     * instead of replacing it, so every holder of that object sees the change.
     */
    public void setSelectedEducationLevel(Datum datum) {
        repository.getTempEducationLevel().setId(datum.getId());
        repository.getTempEducationLevel().setDesc(datum.getDesc());
    }


    /**
     * Wraps the level of the education at the given index in a one-element list, the shape the
     * adapter's preselection takes. The index must be valid for the current CV's education list.
     */
    public List<Datum> getEducationLevelForSelectedEducation(int educationPositionInList) {
        List<Datum> list = new ArrayList<>();
        list.add(Utils.convertEducationLevelToDatum(repository.getCurrentUserCVData().getEducations().get(educationPositionInList).getEducationLevel()));
        return list;
    }
}
