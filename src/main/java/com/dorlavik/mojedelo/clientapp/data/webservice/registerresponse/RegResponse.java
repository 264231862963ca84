/*
 * Gson-mapped reply to a registration call: a status integer next to a TokenData object that
 * carries the issued access and refresh tokens. The token renewal reply uses the same TokenData
 * type.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken.TokenData;

/**
 * Registration response: a status and the issued tokens.
 */
public class RegResponse {

    /**
     * Boxed Integer, so it is null when the key is absent, and comparing it with an int unboxes it
     * and throws NullPointerException.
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
