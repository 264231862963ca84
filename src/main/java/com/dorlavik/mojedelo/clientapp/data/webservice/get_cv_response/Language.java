/*
 * Maps one language entry from Gson: the language itself as a Lang pair, the proficiency as a
 * Level pair, and a confirmed flag.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language of the CV with its level.
 */
public class Language {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lang")
    @Expose
    private Lang lang;
    @SerializedName("level")
    @Expose
    private Level level;
    /**
     * Boxed, so a missing key reads as null; Level is the same type Skill uses for its level.
     */
    @SerializedName("confirmed")
    @Expose
    private Boolean confirmed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }
}
