/*
 * Both patterns are compiled once and shared. extractEmbeds hands them to an EmbedMatcher as split
 * rules with side-specific types. findImageUrl searches for the first image link, and isImageLink
 * requires the whole text to be one.
 */
package com.synevik.library.messages

import com.synevik.library.message.MediaEmbed
import com.synevik.library.message.MessageType
import com.synevik.library.typing.EmbedMatcher
import java.util.regex.Pattern

/** Finds the image and video links in a message's text. */
object MediaLinkUtils {

    /** An image link, bare or in markdown image syntax; group 1 is the link itself. */
    private val IMAGE_LINK: Pattern = Pattern.compile(
        "(?:\\!\\[[\\w ]*\\][\\(]?)?(http[s]?:\\/\\/[^\\\\\\n\\s]+(?:\\.(?:png|jpg|jpeg|gif|svg)|(?:[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\/)))[^,;\\s]*\\)?"
    )

    /** A link to a video on one of the hosts the video previews know. */
    private val VIDEO_LINK: Pattern = Pattern.compile(
        "(?:https?://)?(?:www\\.|m\\.|player\\.)?(?:youtube\\.com/|youtube-nocookie\\.com/|youtu\\.be/|vimeo\\.com/|dailymotion\\.com/|dai\\.ly/)[^\\s)]+",
        Pattern.CASE_INSENSITIVE
    )

    /**
     * Splits [text] into text, image and video parts, typed for the sender's side ("agent" or the
     * customer).
     */
    fun extractEmbeds(text: String, sender: String?): List<MediaEmbed> {
        // Only the exact string "agent" gives agent types; a null sender or any other value counts
        // as the customer's side.
        val agent = sender == "agent"
        // A new EmbedMatcher is built for each call, so calls share nothing but the compiled
        // patterns.
        return EmbedMatcher()
            .addRule(IMAGE_LINK, if (agent) MessageType.IMAGE_AGENT else MessageType.IMAGE_CUSTOMER)
            .addRule(VIDEO_LINK, if (agent) MessageType.VIDEO_AGENT else MessageType.VIDEO_CUSTOMER)
            .setDefaultType(if (agent) MessageType.TEXT_AGENT else MessageType.TEXT_CUSTOMER)
            .split(text)
    }

    /** The first image link in [text], or null. */
    fun findImageUrl(text: String?): String? {
        text ?: return null
        val matcher = IMAGE_LINK.matcher(text)
        // find scans for the first match anywhere; group 1 drops any markdown wrapper and trailing
        // characters, leaving just the link.
        return if (matcher.find()) matcher.group(1) else null
    }

    /** Whether the whole of [text] is one image link. */
    internal fun isImageLink(text: String): Boolean = IMAGE_LINK.matcher(text).matches()
}
