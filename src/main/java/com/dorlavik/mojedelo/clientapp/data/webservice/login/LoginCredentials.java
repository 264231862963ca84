/*
 * Request body that Gson serializes as a JSON object with username and password keys; there are no
 * setters, so both values are fixed once the constructor has run.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login request body.
 */
public class LoginCredentials {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public LoginCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
