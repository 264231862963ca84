/*
 * Payload describing an edited regular agent: its id and name, lists of chosen education levels,
 * work fields and regions, one period and an active flag. Each choice is an id-plus-description
 * pair built through the constructor of one of the nested classes, and all ids here are ints.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayloadEditAgentRegular {

    @SerializedName("agentId")
    @Expose
    public String agentId;
    public String agentName;
    public ArrayList<EducationLevel> educationLevels;
    public ArrayList<Workfield> workfields;
    public ArrayList<Region> regions;
    public Period period;
    /**
     * Held as a String, unlike the boolean in the student payload, so the text sent is whatever
     * the caller puts here.
     */
    public String isActive;

    /**
     * Work field choice by int id; the other nested types share this id-plus-desc shape.
     */
    public static class Workfield {
        public int id;
        public String desc;

        public Workfield(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }


    public static class Region {
        public int id;
        public String desc;

        public Region(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }


    public static class EducationLevel {
        public int id;
        public String desc;

        public EducationLevel(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }


    public static class Period {
        public int id;
        public String desc;

        public Period(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

}
