/*
 * Holds the single hasApplied flag that Gson reads from JSON; the boxed Boolean stays null when
 * the key is absent.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("hasApplied")
    @Expose
    private Boolean hasApplied;

    public Boolean getHasApplied() {
        return hasApplied;
    }

    public void setHasApplied(Boolean hasApplied) {
        this.hasApplied = hasApplied;
    }

}
