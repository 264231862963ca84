/*
 * Response body listing every saved agent, split under two JSON keys into regular and student
 * lists.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataAllAgents {

    /**
     * Regular agents are also parsed as DataStudentAgent, so both lists share one element type; an
     * absent key leaves the list null.
     */
    @SerializedName("regularAgents")
    @Expose
    private List<DataStudentAgent> regularAgents;

    @SerializedName("studentAgents")
    @Expose
    private List<DataStudentAgent> studentAgents;

    public List<DataStudentAgent> getRegularAgents() {
        return regularAgents;
    }

    public void setRegularAgents(List<DataStudentAgent> regularAgents) {
        this.regularAgents = regularAgents;
    }

    public List<DataStudentAgent> getStudentAgents() {
        return studentAgents;
    }

    public void setStudentAgents(List<DataStudentAgent> studentAgents) {
        this.studentAgents = studentAgents;
    }

}
