/*
 * Gson target for one employer row in a paged employers reply: the keys id, name, logo, addr and
 * city map one to one onto String fields with plain getters and setters. Any key absent from the
 * JSON, or sent as JSON null, leaves its field null, so each getter can return null.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Employer row in the companies lists. id is a String and is passed on as the "employerId" extra.
 */
public class Employer {

    /**
     * A JSON number under id is also accepted, since Gson reads a number token into a String field
     * as its text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("addr")
    @Expose
    private String addr;
    @SerializedName("city")
    @Expose
    private String city;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
