/*
 * Request body for token renewal: one refreshToken key, set in the constructor and never read back
 * here, so the object exists only for Gson to serialize.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.renewtoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token renewal request body.
 */
public class RefreshTokenCredentials {

    @SerializedName("refreshToken")
    @Expose
    private String refreshToken;

    public RefreshTokenCredentials(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
