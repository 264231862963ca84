package com.dorlavik.mojedelo.clientapp.data.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 403 error body: a message and the list of numeric consent codes that are missing.
 */
public class Error403ResponseModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private List<Integer> code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Integer> getCode() {
        return code;
    }

    public void setCode(List<Integer> code) {
        this.code = code;
    }
}
