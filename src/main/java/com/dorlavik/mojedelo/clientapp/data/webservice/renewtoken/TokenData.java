/*
 * Token bundle shared by the registration and renewal replies, filled by Gson from four keys. Each
 * field stays null when its key is absent from the reply.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Access and refresh token with their lifetime and type.
 */
public class TokenData {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;
    /**
     * Boxed Integer: null when the reply omits expiresIn, so callers must check it before
     * unboxing; this class fixes no unit for the value.
     */
    @SerializedName("expiresIn")
    @Expose
    private Integer expiresIn;
    /**
     * The token type string as the reply gives it, stored separately from accessToken.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
