/*
 * Gson fills the one status field from the reply; a missing key leaves the boxed Integer null,
 * which throws NullPointerException when unboxed.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.save_job_ad_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Save-job reply; only status is read, 0 meaning success.
 */
public class SaveJobAdResponse {

    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
