/*
 * Tracks one data request as a status plus either a payload, an error message or a 403 response
 * model. Each transition method overwrites the fields in place and returns the same instance, so a
 * state can be built and set in one chained expression, as StateLiveData does. Readers check
 * getStatus first, then read the getter that matches it.
 */
package com.dorlavik.mojedelo.clientapp.data;

import com.dorlavik.mojedelo.clientapp.data.webservice.Error403ResponseModel;

public class StateData<T> {
    private DataStatus status;
    private T data;
    private String error;
    /**
     * Only error403 assigns this field; every other transition leaves whatever was stored before.
     */
    private Error403ResponseModel error403ResponseModel;

    public StateData() {
        this.status = DataStatus.CREATED;
        this.data = null;
        this.error = null;
    }

    public StateData<T> loading() {
        this.status = DataStatus.LOADING;
        this.data = null;
        this.error = null;
        return this;
    }

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        this.error = null;
        return this;
    }

    public StateData<T> error(String error) {
        this.status = DataStatus.ERROR;
        this.data = null;
        this.error = error;
        return this;
    }

    public StateData<T> error403(Error403ResponseModel error403ResponseModel) {
        this.status = DataStatus.ERROR403;
        this.data = null;
        this.error = null;
        this.error403ResponseModel = error403ResponseModel;
        return this;
    }

    /**
     * Changes only the status, so data and error keep the values set by the previous transition.
     */
    public StateData<T> complete() {
        this.status = DataStatus.COMPLETE;
        return this;
    }

    public StateData<T> networkError() {
        this.status = DataStatus.NETWORK_ERROR;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public Error403ResponseModel get403Error() {
        return error403ResponseModel;
    }


    public enum DataStatus {
        CREATED, // start or created state
        SUCCESS,
        ERROR,
        ERROR403,
        LOADING,
        COMPLETE, // for changing states if needed
        NETWORK_ERROR,
        /**
         * Never set; switches over the status still name these two.
         */
        UNKNOWN,
        ERROR401
    }
}
