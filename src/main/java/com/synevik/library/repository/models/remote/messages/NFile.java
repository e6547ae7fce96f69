/*
 * Gson model of a file in a message: its original name, CDN name, resource type, extension and
 * size, read through getters only.
 */
package com.synevik.library.repository.models.remote.messages;

import com.google.gson.annotations.SerializedName;

/**
 * A file sent in a message, as stored on the CDN.
 */
public class NFile {

    /**
     * Any string whose key is absent stays null.
     */
    @SerializedName("originalFilename")
    private String originalFilename;

    @SerializedName("cdnName")
    private String cdnName;

    @SerializedName("resourceType")
    private String resourceType;

    @SerializedName("extension")
    private String fileExtension;

    /**
     * Boxed, so a missing size reads as null rather than 0.
     */
    @SerializedName("size")
    private Long size;

    public String getOriginalFilename() {
        return originalFilename;
    }

    public String getCdnName() {
        return cdnName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public Long getSize() {
        return size;
    }
}
