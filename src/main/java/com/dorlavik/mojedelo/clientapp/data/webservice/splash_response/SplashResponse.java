package com.dorlavik.mojedelo.clientapp.data.webservice.splash_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Welcome screens reply; only status is read, 0 meaning success.
 */
public class SplashResponse {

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
