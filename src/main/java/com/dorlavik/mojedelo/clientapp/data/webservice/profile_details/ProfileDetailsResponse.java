/*
 * Top-level Gson target for the profile details reply, wrapping this package's Data payload. A
 * missing status leaves the Integer null, so unboxing it throws NullPointerException; a missing
 * data leaves the whole profile null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile details response: a status and the user and career profile.
 */
public class ProfileDetailsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
