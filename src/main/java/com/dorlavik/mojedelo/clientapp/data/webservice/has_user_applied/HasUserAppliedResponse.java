/*
 * Maps the has-applied reply from Gson: a boxed status and a Data object, each null when its key
 * is missing from the JSON.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.has_user_applied;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has-applied reply: status 0 means success; data.hasApplied may be null.
 */
public class HasUserAppliedResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Null when "data" is absent, so check it before reading anything inside.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
