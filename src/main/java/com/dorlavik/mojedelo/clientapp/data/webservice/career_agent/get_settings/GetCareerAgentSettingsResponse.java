/*
 * Gson fills both fields from the settings reply. A missing "data" key leaves getData() returning
 * null, so callers check for it before reading the agents.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Career agent settings response: a status and both agent kinds.
 */
public class GetCareerAgentSettingsResponse {

    /**
     * Boxed, so a missing status is null.
     */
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
