/*
 * ViewModel for the second registration step, which holds the option catalogs, the user's current
 * selections and one RegBasicInfo request that is sent to the server. Catalogs and selections are
 * LiveData taken from the shared DataRepository, so the dialogs and this screen read the same
 * objects; the agent type list is the only one built here, from EReminderApi. The save and clear
 * methods push selection changes back into the repository. The setXToSend methods copy Datum lists
 * into the request's model types, and they must run before sendRegistrationBasicInfo because that
 * call sends regBasicInfo as it stands.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.WebServiceMessage;
import com.dorlavik.mojedelo.clientapp.data.newapi.EReminderApi;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.JobAgentType;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.Period;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.RegBasicInfo;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.Region;
import com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request.Workfield;

import java.util.ArrayList;
import java.util.List;

public class RegisterBasicInfoViewModel extends AndroidViewModel {
    /**
     * Obtained from DataRepository.getInstance, so it is shared with other screens rather than
     * owned by this ViewModel; the public getter lets views call the repository directly.
     */
    private DataRepository repository;

    public DataRepository getRepository() {
        return repository;
    }

    /**
     * Catalog lists assigned once in the constructor from the repository; the getters below hand
     * out these same instances.
     */
    private LiveData<List<Datum>> allRegions;
    private MutableLiveData<List<Datum>> allWorkFields;
    private LiveData<List<Datum>> allEducationLevels;
    private LiveData<List<Datum>> allAlertFrequencies;
    LiveData<List<Datum>> allHourlyRates;


    /**
     * Current selections, taken by reference from the repository rather than created here.
     */
    private MutableLiveData<List<Datum>> selectedWorkFields;
    private MutableLiveData<List<Datum>> selectedRegions;
    private MutableLiveData<List<Datum>> selectedEducationLevels;

    private MutableLiveData<List<Datum>> selectedAlertFrequencies;
    /**
     * The only list created locally; it is filled once, in the constructor, from the API's job
     * agents.
     */
    MutableLiveData<List<Datum>> agentTypes;

    private MutableLiveData<WebServiceMessage> webServiceMessage;

    /**
     * Created at declaration, so it is non-null before the constructor body runs and can receive
     * the default period; setRegBasicInfo can replace it, and later setXToSend calls then write
     * into the replacement.
     */
    RegBasicInfo regBasicInfo = new RegBasicInfo();

    public RegisterBasicInfoViewModel(@NonNull Application application) {
        super(application);

        // Stays empty if the API returns no job agents, so observers of agentTypes get an empty
        // list instead of null.
        List<Datum> data = new ArrayList<>();

        //set job agent types from api
        agentTypes = new MutableLiveData<>();
        EReminderApi.JobAgents jobAgents = EReminderApi.INSTANCE.getJobAgents();

        if (jobAgents!=null){

            // Student is added before regular, so in the posted list index 0 is the student agent
            // and index 1 the regular one.
            Datum studentAgent = jobAgents.getStudent().toDatum();

            Datum regularAgent = jobAgents.getRegular().toDatum();

            data.add(studentAgent);

            data.add(regularAgent);

        }

        repository = DataRepository.getInstance(application);

        allRegions = repository.getAllRegions();
        allWorkFields = repository.getAllWorkFields();
        allEducationLevels = repository.getAllEducationLevels();
        allAlertFrequencies = repository.getAllAlertFrequencies();
        allHourlyRates = repository.getAllHourlyRates();
        // postValue delivers the list later on the main thread, so agentTypes.getValue() read
        // right after construction can still be null.
        agentTypes.postValue(data);


        selectedWorkFields = repository.getSelectedWorkfields();
        selectedRegions = repository.getSelectedRegions();
        selectedEducationLevels = repository.getSelectedEducationLevels();
        selectedAlertFrequencies = repository.getSelectedAlertFrequency();

        webServiceMessage = repository.getWebServiceMessage();

        //default period, replaced when an alert frequency is selected
        Period period = new Period();
        // Period id "9" with this resource text is what gets sent unless setAllAlertLevelsToSend
        // later receives a non-empty list.
        period.setDesc(application.getString(R.string.default_hardcoded_period_description));
        period.setId("9");
        regBasicInfo.setPeriod(period);
    }

    public RegBasicInfo getRegBasicInfo() {
        return regBasicInfo;
    }

    public void setRegBasicInfo(RegBasicInfo regBasicInfo) {
        this.regBasicInfo = regBasicInfo;
    }

    //this set not live data list to actual object that later can be send out to server
    void setWorkfieldsToSend(List<Datum> workfieldsToSend){

        // A new list is built on every call and replaces the request's work fields wholesale; an
        // empty input clears them, and a null input throws in the for-each.
        List<Workfield> posts = new ArrayList<>();

        for(Datum liveDatum: workfieldsToSend){

            // Only desc and id are copied from each Datum into the request model.
            Workfield newWorkField = new Workfield();
            newWorkField.setDesc(liveDatum.getDesc());
            newWorkField.setId(liveDatum.getId());
            posts.add(newWorkField);
        }

      regBasicInfo.setWorkfields(posts);

    }

    void setRegionsToSend(List<Datum> regionsToSend){

        // Same copy as for work fields: new list each call, empty input clears the regions, null
        // input throws.
        List<Region> posts = new ArrayList<>();

        for(Datum liveDatum: regionsToSend){

            Region newRegion= new Region();
            newRegion.setDesc(liveDatum.getDesc());
            newRegion.setId(liveDatum.getId());
            posts.add(newRegion);
        }

        regBasicInfo.setRegions(posts);

    }

    void setEduLevelsToSend(List<Datum> eduLevelsToSend){

        // Same copy pattern for education levels; the previous list in the request is replaced,
        // not merged.
        List<EducationLevel> posts = new ArrayList<>();

        for(Datum liveDatum: eduLevelsToSend){

            EducationLevel newEduLevels= new EducationLevel();
            newEduLevels.setDesc(liveDatum.getDesc());
            newEduLevels.setId(liveDatum.getId());
            posts.add(newEduLevels);
        }

        regBasicInfo.setEducationLevels(posts);

    }

    void setAllAlertLevelsToSend(List<Datum> alertLevelsToSend){

        // Only the first entry is used, since the request holds a single period; for [A, B] the
        // period becomes A. An empty list leaves the current period, the default or an earlier
        // choice, unchanged.
        if(alertLevelsToSend.size() > 0 ){

            Period period = new Period();
            period.setDesc(alertLevelsToSend.get(0).getDesc());
            period.setId(alertLevelsToSend.get(0).getId());
            regBasicInfo.setPeriod(period);

        }
    }

    void setIsActiveToSend(boolean isActive){

        // Written straight into the request; nothing else here reads or changes it.
        regBasicInfo.setIsActive(isActive);
    }

    // Getter method for all the data above
    public LiveData<List<Datum>> getAllEducationLevels() {
        return allEducationLevels;
    }

    public LiveData<List<Datum>> getAllAlertFrequncies() {
        return allAlertFrequencies;
    }

    public LiveData<List<Datum>> getAllWorkFields() {
        return allWorkFields;
    }

    public LiveData<List<Datum>> getAllRegions() {
        return allRegions;
    }

    public LiveData<List<Datum>> getAllHourlyRates() {
        return allHourlyRates;
    }

    public LiveData<List<Datum>> getAgentTypes() {
        return agentTypes;
    }

    public MutableLiveData<WebServiceMessage> getWebServiceMessage() {
        return webServiceMessage;
    }

    //getters for selected models
    MutableLiveData<List<Datum>> getSelectedWorkFields() {
        return selectedWorkFields;
    }

    MutableLiveData<List<Datum>> getSelectedEducationLevels() {
        return selectedEducationLevels;
    }

    MutableLiveData<List<Datum>> getSelectedAlertFrequencies() {
        return selectedAlertFrequencies;
    }

    MutableLiveData<List<Datum>> getSelectedRegions() {
        return selectedRegions;
    }

    //will send all the selected model in "regBasicInfo" object
    void sendRegistrationBasicInfo(){

        // Sends whatever regBasicInfo holds now; fields whose setXToSend method was not called go
        // out with their defaults or earlier values.
        repository.sendReg2Info(regBasicInfo);
    }

    //methods to save selection changes done on dialog screens
    public void saveSelectedWorkfields(List<Datum> selectedWorkFields){
        // These save methods only forward to the repository, and no request field is touched until
        // the matching setXToSend method runs.
        repository.setSelectedWorkfields(selectedWorkFields);

    }

    public void saveSelectedType(JobAgentType selectedEduLevels) {
        repository.setSelectedAgentType(selectedEduLevels);
    }

    public void saveSelectedEducationLevels(List<Datum> selectedEduLevels){
            repository.setSelectedEducationLevels(selectedEduLevels);

    }

    public void saveSelectedAlertFrequncy(List<Datum> selectedAlertFreq){
        repository.setSelectedAlertFrequency(selectedAlertFreq);

    }
    public void saveSelectedRegions(ArrayList<Datum> selectedRegi){
        repository.setSelectedRegions(selectedRegi);
    }

    //methods that clear selection
    public void clearSelectedWorkFields(){
        // Clearing passes a fresh empty list rather than null, so observers of the selections see
        // an empty list.
        repository.setSelectedWorkfields(new ArrayList<>());
    }
    public void clearSelectedEducationLevels(){
        repository.setSelectedEducationLevels(new ArrayList<>());
    }
    public  void clearSelectedFrequency(){
        repository.setSelectedAlertFrequency(new ArrayList<>());
    }
    public void clearSelectedRegions(){
        repository.setSelectedRegions(new ArrayList<>());
    }



    @Override
    protected void onCleared() {

        // Adds no cleanup; the repository reference came from getInstance and is not released
        // here.
        super.onCleared();

    }


    public void setSelectedStudentWorkfields(List<Datum> studentSelectedWorkFields) {
        // The student and regular setters below each forward to a separate repository store per
        // agent type; despite the parameter name, each one stores whatever list it is given.
        repository.setStudentSelectedWorkFields(studentSelectedWorkFields);
    }

    public void setSelectedStudentRegions(List<Datum> studentSelectedWorkFields) {
        repository.setStudentSelectedRegions(studentSelectedWorkFields);
    }

    public void setSelectedStudentAlert(List<Datum> studentSelectedWorkFields) {
        repository.setStudentSelectedAlertFrequency(studentSelectedWorkFields);
    }

    public void setSelectedRegularWorkfields(List<Datum> studentSelectedWorkFields) {
        repository.setRegularSelectedWorkFields(studentSelectedWorkFields);
    }

    public void setSelectedRegularRegions(List<Datum> studentSelectedWorkFields) {
        repository.setRegularSelectedRegions(studentSelectedWorkFields);
    }

    public void setSelectedRegularAlert(List<Datum> studentSelectedWorkFields) {
        repository.setRegularSelectedAlertFrequency(studentSelectedWorkFields);
    }

    public void setSelectedAgentType(List<Datum> selectedAgentType) {
        // Takes a list of Datum, unlike saveSelectedType, which takes a JobAgentType; they call
        // different repository methods.
        repository.setAgentType(selectedAgentType);
    }

    public void setSelectedRegularEducationLevels(List<Datum> studentSelectedWorkFields) {
        repository.setRegularSelectedEducationLevels(studentSelectedWorkFields);
    }


    public void setSelectedHourlyRate(Datum selectedHourlyRate) {
        // A single Datum, not a list, stored as the student's hourly rate.
        repository.setSelectedStudentHourlyRate(selectedHourlyRate);
    }


    public List<Datum> getPreviouslySelectedWorkfieldsRegularAgent () {
        // These previous selection getters return plain lists rather than LiveData, so callers are
        // not notified of later changes.
        return repository.getPreviouslySelectedWorkfieldsForRegularCareerAgent();
    }

    public List<Datum> getPreviouslySelectedWorkfieldsStudentAgent () {
        return repository.getPreviouslySelectedWorkfieldsForStudentCareerAgent();
    }

    public List<Datum> getPreviouslySelectedRegionsRegularAgent () {
        return repository.getPreviouslySelectedRegionsForRegularCareerAgent();
    }

    public List<Datum> getPreviouslySelectedRegionssStudentAgent () {
        return repository.getPreviouslySelectedRegionsForStudentCareerAgent();
    }

    public List<Datum> getPreviouslySelectedEducationLevelsRegularAgent () {
        return repository.getPreviouslySelectedEducationLevelsForRegularCareerAgent();
    }

    public List<Datum> getPreviouslySelectedAlertFrequenciesRegularAgent () {
        return repository.getPreviouslySelectedAlertForRegularCareerAgent();
    }

    public List<Datum> getPreviouslySelectedAlertFrequenciesStudentAgent () {
        return repository.getPreviouslySelectedAlertForStudentCareerAgent();
    }

    public List<Datum> getPreviouslySelectedHourlyRates () {
        // Unlike the other previous selection getters, this one has no separate regular and
        // student version.
        return repository.getPreviouslySelectedHourlyRates();
    }
}
