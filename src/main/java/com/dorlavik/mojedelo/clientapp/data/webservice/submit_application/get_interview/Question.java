/*
 * One interview question as Gson reads it: the question text plus a list of Option objects of this
 * package. Both fields stay null when the reply leaves their keys out.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One interview question with its answer choices; options is null when absent.
 */
public class Question {

    @SerializedName("question")
    @Expose
    private String question;
    /**
     * Initialised to null, so a reply without an options key gives null rather than an empty list;
     * check it before iterating.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
