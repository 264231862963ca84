/*
 * Gives the skills screen access to the repository's current CV. It reads the CV's skill list, and
 * for a delete it removes one skill by index, sends the edited CV with editCv and returns that
 * request's state live data.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Skill;

import java.util.List;

public class SkillsListViewModel extends AndroidViewModel {

    private final DataRepository repository;


    public SkillsListViewModel(Application application) {
        super(application);
        repository= DataRepository.getInstance(application);

    }

    public List<Skill> getCurrentUsersSkills(){
        List<Skill> skillList;

        skillList=repository.getCurrentUserCVData().getSkills();

        return skillList;
    }

    public StateLiveData<EditCvResponse> deleteSkillByPosition(int position){
        // The removal happens before the request, so the cached list is already changed while the
        // request is in progress.
        repository.getCurrentUserCVData().getSkills().remove(position);
        return repository.editCv();
    }


}
