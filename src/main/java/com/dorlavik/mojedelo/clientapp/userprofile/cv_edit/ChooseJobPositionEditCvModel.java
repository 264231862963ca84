/*
 * View model for the job-position picker, backed by the DataRepository singleton. It supplies the
 * job positions as state LiveData and the earlier choice for an employment, and writes the user's
 * pick either into an existing former employment or into the repository's temporary work
 * experience.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.JobCategory;

import java.util.List;

public class ChooseJobPositionEditCvModel extends AndroidViewModel {

    private DataRepository repository;

    public ChooseJobPositionEditCvModel(Application application) {
        super(application);
        this.repository = DataRepository.getInstance(application);
    }

    /**
     * For an existing index, the employment's current JobCategory is changed in place, description
     * and then id. For -1, a fresh JobCategory is built and set on the temporary experience.
     */
    public void updateSelectedJobPositions(Datum selectedJobPosition, int positionInList) {
        if(positionInList != -1) {
            repository.getCurrentUserCVData().getFormerEmployments().get(positionInList).getJobCategory().setDesc(selectedJobPosition.getDesc());
            repository.getCurrentUserCVData().getFormerEmployments().get(positionInList).getJobCategory().setId(selectedJobPosition.getId());
        } else {
            JobCategory temp = new JobCategory();
            temp.setId(selectedJobPosition.getId());
            temp.setDesc(selectedJobPosition.getDesc());
            repository.getTempWorkExperiance().setJobCategory(temp);
        }
    }

    public StateLiveData<List<Datum>> getAllJobPositions() {
        return repository.getAllJobPositions();
    }

    /**
     * Delegates to the repository, which builds the preselection list for the employment at that
     * index.
     */
    public List<Datum> getPreviouslySelectedJobposition(int positionOfFormerWorkExperianceInList) {
       return repository.getPreviouslySelectedJobPositionCvEdit(positionOfFormerWorkExperianceInList);
    }
}
