/*
 * Holds one entry of a collection list, optionally with the group it belongs to. Gson fills all
 * four fields when parsing, while the two-argument constructor builds an entry in code.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.collection_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One id and description pair from a collection list.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    /**
     * Gson matches the key "goroupId" exactly as spelled here; the field and getter names do not
     * affect parsing.
     */
    @SerializedName("goroupId")
    @Expose
    private String goroupId;

    /**
     * Gson uses this no-argument constructor when parsing.
     */
    public Datum() {
    }

    /**
     * Leaves groupName and goroupId null.
     */
    public Datum(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGoroupId() {
        return goroupId;
    }

    public void setGoroupId(String goroupId) {
        this.goroupId = goroupId;
    }
}
