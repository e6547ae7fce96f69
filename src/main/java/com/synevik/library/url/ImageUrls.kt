/*
 * Turns a stored media reference into a fetchable URL for one kind of use. resolveUrl passes
 * direct image links through and otherwise dispatches on an integer kind to one builder per use.
 * Each builder returns null on blank input and builds a CDN URL with a use-specific transform when
 * the input contains a UUID. Otherwise it appends the whole input to a proxied storage URL.
 */
package com.synevik.library.url

import com.synevik.library.messages.MediaLinkUtils

fun resolveUrl(type: Int, id: String?, name: String? = null): String? {
  // Null, empty and whitespace-only ids all yield null before any link matching.
  if (id.isNullOrBlank()) return null
  // Values that already are direct image links (optionally in markdown image syntax) are returned unchanged
  val matches = MediaLinkUtils.isImageLink(id)
  return if (matches) {
    id
  } else when (type) {
    0 -> toAvatarUrl(id) // AVATAR
    1 -> toThumbnailUrl(id) // THUMBNAIL
    2 -> toImageUrl(id) // IMAGE
    3 -> toFileUrl(id) // FILE
    // A missing name becomes empty, so the download URL ends right after the inline segment.
    4 -> toDownloadUrl(id, name ?: "") // DOWNLOAD
    else -> null
  }
}

fun toFileUrl(url: String): String? {
  if (url.isBlank()) return null
  val uuid = extractUuid(url)
  return if (uuid != null) {
    "https://ucarecdn.com/%s/".format(uuid)
  } else {
    "https://imageproxy.example/https://res.cloudinary.com/media-account/raw/upload/%s".format(url)
  }
}

fun toImageUrl(url: String): String? {
  if (url.isBlank()) return null
  val uuid = extractUuid(url)
  return if (uuid != null) {
    "https://ucarecdn.com/%s/".format(uuid)
  } else {
    "https://imageproxy.example/https://res.cloudinary.com/media-account/%s".format(url)
  }
}

fun toThumbnailUrl(url: String): String? {
  if (url.isBlank()) return null
  val uuid = extractUuid(url)
  return if (uuid != null) {
    "https://ucarecdn.com/%s/-/resize/x390/".format(uuid)
  } else {
    "https://imageproxy.example/https://res.cloudinary.com/media-account/%s".format(url)
  }
}

// Returns the first UUID found in the input, or null
fun extractUuid(input: String?): String? {
  if (input == null) return null
  // Only lowercase hex matches, and only group 1 is returned, so any path suffix after the UUID is
  // dropped.
  return Regex("([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})\\S*")
    .find(input)?.groups?.get(1)?.value
}

fun toAvatarUrl(url: String): String? {
  if (url.isBlank()) return null
  // Repeats the direct-link check so that callers of this function, not only resolveUrl, get such
  // links unchanged.
  val matches = MediaLinkUtils.isImageLink(url)
  if (matches) {
    return url
  }
  val uuid = extractUuid(url)
  return if (uuid != null) {
    "https://ucarecdn.com/%s/-/scale_crop/144x144/center/".format(uuid)
  } else {
    "https://imageproxy.example/-/scale_crop/144x144/center/https://res.cloudinary.com/media-account/%s".format(url)
  }
}

fun toDownloadUrl(url: String, originalName: String): String? {
  if (url.isBlank()) return null
  // The original name is used only on the UUID branch; the fallback ignores it.
  val uuid = extractUuid(url)
  return if (uuid != null) {
    "https://ucarecdn.com/%s/-/inline/yes/%s".format(uuid, originalName)
  } else {
    "https://imageproxy.example/https://res.cloudinary.com/media-account/raw/upload/%s".format(url)
  }
}

/** The same functions for callers that name them as ImageUrls.x. */
object ImageUrls {
  fun resolveUrl(type: Int, id: String?, name: String? = null): String? =
    com.synevik.library.url.resolveUrl(type, id, name)

  fun extractUuid(input: String?): String? = com.synevik.library.url.extractUuid(input)
}
