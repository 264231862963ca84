/*
 * Supports a screen that edits one former-employment entry. It reads and deletes entries by list
 * position in getCurrentUserCVData().getFormerEmployments(), keeps a draft entry in the
 * repository's temp slot, and returns editCv()'s StateLiveData for the screen to observe. All
 * state lives in the repository, so it is shared with other callers of DataRepository.getInstance.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;

public class WorkExperianceDetailsViewModel extends AndroidViewModel {


    private DataRepository repository;

    public StateLiveData<GetCVResponse> getCV(){
       return  repository.getCVResume();
    }


    public WorkExperianceDetailsViewModel(@NonNull Application application) {
        super(application);
         repository = DataRepository.getInstance(application);
    }

    /**
     * Reads straight from the repository's list, so an out-of-range position makes List.get throw.
     */
    public FormerEmployment getFormerEmploymentByPosition(int position){
        return repository.getCurrentUserCVData().getFormerEmployments().get(position);
    }


    /**
     * A draft is made only when the temp slot is empty, so a second call keeps an unsaved draft
     * instead of replacing it; a new draft starts with its id set to null.
     */
    public void createNewFormerEmployment(){
        if(repository.getTempWorkExperiance()==null){
            FormerEmployment formerEmployment= new FormerEmployment();
            formerEmployment.setId(null);
            repository.setTempFormerEmployment(formerEmployment);
        }
    }

    public FormerEmployment getNewlyCreatedFormerEmployment(){
        return repository.getTempWorkExperiance();
    }

    public StateLiveData<EditCvResponse> editCVState(){
       return repository.editCv();
    }



    public Data getCurrentUserCV(){
        return repository.getCurrentUserCVData();
    }

   public StateLiveData<EditCvResponse> deleteWorkExperianceByPosition(int position){
       // The entry is removed from the shared CV list before editCv() is called; if that call
       // fails, the screen puts it back. Position must be in range or remove() throws.
       repository.getCurrentUserCVData().getFormerEmployments().remove(position);
       return repository.editCv();
    }


    /**
     * Empties the temp slot so that the next createNewFormerEmployment() builds a fresh draft.
     */
    public void clearTempSelections(){
        repository.setTempFormerEmployment(null);
    }





}
