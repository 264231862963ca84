/*
 * Request body for saving settings, carrying the same regular-agent and student-agent objects as
 * the settings response, each under its own JSON key. Because it reuses the get_settings types,
 * the parts of a loaded Data object can be edited and placed here without conversion.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.save_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.RegularAgent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.StudentAgent;

public class PayloadSaveCareerAgentSettings {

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
