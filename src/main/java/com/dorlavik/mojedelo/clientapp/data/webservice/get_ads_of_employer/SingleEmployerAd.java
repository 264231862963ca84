/*
 * Maps one ad from the employer-ads reply, with each field read by Gson from the JSON key named in
 * its annotation and exposed through a plain getter and setter pair. The nested "employer" object
 * becomes an Employer, and "type" is handed to UniversalAdType.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_ads_of_employer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType;

/**
 * One ad of an employer, with the same keys as SavedJob.
 */
public class SingleEmployerAd {

    /**
     * Kept as a String; Gson also accepts a JSON number here and stores its digits as text, so 42
     * becomes "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * The publication window stays as raw strings with no date parsing here, so any formatting or
     * comparison is left to whoever reads these getters.
     */
    @SerializedName("pubFromDate")
    @Expose
    private String pubFromDate;
    @SerializedName("pubToDate")
    @Expose
    private String pubToDate;
    /**
     * Null when the ad carries no "employer" object, so callers must check it before reading a
     * name or logo.
     */
    @SerializedName("employer")
    @Expose
    private Employer employer;
    @SerializedName("type")
    @Expose
    private UniversalAdType type;
    @SerializedName("dispType")
    @Expose
    private String dispType;
    /**
     * A boxed Boolean has three states: true, false, or null when the key is missing.
     */
    @SerializedName("isStudent")
    @Expose
    private Boolean isStudent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getPubToDate() {
        return pubToDate;
    }

    public void setPubToDate(String pubToDate) {
        this.pubToDate = pubToDate;
    }

    public Employer getEmployer() {
        return employer;
    }

    public void setEmployer(Employer employer) {
        this.employer = employer;
    }

    public UniversalAdType getType() {
        return type;
    }

    public void setType(UniversalAdType type) {
        this.type = type;
    }

    public String getDispType() {
        return dispType;
    }

    public void setDispType(String dispType) {
        this.dispType = dispType;
    }

    public Boolean getIsStudent() {
        return isStudent;
    }

    public void setIsStudent(Boolean isStudent) {
        this.isStudent = isStudent;
    }
}
