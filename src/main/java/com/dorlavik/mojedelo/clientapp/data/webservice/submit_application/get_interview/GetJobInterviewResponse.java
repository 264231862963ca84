/*
 * Gson-mapped interview reply: a status integer and this package's Data, whose questions list
 * holds Question objects, each with its own options. Either field is null when its key is absent,
 * and the nested lists can be null too.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Interview questions reply: status 0 means success, data holds the questions.
 */
public class GetJobInterviewResponse {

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
