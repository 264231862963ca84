/*
 * Settings block for a student agent, used both when reading settings and when saving them: active
 * flag, period, regions, work fields and hourly rate, each mapped by Gson to its JSON key. Unlike
 * the listed agents, it carries no education levels, name or id. Every field starts null, so a
 * caller building a save payload must set each value it wants sent.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentAgent {

    /**
     * Boxed, so null marks an absent flag as distinct from false.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("period")
    @Expose
    private Period period;
    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;
    @SerializedName("workfields")
    @Expose
    private List<Workfield> workfields = null;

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

    public HourlyRate getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(HourlyRate hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    @SerializedName("hourlyRate")
    @Expose
    private HourlyRate hourlyRate;

}
