/*
 * Stand-in for the gapps video-link library (com.gapps.library.utils.isVideoUrl), a small
 * replacement written for this project. Callers use both forms: isVideoUrl(text) and
 * text.isVideoUrl.
 */
package com.gapps.library.utils

/** True when the whole text (blanks around it ignored) is a YouTube, Vimeo or Dailymotion video link. */
fun isVideoUrl(url: String?): Boolean = VideoLink.parse(url) != null

/** Property form of [isVideoUrl]; renamed for the JVM so it does not clash with the function. */
val String.isVideoUrl: Boolean
    @JvmName("isVideoUrlProperty")
    get() = VideoLink.parse(this) != null
