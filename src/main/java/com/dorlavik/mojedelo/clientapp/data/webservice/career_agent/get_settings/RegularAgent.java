/*
 * Gson fills the regular agent's block of the settings reply: an active flag, one period and three
 * lists of id and description pairs. A list key that is present with an empty array yields an
 * empty list. So null means the key was absent, and empty means there are no entries.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Regular agent settings block. The lists stay null when their keys are absent.
 */
public class RegularAgent {

    /**
     * A boxed Boolean: null when the key is absent, and using it directly in a condition then
     * throws NullPointerException.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("period")
    @Expose
    private Period period;
    /**
     * Gson assigns a new list only when the key appears.
     */
    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;
    @SerializedName("workfields")
    @Expose
    private List<Workfield> workfields = null;
    @SerializedName("educationLevels")
    @Expose
    private List<EducationLevel> educationLevels = null;

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<Workfield> getWorkfields() {
        return workfields;
    }

    public void setWorkfields(List<Workfield> workfields) {
        this.workfields = workfields;
    }

    public List<EducationLevel> getEducationLevels() {
        return educationLevels;
    }

    public void setEducationLevels(List<EducationLevel> educationLevels) {
        this.educationLevels = educationLevels;
    }
}
