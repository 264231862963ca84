/*
 * Thin AndroidViewModel that hands both interview requests to the shared DataRepository. Each
 * method returns the repository's StateLiveData, and the activity observes it for LOADING,
 * SUCCESS, ERROR and NETWORK_ERROR.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.GetJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewResponse;

public class JobInterviewViewModel extends AndroidViewModel {

    private DataRepository repository;

    public JobInterviewViewModel(Application application) {
        super(application);

        // Built from the Application rather than an activity, so the repository reference does not
        // tie this ViewModel to any screen.
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<GetJobInterviewResponse> getJobInterview(int jobId, String tokenID){
        return repository.getJobInterview(jobId, tokenID);
    }

    public StateLiveData<SubmitJobInterviewResponse> submittJobInterview(int jobID, String tokenID, SubmitJobInterviewPayload payload){
        // The repository takes the payload first, so the argument order differs from this
        // method's.
        return repository.submitJobInterview(payload, jobID, tokenID);
    }
}
