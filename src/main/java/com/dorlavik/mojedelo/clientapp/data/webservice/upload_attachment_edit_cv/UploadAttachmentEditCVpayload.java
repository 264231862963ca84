/*
 * Request body for uploading an attachment to an existing CV: file name, file body as content64,
 * target cvId, size, contentType and a description, each written by Gson under its @SerializedName
 * key.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.upload_attachment_edit_cv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadAttachmentEditCVpayload {
    @SerializedName("srcFileName")
    @Expose
    private String srcFileName;

    /**
     * These accessors come before the cvId field they use; Java resolves fields across the whole
     * class body, so the order has no effect.
     */
    public String getCvId() {
        return cvId;
    }

    public void setCvId(String cvId) {
        this.cvId = cvId;
    }

    @SerializedName("content64")
    @Expose
    private String content64;
    @SerializedName("cvId")
    @Expose
    private String cvId;
    /**
     * Boxed Integer, so an unset size stays null and, under Gson defaults, is dropped from the
     * JSON.
     */
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("description")
    @Expose
    private String description;

    public String getSrcFileName() {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }

    public String getContent64() {
        return content64;
    }

    public void setContent64(String content64) {
        this.content64 = content64;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
