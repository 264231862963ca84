/*
 * Declares the Retrofit HTTP contract for the job-seeker client. Each abstract method maps to one
 * endpoint and returns a Call that sends nothing until the caller runs execute or enqueue on it.
 * Reference-list lookups under collection/, the splash and registration-form data, and the public
 * job searches take no Authorization header. Profile, CV, application, saved-job and career-agent
 * calls take that header value as a plain String argument, so the caller must obtain it and pass
 * it on every call. Request objects travel in @Body and are serialized by whichever converter the
 * Retrofit instance is built with, filters and page numbers go in @Query, and record ids go in
 * @Path.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice;

import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.CareerAgentStatusResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.ChangeAgentStatusRequest;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_all_career_agents.DeleteAllAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteRegularAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_student.DeleteStudentAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.EditCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_regular.UpdateRegularAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_student.UpdateStudentAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response.CareerFairResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DashboardResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_attachment_edit_cv.DeleteAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job.DeleteSavedJobResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.LoginCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.login_response.LoginResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse;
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
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Update;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation of this interface at runtime. Unless eager validation is
 * switched on, each method's annotations are parsed on its first invocation, so an invalid
 * annotation combination surfaces only when that method is first called, not when the service is
 * created.
 */
public interface MojeDeloClientService {

    String BASE_URL_TMP = "https://www.jobportal.example/";

    // Endpoints

    // ResetPassword
    @POST("seeker/profile/resetpass")
    @Headers("Content-Type:application/json")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordCredentials credentials);

    //splash response
    @GET("seeker/splash")
    @Headers("Content-Type:application/json")
    Call<SplashResponse> getWelcomeScreens();

    //list all Languages
    @GET("collection/languages")
    @Headers("Content-Type:application/json")
    Call<CollectionResponse> getAllLanguagesResponseJson();


    //list all languages levels
    @GET("collection/languagelevels")
    @Headers("Content-Type:application/json")
    Call<CollectionResponse> getAllLanguageLevelsResponseJson();

    // list all regions
    @GET("collection/regions")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllRegions();


    /**
     * First registration call; unlike step two at seeker/register/2, it carries no Authorization
     * header, so it can be sent before the user has any header value.
     */
    @POST("seeker/register")
    @Headers("Content-Type:application/json")
    Call<RegResponse> register(@Body RegistrationCredentials credentials);

    /**
     * Sends the credentials in the JSON body and no Authorization header; the result is typed as
     * LoginResponse.
     */
    @POST("seeker/login")
    @Headers("Content-Type:application/json")
    Call<LoginResponse> login(@Body LoginCredentials credentials);

    /**
     * Carries the refresh credentials only in the body and sends no Authorization header, so it
     * can be called when the caller's current header value is no longer accepted.
     */
    @POST("seeker/renewtoken")
    @Headers("Content-Type:application/json")
    Call<RenewTokenResponse> renewToken(@Body RefreshTokenCredentials credentials);

    /**
     * Second registration step. It needs both the basic-info body and an Authorization value, so
     * the caller must already hold a header value before sending it, unlike register above.
     */
    @POST("seeker/register/2")
    @Headers("Content-Type:application/json")
    Call<ResponseRegBasicInfo> saveBasicRegistrationInfo(@Body RegBasicInfo regInfo
            , @Header("Authorization") String authorization);

    // this returns the registration form consent data
    @GET("seeker/regform")
    @Headers("Content-Type:application/json")
     Call<ConsentResponse> getTosData();


    // returns results from search query
    @GET("jobads/search")
    @Headers("Content-Type:application/json")
    Call<SearchResponse> searchJobs(@Query("q") String query, @Query("p") int pageNumber,
                                    @Query("wfIds") String workFieldIds, @Query("regIds") String regionIds,
                                    @Query("eduLevIds") String educationLevelIds,
                                    @Query("empTypeIds") String employment_type_ids,
                                    @Query("wtIds") String worktimes_ids, @Query("isStudent") boolean isStudent);

    // list all job types
    @GET("collection/jobadtypes")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllJobAdTypes();

    // list all education levels
    @GET("collection/educationlevels")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllEducationLevels();

    // list all work fields
    @GET("collection/workfields")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllWorkFields();

    // list all work times
    @GET("collection/worktimes")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllWorkTimes();

    // list all driving licences
    @GET("collection/driverslicensecategories")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllDrivinLicences();

    // list all student hourly rates
    @GET("collection/studentsalaries")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllStudentHourlyRates();

    // list all user statuses
    @GET("collection/workstatuses")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllWorkStatuses();

    // list all worl experience
    @GET("collection/workexperiences")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllWorkExperiences();

    // list all availabilities
    @GET("collection/availabilities")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllAvailabilities();

    //list all career levels
    @GET("collection/careerlevels")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllCareerLevels();

    //list all employment types
    @GET("collection/employmenttypes")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllEmploymentTypes();

    //list all alert times
    @GET("collection/alertperiods")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllAlertPeriods();

    //list all salary ranges
    @GET("collection/salaryranges")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllSalaryRanges();

    // list all jobCategories
    @GET("collection/jobcategories")
    @Headers("Content-Type:application/json")
     Call<CollectionResponse> getAllJobCategories(@Query("wfIds") String workFieldIds);


    // list hotjobs
    @GET("jobads/hotjobs")
    @Headers("Content-Type:application/json")
    Call<SearchResponse> searchHotJobs(@Query("p") int pageNumber);

    /**
     * Read-only GET whose only input is the Authorization header; no paging or filter parameters
     * are sent.
     */
    @GET("seeker/profile/dashboard")
    @Headers("Content-Type:application/json")
    Call<DashboardResponse> getDashboardData(@Header("Authorization") String authorization);

    @POST("seeker/profile/status")
    @Headers("Content-Type:application/json")
    Call<SetProfileVisibilityResponse> setProfileVisibility(@Query("isvisible") String isVisible
            , @Header("Authorization") String authorization);

    /**
     * GET on seeker/profile/detail. editProfileDetails below POSTs to the same path with a
     * profile_details.Data body, so this pair forms the read and write sides of the profile.
     */
    @GET("seeker/profile/detail")
    @Headers("Content-Type:application/json")
    Call<ProfileDetailsResponse> getProfileDetails(@Header("Authorization") String authorization);

    /**
     * The relative path mobile-json sits outside the seeker/ and jobads/ groups but still resolves
     * against the same base URL; the response is parsed as Update from the searchresponse package.
     */
    @GET("mobile-json")
    @Headers("Content-Type:application/json")
    Call<Update> update(@Header("Authorization") String authorization);


    // apply to job
    @POST("apply/submit")
    @Headers("Content-Type:application/json")
    Call<SubmittJobApplicationResponse> submitJobApplication(@Header("Authorization") String authorization
            , @Body SubmittJobApplicationPayload submittJobApplicationPayload);

    // confirm job application
    @POST("apply/confirm")
    @Headers("Content-Type:application/json")
    Call<ConfirmJobApplicationResponse> confirmJobApplication(@Header("Authorization") String authorization
            , @Body ConfirmJobApplicationPayload confirmJobApplicationPayload);

    // check if the user has already applied
    @GET("apply/hasapplied/{jobId}")
    @Headers("Content-Type:application/json")
    Call<HasUserAppliedResponse> hasUserAppliedForThisJob(@Path("jobId") int jobId
            , @Header("Authorization") String authorization);

    // get applied jobs list
    @GET("apply/list")
    @Headers("Content-Type:application/json")
    Call<AppliedJobsResponse> getAppliedJobList(@Query("p") int pageNumber
            , @Header("Authorization") String authorizatio);

    // get list of e-interviews
    @GET("apply/einterview")
    @Headers("Content-Type:application/json")
    Call<GetJobInterviewResponse> getJobInterview(@Query("jobAdId") int jobAdId
            , @Query("tokenId") String token, @Header("Authorization") String authorization);


    // get list of search results
    @GET("jobads/aot?search?")
    @Headers("Content-Type:application/json")
    Call<SearchResponseAOT> searchAOTJobs(@Query("q") String query, @Query("wfIds") String workFieldIds,
                                          @Query("regIds") String regionIds,
                                          @Query("eduLevIds") String educationLevelIds,
                                          @Query("empTypeIds") String employment_type_ids,
                                          @Query("wtIds") String worktimes_ids, @Query("isStudent") boolean isStudent
            , @Header("Authorization") String authorization);

    // delete saved job
    @DELETE("jobads/delete/{jobId}")
    @Headers("Content-Type:application/json")
    Call<DeleteSavedJobResponse> deleteSavedJob(@Path("jobId") int jobId
            , @Header("Authorization") String authorization);

    /**
     * Paged list of saved jobs; the page index goes out as ?p=. Entries are removed through
     * deleteSavedJob and added through saveJobAd, which use different path prefixes
     * (jobads/delete/ and jobads/save/).
     */
    @GET("jobads/saved")
    @Headers("Content-Type:application/json")
    Call<SavedJobsResponse> listSavedJobs(@Query("p") int pageNumber
            , @Header("Authorization") String authorization);

    @POST("jobads/save/{id}")
    @Headers("Content-Type:application/json")
    Call<SaveJobAdResponse> saveJobAd(@Path("id") int jobId
            , @Header("Authorization") String authorization);

    /**
     * Combines a path id and a query page, so jobId 42 with page 1 requests jobads/detail/42?p=1,
     * along with the Authorization header.
     */
    @GET("jobads/detail/{id}")
    @Headers("Content-Type:application/json")
    Call<JobDetailResponse> getJobDetails(@Path("id") int jobId,
                                          @Query("p") int pageNumber
            , @Header("Authorization") String authorization);

    @Headers("Content-Type:application/json")
    @POST("seeker/cv")
    Call<EditCvResponse> editCVDetails(@Header("Authorization") String authorization, @Body Data dataPayLoad);

    /**
     * The fully qualified profile_details.Data is needed because the simple name Data is already
     * bound by the get_cv_response import. Swapping the two would silently change which class is
     * serialized as the body.
     */
    @Headers("Content-Type:application/json")
    @POST("seeker/profile/detail")
    Call<EditProfileResponse> editProfileDetails(@Header("Authorization") String authorization
            , @Body com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data profileDetailData);

    // get recomended employers
    @GET("employers/recommended")
    @Headers("Content-Type:application/json")
    Call<RecomendedEmployersResponse> getRecomendedEmployers(@Header("Authorization") String authorization);

    // autocomplete employers
    @GET("employers/searchemployers")
    @Headers("Content-Type:application/json")
    Call<RecomendedEmployersResponse> autocompleteEmployers(@Query("q") String query
            , @Query("p") int pageNumber, @Header("Authorization") String authorization);

    // search employers
    @GET("employers/search")
    @Headers("Content-Type:application/json")
    Call<RecomendedEmployersResponse> searchEmployers(@Query("q") String query
            , @Query("p") int pageNumber, @Header("Authorization") String authorization);

    /**
     * The employer id is placed into the path as employers/detail/{id}. The employer's job ads are
     * fetched separately by getJobAdsOfEmployer, which takes the id as the empid query parameter
     * and sends no Authorization header.
     */
    @GET("employers/detail/{id}")
    @Headers("Content-Type:application/json")
    Call<EmployerDetailsResponse> getEmployerDetails(@Path("id") int employerId
            , @Header("Authorization") String authorization);

    // get jobs of employer
    @GET("jobads/ofemployer")
    @Headers("Content-Type:application/json")
    Call<GetAdsOfEmployerResponse> getJobAdsOfEmployer(@Query("empid") int employerId, @Query("p") int pageNumber);

    // get list of active jobs
    @GET("jobads/list")
    @Headers("Content-Type:application/json")
    Call<ActiveJobsResponse> listActiveJobs(@Query("p") int pageNumber,
                                            @Query("wfId") String workfieldIds,
                                            @Query("regId") String regionIds,
                                            @Query("isStudent") boolean isStudent);

    // get total number of active jobs
    @GET("jobads/totaljobads")
    @Headers("Content-Type:application/json")
    Call<TotalJobsResponse> getTotalJobs();

    // get list of recomended jobs
    @GET("jobads/recommended")
    @Headers("Content-Type:application/json")
    Call<RecomendedJobsResponse> listRecomendedJobs(@Header("Authorization") String authorization);

    // get career agent settings
    @GET("seeker/careeragent")
    @Headers("Content-Type:application/json")
    Call<GetCareerAgentSettingsResponse> getCareerAgentSetting(@Header("Authorization") String authorization);

    // save career agent settings
    @POST("seeker/careeragent")
    @Headers("Content-Type:application/json")
    Call<SaveCareerAgentSettingsResponse> saveCareerAgentSetting(@Body PayloadSaveCareerAgentSettings payloadSaveCareerAgentSettings
            , @Header("Authorization") String authorization);



    /**
     * The attachment is sent inside a JSON body object rather than as a multipart part, so its
     * content must already be in whatever form UploadAttachmentEditCVpayload serializes to.
     */
    @POST("seeker/cv/attachment")
    @Headers("Content-Type:application/json")
    Call<UploadAttachmentEditCVResponse> uploadAttachment(@Body UploadAttachmentEditCVpayload payloadUploadAttEdit, @Header("Authorization") String authorization);

    /**
     * Both ids are Strings placed into two path segments and URL-encoded, for example cvId 7 and
     * attachmentId 3 give seeker/cv/attachment/7/3. Retrofit throws IllegalArgumentException if
     * either path value is null.
     */
    @DELETE("seeker/cv/attachment/{cvId}/{attachmentId}")
    @Headers("Content-Type:application/json")
    Call<DeleteAttachmentEditCVResponse> deleteAttachment(@Path("cvId") String cvId
            , @Path("attachmentId") String attachmentId, @Header("Authorization") String authorization);


    /*
    Career agents
     */
    @POST("seeker/careeragent/regularstatus")
    @Headers("Content-Type:application/json")
    Call<UpdateRegularAgentResponse> updateRegularCareerAgent(
            @Header("Authorization") String authorization, @Query("isactive") boolean isactive);


    /**
     * Student counterpart of updateRegularCareerAgent. It is a POST without a body, so the active
     * flag is sent only as ?isactive=true or ?isactive=false.
     */
    @POST("seeker/careeragent/studentstatus")
    @Headers("Content-Type:application/json")
    Call<UpdateStudentAgentResponse> updateStudentCareerAgent(
            @Header("Authorization") String authorization, @Query("isactive") boolean isActive);


    /**
     * DELETE on seeker/careeragent/regular, parsed as DeleteRegularAgentResponse.
     * deleteRegularCareerAgents further down targets the same method and path but parses the reply
     * as DeleteAllAgentsResponse, so callers choose the method by the response type they need.
     */
    @DELETE("seeker/careeragent/regular")
    @Headers("Content-Type:application/json")
    Call<DeleteRegularAgentResponse> deleteRegularCareerAgent(
            @Header("Authorization") String authorization);


    /**
     * DELETE on seeker/careeragent/student. deleteStudentCareerAgents targets the identical
     * request and differs only in parsing the reply as DeleteAllAgentsResponse.
     */
    @DELETE("seeker/careeragent/student")
    @Headers("Content-Type:application/json")
    Call<DeleteStudentAgentResponse> deleteStudentCareerAgent(
            @Header("Authorization") String authorization);

    /**
     * POST to seeker/careeragent/student with a PayloadEditAgentStudent body.
     * editRegularCareerAgent uses the same payload and response types and differs only by the
     * regular path segment.
     */
    @POST("seeker/careeragent/student")
    @Headers("Content-Type:application/json")
    Call<EditCareerAgentResponse> editStudentCareerAgent(
            @Header("Authorization") String authorization
                , @Body PayloadEditAgentStudent payloadEditAgentStudent );




    @GET
    @Headers("Content-Type:application/json")
    Call<CareerFairResponse> getCareerFairResponseJson(@Url String url);

    /**
     * Same DELETE seeker/careeragent/regular request as deleteRegularCareerAgent, with the reply
     * deserialized into DeleteAllAgentsResponse instead.
     */
    @DELETE("seeker/careeragent/regular")
    @Headers("Content-Type:application/json")
    Call<DeleteAllAgentsResponse> deleteRegularCareerAgents(@Header("Authorization") String authorization);

    /**
     * Same DELETE seeker/careeragent/student request as deleteStudentCareerAgent, with the reply
     * deserialized into DeleteAllAgentsResponse.
     */
    @DELETE("seeker/careeragent/student")
    @Headers("Content-Type:application/json")
    Call<DeleteAllAgentsResponse> deleteStudentCareerAgents(@Header("Authorization") String authorization);

    /**
     * Targets the bare seeker/careeragent path, the same one that getCareerAgentSetting reads with
     * GET and saveCareerAgentSetting writes with POST; only the HTTP verb distinguishes the three.
     */
    @DELETE("seeker/careeragent")
    @Headers("Content-Type:application/json")
    Call<DeleteAllAgentsResponse> deleteAllCareerAgents(@Header("Authorization") String authorization);

    /**
     * Unlike the other id-based deletes, this one puts the agent id in the query string rather
     * than the path, for example id 5 gives seeker/careeragent/agent?id=5.
     */
    @DELETE("seeker/careeragent/agent")
    @Headers("Content-Type:application/json")
    Call<DeleteCareerAgentResponse> deleteOneCareerAgent(
            @Header("Authorization") String authorization, @Query("id") int id);

    /**
     * Returns the agent list as GetCareerAgentsResponse from the get_settings package; the only
     * input is the Authorization header.
     */
    @GET("seeker/careeragent/list")
    @Headers("Content-Type:application/json")
    Call<GetCareerAgentsResponse> getAllAgents(@Header("Authorization") String authorization);

    /**
     * Regular-agent counterpart of editStudentCareerAgent. It is declared with the
     * PayloadEditAgentStudent body type as well, so both edit endpoints send the same JSON shape.
     */
    @Headers("Content-Type:application/json")
    @POST("seeker/careeragent/regular")
    Call<EditCareerAgentResponse> editRegularCareerAgent(@Header("Authorization") String auth
                , @Body PayloadEditAgentStudent payloadEditAgentRegular);


    /**
     * Reads the CV; its get_cv_response package is where the Data type that editCVDetails posts to
     * seeker/cv comes from.
     */
    @GET("seeker/cv")
    @Headers("Content-Type:application/json")
    Call<GetCVResponse> getCVResume(@Header("Authorization") String authorization);


    /**
     * Changes agent status through a ChangeAgentStatusRequest body. The regularstatus and
     * studentstatus endpoints above instead carry only an isactive query flag with an empty body.
     */
    @Headers("Content-Type:application/json")
    @POST("seeker/careeragent/status")
    Call<CareerAgentStatusResponse> changeCareerAgentStatus(@Header("Authorization") String authorization,
                                                            @Body ChangeAgentStatusRequest payload);

    // job interview

    @POST("apply/einterview")
    @Headers("Content-Type:application/json")
    Call<SubmitJobInterviewResponse> submitJobInterview(@Query("jobadid") int jobId,
                                                        @Query("tokenid") String tokenId,
                                                        @Header("Authorization") String authorization,
                                                        @Body SubmitJobInterviewPayload payload);

}
