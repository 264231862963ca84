/*
 * Gson reads the dashboard reply into a status and a DataDashBoard object. A missing "data" key
 * leaves getData() returning null, so check for it before reading the profile or the counts.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dashboard response: a status and the dashboard data.
 */
public class DashboardResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private DataDashBoard data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public DataDashBoard getData() {
        return data;
    }

    public void setData(DataDashBoard data) {
        this.data = data;
    }
}
