/*
 * Request body Gson serializes for the second registration step: three lists of id and desc
 * lookups, a single Period, and a boxed flag under the JSON key isActive. The lists start as null
 * rather than empty, so a caller that never sets one leaves it null, and every getter can return
 * null until the matching setter runs.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.register_step2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Second registration step: the chosen work fields, regions, education levels, alert period and agent state.
 */
public class RegBasicInfo {

    @SerializedName("workfields")
    @Expose
    private List<Workfield> workfields = null;
    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;
    @SerializedName("educationLevels")
    @Expose
    private List<EducationLevel> educationLevels = null;
    @SerializedName("period")
    @Expose
    private Period period;
    /**
     * Boxed, so it has three states: null until setIsActive is called, then true or false.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    public List<Workfield> getWorkfields() {
        return workfields;
    }

    public void setWorkfields(List<Workfield> workfields) {
        this.workfields = workfields;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<EducationLevel> getEducationLevels() {
        return educationLevels;
    }

    public void setEducationLevels(List<EducationLevel> educationLevels) {
        this.educationLevels = educationLevels;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
