package com.dorlavik.mojedelo.clientapp.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.DaoUsers;
import com.dorlavik.mojedelo.clientapp.data.database.JobsDatabase;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.data.webservice.MojeDeloClientService;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.UserProfile;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.ResponseRegBasicInfo;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.RegBasicInfo;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import java.util.Date;
import java.util.List;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class DataRepository {



    private static final String MD_SHARED_PREFS_KEY = "mojeDeloSharedPref";

    private static final String IS_FIRST_RUN_KEY = "isFirstRun";
    private static final String DEFAULT_JOB_TYPE_KEY = "defaultJobType";//regular vs student
    private static final String LAST_SEARCH_TERM_KEY = "lastSearchTerm";
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    private static final String REFRESH_TOKEN_KEY = "refreshToken";

    //shared preferences for refresh time keys
    private static final String ALL_DASHBOARD_DATA_REFRESH_DATE_KEY = "allDashboardDataRefreshedDate";
    private static final String PROFILE_DETAILS_REFRESH_DATE_KEY = "profileDetailsRefreshDate";
    private static final String RECOMENDED_JOBS_REFRESH_DATE_KEY = "recomendedJobsListRefreshedDate";
    private static final String ALL_REGIONS_REFRESH_DATE_KEY = "allRegionsListRefreshedDate";
    private static final String ALL_WORKFIELDS_REFRESH_DATE_KEY = "allWorkFieldsListRefreshedDate";
    private static final String TOS_REFRESH_DATE_KEY = "tosDataRefreshDate";
    private static final String ALL_ALERT_FREQUENCY_LEVELS_REFRESH_DATE_KEY= "allFrequencyLevelsRefreshedDate";
    private final String ALL_EDUCATION_LEVELS_REFRESH_DATE_KEY = "allEducationLevelsListRefreshedDate";
    private static final String SEARCH_RESULTS_REFRESH_DATE_KEY = "searchResultsRefreshedDate";
    private static final String ACTIVE_JOBS_REFRESH_DATE_KEY = "activeJobsListRefreshedDate";

    /**
     * Static and read on every regions fetch. With true, the CollectionsApi path is used and the
     * Retrofit branch below never runs.
     */
    private static boolean USE_NEW_API = true;

    private final DaoUsers usersDao;
    private final SharedPreferences sharedPreferences;
    private static DataRepository dataRepositoryInstance;
    /**
     * A static status stream shared by every call in the repository. Each request overwrites the
     * previous message, so observers see only the latest state, not one stream per request.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();
    private static Retrofit retrofit;
    private static MojeDeloClientService mojeDeloClient;
    private static OkHttpClient mHttpClient;

    private final MutableLiveData<List<Datum>> selectedWorkfields = new MutableLiveData<>();
    private Language selectedLanguage = new Language() ;
    private Skill selectedSkill = new  Skill();
    private Education tempEducation= new Education();
    Data currentUserCVData;
    EducationLevel tempEducationLevel = new EducationLevel();
    StateData<GetCVResponse> mGetCVResponseForSummary;
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    StateData<SubmittJobApplicationResponse> mSubmittJobApplicationResponse;

    private final MutableLiveData<List<Datum>> regularSelectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedAlertFrequency = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> updatedAgentType = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> studentSelectedWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> studentSelectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> studentSelectedAlertFrequency = new MutableLiveData<>();
    private final MutableLiveData<Datum> selectedStudentHourlyRate  = new MutableLiveData<>();
    private final MutableLiveData<JobAgentType> selectedAgentType     = new MutableLiveData<>();

    private final MutableLiveData<List<Datum>> savedWorkfields = new MutableLiveData<>();
    FormerEmployment tempFormerEmployment   ;
    PayloadSaveCareerAgentSettings mPayloadCareerAgentSettingsData ;

    private final MutableLiveData<List<Datum>> selectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> selectedEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> selectedAlertFrequency = new MutableLiveData<>();

    private final MutableLiveData<List<Datum>> allWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>>  allRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allStudentHourlyRates = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allAlertFrequencies = new MutableLiveData<>();

    private final MutableLiveData<DataDashBoard> dashBoardData = new MutableLiveData<>();
    private final MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> activeJobsData = new MutableLiveData<>();

    //on 403 reports the expired refresh token and replaces the body with a placeholder JSON
    private final Interceptor interceptor = chain -> {
        // The rewritten response keeps the 403 status code. Only the body is swapped, so callers
        // still see an unsuccessful response, but one whose body parses as a small JSON object.
        Response response = chain.proceed(chain.request());
        if (response.code() == 403) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", 403);
                object.put("status", "OK");
                object.put("message", "Successful");
                // postValue, not setValue, because interceptors run on an OkHttp worker thread,
                // and LiveData.setValue throws off the main thread. Observers get the
                // refresh-token-expired signal once the main thread picks it up.
                webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                ResponseBody body = ResponseBody.create(response.body().contentType(), object.toString());
                return response.newBuilder().body(body).build();
            } catch (JSONException e) {
                e.printStackTrace();
                // If building the placeholder JSON fails, the original 403 response goes on
                // unchanged, and the expired-token status is only posted if it was reached before
                // the exception.
                return response;
            }
        }
        return response;
    };


    public Language getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(Language language) {
        this.selectedLanguage = language;
    }

    public Skill getSelectedSkill() {
        return selectedSkill;
    }

    public void setSelectedSkill(Skill skill) {
        this.selectedSkill = skill;
    }



    public Education getTempEducation() {
        return tempEducation;
    }

    public EducationLevel getTempEducationLevel() {
        return tempEducationLevel;
    }

    /**
     * Replaces both objects rather than resetting them. References obtained earlier from
     * getTempEducation or getTempEducationLevel keep their old contents and are no longer the ones
     * held here.
     */
    public void clearTempEducationAndLevel(){
        tempEducationLevel = new EducationLevel();
        tempEducation = new Education();
    }



    public StateData<SubmittJobApplicationResponse> getmSubmittJobApplicationResponse() {
        return mSubmittJobApplicationResponse;
    }

    public StateData<GetCVResponse> getmGetCVResponseForSummary() {
        return mGetCVResponseForSummary;
    }

    public void setmGetCVResponseForSummary(StateData<GetCVResponse> response) {
        mGetCVResponseForSummary = response;
    }

    public com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data getmUserProfileData() {
        // Loaded lazily from NewUserPrefs on first access, then cached. A later
        // setmUserProfileData replaces the cached copy without touching the saved profile.
        if (mUserProfileData == null){
            mUserProfileData = NewUserPrefs.INSTANCE.loadSavedProfile().getData();
        }
        return mUserProfileData;
    }

    public void setmUserProfileData(com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data profileData) {
        this.mUserProfileData = profileData;
    }

    /**
     * A missing user profile counts as not set up.
     */
    public boolean isUserProfileSetup() {
       UserProfile profile =  getmUserProfileData().getUserProfile();
       if (profile != null){
           return profile.isSetup();
       }else {
          return false;
       }

    }

    public MutableLiveData<List<Datum>> getSavedWorkfields() {
        return savedWorkfields;
    }

    public MutableLiveData<List<Datum>> getRegularSelectedWorkFields() {
        return regularSelectedWorkFields;
    }
    public void setRegularSelectedWorkFields(List<Datum> regularSelectedWorkFields) {
        // setValue, so this and the other LiveData setters must be called on the main thread.
        this.regularSelectedWorkFields.setValue( regularSelectedWorkFields);
    }
    public MutableLiveData<List<Datum>> getStudentSelectedWorkFields() {
        return studentSelectedWorkFields;
    }
    public void setStudentSelectedWorkFields(List<Datum> workFields) {
        this.studentSelectedWorkFields.setValue( workFields);
    }

    private DataRepository(Application application){
        usersDao = JobsDatabase.getInstance(application).usersDao();
        sharedPreferences =   application.getSharedPreferences(MD_SHARED_PREFS_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls cannot create two repositories. After the first call,
     * the application argument is ignored.
     */
    public static synchronized DataRepository getInstance(Application application) {

        if (dataRepositoryInstance == null){
            dataRepositoryInstance = new DataRepository(application);
        }
        return  dataRepositoryInstance;
    }


    public boolean isFirstRun(){
        // Defaults to true, so a fresh install or cleared preferences count as a first run until
        // setFirstRunOff is called.
        return sharedPreferences.getBoolean(IS_FIRST_RUN_KEY, true);
    }

    public void setFirstRunOff(){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_RUN_KEY, false);
        editor.apply();
    }

    public void setLocalDefaultJobType(String jobType){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(DEFAULT_JOB_TYPE_KEY, jobType );
        editor.apply();
    }
    public String getDefaultJObType(){
       // Defaults to "regular" when nothing has been saved.
       return sharedPreferences.getString(DEFAULT_JOB_TYPE_KEY, "regular");

    }
    public MutableLiveData<List<Datum>> getRegularSelectedRegions() {
        return regularSelectedRegions;
    }
    public void setRegularSelectedRegions(List<Datum> regions) {
        this.regularSelectedRegions.setValue(regions);
    }

    public MutableLiveData<List<Datum>> getRegularSelectedEducationLevels() {
        return regularSelectedEducationLevels;
    }

    public void setRegularSelectedEducationLevels(List<Datum> education) {
        this.regularSelectedEducationLevels.setValue(education);
    }

    public void setSelectedStudentHourlyRate(Datum value) {
        this.selectedStudentHourlyRate.setValue(value);
    }

    public void setSelectedAgentType(JobAgentType value) {
        this.selectedAgentType.setValue(value);
    }

    public MutableLiveData<JobAgentType> getSelectedAgentType() {
        return selectedAgentType;
    }


    public MutableLiveData<List<Datum>> getRegularSelectedAlertFrequency() {
        return regularSelectedAlertFrequency;
    }

    public void setRegularSelectedAlertFrequency(List<Datum> selectedAlertFrequency) {
        this.regularSelectedAlertFrequency.setValue(selectedAlertFrequency);
    }


    public MutableLiveData<List<Datum>> getAgentType() {
        return updatedAgentType;
    }

    public void setAgentType(List<Datum> agentType) {
        this.updatedAgentType.setValue(agentType);
    }

    public MutableLiveData<List<Datum>> getStudentSelectedRegions() {
        return studentSelectedRegions;
    }

    public MutableLiveData<Datum> getStudentSelectedHourlyRate() {
        return selectedStudentHourlyRate;
    }



    public void setStudentSelectedRegions(List<Datum> region) {
        this.studentSelectedRegions.setValue(region);
    }

    public MutableLiveData<List<Datum>> getStudentSelectedAlertFrequency() {
        return studentSelectedAlertFrequency;
    }

    public void setStudentSelectedAlertFrequency(List<Datum> selectedAlertFrequency) {
        this.studentSelectedAlertFrequency.setValue(selectedAlertFrequency);
    }

    public boolean isStudentType(){
        // Only the exact string "student" selects the student type. Any other saved value is
        // treated as regular.
        return getDefaultJObType().equals("student");
    }

    public String getLastSavedSearchTerm(){
        // Falls back to "job" when no search term has been saved.
        return sharedPreferences.getString(LAST_SEARCH_TERM_KEY, "job");
    }

    private void saveLastSearchTerm(String term){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(LAST_SEARCH_TERM_KEY, term );
        editor.apply();
    }


    private void saveLogedInUserToSharedPrefs(ModelUser user){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("username", user.getUsername());
        editor.putString("password", user.getPassword());
        // These literal keys are the same strings as ACCESS_TOKEN_KEY and REFRESH_TOKEN_KEY. They
        // must stay identical, or token lookups through the constants will miss.
        editor.putString("accessToken", user.getAccessToken());
        editor.putString("refreshToken", user.getRefreshToken());
        editor.putInt("expiresIn", user.getExpiresIn());
        editor.putString("type", user.getType());
        editor.putBoolean("isLogedIn", true );
        editor.apply();
    }

    /**
     * Only the isLogedIn flag is cleared. Username, tokens and the other values written at login
     * stay in the preferences.
     */
    public void logUserOutSharedPrefs(){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putBoolean("isLogedIn", false );
        editor.apply();
    }

    private void setLastRefreshedDate(Date refresDate, String refreshDateInSharedPrefsKey){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // Stored as Date.toString() text, not as a timestamp. Whatever reads these keys back has
        // to parse that default text format.
        editor.putString(refreshDateInSharedPrefsKey, refresDate.toString());
        editor.apply();
    }



    public boolean isDashboardDataFresh(){
       // Freshness is checked against the current time under the dashboard refresh key.
       return isDataFresh(new Date(),ALL_DASHBOARD_DATA_REFRESH_DATE_KEY, 0);
    }





    public void sendReg2Info(RegBasicInfo info){
        // setValue requires the main thread, so this method must be called from it. The Retrofit
        // callbacks below also use setValue, which works because Retrofit on Android delivers them
        // on the main thread.
        webServiceCallStatus.setValue(WebServiceMessage.SAVING_REG_DATA_IN_PROGRES);
        getMojeDeloService().saveBasicRegistrationInfo(info,getAccessTokenFromDataBase()).enqueue(new Callback<ResponseRegBasicInfo>() {
            @Override
            public void onResponse(Call<ResponseRegBasicInfo> call, retrofit2.Response<ResponseRegBasicInfo> response) {
                if (response.isSuccessful()){
                    // Status 0 is the only success value. Any other status, and any non-2xx reply,
                    // ends as SAVING_ADDITIONAL_REG_DATA_FAILED.
                    if (response.body().getStatus() == 0){
                        webServiceCallStatus.setValue(WebServiceMessage.SAVING_ADDITIONAL_REG_DATA_SUCCASSFUL);

                    }else {
                        webServiceCallStatus.setValue(WebServiceMessage.SAVING_ADDITIONAL_REG_DATA_FAILED);
                    }
                }else {
                    webServiceCallStatus.setValue(WebServiceMessage.SAVING_ADDITIONAL_REG_DATA_FAILED);
                }
            }

            @Override
            public void onFailure(Call<ResponseRegBasicInfo> call, Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.NETWORK_FAILURE_SAVING_ADDITIONAL_REG_DATA);
            }
        });
    }


    private void getRegionsFromApi() {
        if (USE_NEW_API) {

            webServiceCallStatus.setValue(WebServiceMessage.GETTING_REGIONS_IN_PROGRESS);

            CollectionsApi.INSTANCE.getAllRegions(new SimpleApiResponse<List<Datum>>() {

                @Override
                public void onSuccessCallback(List<Datum> response) {
                    allRegions.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_SUCCESSFUL);
                    // The refresh date is written only after a successful fetch, so a failed or
                    // offline attempt leaves the old date in place.
                    setLastRefreshedDate(new Date(), ALL_REGIONS_REFRESH_DATE_KEY);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_UNSUCCESSFUL);
                }

                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_NETWORK_FAILURE);
                }
            });
        } else {
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_REGIONS_IN_PROGRESS);
            getMojeDeloService().getAllRegions().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            allRegions.setValue(response.body().getData());
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_SUCCESSFUL);
                            setLastRefreshedDate(new Date(), ALL_REGIONS_REFRESH_DATE_KEY);
                        } else if (status == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_UNSUCCESSFUL);
                        }
                    } else {
                        // A non-2xx HTTP reply is reported as a network failure here, not as
                        // unsuccessful.
                        webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_NETWORK_FAILURE);
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_NETWORK_FAILURE);
                }
            });
        }
    }






}
