/*
 * Gives the career agent screens one place to read and change agent settings, passing everything
 * through to the DataRepository singleton. At construction it stores the repository's LiveData for
 * all regions, work fields, education levels and alert frequencies, and for the current
 * regular-agent selections, so observers of this ViewModel watch those repository objects. The
 * methods that take a plain List post the values into the stored selection LiveData. The save,
 * edit, delete and status calls each return a StateLiveData from the repository that the caller
 * observes for the result.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus.CareerAgentStatusResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.delete_regular.DeleteCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.EditCareerAgentResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent.PayloadEditAgentStudent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.GetCareerAgentsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings.SaveCareerAgentSettingsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

public class CareerAgentActivityViewModel extends AndroidViewModel {

    private DataRepository repository;

    private LiveData<List<Datum>> allRegions;

    private MutableLiveData<List<Datum>> allWorkFields;

    private LiveData<List<Datum>> allEducationLevels;

    private LiveData<List<Datum>> allAlertFrequencies;


    private MutableLiveData<List<Datum>> selectedRegularWorkFields;
    private MutableLiveData<List<Datum>> selectedRegularRegions;
    private MutableLiveData<List<Datum>> selectedRegularEducationLevels;
    private MutableLiveData<List<Datum>> selectedRegularAlertFrequencies;

    private MutableLiveData<WebServiceMessage> webServiceMessage;

    public CareerAgentActivityViewModel(Application application) {
        super(application);
        // getInstance is given the application, not an activity, so the repository does not depend
        // on any one screen.
        repository = DataRepository.getInstance(application);

        allRegions = repository.getAllRegions();
        allWorkFields = repository.getAllWorkFields();
        allEducationLevels = repository.getAllEducationLevels();
        allAlertFrequencies = repository.getAllAlertFrequencies();
        selectedRegularWorkFields = repository.getRegularSelectedWorkFields();
        selectedRegularRegions = repository.getRegularSelectedRegions();
        selectedRegularEducationLevels = repository.getRegularSelectedEducationLevels();
        selectedRegularAlertFrequencies = repository.getRegularSelectedAlertFrequency();
        webServiceMessage = repository.getWebServiceMessage();
    }

    public MutableLiveData<List<Datum>> getAllWorkFields() {
        return allWorkFields;
    }

    /**
     * Only replaces this ViewModel's reference. Observers already attached to the old LiveData
     * stay attached to it and will not see the new one.
     */
    public void setAllWorkFields(MutableLiveData<List<Datum>> allWorkFields) {
        this.allWorkFields = allWorkFields;
    }

    /**
     * The list is posted as the selected regular work fields, not as the full list returned by
     * getAllWorkFields. postValue can be called from any thread and delivers on the main thread
     * later. If several posts happen before that delivery, only the last value is kept.
     */
    public void setAllWorkFields(List<Datum> allWorkfields) {
        selectedRegularWorkFields.postValue(allWorkfields);
    }

    public LiveData<List<Datum>> getAllRegions() {
        return allRegions;
    }

    /**
     * Same as setAllWorkFields with a LiveData argument: it only swaps the field, and existing
     * observers are not moved.
     */
    public void setAllRegions(LiveData<List<Datum>> allRegions) {
        this.allRegions = allRegions;
    }

    /**
     * Posts into the selected regular regions, not into allRegions.
     */
    public void setAllRegions(List<Datum> selectedRegions) {
        selectedRegularRegions.postValue(selectedRegions);
    }

    /**
     * Stores the chosen periods as the selected regular alert frequencies.
     */
    public void setPeriods(List<Datum> periods) {
        selectedRegularAlertFrequencies.postValue(periods);
    }

    public LiveData<List<Datum>> getAllEducationLevels() {
        return allEducationLevels;
    }

    public void setAllEducationLevels(LiveData<List<Datum>> allEducationLevels) {
        this.allEducationLevels = allEducationLevels;
    }

    /**
     * Posts into the selected regular education levels, not into allEducationLevels.
     */
    public void setAllEducationLevels(List<Datum> selectedEducationLevels) {
        selectedRegularEducationLevels.postValue(selectedEducationLevels);
    }

    public LiveData<List<Datum>> getAllAlertFrequencies() {
        return allAlertFrequencies;
    }

    public void setAllAlertFrequencies(LiveData<List<Datum>> allAlertFrequencies) {
        this.allAlertFrequencies = allAlertFrequencies;
    }

    public MutableLiveData<List<Datum>> getSelectedRegularWorkFields() {
        return selectedRegularWorkFields;
    }

    /**
     * Asks the repository on each call instead of caching, so it follows whatever the repository
     * currently holds.
     */
    public MutableLiveData<JobAgentType> getSelectedAgentType() {
        return repository.getSelectedAgentType();
    }

    public void setSelectedAgentType(JobAgentType selectedAgentType) {
        repository.setSelectedAgentType(selectedAgentType);
    }

    /**
     * Unlike setAllWorkFields with a List argument, this leaves the update to the repository and
     * does not post to the local field.
     */
    public void setSelectedRegularWorkFields(ArrayList<Datum> selectedRegularWorkFields) {
        repository.setRegularSelectedWorkFields(selectedRegularWorkFields);
    }

    public MutableLiveData<List<Datum>> getSelectedRegularRegions() {
        return selectedRegularRegions;
    }

    public void setSelectedRegularRegions(ArrayList<Datum> selectedregions) {
        repository.setRegularSelectedRegions(selectedregions);
    }

    /**
     * Each call goes to the repository. Loading, success and failure arrive through the returned
     * StateLiveData.
     */
    public StateLiveData<GetCareerAgentsResponse> getAllAgents() {
        return repository.getAllAgents();
    }

    public MutableLiveData<List<Datum>> getSelectedRegularEducationLevels() {
        return selectedRegularEducationLevels;
    }

    public void setSelectedRegularEducationLevels(ArrayList<Datum> selectedRegularEducationLevels) {
        repository.setRegularSelectedEducationLevels(selectedRegularEducationLevels);
    }

    public MutableLiveData<List<Datum>> getSelectedRegularAlertFrequencies() {
        return selectedRegularAlertFrequencies;
    }

    public void setSelectedRegularAlertFrequencies(ArrayList<Datum> selectedRegularAlertFrequncies) {
        repository.setRegularSelectedAlertFrequency(selectedRegularAlertFrequncies);
    }

    /**
     * The alert frequency is a single Datum, while the other three selections are lists.
     */
    public StateLiveData<SaveCareerAgentSettingsResponse> saveRegularCareerAgentSettings(List<Datum> selectedRegularWorkFields,
                                                                                         List<Datum> selectedRegularRegions,
                                                                                         List<Datum> selectedRegularEducationLevels,
                                                                                         Datum selectedAlertFrequency) {
        return repository.updateRegularCareerAgent(selectedRegularWorkFields, selectedRegularRegions,
                selectedRegularEducationLevels, selectedAlertFrequency);
    }

    /**
     * Student and regular edits both take the same payload type, but are sent through different
     * repository methods.
     */
    public StateLiveData<EditCareerAgentResponse> editStudentAgent(PayloadEditAgentStudent payloadEditAgent) {
        return repository.editStudentAgent(payloadEditAgent);
    }

    public StateLiveData<EditCareerAgentResponse> editRegularAgent(PayloadEditAgentStudent payloadEditAgent) {
        return repository.editRegularAgent(payloadEditAgent);
    }

    /**
     * Only the agent id is sent. Removing the row from the list shown on screen is left to the
     * caller.
     */
    public StateLiveData<DeleteCareerAgentResponse> deleteCareerAgent(String id) {
        return repository.deleteOneCareerAgent(id);
    }

    /**
     * newValue is the switch state the user just set, passed on unchanged.
     */
    public StateLiveData<CareerAgentStatusResponse> changeCareerAgentStatus(String id, boolean newValue) {
        return repository.changeCareerAgentStatus(id, newValue);
    }


}
