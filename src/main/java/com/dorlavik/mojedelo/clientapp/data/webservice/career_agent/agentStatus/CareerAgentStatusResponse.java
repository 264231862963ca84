/*
 * Gson fills this holder from the career agent status reply, reading only its "status" key.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response that carries only a status; 0 means success.
 */
public class CareerAgentStatusResponse {

    /**
     * Null when the key is absent; comparing it to 0 by unboxing then throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
