/*
 * Maps the employer profile from the "data" object of the employer-details reply, with each field
 * a plain string read by key except photos, a list of strings. Nothing here validates addresses or
 * parses numbers, so formatting is left to whoever shows the profile.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_employer_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Employer profile. numEmpl and rev are free text; photos holds image URLs and is null when
 * "photos" is absent.
 */
public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as sent and unchecked; null when the key is absent.
     */
    @SerializedName("web")
    @Expose
    private String web;
    @SerializedName("addr")
    @Expose
    private String addr;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("promo")
    @Expose
    private String promo;
    @SerializedName("activity")
    @Expose
    private String activity;
    /**
     * Kept as text, so a range such as "50-100" survives intact where an Integer field would fail
     * to parse.
     */
    @SerializedName("numEmpl")
    @Expose
    private String numEmpl;
    @SerializedName("rev")
    @Expose
    private String rev;
    /**
     * Gson builds the list in JSON array order, and an empty array gives an empty list rather than
     * null.
     */
    @SerializedName("photos")
    @Expose
    private List<String> photos = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getNumEmpl() {
        return numEmpl;
    }

    public void setNumEmpl(String numEmpl) {
        this.numEmpl = numEmpl;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getPhotos.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
