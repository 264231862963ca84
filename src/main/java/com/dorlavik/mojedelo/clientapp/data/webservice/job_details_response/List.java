/*
 * Holds one short ad entry as Gson reads it from JSON: id, title, description, image, location,
 * publication dates, employer, type, display type and a student flag. Gson sets the fields by
 * reflection through their SerializedName keys, and every field is a reference type, so a missing
 * key leaves null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType;

/**
 * Named List, so inside this package the simple name List means this class, and java.util.List
 * must be written out in full, as Data does.
 */
public class List {

    /**
     * An Integer, unlike the String id in Data and ActiveJobAd, so Gson throws a
     * JsonSyntaxException if the JSON value is not an integer.
     */
    @SerializedName("id")
    @Expose
    private Integer id;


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
     * Both dates stay unparsed JSON strings.
     */
    @SerializedName("pubFromDate")
    @Expose
    private String pubFromDate;


    @SerializedName("pubToDate")
    @Expose
    private String pubToDate;


    /**
     * Resolves to the Employer class in this package, the same type Data uses for its employer.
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


    @SerializedName("isStudent")
    @Expose
    private Boolean isStudent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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
