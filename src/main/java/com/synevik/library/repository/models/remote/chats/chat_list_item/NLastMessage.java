/*
 * Gson model of the last message shown in a chat list item. It holds the id, the text in plain,
 * markdown, HTML and email forms, an optional file, system-message data and an edited flag. The
 * getters only read; nothing here chooses among the text forms.
 */
package com.synevik.library.repository.models.remote.chats.chat_list_item;

import com.google.gson.annotations.SerializedName;
import com.synevik.library.repository.models.remote.messages.NTechData;

/**
 * The last message as embedded in a chat list item.
 */
public class NLastMessage {

    @SerializedName("id")
    private int id;

    @SerializedName("subject")
    private String subject;

    /**
     * Any of the four text forms is null when its key is missing.
     */
    @SerializedName("text")
    private String text;

    @SerializedName("markdownText")
    private String markdownText;

    @SerializedName("htmlText")
    private String htmlText;

    @SerializedName("emailText")
    private String emailText;

    /**
     * An answer without a file key leaves this null.
     */
    @SerializedName("file")
    private LastMessageFile file;

    @SerializedName("techData")
    private NTechData techData;

    /**
     * An absent key leaves this false.
     */
    @SerializedName("edited")
    private boolean edited;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getMarkdownText() {
        return markdownText;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public String getEmailText() {
        return emailText;
    }

    public LastMessageFile getFile() {
        return file;
    }

    public NTechData getTechData() {
        return techData;
    }

    public boolean getEdited() {
        return edited;
    }

    /** File of the last message; older answers name the extension "extensions". */
    public static class LastMessageFile {

        @SerializedName("originalFilename")
        private String originalFilename;

        @SerializedName("cdnName")
        private String cdnName;

        @SerializedName("resourceType")
        private String resourceType;

        /**
         * Both keys are read into separate fields, and whichever the answer lacks stays null. A
         * caller looking for the extension has to check both getExtension and getExtensions.
         */
        @SerializedName("extensions")
        private String extensions;

        @SerializedName("extension")
        private String extension;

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

        public String getExtensions() {
            return extensions;
        }

        public String getExtension() {
            return extension;
        }

        public Long getSize() {
            return size;
        }
    }
}
