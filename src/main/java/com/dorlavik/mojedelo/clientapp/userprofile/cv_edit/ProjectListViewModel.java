/*
 * Backs the project list screen with two repository reads. One is the projects list taken directly
 * from the current CV data. The other is getCV, which hands back the repository's CV StateLiveData
 * for the screen to observe.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;

import java.util.List;

public class ProjectListViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ProjectListViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public List<Project> getCurrentUsersProjects(){
        return repository.getCurrentUserCVData().getProjects();
    }
    public StateLiveData<GetCVResponse> getCV(){ return repository.getCVResume(); }


}
