package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.submit_interview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Interview answers: one chosen option index per question, in question order.
 */
public class SubmitJobInterviewPayload {

    @SerializedName("answers")
    @Expose
    private List<Integer> answers = null;

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }
}
