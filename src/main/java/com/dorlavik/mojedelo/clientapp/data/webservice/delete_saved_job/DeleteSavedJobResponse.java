/*
 * Gson maps the JSON reply onto this holder and skips every key without a matching field.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.delete_saved_job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delete-saved-job reply; only status is read, 0 meaning success.
 */
public class DeleteSavedJobResponse {

    /**
     * A boxed Integer, null when the key is missing; compare with equals or check for null before
     * unboxing.
     */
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
