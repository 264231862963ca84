/*
 * Maps one skill entry from Gson: an Expertise pair naming the skill and a Level pair giving its
 * level, each null when its key is missing.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One skill of the CV with its level.
 */
public class Skill {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("expertise")
    @Expose
    private Expertise expertise;
    /**
     * Uses the same Level type as Language, so both sections read level ids and descriptions the
     * same way.
     */
    @SerializedName("level")
    @Expose
    private Level level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Expertise getExpertise() {
        return expertise;
    }

    public void setExpertise(Expertise expertise) {
        this.expertise = expertise;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
