/*
 * Singleton that sits between the screens and three stores: the server, the Room users table and a
 * private SharedPreferences file. getInstance builds it once from the Application. Requests report
 * in one of two ways: through the shared static webServiceCallStatus, filling cached LiveData
 * fields, or through a new StateLiveData for each call. The profile, CV and career-agent payloads
 * are cached in fields, and the legacy edit methods change them in place and send them back, so
 * the matching load has to run first. Legacy calls read the bearer token from Room on every
 * request, and a 403 from the shared OkHttp client turns into a prompt to log in again.
 */
package com.dorlavik.mojedelo.clientapp.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.DaoUsers;
import com.dorlavik.mojedelo.clientapp.data.database.JobsDatabase;
import com.dorlavik.mojedelo.clientapp.data.database.ModelBaseJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.CompanyApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.JobAdApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.data.webservice.MojeDeloClientService;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.CareerAgentStatusResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.ChangeAgentStatusRequest;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_all_career_agents.DeleteAllAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.EditCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Period;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.RegularAgent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_regular.UpdateRegularAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_student.UpdateStudentAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response.CareerFairResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DashboardResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_attachment_edit_cv.DeleteAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job.DeleteSavedJobResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Education;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.LoginCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.login_response.LoginResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.JobCategory;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.UserProfile;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Workfield;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_visibility.SetProfileVisibilityResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.TotalJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse.ConsentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.ResponseRegBasicInfo;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.RegBasicInfo;
import com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse.RegResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse.RegistrationCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.RefreshTokenCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.RenewTokenResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.TokenData;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Update;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.UpdateResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;
import com.dorlavik.mojedelo.clientapp.data.webservice.splash_response.SplashResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.GetJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.SubmittJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVpayload;
import com.dorlavik.mojedelo.clientapp.utils.SimpleLoggingInterceptor;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Repository that hands job, profile, CV, career-agent and lookup data to the UI, and keeps the
 * user's selections and last-loaded payloads in memory for the edit calls. Each request method
 * creates a fresh StateLiveData, posts loading, starts an asynchronous call and returns at once;
 * success, error or network error is posted later from the call's callback. Shared data is written
 * into long-lived LiveData fields, and its progress is reported through webServiceCallStatus.
 * USE_NEW_API picks between the new API singletons (CollectionsApi, ProfileApi, JobAdApi,
 * CompanyApi) and the older Retrofit service from getMojeDeloService().
 */
public class DataRepository {



    /**
     * Name of the private preferences file opened in the constructor. Every key below lives in
     * this one file: first run, default job type, last search term, login flags and refresh dates.
     * Renaming it means the app starts reading a new, empty file.
     */
    private static final String MD_SHARED_PREFS_KEY = "mojeDeloSharedPref";

    /**
     * Read with a default of true, so a new install or cleared app data counts as a first run
     * until setFirstRunOff stores false.
     */
    private static final String IS_FIRST_RUN_KEY = "isFirstRun";
    /**
     * getDefaultJObType falls back to "regular" when nothing is stored. isStudentType compares
     * against the exact string "student", so any other stored value behaves as the regular type.
     */
    private static final String DEFAULT_JOB_TYPE_KEY = "defaultJobType";//regular vs student
    /**
     * getLastSavedSearchTerm reads this key with the fallback "job"; only the private
     * saveLastSearchTerm writes it.
     */
    private static final String LAST_SEARCH_TERM_KEY = "lastSearchTerm";
    /**
     * These values equal the literal keys that saveLogedInUserToSharedPrefs writes. That method
     * uses string literals rather than these constants, so changing a constant here does not
     * change where the tokens are stored.
     */
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    private static final String REFRESH_TOKEN_KEY = "refreshToken";

    //shared preferences for refresh time keys
    private static final String ALL_DASHBOARD_DATA_REFRESH_DATE_KEY = "allDashboardDataRefreshedDate";
    /**
     * Keys under which setLastRefreshedDate stores the time of the last successful load. Several
     * callbacks pass the same text as a string literal instead of the constant, so a rename has to
     * change both places.
     */
    private static final String PROFILE_DETAILS_REFRESH_DATE_KEY = "profileDetailsRefreshDate";
    private static final String RECOMENDED_JOBS_REFRESH_DATE_KEY = "recomendedJobsListRefreshedDate";
    private static final String ALL_REGIONS_REFRESH_DATE_KEY = "allRegionsListRefreshedDate";
    private static final String ALL_WORKFIELDS_REFRESH_DATE_KEY = "allWorkFieldsListRefreshedDate";
    private static final String TOS_REFRESH_DATE_KEY = "tosDataRefreshDate";
    private static final String ALL_ALERT_FREQUENCY_LEVELS_REFRESH_DATE_KEY= "allFrequencyLevelsRefreshedDate";
    /**
     * An instance field, unlike its static neighbours. getEducationLevelsFromApi writes the same
     * text as a literal rather than through this field.
     */
    private final String ALL_EDUCATION_LEVELS_REFRESH_DATE_KEY = "allEducationLevelsListRefreshedDate";
    private static final String SEARCH_RESULTS_REFRESH_DATE_KEY = "searchResultsRefreshedDate";
    private static final String ACTIVE_JOBS_REFRESH_DATE_KEY = "activeJobsListRefreshedDate";

    /**
     * Read at call time by most request methods. When true they go through the new API singletons
     * (CollectionsApi, ProfileApi, JobAdApi, CompanyApi, EReminderApi); when false they go through
     * the Retrofit service. Some methods use the Retrofit service whatever the flag says:
     * career-agent settings, agent on/off toggles, attachments, ToS, splash screens and hot jobs.
     * uploadProfileImage always uses ProfileApi.
     */
    private static boolean USE_NEW_API = true;

    /**
     * Room DAO for the stored user. Token reads and writes go through it on AsyncTask threads,
     * because Room rejects queries on the main thread by default.
     */
    private final DaoUsers usersDao;
    private final SharedPreferences sharedPreferences;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DataRepository dataRepositoryInstance;
    /**
     * Static, so every caller shares one channel. Screens observe it for the progress and outcome
     * of the calls that return void or cached LiveData. clearWebServiceMessage replaces the
     * object, so observers have to subscribe again through getWebServiceMessage after a clear.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();
    /**
     * Built once by getMojeDeloService and reused for every legacy call.
     */
    private static Retrofit retrofit;
    private static MojeDeloClientService mojeDeloClient;
    /**
     * Shared by getMojeDeloService and getMojeDeloServiceTMP. Whichever runs first decides which
     * interceptors and authenticator the client carries.
     */
    private static OkHttpClient mHttpClient;

    /**
     * Work fields the user picked, held only in memory. setSelectedWorkfields uses setValue, so it
     * must be called on the main thread.
     */
    private final MutableLiveData<List<Datum>> selectedWorkfields = new MutableLiveData<>();
    /**
     * Language being edited in the CV. It starts as an empty object, so the getter returns a
     * usable object until a caller sets something else.
     */
    private Language selectedLanguage = new Language() ;
    private Skill selectedSkill = new  Skill();
    /**
     * Scratch education entry shared between CV edit screens. clearTempEducationAndLevel replaces
     * it and tempEducationLevel with new empty objects.
     */
    private Education tempEducation= new Education();
    /**
     * CV loaded by getCVResume, or read again after a new-API editCv. editCv sends this object, so
     * a load must come first. It is set to null on every failed load and by clearUsersData.
     */
    Data currentUserCVData;
    EducationLevel tempEducationLevel = new EducationLevel();
    /**
     * Last CV response kept for the summary screen; it changes only through
     * setmGetCVResponseForSummary.
     */
    StateData<GetCVResponse> mGetCVResponseForSummary;
    /**
     * Cached profile payload. getProfileDetails and the two login flows fill it, and
     * getmUserProfileData loads it from NewUserPrefs when null. The legacy update methods change
     * it in place and send the whole object back.
     */
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    /**
     * Result of the last job application, stored through saveJobSubmissionResponse so that a later
     * screen can read it.
     */
    StateData<SubmittJobApplicationResponse> mSubmittJobApplicationResponse;

    /**
     * Regular career-agent selections made this session. The matching
     * getPreviouslySelected...RegularCareerAgent methods prefer these when non-empty and otherwise
     * read mPayloadCareerAgentSettingsData.
     */
    private final MutableLiveData<List<Datum>> regularSelectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> regularSelectedAlertFrequency = new MutableLiveData<>();
    /**
     * Exposed as getAgentType and setAgentType.
     */
    private final MutableLiveData<List<Datum>> updatedAgentType = new MutableLiveData<>();
    /**
     * Student career-agent selections. The same rule applies: non-empty session values win over
     * the cached settings payload.
     */
    private final MutableLiveData<List<Datum>> studentSelectedWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> studentSelectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> studentSelectedAlertFrequency = new MutableLiveData<>();
    /**
     * A single hourly-rate choice, not a list. getPreviouslySelectedHourlyRates wraps it in a
     * one-item list.
     */
    private final MutableLiveData<Datum> selectedStudentHourlyRate  = new MutableLiveData<>();
    /**
     * Agent type picked in the UI; held only in memory.
     */
    private final MutableLiveData<JobAgentType> selectedAgentType     = new MutableLiveData<>();

    /**
     * Work fields taken from the profile each time getProfileDetails succeeds, converted to
     * collection items so the pickers can use them.
     */
    private final MutableLiveData<List<Datum>> savedWorkfields = new MutableLiveData<>();
    /**
     * CV employment entry passed between screens through setTempFormerEmployment and
     * getTempWorkExperiance. It starts as null.
     */
    FormerEmployment tempFormerEmployment   ;
    /**
     * Built from the settings response when getCareerAgentSettings gets status 0, and changed in
     * place by updateRegularCareerAgent. It is null before that and after clearUsersData.
     */
    PayloadSaveCareerAgentSettings mPayloadCareerAgentSettingsData ;

    /**
     * Generic selections with no agent type attached; each setter uses setValue and so belongs on
     * the main thread.
     */
    private final MutableLiveData<List<Datum>> selectedRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> selectedEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> selectedAlertFrequency = new MutableLiveData<>();

    /**
     * Lookup lists loaded at most once. Each getAll... getter starts a request only while its
     * value is null. A failed load leaves null, so the next call tries again; a loaded list is
     * never refreshed.
     */
    private final MutableLiveData<List<Datum>> allWorkFields = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>>  allRegions = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allStudentHourlyRates = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allEducationLevels = new MutableLiveData<>();
    private final MutableLiveData<List<Datum>> allAlertFrequencies = new MutableLiveData<>();

    /**
     * Filled by getDashboardDataFromApi. getDashBoarDataForUserProfile returns it without starting
     * a load.
     */
    private final MutableLiveData<DataDashBoard> dashBoardData = new MutableLiveData<>();
    /**
     * Job totals from getTotalJobsDataFromApi, loaded the first time getActiveJobsData is called.
     */
    private final MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> activeJobsData = new MutableLiveData<>();

    //on 403 reports the expired refresh token and replaces the body with a placeholder JSON
    private final Interceptor interceptor = chain -> {
        // The request goes on unchanged; only the response is inspected.
        Response response = chain.proceed(chain.request());
        // The rebuilt response keeps code 403. Retrofit therefore still treats it as unsuccessful,
        // and callers that test response.code() == 403 still reach their branch. Only the body is
        // replaced.
        if (response.code() == 403) {
            JSONObject object = new JSONObject();
            try {
                object.put("code", 403);
                object.put("status", "OK");
                object.put("message", "Successful");
                // postValue rather than setValue, because interceptors run on an OkHttp thread and
                // setValue is allowed only on the main thread.
                webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                // The placeholder keeps the original content type. The old body is closed
                // afterwards, since only its content type was read, so the connection can be
                // released.
                ResponseBody body = ResponseBody.create(response.body().contentType(), object.toString());
                response.body().close();
                return response.newBuilder().body(body).build();
            } catch (JSONException e) {
                e.printStackTrace();
                // If the placeholder JSON cannot be built, the original 403 response passes
                // through unchanged, and the log-in message has already been posted.
                return response;
            }
        }
        return response;
    };


    public Language getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(Language language) {
        // Stores the caller's object itself, so later changes the caller makes to it show here
        // too.
        this.selectedLanguage = language;
    }

    public Skill getSelectedSkill() {
        return selectedSkill;
    }

    public void setSelectedSkill(Skill skill) {
        this.selectedSkill = skill;
    }



    /**
     * Returns the shared scratch object itself; callers fill it in place, and it stays until
     * clearTempEducationAndLevel replaces it.
     */
    public Education getTempEducation() {
        return tempEducation;
    }

    public EducationLevel getTempEducationLevel() {
        return tempEducationLevel;
    }

    /**
     * Call after an education entry is saved or dropped, so the next edit starts from empty
     * objects instead of the previous entry's values.
     */
    public void clearTempEducationAndLevel(){
        tempEducationLevel = new EducationLevel();
        tempEducation = new Education();
    }



    /**
     * Null until saveJobSubmissionResponse has been called.
     */
    public StateData<SubmittJobApplicationResponse> getmSubmittJobApplicationResponse() {
        return mSubmittJobApplicationResponse;
    }

    public StateData<GetCVResponse> getmGetCVResponseForSummary() {
        return mGetCVResponseForSummary;
    }

    public void setmGetCVResponseForSummary(StateData<GetCVResponse> response) {
        mGetCVResponseForSummary = response;
    }

    /**
     * Falls back to the profile saved in NewUserPrefs when nothing is cached, and keeps the result
     * in the field, so later calls skip the read. The legacy update methods test the field
     * directly and skip this fallback.
     */
    public com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data getmUserProfileData() {
        if (mUserProfileData == null){
            mUserProfileData = NewUserPrefs.INSTANCE.loadSavedProfile().getData();
        }
        return mUserProfileData;
    }

    public void setmUserProfileData(com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data profileData) {
        this.mUserProfileData = profileData;
    }

    /**
     * Goes through getmUserProfileData, so the saved profile may be loaded here. Returns false
     * when the profile has no user-profile part, and otherwise the server's setup flag.
     */
    public boolean isUserProfileSetup() {
       UserProfile profile =  getmUserProfileData().getUserProfile();
       if (profile != null){
           return profile.isSetup();
       }else {
          return false;
       }

    }

    /**
     * The LiveData itself is returned, so observers see every refresh that getProfileDetails
     * performs.
     */
    public MutableLiveData<List<Datum>> getSavedWorkfields() {
        return savedWorkfields;
    }

    public MutableLiveData<List<Datum>> getRegularSelectedWorkFields() {
        return regularSelectedWorkFields;
    }
    /**
     * setValue requires the main thread; an empty list counts as "no selection" in the
     * getPreviouslySelected methods.
     */
    public void setRegularSelectedWorkFields(List<Datum> regularSelectedWorkFields) {
        this.regularSelectedWorkFields.setValue( regularSelectedWorkFields);
    }
    public MutableLiveData<List<Datum>> getStudentSelectedWorkFields() {
        return studentSelectedWorkFields;
    }
    public void setStudentSelectedWorkFields(List<Datum> workFields) {
        this.studentSelectedWorkFields.setValue( workFields);
    }

    /**
     * Private, so getInstance is the only way to create one. It opens the Room database and the
     * preferences file from the Application context, which outlives any activity.
     */
    private DataRepository(Application application){
        usersDao = JobsDatabase.getInstance(application).usersDao();
        sharedPreferences =   application.getSharedPreferences(MD_SHARED_PREFS_KEY, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads racing on first use cannot create two repositories. Once the
     * instance exists, the application argument is ignored.
     */
    public static synchronized DataRepository getInstance(Application application) {

        if (dataRepositoryInstance == null){
            dataRepositoryInstance = new DataRepository(application);
        }
        return  dataRepositoryInstance;
    }


    public boolean isFirstRun(){
        return sharedPreferences.getBoolean(IS_FIRST_RUN_KEY, true);
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so
     * isFirstRun returns false right after this call.
     */
    public void setFirstRunOff(){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putBoolean(IS_FIRST_RUN_KEY, false);
        editor.apply();
    }

    /**
     * Stores "regular" or "student". isStudentType and searchAOTJobs read the value back, so a
     * different spelling makes the user count as regular.
     */
    public void setLocalDefaultJobType(String jobType){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(DEFAULT_JOB_TYPE_KEY, jobType );
        editor.apply();
    }
    public String getDefaultJObType(){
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

    /**
     * Each of these selection setters uses setValue and so must run on the main thread.
     */
    public void setSelectedStudentHourlyRate(Datum value) {
        this.selectedStudentHourlyRate.setValue(value);
    }

    /**
     * Holds a JobAgentType from the new API model rather than a Datum.
     */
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


    /**
     * Returns the field named updatedAgentType.
     */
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

    /**
     * Case-sensitive comparison. With the "regular" default, a user who never chose a type is not
     * a student.
     */
    public boolean isStudentType(){
        return getDefaultJObType().equals("student");
    }

    /**
     * Returns "job" when no term has been saved yet.
     */
    public String getLastSavedSearchTerm(){
        return sharedPreferences.getString(LAST_SEARCH_TERM_KEY, "job");
    }

    /**
     * Only the private path writes this key; apply makes the write asynchronous.
     */
    private void saveLastSearchTerm(String term){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(LAST_SEARCH_TERM_KEY, term );
        editor.apply();
    }


    /**
     * Writes the session under literal keys. Any stored password is removed, username, both
     * tokens, expiry and type are written, and isLogedIn is set to true.
     * getAccessTokenFromDataBase reads Room, not these values, so insertUserInDataBase has to run
     * as well.
     */
    private void saveLogedInUserToSharedPrefs(ModelUser user){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString("username", user.getUsername());
        editor.remove("password");
        editor.putString("accessToken", user.getAccessToken());
        editor.putString("refreshToken", user.getRefreshToken());
        editor.putInt("expiresIn", user.getExpiresIn());
        editor.putString("type", user.getType());
        editor.putBoolean("isLogedIn", true );
        editor.apply();
    }

    /**
     * Only clears the logged-in flag. Username and tokens stay in preferences, and the Room user
     * stays until clearUserFromDatabase runs.
     */
    public void logUserOutSharedPrefs(){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putBoolean("isLogedIn", false );
        editor.apply();
    }

    /**
     * Stores Date.toString() text under the given key, with apply, so the write finishes in the
     * background.
     */
    private void setLastRefreshedDate(Date refresDate, String refreshDateInSharedPrefsKey){
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(refreshDateInSharedPrefsKey, refresDate.toString());
        editor.apply();
    }



    /**
     * isDataFresh returns false for every input, so this is false too, and getDashBoarData starts
     * a dashboard request on every call.
     */
    public boolean isDashboardDataFresh(){
       return isDataFresh(new Date(),ALL_DASHBOARD_DATA_REFRESH_DATE_KEY, 0);
    }





    /**
     * Reports only through webServiceCallStatus. The first setValue means the caller must be on
     * the main thread. Retrofit delivers enqueue callbacks on the Android main thread, which is
     * why the callbacks can also use setValue.
     */
    public void sendReg2Info(RegBasicInfo info){
        webServiceCallStatus.setValue(WebServiceMessage.SAVING_REG_DATA_IN_PROGRES);
        // The token is read from Room on the calling thread before the request is queued.
        getMojeDeloService().saveBasicRegistrationInfo(info,getAccessTokenFromDataBase()).enqueue(new Callback<ResponseRegBasicInfo>() {
            @Override
            public void onResponse(Call<ResponseRegBasicInfo> call, retrofit2.Response<ResponseRegBasicInfo> response) {
                if (response.isSuccessful()){
                    // HTTP success is not enough: the body status must be 0. Any other status and
                    // any non-2xx response post the same failed-save message; only a transport
                    // failure gets the network message.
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


    /**
     * Fills allRegions and reports through webServiceCallStatus. getAllRegions calls it only while
     * allRegions is null.
     */
    private void getRegionsFromApi() {
        if (USE_NEW_API) {

            // Both branches post the in-progress message before the request starts, so an observer
            // can show progress at once.
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_REGIONS_IN_PROGRESS);

            CollectionsApi.INSTANCE.getAllRegions(new SimpleApiResponse<List<Datum>>() {

                @Override
                public void onSuccessCallback(List<Datum> response) {
                    // The list is stored before the success message, so an observer reacting to
                    // the message already sees the data.
                    allRegions.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_SUCCESSFUL);
                    // The refresh time is recorded only after a successful load.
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
                        // Legacy status codes: 0 is success and 1 is failure. Any other status
                        // posts nothing, and the in-progress message stays as the last one.
                        if (status == 0) {
                            allRegions.setValue(response.body().getData());
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_SUCCESSFUL);
                            setLastRefreshedDate(new Date(), ALL_REGIONS_REFRESH_DATE_KEY);
                        } else if (status == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_REGIONS_UNSUCCESSFUL);
                        }
                    } else {
                        // In the legacy branch a non-2xx HTTP response is reported as a network
                        // failure, the same as a transport failure.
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


    //region Get data from API
    private void getEducationLevelsFromApi() {
        // Only the outcome is reported in the new-API branch; the in-progress message is posted by
        // the legacy branch alone.
        if (USE_NEW_API) {
            CollectionsApi.INSTANCE.getAllEducationLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    allEducationLevels.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_SUCCESSFUL);
                    // Literal equal to ALL_EDUCATION_LEVELS_REFRESH_DATE_KEY.
                    setLastRefreshedDate(new Date(), "allEducationLevelsListRefreshedDate");
                }

                @Override
                public void onFailureCallback(int code, @NonNull String rawResponse) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_UNSUCCESSFUL);
                }

                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_NETWORK_FAILURE);
                }
            });

            // Stops the legacy request below from running as well.
            return;
        }

        webServiceCallStatus.setValue(WebServiceMessage.GETTING_EDUCATION_LEVELS_IN_PROGRESS);
        getMojeDeloService().getAllEducationLevels().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    // Status 0 stores the data and 1 reports failure. Other statuses fall through
                    // the switch and post nothing.
                    switch (status) {
                        case 0:
                            allEducationLevels.setValue(response.body().getData());
                            webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_SUCCESSFUL);
                            setLastRefreshedDate(new Date(), "allEducationLevelsListRefreshedDate");
                            break;
                        case 1:
                            webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_UNSUCCESSFUL);
                            break;
                    }
                } else {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_NETWORK_FAILURE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_NETWORK_FAILURE);
            }
        });
    }

    /**
     * Unlike getEducationLevelsFromApi, this neither caches nor touches webServiceCallStatus. Each
     * call makes a request and returns its own StateLiveData in the loading state.
     */
    public StateLiveData<CollectionResponse> getAllEducationLevelsState() {
        if (USE_NEW_API) {
            StateLiveData<CollectionResponse> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllEducationLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    // The new API returns a bare list, so it is wrapped with status 0 to match the
                    // legacy response type the caller expects.
                    msg.postSuccess(createCollectionResponse(response));
                }

                @Override
                public void onFailureCallback(int code, @NonNull String rawResponse) {
                    msg.postError("Error getting education levels");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        }

        final StateLiveData<CollectionResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getAllEducationLevels().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    // The body goes through without its status field being read, so the receiver
                    // sees whatever status the server sent.
                    msg.postSuccess(response.body());
                } else {
                    msg.postError("Error getting education levels");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {
                msg.postNetworkError();
            }
        });

        return msg;
    }

    /**
     * Loads alert frequencies into allAlertFrequencies. The new branch takes them from
     * EReminderApi's job-agent frequencies, and the legacy branch from the service's alert
     * periods.
     */
    private void getAlertFrequenciesFromApi() {
        if (USE_NEW_API) {
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
            EReminderApi.INSTANCE.getJobAgentFrequencies(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    allAlertFrequencies.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_SUCCESSFUL);
                    // Literal equal to ALL_ALERT_FREQUENCY_LEVELS_REFRESH_DATE_KEY.
                    setLastRefreshedDate(new Date(), "allFrequencyLevelsRefreshedDate");
                }

                @Override
                public void onFailureCallback(int code, @NonNull String rawResponse) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_UNSUCCESSFUL);
                }

                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_NETWORK_FAILURE);
                }
            });
            // Stops the legacy request from also running.
            return;
        }

        webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
        getMojeDeloService().getAllAlertPeriods().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    // Status 0 stores the list and 1 reports failure. Any other status leaves the
                    // in-progress message as the last one.
                    switch (status) {
                        case 0:
                            allAlertFrequencies.setValue(response.body().getData());
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_SUCCESSFUL);
                            setLastRefreshedDate(new Date(), "allFrequencyLevelsRefreshedDate");
                            break;
                        case 1:
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_UNSUCCESSFUL);
                            break;
                    }
                } else {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_NETWORK_FAILURE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_NETWORK_FAILURE);
            }
        });
    }

    /**
     * Uses the Retrofit service whatever USE_NEW_API says. Only a successful body with status 0 is
     * stored.
     */
    private void getHourlyRatesFromApi() {
        webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
        getMojeDeloService().getAllStudentHourlyRates().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    // Non-zero statuses, HTTP errors and transport failures all leave
                    // allStudentHourlyRates null, so the next getAllHourlyRates call tries again.
                    switch (status) {
                        case 0:
                            allStudentHourlyRates.setValue(response.body().getData());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Starts a load only while the cached value is null, and returns the LiveData at once; the
     * caller observes it to receive the list. Two calls before the first request ends start two
     * requests.
     */
    public MutableLiveData<List<Datum>> getAllRegions() {
        if (allRegions.getValue() == null) {
            getRegionsFromApi();
        }
        return allRegions;
    }

    /**
     * Same lazy pattern, backed by getTotalJobsDataFromApi.
     */
    public MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> getActiveJobsData() {
        if (activeJobsData.getValue() == null) {
            getTotalJobsDataFromApi();
        }
        return activeJobsData;
    }

    /**
     * Same lazy pattern, backed by getEducationLevelsFromApi. The list is stored only on success,
     * so a failed load leaves the value null and is retried.
     */
    public MutableLiveData<List<Datum>> getAllEducationLevels() {
        if (allEducationLevels.getValue() == null) {
            getEducationLevelsFromApi();
        }
        return allEducationLevels;
    }

    /**
     * Same lazy pattern, backed by getAlertFrequenciesFromApi.
     */
    public MutableLiveData<List<Datum>> getAllAlertFrequencies() {
        if (allAlertFrequencies.getValue() == null) {
            getAlertFrequenciesFromApi();
        }
        return allAlertFrequencies;
    }

    /**
     * Same lazy pattern, backed by getHourlyRatesFromApi, which is legacy only.
     */
    public MutableLiveData<List<Datum>> getAllHourlyRates() {
        if (allStudentHourlyRates.getValue() == null) {
            getHourlyRatesFromApi();
        }
        return allStudentHourlyRates;
    }

    /**
     * Takes an ArrayList where the other setters take a List. setValue requires the main thread.
     */
    public void setSelectedRegions(ArrayList<Datum> selectedregions) {
        selectedRegions.setValue(selectedregions);
    }

    //endregion

    public MutableLiveData<List<Datum>> getSelectedRegions() {
        return selectedRegions;
    }

    public MutableLiveData<List<Datum>> getSelectedEducationLevels() {
        return selectedEducationLevels;
    }

    public MutableLiveData<List<Datum>> getSelectedAlertFrequency() {
        return selectedAlertFrequency;
    }

    /**
     * setValue requires the main thread; observers of getSelectedAlertFrequency are notified at
     * once.
     */
    public void setSelectedAlertFrequency(List<Datum> selectedAlrtFrequency) {
        selectedAlertFrequency.setValue(selectedAlrtFrequency);
    }

    public void setSelectedEducationLevels(List<Datum> selectedEduLevels) {
        selectedEducationLevels.setValue(selectedEduLevels);
    }

    /**
     * Reports through webServiceCallStatus. Status 0 is success; 104 maps to the
     * email-already-registered message; any other status maps to a generic failure. Non-2xx
     * responses and transport failures both post the network message.
     */
    public void resetPassword(ResetPasswordCredentials resetPasswordCredentials) {
        webServiceCallStatus.setValue(WebServiceMessage.RESET_PERFORMING);
        getMojeDeloService().resetPassword(resetPasswordCredentials).enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(@NonNull Call<ResetPasswordResponse> call, @NonNull retrofit2.Response<ResetPasswordResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    switch (status) {
                        case 0:
                            webServiceCallStatus.setValue(WebServiceMessage.RESET_SUCCESFULL);
                            break;
                        case 104:
                            webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_EMAIL_ALRAEDY_IN_DATABASE);
                            break;
                        default:
                            webServiceCallStatus.setValue(WebServiceMessage.RESET_UNSUCCESFULL);
                    }
                } else {
                    webServiceCallStatus.setValue(WebServiceMessage.RESET_NETWORK_FAILURE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResetPasswordResponse> call, @NonNull Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.RESET_NETWORK_FAILURE);
            }
        });
    }

    /**
     * With the new API, ProfileApi sends only the work fields, and createEditProfileCallback turns
     * the outcome into a state. In the legacy branch the cached profile is changed in place and
     * sent whole, so the cache holds the new fields even if the server rejects them.
     */
    public StateLiveData<EditProfileResponse> updateSelectedWorkFields(List<Datum> newlySelectedWorkfields) {
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();

            // The loading state is posted before the call, so observers never see an empty
            // StateLiveData.
            ProfileApi.INSTANCE.updateSelectedWorkFields(
                    newlySelectedWorkfields,
                    createEditProfileCallback(data)
            );

            return data;
        }

        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        // The legacy branch reads the field directly, not getmUserProfileData, so a profile that
        // is only in NewUserPrefs is not loaded here.
        if (mUserProfileData != null) {
            // The photo is cleared before sending, so the whole-profile payload does not carry the
            // image. Every legacy profile edit does this, and the cached profile stays without its
            // photo afterwards.
            mUserProfileData.getUserProfile().setPhoto(null);
            // The picker items are converted to the profile's work-field type before they replace
            // the career profile's list.
            mUserProfileData.getCareerProfile().setWorkfields(Utils.convertCollectionWorkfieldsToProfileWorkfields(newlySelectedWorkfields));
            msg.postLoading();
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<EditProfileResponse> call, @NonNull retrofit2.Response<EditProfileResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else {
                            msg.postError("Error setting profile data");
                        }
                    } else {
                        msg.postError("Error setting profile data");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EditProfileResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
        } else {
            // Without a cached profile no request is made, and the caller gets an error state with
            // this text.
            msg.postError("mUserProfileData was null");
        }
        return msg;
    }

    /**
     * Sends currentUserCVData, so getCVResume must have loaded it. The legacy branch does not test
     * it for null.
     */
    public StateLiveData<EditCvResponse> editCv() {
        if (USE_NEW_API) {
            StateLiveData<EditCvResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The new API takes the CV wrapped in a GetCVResponse, so the cached data goes into a
            // new wrapper.
            GetCVResponse response = new GetCVResponse();
            response.setData(currentUserCVData);

            ProfileApi.INSTANCE.editUserCv(response, new SimpleApiResponse<EditCvResponse>() {
                @Override
                public void onSuccessCallback(@NonNull EditCvResponse response) {
                    // The CV is read again, so that the cached CV and the snapshot the next edit
                    // is compared with hold the saved entries with the ids the server gave them.
                    ProfileApi.INSTANCE.getUserCv(new SimpleApiResponse<GetCVResponse>() {
                        @Override
                        public void onSuccessCallback(GetCVResponse data) {
                            currentUserCVData = data.getData();
                            msg.postSuccess(response);
                        }

                        @Override
                        public void onFailureCallback(int errorCode, String message) {
                            // The edit itself succeeded, so a failed re-read still reports
                            // success; currentUserCVData then keeps the copy edited on the device.
                            msg.postSuccess(response);
                        }

                        @Override
                        public void onNetworkErrorCallback() {
                            msg.postSuccess(response);
                        }
                    });
                }

                @Override
                public void onFailureCallback(int code, @NonNull String rawResponse) {
                    // Every server rejection becomes the same text; the code and raw body are not
                    // passed on.
                    msg.postError("Error setting profile data");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }

        final StateLiveData<EditCvResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // Attachments are set to null on the cached CV before sending, so the cache no longer
        // holds them until the CV is loaded again.
        currentUserCVData.setAttachments(null);

        // Blank end dates are sent as null
        if (currentUserCVData.getFormerEmployments() != null) {
            for (FormerEmployment e : currentUserCVData.getFormerEmployments()) {
                // trim() makes a date of only spaces count as blank too: "  " becomes null, while
                // any non-blank text is left as it was. The change is made in the cached CV
                // itself.
                if (e.getDateTo() != null && e.getDateTo().trim().isEmpty()) {
                    e.setDateTo(null);
                }
            }
        }
        if (currentUserCVData.getProjects() != null) {
            for (Project p : currentUserCVData.getProjects()) {
                if (p.getDateTo() != null && p.getDateTo().trim().isEmpty()) {
                    p.setDateTo(null);
                }
            }
        }



        // Sends the changed cache whole. serializeNulls in the Gson setup makes the nulled dates
        // and attachments go out as explicit JSON nulls.
        getMojeDeloService().editCVDetails(getAccessTokenFromDataBase(), currentUserCVData).enqueue(new Callback<EditCvResponse>() {
            @Override
            public void onResponse(@NonNull Call<EditCvResponse> call, @NonNull retrofit2.Response<EditCvResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error setting profile data");
                    }
                } else {
                    msg.postError("Error setting profile data");
                }
            }

            @Override
            public void onFailure(@NonNull Call<EditCvResponse> call, @NonNull Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * Fetches a fixed absolute URL through the legacy service, which overrides the Retrofit base
     * URL. The body is posted without a status check.
     */
    public StateLiveData<CareerFairResponse> getCareerFairContent() {
        final StateLiveData<CareerFairResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getCareerFairResponseJson("https://www.careers.example/fair-json").enqueue(new Callback<CareerFairResponse>() {
            @Override
            public void onResponse(@NonNull Call<CareerFairResponse> call, @NonNull retrofit2.Response<CareerFairResponse> response) {
                if (response.isSuccessful()) {
                    msg.postSuccess(response.body());
                } else {
                    msg.postError("No Career Fair content");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CareerFairResponse> call, @NonNull Throwable t) {
                msg.postNetworkError();
            }
        });


        return msg;
    }

    /**
     * Needs mPayloadCareerAgentSettingsData from getCareerAgentSettings; without it an error is
     * posted and nothing is sent. The selections replace the regular agent's fields in the cached
     * payload, and the agent is created if the payload has none. The whole payload, student agent
     * included, is then saved.
     */
    public StateLiveData<SaveCareerAgentSettingsResponse> updateRegularCareerAgent(
            List<Datum> newlySelectedWorkfields,
            List<Datum> newlySelecedRegions,
            List<Datum> newlySelecedEducationLevels,
            Datum newlySelectedAlertFrequency) {

        // No loading state is posted on the error path, so observers go straight to the error.
        final StateLiveData<SaveCareerAgentSettingsResponse> msg = new StateLiveData<>();
        if (mPayloadCareerAgentSettingsData != null) {
            Period period = new Period();
            // newlySelectedAlertFrequency must not be null: its id and description become the
            // agent's period, and a null argument throws here.
            period.setDesc(newlySelectedAlertFrequency.getDesc());
            period.setId(newlySelectedAlertFrequency.getId());
            if (mPayloadCareerAgentSettingsData.getRegularAgent() == null) {
                RegularAgent regularAgent = new RegularAgent();
                regularAgent.setWorkfields(Utils.convertCollectionWorkfieldsToCareerAgentWorkfields(newlySelectedWorkfields));
                regularAgent.setRegions(Utils.convertCollectionRegionsToCareerAgentRegions(newlySelecedRegions));
                regularAgent.setEducationLevels(Utils.convertCollectionEducationLevelsToCareerAgentEducationLevels(newlySelecedEducationLevels));
                regularAgent.setPeriod(period);
                mPayloadCareerAgentSettingsData.setRegularAgent(regularAgent);
            } else {
                // The cached payload is changed before the request, so the getPreviouslySelected
                // fallbacks show the new values even if the save fails.
                mPayloadCareerAgentSettingsData.getRegularAgent().setWorkfields(Utils.convertCollectionWorkfieldsToCareerAgentWorkfields(newlySelectedWorkfields));
                mPayloadCareerAgentSettingsData.getRegularAgent().setRegions(Utils.convertCollectionRegionsToCareerAgentRegions(newlySelecedRegions));
                mPayloadCareerAgentSettingsData.getRegularAgent().setEducationLevels(Utils.convertCollectionEducationLevelsToCareerAgentEducationLevels(newlySelecedEducationLevels));
                mPayloadCareerAgentSettingsData.getRegularAgent().setPeriod(period);
            }
            msg.postLoading();
            getMojeDeloService().saveCareerAgentSetting(mPayloadCareerAgentSettingsData, getAccessTokenFromDataBase()).enqueue(new Callback<SaveCareerAgentSettingsResponse>() {
                @Override
                public void onResponse(@NonNull Call<SaveCareerAgentSettingsResponse> call, @NonNull retrofit2.Response<SaveCareerAgentSettingsResponse> response) {
                    if (response.isSuccessful()) {
                        int resp = response.body().getStatus();
                        if (resp == 0) {
                            msg.postSuccess(response.body());
                        } else if (resp == 501) {
                            // Status 501 maps to a fixed user-facing text shown as it is. Other
                            // non-zero statuses and non-2xx responses get the generic message.
                            msg.postError("Najprej morate potrditi svoj e-naslov.");
                        } else {
                            msg.postError("Error setting career agent data");
                        }
                    } else {
                        msg.postError("Error setting career agent data");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SaveCareerAgentSettingsResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
        } else {
            msg.postError("Error setting career agent data");
        }

        return msg;
    }

    /**
     * Same two-branch shape as updateSelectedWorkFields. The new API receives the whole selection,
     * the legacy branch only its first item.
     */
    public StateLiveData<EditProfileResponse> updateSelectedAvailability(List<Datum>newlySelectedAvailability){
        if (USE_NEW_API){
            StateLiveData<EditProfileResponse> data= new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedAvailability(newlySelectedAvailability, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                // The converter returns a list, and only its first element is stored; an empty
                // selection makes get(0) throw IndexOutOfBoundsException.
                mUserProfileData.getCareerProfile().setAvailable(Utils.convertCollectionAvailabilityToProfileAvailability(newlySelectedAvailability).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());

                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }


    /**
     * Work status is a single value on the profile. The new API gets the list, and the legacy
     * branch keeps its first item.
     */
    public StateLiveData<EditProfileResponse> updateSelectedEmploymentStatus(List<Datum> selectedEmploymentStatus) {
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateJobSearchStatus(selectedEmploymentStatus, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                // An empty selection throws at get(0) before any request is made.
                mUserProfileData.getCareerProfile().setWorkStatus(Utils.convertCollectionWorkStatusToProfileWorkStatus(selectedEmploymentStatus).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());

                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

    /**
     * Employment types are a list on the profile, so the whole converted list is stored, not just
     * its first item.
     */
    public StateLiveData<EditProfileResponse> updateSelectedContractTypes(List<Datum>selectedContractTypes){
        if (USE_NEW_API){
            StateLiveData<EditProfileResponse> data= new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedEmploymentTypes(selectedContractTypes, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                mUserProfileData.getCareerProfile().setEmploymentTypes(Utils.convertCollectionEmploymentTypesToProfileEmploymentTypes(selectedContractTypes));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());

                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

    /**
     * Each of these getters converts the cached profile's current value into picker items. Without
     * a cached profile they return a new empty list, never null. They read the field directly, so
     * they do not trigger the NewUserPrefs fallback.
     */
    public List<Datum> getPreviouslySelectedRegionsForUserProfile() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileRegionsToDatum(mUserProfileData.getCareerProfile().getRegions());
        }

        return new ArrayList<>();
    }
    /**
     * The profile holds one salary range; the converter turns it into a list for the picker.
     */
    public List<Datum> getPreviouslySelectedSalaryRange() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileSalaryRangeToDatum(mUserProfileData.getCareerProfile().getSalaryRange());

        }

        return new ArrayList<>();
    }

    /**
     * Single availability value, converted to a list.
     */
    public List<Datum> getPrevioslySelectedAvailabilitiesUserProfile() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileAvailabilityToDatum(mUserProfileData.getCareerProfile().getAvailable());

        }

        return new ArrayList<>();
    }

    public List<Datum> getPreviouslySelectedEmploymentStatuses() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileWorkStatusToDatum(mUserProfileData.getCareerProfile().getWorkStatus());

        }

        return new ArrayList<>();
    }

    /**
     * Single job category, converted to a list.
     */
    public List<Datum> getPreviouslySelectedJobPosition(){
        if (mUserProfileData!=null){
            return Utils.convertUserProfileJobCategoryToDatum(mUserProfileData.getCareerProfile().getJobCategory());
        }
        return new ArrayList<>();
    }

    /**
     * positionInFormerEmploymentList must be a valid index into the cached CV's employments. An
     * index out of range throws, and so does a CV whose employment list is null.
     */
    public List<Datum> getPreviouslySelectedJobPositionCvEdit(int positionInFormerEmploymentList) {
        if (currentUserCVData != null) {
            return Utils.convertEditCvToDatum(currentUserCVData.getFormerEmployments().get(positionInFormerEmploymentList).getJobCategory());
        }
        return new ArrayList<>();
    }

    /**
     * Single career level, converted to a list.
     */
    public List<Datum> getPreviouslySelectedCareerLevels() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileCareerLavelsToDatum(mUserProfileData.getCareerProfile().getCareerLevel());

        }

        return new ArrayList<>();
    }


    public List<Datum> getPreviouslySelectedWorkfieldsForUserProfile(){
        if (mUserProfileData!=null){
            return Utils.convertUserProfileWorkfieldsToDatum(mUserProfileData.getCareerProfile().getWorkfields());
        }
        return new ArrayList<>();

    }


    /**
     * Selections made this session win when non-empty; otherwise the values come from the cached
     * settings payload. Any exception there, such as a null payload or no regular agent, is
     * swallowed and the empty list returned.
     */
    public List<Datum> getPreviouslySelectedEducationLevelsForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (regularSelectedEducationLevels.getValue() != null && !regularSelectedEducationLevels.getValue().isEmpty()) {
            result = regularSelectedEducationLevels.getValue();
        }else{
            try{
                result= Utils.convertCareerAgentEducationLevelsToDatum(mPayloadCareerAgentSettingsData.getRegularAgent().getEducationLevels());
            } catch (Exception e){

            }
        }

        return result;
    }

    /**
     * Same preference order: session work fields first, then the regular agent saved in the
     * settings payload, then an empty list.
     */
    public List<Datum> getPreviouslySelectedWorkfieldsForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (regularSelectedWorkFields.getValue() != null && !regularSelectedWorkFields.getValue().isEmpty()) {
            result = regularSelectedWorkFields.getValue();
        } else {


            try {
                result = Utils.convertCareerAgentWorkfieldsToDatum(mPayloadCareerAgentSettingsData.getRegularAgent().getWorkfields());
            } catch (Exception e) {

            }


        }

        return result;
    }

    /**
     * The saved regular agent has a single period; it is converted into a list to match the
     * session selection.
     */
    public List<Datum> getPreviouslySelectedAlertForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (regularSelectedAlertFrequency.getValue() != null && !regularSelectedAlertFrequency.getValue().isEmpty()) {
            result = regularSelectedAlertFrequency.getValue();

        } else {
            try {
                result = Utils.convertCareerAgentPeriodToDatum(mPayloadCareerAgentSettingsData.getRegularAgent().getPeriod());
            } catch (Exception e) {
            }

        }

        return result;
    }

    /**
     * A chosen hourly rate wins as a one-item list. Otherwise the student agent's saved rate is
     * converted, with the same empty-list fallback when anything along the way throws.
     */
    public List<Datum> getPreviouslySelectedHourlyRates() {
        List<Datum> result = new ArrayList<>();
        if (selectedStudentHourlyRate.getValue() != null) {
            result.add(selectedStudentHourlyRate.getValue());
        } else {
            try {
                result = Utils.convertCareerAgentHourlyRateToDatum(mPayloadCareerAgentSettingsData.getStudentAgent().getHourlyRate());
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Student version of the period lookup: session selection first, then the student agent's
     * saved period.
     */
    public List<Datum> getPreviouslySelectedAlertForStudentCareerAgent() {
        List<Datum> result = new ArrayList<>();

        if (studentSelectedAlertFrequency.getValue() != null && !studentSelectedAlertFrequency.getValue().isEmpty()) {

            result = studentSelectedAlertFrequency.getValue();
        } else {
            try {
                result = Utils.convertCareerAgentPeriodToDatum(mPayloadCareerAgentSettingsData.getStudentAgent().getPeriod());
            } catch (Exception e) {
            }

        }

        return result;
    }

    /**
     * Session student work fields first, then the student agent's saved work fields.
     */
    public List<Datum> getPreviouslySelectedWorkfieldsForStudentCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (studentSelectedWorkFields.getValue() != null && !studentSelectedWorkFields.getValue().isEmpty()) {

            result = studentSelectedWorkFields.getValue();
        } else {
            try {
                result = Utils.convertCareerAgentWorkfieldsToDatum(mPayloadCareerAgentSettingsData.getStudentAgent().getWorkfields());
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Session regular regions first, then the regular agent's saved regions.
     */
    public List<Datum> getPreviouslySelectedRegionsForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (regularSelectedRegions.getValue() != null && !regularSelectedRegions.getValue().isEmpty()) {
            result = regularSelectedRegions.getValue();

        } else {

            try {
                result = Utils.convertCareerAgentRegionsToDatum(mPayloadCareerAgentSettingsData.getRegularAgent().getRegions());
            } catch (Exception e) {

            }

        }
        return result;
    }

    /**
     * Session student regions first, then the student agent's saved regions.
     */
    public List<Datum> getPreviouslySelectedRegionsForStudentCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (studentSelectedRegions.getValue() != null && !studentSelectedRegions.getValue().isEmpty()) {

            result = studentSelectedRegions.getValue();
        } else {
            try {
                result = Utils.convertCareerAgentRegionsToDatum(mPayloadCareerAgentSettingsData.getStudentAgent().getRegions());
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Returns every employment type on the profile, matching updateSelectedContractTypes, which
     * stores the whole list.
     */
    public List<Datum> getPreviouslySelectedEmployemntTypesForUserProfile(){
        if (mUserProfileData!=null){
            return Utils.convertUserProfileEmploymentTypesToDatum(mUserProfileData.getCareerProfile().getEmploymentTypes());
        }
        return new ArrayList<>();
    }


    /**
     * Regions are a list on the profile, so the legacy branch stores the whole converted list.
     */
    public StateLiveData<EditProfileResponse> updateSelectedRegions(List<Datum> selectedRegions){
        if (USE_NEW_API){
            StateLiveData<EditProfileResponse> data= new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedRegions(selectedRegions, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                mUserProfileData.getCareerProfile().setRegions(Utils.convertCollectionRegionsToProfileRegions(selectedRegions));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());

                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

    /**
     * The profile holds one career level; the legacy branch keeps only the first selected item.
     */
    public StateLiveData<EditProfileResponse> updateSelectedCareerLevel(List<Datum> selectedCareerLevel){
        if (USE_NEW_API){
            StateLiveData<EditProfileResponse> data= new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedCareerLevel(selectedCareerLevel, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                // An empty selection throws at get(0) before any request is made.
                mUserProfileData.getCareerProfile().setCareerLevel(Utils.convertCollectionCareerLevelToProfileCareerLevel(selectedCareerLevel).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());

                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }

                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

    /**
     * Network call used to load career levels
     */
    public StateLiveData<List<Datum>> getAllCareerLevels() {
        // Both branches return a new StateLiveData and cache nothing. The legacy branch unwraps
        // getData() from a body with status 0 and treats any other status like an HTTP error.
        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllCareerLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error getting work statuses data");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        } else {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();

            msg.postLoading();
            getMojeDeloService().getAllCareerLevels().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body().getData());

                        } else {
                            msg.postError("Error getting work statuses data");
                        }
                    } else {
                        msg.postError("Error getting work statuses data");
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });

            return msg;
        }

    }

    /**
     * Builds the client, Gson and Retrofit once and then reuses them. synchronized, so concurrent
     * first calls cannot build two. If getMojeDeloServiceTMP ran first, its client, authenticator
     * included, is reused here.
     */
    private synchronized MojeDeloClientService getMojeDeloService() {
        if (retrofit == null) {
            if (mHttpClient == null) {
                Log.d("devlog", "creating logger");
                // OkHttp runs application interceptors in the order they are added. This
                // logger is outermost, so it logs the request before the later interceptors change
                // it and logs the response after they return.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // At HEADERS level the logger prints request and response headers but no bodies.
                logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                // Without this, HEADERS logging would print the bearer token; redactHeader masks
                // the Authorization value.
                logging.redactHeader("Authorization");
                // Timeouts are 15 seconds for connect and read and 20 seconds for write. A stalled
                // call ends in onFailure, which each method reports as a network error.
                mHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .addInterceptor(new SimpleLoggingInterceptor("devlog_http_old"))
                        .addInterceptor(interceptor)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .build();
            }
            // serializeNulls makes null fields go out as explicit JSON nulls. The photo cleared
            // before a profile edit and the nulled CV end dates are therefore sent as null rather
            // than left out.
            Gson serializeNulls = new GsonBuilder()
                    .serializeNulls()
                    .create();

            // serverUrl may replace this default base URL. Retrofit requires a base URL that ends
            // in a slash, and relative service paths are resolved against it.
            final String BASE_URL = NewApiRepository.Companion.serverUrl("https://www.jobsite.example/api/v1/");
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(mHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(serializeNulls))
                    .build();

            // Retrofit generates the implementation of the service interface here; it is cached
            // with the Retrofit instance.
            mojeDeloClient = retrofit.create(MojeDeloClientService.class);
        }

        return mojeDeloClient;
    }

    public StateLiveData<List<Datum>> getAllJobPositions() {

        // The new branch filters occupations by the work-field ids saved with the profile in
        // ProfileApi.
        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            List<String> wfIds = ProfileApi.INSTANCE.getSavedWorkfieldIds();
            // A profile without desired job categories has no ids: all occupations are asked for.
            CollectionsApi.INSTANCE.getOccupations(wfIds != null ? wfIds : new ArrayList<>(), new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllJobPositions");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            // The legacy branch needs a cached mUserProfileData with a career profile. Its work
            // fields become int ids through getWfidIntList and then one comma-separated string.
            getMojeDeloService().getAllJobCategories(Utils.intListToCmSepString(getWfidIntList(mUserProfileData.getCareerProfile().getWorkfields()))).enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getAllJobPositions " + status);
                        }
                    } else {
                        msg.postError("Error getAllJobPositions");
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }


    /**
     * Each id contributes its hashCode(). For an Integer id that is the value itself; for a String
     * id it is not, and "12" becomes 1569. Null or empty input gives an empty list.
     */
    public List<Integer> getWfidIntList(List<Workfield> workfieldsList) {
        if (workfieldsList == null || workfieldsList.isEmpty()) {
            return new ArrayList<>();
        }
        List<Integer> result = new ArrayList<>();
        for (Workfield w : workfieldsList) {
            result.add(w.getId().hashCode());
        }
        return result;
    }

    /**
     * Only the first selected position is kept in the legacy branch; the new API receives all of
     * them.
     */
    public StateLiveData<EditProfileResponse> updateSelectedJobPositions(List<Datum> selectedPositions) {
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
            msg.postLoading();
            ProfileApi.INSTANCE.updateSelectedJobPositions(selectedPositions, createEditProfileCallback(msg));
            return msg;

        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            if (mUserProfileData != null) {
                mUserProfileData.getUserProfile().setPhoto(null);
                // The converter's result is cast to JobCategory. An empty selection throws at
                // get(0) before any request is made.
                mUserProfileData.getCareerProfile().setJobCategory((JobCategory) Utils.convertCollectionJobCategoryToProfileJobCategory(selectedPositions).get(0));
                msg.postLoading();
                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 0) {
                                msg.postSuccess(response.body());
                            } else {
                                msg.postError("Error setting profile data");
                            }
                        } else {
                            msg.postError("Error setting profile data");
                        }
                    }

                    @Override
                    public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                        msg.postNetworkError();
                    }
                });
            } else {
                msg.postError("mUserProfileData was null");
            }
            return msg;
        }
    }

    /**
     * Plain lookup: a new StateLiveData for each call, with the error text carrying the failing
     * code or status.
     */
    public StateLiveData<List<Datum>> getAllLanguages() {
        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllLanguages(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllLanguages " + errorCode);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        } else {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getAllLanguagesResponseJson().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getAllLanguages " + status);

                        }
                    } else {
                        msg.postError("Error getAllLanguages.");
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }

    }

    /**
     * Same lookup pattern for language levels.
     */
    public StateLiveData<List<Datum>> getAllLanguageLevels() {
        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllLanguageLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllLanguageLevels " + errorCode);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        } else {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getAllLanguageLevelsResponseJson().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getAllLanguageLevels " + status);
                        }

                    } else {
                        msg.postError("Error getAllLanguageLevels.");
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    public StateLiveData<List<Datum>> getAllSkills() {
        if (USE_NEW_API) {
            // Skill list from CollectionsApi; the failure text includes the error code.
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            CollectionsApi.INSTANCE.getAllSkills(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllSkills " + errorCode);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
        StateLiveData<List<Datum>> msg = new StateLiveData<>();
        return msg;
    }

    public StateLiveData<List<Datum>> getAllSkillLevels() {
        if (USE_NEW_API) {
            // Skill levels from CollectionsApi, with the same state handling as getAllSkills.
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            CollectionsApi.INSTANCE.getAllSkillLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllSkillLevels " + errorCode);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
        StateLiveData<List<Datum>> msg = new StateLiveData<>();
        return msg;
    }


    public StateLiveData<List<Datum>> getAllDrivingLicences() {
        // The new branch returns here; the legacy request below runs only when the flag is false.
        if(USE_NEW_API){
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            CollectionsApi.INSTANCE.getAllDrivingLicenseCategories(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getAllDrivingLicences " + errorCode);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }

        StateLiveData<List<Datum>> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getAllDrivinLicences().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                // A body with a non-zero status is reported as an error that includes that status.
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    if (status == 0) {
                        msg.postSuccess(response.body().getData());
                    } else {
                        msg.postError("Error getAllDrivingLicences " + status);

                    }
                } else {
                    msg.postError("Error getAllDrivingLicences.");
                }
            }

            @Override
            public void onFailure(Call<CollectionResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    // Counts this response and all the responses that led to it through redirects or retries.
    private int responseCount(Response response) {
        // Starts at 1 for this response and walks the priorResponse links. A reply reached after
        // one redirect and one authentication retry counts 3.
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    /**
     * On success the CV goes into currentUserCVData for editCv and the
     * getPreviouslySelected...CvEdit lookup. Every failure sets it to null, so an edit after a
     * failed load has no CV to send.
     */
    public StateLiveData<GetCVResponse> getCVResume() {
        if (USE_NEW_API) {
            StateLiveData<GetCVResponse> msg = new StateLiveData<>();
            msg.postLoading();

            ProfileApi.INSTANCE.getUserCv(new SimpleApiResponse<GetCVResponse>() {
                @Override
                public void onSuccessCallback(GetCVResponse data) {
                    // The cache is set before the state is posted, so an observer reacting to
                    // success can already read getCurrentUserCVData.
                    currentUserCVData = data.getData();
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    msg.postError("Error getting Cv");
                    currentUserCVData = null;
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                    currentUserCVData = null;
                }
            });

            return msg;
        }


        StateLiveData<GetCVResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getCVResume(getAccessTokenFromDataBase()).enqueue(new Callback<GetCVResponse>() {
            @Override
            public void onResponse(Call<GetCVResponse> call, retrofit2.Response<GetCVResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    if (status == 0) {
                        msg.postSuccess(response.body());
                        // Status 0 with no data still posts success, with currentUserCVData set to
                        // null.
                        if (response.body().getData() == null) {
                            currentUserCVData = null;
                        } else {
                            currentUserCVData = response.body().getData();
                        }


                    } else {
                        msg.postError("Error getting CV " + status);
                        currentUserCVData = null;
                    }
                } else {
                    // The body here is the placeholder written by the shared interceptor; it goes
                    // to Utils.parseJsonError to fill the 403 state.
                    if (response.code() == 403) {

                        msg.post403Error(Utils.parseJsonError(response));
                        currentUserCVData = null;

                    } else {
                        msg.postError("Error getting Cv");
                        currentUserCVData = null;
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCVResponse> call, Throwable t) {
                msg.postNetworkError();
                currentUserCVData = null;
            }
        });
        return msg;
    }

    /**
     * Returns the live cached object; changes callers make to it are sent by the next editCv.
     */
    public Data getCurrentUserCVData() {
        return currentUserCVData;
    }


    /**
     * Sends a payload the caller built, not the cached one, through the legacy service. Statuses
     * 501 and 502 get their own messages.
     */
    public StateLiveData<SaveCareerAgentSettingsResponse> saveCareerAgentSettings(PayloadSaveCareerAgentSettings careerAgentSettings) {
        StateLiveData<SaveCareerAgentSettingsResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().saveCareerAgentSetting(careerAgentSettings, getAccessTokenFromDataBase()).enqueue(new Callback<SaveCareerAgentSettingsResponse>() {
            @Override
            public void onResponse(Call<SaveCareerAgentSettingsResponse> call, retrofit2.Response<SaveCareerAgentSettingsResponse> response) {
                if (response.isSuccessful()) {
                    int statusRes = response.body().getStatus();
                    if (statusRes == 0) {
                        msg.postSuccess(response.body());
                    } else if (statusRes == 501) {
                        // The same fixed user-facing text that the other career-agent calls use
                        // for status 501.
                        msg.postError("Najprej morate potrditi svoj e-naslov.");
                    } else if (statusRes == 502) {
                        msg.postError("502 - Agent not found");
                    } else {
                        msg.postError("Error saving career agent");
                    }
                } else {
                    msg.postError("Error saving career agent");

                }
            }

            @Override
            public void onFailure(Call<SaveCareerAgentSettingsResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });

        return msg;
    }

    /**
     * Switches the regular agent on or off through the legacy service. 501 and 502 get specific
     * texts; any other non-zero status and any HTTP error get the generic one.
     */
    public StateLiveData<UpdateRegularAgentResponse> updateRegularAgentStatus(boolean isOn) {
        StateLiveData<UpdateRegularAgentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().updateRegularCareerAgent(getAccessTokenFromDataBase(), isOn).enqueue(new Callback<UpdateRegularAgentResponse>() {
            @Override
            public void onResponse(Call<UpdateRegularAgentResponse> call, retrofit2.Response<UpdateRegularAgentResponse> response) {
                if (response.isSuccessful()) {
                    int statusRes = response.body().getStatus();
                    if (statusRes == 0) {
                        msg.postSuccess(response.body());
                    } else if (statusRes == 501) {
                        //userEmailNotConfirmed
                        msg.postError("501 - User email has not been confirmed");
                    } else if (statusRes == 502) {
                        //agentNotFound
                        msg.postError("502 - Agent not found");

                    } else {
                        msg.postError("Error saving career agent");
                    }
                } else {
                    msg.postError("Error saving career agent");
                }
            }

            @Override
            public void onFailure(Call<UpdateRegularAgentResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * Student counterpart of updateRegularAgentStatus. For 501 it posts the same user-facing text
     * as saveCareerAgentSettings.
     */
    public StateLiveData<UpdateStudentAgentResponse> updateStudentAgentStatus(boolean isOn) {
        StateLiveData<UpdateStudentAgentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().updateStudentCareerAgent(getAccessTokenFromDataBase(), isOn).enqueue(new Callback<UpdateStudentAgentResponse>() {
            @Override
            public void onResponse(Call<UpdateStudentAgentResponse> call, retrofit2.Response<UpdateStudentAgentResponse> response) {
                if (response.isSuccessful()) {
                    int statusRes = response.body().getStatus();
                    if (statusRes == 0) {
                        msg.postSuccess(response.body());
                    } else if (statusRes == 501) {
                        msg.postError("Najprej morate potrditi svoj e-naslov.");
                    } else if (statusRes == 502) {
                        msg.postError("502 - Agent not found");
                    } else {
                        msg.postError("Error saving career agent");
                    }
                } else {
                    msg.postError("Error saving career agent");
                }
            }

            @Override
            public void onFailure(Call<UpdateStudentAgentResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * Legacy only. It does not clear mPayloadCareerAgentSettingsData, so the getPreviouslySelected
     * fallbacks keep the deleted agents' values until the settings are loaded again.
     */
    public StateLiveData<DeleteAllAgentsResponse> deleteAllCareerAgents() {
        StateLiveData<DeleteAllAgentsResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().deleteAllCareerAgents(getAccessTokenFromDataBase()).enqueue(new Callback<DeleteAllAgentsResponse>() {
            @Override
            public void onResponse(Call<DeleteAllAgentsResponse> call, retrofit2.Response<DeleteAllAgentsResponse> response) {
                if (response.isSuccessful()) {
                    int statusRes = response.body().getStatus();
                    if (statusRes == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error saving career agent");
                    }
                } else {
                    msg.postError("Error saving career agent");
                }
            }

            @Override
            public void onFailure(Call<DeleteAllAgentsResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * Keeps the state object for getmSubmittJobApplicationResponse.
     */
    public void saveJobSubmissionResponse(StateData<SubmittJobApplicationResponse> mSubmittJobApplicationResponse) {
        this.mSubmittJobApplicationResponse = mSubmittJobApplicationResponse;
    }


    /**
     * Stores the caller's object itself; the CV screens read and change the same instance.
     */
    public void setTempFormerEmployment(FormerEmployment formerEmployment) {
        tempFormerEmployment = formerEmployment;
    }

    public FormerEmployment getTempWorkExperiance() {
        return tempFormerEmployment;
    }


    /**
     * Used by getUpdateData. Builds a new Retrofit against the new website base URL on every call,
     * sharing mHttpClient. The TokenAuthenticator is attached only if this method creates
     * mHttpClient; if getMojeDeloService built it first, the shared client has no authenticator.
     */
    private synchronized MojeDeloClientService getMojeDeloServiceTMP() {
        if (mHttpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            logging.redactHeader("Authorization");
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .authenticator(new TokenAuthenticator())
                    .addInterceptor(logging)
                    .addInterceptor(interceptor)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            mHttpClient = builder.build();
        }
        // Same null-serialising Gson setup as getMojeDeloService.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NewApiRepository.Companion.getInstance().getNewWebsiteBaseUrl())
                .client(mHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(MojeDeloClientService.class);
    }

    /**
     * Blocking execute(), so it must run off the main thread; TokenAuthenticator calls it on an
     * OkHttp thread. A failed call, a null body or a blank token gives "" and posts the log-in
     * message. Otherwise both new tokens are written to Room in the background and the access
     * token is returned.
     */
    private String getNewAccessToken(String oldRefreshToken) throws IOException {
        String tmpAccessToken = "";
        // The refresh itself goes through the legacy service, whose client has no authenticator
        // unless getMojeDeloServiceTMP built it, so a 401 here is not refreshed again.
        retrofit2.Response<RenewTokenResponse> response = getMojeDeloService().renewToken(new RefreshTokenCredentials(oldRefreshToken)).execute();

        TokenData tokenData = null;

        if (response.isSuccessful()) {
            try{
                // A null body throws here; the catch turns that into a refresh failure.
                tokenData = response.body().getData();
            } catch (Exception e){
                tokenData = null;
            }
        }
        if (tokenData == null || tokenData.getAccessToken().trim().isEmpty()) {

            tmpAccessToken = "";
            webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);

        } else {
            tmpAccessToken = tokenData.getAccessToken();
            // Stored through an AsyncTask, so a call that reads the token right after may still
            // get the old value. The new token is returned directly for that reason.
            saveTokensToDataBase(tmpAccessToken, tokenData.getRefreshToken());
        }
        return tmpAccessToken;
    }

    /**
     * Start log in service
     */

    public void attemptLogin(String username, String password) {
        // Login status goes through webServiceCallStatus. On status 0 the user is stored in Room
        // and preferences, then the push token and profile are fetched.
        webServiceCallStatus.setValue(WebServiceMessage.LOGGING_IN_PROGRES);
        LoginCredentials loginCredentials = new LoginCredentials(username, password);
        // Captured so that the nested callbacks can write mUserProfileData on this instance.
        DataRepository dataRepository = this;
        getMojeDeloService().login(loginCredentials)
                .enqueue(new Callback<LoginResponse>() {

                    @Override
                    public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {

                        if (response.isSuccessful()) {
                            int tmpStatus = response.body().getStatus();
                            if (tmpStatus == 0) {
                                // The success message is posted before the user is saved. The Room
                                // insert runs through an AsyncTask.
                                webServiceCallStatus.setValue(WebServiceMessage.LOGIN_SUCCESS);

                                // The password is stored as an empty string; tokens, expiry and
                                // type come from the response.
                                ModelUser user =
                                        new ModelUser(loginCredentials.getUsername(),
                                                "",
                                                response.body().getData().getAccessToken(),
                                                response.body().getData().getRefreshToken(),
                                                response.body().getData().getExpiresIn(),
                                                response.body().getData().getType(),
                                                true);
                                insertUserInDataBase(user);
                                saveLogedInUserToSharedPrefs(user);
                                // Runs after any push-token result. A failed task gives a null
                                // token, which skips push registration but still loads the
                                // profile.
                                FirebaseMessaging.getInstance().getToken()
                                        .addOnCompleteListener(task -> {
                                            String token = task.isSuccessful() ? task.getResult() : null;
                                            Log.d("currentTag", "retrieve token successful");

                                            // Task listeners without an executor run on the main
                                            // thread, so the token read here waits on that thread
                                            // for the Room query.
                                            getMojeDeloService().getProfileDetails(getAccessTokenFromDataBase()).enqueue(new Callback<ProfileDetailsResponse>() {
                                                @Override
                                                public void onResponse(Call<ProfileDetailsResponse> call, retrofit2.Response<ProfileDetailsResponse> response) {
                                                    if (response.isSuccessful()) {
                                                        int statusCode = response.body().getStatus();
                                                        if (statusCode == 0) {
                                                            // Replaces the cached profile with the fresh one
                                                            // from the login response chain.
                                                            dataRepository.mUserProfileData = response.body().getData();
                                                            Log.d("currentContactId", "retrieve contactId successful first : "+ dataRepository.mUserProfileData.getUserProfile().getContactId());
                                                            // The push token and the profile's contact id go to
                                                            // SFMCSdk only when a push token exists. Without one
                                                            // the profile is still cached.
                                                            if (!TextUtils.isEmpty(token)){
                                                            SFMCSdk.requestSdk(sdk -> {
                                                                sdk.mp(new PushModuleReadyListener() {
                                                                    @Override
                                                                    public void ready(PushModuleInterface pushModuleInterface) {
                                                                        // Registers the Firebase token with the SDK's push
                                                                        // module once that module is ready.
                                                                        pushModuleInterface.getPushMessageManager().setPushToken(token);
                                                                    }

                                                                    @Override
                                                                    public void ready(ModuleInterface moduleInterface) {

                                                                    }
                                                                });

                                                                Log.d("currentContactId", "retrieve contactId successful : "+ dataRepository.mUserProfileData.getUserProfile().getContactId());

                                                                // The contact id from the profile becomes the SDK
                                                                // profile id.
                                                                sdk.getIdentity()
                                                                        .setProfileId(dataRepository.mUserProfileData.getUserProfile().getContactId());

                                                            });
                                                            }
                                                        } else if (statusCode == 1) {
                                                            Log.d("currentContactId",  "failed code 1");

                                                            // Status 1 maps to the unsuccessful message and
                                                            // other statuses to the network one. A non-2xx
                                                            // response posts nothing.
                                                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_UNSUCCESSFUL);
                                                        } else {
                                                            //unexpected status
                                                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                                                            Log.d("currentContactId",  "failed general");

                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ProfileDetailsResponse> call, Throwable t) {
                                                    //network or link failure
                                                    webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                                                    Log.d("currentContactId",  "failed");

                                                }
                                            });
                                        });


                            } else if (tmpStatus == 1) {
                                webServiceCallStatus.setValue(WebServiceMessage.INVALID_LOGIN_CREDENTIALS);
                            } else if (tmpStatus == 4) {
                                webServiceCallStatus.setValue(WebServiceMessage.LOGIN_SHORT_PASSWORD_FAILURE);
                            } else {
                                webServiceCallStatus.setValue(WebServiceMessage.LOGIN_OTHER_FAILURE);
                            }
                        } else {
                            webServiceCallStatus.setValue(WebServiceMessage.LOGIN_OTHER_FAILURE);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        webServiceCallStatus.setValue(WebServiceMessage.LOGIN_NEWTWORK_FAILURE);
                    }
                });
    }

    /**
     * Login completion for the new API. The user comes from NewUserPrefs rather than from a
     * response. When no user is saved it returns after LOGIN_SUCCESS without storing or fetching
     * anything.
     */
    public void postLoginNewApi() {
        webServiceCallStatus.setValue(WebServiceMessage.LOGIN_SUCCESS);

        NewUserPrefs.INSTANCE.getUser();

        ModelUser user = NewUserPrefs.INSTANCE.getModelUser();

        if (user == null) return;

        // Same storage steps as attemptLogin: Room insert through an AsyncTask, then the
        // preferences session.
        insertUserInDataBase(user);
        saveLogedInUserToSharedPrefs(user);

        // As in attemptLogin, the profile is fetched whether or not a push token was obtained.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    String token = task.isSuccessful() ? task.getResult() : null;

                    ProfileApi.INSTANCE.getUserProfile(new SimpleApiResponse<ProfileDetailsResponse>() {
                        @Override
                        public void onSuccessCallback(ProfileDetailsResponse data) {

                            // DataRepository.this reaches the outer instance from inside the
                            // anonymous callback.
                            DataRepository.this.mUserProfileData = data.getData();
                            Log.d("currentContactId",
                                "retrieve contactId successful first : "
                                    + DataRepository.this.mUserProfileData.getUserProfile().getContactId());

                            // Push registration and the SDK profile id are set only when a token
                            // exists.
                            if (!TextUtils.isEmpty(token)) {
                                SFMCSdk.requestSdk(sdk -> {
                                    sdk.mp(new PushModuleReadyListener() {
                                        @Override
                                        public void ready(PushModuleInterface pushModuleInterface) {
                                            pushModuleInterface.getPushMessageManager().setPushToken(token);
                                        }

                                        @Override
                                        public void ready(ModuleInterface moduleInterface) {

                                        }
                                    });

                                    Log.d("currentContactId", "retrieve contactId successful : "+ DataRepository.this.mUserProfileData.getUserProfile().getContactId());

                                    sdk.getIdentity()
                                            .setProfileId(DataRepository.this.mUserProfileData.getUserProfile().getContactId());

                                });
                            }
                        }

                        @Override
                        public void onFailureCallback(int code, String message) {
                            // A failed profile fetch does not undo the login; only the profile
                            // message is posted.
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_UNSUCCESSFUL);
                        }

                        @Override
                        public void onNetworkErrorCallback() {
                            //network or link failure
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                        }
                    });
                });
    }

    /**
     * Start register service
     */
    public void attemptRegister(String email, String password, String repeatPassword, String firstName, String lastName, boolean registrationConsent, boolean agreement) {
        // On status 0 it stores the user like login does, without the profile fetch or push
        // registration. Statuses 2 to 5 map to specific messages, other statuses to a generic
        // failure, and non-2xx responses to a general error.
        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_IN_PROGRESS);

        RegistrationCredentials registrationCredentials = new RegistrationCredentials(email, password, repeatPassword, firstName, lastName, registrationConsent, agreement);

        getMojeDeloService().register(registrationCredentials).enqueue(new Callback<RegResponse>() {
            @Override
            public void onResponse(Call<RegResponse> call, retrofit2.Response<RegResponse> response) {
                if (response.isSuccessful()) {
                    int tmpStatus = response.body().getStatus();

                    if (tmpStatus == 0) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_SUCCESS);

                        // The email doubles as the stored username, and the password is stored as
                        // an empty string.
                        ModelUser user =
                                new ModelUser(registrationCredentials.getEmail(),
                                        "",
                                        response.body().getData().getAccessToken(),
                                        response.body().getData().getRefreshToken(),
                                        response.body().getData().getExpiresIn(),
                                        response.body().getData().getType(),
                                        true);

                        insertUserInDataBase(user);
                        saveLogedInUserToSharedPrefs(user);

                    } else if (tmpStatus == 2) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_BLACKLISTED_DOMAIN);
                    } else if (tmpStatus == 3) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_USER_REGISTERED_ACCESS_TOKEN);
                    } else if (tmpStatus == 4) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_GENERIC_ERROR_RETRY);
                    } else if (tmpStatus == 5) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_EMAIL_ALRAEDY_IN_DATABASE);
                    } else {
                        webServiceCallStatus.setValue(WebServiceMessage.OTHER_REGISTRATION_FAILURE);
                    }
                } else {
                    webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_GENERAL_ERROR);
                }
            }

            @Override
            public void onFailure(Call<RegResponse> call, Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_NETWORK_FAILURE);
            }
        });

    }

    /**
     * The comma-separated id lists pass through unchanged. The new branch wraps the same arguments
     * in JobAdApi search params; the legacy branch sends them as separate query values.
     */
    public StateLiveData<SearchResponse> searchResponseStateLiveData(final String searchTerm, final int pageNumber, String cmSepWiflId, String cmSepRegionId, String cmSepEduLvls, String cmSepEmplyrTypes, String cmSepWorkTimeIds, boolean isStudent) {

        if (USE_NEW_API == true) {

            StateLiveData<SearchResponse> msg = new StateLiveData<>();

            msg.postLoading();

            JobAdApi.SearchParams searchParams = JobAdApi.INSTANCE.createSearchParams(searchTerm,
                pageNumber,
                cmSepWiflId,
                cmSepRegionId,
                cmSepEduLvls,
                cmSepEmplyrTypes,
                cmSepWorkTimeIds,
                isStudent);

            JobAdApi.INSTANCE.searchJobs(searchParams,
                new SimpleApiResponse<SearchResponse>() {
                    @Override
                    public void onSuccessCallback(SearchResponse data) {
                        msg.postSuccess(data);
                    }

                    @Override
                    public void onFailureCallback(int code, String message) {
                        msg.postError("Error searching jobs");
                    }

                    @Override
                    public void onNetworkErrorCallback() {
                        msg.postNetworkError();
                    }
                });

            return msg;
        } else {

            final StateLiveData<SearchResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService()
                .searchJobs(searchTerm, pageNumber, cmSepWiflId, cmSepRegionId, cmSepEduLvls,
                    cmSepEmplyrTypes, cmSepWorkTimeIds, isStudent)
                .enqueue(
                    new Callback<SearchResponse>() {
                        @Override
                        public void onResponse(Call<SearchResponse> call,
                            retrofit2.Response<SearchResponse> response) {
                            if (response.isSuccessful()) {
                                // Status 0 is the only success. Any other status posts the same
                                // error text as a non-2xx response.
                                boolean success = response.body().getStatus() == 0;

                                if (success) {
                                    msg.postSuccess(response.body());
                                } else {
                                    msg.postError("Error searching jobs");//there has been an error
                                }
                            } else {
                                msg.postError("Error searching jobs");
                                //unexpected HTTP error
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchResponse> call, Throwable t) {
                            //network or link failure
                            msg.postNetworkError();
                        }
                    });

            return msg;
        }
    }

    /**
     * Legacy only, with no token; the page number is passed to the service as given.
     */
    public StateLiveData<SearchResponse> hotJobsResponseStateLiveData(final int pageNumber) {

        final StateLiveData<SearchResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().searchHotJobs(pageNumber).enqueue(
                new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, retrofit2.Response<SearchResponse> response) {
                        if (response.isSuccessful()) {
                            boolean success = response.body().getStatus() == 0;

                            if (success) {
                                msg.postSuccess(response.body());
                            } else {
                                msg.postError("Error searching hot jobs");//there has been an error
                            }
                        } else {
                            msg.postError("Error searching hot jobs");//unexpected HTTP error
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                        //network or link failure
                        msg.postNetworkError();
                    }
                });

        return msg;
    }

    /**
     * Uses getMojeDeloServiceTMP, on the new website base URL. The body is wrapped in an
     * UpdateResponse without a status check, and success also posts the dashboard success message
     * on webServiceCallStatus.
     */
    public StateLiveData<UpdateResponse> getUpdateData() {


        final StateLiveData<UpdateResponse> msg = new StateLiveData<>();
        msg.postLoading();

            getMojeDeloServiceTMP().update(getAccessTokenFromDataBase() ).enqueue(
                    new Callback<Update>() {
                        @Override
                        public void onResponse(Call<Update> call, retrofit2.Response<Update> response) {
                            if (response.isSuccessful()) {

                                UpdateResponse body = new UpdateResponse();

                                // The raw Update body becomes the data of a new response object,
                                // since the service returns no wrapper.
                                body.setData(response.body());
                                msg.postSuccess(body);

                                // setValue is allowed here because Retrofit delivers this callback
                                // on the main thread.
                                webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_SUCCESSFUL);

                            } else {
                                msg.postError("Error searching hot jobs");//unexpected HTTP error
                            }
                        }

                        @Override
                        public void onFailure(Call<Update> call, Throwable t) {

                            msg.postNetworkError();
                        }
                    });

        return msg;
    }


    /**
     * Legacy only. cvId and attachmentId go to the service as given; status 0 means success.
     */
    public StateLiveData<DeleteAttachmentEditCVResponse> deleteAttachmentEditCVResponseStateLiveData(String cvId, String attachmentId) {

        final StateLiveData<DeleteAttachmentEditCVResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().deleteAttachment(cvId, attachmentId, getAccessTokenFromDataBase()).enqueue(
                new Callback<DeleteAttachmentEditCVResponse>() {
                    @Override
                    public void onResponse(Call<DeleteAttachmentEditCVResponse> call, retrofit2.Response<DeleteAttachmentEditCVResponse> response) {
                        if (response.isSuccessful()) {
                            boolean success = response.body().getStatus() == 0;

                            if (success) {
                                msg.postSuccess(response.body());
                            } else {
                                msg.postError("Error searching hot jobs");//there has been an error
                            }
                        } else {
                            msg.postError("Error searching hot jobs");//unexpected HTTP error
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteAttachmentEditCVResponse> call, Throwable t) {
                        //network or link failure
                        msg.postNetworkError();
                    }
                });

        return msg;
    }

    /**
     * Legacy only. The payload carries the attachment; status 0 means success and any other status
     * an error.
     */
    public StateLiveData<UploadAttachmentEditCVResponse> uploadAttachmentEditCVResponseStateLiveData(UploadAttachmentEditCVpayload attachment) {

        final StateLiveData<UploadAttachmentEditCVResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().uploadAttachment(attachment, getAccessTokenFromDataBase()).enqueue(
                new Callback<UploadAttachmentEditCVResponse>() {
                    @Override
                    public void onResponse(Call<UploadAttachmentEditCVResponse> call, retrofit2.Response<UploadAttachmentEditCVResponse> response) {
                        if (response.isSuccessful()) {
                            boolean success = response.body().getStatus() == 0;

                            if (success) {
                                msg.postSuccess(response.body());
                            } else {
                                msg.postError("Error uploading attachment");//there has been an error
                            }
                        } else {
                            msg.postError("Error uploading attachment");//unexpected HTTP error
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAttachmentEditCVResponse> call, Throwable t) {
                        msg.postNetworkError();//network or link failure
                    }
                });

        return msg;
    }

    /**
     * Room LiveData of the latest user. It updates itself when the table changes, for example
     * after the insert at login or the clear at logout.
     */
    public LiveData<ModelUser> getUser() {
        return usersDao.getLatestUser();
    }


    /**
     * Reads the token through an AsyncTask and waits on get(), so the calling thread blocks until
     * the query ends. Returns "Bearer " plus the token, or null when nothing is stored or the wait
     * fails.
     */
    public String getAccessTokenFromDataBase() {
        String accessToken = null;

        try {
            class GetAccessTokenAsyncTask extends AsyncTask<Void, Void, String> {



                @Override
                protected String doInBackground(Void... lists) {

                    return usersDao.getAccessToken();
                }
            }

            // get() waits for the background result. An interrupt or a DAO exception is only
            // printed, leaving accessToken null.
            accessToken = new GetAccessTokenAsyncTask().execute().get();

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // "abc" becomes "Bearer abc". A null or empty token is returned unprefixed.
        if (accessToken != null && !accessToken.isEmpty()) accessToken = "Bearer " + accessToken;
        return accessToken;
    }

    /**
     * Same blocking pattern as getAccessTokenFromDataBase, but the raw token is returned without a
     * prefix, or null if nothing is stored or the wait fails.
     */
    public String getRefreshTokenFromDataBase() {
        String refreshToken = null;

        try {
            class GetRefreshTokenAsyncTask extends AsyncTask<Void, Void, String> {

                @Override
                protected String doInBackground(Void... lists) {

                    return usersDao.getRefreshToken();
                }
            }

            refreshToken = new GetRefreshTokenAsyncTask().execute().get();

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return refreshToken;
    }

    /**
     * This function is used to retrieve messages from data repository when some specific call is
     * made to the web serrvice.
     */
    public MutableLiveData<WebServiceMessage> getWebServiceMessage() {
        return webServiceCallStatus;

    }

    /**
     * This function is used to clear the web service message.
     */
    public void clearWebServiceMessage() {
        // Replaces the static LiveData instead of clearing its value. Observers attached to the
        // old object get no further messages, so screens must call getWebServiceMessage again and
        // observe the new object.
        webServiceCallStatus = new MutableLiveData<WebServiceMessage>();
    }


    /**
     * This function retrieves terms of service data from the web service.
     */
    public MutableLiveData<List<String>> getTermsOfServiceData() {
        // The list holds three strings in order: ToS consent, registration consent, then its
        // content. The returned LiveData gets a value only on success; failures appear only on
        // webServiceCallStatus.
        final List<String> returnTosData = new ArrayList<>();

        final MutableLiveData<List<String>> returnTosDataLiveData = new MutableLiveData<List<String>>();

        webServiceCallStatus.setValue(WebServiceMessage.UPDATING_TOS);
        getMojeDeloService().getTosData().enqueue(new Callback<ConsentResponse>() {

            @Override
            public void onResponse(Call<ConsentResponse> call, retrofit2.Response<ConsentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        returnTosData.add(response.body().getData().getTosConsent());
                        returnTosData.add(response.body().getData().getRegConsent());
                        returnTosData.add(response.body().getData().getRegConsentContent());
                        // Literal equal to TOS_REFRESH_DATE_KEY.
                        setLastRefreshedDate(new Date(), "tosDataRefreshDate");
                        webServiceCallStatus.setValue(WebServiceMessage.GET_TOS_SUCCESSFUL);
                         returnTosDataLiveData.setValue(returnTosData);
                        // The return skips the network-failure message at the end of the method. A
                        // non-2xx response falls through to it.
                        return;
                    } else {
                        webServiceCallStatus.setValue(WebServiceMessage.GET_TOS_UNSUCCESFUL);
                        return;
                    }
                }
                webServiceCallStatus.setValue(WebServiceMessage.GET_TOS_NETWORK_FAILURE);
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.GET_TOS_NETWORK_FAILURE);
            }
        });

        return returnTosDataLiveData;

    }

    /**
     * This metod updates selected salary range user data on MD webservice.
     *
     * @return status of the profile details update
     */
    public StateLiveData<EditProfileResponse> updateSelectedSalaryRange(List<Datum> selectedSalaryRange) {
        // Same two-branch shape as the other profile updates. The profile holds one salary range,
        // so the legacy branch keeps only the first converted item.
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedSalaryRange(selectedSalaryRange, createEditProfileCallback(data));
            return data;
        }
        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        if(mUserProfileData != null) {
            mUserProfileData.getUserProfile().setPhoto(null);

            // An empty selection throws at get(0) before any request is made.
            mUserProfileData.getCareerProfile().setSalaryRange(Utils.convertCollectionSalaryRangeToProfileSalaryRange(selectedSalaryRange).get(0));

            msg.postLoading();
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                    // A non-2xx response or a non-zero status both fall through to the single
                    // error below.
                    if((response.isSuccessful())) {
                        if(response.body().getStatus()==0){
                            msg.postSuccess(response.body());
                            return;
                        }
                    }
                    msg.postError("Error setting profile data");
                    return;
                }

                @Override
                public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
        }
        else {
            msg.postError("mUserProfileData was null");
        }
        return msg;
    }

    /**
     * This method is used when user wants to apply for a Job with questions needed to be be answered.
     *
     */
    public StateLiveData<SubmitJobInterviewResponse> submitJobInterview(SubmitJobInterviewPayload payload, int jobID, String tokenID) {

        // Legacy only. jobID and tokenID identify the application being answered, and the token
        // header comes from Room.
        final StateLiveData<SubmitJobInterviewResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().submitJobInterview(jobID, tokenID, getAccessTokenFromDataBase() ,payload).enqueue(new Callback<SubmitJobInterviewResponse>() {
            @Override
            public void onResponse(Call<SubmitJobInterviewResponse> call, retrofit2.Response<SubmitJobInterviewResponse> response) {
                // The if has no braces and covers only the switch, where each case returns. The
                // two lines after the switch therefore run only for a non-2xx response.
                if((response.isSuccessful()))
                    switch (response.body().getStatus()){
                        case 0:
                            msg.postSuccess(response.body());
                            return;
                        case 406:
                            msg.postError("406 - missing answer or invalid answer (out of range)");
                            return;
                        case 407:
                            msg.postError("407 - failed to save answers");
                            return;
                        case 501:
                            msg.postError("501 - user email has not been confirmed");
                            return;
                        default:
                            msg.postError("Error submitting job interview");
                            return;
                    }

                    msg.postError("Error submitting job interview");
                    return;
            }

            @Override
            public void onFailure(Call<SubmitJobInterviewResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });


        return msg;
    }

    /**
     * This method is used when user wants to apply for a Job.
     *
     */
    public StateLiveData<SubmittJobApplicationResponse> submitJobApplication(SubmittJobApplicationPayload submittJobApplicationPayload) {

        // In the new branch ProfileApi reports HTTP-style codes. 404, 409, 410 and 501 map to the
        // same texts as the legacy body statuses below.
        if (USE_NEW_API) {
            final StateLiveData<SubmittJobApplicationResponse> msg = new StateLiveData<>();
            msg.postLoading();
            ProfileApi.INSTANCE.fakeSubmitJobApplication(submittJobApplicationPayload, new SimpleApiResponse<SubmittJobApplicationResponse>() {
                @Override
                public void onSuccessCallback(SubmittJobApplicationResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String errorMessage) {
                    if (code == 404) msg.postError("404 - job ad not found");
                    else if (code == 409) msg.postError("409 - already applied for the job");
                    else if (code == 410) msg.postError("410 - specified CV id was not found or does not belong to the seeker");
                    else if (code == 501) msg.postError("501 - Najprej morate potrditi svoj e-naslov.");
                    else msg.postError("Error apllying for a job.");

                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
        final StateLiveData<SubmittJobApplicationResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().submitJobApplication( getAccessTokenFromDataBase(), submittJobApplicationPayload).enqueue(new Callback<SubmittJobApplicationResponse>() {
            @Override
            public void onResponse(Call<SubmittJobApplicationResponse> call, retrofit2.Response<SubmittJobApplicationResponse> response) {
                if ((response.isSuccessful())) {
                    switch (response.body().getStatus()) {
                        case 0:
                            msg.postSuccess(response.body());
                            return;
                        case 404:
                            msg.postError("404 - job ad not found");
                            return;
                        case 409:
                            msg.postError("409 - already applied for the job");
                            return;
                        case 410:
                            msg.postError("410 - specified CV id was not found or does not belong to the seeker");
                            return;
                        case 501:
                            msg.postError("501 - Najprej morate potrditi svoj e-naslov.");
                            return;
                        default:
                            msg.postError("Error apllying for a job.");
                            return;
                    }
                }
                else if(response.code() == 403) {
                    msg.post403Error(Utils.parseJsonError(response));
                }
                else {
                    msg.postNetworkError();
                }
            }

            @Override
            public void onFailure(Call<SubmittJobApplicationResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });


        return msg;
    }

    /**
     * This method is used when user wants to confirm his application for a job.
     *
     */
    public StateLiveData<ConfirmJobApplicationResponse> confirmJobApplication(int jobID, String tokenID) {

        // The new API call takes only the token; jobID is used only in the legacy payload.
        if (USE_NEW_API) {
            final StateLiveData<ConfirmJobApplicationResponse> msg = new StateLiveData<>();
            msg.postLoading();

            ProfileApi.INSTANCE.realSubmitJobApplication(tokenID, new SimpleApiResponse<ConfirmJobApplicationResponse>() {
                @Override
                public void onSuccessCallback(ConfirmJobApplicationResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String errorMessage) {

                    if (code == 405) msg.postError("405 - application not confirmed");
                    else if (code == 408) msg.postError("408 - interview was not submited");
                    else if (code == 501) msg.postError("user email has not been confirmed");
                    else msg.postError(errorMessage.isEmpty() ? "Error apllying for a job." : errorMessage);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }


        final StateLiveData<ConfirmJobApplicationResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // The legacy payload carries both the job ad id and the application token.
        ConfirmJobApplicationPayload payload = new ConfirmJobApplicationPayload();
        payload.setJobAdId(jobID);
        payload.setTokenId(tokenID);

        getMojeDeloService().confirmJobApplication( getAccessTokenFromDataBase(), payload).enqueue(new Callback<ConfirmJobApplicationResponse>() {
            @Override
            public void onResponse(Call<ConfirmJobApplicationResponse> call, retrofit2.Response<ConfirmJobApplicationResponse> response) {
                // Unbraced if with a returning switch. Any non-2xx response reaches the else and
                // is reported as a network error.
                if((response.isSuccessful()))
                    switch (response.body().getStatus()){
                        case 0:
                            msg.postSuccess(response.body());
                            return;
                        case 405:
                            msg.postError("405 - application not confirmed");
                            return;
                        case 408:
                            msg.postError("408 - interview was not submited");
                            return;
                        case 501:
                            msg.postError("user email has not been confirmed");
                            return;
                        default:
                            msg.postError("Error apllying for a job.");
                            return;
                    }
                else {
                    msg.postNetworkError();
                }
            }

            @Override
            public void onFailure(Call<ConfirmJobApplicationResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });


        return msg;
    }

    /**
     * This method updates user contact details in MD webservice.
     *
     */
    public StateLiveData<EditProfileResponse> updateContactInfo(String phoneNumber, String adress, String dateOfBirth) {
        // New API: phone, address and date of birth go straight to ProfileApi. Legacy: they are
        // written into the cached profile, which is then sent whole.
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateContactInfo(phoneNumber, adress, dateOfBirth, createEditProfileCallback(data));
            return data;
        }
        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        if(mUserProfileData != null) {
            mUserProfileData.getUserProfile().setPhoto(null);

            // Update the profile details
            mUserProfileData.getUserProfile().setAddress(adress);
            // The cached profile keeps these values even if the request later fails.
            mUserProfileData.getUserProfile().setPhoneNumber(phoneNumber);
            mUserProfileData.getUserProfile().setDateOfBirth(dateOfBirth);
            msg.postLoading();
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                    if((response.isSuccessful())) {
                        if(response.body().getStatus()==0){
                            msg.postSuccess(response.body());
                            return;
                        }
                    }
                    msg.postError("Error setting profile data");
                    return;
                }

                @Override
                public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
        }
        else {
            msg.postError("mUserProfileData was null");
        }
        return msg;
    }

    /**
     * This metod get the questions aded in to submit job application process
     */
    public StateLiveData<GetJobInterviewResponse> getJobInterview (int jobID, String tokeID) {

        // Legacy only. Status 0 returns the questions; 404 and 501 get specific texts; any other
        // status and any non-2xx response get the same generic text.
        final StateLiveData<GetJobInterviewResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getJobInterview(jobID, tokeID, getAccessTokenFromDataBase()).enqueue(new Callback<GetJobInterviewResponse>() {
            @Override
            public void onResponse(Call<GetJobInterviewResponse> call, retrofit2.Response<GetJobInterviewResponse> response) {
                if((response.isSuccessful())){
                    switch (response.body().getStatus()) {
                        case 0:
                            msg.postSuccess(response.body());
                            return;
                        case 404:
                            msg.postError("404 - job ad not found ");
                            return;
                        case 501:
                            msg.postError("501 - user email has not been confirmed");
                            return;
                        default:
                            msg.postError("Error setting profile data");
                            return;
                    }
                }
                msg.postError("Error setting profile data");
                return;
            }

            @Override
            public void onFailure(Call<GetJobInterviewResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;

    }

    /**
     * This metod updates profile visibility.
     */
    public StateLiveData<SetProfileVisibilityResponse> setProfileVisibility(boolean visibility) {

        // The new branch needs no cached profile. The legacy branch refuses to send without one,
        // though the flag is the only thing it sends.
        if (USE_NEW_API) {
            final StateLiveData<SetProfileVisibilityResponse> msg = new StateLiveData<>();
            msg.postLoading();
            ProfileApi.INSTANCE.updateVisibility(visibility, new SimpleApiResponse<Void>() {
                @Override
                public void onSuccessCallback(Void response) {
                    // The new API returns no body, so an empty response object stands for success.
                    msg.postSuccess(new SetProfileVisibilityResponse());
                }

                @Override
                public void onFailureCallback(int code, String errorMessage) {
                    msg.postError("Error setProfileVisibility");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }

        final StateLiveData<SetProfileVisibilityResponse> msg = new StateLiveData<>();

        if(mUserProfileData != null) {
            msg.postLoading();
            // The legacy service takes the flag as the text "true" or "false".
            getMojeDeloService().setProfileVisibility((visibility)?"true":"false",getAccessTokenFromDataBase() ).enqueue(new Callback<SetProfileVisibilityResponse>() {
                @Override
                public void onResponse(Call<SetProfileVisibilityResponse> call, retrofit2.Response<SetProfileVisibilityResponse> response) {
                    if((response.isSuccessful())) {
                        switch (response.body().getStatus()) {
                            case 0:
                                msg.postSuccess(response.body());
                                return;
                            case 102:
                                // Status 102 posts the server's error code as the error text. "1"
                                // is kept when the error object or its code is absent, because the
                                // exception is swallowed.
                                String errorCode = "1";
                                try {
                                    errorCode = "" + response.body().getError().getErrorCode();
                                } catch (Exception e) {}
                                msg.postError(errorCode);
                                return;
                            default:
                                msg.postError("Error setProfileVisibility");
                                return;
                        }
                    }
                    msg.postError("Error setProfileVisibility");
                    return;
                }

                @Override
                public void onFailure(Call<SetProfileVisibilityResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
        }
        else {
            msg.postError("mUserProfileData was null");

        }
        return msg;
    }

    /**
     * Get arrey of available salary ranges
     */
    public StateLiveData<List<Datum>> getAllSalaryRanges() {
        // Plain lookup: a new StateLiveData for each call. The legacy branch accepts only status
        // 0.
        if (USE_NEW_API) {
            final StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllSalaries(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String errorMessage) {
                    msg.postError("Error getAllSalaryRanges");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();

                }
            });
            return msg;
        }


        final StateLiveData<List<Datum>> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getAllSalaryRanges().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                if ((response.isSuccessful())) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body().getData());
                        return;
                    }
                    msg.postError("Error getAllSalaryRanges");
                    return;
                }
                msg.postError("Error getAllSalaryRanges");
                return;
            }

            @Override
            public void onFailure(Call<CollectionResponse> call, Throwable t){
                msg.postNetworkError();
            }

        });
        return msg;
    }

    /**
     * Get arrey of available employmant type
     */
    public StateLiveData<List<Datum>> getAllEmploymentTypes() {

        // Same lookup pattern for employment types.
        if (USE_NEW_API) {
            final StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllEmploymentTypes(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String errorMessage) {
                    msg.postError("Error getAllEmploymentTypes");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
        final StateLiveData<List<Datum>> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getAllEmploymentTypes().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                if ((response.isSuccessful())) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body().getData());
                        return;
                    }
                    msg.postError("Error getAllEmploymentTypes");
                    return;
                }
                msg.postError("Error getAllEmploymentTypes");
                return;
            }

            @Override
            public void onFailure(Call<CollectionResponse> call, Throwable t){
                msg.postNetworkError();
            }

        });
        return msg;
    }


    //region Picker data

    //region Work times

    /**
     * Returns work times LiveData
     */
    public StateLiveData<List<Datum>> getAllWorkTimes() {
        // Same lookup pattern for work times. The error text is shared with the employment types
        // lookup.
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllWorkTimes(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Error getAllEmploymentTypes");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }else {

            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().getAllWorkTimes().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getAllEmploymentTypes");
                        }
                    } else {
                        msg.postError("Error getAllEmploymentTypes");
                    }

                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }

            });

            return msg;
        }
    }

    //endregion

    //region Availabilities

    /**
     * Returns availabilities data LiveData
     */
    public StateLiveData<List<Datum>> getAllAvailabilityStatuses() {
        // Same lookup pattern for availability statuses.
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            CollectionsApi.INSTANCE.getAllAvailabilityStatuses(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Error getting getAllAvailabilityStatuses");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        }else {

            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getAllAvailabilities().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getting getAllAvailabilityStatuses");
                        }
                    } else {
                        msg.postError("Error getting getAllAvailabilityStatuses");
                    }

                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }

            });

            return msg;
        }
        }

    //endregion

    //region Employment statuses

    /**
     * Returns employment statuses LiveData
     */
    public StateLiveData<List<Datum>> getAllEmploymentStatuses() {
        // The new branch takes the statuses from CollectionsApi's job-search statuses; the legacy
        // branch from the service's work statuses.
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            CollectionsApi.INSTANCE.getJobSearchStatuses(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Error getting AllEmploymentStatuses");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;

        }else {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getAllWorkStatuses().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            msg.postError("Error getting AllEmploymentStatuses");
                        }
                    } else {
                        msg.postError("Error getting AllEmploymentStatuses");
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;

        }
    }


    //endregion

    //region ToS data

    public StateLiveData<ConsentResponse> getTosData() {
        // Legacy only. Returns the whole consent body, unlike getTermsOfServiceData, which unpacks
        // three strings and reports through webServiceCallStatus.
        StateLiveData<ConsentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getTosData().enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, retrofit2.Response<ConsentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error getting ToS data");
                    }
                } else {
                    msg.postError("Error getting ToS data");
                }

            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * Upload profile image
     */
    public StateLiveData<EditProfileResponse> uploadProfileImage(File file) {
        // Always uses ProfileApi, whatever USE_NEW_API says; the outcome is adapted by
        // createEditProfileCallback.
        StateLiveData<EditProfileResponse> message = new StateLiveData<>();
        message.postLoading();

        ProfileApi.INSTANCE.uploadProfileImage(file, createEditProfileCallback(message));
        return message;
    }

    /**
     * Edit profile
     */
    public StateLiveData<EditProfileResponse> editProfile(com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data editProfilePayload) {
        // Sends the caller's payload through the legacy service even when USE_NEW_API is true.
        // Unlike the update methods, it neither clears the photo nor touches mUserProfileData.
        StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), editProfilePayload)
                .enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, retrofit2.Response<EditProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error setting profile data");
                    }
                } else {
                    msg.postError("Error setting profile data");
                }

            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }


    /**
     * Get Job details
     */
    public StateLiveData<JobDetailResponse> getJobDetails(String id, int page) {


        // page is used only by the legacy branch. A 403 from the new API maps to the expired-ad
        // text that the legacy branch uses for status 201.
        if(USE_NEW_API) {
            StateLiveData<JobDetailResponse> msg = new StateLiveData<>();
            msg.postLoading();
            JobAdApi.INSTANCE.getJobAdDetailResponse(id, new SimpleApiResponse<JobDetailResponse>() {
                @Override
                public void onSuccessCallback(JobDetailResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    if(code == 403) {
                        msg.postError("Oglas je potekel.");
                    }else {
                        msg.postError("Nekaj je šlo narobe. Poskusite ponovno.");
                    }
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        }else {
            StateLiveData<JobDetailResponse> msg = new StateLiveData<>();
            msg.postLoading();
            // The legacy service takes an int id, so the String id goes through hashCode();
            // numeric text is not parsed into its value.
            getMojeDeloService().getJobDetails(id.hashCode(), page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<JobDetailResponse>() {
                        @Override
                        public void onResponse(Call<JobDetailResponse> call, retrofit2.Response<JobDetailResponse> response) {
                            if (response.isSuccessful()) {
                                int status = response.body().getStatus();
                                if (status == 0) {
                                    msg.postSuccess(response.body());
                                } else if (status == 201) {
                                    msg.postError("Oglas je potekel.");
                                } else {
                                    msg.postError("Undefined error");
                                }
                            } else {
                                msg.postError("Nekaj je šlo narobe. Poskusite ponovno.");
                            }
                        }

                        @Override
                        public void onFailure(Call<JobDetailResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }

                    });
            return msg;
        }
    }

    //endregion

    //region Splash data

    public StateLiveData<SplashResponse> getSplashScreens() {
        // Legacy only, with no token. Status 0 is the only success.
        StateLiveData<SplashResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getWelcomeScreens().enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, retrofit2.Response<SplashResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error getting splash screens");
                    }
                } else {
                    msg.postError("Error getting splash screens");
                }
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    //endregion

    //region AOT List data

    /**
     * Get AOT jobs by selected filter
     */
    public StateLiveData<SearchResponseAOT> searchAOTJobs(String params, String workFieldId, String regionIds, String educationLevels,
                                                          String employmentTypes, String workingTimes) {
        // Legacy only. The student flag comes from the stored default job type, not from a
        // parameter, and every filter is passed through as given.
        StateLiveData<SearchResponseAOT> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().searchAOTJobs(params, workFieldId, regionIds, educationLevels, employmentTypes,
                workingTimes, isStudentType(), getAccessTokenFromDataBase()).enqueue(new Callback<SearchResponseAOT>() {
            @Override
            public void onResponse(Call<SearchResponseAOT> call, retrofit2.Response<SearchResponseAOT> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        msg.postSuccess(response.body());
                    } else {
                        msg.postError("Error searchAOTJobs");
                    }
                } else {
                    msg.postError("Error searchAOTJobs");
                }
            }

            @Override
            public void onFailure(Call<SearchResponseAOT> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    public StateLiveData<SearchResponseAOT> getDefaultAOTJobs(String params, String workFieldId, String regionIds, String educationLevels,
                                                              String employmentTypes, String workingTimes) {

        // The new branch ignores every filter argument and returns the featured ads; only the
        // legacy branch applies the filters.
        if(USE_NEW_API) {
            StateLiveData<SearchResponseAOT> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.getFeaturedJobAds(new SimpleApiResponse<SearchResponseAOT>() {
                @Override
                public void onSuccessCallback(SearchResponseAOT response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Error  getDefaultAOTJobs");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;

        }else {

            StateLiveData<SearchResponseAOT> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().searchAOTJobs(params, workFieldId, regionIds, educationLevels, employmentTypes,
                    workingTimes, isStudentType(), getAccessTokenFromDataBase()).enqueue(new Callback<SearchResponseAOT>() {
                @Override
                public void onResponse(Call<SearchResponseAOT> call, retrofit2.Response<SearchResponseAOT> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else {
                            msg.postError("Error  getDefaultAOTJobs");
                        }
                    } else {
                        msg.postError("Error  getDefaultAOTJobs");
                    }
                }

                @Override
                public void onFailure(Call<SearchResponseAOT> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    //endregion

    //region Applied jobs list

    public StateLiveData<AppliedJobsResponse> getAppliedJobList(int page) {
        // The new branch passes the page straight to JobAdApi. Any failure code becomes the same
        // text.
        if(USE_NEW_API) {
            StateLiveData<AppliedJobsResponse> msg = new StateLiveData<>();

            JobAdApi.INSTANCE.getAppliedJobAds(page, new SimpleApiResponse<AppliedJobsResponse>() {
                @Override
                public void onSuccessCallback(AppliedJobsResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Couldn't get applied jobs list.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        }else {
            StateLiveData<AppliedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();
            // The legacy branch accepts only status 0; other statuses share the HTTP error text.
            getMojeDeloService().getAppliedJobList(page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<AppliedJobsResponse>() {
                        @Override
                        public void onResponse(Call<AppliedJobsResponse> call, retrofit2.Response<AppliedJobsResponse> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() == 0) {
                                    msg.postSuccess(response.body());
                                } else {
                                    msg.postError("Couldn't get applied jobs list.");
                                }
                            } else {
                                msg.postError("Couldn't get applied jobs list.");
                            }
                        }

                        @Override
                        public void onFailure(Call<AppliedJobsResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }
                    });

            return msg;
        }
    }
    //endregion

    //region Top employers

    /**
     * Get featured employers
     */
    public StateLiveData<RecomendedEmployersResponse> getRecomededEmployers() {

        // The new branch uses CompanyApi's top companies; the legacy branch the service's
        // recommended employers, with the token.
        if(USE_NEW_API) {

            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            CompanyApi.INSTANCE.getTopCompanies(new SimpleApiResponse<RecomendedEmployersResponse>() {
                @Override
                public void onSuccessCallback(RecomendedEmployersResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Couldn't get recomended employers list.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;

        }else {

            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getRecomendedEmployers(getAccessTokenFromDataBase())
                    .enqueue(new Callback<RecomendedEmployersResponse>() {
                        @Override
                        public void onResponse(Call<RecomendedEmployersResponse> call, retrofit2.Response<RecomendedEmployersResponse> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() == 0) {
                                    msg.postSuccess(response.body());
                                } else {
                                    msg.postError("Couldn't get recomended employers list.");
                                }
                            } else {
                                msg.postError("Couldn't get recomended employers list.");
                            }
                        }

                        @Override
                        public void onFailure(Call<RecomendedEmployersResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }
                    });
            return msg;
        }
    }

    /**
     * Search employers
     */
    public StateLiveData<RecomendedEmployersResponse> searchEmployers(String searchTerm, int page) {

        // Searches employers by term and page. Both branches map every failure to one text.
        if(USE_NEW_API) {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            CompanyApi.INSTANCE.searchEmployers(searchTerm, page, new SimpleApiResponse<RecomendedEmployersResponse>() {
                @Override
                public void onSuccessCallback(RecomendedEmployersResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Couldn't get search employers list.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        }else {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().searchEmployers(searchTerm, page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<RecomendedEmployersResponse>() {
                        @Override
                        public void onResponse(Call<RecomendedEmployersResponse> call, retrofit2.Response<RecomendedEmployersResponse> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus() == 0) {
                                    msg.postSuccess(response.body());
                                } else {
                                    msg.postError("Couldn't get search employers list.");
                                }
                            } else {
                                msg.postError("Couldn't get search employers list.");
                            }
                        }

                        @Override
                        public void onFailure(Call<RecomendedEmployersResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }
                    });
            return msg;
        }
    }

    /**
     * Same two-branch shape as searchEmployers, for partial text typed by the user.
     */
    public StateLiveData<RecomendedEmployersResponse> autocompleteEmployers(String text, int page) {

        if(USE_NEW_API) {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            CompanyApi.INSTANCE.autocompleteEmployers(text, page, new SimpleApiResponse<RecomendedEmployersResponse>() {
                @Override
                public void onSuccessCallback(RecomendedEmployersResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    msg.postError("Couldn't get employers autocomplete");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;

        }else {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().autocompleteEmployers(text, page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<RecomendedEmployersResponse>() {
                        @Override
                        public void onResponse(Call<RecomendedEmployersResponse> call, retrofit2.Response<RecomendedEmployersResponse> response) {
                            if (response.isSuccessful()) {
                                RecomendedEmployersResponse responseBody = response.body();
                                // A null body is treated as an error rather than read.
                                if (responseBody != null && responseBody.getStatus() == 0) {
                                    msg.postSuccess(responseBody);
                                } else {
                                    msg.postError("Couldn't get employers autocomplete");
                                }
                            } else {
                                msg.postError("Couldn't get employers autocomplete");
                            }
                        }

                        @Override
                        public void onFailure(Call<RecomendedEmployersResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }
                    });
            return msg;
        }
    }

    public StateLiveData<EmployerDetailsResponse> getEmployerDetails(String id) {

        if(USE_NEW_API) {
            StateLiveData<EmployerDetailsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The new branch looks the employer up by the String id.
            CompanyApi.INSTANCE.getEmployerDetails(id, new SimpleApiResponse<EmployerDetailsResponse>() {
                        @Override
                        public void onSuccessCallback(EmployerDetailsResponse response) {
                            msg.postSuccess(response);
                        }

                        @Override
                        public void onFailureCallback(int code, String value) {
                            msg.postError("Couldn't get employer details.");
                        }

                        @Override
                        public void onNetworkErrorCallback() {
                            msg.postNetworkError();
                        }
                    });
            return msg;
        }else {
            StateLiveData<EmployerDetailsResponse> msg = new StateLiveData<>();
            msg.postLoading();
            getMojeDeloService().getEmployerDetails(0, getAccessTokenFromDataBase())
                    .enqueue(new Callback<EmployerDetailsResponse>() {
                        @Override
                        public void onResponse(Call<EmployerDetailsResponse> call, retrofit2.Response<EmployerDetailsResponse> response) {
                            if (response.isSuccessful()) {
                                // getStatus returns a boxed value here, so null is checked before
                                // the comparison with 0.
                                if (response.body().getStatus() != null && response.body().getStatus() == 0) {
                                    msg.postSuccess(response.body());
                                } else {
                                    msg.postError("Couldn't get employer details.");
                                }
                            } else {
                                msg.postError("Couldn't get employer details.");
                            }
                        }

                        @Override
                        public void onFailure(Call<EmployerDetailsResponse> call, Throwable t) {
                            msg.postNetworkError();
                        }
                    });

            return msg;
        }
    }

    public StateLiveData<DeleteSavedJobResponse> deleteSavedJobAd(String jobId) {
        if (USE_NEW_API) {
            StateLiveData<DeleteSavedJobResponse> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.deleteSavedJobAd(jobId, new SimpleApiResponse<Void>() {
                @Override
                public void onSuccessCallback(@Nullable Void result) {
                    // The new API returns no body, so a response with status 0 is created locally;
                    // callers can then read it the same way as a legacy response.
                    DeleteSavedJobResponse response = new DeleteSavedJobResponse();
                    response.setStatus(0);
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, @Nullable String error) {
                    msg.postError("Error deleting a job");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            return msg;
        } else {
            StateLiveData<DeleteSavedJobResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().deleteSavedJob(0, getAccessTokenFromDataBase()).enqueue(new Callback<DeleteSavedJobResponse>() {
                @Override
                public void onResponse(@NonNull Call<DeleteSavedJobResponse> call, @NonNull retrofit2.Response<DeleteSavedJobResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("Error deleting a job");
                    } else msg.postError("Error deleting a job");
                }

                @Override
                public void onFailure(@NonNull Call<DeleteSavedJobResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    public StateLiveData<SaveJobAdResponse> saveJobAd(String jobId) {
        if (USE_NEW_API) {
            StateLiveData<SaveJobAdResponse> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.saveJobAd(jobId, new SimpleApiResponse<Void>() {
                @Override
                public void onSuccessCallback(@Nullable Void result) {
                    // Same local status-0 response as in deleteSavedJobAd, built after a body-less
                    // success.
                    SaveJobAdResponse response = new SaveJobAdResponse();
                    response.setStatus(0);
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, @Nullable String error) {
                    msg.postError("Error saving job");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<SaveJobAdResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The legacy service takes an int id, so the String id is converted with hashCode().
            getMojeDeloService().saveJobAd(jobId.hashCode(), getAccessTokenFromDataBase()).enqueue(new Callback<SaveJobAdResponse>() {
                @Override
                public void onResponse(@NonNull Call<SaveJobAdResponse> call, @NonNull retrofit2.Response<SaveJobAdResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("Error saveJobAd");
                    } else msg.postError("Error saving job");
                }

                @Override
                public void onFailure(@NonNull Call<SaveJobAdResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * Paged list of saved jobs. Both branches post one shared failure text.
     */
    public StateLiveData<SavedJobsResponse> getSavedJobs(int page) {
        if (USE_NEW_API) {
            final StateLiveData<SavedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.getSavedJobAds(page, new SimpleApiResponse<SavedJobsResponse>() {
                @Override
                public void onSuccessCallback(@Nullable SavedJobsResponse result) {
                    msg.postSuccess(result);
                }

                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    msg.postError("Could not load saved jobs, response unsuccesfull.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<SavedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().listSavedJobs(page, getAccessTokenFromDataBase()).enqueue(new Callback<SavedJobsResponse>() {
                @Override
                public void onResponse(@NonNull Call<SavedJobsResponse> call, @NonNull retrofit2.Response<SavedJobsResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("Could not load saved jobs, response unsuccesfull.");
                    } else msg.postError("Could not load saved jobs, response unsuccesfull.");
                }

                @Override
                public void onFailure(@NonNull Call<SavedJobsResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * The new branch asks JobAdApi by the String job id.
     */
    public StateLiveData<HasUserAppliedResponse> hasUserAppliedForJob(String jobId) {
        if (USE_NEW_API) {
            final StateLiveData<HasUserAppliedResponse> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.getUserAppliedForJobAd(jobId, new SimpleApiResponse<HasUserAppliedResponse>() {
                @Override
                public void onSuccessCallback(@Nullable HasUserAppliedResponse result) {
                    msg.postSuccess(result);
                }
                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    msg.postError("Could not check if user applied, response unsuccesfull.");
                }
                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<HasUserAppliedResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().hasUserAppliedForThisJob(0, getAccessTokenFromDataBase()).enqueue(new Callback<HasUserAppliedResponse>() {
                @Override
                public void onResponse(@NonNull Call<HasUserAppliedResponse> call, @NonNull retrofit2.Response<HasUserAppliedResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("Could not check if user applied, response unsuccesfull.");
                    } else msg.postError("Could not check if user applied, response unsuccesfull.");
                }

                @Override
                public void onFailure(@NonNull Call<HasUserAppliedResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * One StateLiveData, already loading, serves both branches. The legacy call passes the page,
     * null filters and false for the student flag, with no token.
     */
    public StateLiveData<ActiveJobsResponse> getActiveJobs(int page) {
        StateLiveData<ActiveJobsResponse> msg = new StateLiveData<>();
        msg.postLoading();

        if (USE_NEW_API) {
            JobAdApi.INSTANCE.getJobAds(page, new SimpleApiResponse<ActiveJobsResponse>() {
                @Override
                public void onSuccessCallback(@Nullable ActiveJobsResponse result) {
                    msg.postSuccess(result);
                }

                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    msg.postError("Could not load active jobs, response unsuccesfull.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            getMojeDeloService().listActiveJobs(page, null, null, false).enqueue(new Callback<ActiveJobsResponse>() {
                @Override
                public void onResponse(@NonNull Call<ActiveJobsResponse> call, @NonNull retrofit2.Response<ActiveJobsResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("API returned " + status);
                    } else msg.postError("Could not load active jobs, response unsuccesfull.");
                }

                @Override
                public void onFailure(@NonNull Call<ActiveJobsResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * The legacy branch adds a 403 state built from the interceptor's placeholder body.
     */
    public StateLiveData<RecomendedJobsResponse> getRecomendedJobs() {
        if (USE_NEW_API) {
            StateLiveData<RecomendedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            JobAdApi.INSTANCE.getRecommendedJobAds(new SimpleApiResponse<RecomendedJobsResponse>() {
                @Override
                public void onSuccessCallback(@Nullable RecomendedJobsResponse result) {
                    msg.postSuccess(result);
                }

                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    msg.postError("Could not load recomended jobs, response unsuccesfull.");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<RecomendedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().listRecomendedJobs(getAccessTokenFromDataBase()).enqueue(new Callback<RecomendedJobsResponse>() {
                @Override
                public void onResponse(@NonNull Call<RecomendedJobsResponse> call, @NonNull retrofit2.Response<RecomendedJobsResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else msg.postError("API returned " + status);
                    } else if (response.code() == 403) {
                        msg.post403Error(Utils.parseJsonError(response));
                    } else msg.postError("Could not load recomended jobs, response unsuccesfull.");
                }

                @Override
                public void onFailure(@NonNull Call<RecomendedJobsResponse> call, @NonNull Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * Same lazy pattern as getAllRegions: a request only while the cached list is null.
     */
    public MutableLiveData<List<Datum>> getAllWorkFields() {
        if (allWorkFields.getValue() == null) {
            getWorkFieldsFromApi();
        }
        return allWorkFields;
    }

    /**
     * isDashboardDataFresh is always false, so each call starts a dashboard request. The returned
     * LiveData is the shared field, which may still hold the previous dashboard.
     */
    public MutableLiveData<DataDashBoard> getDashBoarData() {
        if (isDashboardDataFresh() == false) {
            getDashboardDataFromApi();
        }
        return dashBoardData;
    }
    /**
     * Returns the shared dashboard without starting a request.
     */
    public MutableLiveData<DataDashBoard> getDashBoarDataForUserProfile() {
        return dashBoardData;
    }

    /**
     * Fills allWorkFields. Only the legacy branch posts the in-progress message.
     */
    private void getWorkFieldsFromApi() {
        if (USE_NEW_API) {
            CollectionsApi.INSTANCE.getAllWorkFields(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@Nullable List<Datum> result) {
                    allWorkFields.setValue(result);
                    // Literal equal to ALL_WORKFIELDS_REFRESH_DATE_KEY.
                    setLastRefreshedDate(new Date(), "allWorkFieldsListRefreshedDate");
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_SUCCESSFUL);
                }
                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_UNSUCCESSFUL);
                }
                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_NETWORK_FAILURE);
                }
            });
        } else {
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_WORKFIELDS_IN_PROGRESS);
            getMojeDeloService().getAllWorkFields().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int responseStatus = response.body().getStatus();
                        // Status 0 stores the list and 1 reports failure. Other statuses post
                        // nothing.
                        if (responseStatus == 0) {
                            allWorkFields.setValue(response.body().getData());
                            setLastRefreshedDate(new Date(), "allWorkFieldsListRefreshedDate");
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_SUCCESSFUL);
                        } else if (responseStatus == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_UNSUCCESSFUL);
                        }
                    } else webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_NETWORK_FAILURE);
                }

                @Override
                public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALL_WORKFIELDS_NETWORK_FAILURE);
                }
            });
        }
    }

    /**
     * Public, so screens can force a dashboard reload. The data goes into dashBoardData, and
     * progress and outcome into webServiceCallStatus.
     */
    public void getDashboardDataFromApi() {
        if (USE_NEW_API) {
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_DASHBOARD_DATA_IN_PROGRESS);

            ProfileApi.INSTANCE.getUserDashboard(new SimpleApiResponse<DashboardResponse>() {
                @Override
                public void onSuccessCallback(@Nullable DashboardResponse result) {
                    dashBoardData.setValue(result.getData());
                    // Literal equal to ALL_DASHBOARD_DATA_REFRESH_DATE_KEY.
                    setLastRefreshedDate(new Date(), "allDashboardDataRefreshedDate");
                    webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_SUCCESSFUL);
                }

                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_UNSUCCESSFUL);
                }

                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_NETWORK_FAILURE);
                }
            });

        } else {
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_DASHBOARD_DATA_IN_PROGRESS);
            getMojeDeloService().getDashboardData(getAccessTokenFromDataBase()).enqueue(new Callback<DashboardResponse>() {
                @Override
                public void onResponse(@NonNull Call<DashboardResponse> call, @NonNull retrofit2.Response<DashboardResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            dashBoardData.setValue(response.body().getData());
                            setLastRefreshedDate(new Date(), "allDashboardDataRefreshedDate");
                            webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_SUCCESSFUL);
                        } else if (status == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_UNSUCCESSFUL);
                        }
                    } else {
                        webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_NETWORK_FAILURE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DashboardResponse> call, @NonNull Throwable t) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_DASHBOARD_DATA_NETWORK_FAILURE);
                }
            });
        }

    }

    /**
     * Legacy only, with no token. It posts the dashboard in-progress message but nothing on
     * completion. Only a body with status 0 updates activeJobsData, so errors leave it null and
     * getActiveJobsData tries again.
     */
    public void getTotalJobsDataFromApi() {
        webServiceCallStatus.setValue(WebServiceMessage.GETTING_DASHBOARD_DATA_IN_PROGRESS);
        getMojeDeloService().getTotalJobs().enqueue(new Callback<TotalJobsResponse>() {
            @Override
            public void onResponse(@NonNull Call<TotalJobsResponse> call, @NonNull retrofit2.Response<TotalJobsResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    if (status == 0) {
                        activeJobsData.setValue(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TotalJobsResponse> call, @NonNull Throwable t) {
            }
        });
    }

    public MutableLiveData<List<Datum>> getSelectedWorkfields() {
        return selectedWorkfields;
    }

    /**
     * setValue requires the main thread.
     */
    public void setSelectedWorkfields(List<Datum> selectedWorkFields) {
        this.selectedWorkfields.setValue(selectedWorkFields);
    }

    /**
     * Each call returns a new MutableLiveData that is set only on success; failures appear only on
     * webServiceCallStatus. Success also refreshes savedWorkfields and mUserProfileData.
     */
    public MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data> getProfileDetails() {
        if (USE_NEW_API) {
            MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data> msg = new MutableLiveData<>();

            webServiceCallStatus.setValue(WebServiceMessage.UPDATING_PROFILE_DETAILS);
            ProfileApi.INSTANCE.getUserProfile(new SimpleApiResponse<ProfileDetailsResponse>() {
                @Override
                public void onSuccessCallback(@Nullable ProfileDetailsResponse result) {
                    // Work fields are copied into savedWorkfields before the profile is cached, so
                    // the picker data and the cache come from the same response.
                    savedWorkfields.setValue(Utils.convertProfileWorkfieldsToCollectionWorkfields(result.getData().getCareerProfile().getWorkfields()));
                    mUserProfileData = result.getData();
                    msg.setValue(result.getData());
                    // Literal equal to PROFILE_DETAILS_REFRESH_DATE_KEY.
                    setLastRefreshedDate(new Date(), "profileDetailsRefreshDate");
                    webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_SUCCESSFUL);
                }

                @Override
                public void onFailureCallback(int errorCode, @Nullable String reason) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_UNSUCCESSFUL);
                }

                @Override
                public void onNetworkErrorCallback() {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                }
            });

            return msg;

        } else {
            MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data> msg = new MutableLiveData<>();
            com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data profileData = new com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data();

            webServiceCallStatus.setValue(WebServiceMessage.UPDATING_PROFILE_DETAILS);
            getMojeDeloService().getProfileDetails(getAccessTokenFromDataBase()).enqueue(new Callback<ProfileDetailsResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileDetailsResponse> call, @NonNull retrofit2.Response<ProfileDetailsResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            savedWorkfields.setValue(Utils.convertProfileWorkfieldsToCollectionWorkfields(response.body().getData().getCareerProfile().getWorkfields()));
                            mUserProfileData = response.body().getData();
                            msg.setValue(response.body().getData());
                            setLastRefreshedDate(new Date(), "profileDetailsRefreshDate");
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_SUCCESSFUL);
                        } else if (status == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_UNSUCCESSFUL);
                        }
                    } else {
                        webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProfileDetailsResponse> call, @NonNull Throwable t) {
                    webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_NETWORK_FAILURE);
                }
            });

            return msg;
        }
    }


    /**
     * The new branch passes the employer id and page to CompanyApi. The legacy branch maps a 403
     * to the placeholder-body state and other HTTP errors to a text with the code.
     */
    public StateLiveData<GetAdsOfEmployerResponse> getAdsOfEmployer(String employerId, int page){
        if (USE_NEW_API) {
            StateLiveData<GetAdsOfEmployerResponse> msg = new StateLiveData<>();
            msg.postLoading();

            CompanyApi.INSTANCE.getAdsFromEmployer(employerId, page, new SimpleApiResponse<GetAdsOfEmployerResponse>() {
                @Override
                public void onSuccessCallback(GetAdsOfEmployerResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error getting employer ads.. Code: " + code);
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<GetAdsOfEmployerResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().getJobAdsOfEmployer(0, page).enqueue(new Callback<GetAdsOfEmployerResponse>() {
                @Override
                public void onResponse(Call<GetAdsOfEmployerResponse> call, retrofit2.Response<GetAdsOfEmployerResponse> response) {
                    if (response.isSuccessful()){
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else {
                            msg.postError("Error getting employer ads.");
                        }
                    } else {
                        if (response.code() == 403) {
                            msg.post403Error(Utils.parseJsonError(response));
                        } else {
                            msg.postError("Error getting employer ads.. Code: " + response.code());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAdsOfEmployerResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * Legacy only. On status 0 a new payload is built from the response's regular and student
     * agents; updateRegularCareerAgent and the getPreviouslySelected fallbacks then use it.
     */
    public StateLiveData<GetCareerAgentSettingsResponse> getCareerAgentSettings(){
        StateLiveData<GetCareerAgentSettingsResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().getCareerAgentSetting(getAccessTokenFromDataBase()).enqueue(new Callback<GetCareerAgentSettingsResponse>() {
            @Override
            public void onResponse(Call<GetCareerAgentSettingsResponse> call, retrofit2.Response<GetCareerAgentSettingsResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    if (status == 0) {
                        // The success state is posted before the cache is filled. postValue
                        // delivers later on the main thread, and this callback also runs there, so
                        // the cache is ready by the time observers run.
                        msg.postSuccess(response.body());
                        mPayloadCareerAgentSettingsData = new PayloadSaveCareerAgentSettings();
                        mPayloadCareerAgentSettingsData.setRegularAgent(response.body().getData().getRegularAgent());
                        mPayloadCareerAgentSettingsData.setStudentAgent(response.body().getData().getStudentAgent());
                    } else if (status == 501) {
                        msg.postError("Najprej morate potrditi svoj e-naslov.");
                    } else {
                        msg.postError("Error career agent settings");
                    }
                } else {
                    // A 403 becomes a 403 state built from the interceptor's placeholder body.
                    if (response.code() == 403) {
                        msg.post403Error(Utils.parseJsonError(response));
                    } else {
                        msg.postError("Error career agent settings");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCareerAgentSettingsResponse> call, Throwable t) {
                msg.postNetworkError();
            }
        });
        return msg;
    }

    /**
     * The new branch reads the job alerts from EReminderApi. The legacy branch handles 501 and 403
     * separately.
     */
    public StateLiveData<GetCareerAgentsResponse> getAllAgents(){
        if (USE_NEW_API) {
            StateLiveData<GetCareerAgentsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            EReminderApi.INSTANCE.getJobAlerts(new SimpleApiResponse<GetCareerAgentsResponse>() {
                @Override
                public void onSuccessCallback(GetCareerAgentsResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error career agent settings");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<GetCareerAgentsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().getAllAgents(getAccessTokenFromDataBase()).enqueue(new Callback<GetCareerAgentsResponse>() {
                @Override
                public void onResponse(Call<GetCareerAgentsResponse> call, retrofit2.Response<GetCareerAgentsResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else if (status == 501) {
                            msg.postError("Najprej morate potrditi svoj e-naslov.");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    } else {
                        if (response.code() == 403){
                            msg.post403Error(Utils.parseJsonError(response));
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetCareerAgentsResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * Both branches send the payload as given. In the legacy branch, 502 and an HTTP 403 get their
     * own texts.
     */
    public StateLiveData<EditCareerAgentResponse> editStudentAgent(PayloadEditAgentStudent payloadEditAgent){
        if (USE_NEW_API) {
            StateLiveData<EditCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();

            EReminderApi.INSTANCE.editStudentAgent(payloadEditAgent, new SimpleApiResponse<EditCareerAgentResponse>() {
                @Override
                public void onSuccessCallback(EditCareerAgentResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error career agent settings");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<EditCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().editStudentCareerAgent(getAccessTokenFromDataBase(), payloadEditAgent).enqueue(new Callback<EditCareerAgentResponse>() {
                @Override
                public void onResponse(Call<EditCareerAgentResponse> call, retrofit2.Response<EditCareerAgentResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else if (status == 502) {
                            msg.postError(" 502 - Agent not found");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    } else {
                        // HTTP 403 is reported with a consents text here, not through the
                        // placeholder-body state.
                        if (response.code() == 403) {
                            msg.postError("Missing user consents");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditCareerAgentResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    /**
     * Takes the same payload type as editStudentAgent; only the endpoint differs.
     */
    public StateLiveData<EditCareerAgentResponse> editRegularAgent(PayloadEditAgentStudent payloadEditAgent){
        if (USE_NEW_API) {
            StateLiveData<EditCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();

            EReminderApi.INSTANCE.editRegularAgent(payloadEditAgent, new SimpleApiResponse<EditCareerAgentResponse>() {
                @Override
                public void onSuccessCallback(EditCareerAgentResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error career agent settings");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {

            StateLiveData<EditCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().editRegularCareerAgent(getAccessTokenFromDataBase(), payloadEditAgent).enqueue(new Callback<EditCareerAgentResponse>() {
                @Override
                public void onResponse(Call<EditCareerAgentResponse> call, retrofit2.Response<EditCareerAgentResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else if (status == 502) {
                            msg.postError(" 502 - Agent not found");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    } else {
                        if (response.code() == 403) {
                            msg.postError("Missing user consents");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditCareerAgentResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;

        }
    }

    /**
     * The new branch deletes the agent with the given String id.
     */
    public StateLiveData<DeleteCareerAgentResponse> deleteOneCareerAgent(String id){
        if (USE_NEW_API) {
            StateLiveData<DeleteCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();

            EReminderApi.INSTANCE.deleteCareerAgent(id, new SimpleApiResponse<DeleteCareerAgentResponse>() {
                @Override
                public void onSuccessCallback(DeleteCareerAgentResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error career agent settings");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<DeleteCareerAgentResponse> msg = new StateLiveData<>();
            msg.postLoading();
            int mParamDeleteOneCareerAgent = 0;
            getMojeDeloService().deleteOneCareerAgent(getAccessTokenFromDataBase(), mParamDeleteOneCareerAgent).enqueue(new Callback<DeleteCareerAgentResponse>() {
                @Override
                public void onResponse(Call<DeleteCareerAgentResponse> call, retrofit2.Response<DeleteCareerAgentResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else if (status == 502) {
                            msg.postError(" 502 - Agent not found");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    } else {
                        if (response.code() == 403) {
                            msg.postError("Missing user consents");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteCareerAgentResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;

        }
    }

    /**
     * The new branch sends the agent id and the new active flag to EReminderApi.
     */
    public StateLiveData<CareerAgentStatusResponse> changeCareerAgentStatus(String agentId, boolean isActive){
        if (USE_NEW_API) {
            StateLiveData<CareerAgentStatusResponse> msg = new StateLiveData<>();
            msg.postLoading();

            EReminderApi.INSTANCE.changeAgentStatus(agentId, isActive, new SimpleApiResponse<CareerAgentStatusResponse>() {
                @Override
                public void onSuccessCallback(CareerAgentStatusResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    msg.postError("Error career agent settings");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            ChangeAgentStatusRequest request = new ChangeAgentStatusRequest(0, isActive);

            StateLiveData<CareerAgentStatusResponse> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().changeCareerAgentStatus(getAccessTokenFromDataBase(), request).enqueue(new Callback<CareerAgentStatusResponse>() {
                @Override
                public void onResponse(Call<CareerAgentStatusResponse> call, retrofit2.Response<CareerAgentStatusResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        if (status == 0) {
                            msg.postSuccess(response.body());
                        } else if (status == 502) {
                            msg.postError(" 502 - Agent not found");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    } else {
                        if (response.code() == 403) {
                            msg.postError("Missing user consents");
                        } else {
                            msg.postError("Error career agent settings");
                        }
                    }
                }

                @Override
                public void onFailure(Call<CareerAgentStatusResponse> call, Throwable t) {
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }

    public void bookmarkJob(ModelBaseJob job) {
        Log.d("dev_missing", "bookmarking job");
    }


    /**
     * OkHttp calls authenticate after a 401 response. Returning a request retries the call with
     * the new token; returning null ends the retries and hands the 401 back to the caller.
     */
    public class TokenAuthenticator implements Authenticator {

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            // Locking on the class lets only one refresh run at a time. Each waiting 401 still
            // performs its own refresh once it gets the lock.
            synchronized (TokenAuthenticator.class) {
                // The refresh token is read from Room on this OkHttp thread, which is allowed
                // because the read is off the main thread.
                String newToken = getNewAccessToken(getRefreshTokenFromDataBase());
                // Both checks come down to a blank-token test. A failed refresh also clears the
                // preferences login flag.
                if (newToken.equalsIgnoreCase("") || newToken.trim().isEmpty()) {
                    logUserOutSharedPrefs();
                    // authenticate runs on an OkHttp worker thread
                    webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                    // Nothing is posted on webServiceCallStatus from here other than the log-in
                    // message.
                    return null;
                }
                // Both headers are replaced on a copy of the failed request, so the retry carries
                // the new token.
                Request.Builder request = response.request().newBuilder();
                request.header("Authorization", "Bearer " + newToken);
                request.header("Content-Type", "application/json");
                return request.build();
            }
        }
    }

    /**
     * Turns the body-less new-API outcome into the legacy EditProfileResponse form. Success
     * becomes a response with status 0, and any failure becomes the generic profile error.
     */
    private SimpleApiResponse<Void> createEditProfileCallback(final StateLiveData<EditProfileResponse> message) {
        return new SimpleApiResponse<Void>() {
            @Override
            public void onSuccessCallback(Void result) {
                EditProfileResponse editProfileResponse = new EditProfileResponse();
                editProfileResponse.setStatus(0);
                message.postSuccess(editProfileResponse);
            }

            @Override
            public void onFailureCallback(int code, String errorText) {
                message.postError("Error setting profile data");
            }

            @Override
            public void onNetworkErrorCallback() {
                message.postNetworkError();
            }
        };
    }

    /**
     * Wraps a new-API list in a status-0 CollectionResponse so callers that expect the legacy
     * response type still work.
     */
    private CollectionResponse createCollectionResponse(final List<Datum> datumList) {
        CollectionResponse response = new CollectionResponse();
        response.setStatus(0);
        response.setData(datumList);
        return response;
    }

    /**
     * Fire-and-forget. The tokens are written on a background thread, and the method returns
     * before the update lands.
     */
    private void saveTokensToDataBase(String newAccessToken, String refreshToken) {
        new UpdateTokensAsyncTask(usersDao,newAccessToken, refreshToken).execute();
    }
    /**
     * The insert clears the table first, so Room holds at most one user.
     */
    private void insertUserInDataBase(ModelUser modelUser) {
        new UserTableAsyncTask(usersDao, ActionTypeUser.INSERT).execute(modelUser);
    }

    /**
     * Logout: the Room user is deleted, the new-API user, auth cookie and saved profile JSON are
     * cleared, and then the in-memory caches are dropped. The preferences login flag is changed
     * separately by logUserOutSharedPrefs.
     */
    public void clearUserFromDatabase() {
        new UserTableAsyncTask(usersDao, ActionTypeUser.DELETE).execute();
        NewUserPrefs.INSTANCE.setUser(null);
        NewUserPrefs.INSTANCE.setAuthCookie(null);
        // Three empty strings stand for no saved profile data.
        NewUserPrefs.INSTANCE.saveProfileJsons("", "", "");
        clearUsersData();
    }

    /**
     * Drops only the three cached payloads. The selections held in LiveData fields and the loaded
     * lookup lists stay.
     */
    public void clearUsersData() {
        // wipe cached data
        mUserProfileData = null;
        mPayloadCareerAgentSettingsData = null;
        currentUserCVData = null;
    }

    private boolean isDataFresh(Date date, String sharedPrefsKey, int freshTimeoutMinutes) {
        return false;
    }

    /**
     * Holds the DAO and both tokens, so the update can run on a background thread without touching
     * the repository.
     */
    private static class UpdateTokensAsyncTask extends AsyncTask<Void, Void, Void> {
        private DaoUsers daoUsers;
        private String accessToken;
        private String refreshToken;

        private UpdateTokensAsyncTask(DaoUsers daoUsers, String accessToken, String refreshToken) {
            this.daoUsers = daoUsers;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Updates the tokens of the stored row and leaves the other user fields as they are.
            daoUsers.updateTokens(accessToken, refreshToken);
            return null;
        }
    }

    /**
     * One task type for both actions. INSERT reads modelUsers[0], so it must be executed with a
     * user; DELETE takes no arguments.
     */
    private static class UserTableAsyncTask extends AsyncTask<ModelUser, Void, Void> {
        private ActionTypeUser actionId;
        private DaoUsers daoUsers;

        private UserTableAsyncTask(DaoUsers daoUsers, ActionTypeUser actionId) {
            this.actionId = actionId;
            this.daoUsers = daoUsers;
        }

        @Override
        protected Void doInBackground(ModelUser... modelUsers) {
            if (actionId == ActionTypeUser.INSERT) {
                // The table is cleared before the insert, so a new login replaces the previous
                // user.
                daoUsers.clear();
                daoUsers.insert(modelUsers[0]);
            } else if (actionId == ActionTypeUser.DELETE) {
                daoUsers.clear();       // only one user is stored, so delete clears the table
            }
            return null;
        }
    }


    /**
     * Chooses what UserTableAsyncTask does.
     */
    private enum ActionTypeUser {INSERT, DELETE}

    private enum ActionTypeSaved {DELETE_SAVED, DELETE_ALL_SAVED, UPDATE_SAVED, INSERT_BOOKMARK}

}
