/*
 * Maps a career-profile JSON object with Gson, filling each field from the key in its
 * @SerializedName and converting nested objects and lists into the package's own model types.
 * Getters and setters only read and write the fields, with no validation or copying. A key absent
 * from the JSON leaves its field null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CareerProfile {

    /**
     * This is a wrapper Boolean, so a missing isVisible stays null, and unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("isVisible")
    @Expose
    private Boolean isVisible;
    @SerializedName("jobCategory")
    @Expose
    private JobCategory jobCategory;
    @SerializedName("careerLevel")
    @Expose
    private CareerLevel careerLevel;
    /**
     * The explicit null means a profile without this key has no list at all rather than an empty
     * one. Callers iterating employmentTypes, regions or workfields must check for null first.
     */
    @SerializedName("employmentTypes")
    @Expose
    private List<EmploymentType> employmentTypes = null;
    @SerializedName("salaryRange")
    @Expose
    private SalaryRange salaryRange;
    @SerializedName("workStatus")
    @Expose
    private WorkStatus workStatus;
    @SerializedName("available")
    @Expose
    private Available available;
    @SerializedName("regions")
    @Expose
    private List<Region> regions = null;
    @SerializedName("workfields")
    @Expose
    private List<Workfield> workfields = null;

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public JobCategory getJobCategory() {
        return jobCategory;
    }

    public void setJobCategory(JobCategory jobCategory) {
        this.jobCategory = jobCategory;
    }

    public CareerLevel getCareerLevel() {
        return careerLevel;
    }

    public void setCareerLevel(CareerLevel careerLevel) {
        this.careerLevel = careerLevel;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it appear in this profile.
     */
    public List<EmploymentType> getEmploymentTypes() {
        return employmentTypes;
    }

    public void setEmploymentTypes(List<EmploymentType> employmentTypes) {
        this.employmentTypes = employmentTypes;
    }

    public SalaryRange getSalaryRange() {
        return salaryRange;
    }

    public void setSalaryRange(SalaryRange salaryRange) {
        this.salaryRange = salaryRange;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public Available getAvailable() {
        return available;
    }

    public void setAvailable(Available available) {
        this.available = available;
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
}
