/*
 * Holds one text in two locales, read from the en_US and sl_SI JSON keys into enUS and slSI; each
 * locale has its own getter and setter.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_fair_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CareerFairText {

    @SerializedName("en_US")

    @Expose
    private String enUS;
    @SerializedName("sl_SI")

    @Expose
    private String slSI;

    public String getEnUS() {
        return enUS;
    }

    public void setEnUS(String enUS) {
        this.enUS = enUS;
    }

    public String getSlSI() {
        return slSI;
    }

    public void setSlSI(String slSI) {
        this.slSI = slSI;
    }

}
