/*
 * Gson target for one id and desc lookup pair in the profile_details package; both are Strings,
 * and a key missing from the JSON leaves that field null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.profile_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An id and description pair.
 */
public class Available {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("desc")
    @Expose
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
