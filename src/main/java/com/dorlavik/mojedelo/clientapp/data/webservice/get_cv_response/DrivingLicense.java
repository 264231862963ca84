/*
 * Maps one licence entry from Gson: its id, description text and a confirmed flag.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One driving licence category of the CV.
 */
public class DrivingLicense {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Boxed, so a missing "confirmed" key leaves null rather than false; treat null separately
     * when showing confirmation state.
     */
    @SerializedName("confirmed")
    @Expose
    private Boolean confirmed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
