/*
 * ViewModel for the apply-for-job screen. It holds the application-wide DataRepository singleton
 * and passes every call straight to it. It fetches job details and the user's CV as StateLiveData
 * and submits an application payload. It also hands the submission response and the CV response
 * back to the repository, where ApplySummaryViewModel later reads responses through the matching
 * getters.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.SubmittJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;

public class ApplyForJobViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ApplyForJobViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<JobDetailResponse> getJobDetailResponseLiveData(String id) {
        // The id and the constant 1 are passed unchanged to the repository; this class adds no
        // caching of its own.
        return repository.getJobDetails(id, 1);
    }

    public StateLiveData<GetCVResponse> getCV(){
        return repository.getCVResume();
    }

    public StateLiveData<SubmittJobApplicationResponse> submitJobApplication(SubmittJobApplicationPayload payload){
        return repository.submitJobApplication(payload);
    }

    /**
     * ApplySummaryActivity reads a submission response from the same repository in onCreate and
     * dereferences it without null checks, so it has to be stored before that activity starts.
     */
    public void saveSubmissionResponse(StateData<SubmittJobApplicationResponse> response){
        repository.saveJobSubmissionResponse(response);
    }

    /**
     * Only a StateData snapshot is stored here, not a LiveData. The summary screen reads it once,
     * through getmGetCVResponseForSummary, when it builds its old-CV popup.
     */
    public void saveCVResponseForSummary(StateData<GetCVResponse> response){
        repository.setmGetCVResponseForSummary(response);
    }
}
