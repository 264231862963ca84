/*
 * Maps the whole CV from the "data" object of the CV reply: scalar id, summary and vehicle flag,
 * and one list per section whose elements are this package's entry classes. An empty JSON array
 * yields an empty list, while a missing key yields null. Callers therefore need both checks before
 * iterating. The setters store the caller's list reference as given, with no copy made here.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The CV: summary plus one list per section. Lists are null when their key is absent.
 */
public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * The explicit null equals the default; Gson assigns a list only when its key appears.
     */
    @SerializedName("educations")
    @Expose
    private List<Education> educations = null;
    @SerializedName("languages")
    @Expose
    private List<Language> languages = null;
    /**
     * Gson builds each list as an ArrayList in JSON array order, so entries appear in the order
     * the server sent them.
     */
    @SerializedName("formerEmployments")
    @Expose
    private List<FormerEmployment> formerEmployments = null;
    @SerializedName("drivingLicenses")
    @Expose
    private List<DrivingLicense> drivingLicenses = null;
    /**
     * Boxed so an absent key reads as null, distinct from an explicit false.
     */
    @SerializedName("hasPersonalVehicle")
    @Expose
    private Boolean hasPersonalVehicle;
    @SerializedName("additionalEducations")
    @Expose
    private List<AdditionalEducation> additionalEducations = null;
    /**
     * Each Skill element pairs an Expertise with a Level, each of them an id and description pair.
     */
    @SerializedName("skills")
    @Expose
    private List<Skill> skills = null;
    @SerializedName("projects")
    @Expose
    private List<Project> projects = null;
    @SerializedName("awards")
    @Expose
    private List<Award> awards = null;
    @SerializedName("attachments")
    @Expose
    private List<Attachment> attachments = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Education> getEducations() {
        return educations;
    }

    public void setEducations(List<Education> educations) {
        this.educations = educations;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public List<FormerEmployment> getFormerEmployments() {
        return formerEmployments;
    }

    public void setFormerEmployments(List<FormerEmployment> formerEmployments) {
        this.formerEmployments = formerEmployments;
    }

    public List<DrivingLicense> getDrivingLicenses() {
        return drivingLicenses;
    }

    public void setDrivingLicenses(List<DrivingLicense> drivingLicenses) {
        this.drivingLicenses = drivingLicenses;
    }

    public Boolean getHasPersonalVehicle() {
        return hasPersonalVehicle;
    }

    public void setHasPersonalVehicle(Boolean hasPersonalVehicle) {
        this.hasPersonalVehicle = hasPersonalVehicle;
    }

    public List<AdditionalEducation> getAdditionalEducations() {
        return additionalEducations;
    }

    public void setAdditionalEducations(List<AdditionalEducation> additionalEducations) {
        this.additionalEducations = additionalEducations;
    }

    public List<Skill> getSkills() {
        return skills;
    }

    public void setSkills(List<Skill> skills) {
        this.skills = skills;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Replaces the whole section; passing null makes the section read as absent again.
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
