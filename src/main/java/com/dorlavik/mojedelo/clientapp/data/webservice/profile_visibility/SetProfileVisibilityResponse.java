/*
 * Gson target for the profile visibility reply, with the error detail held in the nested Error
 * class. status and error are null when their keys are absent, and errorCode is boxed the same
 * way, so each needs a null check before unboxing.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_visibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile visibility response: a status and, on failure, an error with its code.
 */
public class SetProfileVisibilityResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("error")
    @Expose
    private Error error;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Static, so Gson can create it with no enclosing SetProfileVisibilityResponse instance; it
     * reads only the errorCode key.
     */
    public static class Error {

        @SerializedName("errorCode")
        @Expose
        private Integer errorCode;

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }
    }
}
