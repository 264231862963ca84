/*
 * Request body sent to confirm a job application, pairing the ad's numeric jobAdId with a tokenId;
 * Gson writes each field under its @SerializedName key, and an unset field stays null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmJobApplicationPayload {
    @SerializedName("jobAdId")
    @Expose
    private Integer jobAdId;
    @SerializedName("tokenId")
    @Expose
    private String tokenId;

    public Integer getJobAdId() {
        return jobAdId;
    }

    public void setJobAdId(Integer jobAdId) {
        this.jobAdId = jobAdId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
