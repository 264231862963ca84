/*
 * Gives ApplySummaryActivity access to the repository singleton. Its two package-private getters
 * return StateData snapshots that the apply screen stored earlier: the submission response and the
 * CV response. confirmJobApplication returns a StateLiveData for the confirmation request.
 */
package com.dorlavik.mojedelo.clientapp.apply_job_screen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateData;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;

public class ApplySummaryViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ApplySummaryViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    /**
     * Returns the stored snapshot directly. Nothing is fetched here, so the result depends on what
     * the repository saved earlier.
     */
    StateData<SubmittJobApplicationResponse> getSavedSubmissionResponse(){
        return repository.getmSubmittJobApplicationResponse();
    }

    StateData<GetCVResponse> getCVResponseStateData(){
        return repository.getmGetCVResponseForSummary();
    }

    public StateLiveData<ConfirmJobApplicationResponse> confirmJobApplication(int jobID, String tokenID){
        return repository.confirmJobApplication(jobID, tokenID);
    }
}
