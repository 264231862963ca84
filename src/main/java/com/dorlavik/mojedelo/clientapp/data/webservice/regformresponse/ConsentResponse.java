/*
 * Envelope Gson fills from the registration form consent reply; data is the Data type of this
 * package. Both fields stay null when their keys are absent, so unboxing status or reading data
 * needs a null check first.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registration form consent response: a status and the consent texts.
 */
public class ConsentResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
