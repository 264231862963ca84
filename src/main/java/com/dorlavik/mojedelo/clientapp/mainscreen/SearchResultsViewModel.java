/*
 * Backs the search results screen. It mirrors the signed-in user from the repository and remembers
 * the last search filters. It hands out repository-backed StateLiveData for the first and later
 * pages of regular, student and hot job searches. A first-page regular or student search stores
 * its filters through saveSearchparams, so later next-page calls repeat the same query with only
 * the page number changed.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;

public class SearchResultsViewModel extends AndroidViewModel {

    private DataRepository repository;

    private StateLiveData<SearchResponseAOT> recomendedAotJobs;

    /**
     * Filters from the last first-page regular or student search. They stay null until one of
     * those runs, so a next-page call made before that sends null filters.
     */
    private String searchTerm;
    private String wfIds;
    private String regIds;
    private String eduLevIds;
    private String empTypeIds;
    private String workTimeIds;
    private MutableLiveData<ModelUser> user;
    private boolean logedIn;

    public SearchResultsViewModel(Application application) {
        super(application);


        repository = DataRepository.getInstance(application);
        // The switchMap result is used as a mediator: the lambda pushes each database user into it
        // directly and returns null as the inner source, so nothing else feeds it. The lambda runs
        // only while getUser() is observed, so logedIn is updated only then.
        user = (MutableLiveData) Transformations.switchMap(repository.getUser(), (ModelUser dbUser) -> {

            if (dbUser != null) {
                user.setValue(dbUser);
                logedIn = true;

            } else {
                user.setValue(null);
                logedIn = false;

            }

            return null;
        });
    }


    LiveData<ModelUser> getUser() {
        return user;
    }

    public void clearWebServiceMessage() {
        repository.clearWebServiceMessage();
    }

    @Override
    protected void onCleared() {
        // The repository comes from getInstance, so its pending web service message is cleared
        // when this ViewModel is discarded.
        repository.clearWebServiceMessage();
        super.onCleared();
    }

    public void saveSearchparams(String searchTerm, String wfIds, String regIds, String eduLevIds, String empTypeIds, String wtIds) {


        this.searchTerm = searchTerm;
        this.regIds = regIds;
        this.wfIds = wfIds;
        this.eduLevIds = eduLevIds;
        this.empTypeIds = empTypeIds;
        this.workTimeIds = wtIds;

    }

    public StateLiveData<SearchResponse> loadFirstPageSearchedJobs(String searchTerm, String wfIds, String regIds, String eduLevIds, String empTypeIds, String wtIds) {

        saveSearchparams(searchTerm, wfIds, regIds, eduLevIds, empTypeIds, wtIds);

        // Page 1 with the flag false is a regular search; the student variant differs only in
        // passing true.
        return repository.searchResponseStateLiveData(searchTerm, 1, wfIds, regIds, eduLevIds, empTypeIds, wtIds, false);
    }

    public StateLiveData<SearchResponse> loadFirstPageHotJobs() {

        return repository.hotJobsResponseStateLiveData(1);
    }

    public StateLiveData<SaveJobAdResponse> saveJobAd(String jobId) {

        return repository.saveJobAd(jobId);
    }

    public StateLiveData<SearchResponse> loadFirstPageStudentSearchedJobs(String searchTerm, String wfIds, String regIds, String eduLevIds, String empTypeIds, String wtIds) {

        saveSearchparams(searchTerm, wfIds, regIds, eduLevIds, empTypeIds, wtIds);

        return repository.searchResponseStateLiveData(searchTerm, 1, wfIds, regIds, eduLevIds, empTypeIds, wtIds, true);
    }

    public StateLiveData<SearchResponseAOT> searchAotJobs(String searchTerm, String wfIds, String regIds, String eduLevIds, String empTypeIds, String wtIds) {

        // Unlike the paged searches, these filters are not stored.
        return repository.searchAOTJobs(searchTerm, wfIds, regIds, eduLevIds, empTypeIds, wtIds);
    }


    public StateLiveData<SearchResponse> loadNextPageSearchedJobs(int currentPageRegularJobs) {

        // The page number is passed through as given, so callers pass the page they want next,
        // e.g. 2 after the first page.
        return repository.searchResponseStateLiveData(searchTerm, currentPageRegularJobs, wfIds, regIds, eduLevIds, empTypeIds, workTimeIds, false);
    }

    public StateLiveData<SearchResponse> loadNextPageHotJobs(int currentPageRegularJobs) {

        // Hot jobs take no filters, so only the page changes.
        return repository.hotJobsResponseStateLiveData(currentPageRegularJobs);
    }

    public StateLiveData<SearchResponse> loadNextPageStudentSearchedJobs(int currentPageRegularJobs) {

        return repository.searchResponseStateLiveData(searchTerm, currentPageRegularJobs, wfIds, regIds, eduLevIds, empTypeIds, workTimeIds, true);
    }
}
