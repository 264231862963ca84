/*
 * Payload for an edited student agent, mirroring the regular one but adding an hourly rate and
 * holding the active flag as a boolean. Every choice (education level, work field, region, period
 * and hourly rate) is an id-plus-description pair with a String id, where the regular payload uses
 * int ids. The lists are typed as List, so any List implementation can be assigned.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.edit_agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayloadEditAgentStudent {

    @SerializedName("agentId")
    @Expose
    public String agentId;
    public String agentName;
    public List<EducationLevel> educationLevels;
    public List<Workfield> workfields;
    public List<Region> regions;
    public Period period;
    /**
     * Primitive boolean, so it is false unless set, never null.
     */
    public boolean isActive;
    /**
     * A single choice like period, not a list; only this student payload has it.
     */
    public HourlyRate hourlyRate;


    public static class Workfield {
        public String id;
        public String desc;

        public Workfield(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    public static class Region {
        public String id;
        public String desc;

        public Region(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }


    public static class EducationLevel {
        public String id;
        public String desc;

        public EducationLevel(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    public static class Period {
        public String id;
        public String desc;

        public Period(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    public static class HourlyRate {
        public String id;
        public String desc;

        public HourlyRate(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }


}
