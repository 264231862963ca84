/*
 * Wraps one email for a password-reset request; with no getter, only reflection can read it.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.resetpassword;

public class ResetPasswordCredentials {
    private String email;

    public ResetPasswordCredentials(String email) {
        this.email = email;
    }
}
