/*
 * Maps one award entry (id, name, description) from Gson; the award's date lives only in
 * NewApiExtension as separate month and year values.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One award of the CV.
 */
public class Award {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("desc")
    @Expose
    private String desc;

    /**
     * Extra data for the new API. No JSON key maps to it.
     */
    public NewApiExtension newApiExtension = new NewApiExtension();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * month and year are boxed, so null means not set; visibility starts true.
     */
    public static class NewApiExtension {
        public Integer month;
        public Integer year;
        public boolean visibility = true;
        public String uploadFileId;
    }
}
