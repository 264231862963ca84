/*
 * Thin view model that hands the activity the repository's CV request as StateLiveData, whose
 * status the screen observes.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.GetCVResponse;

public class ViewResumeViewModel extends AndroidViewModel {

    private DataRepository repository;

    public ViewResumeViewModel(@NonNull Application application) {
        super(application);

        repository = DataRepository.getInstance(application);
    }


    /**
     * A new repository call is made on each invocation, and the view model keeps no reference to
     * the result.
     */
    public StateLiveData<GetCVResponse> getCVResume()
    {
        return repository.getCVResume();
    }
}
