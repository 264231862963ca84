package com.dorlavik.mojedelo.clientapp.data;
import android.os.AsyncTask;
import android.util.Log;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.DaoUsers;
import com.dorlavik.mojedelo.clientapp.data.database.ModelBaseJob;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.newapi.CompanyApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.CareerAgentStatusResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.ChangeAgentStatusRequest;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.EditCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer.GetAdsOfEmployerResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Callback;

public class DataRepository {
    /**
     * Chooses, for every instance, between the singleton API objects and the legacy Retrofit
     * service. Each public method below checks it on every call.
     */
    private static boolean USE_NEW_API = true;
    /**
     * Static, so one status stream is shared by every repository instance. It is written with
     * postValue because writers such as the authenticator run off the main thread.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();

    // -- CURRENT USER --
    Data currentUserCVData;
    PayloadSaveCareerAgentSettings mPayloadCareerAgentSettingsData;
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    private final DaoUsers usersDao;


    public StateLiveData<GetAdsOfEmployerResponse> getAdsOfEmployer(String employerId, int page){
        if (USE_NEW_API) {
            StateLiveData<GetAdsOfEmployerResponse> msg = new StateLiveData<>();
            // The LiveData is returned before the request completes. Callers observe it for the
            // loading, success, error or network-error state that the callbacks post later.
            msg.postLoading();

            CompanyApi.INSTANCE.getAdsFromEmployer(employerId, page, new SimpleApiResponse<GetAdsOfEmployerResponse>() {
                @Override
                public void onSuccessCallback(GetAdsOfEmployerResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, String error) {
                    // Only the numeric code goes into the message. The server's error text is
                    // dropped.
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
                        // An HTTP 2xx is not enough: the legacy API also reports success in the
                        // body, and only status 0 counts.
                        if (response.body().getStatus() == 0) {
                            msg.postSuccess(response.body());
                        } else {
                            msg.postError("Error getting employer ads.");
                        }
                    } else {
                        // A 403 goes through post403Error with the parsed error body, so observers
                        // can tell it apart from other HTTP failures.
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

    public StateLiveData<GetCareerAgentSettingsResponse> getCareerAgentSettings(){
        StateLiveData<GetCareerAgentSettingsResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().getCareerAgentSetting(getAccessTokenFromDataBase()).enqueue(new Callback<GetCareerAgentSettingsResponse>() {
            @Override
            public void onResponse(Call<GetCareerAgentSettingsResponse> call, retrofit2.Response<GetCareerAgentSettingsResponse> response) {
                if (response.isSuccessful()) {
                    // In the legacy body, status 0 means success. 501 is the only status that gets
                    // its own user-facing message; every other value shares the generic error.
                    int status = response.body().getStatus();
                    if (status == 0) {
                        msg.postSuccess(response.body());
                        // The settings are cached only after a status-0 response, from the same
                        // body that was posted. Any other outcome leaves the previous cache in
                        // place.
                        mPayloadCareerAgentSettingsData = new PayloadSaveCareerAgentSettings();
                        mPayloadCareerAgentSettingsData.setRegularAgent(response.body().getData().getRegularAgent());
                        mPayloadCareerAgentSettingsData.setStudentAgent(response.body().getData().getStudentAgent());
                    } else if (status == 501) {
                        msg.postError("Najprej morate potrditi svoj e-naslov.");
                    } else {
                        msg.postError("Error career agent settings");
                    }
                } else {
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

    public StateLiveData<GetCareerAgentsResponse> getAllAgents(){
        if (USE_NEW_API) {
            StateLiveData<GetCareerAgentsResponse> msg = new StateLiveData<>();
            msg.postLoading();

            // On the new API every non-success code maps to one generic message, whatever the
            // code.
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
                        // Unlike the read calls, a 403 here becomes a plain error with a fixed
                        // text rather than post403Error, so observers cannot tell it apart from
                        // other errors by state.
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
     * This is an inner (non-static) class because it calls the repository's token and logout
     * helpers, so each instance holds its enclosing DataRepository.
     */
    public class TokenAuthenticator implements Authenticator {

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            // Locking on the class object makes token refreshes run one at a time across all
            // repository instances and OkHttp threads. Each caller that waits still requests its
            // own new token once it gets the lock.
            synchronized (TokenAuthenticator.class) {
                String newToken = getNewAccessToken(getRefreshTokenFromDataBase());
                // An empty or whitespace-only token means the refresh produced nothing usable.
                // Returning null tells OkHttp not to retry, so the original 401 response reaches
                // the caller's callback.
                if (newToken.equalsIgnoreCase("") || newToken.trim().isEmpty()) {
                    // Local session state is cleared before the expiry message is posted, so
                    // whoever reacts to that message finds the user already logged out.
                    logUserOutSharedPrefs();
                    // authenticate runs on an OkHttp worker thread
                    webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                    return null;
                }
                // The retry is built from the request that failed, so method, URL and body are
                // resent unchanged. header() replaces an existing Authorization value instead of
                // adding a second one.
                Request.Builder request = response.request().newBuilder();
                request.header("Authorization", "Bearer " + newToken);
                request.header("Content-Type", "application/json");
                return request.build();
            }
        }
    }

    private SimpleApiResponse<Void> createEditProfileCallback(final StateLiveData<EditProfileResponse> message) {
        return new SimpleApiResponse<Void>() {
            @Override
            public void onSuccessCallback(Void result) {
                // The success callback carries no body, so a status-0 response is built here. This
                // lets callers check status the same way they do for legacy responses.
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
     * Wraps a list that has no envelope in a status-0 response, matching the shape legacy
     * responses have.
     */
    private CollectionResponse createCollectionResponse(final List<Datum> datumList) {
        CollectionResponse response = new CollectionResponse();
        response.setStatus(0);
        response.setData(datumList);
        return response;
    }

    private void saveTokensToDataBase(String newAccessToken, String refreshToken) {
        // The write runs in the background and is not awaited. A read made right after this
        // returns may still see the old tokens.
        new UpdateTokensAsyncTask(usersDao,newAccessToken, refreshToken).execute();
    }
    private void insertUserInDataBase(ModelUser modelUser) {
        // The user is passed as the task's execute argument. doInBackground reads only the first
        // element.
        new UserTableAsyncTask(usersDao, ActionTypeUser.INSERT).execute(modelUser);
    }

    public void clearUserFromDatabase() {
        // The delete is queued in the background, but the cached fields below are cleared at once.
        // They are null before the table is actually emptied.
        new UserTableAsyncTask(usersDao, ActionTypeUser.DELETE).execute();
        clearUsersData();
    }

    /**
     * Drops the in-memory copies tied to the current user: profile, career agent settings and CV
     * data.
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
     * A static nested class keeps no reference to the repository. The task holds only the DAO and
     * the two token strings.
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
            daoUsers.updateTokens(accessToken, refreshToken);
            return null;
        }
    }

    /**
     * One task type serves both inserts and deletes. The action chosen at construction decides
     * which DAO calls run.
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
                // The table is cleared before inserting, so it holds at most one user. An INSERT
                // task must be executed with at least one user, or modelUsers[0] throws.
                daoUsers.clear();
                daoUsers.insert(modelUsers[0]);
            } else if (actionId == ActionTypeUser.DELETE) {
                daoUsers.clear();       // only one user is stored, so delete clears the table
            }
            return null;
        }
    }




    /**
     * Any action other than these two makes UserTableAsyncTask do nothing.
     */
    private enum ActionTypeUser {INSERT, DELETE}

    private enum ActionTypeSaved {DELETE_SAVED, DELETE_ALL_SAVED, UPDATE_SAVED, INSERT_BOOKMARK}

}
