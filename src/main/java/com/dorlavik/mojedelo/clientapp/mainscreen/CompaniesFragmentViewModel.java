/*
 * A thin view model for the companies screen that forwards every call to the DataRepository
 * singleton and returns its StateLiveData unchanged. Beyond that repository reference, it keeps no
 * state of its own.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.RecomendedEmployersResponse;

public class CompaniesFragmentViewModel extends AndroidViewModel {

    private DataRepository repository;

    public CompaniesFragmentViewModel(@NonNull Application application) {
        super(application);

        // The repository is obtained from the Application passed to the view model, so no activity
        // context is involved.
        repository = DataRepository.getInstance(application);
    }

    public StateLiveData<RecomendedEmployersResponse> getRecomendedEmployersLiveData() {
        return repository.getRecomededEmployers();
    }

    public StateLiveData<RecomendedEmployersResponse> searchEmployers(String searchTerm, int pageNo) {
        return repository.searchEmployers(searchTerm, pageNo);
    }

    public StateLiveData<RecomendedEmployersResponse> loadFirstPageSearchedEmployersStateLiveData(String searchedEmployerName) {
        // Page 1 here matches the page the fragment's search paging starts from; later pages go
        // through the variant that takes pageNo.
        return repository.searchEmployers(searchedEmployerName, 1);
    }

    public StateLiveData<RecomendedEmployersResponse> loadNextPageSearchedEmployersStateLiveData(String searchedEmployerName, int pageNo) {
        return repository.searchEmployers(searchedEmployerName, pageNo);
    }

    public StateLiveData<RecomendedEmployersResponse> autocompleteEmployers(String employerName) {
        // Suggestions always come from the first page of results.
        return repository.autocompleteEmployers(employerName, 1);
    }

}
