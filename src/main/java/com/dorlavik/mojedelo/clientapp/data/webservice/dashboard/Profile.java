/*
 * Gson fills the dashboard's profile summary: full name, photo, e-mail and completeness. Each
 * field stays null when its key is absent.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile summary on the dashboard. completed is the profile completeness in percent.
 */
public class Profile {

    /**
     * Taken as one string from "fullName"; this class holds no separate first or last name.
     */
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Boxed; 80 means the profile is 80 percent complete. A missing key leaves null, which throws
     * NullPointerException if unboxed.
     */
    @SerializedName("completed")
    @Expose
    private Integer completed;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }
}
