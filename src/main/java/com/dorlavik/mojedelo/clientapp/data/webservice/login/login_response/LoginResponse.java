/*
 * Gson target for the login reply; data is typed with TokenData from the renewtoken package rather
 * than a login-specific class. Absent keys leave status and data null, so check both before use.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.login.login_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.TokenData;

/**
 * Login response: a status and the issued tokens.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private TokenData data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }
}
