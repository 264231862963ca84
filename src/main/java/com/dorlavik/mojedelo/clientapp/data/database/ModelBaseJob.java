package com.dorlavik.mojedelo.clientapp.data.database;

import com.dorlavik.mojedelo.clientapp.utils.Utils;

/**
 * The job fields every list row and the details intent need. The converters in Utils fill it from
 * the different web-service job types.
 */
public class ModelBaseJob {

    /**
     * Local numeric id. The converters never set it, so it stays 0; the "jobID" string is the
     * server's id.
     */
    private int id;
    private String jobId;
    private String jobTitle;
    private String description;
    private String imgUrl;
    private String location;
    /**
     * Publication date as the server sends it (yyyy-MM-dd...). Applied jobs store the application
     * date here.
     */
    private String pubFromDate;
    private String employerName;
    private String employerLogo;
    private boolean student;

    public int getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPubFromDate() {
        return pubFromDate;
    }

    public void setPubFromDate(String pubFromDate) {
        this.pubFromDate = pubFromDate;
    }

    /**
     * The publication date as relative text ("pred 3 dnevi"), or "N/A" when there is none.
     */
    public String getPrettyPubFromDate() {
        return Utils.convertToPrettyTime(pubFromDate);
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerLogo() {
        return employerLogo;
    }

    public void setEmployerLogo(String employerLogo) {
        this.employerLogo = employerLogo;
    }

    public boolean getStudent() {
        return student;
    }

    /**
     * The web-service flags are Boolean; a missing (null) flag counts as false.
     */
    public void setStudent(Boolean student) {
        this.student = student != null && student;
    }
}
