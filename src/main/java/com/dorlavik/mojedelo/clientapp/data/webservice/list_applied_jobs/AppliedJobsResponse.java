/*
 * Envelope Gson fills from the applied jobs reply; data is this package's page type, whose list
 * sits under the appliedJobList key. Absent keys leave status and data null, so check both before
 * unboxing status or dereferencing data.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Applied jobs reply: status 0 means success, data holds the page.
 */
public class AppliedJobsResponse {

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
