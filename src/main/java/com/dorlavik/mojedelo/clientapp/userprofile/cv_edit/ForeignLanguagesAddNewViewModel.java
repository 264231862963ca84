/*
 * Builds a new CV language entry across two screens and saves it; all state lives in the
 * repository, not in this view model. setSelectedLanguage stores a fresh Language with a null id
 * and confirmed set to true. setSelectedLanguageLevel then attaches a Level to that stored entry,
 * so it must come after it. saveNewLanguageCVState puts the entry into the cached CV and starts
 * editCv.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;
import com.dorlavik.mojedelo.clientapp.data.webservice.edit_cv.edit_cv_response.EditCvResponse;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Lang;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Language;
import com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response.Level;

import java.util.ArrayList;
import java.util.List;

public class ForeignLanguagesAddNewViewModel extends AndroidViewModel {
    private DataRepository repository;

    public ForeignLanguagesAddNewViewModel(@NonNull Application application) {
        super(application);
        // Taken from getInstance with the application, so this view model holds no language data
        // of its own.
        this.repository = DataRepository.getInstance(application);
    }

    public void setSelectedLanguage(final Datum selectedLanguage) {
        Language tempSelectedLanguage;

        tempSelectedLanguage = new Language();
        // Only the lang id and desc come from the picked Datum; the entry's own id stays null.
        tempSelectedLanguage.setId(null);
        tempSelectedLanguage.setConfirmed(true);
        Lang lang = new Lang();
        lang.setId(selectedLanguage.getId());
        lang.setDesc(selectedLanguage.getDesc());
        tempSelectedLanguage.setLang(lang);

        repository.setSelectedLanguage(tempSelectedLanguage);
    }

    public void setSelectedLanguageLevel(final Datum selectedLanguageLevel) {
        Level levelData = new Level();
        levelData.setId(selectedLanguageLevel.getId());
        levelData.setDesc(selectedLanguageLevel.getDesc());
        // Changes the entry stored by setSelectedLanguage in place; the repository keeps no
        // separate copy of the level.
        repository.getSelectedLanguage().setLevel(levelData);
    }

    /**
     * Passes the repository's LiveData straight through; callers switch on its status as the
     * activity does.
     */
    public StateLiveData<List<Datum>> getAllLanguages() {
        return repository.getAllLanguages();
    }

    public StateLiveData<List<Datum>> getAllLanguageLevels() {
        return repository.getAllLanguageLevels();
    }

    /**
     * The languages list is created on first use. The selected entry is appended once; a retry
     * after a failed save reuses it. The cached CV holds the entry before editCv reports any
     * result.
     */
    public StateLiveData<EditCvResponse> saveNewLanguageCVState() {
        if(repository.getCurrentUserCVData().getLanguages() == null){
            repository.getCurrentUserCVData().setLanguages(new ArrayList<>());
        }

        if (!repository.getCurrentUserCVData().getLanguages().contains(repository.getSelectedLanguage()))
            repository.getCurrentUserCVData().getLanguages().add(repository.getSelectedLanguage());

        // editCv takes no arguments, so the new entry reaches it only through the cached CV
        // changed above.
        return repository.editCv();
    }


}
