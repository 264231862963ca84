/*
 * Gson fills the status and the "data" array of a collection reply, one Datum per array entry. An
 * empty array gives an empty list, while a missing key leaves getData() returning null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.collection_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Collection list response: a status and the list of id and description pairs.
 */
public class CollectionResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
