/*
 * Gson maps the regular agent update reply onto its single status field.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.update_regular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response that carries only a status; 0 means success.
 */
public class UpdateRegularAgentResponse {

    /**
     * Boxed: a reply without "status" leaves null, which throws NullPointerException if unboxed.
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
