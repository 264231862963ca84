/*
 * Gson-mapped attachment entry in the submit-application reply, holding the file name under
 * srcFileName and its content type. It is a separate type from the get_cv_response Attachment that
 * CV editing uses.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attachment echoed back in the submit reply: file name and content type.
 */
public class Attachment {

    @SerializedName("srcFileName")
    @Expose
    private String srcFileName;
    /**
     * Stays null when the reply omits contentType, so callers must check it before using it as a
     * MIME type.
     */
    @SerializedName("contentType")
    @Expose
    private String contentType;

    public String getSrcFileName() {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
