/*
 * Callers create a MessageTypeDetectorBuilder with the text, set the flags they know and call
 * build. build tests these in a fixed priority: article, tech event, attached file, empty text,
 * forced text, image link, video link, then plain text. Every result except ARTICLE, SYSTEM and
 * NONE is the agent or customer variant, chosen by whether the role is exactly "agent".
 */
package com.synevik.library.messages

import com.gapps.library.utils.isVideoUrl
import com.synevik.library.message.MessageType

/** Decides a message's MessageType from its text, file and sender. */
object MessageTypeDetector {

    class MessageTypeDetectorBuilder(private val text: String?) {
        private var marked = false
        private var context: String? = null
        private var role: String? = null
        private var forceText = false
        private var notTechNone = false

        /** The message carries a file. */
        fun setMarked(marked: Boolean?) = apply { this.marked = marked == true }

        /** The file's resource type: "image", "video", or anything else for a plain file. */
        fun setContext(context: String?) = apply { this.context = context }

        /** "agent", "tech", or the customer's side for anything else. */
        fun setRole(role: String?) = apply { this.role = role }

        /** Text with several parts is shown as text, whatever its first part is. */
        fun setForceText(forceText: Boolean) = apply { this.forceText = forceText }

        /** A knowledge-base message, shown as an article card. */
        fun setNotTechNone(notTechNone: Boolean) = apply { this.notTechNone = notTechNone }

        fun build(): MessageType {
            val agent = role == "agent"
            // The text is trimmed, so surrounding spaces neither count as content nor stop a
            // whole-text link match.
            val body = text?.trim()
            // Order matters: a file with text is still a file, and forceText keeps a lone image
            // link as text. For example, role null, marked true and context "video/mp4" give
            // VIDEO_CUSTOMER. Role "tech" gives SYSTEM whatever the text, unless notTechNone is
            // set.
            return when {
                notTechNone -> MessageType.ARTICLE
                role == "tech" -> MessageType.SYSTEM
                // A null context, or one starting with anything other than image or video, gives a
                // file type.
                marked -> when {
                    context?.startsWith("image") == true -> if (agent) MessageType.IMAGE_AGENT else MessageType.IMAGE_CUSTOMER
                    context?.startsWith("video") == true -> if (agent) MessageType.VIDEO_AGENT else MessageType.VIDEO_CUSTOMER
                    else -> if (agent) MessageType.FILE_AGENT else MessageType.FILE_CUSTOMER
                }
                body.isNullOrBlank() -> MessageType.NONE
                forceText -> if (agent) MessageType.TEXT_AGENT else MessageType.TEXT_CUSTOMER
                // A message that is just an image link shows the image, a video link its preview
                MediaLinkUtils.isImageLink(body) ->
                    if (agent) MessageType.IMAGE_AGENT else MessageType.IMAGE_CUSTOMER
                isVideoUrl(body) -> if (agent) MessageType.VIDEO_AGENT else MessageType.VIDEO_CUSTOMER
                else -> if (agent) MessageType.TEXT_AGENT else MessageType.TEXT_CUSTOMER
            }
        }

        /**
         * Only the extracted link is returned, not a type; null text gives null.
         */
        companion object {
            /** The image link in [url] (a bare link or a markdown image), or null when there is none. */
            fun classify(url: String?): String? = MediaLinkUtils.findImageUrl(url)
        }
    }
}
