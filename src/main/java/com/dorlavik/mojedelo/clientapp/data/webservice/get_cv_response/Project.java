/*
 * Maps one project entry from the CV reply: name, description, a date range as strings, an ongoing
 * flag and a confirmed flag. Its NewApiExtension carries a visibility flag and an upload file id
 * for the newer API.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One project of the CV. Dates are kept as strings.
 */
public class Project {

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
     * Raw strings; nothing here parses or orders them.
     */
    @SerializedName("dateFrom")
    @Expose
    private String dateFrom;
    @SerializedName("dateTo")
    @Expose
    private String dateTo;
    /**
     * Boxed, so null means the key was missing; dateTo and this flag are stored independently and
     * nothing here checks that they agree.
     */
    @SerializedName("isOngoing")
    @Expose
    private Boolean isOngoing;
    @SerializedName("confirmed")
    @Expose
    private Boolean confirmed;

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

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public Boolean getIsOngoing() {
        return isOngoing;
    }

    public void setIsOngoing(Boolean isOngoing) {
        this.isOngoing = isOngoing;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * visibility starts true and is public, so it can be read directly or through isVisibility.
     */
    public static class NewApiExtension {
        public boolean visibility = true;
        public String uploadFileId;

        public boolean isVisibility() {
            return visibility;
        }
    }
}
