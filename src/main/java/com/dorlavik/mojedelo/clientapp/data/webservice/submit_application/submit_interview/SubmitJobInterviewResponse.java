/*
 * Gson fills the one status field from the reply to a submitted interview; a missing key leaves
 * the boxed Integer null, which throws when unboxed.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Submit-interview reply; only status is read, 0 meaning success.
 */
public class SubmitJobInterviewResponse {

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
