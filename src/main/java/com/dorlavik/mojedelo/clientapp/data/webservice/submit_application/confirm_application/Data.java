/*
 * Gson target for a confirm-application reply that carries only applyid; it stays null when the
 * key is missing from the JSON.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.confirm_application;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("applyid")
    @Expose
    private Integer applyid;

    public Integer getApplyid() {
        return applyid;
    }

    public void setApplyid(Integer applyid) {
        this.applyid = applyid;
    }
}
