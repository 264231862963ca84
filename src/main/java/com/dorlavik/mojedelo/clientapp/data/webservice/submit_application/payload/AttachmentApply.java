/*
 * Describes one file attached to a job application: Gson writes the four annotated fields under
 * their keys, with the file body carried in content64 as a string and its size and contentType
 * alongside. A nested holder keeps a java.io.File reference next to the payload for code that
 * needs the file itself.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.submit_application.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class AttachmentApply {
    @SerializedName("srcFileName")
    @Expose
    private String srcFileName;
    @SerializedName("content64")
    @Expose
    private String content64;
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("contentType")
    @Expose
    private String contentType;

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

    // Extra data for the new API, not part of the serialized payload

    public NewApiExtension newApiExtension;
    /**
     * Creates the extension up front so callers can assign newApiExtension.file without a null
     * check.
     */
    public AttachmentApply() {
        newApiExtension = new NewApiExtension();
    }

    public static class NewApiExtension {
        public File file;
    }
}
