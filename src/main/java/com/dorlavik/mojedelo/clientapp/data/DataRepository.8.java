package com.dorlavik.mojedelo.clientapp.data;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.JobAdApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DashboardResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.dashboard.DataDashBoard;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job.DeleteSavedJobResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied.HasUserAppliedResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_active_jobs.ActiveJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.RecomendedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.TotalJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response.SaveJobAdResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs.SavedJobsResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Repository that hands job, work-field, dashboard and profile data to the UI. Each call goes
 * either to the new API singletons or to the older Retrofit service, depending on USE_NEW_API.
 * Per-request results come back in a fresh StateLiveData. Shared data is written into long-lived
 * LiveData fields, and its progress is reported through webServiceCallStatus.
 */
public class DataRepository {
    /**
     * Chooses the backend for every method except getTotalJobsDataFromApi, which always uses the
     * older service. It is static, so changing it affects every instance at once.
     */
    private static boolean USE_NEW_API = true;
    /**
     * Static, so all instances and all observers share one status stream. A later call overwrites
     * the status of an earlier one, even when they concern different data.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    private final MutableLiveData<List<Datum>> selectedWorkfields;
    private final MutableLiveData<List<Datum>> savedWorkfields;
    private final MutableLiveData<List<Datum>> allWorkFields;
    private final MutableLiveData<DataDashBoard> dashBoardData;
    private final MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> activeJobsData;

    public StateLiveData<DeleteSavedJobResponse> deleteSavedJobAd(String jobId) {
        if (USE_NEW_API) {
            StateLiveData<DeleteSavedJobResponse> msg = new StateLiveData<>();
            // Loading is posted before the request is queued, so observers see it ahead of any
            // success or error.
            msg.postLoading();

            JobAdApi.INSTANCE.deleteSavedJobAd(jobId, new SimpleApiResponse<Void>() {
                @Override
                public void onSuccessCallback(@Nullable Void result) {
                    // The new endpoint returns no body. A status-0 response is built so that
                    // callers see the same success shape as on the older path.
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
                        // On the older API, an HTTP success is still an error unless the body
                        // status is 0.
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
                    // Same as for delete: a status-0 body is built because the new endpoint
                    // returns nothing.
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

            // Returns at once with the loading state. The outcome arrives later through the
            // returned StateLiveData.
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

    public StateLiveData<SavedJobsResponse> getSavedJobs(int page) {
        if (USE_NEW_API) {
            final StateLiveData<SavedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The new call takes no page, so page only affects the older path.
            JobAdApi.INSTANCE.getSavedJobAds(new SimpleApiResponse<SavedJobsResponse>() {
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

            // The older path passes the page through together with the stored access token.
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

            // The result is delivered only through the returned StateLiveData, never through
            // webServiceCallStatus.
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

    public StateLiveData<ActiveJobsResponse> getActiveJobs(int page) {
        // Created before the branch, so both paths fill the same StateLiveData.
        StateLiveData<ActiveJobsResponse> msg = new StateLiveData<>();
        msg.postLoading();

        if (USE_NEW_API) {
            // The page is passed through on both paths.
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
            // This older call sends no access token.
            getMojeDeloService().listActiveJobs(page, null, null, false).enqueue(new Callback<ActiveJobsResponse>() {
                @Override
                public void onResponse(@NonNull Call<ActiveJobsResponse> call, @NonNull retrofit2.Response<ActiveJobsResponse> response) {
                    if (response.isSuccessful()) {
                        // A non-zero status is passed to the caller inside the error text.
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
                public void onFailureCallback(int errorCode, @Nullable String reason) { }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });

            return msg;
        } else {
            StateLiveData<RecomendedJobsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The older path needs the stored access token for recommended jobs.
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

    public MutableLiveData<List<Datum>> getAllWorkFields() {
        // Fetches only while no list is held. After one success the list is reused for the life of
        // this repository. A failed fetch leaves the value null, so the next call tries again.
        if (allWorkFields.getValue() == null) {
            getWorkFieldsFromApi();
        }
        return allWorkFields;
    }

    public MutableLiveData<DataDashBoard> getDashBoarData() {
        // Refetches only when the data is not fresh. The same LiveData is returned either way, so
        // observers receive the new value when the request finishes.
        if (isDashboardDataFresh() == false) {
            getDashboardDataFromApi();
        }
        return dashBoardData;
    }
    /**
     * Returns the shared dashboard data without checking freshness or fetching.
     */
    public MutableLiveData<DataDashBoard> getDashBoarDataForUserProfile() {
        return dashBoardData;
    }

    private void getWorkFieldsFromApi() {
        if (USE_NEW_API) {
            CollectionsApi.INSTANCE.getAllWorkFields(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@Nullable List<Datum> result) {
                    // setValue only works on the main thread, so this callback must be delivered
                    // there. The same rule holds for every setValue call in this class.
                    allWorkFields.setValue(result);
                    // The refresh time is recorded only after a successful load. A failed request
                    // leaves the previous timestamp in place.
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
            // Only the older path posts an in-progress status for work fields.
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_WORKFIELDS_IN_PROGRESS);
            getMojeDeloService().getAllWorkFields().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int responseStatus = response.body().getStatus();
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

    public void getDashboardDataFromApi() {
        if (USE_NEW_API) {
            // Both paths post the in-progress status before the request starts.
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_DASHBOARD_DATA_IN_PROGRESS);

            ProfileApi.INSTANCE.getUserDashboard(new SimpleApiResponse<DashboardResponse>() {
                @Override
                public void onSuccessCallback(@Nullable DashboardResponse result) {
                    dashBoardData.setValue(result.getData());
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
                            // The shared dashboard LiveData is replaced in place, so every screen
                            // observing it updates together.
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
     * Posts the dashboard in-progress status but never posts a completion status, so
     * webServiceCallStatus observers see no end from this call. activeJobsData changes only on
     * HTTP success with status 0. Any other outcome, including a network failure, leaves
     * everything as it was.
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

    /**
     * Holds the user's current selection. It changes only through setSelectedWorkfields and is
     * never filled from the network here.
     */
    public MutableLiveData<List<Datum>> getSelectedWorkfields() {
        return selectedWorkfields;
    }

    public void setSelectedWorkfields(List<Datum> selectedWorkFields) {
        this.selectedWorkfields.setValue(selectedWorkFields);
    }

    /**
     * Returns a new LiveData on every call. It gets a value only on success. On failure it stays
     * empty, and the outcome shows only in webServiceCallStatus.
     */
    public MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data> getProfileDetails() {
        if (USE_NEW_API) {
            MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data> msg = new MutableLiveData<>();

            // Both paths post UPDATING_PROFILE_DETAILS first and end in a success, unsuccessful or
            // network-failure status.
            webServiceCallStatus.setValue(WebServiceMessage.UPDATING_PROFILE_DETAILS);
            ProfileApi.INSTANCE.getUserProfile(new SimpleApiResponse<ProfileDetailsResponse>() {
                @Override
                public void onSuccessCallback(@Nullable ProfileDetailsResponse result) {
                    // savedWorkfields and mUserProfileData are updated before msg. Observers of
                    // msg therefore find both already set to the same profile.
                    savedWorkfields.setValue(Utils.convertProfileWorkfieldsToCollectionWorkfields(result.getData().getCareerProfile().getWorkfields()));
                    mUserProfileData = result.getData();
                    msg.setValue(result.getData());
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
                            // Work fields are converted from the profile format to the collection
                            // Datum type used by the other work-field lists.
                            savedWorkfields.setValue(Utils.convertProfileWorkfieldsToCollectionWorkfields(response.body().getData().getCareerProfile().getWorkfields()));
                            mUserProfileData = response.body().getData();
                            msg.setValue(response.body().getData());
                            setLastRefreshedDate(new Date(), "profileDetailsRefreshDate");
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_SUCCESSFUL);
                        } else if (status == 1) {
                            webServiceCallStatus.setValue(WebServiceMessage.GET_PROFILE_DETAILS_UNSUCCESSFUL);
                        }
                    } else {
                        // Here too, a non-2xx reply is reported as a network failure.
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

}
