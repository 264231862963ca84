package com.dorlavik.mojedelo.clientapp.data;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;
import com.dorlavik.mojedelo.clientapp.data.database.DaoUsers;
import com.dorlavik.mojedelo.clientapp.data.database.ModelUser;
import com.dorlavik.mojedelo.clientapp.data.newapi.JobAdApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.NewApiRepository;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.newapi.utils.NewUserPrefs;
import com.dorlavik.mojedelo.clientapp.data.webservice.MojeDeloClientService;
import com.dorlavik.mojedelo.clientapp.data.webservice.delete_attachment_edit_cv.DeleteAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.LoginCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.login.login_response.LoginResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.ProfileDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse.RegResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse.RegistrationCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.RefreshTokenCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.RenewTokenResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.TokenData;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.SearchResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Update;
import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.UpdateResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv.UploadAttachmentEditCVpayload;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataRepository {

    private static OkHttpClient mHttpClient;
    private static MojeDeloClientService mojeDeloClient;

    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();

    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;

    private final DaoUsers usersDao;

    private final Interceptor interceptor;

    private static boolean USE_NEW_API = true;



    private synchronized MojeDeloClientService getMojeDeloServiceTMP() {
        if (mHttpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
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
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NewApiRepository.Companion.getInstance().getNewWebsiteBaseUrl())
                .client(mHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        mojeDeloClient = retrofit.create(MojeDeloClientService.class);
        return mojeDeloClient;
    }



    /**
     * Get renewed access token
     */

    public class TokenAuthenticator implements Authenticator {

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            synchronized (TokenAuthenticator.class) {

                String newAccessToken = getNewAccessToken(getRefreshTokenFromDataBase());

                if (newAccessToken.equalsIgnoreCase("") || newAccessToken.trim().isEmpty()) {
                    logUserOutSharedPrefs();
                    // authenticate runs on an OkHttp worker thread
                    webServiceCallStatus.postValue(WebServiceMessage.REFRESH_TOKEN_EXPIRED_GO_TO_LOG_IN);
                    return null;
                } else return response.request().newBuilder()
                        .header("Authorization", "Bearer " + newAccessToken)
                        .header("Content-Type", "application/json")
                        .build();
            }
        }
    }

    private String getNewAccessToken(String oldRefreshToken) throws IOException {
        String tmpAccessToken = "";
        retrofit2.Response<RenewTokenResponse> response = getMojeDeloService().renewToken(new RefreshTokenCredentials(oldRefreshToken)).execute();

        TokenData tokenData = null;

        if (response.isSuccessful()) {
            try{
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
            saveTokensToDataBase(tmpAccessToken, tokenData.getRefreshToken());
        }
        return tmpAccessToken;
    }

    /**
     * Start log in service
     */

    public void attemptLogin(String username, String password) {
        webServiceCallStatus.setValue(WebServiceMessage.LOGGING_IN_PROGRES);
        LoginCredentials loginCredentials = new LoginCredentials(username, password);
        DataRepository dataRepository = this;
        getMojeDeloService().login(loginCredentials)
                .enqueue(new Callback<LoginResponse>() {

                    @Override
                    public void onResponse(Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {

                        if (response.isSuccessful()) {
                            int tmpStatus = response.body().getStatus();
                            if (tmpStatus == 0) {
                                webServiceCallStatus.setValue(WebServiceMessage.LOGIN_SUCCESS);

                                ModelUser user =
                                        new ModelUser(loginCredentials.getUsername(),
                                                loginCredentials.getPassword(),
                                                response.body().getData().getAccessToken(),
                                                response.body().getData().getRefreshToken(),
                                                response.body().getData().getExpiresIn(),
                                                response.body().getData().getType(),
                                                true);
                                insertUserInDataBase(user);
                                saveLogedInUserToSharedPrefs(user);
                                FirebaseMessaging.getInstance().getToken()
                                        .addOnSuccessListener(token -> {
                                            Log.d("currentTag", "retrieve token successful");

                                            getMojeDeloService().getProfileDetails(getAccessTokenFromDataBase()).enqueue(new Callback<ProfileDetailsResponse>() {
                                                @Override
                                                public void onResponse(Call<ProfileDetailsResponse> call, retrofit2.Response<ProfileDetailsResponse> response) {
                                                    if (response.isSuccessful()) {
                                                        int statusCode = response.body().getStatus();
                                                        if (statusCode == 0) {
                                                            dataRepository.mUserProfileData = response.body().getData();
                                                            Log.d("currentContactId", "retrieve contactId successful first : "+ dataRepository.mUserProfileData.getUserProfile().getContactId());
                                                            if (!TextUtils.isEmpty(token)){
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

                                                                Log.d("currentContactId", "retrieve contactId successful : "+ dataRepository.mUserProfileData.getUserProfile().getContactId());

                                                                sdk.getIdentity()
                                                                        .setProfileId(dataRepository.mUserProfileData.getUserProfile().getContactId());

                                                            });
                                                            }
                                                        } else if (statusCode == 1) {
                                                            Log.d("currentContactId",  "failed code 1");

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

    public void postLoginNewApi() {
        webServiceCallStatus.setValue(WebServiceMessage.LOGIN_SUCCESS);

        NewUserPrefs.INSTANCE.getUser();

        ModelUser user = NewUserPrefs.INSTANCE.getModelUser();

        if (user == null) return;

        insertUserInDataBase(user);
        saveLogedInUserToSharedPrefs(user);

        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> {

                    ProfileApi.INSTANCE.getUserProfile(new SimpleApiResponse<ProfileDetailsResponse>() {
                        @Override
                        public void onSuccessCallback(ProfileDetailsResponse data) {

                            DataRepository.this.mUserProfileData = data.getData();
                            Log.d("currentContactId",
                                "retrieve contactId successful first : "
                                    + DataRepository.this.mUserProfileData.getUserProfile().getContactId());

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
        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_IN_PROGRESS);

        RegistrationCredentials registrationCredentials = new RegistrationCredentials(email, password, repeatPassword, firstName, lastName, registrationConsent, agreement);

        getMojeDeloService().register(registrationCredentials).enqueue(new Callback<RegResponse>() {
            @Override
            public void onResponse(Call<RegResponse> call, retrofit2.Response<RegResponse> response) {
                if (response.isSuccessful()) {
                    int tmpStatus = response.body().getStatus();

                    if (tmpStatus == 0) {
                        webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_SUCCESS);

                        ModelUser user =
                                new ModelUser(registrationCredentials.getEmail(),
                                        registrationCredentials.getPassword(),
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

    public StateLiveData<UpdateResponse> getUpdateData() {


        final StateLiveData<UpdateResponse> msg = new StateLiveData<>();
        msg.postLoading();

            getMojeDeloServiceTMP().update(getAccessTokenFromDataBase() ).enqueue(
                    new Callback<Update>() {
                        @Override
                        public void onResponse(Call<Update> call, retrofit2.Response<Update> response) {
                            if (response.isSuccessful()) {

                                UpdateResponse body = new UpdateResponse();

                                body.setData(response.body());
                                msg.postSuccess(body);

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



    public StateLiveData<DeleteAttachmentEditCVResponse> deleteAttachmentEditCVResponseStateLiveData(String cvId, String attachmentId) {

        final StateLiveData<DeleteAttachmentEditCVResponse> msg = new StateLiveData<>();
        msg.postLoading();

        getMojeDeloService().deleteAttachment(0, 0, getAccessTokenFromDataBase()).enqueue(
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

    public LiveData<ModelUser> getUser() {
        return usersDao.getLatestUser();
    }


}
