/*
 * Maps one formal education entry from the CV reply, with the level as a nested EducationLevel id
 * and description pair and the completion year as text. Town and country for the newer API live in
 * a NewApiExtension reached through a getter and setter, not through a public field as in the
 * sibling entry classes.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One formal education entry of the CV.
 */
public class Education {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("institution")
    @Expose
    private String institution;
    /**
     * Null when the key is absent; otherwise only id and desc are taken from the nested object.
     */
    @SerializedName("educationLevel")
    @Expose
    private EducationLevel educationLevel;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Kept as a string such as "2015"; nothing here checks that it holds a number.
     */
    @SerializedName("yearCompleted")
    @Expose
    private String yearCompleted;
    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Boxed, so null means the key was missing.
     */
    @SerializedName("confirmed")
    @Expose
    private Boolean confirmed;

    /**
     * Extra data for the new API. No JSON key maps to it.
     */
    private NewApiExtension newApiExtension = new NewApiExtension();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public EducationLevel getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(EducationLevel educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getYearCompleted() {
        return yearCompleted;
    }

    public void setYearCompleted(String yearCompleted) {
        this.yearCompleted = yearCompleted;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Returns the instance created with the object unless a caller replaced it through the setter,
     * which accepts null as is.
     */
    public NewApiExtension getNewApiExtension() {
        return newApiExtension;
    }

    public void setNewApiExtension(NewApiExtension newApiExtension) {
        this.newApiExtension = newApiExtension;
    }

    /**
     * Each place is kept twice, as an id and as a translated display name; setting one does not
     * update the other, so callers should set both together.
     */
    public static class NewApiExtension {
        private String townId;
        private String townTranslation;
        private String countryId;
        private String countryTranslation;

        public String getTownId() {
            return townId;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public String getTownTranslation() {
            return townTranslation;
        }

        public void setTownTranslation(String townTranslation) {
            this.townTranslation = townTranslation;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getCountryTranslation() {
            return countryTranslation;
        }

        public void setCountryTranslation(String countryTranslation) {
            this.countryTranslation = countryTranslation;
        }
    }
}
