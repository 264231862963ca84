/*
 * Maps one work experience entry from the CV reply. Job category and employment type arrive as
 * nested id and description pairs. The extension adds employer, town and country as NewDatum
 * values, plus a link and a visibility flag for the newer API.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum;

/**
 * One work experience entry of the CV. Dates are kept as strings.
 */
public class FormerEmployment {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("employerName")
    @Expose
    private String employerName;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Raw strings with no format enforced here, so ordering or comparing dates is up to callers.
     */
    @SerializedName("dateFrom")
    @Expose
    private String dateFrom;
    @SerializedName("dateTo")
    @Expose
    private String dateTo;
    /**
     * The JSON key is spelled "curretlyEmployed"; renaming the field is harmless only while this
     * annotation keeps that exact spelling, or Gson will leave it null.
     */
    @SerializedName("curretlyEmployed")
    @Expose
    private Boolean curretlyEmployed;
    @SerializedName("jobCategory")
    @Expose
    private JobCategory jobCategory;
    @SerializedName("employmentType")
    @Expose
    private EmploymentType employmentType;
    /**
     * Unlike the other CV entries this flag is a String: Gson turns a JSON true into the text
     * "true", so callers compare text rather than unbox a Boolean.
     */
    @SerializedName("confirmed")
    @Expose
    private String confirmed;

    /**
     * Extra data for the new API. No JSON key maps to it.
     */
    public NewApiExtension newApiExtension = new NewApiExtension();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public Boolean getCurretlyEmployed() {
        return curretlyEmployed;
    }

    public void setCurretlyEmployed(Boolean curretlyEmployed) {
        this.curretlyEmployed = curretlyEmployed;
    }

    public JobCategory getJobCategory() {
        return jobCategory;
    }

    public void setJobCategory(JobCategory jobCategory) {
        this.jobCategory = jobCategory;
    }

    public EmploymentType getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(EmploymentType employmentType) {
        this.employmentType = employmentType;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Public fields set by code; visibility starts true, while the NewDatum references and link
     * fields stay null until assigned.
     */
    public static class NewApiExtension {
        public NewDatum employer;
        public NewDatum town;
        public NewDatum country;
        /**
         * linkLabel and linkUrl are independent strings; nothing here checks that a label comes
         * with a URL.
         */
        public String linkLabel;
        public String linkUrl;
        public boolean visibility = true;
        public String uploadFileId;
    }
}
