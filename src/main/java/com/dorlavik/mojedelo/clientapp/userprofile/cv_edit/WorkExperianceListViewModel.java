/*
 * Supports the work-experience list screen by reading the former employments and getCVResume()
 * from the repository given by DataRepository.getInstance. That is the same source the details
 * view model reads, edits and deletes through.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.work_experiance.WorkExperianceListResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;

import java.util.List;

public class WorkExperianceListViewModel extends AndroidViewModel {

    private DataRepository repository;

    StateLiveData<WorkExperianceListResponse> workExperiancesListData;

    public WorkExperianceListViewModel(@NonNull Application application) {
        super(application);
        repository= DataRepository.getInstance(application);
        workExperiancesListData= new StateLiveData<>();

    }



    /**
     * These list positions are the ones the details view model passes to
     * getFormerEmploymentByPosition and deleteWorkExperianceByPosition.
     */
    public List<FormerEmployment> getCurrentUsersFormerEmployments(){
        return repository.getCurrentUserCVData().getFormerEmployments();
    }
    public StateLiveData<GetCVResponse> getCV(){
       return  repository.getCVResume();
    }
}
