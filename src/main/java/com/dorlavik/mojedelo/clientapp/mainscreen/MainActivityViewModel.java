/*
 * Holds the state behind the main screen. It takes LiveData streams from the single DataRepository
 * instance for lookup lists, the active-jobs count, the user and web-service messages, and passes
 * user actions such as saving filters, bookmarking or logging out back to it. The user and status
 * streams are re-emitted through switchMap mediators. Their callbacks also update the logged-in
 * flag and the page counter, so those fields change only while the streams are observed. Plain
 * fields keep screen values such as the URL, the career fair link and the last list position,
 * which survive configuration changes as ViewModel state does.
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
import com.dorlavik.mojedelo.clientapp.data.database.ModelBaseJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response.CareerFairResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.CareerFairNameResolver;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

public class MainActivityViewModel extends AndroidViewModel {

    private DataRepository repository;
    private MutableLiveData<List<Datum>> allWorkFields, allRegions,allEducationLevels;
    private StateLiveData<List<Datum>> allEmploymentTypes,allWorkTimes;
    private MutableLiveData<ModelUser> user;
    private MutableLiveData<DataDashBoard>dashBoardData;
    private String searchTerm;
    private String url;
    private String careerFairLink;
    private CareerFairNameResolver careerFairNameResolver;
    private boolean logedIn;
    /**
     * Counter for paged results; it starts at 1, and the failure handler never lets it drop below
     * 1.
     */
    private int pageCounter =1;
    /**
     * Package-private list position that the screen can store here and read back when it restores
     * the list.
     */
    int lastActiveOrRecomendedJobsListPosition;

    private MutableLiveData<Data> activeJobAdCount;

    private MutableLiveData<WebServiceMessage> webServiceStatus;

    public MainActivityViewModel(Application application) {
        super(application);

        repository = DataRepository.getInstance(application);
        allRegions = repository.getAllRegions();
        allWorkFields = repository.getAllWorkFields();
        allEducationLevels=repository.getAllEducationLevels();
        activeJobAdCount =repository.getActiveJobsData();
        searchTerm = repository.getLastSavedSearchTerm();

        // switchMap returns a MediatorLiveData, which is why the cast to MutableLiveData holds.
        // The callback writes each user straight into that mediator and returns null, so no inner
        // source is attached. It reads the user field only when it runs, after construction has
        // assigned it. A mediator listens only while it has active observers, so logedIn updates
        // only while something observes getUser().
        user = (MutableLiveData<ModelUser>) Transformations.switchMap(repository.getUser(), new Function<ModelUser, LiveData<ModelUser>>() {
            @Override
            public LiveData<ModelUser> apply(ModelUser input) {

                // A null user means no one is signed in: observers receive null and the flag
                // becomes false.
                if(input!=null)
                {
                    user.setValue(input);
                    logedIn=true;
                }
                else {
                    user.setValue(null);
                    logedIn=false;
                }

                return null;
            }
        });

        // Uses the same mediator pattern as the user stream. Each repository message is echoed
        // unchanged into this mediator, except that a search failure also steps back the page
        // counter. A message matching none of the cases leaves the status as it was.
        webServiceStatus = (MutableLiveData<WebServiceMessage>) Transformations.switchMap(repository.getWebServiceMessage(), new Function<WebServiceMessage, LiveData<WebServiceMessage>>() {
            @Override
            public LiveData<WebServiceMessage> apply(WebServiceMessage input) {
                switch (input) {

                    case SEARCH_IN_PROGRESS:
                        webServiceStatus.setValue(WebServiceMessage.SEARCH_IN_PROGRESS);
                        break;

                    case SEARCH_RESPONSE_FAILURE:

                        // step back the page counter when a page fails to load
                        if (pageCounter>1)
                        {
                            // Example: after a failure at counter 3 it becomes 2; at 1 it stays 1.
                            pageCounter--;
                        }

                        webServiceStatus.setValue(WebServiceMessage.SEARCH_RESPONSE_FAILURE);
                        break;


                    case SEARCH_RESPONSE_SUCCESS:

                        webServiceStatus.setValue(WebServiceMessage.SEARCH_RESPONSE_SUCCESS);
                        break;

                    case SEARCH_RESPONSE_NOTHING_FOUND:

                        webServiceStatus.setValue(WebServiceMessage.SEARCH_RESPONSE_NOTHING_FOUND);
                        break;

                    case SEARCH_RESPONSE_NO_MORE_RESULTS:
                        webServiceStatus.setValue(WebServiceMessage.SEARCH_RESPONSE_NO_MORE_RESULTS);
                        break;

                    case GETTING_DASHBOARD_DATA_IN_PROGRESS:
                        webServiceStatus.setValue(WebServiceMessage.GETTING_DASHBOARD_DATA_IN_PROGRESS);
                        break;

                    case GET_DASHBOARD_DATA_NETWORK_FAILURE:
                        webServiceStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_NETWORK_FAILURE);
                        break;

                    case GET_DASHBOARD_DATA_UNSUCCESSFUL:
                        webServiceStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_UNSUCCESSFUL);
                        break;

                    case GET_DASHBOARD_DATA_SUCCESSFUL:
                        webServiceStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_SUCCESSFUL);
                        break;

                    case REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN:
                        webServiceStatus.setValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                        break;

                }

                return null;
            }
        });
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }




    /**
     * Not cached here; each call asks the repository for the stored access token.
     */
    public String getToken() {
        return repository.getAccessTokenFromDataBase();
    }




    public String getCareerFairLink() {
        return careerFairLink;
    }

    public void setCareerFairLink(String careerFairLink) {
        this.careerFairLink = careerFairLink;
    }

    public void setCareerFairNameResolver(CareerFairNameResolver careerFairNameResolver) {
        this.careerFairNameResolver = careerFairNameResolver;
    }
    /**
     * Returns an empty string until setCareerFairNameResolver supplies a resolver.
     */
    public String getCareerFairName(){

        if (careerFairNameResolver!=null)
        {
            return careerFairNameResolver.getResolvedName();
        }
        else

            return "";

    }

    /**
     * Each call takes the repository's current stream and overwrites the field, unlike the lists
     * fetched once in the constructor.
     */
    public StateLiveData<List<Datum>> getAllEmploymentTypes() {

        allEmploymentTypes =repository.getAllEmploymentTypes();
        return allEmploymentTypes;
    }

    public StateLiveData<CareerFairResponse> getCareerFairResponse()
    {
        return repository.getCareerFairContent();
    }

    public StateLiveData<UpdateResponse> getUpdateData()
    {
        return repository.getUpdateData();
    }

    /**
     * Like the employment types, this is re-fetched from the repository on every call.
     */
    public StateLiveData<List<Datum>> getAllWorkTimes() {
        allWorkTimes = repository.getAllWorkTimes();
        return allWorkTimes;
    }

    LiveData<List<Datum>> getAllWorkFields(){return allWorkFields;}
    LiveData<List<Datum>> getAllRegions(){return allRegions;}
    LiveData<List<Datum>>getAllEducationLevals(){
        return allEducationLevels;
    }

    public void clearWebServiceMessage(){
        repository.clearWebServiceMessage();

    }

    /**
     * Clears the repository's message before this ViewModel is discarded. The repository comes
     * from getInstance, so its message would otherwise outlive this screen.
     */
    @Override
    protected void onCleared() {
        repository.clearWebServiceMessage();
        super.onCleared();
    }

    void saveSelectedWorkfields(List<Datum> selectedWorkFields){
        repository.setSelectedWorkfields(selectedWorkFields);
    }


    void saveSelectedRegions(ArrayList<Datum> selectedRegions){
        repository.setSelectedRegions(selectedRegions);
    }

    /**
     * Clearing stores a fresh empty list, not null.
     */
    void clearSelectedWorkFields(){
        repository.setSelectedWorkfields(new ArrayList<>());
    }


    void clearSelectedRegions(){
        repository.setSelectedRegions(new ArrayList<>());
    }

    /**
     * Only removes the stored user. logedIn is not reset here and changes only through the user
     * mediator or setLogedIn.
     */
    void logUserOut(){
        repository.clearUserFromDatabase();
    }



    void bookmarkProject(ModelBaseJob baseGitHubProject){
        repository.bookmarkJob(baseGitHubProject);
    }

    public int getLastActiveOrRecomendedJobsListPosition() {
        return lastActiveOrRecomendedJobsListPosition;
    }

    public void setLastActiveOrRecomendedJobsListPosition(int lastActiveOrRecomendedJobsListPosition) {
        this.lastActiveOrRecomendedJobsListPosition = lastActiveOrRecomendedJobsListPosition;
    }

    /**
     * Replaces the cached field with the repository's stream on each call, so the field holds
     * whatever was last returned.
     */
    public MutableLiveData<DataDashBoard>getDashBoardData()
    {
        dashBoardData=repository.getDashBoarData();
        return dashBoardData;
    }

    LiveData<ModelUser> getUser(){return user;}
    LiveData<Data> getActiveJobs(){return activeJobAdCount;}

    String getSearchTerm(){return searchTerm;}

    /**
     * Returns the mediator itself, so its value is the last message echoed from the repository.
     */
    MutableLiveData<WebServiceMessage>getWebServiceStatus(){return webServiceStatus;}

    /**
     * Only starts the request; nothing comes back from this call.
     */
    public void getDashboardDataFromApi()
    {
        repository.getDashboardDataFromApi();
    }


    public boolean isLogedIn() {
        return logedIn;
    }

    /**
     * Sets the flag directly; the next user emission through the mediator overwrites it.
     */
    public void setLogedIn(boolean logedIn) {
        this.logedIn = logedIn;
    }
}
