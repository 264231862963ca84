/*
 * Request body for registration, filled once through the constructor; Gson writes the seven fields
 * under the keys named on each field. Only email and password can be read back, and no setter
 * changes anything after construction.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.registerresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registration request body.
 */
public class RegistrationCredentials {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Sent exactly as given; nothing here checks that it matches password.
     */
    @SerializedName("repeatPassword")
    @Expose
    private String repeatPassword;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Primitive booleans are always written as true or false, while a null String field is left
     * out under Gson's default settings.
     */
    @SerializedName("registrationConsent")
    @Expose
    private boolean registrationConsent;
    @SerializedName("agreement")
    @Expose
    private boolean agreement;

    public RegistrationCredentials(String email, String password, String repeatPassword, String firstName,
                                   String lastName, boolean registrationConsent, boolean agreement) {
        this.email = email;
        this.password = password;
        this.repeatPassword = repeatPassword;
        this.firstName = firstName;
        this.lastName = lastName;
        this.registrationConsent = registrationConsent;
        this.agreement = agreement;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
