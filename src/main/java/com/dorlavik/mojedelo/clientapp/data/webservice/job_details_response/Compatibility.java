/*
 * Carries Boolean match flags and an Integer percent, which Gson fills from the JSON keys edu,
 * empType, lang, reg, wf, class and percent. Every field is boxed, so a key missing from the
 * payload leaves null rather than false or zero, and callers must check for null before unboxing.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.job_details_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Compatibility {

    @SerializedName("edu")
    @Expose
    private Boolean edu;
    @SerializedName("empType")
    @Expose
    private Boolean empType;
    @SerializedName("lang")
    @Expose
    private Boolean lang;
    @SerializedName("reg")
    @Expose
    private Boolean reg;
    @SerializedName("wf")
    @Expose
    private Boolean wf;
    /**
     * The JSON key class cannot be a Java field name because class is a reserved word, so
     * SerializedName maps it onto _class.
     */
    @SerializedName("class")
    @Expose
    private Boolean _class;
    @SerializedName("percent")
    @Expose
    private Integer percent;



    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    /**
     * Named getClass_ because getClass is final on Object and cannot be declared again here.
     */
    public Boolean getClass_() {
        return _class;
    }

    public void setClass_(Boolean _class) {
        this._class = _class;
    }

    public Boolean getEdu() {
        return edu;
    }

    public void setEdu(Boolean edu) {
        this.edu = edu;
    }

    public Boolean getEmpType() {
        return empType;
    }

    public void setEmpType(Boolean empType) {
        this.empType = empType;
    }

    public Boolean getLang() {
        return lang;
    }

    public void setLang(Boolean lang) {
        this.lang = lang;
    }

    public Boolean getReg() {
        return reg;
    }

    public void setReg(Boolean reg) {
        this.reg = reg;
    }

    public Boolean getWf() {
        return wf;
    }

    public void setWf(Boolean wf) {
        this.wf = wf;
    }

}
