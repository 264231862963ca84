/*
 * Maps one CV attachment's metadata from Gson: id, source file name, content type and description,
 * with no file content in the object. A NewApiExtension holder carries a file id and a visibility
 * flag for the newer API.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.get_cv_response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file attached to the CV.
 */
public class Attachment {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("srcFileName")
    @Expose
    private String srcFileName;
    /**
     * The content type string as sent, stored unchecked.
     */
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Extra data for the new API. No JSON key maps to it.
     */
    public NewApiExtension newApiExtension = new NewApiExtension();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike the other CV extensions, visibility here is a primitive with no initializer, so a new
     * attachment starts with visibility false until set.
     */
    public static class NewApiExtension {
        public String fileId;
        public boolean visibility;
    }
}
