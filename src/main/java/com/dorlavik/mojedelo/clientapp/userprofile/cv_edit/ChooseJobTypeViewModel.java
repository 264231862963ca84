/*
 * Backs a screen for picking a job (employment) type for a CV work-experience entry. It gets the
 * list of types through the DataRepository singleton and writes the chosen type back into the CV
 * data the repository returns. A position index picks which former employment to edit, and -1
 * targets the repository's temporary work experience instead.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.EmploymentType;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.FormerEmployment;
import com.dorlavik.mojedelo.clientapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseJobTypeViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ChooseJobTypeViewModel(Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<List<Datum>> getAllEmploymentTypes() {
        return repository.getAllEmploymentTypes();
    }

    /**
     * Wraps the entry's current type in a one-element list. The position must index an existing
     * former employment, since there is no -1 branch here.
     */
    public List<Datum> getPreviouslySelectedEmploymentTypes(int formerEmploymentPosition) {
        List<Datum> list = new ArrayList<>();
        FormerEmployment experiance = repository.getCurrentUserCVData().getFormerEmployments().get(formerEmploymentPosition);
        list.add(Utils.convertEditCVEmploymentTypeToDatum(experiance.getEmploymentType()));
        return list;
    }

    public Data getCurrentUserCV() {
        return repository.getCurrentUserCVData();
    }

    public void updateSelectedJobType(Datum selectedJobTypeDatum, int formerEmploymentPosition) {
        // -1 sends the choice to the temporary work experience rather than the former employments
        // list.
        if (formerEmploymentPosition != -1) {
            // Mutates that entry's existing EmploymentType in place, so it must already be
            // non-null.
            repository.getCurrentUserCVData().getFormerEmployments().get(formerEmploymentPosition).getEmploymentType().setDesc(selectedJobTypeDatum.getDesc());
            repository.getCurrentUserCVData().getFormerEmployments().get(formerEmploymentPosition).getEmploymentType().setId(selectedJobTypeDatum.getId());
        } else {
            // Builds a new EmploymentType instead of mutating one, copying the picked item's id
            // and desc.
            EmploymentType employmentType = new EmploymentType();
            employmentType.setId(selectedJobTypeDatum.getId());
            employmentType.setDesc(selectedJobTypeDatum.getDesc());
            repository.getTempWorkExperiance().setEmploymentType(employmentType);
        }
    }
}
