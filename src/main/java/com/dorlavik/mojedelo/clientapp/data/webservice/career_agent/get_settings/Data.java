/*
 * Settings response body: one regular-agent and one student-agent settings object, each read by
 * Gson from its own JSON key and exposed through getters and setters. Either stays null when its
 * key is absent.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("regularAgent")
    @Expose
    private RegularAgent regularAgent;

    @SerializedName("studentAgent")
    @Expose
    private StudentAgent studentAgent;

    public RegularAgent getRegularAgent() {
        return regularAgent;
    }

    public void setRegularAgent(RegularAgent regularAgent) {
        this.regularAgent = regularAgent;
    }

    public StudentAgent getStudentAgent() {
        return studentAgent;
    }

    public void setStudentAgent(StudentAgent studentAgent) {
        this.studentAgent = studentAgent;
    }

}
