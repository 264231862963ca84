/*
 * Gives the foreign languages screen the CV language list, plus a delete that edits that list in
 * place before saving the whole CV through the repository. The returned list is the same one the
 * delete changes, so the activity can restore an entry by index.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.foreign_languages.ForeignLanguagesListResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;

import java.util.List;

public class ForeignLangiagesListViewModel extends AndroidViewModel {
    private DataRepository repository;


    /**
     * Package-private and created once per ViewModel instance.
     */
    StateLiveData<ForeignLanguagesListResponse> foreignLanguagesListData;

    public ForeignLangiagesListViewModel(@NonNull Application application) {
        super(application);
        repository = DataRepository.getInstance(application);
        foreignLanguagesListData = new StateLiveData<>();
    }

    public List<Language> getCurrentUsersForeignLanguages(){
        return this.repository.getCurrentUserCVData().getLanguages();
    }

    // Removes the language locally, then saves the whole CV
    public StateLiveData<EditCvResponse> deleteLanguageByPosition(int position) {
        // position is an int, so List.remove(int) removes by index. A position out of range throws
        // before any save starts.
        this.repository.getCurrentUserCVData().getLanguages().remove(position);
        return this.repository.editCv();
    }
}
