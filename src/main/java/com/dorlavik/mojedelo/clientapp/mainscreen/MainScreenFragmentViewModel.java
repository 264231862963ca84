/*
 * Holds the main screen's state and hands its callers LiveData streams that all come from the
 * shared DataRepository singleton. Work fields, regions, education levels and default recommended
 * jobs are fetched once in the constructor. Saved, active, applied, recommended and student-search
 * job pages, saves and deletes are requested on demand. Two switchMap mediators mirror the
 * repository's user and web-service messages, and the login flag is set as a side effect of the
 * user mediator.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job.DeleteSavedJobResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;

import java.util.List;

/**
 * Extends AndroidViewModel so the Application can be passed to DataRepository.getInstance.
 */
public class MainScreenFragmentViewModel extends AndroidViewModel {

    private DataRepository repository;

    /**
     * Filled from the repository in the constructor and handed out unchanged by their
     * package-private getters.
     */
    private MutableLiveData<List<Datum>> allWorkFields;
    private MutableLiveData<List<Datum>> allRegions;
    private MutableLiveData<List<Datum>> allEducationLevels;
    /**
     * Unlike the three lists above, these two are reassigned from the repository on every getter
     * call.
     */
    private StateLiveData<List<Datum>> allEmploymentTypes;
    private StateLiveData<List<Datum>> allWorkTimes;
    /**
     * Loaded once at construction; getRecomendedAotJobs returns this same instance every time.
     */
    private StateLiveData<SearchResponseAOT> recomendedAotJobs;

    private MutableLiveData<ModelUser> user;
    /**
     * Written only by the user mediator's callback and by setLogedIn, so it stays false until that
     * callback runs or a caller sets it.
     */
    private boolean logedIn;
    private MutableLiveData<WebServiceMessage> webServiceStatus;

    /**
     * Starts at 1 to match the first-page loaders, which pass page 1. It is package-visible so
     * code in this package can read and advance it.
     */
    int activeJobsPageCounter = 1;

    int mSavedJobsPageCounter = 1;
    /**
     * These start at zero and nothing in this class writes them afterwards.
     */
    int mTotalSavedJobs = 0;
    int mSavedJobsPageSize = 0;


    public MainScreenFragmentViewModel(Application application) {
        super(application);


        repository = DataRepository.getInstance(application);
        allWorkFields = repository.getAllWorkFields();
        allRegions = repository.getAllRegions();
        allEducationLevels = repository.getAllEducationLevels();


        // switchMap returns a MediatorLiveData, a MutableLiveData subclass, so the cast holds. The
        // function pushes each user value straight into the mediator and sets logedIn, so both
        // change only while something observes getUser(). By the time apply runs, the field is
        // already assigned.
        user = (MutableLiveData<ModelUser>) Transformations.switchMap(
                repository.getUser(), new Function<ModelUser, LiveData<ModelUser>>() {
                    @Override
                    public LiveData<ModelUser> apply(ModelUser input) {
                        // A null user from the repository is treated as logged out: the mediator
                        // emits null and the flag becomes false.
                        if (input != null) {
                            user.setValue(input);
                            logedIn = true;
                        } else {
                            user.setValue(null);
                            logedIn = false;
                        }
                        // Returning null attaches no secondary source, so the setValue calls above
                        // are the mediator's only emissions.
                        return null;
                    }
                }
        );

        // All six arguments are null, whereas searchAotJobs supplies the first three.
        recomendedAotJobs= repository.getDefaultAOTJobs(null,null,null,null,
                                                        null,null);



        // Uses the same mediator pattern as user. Each recommended-jobs or active-jobs message is
        // re-emitted unchanged; any other WebServiceMessage value matches no case below and is not
        // emitted.
        webServiceStatus = (MutableLiveData<WebServiceMessage>) Transformations.switchMap(
                repository.getWebServiceMessage(), new Function<WebServiceMessage,
                        LiveData<WebServiceMessage>>() {
                    @Override
                    public LiveData<WebServiceMessage> apply(WebServiceMessage input) {
                        switch (input) {
                            //RECOMENDED JOBS
                            case LOADING_RECOMENDED_JOBS:
                                webServiceStatus.setValue(WebServiceMessage.LOADING_RECOMENDED_JOBS);
                                break;
                            case RECOMENDED_JOBS_SUCCESS:
                                webServiceStatus.setValue(WebServiceMessage.RECOMENDED_JOBS_SUCCESS);
                                break;
                            case RECOMENDED_JOBS_NO_MORE_RESULTS:
                                webServiceStatus.setValue(WebServiceMessage.RECOMENDED_JOBS_NO_MORE_RESULTS);
                                break;
                            case RECOMENDED_JOBS_UNSUCESSFULL:
                                webServiceStatus.setValue(WebServiceMessage.RECOMENDED_JOBS_UNSUCESSFULL);
                                break;
                            case RECOMENDED_JOBS_NETWORK_FAILURE:
                                webServiceStatus.setValue(WebServiceMessage.RECOMENDED_JOBS_NETWORK_FAILURE);
                                break;
                            //ACTIVE JOBS
                            case ACTIVE_JOBS_UPDATING_IN_PROGRESS:
                                webServiceStatus.setValue(WebServiceMessage.ACTIVE_JOBS_UPDATING_IN_PROGRESS);
                                break;
                            case GET_ACTIVE_JOBS_SUCCESSFUL:
                                webServiceStatus.setValue(WebServiceMessage.GET_ACTIVE_JOBS_SUCCESSFUL);
                                break;
                            case ACTIVE_JOBS_NOTHING_FOUND:
                                webServiceStatus.setValue(WebServiceMessage.ACTIVE_JOBS_NOTHING_FOUND);
                                break;
                            case ACTIVE_JOBS_NO_MORE_RESULTS:
                                webServiceStatus.setValue(WebServiceMessage.ACTIVE_JOBS_NO_MORE_RESULTS);
                                break;
                            case GET_ACTIVE_JOBS_UNSUCCESSFUL:
                                webServiceStatus.setValue(WebServiceMessage.GET_ACTIVE_JOBS_UNSUCCESSFUL);
                                break;
                            case GET_ACTIVE_JOBS_NETWORK_FAILURE:
                                webServiceStatus.setValue(WebServiceMessage.GET_ACTIVE_JOBS_NETWORK_FAILURE);
                                break;
                        }
                        // As with the user mediator, null attaches no source.
                        return null;
                    }
                });


    }

    //WORK FIELDS
    LiveData<List<Datum>> getAllWorkFields() {
        return allWorkFields;
    }

    //REGIONS
    LiveData<List<Datum>> getAllRegions() {
        return allRegions;
    }


    //EDUCATION LEVELS
    LiveData<List<Datum>> getAllEducationLevals() {
        return allEducationLevels;
    }


    //EMPLOYMENT TYPES
    public StateLiveData<List<Datum>> getAllEmploymentTypes() {
        // Each call replaces the stored field with what the repository returns now. Callers should
        // observe the returned object rather than one obtained earlier.
        allEmploymentTypes = repository.getAllEmploymentTypes();
        return allEmploymentTypes;
    }

    //WORK TIMES
    public StateLiveData<List<Datum>> getAllWorkTimes() {
        allWorkTimes = repository.getAllWorkTimes();
        return allWorkTimes;
    }


    //SEARCH AOT JOBS
    public StateLiveData<SearchResponseAOT> searchAotJobs(String searchTerm, String wfIds, String regIds) {

        // Only the search term, work-field ids and region ids are forwarded; the three remaining
        // parameters are always null from here.
        return repository.searchAOTJobs(searchTerm, wfIds, regIds,null,null,null );
    }

    //SAVE JOB AD
    public StateLiveData<SaveJobAdResponse> saveJobAd(String jobId) {
        // The result is returned directly, and no list held in this class is updated by a save or
        // delete.
        return repository.saveJobAd(jobId);
    }

    //DELETE SAVED JOB
    public StateLiveData<DeleteSavedJobResponse> deleteSavedJobAd(String jobId){
        return repository.deleteSavedJobAd(jobId);
    }



    //RECOMENDED JOBS
    public StateLiveData<SearchResponseAOT> getRecomendedAotJobs(){
        return recomendedAotJobs;
    }


    //SAVED JOBS INIT
    public StateLiveData<SavedJobsResponse> loadFirstPageSavedJobsJobsStateLiveData() {
        // First-page loaders hard-code page 1; the next-page variants take the page from the
        // caller, for example 2 after page 1 has been shown.
        return repository.getSavedJobs(1);
    }

    public StateLiveData<SavedJobsResponse> loadNextPageSavedJobsJobsStateLiveData(int savedJobsPageCounter) {
        return repository.getSavedJobs(savedJobsPageCounter);
    }


    //ACTIVE JOBS INIT
    public StateLiveData<ActiveJobsResponse> loadFirstPageActiveJobsJobsStateLiveData() {
        return repository.getActiveJobs(1);
    }
    public StateLiveData<ActiveJobsResponse> loadNextPageActiveJobsStateLiveData(int activeJobsPage) {
        return repository.getActiveJobs(activeJobsPage);
    }


    //APPLIED JOBS INIT
    public StateLiveData<AppliedJobsResponse> loadFirstPageAppliedJobsStateLiveData() {
        return repository.getAppliedJobList(1);
    }
    public StateLiveData<AppliedJobsResponse> loadNextPageAppliedJobsStateLiveData(int page) {
        return repository.getAppliedJobList(page);
    }


    //RECOMENDED JOBS INIT
    public StateLiveData<RecomendedJobsResponse> loadRecomendedJobsStateLiveData() {
        // Takes no page number, unlike the other job loaders.
        return repository.getRecomendedJobs();
    }



    //STUDENTS SEARCHED JOBS INIT
    public StateLiveData<SearchResponse> loadFirstPageStudentSearchedJobs(){
        // Passes an empty search term, page 1, five nulls and true. The next-page call below
        // differs only in the page number.
        return  repository.searchResponseStateLiveData("",1,
                     null,null,null,
                     null,null,true);
    }

    public StateLiveData<SearchResponse> loadNextPageStudentSearchedJobs(int page){
        return  repository.searchResponseStateLiveData("",page,
                null,null,null,
                null,null,true);

    }




    /**
     * Observing this mediator is what keeps logedIn in step with the repository's user.
     */
    LiveData<ModelUser> getUser() {
        return user;
    }

    /**
     * Reflects whichever came last: a user value delivered to the mediator or a setLogedIn call.
     */
    public boolean isLogedIn() {
        return logedIn;


    }

    public void setLogedIn(boolean logedIn) {
        this.logedIn = logedIn;

    }

    /**
     * Exposed as MutableLiveData, so code in this package can also set a message directly.
     */
    MutableLiveData<WebServiceMessage> getWebServiceStatus() {
        return webServiceStatus;
    }

    public void resetPageCountersOnFragmentPause(){
        // Only the active-jobs counter is reset; mSavedJobsPageCounter and the saved-job totals
        // keep their values.
        activeJobsPageCounter = 1;
    }

    public LiveData<DataDashBoard> getDashBoardData() {
        // Forwarded without caching, so each call returns the LiveData the repository produces at
        // that moment.
        return repository.getDashBoarDataForUserProfile();
    }

}
