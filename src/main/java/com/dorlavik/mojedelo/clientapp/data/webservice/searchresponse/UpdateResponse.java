package com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the mobile-json Update so it can be posted like the other responses. Built in code,
 * not parsed, so data is whatever the caller set.
 */
public class UpdateResponse {

    @SerializedName("data")
    @Expose
    private Update data;

    public Update getData() {
        return data;
    }

    public void setData(Update data) {
        this.data = data;
    }
}
