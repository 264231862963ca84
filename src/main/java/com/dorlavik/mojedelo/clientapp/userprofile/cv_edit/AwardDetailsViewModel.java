/*
 * Backs the award details screen with the CV cached in the repository: it reads an award by index,
 * returns the whole CV and sends it with editCv. deleteAwardByPosition removes the award from the
 * cached list before sending, so the local CV has already changed whatever the save returns.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.awards_details_response.AwardsDetailsResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Award;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Data;

public class AwardDetailsViewModel extends AndroidViewModel {

  StateLiveData<AwardsDetailsResponse> awardDetailsData;
  private DataRepository repository;

  public AwardDetailsViewModel(@NonNull Application application) {
    super(application);
    repository = DataRepository.getInstance(application);
  }


  public Award getAwardByPosition(int position){
    // Indexes the cached award list directly, so the award list must be non-null and the position
    // must be in range.
    return repository.getCurrentUserCVData().getAwards().get(position);
  }


  public void deleteAward(int awardPosition) {

  }


  public void updateAwardDetails(int awardPosition){

  }


  public Data getCurrentUserCV(){
    return repository.getCurrentUserCVData();
  }

  public StateLiveData<EditCvResponse> editCVState() {
    return repository.editCv();
  }

  public StateLiveData<EditCvResponse> deleteAwardByPosition(int position) {
    // remove(int) removes by index and shifts later awards down; removing index 0 of three makes
    // the old index 1 the new index 0.
    repository.getCurrentUserCVData().getAwards().remove(position);
    return repository.editCv();
  }
}
