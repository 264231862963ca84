/*
 * Career fair response: a link string plus a text object holding the same message in two locales,
 * both filled by Gson from their JSON keys.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CareerFairResponse {


    @SerializedName("careerFairLink")

    @Expose
    private String careerFairLink;
    /**
     * Stays null when the key is absent, so callers reading a locale should check it first.
     */
    @SerializedName("careerFairText")

    @Expose
    private CareerFairText careerFairText;

    public String getCareerFairLink() {
        return careerFairLink;
    }

    public void setCareerFairLink(String careerFairLink) {
        this.careerFairLink = careerFairLink;
    }

    public CareerFairText getCareerFairText() {
        return careerFairText;
    }

    public void setCareerFairText(CareerFairText careerFairText) {
        this.careerFairText = careerFairText;
    }

}
