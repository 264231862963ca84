package com.dorlavik.mojedelo.clientapp.data;
import androidx.lifecycle.MutableLiveData;
import com.dorlavik.mojedelo.clientapp.data.newapi.CollectionsApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.ProfileApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.SimpleApiResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.PayloadSaveCareerAgentSettings;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.CollectionResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_profile.response.EditProfileResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.utils.Utils;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the user's cached profile, CV data and career agent settings, and turns edits and lookups
 * into asynchronous calls. Each update or load returns a StateLiveData right away. Its loading,
 * success, error or network error state is posted later from the call's callback.
 */
public class DataRepository {
    /**
     * This flag chooses the backend for every update and load below. With true, calls go through
     * ProfileApi and CollectionsApi. With false, the cached profile is edited and sent through
     * getMojeDeloService().
     */
    private static boolean USE_NEW_API = true;
    Data currentUserCVData;
    PayloadSaveCareerAgentSettings mPayloadCareerAgentSettingsData;
    com.dorlavik.mojedelo.clientapp.data.webservice.profile_details.Data mUserProfileData;
    /**
     * These selections are kept in memory. The getPreviouslySelected...CareerAgent methods prefer
     * a non-empty value here over the saved settings in mPayloadCareerAgentSettingsData.
     */
    private final MutableLiveData<List<Datum>> regularSelectedRegions;
    private final MutableLiveData<List<Datum>> regularSelectedWorkFields;
    private final MutableLiveData<List<Datum>> regularSelectedEducationLevels;
    private final MutableLiveData<List<Datum>> regularSelectedAlertFrequency;
    private final MutableLiveData<List<Datum>> studentSelectedWorkFields;
    private final MutableLiveData<List<Datum>> studentSelectedRegions;
    private final MutableLiveData<List<Datum>> studentSelectedAlertFrequency;
    private final MutableLiveData<Datum> selectedStudentHourlyRate;
    private final MutableLiveData<List<Datum>> selectedRegions;

    public StateLiveData<EditProfileResponse> updateSelectedAvailability(List<Datum>newlySelectedAvailability){
        if (USE_NEW_API){
            StateLiveData<EditProfileResponse> data= new StateLiveData<>();
            // Loading is posted before the request is handed to ProfileApi, so the returned object
            // already holds a state while the call is in flight.
            data.postLoading();
            ProfileApi.INSTANCE.updateSelectedAvailability(newlySelectedAvailability, createEditProfileCallback(data));
            return data;
        } else {
            StateLiveData<EditProfileResponse> msg = new StateLiveData<>();

            // Without a loaded profile nothing is sent. The caller gets an error state instead of
            // a loading state.
            if (mUserProfileData != null) {
                // The cached profile is changed in place and then sent whole. Its photo is cleared
                // and the new value stays in the cache even when the request later fails or
                // returns an error status.
                mUserProfileData.getUserProfile().setPhoto(null);
                // Only the first converted availability is stored and any further selected items
                // are dropped. An empty selection makes get(0) throw before anything is sent.
                mUserProfileData.getCareerProfile().setAvailable(Utils.convertCollectionAvailabilityToProfileAvailability(newlySelectedAvailability).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
                    @Override
                    public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                        // Success needs both an HTTP 2xx response and a body status of 0. Any
                        // other body status gets the same error message as a failed HTTP response,
                        // so observers cannot tell the two apart.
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

                    // A transport failure, where no response arrived at all, is reported as a
                    // network error rather than as an error message.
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
                // As with availability, only the first converted work status is stored, and an
                // empty selection throws.
                mUserProfileData.getCareerProfile().setWorkStatus(Utils.convertCollectionWorkStatusToProfileWorkStatus(selectedEmploymentStatus).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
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
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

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
                // Unlike availability, work status and career level, the whole converted list of
                // employment types replaces the profile's current value.
                mUserProfileData.getCareerProfile().setEmploymentTypes(Utils.convertCollectionEmploymentTypesToProfileEmploymentTypes(selectedContractTypes));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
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
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

    public List<Datum> getPreviouslySelectedRegionsForUserProfile() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileRegionsToDatum(mUserProfileData.getCareerProfile().getRegions());
        }

        // A new list is made on each call, so callers may change it without affecting the cached
        // profile.
        return new ArrayList<>();
    }
    public List<Datum> getPreviouslySelectedSalaryRange() {
        if (mUserProfileData != null) {
            return Utils.convertUserProfileSalaryRangeToDatum(mUserProfileData.getCareerProfile().getSalaryRange());

        }

        return new ArrayList<>();
    }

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

    public List<Datum> getPreviouslySelectedJobPosition(){
        if (mUserProfileData!=null){
            return Utils.convertUserProfileJobCategoryToDatum(mUserProfileData.getCareerProfile().getJobCategory());
        }
        return new ArrayList<>();
    }

    public List<Datum> getPreviouslySelectedJobPositionCvEdit(int positionInFormerEmploymentList) {
        if (currentUserCVData != null) {
            // positionInFormerEmploymentList must be a valid index into the CV's former
            // employments, otherwise get throws. An empty list is returned only when no CV data is
            // loaded.
            return Utils.convertEditCvToDatum(currentUserCVData.getFormerEmployments().get(positionInFormerEmploymentList).getJobCategory());
        }
        return new ArrayList<>();
    }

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


    public List<Datum> getPreviouslySelectedEducationLevelsForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        if (regularSelectedEducationLevels.getValue() != null && !regularSelectedEducationLevels.getValue().isEmpty()) {
            // This is the LiveData's own list, not a copy, so a caller that changes it also
            // changes the stored selection.
            result = regularSelectedEducationLevels.getValue();
        }else{
            // Any exception while reading the saved settings leaves the result as the empty list
            // created above. This includes a null mPayloadCareerAgentSettingsData or a null
            // regular agent.
            try{
                result= Utils.convertCareerAgentEducationLevelsToDatum(mPayloadCareerAgentSettingsData.getRegularAgent().getEducationLevels());
            } catch (Exception e){

            }
        }

        return result;
    }

    public List<Datum> getPreviouslySelectedWorkfieldsForRegularCareerAgent() {
        List<Datum> result = new ArrayList<>();
        // The in-memory selection wins only when it holds at least one item. An empty list falls
        // back to the saved settings, the same as null.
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

    public List<Datum> getPreviouslySelectedHourlyRates() {
        List<Datum> result = new ArrayList<>();
        // Only null is checked here, not emptiness, because the hourly rate is a single Datum that
        // gets wrapped into a one-item list.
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

    public List<Datum> getPreviouslySelectedAlertForStudentCareerAgent() {
        List<Datum> result = new ArrayList<>();

        // Student agent lookups follow the same order: a non-empty in-memory selection first, then
        // the student agent's saved settings, then an empty list.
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

    public List<Datum> getPreviouslySelectedEmployemntTypesForUserProfile(){
        if (mUserProfileData!=null){
            return Utils.convertUserProfileEmploymentTypesToDatum(mUserProfileData.getCareerProfile().getEmploymentTypes());
        }
        return new ArrayList<>();
    }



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
                // The whole converted region list replaces the profile's regions, so an empty
                // selection clears them.
                mUserProfileData.getCareerProfile().setRegions(Utils.convertCollectionRegionsToProfileRegions(selectedRegions));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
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
            } else {
                msg.postError("mUserProfileData was null");
            }

            return msg;
        }

    }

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
                // Only the first converted career level is stored, and an empty selection throws
                // before the request is made.
                mUserProfileData.getCareerProfile().setCareerLevel(Utils.convertCollectionCareerLevelToProfileCareerLevel(selectedCareerLevel).get(0));

                msg.postLoading();

                getMojeDeloService().editProfileDetails(getAccessTokenFromDataBase(), mUserProfileData).enqueue(new Callback<EditProfileResponse>() {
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
        if (USE_NEW_API) {
            StateLiveData<List<Datum>> msg = new StateLiveData<>();
            msg.postLoading();
            // CollectionsApi already separates an error response from a network failure. The error
            // code and text it passes are not forwarded.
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
                public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                    if (response.isSuccessful()) {
                        // The same rule as for profile edits applies: only HTTP 2xx with body
                        // status 0 posts the data, and everything else posts one error message.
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
}
