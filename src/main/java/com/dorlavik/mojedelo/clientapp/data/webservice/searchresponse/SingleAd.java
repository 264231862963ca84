/*
 * Maps one ad from a search response with Gson, taking each field from its @SerializedName key.
 * Unlike the saved and recommended ad models, it also carries isAot. Its Boolean accessors are
 * named getAot and getStudent rather than getIsAot and getIsStudent, so code moving between these
 * models must use the matching names. All other members only read and write fields.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType;

public class SingleAd {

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
     * Both publication dates remain raw strings from the JSON; nothing here parses or compares
     * them.
     */
    @SerializedName("pubFromDate")
    @Expose
    private String pubFromDate;
    @SerializedName("pubToDate")
    @Expose
    private String pubToDate;
    /**
     * Nested employer object mapped to Employer; it is null if missing.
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
     * Wrapper Boolean that is null when isAot is absent, so unboxing getAot's result without a
     * check throws NullPointerException.
     */
    @SerializedName("isAot")
    @Expose
    private Boolean isAot;
    @SerializedName("isStudent")
    @Expose
    private Boolean isStudent;

    public Boolean getAot() {
        return isAot;
    }

    public void setAot(Boolean aot) {
        isAot = aot;
    }

    /**
     * Like getAot, this returns null when the JSON had no isStudent key.
     */
    public Boolean getStudent() {
        return isStudent;
    }

    public void setStudent(Boolean student) {
        isStudent = student;
    }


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
}
