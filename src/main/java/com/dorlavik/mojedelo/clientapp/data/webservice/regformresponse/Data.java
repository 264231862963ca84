/*
 * Holds the consent values of a registration-form response, which Gson fills from the tosConsent,
 * regConsent and regConsentContent keys. All three stay plain strings, so callers must interpret
 * them. Any absent key leaves its field null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.regformresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("tosConsent")
    @Expose
    private String tosConsent;
    @SerializedName("regConsent")
    @Expose
    private String regConsent;

    /**
     * The content is a separate key from regConsent, so either can be present without the other.
     */
    @SerializedName("regConsentContent")
    @Expose
    private String regConsentContent;

    public String getTosConsent() {
        return tosConsent;
    }

    public void setTosConsent(String tosConsent) {
        this.tosConsent = tosConsent;
    }

    public String getRegConsent() {
        return regConsent;
    }

    public void setRegConsent(String regConsent) {
        this.regConsent = regConsent;
    }

    public String getRegConsentContent() {
        return regConsentContent;
    }

    public void setRegConsentContent(String regConsentContent) {
        this.regConsentContent = regConsentContent;
    }
}
