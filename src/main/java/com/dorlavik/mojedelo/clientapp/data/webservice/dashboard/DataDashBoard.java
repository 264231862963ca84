/*
 * Gson fills the dashboard's recommended job count and profile summary from the "data" object.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dashboard data: the number of recommended jobs and the profile summary.
 */
public class DataDashBoard {

    /**
     * A boxed count: null when absent, and reading a null as an int throws NullPointerException. A
     * profile missing from the reply likewise leaves profile null.
     */
    @SerializedName("recommendJobs")
    @Expose
    private Integer recommendJobs;
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public Integer getRecommendJobs() {
        return recommendJobs;
    }

    public void setRecommendJobs(Integer recommendJobs) {
        this.recommendJobs = recommendJobs;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
