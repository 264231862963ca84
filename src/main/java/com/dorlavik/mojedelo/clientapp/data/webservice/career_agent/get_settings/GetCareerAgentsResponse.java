/*
 * Gson reads the agent list reply into status and data. Either field stays null when its key is
 * absent, and any other keys are skipped.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Career agent list response: a status and the regular and student agents.
 */
public class GetCareerAgentsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Set to a new DataAllAgents on each parse; a JSON null or a missing key leaves it null.
     */
    @SerializedName("data")
    @Expose
    private DataAllAgents data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public DataAllAgents getData() {
        return data;
    }

    public void setData(DataAllAgents data) {
        this.data = data;
    }
}
