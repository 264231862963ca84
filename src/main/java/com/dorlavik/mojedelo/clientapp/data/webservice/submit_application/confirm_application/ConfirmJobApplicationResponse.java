/*
 * Gson-mapped reply to confirming an application: a status integer and a data object of this
 * package's Data type. Both stay null when their keys are absent, so check status before reading
 * data.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Confirm-application reply: status 0 means success.
 */
public class ConfirmJobApplicationResponse {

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
