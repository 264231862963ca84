/*
 * Payload of the profile details reply, split into personal data under userProfile and preferences
 * under careerProfile. Either stays null when its key is absent, so a caller must null-check
 * before calling methods such as UserProfile.isSetup().
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user profile (personal data) and the career profile (job preferences).
 */
public class Data {

    @SerializedName("userProfile")
    @Expose
    private UserProfile userProfile;
    @SerializedName("careerProfile")
    @Expose
    private CareerProfile careerProfile;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public CareerProfile getCareerProfile() {
        return careerProfile;
    }

    public void setCareerProfile(CareerProfile careerProfile) {
        this.careerProfile = careerProfile;
    }
}
