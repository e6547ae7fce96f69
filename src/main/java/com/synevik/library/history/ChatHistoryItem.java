/*
 * Holds one outgoing message as its Builder set it, plus an optional FileData built the same way.
 * Only fileData and invalid can change after build. Many getters are derived: the role from
 * sender, and the department, category, broadcast flag and edited message id from ItemOptions.
 * Whether the message starts a new chat comes from chatId. Both time getters return the same
 * timestamp, so sending order is creation order.
 */
package com.synevik.library.history;

import com.synevik.library.attachments.AttachmentInfo;
import com.synevik.library.messages.ItemOptions;

import java.util.UUID;

/**
 * A message composed on this device and queued by MessagesSender until the server has it. key is
 * the client id sent as the message's cid, so the server's echo can be matched to it.
 */
public class ChatHistoryItem {

    private final String key;
    private final Integer customId;
    private final Integer chatId;
    private final Integer clientKey;
    private final boolean log;
    private final String text;
    private final long timestamp;
    private final String sender;
    private final String data;
    private final boolean done;
    private FileData fileData;
    private final boolean pinned;
    private final Integer relationMessageId;
    private final ItemOptions options;
    private final Integer agentId;
    private boolean invalid;

    private ChatHistoryItem(Builder builder) {
        // A new random id on every build, never taken from the builder, so two builds from the
        // same builder give two distinct keys.
        this.key = UUID.randomUUID().toString();
        this.customId = builder.customId;
        this.chatId = builder.chatId;
        this.clientKey = builder.clientKey;
        this.log = builder.log;
        this.text = builder.text;
        this.timestamp = builder.timestamp;
        this.sender = builder.sender;
        this.data = builder.data;
        this.done = builder.done;
        this.fileData = builder.fileData;
        this.pinned = builder.pinned;
        this.relationMessageId = builder.relationMessageId;
        this.options = builder.options;
        this.agentId = builder.agentId;
    }

    public String getKey() {
        return key;
    }

    public Integer getChatId() {
        return chatId;
    }

    public String getText() {
        return text;
    }

    /**
     * Same value as getSortOrder; a timestamp left unset is 0, which sorts before every real time.
     */
    public long getCreatedAt() {
        return timestamp;
    }

    /** Queued messages are sent in creation order. */
    public long getSortOrder() {
        return timestamp;
    }

    /** The sender's role in ChatMessage terms: "agent", otherwise "customer" (the sender "client"). */
    public String getRole() {
        // Exact, case-sensitive match: "agent" gives agent, while "Agent", "client" or a null
        // sender give customer.
        return "agent".equals(sender) ? "agent" : "customer";
    }

    public Integer getAgentId() {
        return agentId;
    }

    /** Messages composed here are chat messages, never emails, and have no subject. */
    public boolean isEmail() {
        return false;
    }

    public String getSubject() {
        return null;
    }

    /** Marked when the message carries a file. */
    public Boolean isMarked() {
        // Boxed Boolean but never null; true from the moment a file is attached, even before its
        // upload finishes.
        return fileData != null;
    }

    public FileData getFileData() {
        return fileData;
    }

    /**
     * FileData is immutable, so a changed file is recorded by building a new FileData and setting
     * it here.
     */
    public void setFileData(FileData fileData) {
        this.fileData = fileData;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /**
     * Null whenever no options were given; otherwise whatever the options hold. getCategoryId and
     * isBroadcastReply follow the same rule, the latter giving false.
     */
    public Integer getDepartment() {
        return options != null ? options.getDepartment() : null;
    }

    public Integer getCategoryId() {
        return options != null ? options.getCategoryId() : null;
    }

    public boolean isBroadcastReply() {
        return options != null && options.isBroadcastReply();
    }

    /** Without a chat (null or the -1 of "no chat yet") the message starts one. */
    public boolean isNewChat() {
        // A null chatId, 0 or -1 all mean a new chat; 17 means a message in chat 17.
        return chatId == null || chatId <= 0;
    }

    /** An edit names the message it replaces. */
    public boolean isEdit() {
        // Follows getMessageId, so a message built without options is never an edit.
        return getMessageId() != null;
    }

    public Integer getMessageId() {
        return options != null ? options.getMessageId() : null;
    }

    /**
     * Fields not set keep Java defaults: null for the Integer and String fields, false for the
     * flags and 0 for timestamp.
     */
    public static class Builder {
        private Integer customId;
        private Integer chatId;
        private Integer clientKey;
        private boolean log;
        private String text;
        private long timestamp;
        private String sender;
        private String data;
        private boolean done;
        private FileData fileData;
        private boolean pinned;
        private Integer relationMessageId;
        private ItemOptions options;
        private Integer agentId;

        public Builder customId(Integer customId) {
            this.customId = customId;
            return this;
        }

        public Builder chatId(Integer chatId) {
            this.chatId = chatId;
            return this;
        }

        /**
         * The client key and its log flag are set together; neither can be set alone.
         */
        public Builder clientKey(Integer clientKey, boolean log) {
            this.clientKey = clientKey;
            this.log = log;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder sender(String sender) {
            this.sender = sender;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder done(boolean done) {
            this.done = done;
            return this;
        }

        public Builder fileData(FileData fileData) {
            this.fileData = fileData;
            return this;
        }

        public Builder pinned(boolean pinned) {
            this.pinned = pinned;
            return this;
        }

        public Builder relationMessageId(Integer relationMessageId) {
            this.relationMessageId = relationMessageId;
            return this;
        }

        public Builder options(ItemOptions options) {
            this.options = options;
            return this;
        }

        public Builder agentId(Integer agentId) {
            this.agentId = agentId;
            return this;
        }

        /**
         * The builder is not reset, so it can build several items that share every field except
         * the key.
         */
        public ChatHistoryItem build() {
            return new ChatHistoryItem(this);
        }
    }

    /**
     * The message's file: the picked attachment while it uploads, then the uploaded file as
     * UploadWorker reports it (cdnName set).
     */
    public static class FileData {

        private final String cdnName;
        private final String format;
        private final String originalFileName;
        private final Long size;
        private final String mimeType;
        private final AttachmentInfo attachment;

        /**
         * Copies the builder's values; fields that were not set stay null.
         */
        private FileData(Builder builder) {
            this.cdnName = builder.cdnName;
            this.format = builder.format;
            this.originalFileName = builder.originalFileName;
            this.size = builder.size;
            this.mimeType = builder.mimeType;
            this.attachment = builder.attachment;
        }

        public String getCdnName() {
            return cdnName;
        }

        public String getFormat() {
            return format;
        }

        /**
         * Returns the same value as getFormat; no separate extension is stored.
         */
        public String getExtension() {
            return format;
        }

        public String getOriginalFileName() {
            return originalFileName;
        }

        public Long getSize() {
            return size;
        }

        public String getMimeType() {
            return mimeType;
        }

        /** The top-level part of the mime type ("image" for "image/png"), or null without one. */
        public String getResourceType() {
            // For example, "application/pdf" gives "application", a value with no slash such as
            // "image" comes back whole, and "/x" gives an empty string.
            if (mimeType == null) return null;
            int slash = mimeType.indexOf('/');
            return slash < 0 ? mimeType : mimeType.substring(0, slash);
        }

        public AttachmentInfo getAttachmentInfo() {
            return attachment;
        }

        /**
         * Every setter is optional, so a FileData can be built with only some of its fields, for
         * example an attachment before cdnName is known.
         */
        public static class Builder {
            private String cdnName;
            private String format;
            private String originalFileName;
            private Long size;
            private String mimeType;
            private AttachmentInfo attachment;

            public Builder cdnName(String cdnName) {
                this.cdnName = cdnName;
                return this;
            }

            public Builder format(String format) {
                this.format = format;
                return this;
            }

            public Builder originalFileName(String originalFileName) {
                this.originalFileName = originalFileName;
                return this;
            }

            public Builder size(Long size) {
                this.size = size;
                return this;
            }

            public Builder mimeType(String mimeType) {
                this.mimeType = mimeType;
                return this;
            }

            public Builder attachment(AttachmentInfo attachment) {
                this.attachment = attachment;
                return this;
            }

            public FileData build() {
                return new FileData(this);
            }
        }
    }
}
