/*
 * Publishes request states to observers by wrapping each outcome in a fresh StateData and posting
 * it. postValue may be called off the main thread; LiveData delivers the value on the main thread,
 * and posts made before delivery collapse to the latest.
 */
package com.dorlavik.mojedelo.clientapp.data;

import androidx.lifecycle.MutableLiveData;

import com.dorlavik.mojedelo.clientapp.data.webservice.Error403ResponseModel;

public class StateLiveData<T> extends MutableLiveData<StateData<T>> {
    public StateLiveData() { }

    public void postLoading() {
        postValue(new StateData<T>().loading());
    }

    public void postNetworkError() {
        postValue(new StateData<T>().networkError());
    }

    public void postError(String errorMesage) {
        postValue(new StateData<T>().error(errorMesage));
    }

    public void post403Error(Error403ResponseModel error403ResponseModel) {
        postValue(new StateData<T>().error403(error403ResponseModel));
    }

    public void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }

    public void postComplete() {
        postValue(new StateData<T>().complete());
    }
}
