/*
 * Gson target for the data part of a submit-application reply: it echoes the jobAdId, a tokenId,
 * the cover letter and CV text, lists Attachment entries and names the nextStep as a string. The
 * fields are only filled and read; no logic runs here.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("jobAdId")
    @Expose
    private String jobAdId;
    /**
     * tokenId is a String here, the same type ConfirmJobApplicationPayload takes for its tokenId.
     */
    @SerializedName("tokenId")
    @Expose
    private String tokenId;
    @SerializedName("coverLetter")
    @Expose
    private String coverLetter;
    /**
     * The JSON key is spelled cVText, so the accessors are getCVText and setCVText; if the key
     * string stops matching the server's key, Gson ignores that key and the field stays null.
     */
    @SerializedName("cVText")
    @Expose
    private String cVText;
    @SerializedName("attachments")
    @Expose
    private List<Attachment> attachments = null;
    @SerializedName("nextStep")
    @Expose
    private String nextStep;

    public String getJobAdId() {
        return jobAdId;
    }

    public void setJobAdId(String jobAdId) {
        this.jobAdId = jobAdId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCoverLetter() {
        return coverLetter;
    }

    public void setCoverLetter(String coverLetter) {
        this.coverLetter = coverLetter;
    }

    public String getCVText() {
        return cVText;
    }

    public void setCVText(String cVText) {
        this.cVText = cVText;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

}
