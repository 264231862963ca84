/*
 * Exposes to ViewTOSActivity the consent-text StateLiveData held by the shared DataRepository. The
 * view model fetches it once in its constructor and returns it unchanged; this class starts no
 * request itself.
 */
package com.dorlavik.mojedelo.clientapp.registerscreen;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorlavik.mojedelo.clientapp.data.DataRepository;
import com.dorlavik.mojedelo.clientapp.data.StateLiveData;
import com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse.ConsentResponse;

public class ViewTOSModel extends AndroidViewModel {
    private DataRepository repository;
    private StateLiveData<ConsentResponse> tosData;

    public ViewTOSModel(Application application){
        super(application);
        repository = DataRepository.getInstance(application);
        tosData = repository.getTosData();
    }

    StateLiveData<ConsentResponse> getTosData() {
        return tosData;
    }


}
