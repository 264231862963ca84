/*
 * Request body for submitting a job application: the target ad, CV text or CV id, a cover letter
 * and a list of AttachmentApply entries, each written by Gson under its @SerializedName key.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmittJobApplicationPayload {
    /**
     * Here jobAdId is a String, while ConfirmJobApplicationPayload sends it as an Integer.
     */
    @SerializedName("jobAdId")
    @Expose
    private String jobAdId;
    @SerializedName("cvText")
    @Expose
    private String cvText;
    @SerializedName("cvId")
    @Expose
    private String cvId;
    @SerializedName("coverLetter")
    @Expose
    private String coverLetter;
    /**
     * Starts as null rather than empty; with Gson's default settings a null field is left out of
     * the JSON entirely, whereas an empty list would be sent as [].
     */
    @SerializedName("attachments")
    @Expose
    private List<AttachmentApply> attachments = null;

    public String getJobAdId() {
        return jobAdId;
    }

    public void setJobAdId(String jobAdId) {
        this.jobAdId = jobAdId;
    }

    public String getCvText() {
        return cvText;
    }

    public void setCvText(String cvText) {
        this.cvText = cvText;
    }

    public String getCvId() {
        return cvId;
    }

    public void setCvId(String cvId) {
        this.cvId = cvId;
    }

    public String getCoverLetter() {
        return coverLetter;
    }

    public void setCoverLetter(String coverLetter) {
        this.coverLetter = coverLetter;
    }

    public List<AttachmentApply> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentApply> attachments) {
        this.attachments = attachments;
    }

}
