/*
 * Request body for switching an agent on or off: the constructor stores the agent's numeric id and
 * the wanted active state for Gson to send.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.agentStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeAgentStatusRequest {

    @SerializedName("agentId")
    @Expose
    public int agentId;

    public boolean isActive;

    public ChangeAgentStatusRequest(int agentId, boolean active) {
        this.agentId = agentId;
        isActive = active;
    }
}
