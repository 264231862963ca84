/*
 * Gives the job details screen access to the shared DataRepository; most methods forward a job id
 * or page number and return the repository's StateLiveData for that request. The signed-in user is
 * exposed through a LiveData derived with Transformations.switchMap from the repository's user
 * stream, whose function also records in logedIn whether a user is present.
 */
package com.dorlavik.mojedelo.clientapp.job_details_screen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;

public class DetailsActivityViewModel extends AndroidViewModel {

    private boolean logedIn;

    private DataRepository repository;
    private MutableLiveData<ModelUser> user;

    public DetailsActivityViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        // switchMap returns a MediatorLiveData, a MutableLiveData subclass, which is what the cast
        // relies on; its function runs only while the result of getUser has an active observer.
        user = (MutableLiveData<ModelUser>) Transformations.switchMap(repository.getUser(), new Function<ModelUser, LiveData<ModelUser>>() {
            @Override
            public LiveData<ModelUser> apply(ModelUser input) {
                // A non-null user sets logedIn to true and a null one means signed out. Returning
                // null attaches no inner source, so values reach observers only through these
                // setValue calls.
                if (input != null) {
                    user.setValue(input);
                    logedIn = true;
                } else {

                    user.setValue(null);
                    logedIn = false;
                }

                return null;
            }
        });
    }

    public StateLiveData<JobDetailResponse> getJobDetailResponseLiveData(String jobId,int page) {
        return repository.getJobDetails(jobId,page);
    }

    public StateLiveData<SaveJobAdResponse> saveJobAd(String jobId){
        return repository.saveJobAd(jobId);
    }

    public StateLiveData<HasUserAppliedResponse> hasUserAppliedResponseStateLiveData(String jobId){
       return repository.hasUserAppliedForJob(jobId);
    }

    LiveData<ModelUser> getUser() {
        return user;
    }


    public StateLiveData<SavedJobsResponse> loadFirstPageSavedJobs() {
        // Always requests page 1 of the saved jobs.
        return repository.getSavedJobs(1);
    }

    public Data getmUserProfileData() {
        return repository.getmUserProfileData();
    }

    public void getProfileDetails(){
       repository.getProfileDetails();
    }


}
