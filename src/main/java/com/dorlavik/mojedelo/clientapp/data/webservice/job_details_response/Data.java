/*
 * Holds the detailed view of one ad as Gson reads it from JSON: text fields and flags, nested
 * WorkExperience, MonthSalary, WorkTime, Employer and Compatibility objects, and a list of
 * EmploymentType. Gson writes the fields directly by reflection through their SerializedName keys,
 * so the setters serve only code that builds or edits an instance by hand. Every field is a
 * reference type, so a key absent from the payload leaves null, nested objects and the list
 * included. Dates, the trial period and the student hourly rate stay raw strings that nothing here
 * parses.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.UniversalAdType;

/**
 * Shares its simple name with has_user_applied.Data, so code that uses both must qualify one of
 * them.
 */
public class Data {

    /**
     * Kept as a String, while List in this package reads its id into an Integer, so comparing ids
     * across the two types needs a conversion.
     */
    @SerializedName("id")
    @Expose
    private String id;



    @SerializedName("type")
    @Expose
    private UniversalAdType type;




    @SerializedName("isHotToday")
    @Expose
    private Boolean isHotToday;



    @SerializedName("title")
    @Expose
    private String title;



    @SerializedName("desc")
    @Expose
    private String desc;


    @SerializedName("longDesc")
    @Expose
    private String longDesc;


    @SerializedName("aboutCompany")
    @Expose
    private String aboutCompany;


    @SerializedName("img")
    @Expose
    private String img;



    @SerializedName("shareUrl")
    @Expose
    private String shareUrl;



    @SerializedName("location")
    @Expose
    private String location;



    /**
     * Both publication dates keep the raw JSON text, so any formatting or comparison has to parse
     * them first.
     */
    @SerializedName("pubFromDate")
    @Expose
    private String pubFromDate;



    @SerializedName("pubToDate")
    @Expose
    private String pubToDate;



    @SerializedName("expect")
    @Expose
    private String expect;


    @SerializedName("offer")
    @Expose
    private String offer;



    /**
     * WorkExperience, MonthSalary, WorkTime and Employer resolve to classes in this package. A
     * missing key leaves the nested object null, not an empty instance.
     */
    @SerializedName("workExperience")
    @Expose
    private WorkExperience workExperience;




    @SerializedName("monthSalary")
    @Expose
    private MonthSalary monthSalary;




    @SerializedName("workTime")
    @Expose
    private WorkTime workTime;



    /**
     * Written fully qualified because this package declares its own class named List, and the
     * simple name would resolve to that class instead. The null initializer matches what Gson
     * leaves when the key is absent.
     */
    @SerializedName("employmentType")
    @Expose
    private java.util.List<EmploymentType> employmentType = null;



    /**
     * hasTrialPeriod and trialPeriod arrive as separate keys, and nothing here ties them together,
     * so either can be null or set regardless of the other.
     */
    @SerializedName("hasTrialPeriod")
    @Expose
    private Boolean hasTrialPeriod;



    @SerializedName("trialPeriod")
    @Expose
    private String trialPeriod;





    /**
     * Stored as a String rather than a number, so any arithmetic needs parsing first.
     */
    @SerializedName("studentHourlyRate")
    @Expose
    private String studentHourlyRate;



    @SerializedName("isSaved")
    @Expose
    private Boolean isSaved;



    @SerializedName("employer")
    @Expose
    private Employer employer;



    @SerializedName("compatibility")
    @Expose
    private Compatibility compatibility;




    /**
     * Uses the same key as has_user_applied.Data. Its accessors sit here rather than with the
     * other getters further down.
     */
    @SerializedName("hasApplied")
    @Expose
    private Boolean hasApplied;

    public Boolean getHasApplied() {
        return hasApplied;
    }

    public void setHasApplied(Boolean hasApplied) {
        this.hasApplied = hasApplied;
    }



    @SerializedName("dispType")
    @Expose
    private String dispType;



    @SerializedName("isStudent")
    @Expose
    private Boolean isStudent;



    /**
     * hasExternalApply and externalApplyUrl are independent keys, and this class does not require
     * the URL when the flag is true.
     */
    @SerializedName("hasExternalApply")
    @Expose
    private Boolean hasExternalApply;



    @SerializedName("externalApplyUrl")
    @Expose
    private String externalApplyUrl;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UniversalAdType getType() {
        return type;
    }

    public void setType(UniversalAdType type) {
        this.type = type;
    }

    public Boolean getIsHotToday() {
        return isHotToday;
    }

    public void setIsHotToday(Boolean isHotToday) {
        this.isHotToday = isHotToday;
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

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getAboutCompany() {
        return aboutCompany;
    }

    public void setAboutCompany(String aboutCompany) {
        this.aboutCompany = aboutCompany;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public WorkExperience getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(WorkExperience workExperience) {
        this.workExperience = workExperience;
    }

    public MonthSalary getMonthSalary() {
        return monthSalary;
    }

    public void setMonthSalary(MonthSalary monthSalary) {
        this.monthSalary = monthSalary;
    }

    public WorkTime getWorkTime() {
        return workTime;
    }

    public void setWorkTime(WorkTime workTime) {
        this.workTime = workTime;
    }

    /**
     * Returns the field's own list reference, so changes the caller makes show up in this object.
     */
    public java.util.List<EmploymentType> getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(java.util.List<EmploymentType> employmentType) {
        this.employmentType = employmentType;
    }

    public Boolean getHasTrialPeriod() {
        return hasTrialPeriod;
    }

    public void setHasTrialPeriod(Boolean hasTrialPeriod) {
        this.hasTrialPeriod = hasTrialPeriod;
    }

    public String getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(String trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    public String getStudentHourlyRate() {
        return studentHourlyRate;
    }

    public void setStudentHourlyRate(String studentHourlyRate) {
        this.studentHourlyRate = studentHourlyRate;
    }

    public Boolean getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        this.isSaved = isSaved;
    }

    public Employer getEmployer() {
        return employer;
    }

    public void setEmployer(Employer employer) {
        this.employer = employer;
    }

    public Compatibility getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(Compatibility compatibility) {
        this.compatibility = compatibility;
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

    public Boolean getHasExternalApply() {
        return hasExternalApply;
    }

    public void setHasExternalApply(Boolean hasExternalApply) {
        this.hasExternalApply = hasExternalApply;
    }

    public String getExternalApplyUrl() {
        return externalApplyUrl;
    }

    public void setExternalApplyUrl(String externalApplyUrl) {
        this.externalApplyUrl = externalApplyUrl;
    }
}
