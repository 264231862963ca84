package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.get_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Questions of a job interview, in display order; null when "questions" is absent.
 */
public class Data {

    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
