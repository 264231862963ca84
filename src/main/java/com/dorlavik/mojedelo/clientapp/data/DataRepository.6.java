package com.dorlavik.mojedelo.clientapp.data;
import android.os.AsyncTask;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.database.DaoUsers;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.profile_visibility.SetProfileVisibilityResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse.ConsentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application.ConfirmJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview.GetJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload.SubmittJobApplicationPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response.SubmittJobApplicationResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewPayload;
import com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview.SubmitJobInterviewResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges the UI and the job-portal web service. Each operation returns a LiveData holder that is
 * created, set to loading, and returned before the asynchronous call completes. USE_NEW_API picks
 * between the ProfileApi/CollectionsApi calls and the older getMojeDeloService() calls.
 */
public class DataRepository {

    /**
     * When this is true, every method that checks it skips the legacy branch, including that
     * branch's mUserProfileData null check. submitJobInterview and getJobInterview do not check it
     * and always use getMojeDeloService().
     */
    private static boolean USE_NEW_API = true;

    private final DaoUsers usersDao;

    /**
     * This is static, so all DataRepository instances share one status stream.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<WebServiceMessage>();
    /**
     * This is the cached profile that the legacy edit calls change in place and send whole. The
     * legacy branches post an error without calling the server when it is null.
     */
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;


    /**
     * The DAO read runs on an AsyncTask, but get() blocks the calling thread until it finishes. A
     * non-empty token gets the Bearer scheme prefix, so "abc" becomes "Bearer abc". Null, an empty
     * string, or an interrupted or failed task is returned without a prefix, and the last two give
     * null.
     */
    public String getAccessTokenFromDataBase() {
        String accessToken = null;

        try {
            class GetAccessTokenAsyncTask extends AsyncTask<Void, Void, String> {



                @Override
                protected String doInBackground(Void... lists) {

                    String accesToken = usersDao.getAccessToken();
                    return accesToken;
                }
            }

            accessToken = new GetAccessTokenAsyncTask().execute().get();

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only the access token is prefixed, and getRefreshTokenFromDataBase returns its token
        // raw.
        if (accessToken != null && !accessToken.isEmpty()) accessToken = "Bearer " + accessToken;
        return accessToken;
    }

    /**
     * This returns the stored refresh token with no prefix. Null is returned when the DAO yields
     * none or the background task fails or is interrupted.
     */
    public String getRefreshTokenFromDataBase() {
        String refreshToken = null;

        try {
            class GetRefreshTokenAsyncTask extends AsyncTask<Void, Void, String> {

                @Override
                protected String doInBackground(Void... lists) {

                    String accesToken = usersDao.getRefreshToken();

                    return accesToken;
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
        // This returns the current instance. After clearWebServiceMessage() replaces it, observers
        // of the old instance get no further updates, so callers must fetch it again.
        return webServiceCallStatus;

    }

    /**
     * This function is used to clear the web service message.
     */
    public void clearWebServiceMessage() {
        webServiceCallStatus = new MutableLiveData<WebServiceMessage>();
    }


    /**
     * This function retrieves terms of service data from the web service.
     */
    public MutableLiveData<List<String>> getTermsOfServiceData() {
        // Order is fixed for readers: index 0 is the ToS consent, 1 is the registration consent,
        // and 2 is the registration consent content.
        final List<String> returnTosData = new ArrayList<>();

        final MutableLiveData<List<String>> returnTosDataLiveData = new MutableLiveData<List<String>>();

        // MutableLiveData.setValue must run on the main thread. This method must be called from
        // it, and the callbacks rely on Retrofit delivering them there.
        webServiceCallStatus.setValue(WebServiceMessage.UPDATING_TOS);
        getMojeDeloService().getTosData().enqueue(new Callback<ConsentResponse>() {

            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                // A non-2xx HTTP response falls through to the network-failure message below. Only
                // a 2xx response with a non-zero body status counts as unsuccessful.
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        returnTosData.add(response.body().getData().getTosConsent());
                        returnTosData.add(response.body().getData().getRegConsent());
                        returnTosData.add(response.body().getData().getRegConsentContent());
                        // The refresh date is stamped only when the consent data was actually
                        // received.
                        setLastRefreshedDate(new Date(), "tosDataRefreshDate");
                        webServiceCallStatus.setValue(WebServiceMessage.GET_TOS_SUCCESSFUL);
                         // The returned LiveData is set only on success. On any failure it never
                         // emits, and callers learn the outcome from webServiceCallStatus.
                         returnTosDataLiveData.setValue(returnTosData);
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
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedSalaryRange(selectedSalaryRange, createEditProfileCallback(data));
            return data;
        }
        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        if(mUserProfileData != null) {
            // The photo is cleared on the cached object before sending, so the edit request
            // carries no photo. The cleared value stays in mUserProfileData afterwards.
            mUserProfileData.getUserProfile().setPhoto(null);

            // Only the first converted range is stored. An empty selection makes get(0) throw
            // here.
            mUserProfileData.getCareerProfile().setSalaryRange(Utils.convertCollectionSalaryRangeToProfileSalaryRange(selectedSalaryRange).get(0));

            msg.postLoading();
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                    // A non-zero body status and a non-2xx HTTP response both end in the same
                    // error text.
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
            // In this case the holder goes straight to error without ever posting loading.
            msg.postError("mUserProfileData was null");
        }
        return msg;
    }

    /**
     * This method is used when user wants to apply for a Job with questions needed to be be answered.
     *
     */
    public StateLiveData<SubmitJobInterviewResponse> submitJobInterview(SubmitJobInterviewPayload payload, int jobID, String tokenID) {

        // This always uses the legacy service, whatever USE_NEW_API is set to. It is the interview
        // step of applying, and it needs the job id and token id that getJobInterview was called
        // with.
        final StateLiveData<SubmitJobInterviewResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().submitJobInterview(jobID, tokenID, getAccessTokenFromDataBase() ,payload).enqueue(new Callback<SubmitJobInterviewResponse>() {
            @Override
            public void onResponse(Call<SubmitJobInterviewResponse> call, Response<SubmitJobInterviewResponse> response) {
                // The if without braces covers only the switch. Every case returns, so the generic
                // error below is reached only for non-2xx HTTP responses.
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

        // On the new API path, applying is two calls: this one through fakeSubmitJobApplication,
        // then confirmJobApplication through realSubmitJobApplication. The failure codes are
        // mapped to the same texts as the legacy body statuses.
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
            public void onResponse(Call<SubmittJobApplicationResponse> call, Response<SubmittJobApplicationResponse> response) {
                // HTTP 403 is reported through post403Error with the parsed JSON error body. Any
                // other non-2xx response is reported as a network error, not as an application
                // error.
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

        // On this path only tokenID is sent, and jobID is not used.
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

                    // Unknown codes show the server's message when it is non-empty, otherwise a
                    // generic text. errorMessage must not be null here.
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
        // The legacy confirmation identifies the application by both the job ad id and the token
        // id.
        ConfirmJobApplicationPayload payload = new ConfirmJobApplicationPayload();
        payload.setJobAdId(jobID);
        payload.setTokenId(tokenID);

        getMojeDeloService().confirmJobApplication( getAccessTokenFromDataBase(), payload).enqueue(new Callback<ConfirmJobApplicationResponse>() {
            @Override
            public void onResponse(Call<ConfirmJobApplicationResponse> call, Response<ConfirmJobApplicationResponse> response) {
                // Any non-2xx response is reported as a network error. Only 2xx responses are
                // checked by body status.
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
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();
            ProfileApi.INSTANCE.updateContactInfo(phoneNumber, adress, dateOfBirth, createEditProfileCallback(data));
            return data;
        }
        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        if(mUserProfileData != null) {
            // As in updateSelectedSalaryRange, the cached profile loses its photo before being
            // sent, and the new contact values stay in the cache even if the request fails.
            mUserProfileData.getUserProfile().setPhoto(null);

            // Update the profile details
            mUserProfileData.getUserProfile().setAddress(adress);
            mUserProfileData.getUserProfile().setPhoneNumber(phoneNumber);
            mUserProfileData.getUserProfile().setDateOfBirth(dateOfBirth);
            msg.postLoading();
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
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

        // This has no new-API branch. Every status other than 0, 404 and 501, and every non-2xx
        // response, posts the same generic text.
        final StateLiveData<GetJobInterviewResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getJobInterview(jobID, tokeID, getAccessTokenFromDataBase()).enqueue(new Callback<GetJobInterviewResponse>() {
            @Override
            public void onResponse(Call<GetJobInterviewResponse> call, Response<GetJobInterviewResponse> response) {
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

        // The new API returns no body, so success carries an empty SetProfileVisibilityResponse
        // with no server fields filled in.
        if (USE_NEW_API) {
            final StateLiveData<SetProfileVisibilityResponse> msg = new StateLiveData<>();
            msg.postLoading();
            ProfileApi.INSTANCE.updateVisibility(visibility, new SimpleApiResponse<Void>() {
                @Override
                public void onSuccessCallback(Void response) {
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

        // The legacy path requires a cached profile even though the request does not send it.
        if(mUserProfileData != null) {
            msg.postLoading();
            // The flag goes to the service as the literal string "true" or "false".
            getMojeDeloService().setProfileVisibility((visibility)?"true":"false",getAccessTokenFromDataBase() ).enqueue(new Callback<SetProfileVisibilityResponse>() {
                @Override
                public void onResponse(Call<SetProfileVisibilityResponse> call, Response<SetProfileVisibilityResponse> response) {
                    if((response.isSuccessful())) {
                        switch (response.body().getStatus()) {
                            case 0:
                                msg.postSuccess(response.body());
                                return;
                            case 102:
                                // For status 102, the body's error code is posted as text, so
                                // error code 5 posts "5". "1" is used when reading the code
                                // throws, for example when the error object is missing.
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
        // Both paths post the server's list unchanged. An empty list is still a success.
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
            public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                if ((response.isSuccessful())) {
                    if (response.body().getStatus() == 0) {
                        // Success posts getData() as it is, so observers must handle a null list.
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

        // This is the same pattern as getAllSalaryRanges, but it loads employment types.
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
            public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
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



}
