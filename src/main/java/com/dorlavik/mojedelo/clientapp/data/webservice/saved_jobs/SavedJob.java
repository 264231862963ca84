/*
 * Maps one saved job ad from JSON via Gson, using the @SerializedName key for each field. Its
 * fields match RecomendedJobAd exactly, but the two are separate classes, so a change to this ad
 * JSON shape has to be made in both. Getters and setters only read and write fields.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.saved_jobs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType;

public class SavedJob {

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
     * Publication dates are stored as the raw JSON strings. Nothing here parses or range-checks
     * them, so a malformed date passes through unchanged.
     */
    @SerializedName("pubFromDate")
    @Expose
    private String pubFromDate;
    @SerializedName("pubToDate")
    @Expose
    private String pubToDate;
    /**
     * Nested employer object; it is null when the JSON omits it.
     */
    @SerializedName("employer")
    @Expose
    private Employer employer;
    @SerializedName("type")
    @Expose
    private UniversalAdType type;
    /**
     * Kept as a free string and not converted to any type, so any value the JSON holds is
     * accepted.
     */
    @SerializedName("dispType")
    @Expose
    private String dispType;
    /**
     * A Boolean wrapper rather than boolean, so an absent isStudent reads as null and getIsStudent
     * can return null.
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
