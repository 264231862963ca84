/*
 * Serves a project details screen from the repository's current CV data. It reads a project by
 * list position and exposes the repository's editCv state. It deletes a project by removing it
 * from the projects list and then calling editCv, whose StateLiveData the caller observes.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;

public class ProjectDetailsViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ProjectDetailsViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }
    /**
     * Position i indexes the projects list of the current CV data, so an out-of-range position
     * throws from List.get.
     */
    public Project getProjectByPosition(int i){
        return repository.getCurrentUserCVData().getProjects().get(i);
    }

    public StateLiveData<EditCvResponse> editCVState() {
        return repository.editCv();
    }

    public Data getCurrentUserCV() {
            return repository.getCurrentUserCVData();

    }

    /**
     * The removal runs before editCv. A position outside the list makes List.remove throw
     * IndexOutOfBoundsException, so editCv is then never reached.
     */
    public StateLiveData<EditCvResponse> deleteProjectByPosition(int position) {
        repository.getCurrentUserCVData().getProjects().remove(position);
        return repository.editCv();
    }
}
