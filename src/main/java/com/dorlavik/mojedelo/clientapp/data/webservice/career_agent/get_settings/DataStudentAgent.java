/*
 * One saved agent as returned in the agent list: id, email, name, creation date, active flag,
 * period, regions, work fields, education levels and hourly rate, all read by Gson from their JSON
 * keys. The Converted methods turn these nested selections into Datum objects carrying the same id
 * and description, so code that works with Datum can use the agent's choices. An extra expanded
 * flag, read and written only through its accessors, keeps an open or closed state on the same
 * object.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

public class DataStudentAgent {

    @SerializedName("agentId")
    @Expose
    private String agentId;
    @SerializedName("agentEmail")
    @Expose
    private String agentEmail;
    @SerializedName("agentName")
    @Expose
    private String agentName;
    @SerializedName("dateCreated")
    @Expose
    private String dateCreated;
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Boxed Boolean, so getActive returns null when the response omits isActive, and unboxing that
     * into a boolean would throw.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    @SerializedName("period")
    @Expose
    private Period period;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * Builds a new list with one Datum per region, in order, copying id and description. The
     * regions field must be non-null: a response without regions leaves it null and size() throws.
     * An empty regions list yields an empty result.
     */
    public List<Datum> getRegionConverted() {

        List<Datum> temp = new ArrayList<>();
        for (int i = 0; i < this.regions.size(); i++) {
            Datum d = new Datum(regions.get(i).getId(), regions.get(i).getDesc());
            temp.add(d);
        }
        return temp;

    }

    /**
     * Same per-item copy for education levels; a null educationLevels field throws here as well.
     */
    public List<Datum> getEducationConverted() {
        List<Datum> temp = new ArrayList<>();
        for (int i = 0; i < this.educationLevels.size(); i++) {
            Datum d = new Datum(educationLevels.get(i).getId(), educationLevels.get(i).getDesc());
            temp.add(d);
        }
        return temp;
    }

    /**
     * Unlike the list conversions, a missing hourly rate is tolerated: the result is then a Datum
     * from the no-argument constructor with nothing copied into it.
     */
    public Datum getHourlyConverted() {
        Datum temp = new Datum();
        if (hourlyRate != null) {
            temp.setId(hourlyRate.getId());
            temp.setDesc(hourlyRate.getDesc());
        }

        return temp;
    }

    /**
     * Same per-item copy for work fields, which must be non-null.
     */
    public List<Datum> getWorkfieldConverted() {
        List<Datum> temp = new ArrayList<>();
        for (int i = 0; i < this.workfields.size(); i++) {
            Datum d = new Datum(workfields.get(i).getId(), workfields.get(i).getDesc());
            temp.add(d);
        }
        return temp;
    }

    /**
     * Requires a non-null period; there is no null check as in getHourlyConverted, so an absent
     * period throws NullPointerException.
     */
    public Datum getPeriodConverted() {
        Datum temp = new Datum();
        temp.setId(period.getId());
        temp.setDesc(period.getDesc());
        return temp;
    }


    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;

    @SerializedName("workfields")
    @Expose
    private List<Workfield> workfields = null;

    @SerializedName("educationLevels")
    @Expose
    private List<EducationLevel> educationLevels = null;

    @SerializedName("hourlyRate")
    @Expose
    private HourlyRate hourlyRate;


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

    public List<EducationLevel> getEducationLevels() {
        return educationLevels;
    }

    public void setEducationLevels(List<EducationLevel> educationLevels) {
        this.educationLevels = educationLevels;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public void setAgentEmail(String agentEmail) {
        this.agentEmail = agentEmail;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

}
