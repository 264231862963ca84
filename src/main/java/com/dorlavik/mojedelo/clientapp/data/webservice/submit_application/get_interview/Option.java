/*
 * One answer choice as Gson reads it: the answer text plus a check flag, kept as a boxed Boolean
 * so a missing key yields null instead of false.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("check")
    @Expose
    private Boolean check;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

}
