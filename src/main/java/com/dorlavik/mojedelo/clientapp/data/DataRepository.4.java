package com.dorlavik.mojedelo.clientapp.data;

import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.MojeDeloClientService;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_all_career_agents.DeleteAllAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_regular.UpdateRegularAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_student.UpdateStudentAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.JobCategory;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Workfield;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.utils.SimpleLoggingInterceptor;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps server calls as StateLiveData objects. Every public request method builds a fresh
 * StateLiveData, posts loading on it before the call starts (except when legacy
 * updateSelectedJobPositions finds no profile), and later receives success, error or network error
 * from an async callback. It also keeps the last CV, the profile and a few objects passed between
 * screens in instance fields.
 */
public class DataRepository {

    /**
     * Chooses ProfileApi/CollectionsApi over the Retrofit service in methods that have both paths.
     * The career agent calls always use the Retrofit service, whatever this flag says.
     */
    private static boolean USE_NEW_API = true;

    /**
     * The client, Retrofit and service are static, so every DataRepository instance shares them
     * once they are built.
     */
    private static OkHttpClient mHttpClient;
    private static MojeDeloClientService mojeDeloClient;
    private static Retrofit retrofit;
    /**
     * Only the interceptor of the instance that first builds the static client is installed.
     * Interceptors of later instances never reach the client.
     */
    private final Interceptor interceptor;

    StateData<SubmittJobApplicationResponse> mSubmittJobApplicationResponse;
    Data currentUserCVData;
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    FormerEmployment tempFormerEmployment;

    /**
     * Lazily builds the shared service on first use. The lock is this instance's monitor, not a
     * class-wide one.
     */
    private synchronized MojeDeloClientService getMojeDeloService() {
        if (retrofit == null) {
            if (mHttpClient == null) {
                Log.d("devlog", "creating logger");
                // OkHttp runs application interceptors in the order they are added. This body
                // logger is outermost, so it logs the request before the later interceptors change
                // it and logs the response after they return.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                mHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .addInterceptor(new SimpleLoggingInterceptor("devlog_http_old"))
                        .addInterceptor(interceptor)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .build();
            }
            // By default Gson leaves out null fields. With serializeNulls they are sent as
            // explicit JSON nulls, for example the photo cleared in updateSelectedJobPositions.
            Gson serializeNulls = new GsonBuilder()
                    .serializeNulls()
                    .create();

            // Retrofit rejects a base URL without a trailing slash. Relative endpoint paths are
            // resolved against the "v1/" segment.
            final String BASE_URL = "https://www.jobsite.example/api/v1/";
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(mHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(serializeNulls))
                    .build();

            // Retrofit and mojeDeloClient are created together under the null check on retrofit,
            // so mojeDeloClient is non-null whenever retrofit is.
            mojeDeloClient = retrofit.create(MojeDeloClientService.class);
        }

        return mojeDeloClient;
    }

    public StateLiveData<List<Datum>> getAllJobPositions() {

        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();

            // Occupations are filtered by the workfield ids saved through ProfileApi, not by
            // mUserProfileData.
            List<String> wfIds = ProfileApi.INSTANCE.getSavedWorkfieldIds();
            CollectionsApi.INSTANCE.getOccupations(wfIds, new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(List<Datum> data) {
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    // The error code and message from the API are dropped here, unlike the other
                    // collection calls that append the code.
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
            // This path dereferences mUserProfileData and its career profile without a null check.
            // The workfield ids go through getWfidIntList and are then joined by
            // Utils.intListToCmSepString.
            getMojeDeloService().getAllJobCategories(Utils.intListToCmSepString(getWfidIntList(mUserProfileData.getCareerProfile().getWorkfields()))).enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, retrofit2.Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        int status = response.body().getStatus();
                        // The body carries its own status, and only 0 counts as success. An HTTP
                        // 2xx with a non-zero status is posted as an error that includes that
                        // status.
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
                    // onFailure covers I/O problems such as the 15 s connect/read or 20 s write
                    // timeouts. These are reported as network errors, separate from server errors.
                    msg.postNetworkError();
                }
            });
            return msg;
        }
    }


    /**
     * Never returns null. Null or empty input gives a new empty list. Each entry is the hashCode
     * of a workfield id; for an Integer id that is the value itself, e.g. 42 gives 42.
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

    public StateLiveData<EditProfileResponse> updateSelectedJobPositions(List<Datum> selectedPositions) {
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
            msg.postLoading();
            // The shared edit-profile callback turns the API result into the states posted on msg.
            ProfileApi.INSTANCE.updateSelectedJobPositions(selectedPositions, createEditProfileCallback(msg));
            return msg;

        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            // The null case posts an error straight away, without a loading state first.
            if (mUserProfileData != null) {
                // This mutates the cached profile object, so the photo stays null in
                // mUserProfileData after the request too.
                mUserProfileData.getUserProfile().setPhoto(null);
                // Only the first element of the converted list is stored as the job category,
                // however many positions were selected.
                mUserProfileData.getCareerProfile().setJobCategory((JobCategory) Utils.convertCollectionJobCategoryToProfileJobCategory(selectedPositions).get(0));
                msg.postLoading();
                // The whole cached profile is sent along with the token read from the database.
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
        // Starts at 1 for the response itself. A response reached after two redirects or retries
        // gives 3.
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    public StateLiveData<GetCVResponse> getCVResume() {
        if (USE_NEW_API) {
            StateLiveData<GetCVResponse> msg = new StateLiveData<>();
            msg.postLoading();

            ProfileApi.INSTANCE.getUserCv(new SimpleApiResponse<GetCVResponse>() {
                @Override
                public void onSuccessCallback(GetCVResponse data) {
                    // The cache is updated before success is posted, so observers of msg can read
                    // it through getCurrentUserCVData.
                    currentUserCVData = data.getData();
                    msg.postSuccess(data);
                }

                @Override
                public void onFailureCallback(int errorCode, String message) {
                    // currentUserCVData is set to null on every failure, so callers never see a CV
                    // from an earlier request after a failed one.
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
                        // On this path success is posted before the cache is updated, the opposite
                        // order from the new API branch.
                        msg.postSuccess(response.body());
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
                    // An HTTP 403 gets its own state, carrying the error body parsed by
                    // Utils.parseJsonError. Other non-2xx codes get a generic error.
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
     * Returns the CV from the most recent getCVResume result. It is null before any call, after
     * any failure, or when the server sent no data.
     */
    public Data getCurrentUserCVData() {
        return currentUserCVData;
    }


    public StateLiveData<SaveCareerAgentSettingsResponse> saveCareerAgentSettings(PayloadSaveCareerAgentSettings careerAgentSettings) {
        StateLiveData<SaveCareerAgentSettingsResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().saveCareerAgentSetting(careerAgentSettings, getAccessTokenFromDataBase()).enqueue(new Callback<SaveCareerAgentSettingsResponse>() {
            @Override
            public void onResponse(Call<SaveCareerAgentSettingsResponse> call, retrofit2.Response<SaveCareerAgentSettingsResponse> response) {
                if (response.isSuccessful()) {
                    int statusRes = response.body().getStatus();
                    // These codes are body statuses, not HTTP codes; non-2xx HTTP responses fall
                    // through to the generic error below.
                    if (statusRes == 0) {
                        msg.postSuccess(response.body());
                    } else if (statusRes == 502) {
                        msg.postError("Najprej morate potrditi svoj e-naslov.");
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

    public StateLiveData<UpdateRegularAgentResponse> updateRegularAgentStatus(boolean isOn) {
        StateLiveData<UpdateRegularAgentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // isOn is passed straight through as the requested on/off state of the regular agent.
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

    public StateLiveData<UpdateStudentAgentResponse> updateStudentAgentStatus(boolean isOn) {
        StateLiveData<UpdateStudentAgentResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // isOn is passed straight through as the requested on/off state of the student agent.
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

    public StateLiveData<DeleteAllAgentsResponse> deleteAllCareerAgents() {
        StateLiveData<DeleteAllAgentsResponse> msg = new StateLiveData<>();
        msg.postLoading();
        // Only status 0 counts as success. Any other status or HTTP failure posts the shared
        // career agent error text.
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
     * Keeps only the latest StateData. Each call replaces the previous one.
     */
    public void saveJobSubmissionResponse(StateData<SubmittJobApplicationResponse> mSubmittJobApplicationResponse) {
        this.mSubmittJobApplicationResponse = mSubmittJobApplicationResponse;
    }


    /**
     * Holds a single FormerEmployment; each call replaces the previous one. getTempWorkExperiance
     * returns the same reference that was stored here.
     */
    public void setTempFormerEmployment(FormerEmployment formerEmployment) {
        tempFormerEmployment = formerEmployment;
    }

    public FormerEmployment getTempWorkExperiance() {
        return tempFormerEmployment;
    }


}
