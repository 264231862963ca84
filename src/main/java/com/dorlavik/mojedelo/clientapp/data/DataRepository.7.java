package com.dorlavik.mojedelo.clientapp.data;

import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.CompanyApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.JobAdApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details.EmployerDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response.JobDetailResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs.AppliedJobsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse.ConsentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse_aot.SearchResponseAOT;
import com.dorlavik.mojedelo.clientapp.data.webservice.splash_response.SplashResponse;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method creates a fresh StateLiveData, posts loading, starts an asynchronous request and
 * returns at once. When USE_NEW_API is set, methods that branch on it use the CollectionsApi,
 * JobAdApi or CompanyApi singletons; otherwise they use the Retrofit service from
 * getMojeDeloService(). Methods without the branch always use one fixed backend. In each callback,
 * an HTTP or status failure ends in postError and a transport failure ends in postNetworkError.
 */
public class DataRepository {


    /**
     * Static and not final, so one flag is shared by every repository instance. It is read on each
     * call, so changing it only affects requests started after the change.
     */
    private static boolean USE_NEW_API = true;


    //region Picker data

    //region Work times

    /**
     * Returns work times LiveData
     */
    public StateLiveData<List<Datum>> getAllWorkTimes() {
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            // Loading is posted before the request is started, so it is set before any callback
            // can post a result or an error.
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllWorkTimes(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String value) {
                    // The failure code and value are dropped, so observers get the same fixed
                    // message for every API failure.
                    msg.postError("Error getAllEmploymentTypes");
                }

                @Override
                public void onNetworkErrorCallback() {
                    msg.postNetworkError();
                }
            });
            // The LiveData is returned before the request completes, so callers must observe it
            // rather than read its value straight away.
            return msg;
        }else {

            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            getMojeDeloService().getAllWorkTimes().enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        // Old service responses carry their own status field, and only 0 counts as
                        // success. A 2xx HTTP response with a nonzero status is still posted as an
                        // error.
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body().getData());
                        } else {
                            // A nonzero body status and a non-2xx HTTP response post the same
                            // message, so observers cannot tell the two apart.
                            msg.postError("Error getAllEmploymentTypes");
                        }
                    } else {
                        msg.postError("Error getAllEmploymentTypes");
                    }

                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    // onFailure covers transport problems such as no connection or a timeout, and
                    // these are reported as a network error rather than a plain error.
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
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            // The new API result is already the list of items, so it is posted as received.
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
                public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 0) {
                            // Only the data list is posted on success, not the surrounding
                            // response.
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
        if(USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            // Employment statuses come from the job search statuses request on the new API, and
            // from the work statuses request on the old service.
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
                public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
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
        StateLiveData<ConsentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // Always uses the old service, whatever USE_NEW_API says. On success the whole response
        // body is posted, not just its data list.
        getMojeDeloService().getTosData().enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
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
        StateLiveData<EditProfileResponse> message = new StateLiveData<>();
        message.postLoading();

        // Always uses ProfileApi, whatever USE_NEW_API says. The result reaches message through
        // the callback built from it.
        ProfileApi.INSTANCE.uploadProfileImage(file, createEditProfileCallback(message));
        return message;
    }

    /**
     * Edit profile
     */
    public StateLiveData<EditProfileResponse> editProfile(com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data editProfilePayload) {
        StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // Always uses the old service with the stored access token, whatever USE_NEW_API says. The
        // payload is sent as given, without any local checks.
        getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), editProfilePayload)
                .enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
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
                    // A 403 from the new API is shown as the expired-ad message, the same one the
                    // old service path posts for body status 201. Every other failure code gets
                    // the generic retry message. These strings are user-facing Slovene text, not
                    // log messages.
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
            // The page argument is only sent on the old service path; the new API request takes
            // just the id.
            getMojeDeloService().getJobDetails(id.hashCode(), page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<JobDetailResponse>() {
                        @Override
                        public void onResponse(Call<JobDetailResponse> call, Response<JobDetailResponse> response) {
                            if (response.isSuccessful()) {
                                int status = response.body().getStatus();
                                // In the old service path, HTTP success alone is not enough: the
                                // body's status decides the outcome. 0 means success and 201 means
                                // the ad has expired. Any other status posts "Undefined error",
                                // which is a different message from the one for a non-2xx HTTP
                                // response.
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
        StateLiveData<SplashResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // Always uses the old service, whatever USE_NEW_API says, and posts the whole response
        // body on success.
        getMojeDeloService().getWelcomeScreens().enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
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
        // Always uses the old service, whatever USE_NEW_API says. getDefaultAOTJobs makes this
        // same request only when the flag is off.
        StateLiveData<SearchResponseAOT> msg = new StateLiveData<>();
        msg.postLoading();
        // The student flag and the access token are read when the request is built, so each search
        // uses their values at call time.
        getMojeDeloService().searchAOTJobs(params, workFieldId, regionIds, educationLevels, employmentTypes,
                workingTimes, isStudentType(), getAccessTokenFromDataBase()).enqueue(new Callback<SearchResponseAOT>() {
            @Override
            public void onResponse(Call<SearchResponseAOT> call, Response<SearchResponseAOT> response) {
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

        if(USE_NEW_API) {
            StateLiveData<SearchResponseAOT> msg = new StateLiveData<>();
            msg.postLoading();

            // The featured-ads request takes no arguments, so every filter parameter is ignored on
            // this path. Only the old path passes the filters through, to the same searchAOTJobs
            // request as searchAOTJobs().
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
                public void onResponse(Call<SearchResponseAOT> call, Response<SearchResponseAOT> response) {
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
        if(USE_NEW_API) {
            StateLiveData<AppliedJobsResponse> msg = new StateLiveData<>();

            // The new API request takes no page argument, so page is only used on the old service
            // path.
            JobAdApi.INSTANCE.getAppliedJobAds(new SimpleApiResponse<AppliedJobsResponse>() {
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
            getMojeDeloService().getAppliedJobList(page, getAccessTokenFromDataBase())
                    .enqueue(new Callback<AppliedJobsResponse>() {
                        @Override
                        public void onResponse(Call<AppliedJobsResponse> call, Response<AppliedJobsResponse> response) {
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

        if(USE_NEW_API) {

            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // The new API request is made without passing an access token; the old path sends the
            // stored token.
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
                        public void onResponse(Call<RecomendedEmployersResponse> call, Response<RecomendedEmployersResponse> response) {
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

        if(USE_NEW_API) {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // Both paths pass the search term and page through unchanged.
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
                        public void onResponse(Call<RecomendedEmployersResponse> call, Response<RecomendedEmployersResponse> response) {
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

    public StateLiveData<RecomendedEmployersResponse> autocompleteEmployers(String text, int page) {

        if(USE_NEW_API) {
            StateLiveData<RecomendedEmployersResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // Both paths pass the text and page through unchanged. Every call creates a separate
            // LiveData with its own request, so responses to earlier keystrokes arrive on their
            // own objects.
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
                        public void onResponse(Call<RecomendedEmployersResponse> call, Response<RecomendedEmployersResponse> response) {
                            if (response.isSuccessful()) {
                                RecomendedEmployersResponse responseBody = response.body();
                                // The body is read once and null-checked, so a successful HTTP
                                // response with no body is reported as an error rather than posted
                                // as a success.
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

            // The new API request passes the id, and the result is posted to a LiveData created
            // for this call only.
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
                        public void onResponse(Call<EmployerDetailsResponse> call, Response<EmployerDetailsResponse> response) {
                            if (response.isSuccessful()) {
                                // getStatus() here can return null, so it is checked first;
                                // comparing a null boxed value with 0 would unbox it and throw a
                                // NullPointerException inside the callback.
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

}
