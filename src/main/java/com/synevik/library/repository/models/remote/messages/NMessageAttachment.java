/*
 * Gson model of a card attached to a message: id, title and preview text, each null when its key
 * is missing.
 */
package com.synevik.library.repository.models.remote.messages;

import com.google.gson.annotations.SerializedName;

/**
 * A card attached to a message (e.g. a knowledge-base article).
 */
public class NMessageAttachment {

    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("preview")
    private String preview;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }
}
