/*
 * Gson-mapped reply to token renewal, shaped like the registration reply: a status integer plus a
 * TokenData object holding the new access and refresh tokens.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token renewal response: a status and the new tokens.
 */
public class RenewTokenResponse {

    /**
     * Null when the key is missing, so unboxing it for a comparison throws NullPointerException.
     */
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
