/*
 * Several predicates are aliases of one another, so changing what counts as text, video or article
 * changes every alias built on it. viewType also serves as the id that fromId maps back to a
 * constant.
 */
package com.synevik.library.message

/**
 * What a message (or a part of one) shows, and from which side. viewType is the RecyclerView view
 * type of the row.
 */
enum class MessageType(val viewType: Int) {
    /**
     * viewType values run from 0 to 11 with no duplicates; fromId returns the first match, so a
     * duplicated value would hide the later constant.
     */
    NONE(0),
    LOADING(1),
    SYSTEM(2),
    TEXT_CUSTOMER(3),
    TEXT_AGENT(4),
    IMAGE_CUSTOMER(5),
    IMAGE_AGENT(6),
    VIDEO_CUSTOMER(7),
    VIDEO_AGENT(8),
    FILE_CUSTOMER(9),
    FILE_AGENT(10),
    ARTICLE(11);

    fun viewTypeId(): Int = viewType

    fun isProgress() = this == LOADING

    fun isSystem() = this == SYSTEM

    /** System events are shown as the centred event/date line. */
    fun isDate() = this == SYSTEM

    /** Tech events are a chain of chat hand-overs and closings, not private notes. */
    fun isHandoverChain() = this == SYSTEM

    fun isText() = this == TEXT_CUSTOMER || this == TEXT_AGENT

    /** Plain text is the default kind of message. */
    fun isDefault() = isText()

    fun isImage() = this == IMAGE_CUSTOMER || this == IMAGE_AGENT

    fun isPhoto() = isImage()

    fun isVideo() = this == VIDEO_CUSTOMER || this == VIDEO_AGENT

    /** A video link is shown as a link with the video's preview. */
    fun isUrlPreview() = isVideo()

    fun isLink() = isVideo()

    fun isFile() = this == FILE_CUSTOMER || this == FILE_AGENT

    fun isArticle() = this == ARTICLE

    fun isKnowledgeBase() = isArticle()

    /** An article card previews a knowledge-base article. */
    fun isPreview() = isArticle()

    /** An article card comes with the message's attachment data (id, title, preview). */
    fun isFileTokenData() = isArticle()

    fun isCustomer() = this == TEXT_CUSTOMER || this == IMAGE_CUSTOMER || this == VIDEO_CUSTOMER ||
            this == FILE_CUSTOMER

    /**
     * ARTICLE counts as agent and incoming but is neither text nor file; NONE, LOADING and SYSTEM
     * belong to neither side.
     */
    fun isAgent() = this == TEXT_AGENT || this == IMAGE_AGENT || this == VIDEO_AGENT ||
            this == FILE_AGENT || this == ARTICLE

    fun isOutgoing() = isCustomer()

    fun isIncoming() = isAgent()

    /**
     * fromId(4) gives TEXT_AGENT, while fromId(12) or fromId(-1) gives NONE.
     */
    companion object {
        /** Unknown ids give NONE. */
        fun fromId(id: Int): MessageType = values().firstOrNull { it.viewType == id } ?: NONE
    }
}
