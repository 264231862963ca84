package com.dorlavik.mojedelo.clientapp.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Period;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.RegularAgent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response.CareerFairResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Project;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordCredentials;
import com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword.ResetPasswordResponse;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Repository that fetches lookup lists, profile, CV and career-agent data, and keeps the user's
 * selections and last-loaded payloads in memory for the edit calls below.
 */
public class DataRepository {

    /**
     * When true, every method that checks this flag goes through the newer API singletons and
     * returns before reaching the Retrofit service path.
     */
    private static boolean USE_NEW_API = true;

    /**
     * Static, so every repository instance shares one status stream, and each call overwrites the
     * previous status. Observers see only the most recent message, not one per request.
     */
    private static MutableLiveData<WebServiceMessage> webServiceCallStatus = new MutableLiveData<>();

    /**
     * The user's current choices. They are held only in memory and replaced wholesale by the
     * setters.
     */
    private final MutableLiveData<List<Datum>> selectedRegions;
    private final MutableLiveData<List<Datum>> selectedEducationLevels;
    private final MutableLiveData<List<Datum>> selectedAlertFrequency;

    private final MutableLiveData<List<Datum>> allRegions;
    private final MutableLiveData<List<Datum>> allStudentHourlyRates;
    private final MutableLiveData<List<Datum>> allEducationLevels;

    private final MutableLiveData<List<Datum>> allAlertFrequencies;
    private final MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> activeJobsData;

    /**
     * Cached payloads. The legacy edit methods modify these objects in place before sending them,
     * so the changes stay here whether the request succeeds or fails.
     */
    Data currentUserCVData;
    PayloadSaveCareerAgentSettings mPayloadCareerAgentSettingsData;
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;


    //region Get data from API
    private void getEducationLevelsFromApi() {
        if (USE_NEW_API) {
            CollectionsApi.INSTANCE.getAllEducationLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    allEducationLevels.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_SUCCESSFUL);
                    // The refresh time is recorded under this key only after a successful load,
                    // never on failure.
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

            return;
        }

        webServiceCallStatus.setValue(WebServiceMessage.GETTING_EDUCATION_LEVELS_IN_PROGRESS);
        getMojeDeloService().getAllEducationLevels().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    // Status 0 stores the list and reports success, and status 1 reports failure.
                    // Any other status changes neither the list nor the status.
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
                    // A non-2xx HTTP reply is reported as a network failure, the same as a
                    // transport error in onFailure.
                    webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_NETWORK_FAILURE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionResponse> call, @NonNull Throwable t) {
                webServiceCallStatus.setValue(WebServiceMessage.GET_EDUCATION_LEVELS_NETWORK_FAILURE);
            }
        });
    }

    public StateLiveData<CollectionResponse> getAllEducationLevelsState() {
        if (USE_NEW_API) {
            StateLiveData<CollectionResponse> msg = new StateLiveData<>();
            msg.postLoading();
            CollectionsApi.INSTANCE.getAllEducationLevels(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    // Unlike getAllEducationLevels, this returns a new StateLiveData per call and
                    // does not update the shared allEducationLevels list.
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
                    // Any 2xx reply counts as success here, whatever status the body carries. This
                    // differs from getEducationLevelsFromApi, which checks for status 0.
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

    private void getAlertFrequenciesFromApi() {
        if (USE_NEW_API) {
            // This path posts an in-progress status before the request is sent, so observers see
            // it first.
            webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
            EReminderApi.INSTANCE.getJobAgentFrequencies(new SimpleApiResponse<List<Datum>>() {
                @Override
                public void onSuccessCallback(@NonNull List<Datum> response) {
                    allAlertFrequencies.setValue(response);
                    webServiceCallStatus.setValue(WebServiceMessage.GET_ALERT_FREQ_SUCCESSFUL);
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
            return;
        }

        webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
        getMojeDeloService().getAllAlertPeriods().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    int status = response.body().getStatus();
                    // Same status handling as for education levels. 0 stores and reports success,
                    // 1 reports failure, and other values change nothing.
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

    private void getHourlyRatesFromApi() {
        webServiceCallStatus.setValue(WebServiceMessage.GETTING_ALERT_FREQ_IN_PROGRESS);
        getMojeDeloService().getAllStudentHourlyRates().enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionResponse> call, @NonNull retrofit2.Response<CollectionResponse> response) {
                if (response.isSuccessful()) {
                    // Only status 0 stores the rates. This method posts no success or failure
                    // status of its own.
                    int status = response.body().getStatus();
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

    public MutableLiveData<List<Datum>> getAllRegions() {
        // The fetch starts only while no value is set, and an empty list counts as loaded. Calls
        // made before the first reply arrives each start another request.
        if (allRegions.getValue() == null) {
            getRegionsFromApi();
        }
        return allRegions;
    }

    public MutableLiveData<com.dorlavik.mojedelo.clientapp.data.webservice.recomended_jobs.Data> getActiveJobsData() {
        // Same lazy-load rule as getAllRegions: the fetch runs only while the value is null.
        if (activeJobsData.getValue() == null) {
            getTotalJobsDataFromApi();
        }
        return activeJobsData;
    }

    public MutableLiveData<List<Datum>> getAllEducationLevels() {
        if (allEducationLevels.getValue() == null) {
            getEducationLevelsFromApi();
        }
        return allEducationLevels;
    }

    public MutableLiveData<List<Datum>> getAllAlertFrequencies() {
        if (allAlertFrequencies.getValue() == null) {
            getAlertFrequenciesFromApi();
        }
        return allAlertFrequencies;
    }

    public MutableLiveData<List<Datum>> getAllHourlyRates() {
        if (allStudentHourlyRates.getValue() == null) {
            getHourlyRatesFromApi();
        }
        return allStudentHourlyRates;
    }

    /**
     * Stores the given list object itself as the value. Later changes to that list are visible to
     * observers without a new notification.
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
     * Replaces the selection list. Observers of getSelectedAlertFrequency are notified with the
     * new list.
     */
    public void setSelectedAlertFrequency(List<Datum> selectedAlrtFrequency) {
        selectedAlertFrequency.setValue(selectedAlrtFrequency);
    }

    public void setSelectedEducationLevels(List<Datum> selectedEduLevels) {
        selectedEducationLevels.setValue(selectedEduLevels);
    }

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
                        // Status 104 gets its own message. Any other nonzero status is reported as
                        // an unsuccessful reset.
                        case 104:
                            webServiceCallStatus.setValue(WebServiceMessage.REGISTRATION_EMAIL_ALRAEDY_IN_DATABASE);
                            break;
                        default:
                            webServiceCallStatus.setValue(WebServiceMessage.RESET_UNSUCCESFULL);
                    }
                } else {
                    // A non-2xx HTTP reply is reported the same way as a transport failure.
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
     * The new-API path sends only the selected work fields and does not touch mUserProfileData.
     */
    public StateLiveData<EditProfileResponse> updateSelectedWorkFields(List<Datum> newlySelectedWorkfields) {
        if (USE_NEW_API) {
            StateLiveData<EditProfileResponse> data = new StateLiveData<>();
            data.postLoading();

            ProfileApi.INSTANCE.updateSelectedWorkFields(
                    newlySelectedWorkfields,
                    createEditProfileCallback(data)
            );

            return data;
        }

        final StateLiveData<EditProfileResponse> msg = new StateLiveData<>();
        // The legacy path needs a previously loaded profile. Without one it posts an error and
        // sends no request.
        if (mUserProfileData != null) {
            // The photo is cleared and the work fields are replaced on the cached profile itself,
            // so these changes remain in mUserProfileData after a failed save as well.
            mUserProfileData.getUserProfile().setPhoto(null);
            mUserProfileData.getCareerProfile().setWorkfields(Utils.convertCollectionWorkfieldsToProfileWorkfields(newlySelectedWorkfields));
            msg.postLoading();
            // The access token is read when the call is made, so a token stored after this point
            // is not used by this request.
            getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<EditProfileResponse> call, @NonNull retrofit2.Response<EditProfileResponse> response) {
                    if (response.isSuccessful()) {
                        // Only body status 0 is success. Any other status, or a non-2xx reply,
                        // posts the same error text.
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
            msg.postError("mUserProfileData was null");
        }
        return msg;
    }

    public StateLiveData<EditCvResponse> editCv() {
        if (USE_NEW_API) {
            StateLiveData<EditCvResponse> msg = new StateLiveData<>();
            msg.postLoading();

            GetCVResponse response = new GetCVResponse();
            // This path sends currentUserCVData unchanged, wrapped in a GetCVResponse. The
            // attachment and end-date adjustments below run only on the legacy path.
            response.setData(currentUserCVData);

            ProfileApi.INSTANCE.editUserCv(response, new SimpleApiResponse<EditCvResponse>() {
                @Override
                public void onSuccessCallback(@NonNull EditCvResponse response) {
                    msg.postSuccess(response);
                }

                @Override
                public void onFailureCallback(int code, @NonNull String rawResponse) {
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
        // Attachments are dropped from the cached CV before upload, and they stay dropped on that
        // object afterwards.
        currentUserCVData.setAttachments(null);

        // Blank end dates are sent as null
        if (currentUserCVData.getFormerEmployments() != null) {
            for (FormerEmployment e : currentUserCVData.getFormerEmployments()) {
                // A value of only whitespace counts as blank, so three spaces becomes null. A
                // non-blank value is kept untrimmed.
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



        // The CV is serialized when the call executes. Edits made to currentUserCVData before then
        // may be included in this upload.
        getMojeDeloService().editCVDetails(getAccessTokenFromDataBase(), currentUserCVData).enqueue(new Callback<EditCvResponse>() {
            @Override
            public void onResponse(@NonNull Call<EditCvResponse> call, @NonNull retrofit2.Response<EditCvResponse> response) {
                if (response.isSuccessful()) {
                    // Same rule as the profile save: only body status 0 is success.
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

    public StateLiveData<CareerFairResponse> getCareerFairContent() {
        final StateLiveData<CareerFairResponse> msg = new StateLiveData<>();
        msg.postLoading();
        getMojeDeloService().getCareerFairResponseJson("https://www.careers.example/fair-json").enqueue(new Callback<CareerFairResponse>() {
            @Override
            public void onResponse(@NonNull Call<CareerFairResponse> call, @NonNull retrofit2.Response<CareerFairResponse> response) {
                // Any 2xx reply is posted as content, including one whose body holds no fair data.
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

    public StateLiveData<SaveCareerAgentSettingsResponse> updateRegularCareerAgent(
            List<Datum> newlySelectedWorkfields,
            List<Datum> newlySelecedRegions,
            List<Datum> newlySelecedEducationLevels,
            Datum newlySelectedAlertFrequency) {

        final StateLiveData<SaveCareerAgentSettingsResponse> msg = new StateLiveData<>();
        if (mPayloadCareerAgentSettingsData != null) {
            // Only the description and id of the chosen frequency are carried into the period.
            Period period = new Period();
            period.setDesc(newlySelectedAlertFrequency.getDesc());
            period.setId(newlySelectedAlertFrequency.getId());
            // If the cached settings have no regular agent yet, one is built. Otherwise the
            // existing agent is updated in place, so any fields not set here keep their previous
            // values.
            if (mPayloadCareerAgentSettingsData.getRegularAgent() == null) {
                RegularAgent regularAgent = new RegularAgent();
                regularAgent.setWorkfields(Utils.convertCollectionWorkfieldsToCareerAgentWorkfields(newlySelectedWorkfields));
                regularAgent.setRegions(Utils.convertCollectionRegionsToCareerAgentRegions(newlySelecedRegions));
                regularAgent.setEducationLevels(Utils.convertCollectionEducationLevelsToCareerAgentEducationLevels(newlySelecedEducationLevels));
                regularAgent.setPeriod(period);
                mPayloadCareerAgentSettingsData.setRegularAgent(regularAgent);
            } else {
                mPayloadCareerAgentSettingsData.getRegularAgent().setWorkfields(Utils.convertCollectionWorkfieldsToCareerAgentWorkfields(newlySelectedWorkfields));
                mPayloadCareerAgentSettingsData.getRegularAgent().setRegions(Utils.convertCollectionRegionsToCareerAgentRegions(newlySelecedRegions));
                mPayloadCareerAgentSettingsData.getRegularAgent().setEducationLevels(Utils.convertCollectionEducationLevelsToCareerAgentEducationLevels(newlySelecedEducationLevels));
                mPayloadCareerAgentSettingsData.getRegularAgent().setPeriod(period);
            }
            msg.postLoading();
            // The full cached settings payload is sent, not just the regular agent fields changed
            // above.
            getMojeDeloService().saveCareerAgentSetting(mPayloadCareerAgentSettingsData, getAccessTokenFromDataBase()).enqueue(new Callback<SaveCareerAgentSettingsResponse>() {
                @Override
                public void onResponse(@NonNull Call<SaveCareerAgentSettingsResponse> call, @NonNull retrofit2.Response<SaveCareerAgentSettingsResponse> response) {
                    if (response.isSuccessful()) {
                        int resp = response.body().getStatus();
                        if (resp == 0) {
                            msg.postSuccess(response.body());
                        } else if (resp == 501) {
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
        }

        return msg;
    }
}
