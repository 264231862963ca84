/*
 * Maps one job the user applied to from JSON, with Gson filling each field from its
 * @SerializedName key. The application date is kept as a raw string and is never parsed. The
 * employer arrives as a nested object. Any key missing from the JSON leaves its field null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.list_applied_jobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppliedJob {

    @SerializedName("jobAdId")
    @Expose
    private String jobAdId;
    @SerializedName("jobName")
    @Expose
    private String jobName;
    @SerializedName("dateApplied")
    @Expose
    private String dateApplied;
    @SerializedName("employer")
    @Expose
    private Employer employer;

    public String getJobAdId() {
        return jobAdId;
    }

    public void setJobAdId(String jobAdId) {
        this.jobAdId = jobAdId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDateApplied() {
        return dateApplied;
    }

    public void setDateApplied(String dateApplied) {
        this.dateApplied = dateApplied;
    }

    public Employer getEmployer() {
        return employer;
    }

    public void setEmployer(Employer employer) {
        this.employer = employer;
    }
}
