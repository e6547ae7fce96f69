/*
 * Stand-in for the gapps video-link library (com.gapps.library), a small replacement written for
 * this project. Recognises YouTube, Vimeo and Dailymotion video links by pattern and derives the
 * video id, canonical link, thumbnail and oEmbed address from the id. Shared by isVideoUrl and
 * VideoService.
 */
package com.gapps.library.utils;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoLink {

    private static final int FLAGS = Pattern.CASE_INSENSITIVE;

    private static final Pattern YOUTUBE = Pattern.compile(
            "(?:https?://)?(?:www\\.|m\\.|music\\.)?"
                    + "(?:youtube\\.com/(?:watch\\?(?:[^\\s#]*&)?v=|embed/|shorts/|live/|v/)"
                    + "|youtube-nocookie\\.com/embed/|youtu\\.be/)"
                    + "([A-Za-z0-9_-]{11})(?:[?&#/]\\S*)?", FLAGS);
    private static final Pattern VIMEO = Pattern.compile(
            "(?:https?://)?(?:www\\.|player\\.)?vimeo\\.com/"
                    + "(?:video/|channels/[\\w-]+/|groups/[\\w-]+/videos/)?"
                    + "(\\d+)(?:[?#/]\\S*)?", FLAGS);
    private static final Pattern DAILYMOTION = Pattern.compile(
            "(?:https?://)?(?:www\\.)?(?:dailymotion\\.com/(?:embed/)?video/|dai\\.ly/)"
                    + "([A-Za-z0-9]+)(?:[?#_/]\\S*)?", FLAGS);

    /** Hosting name: "YouTube", "Vimeo" or "Dailymotion". */
    public final String hosting;
    public final String videoId;
    /** Canonical page of the video, e.g. https://www.youtube.com/watch?v=ID. */
    public final String link;
    /** Derived from the id; null for Vimeo, whose thumbnails come only from oEmbed. */
    @Nullable
    public final String thumbnailUrl;
    /** oEmbed address that answers with the video's title (and thumbnail) as JSON. */
    public final String oembedUrl;

    private VideoLink(String hosting, String videoId, String link, @Nullable String thumbnailUrl,
                      String oembedEndpoint) {
        this.hosting = hosting;
        this.videoId = videoId;
        this.link = link;
        this.thumbnailUrl = thumbnailUrl;
        this.oembedUrl = oembedEndpoint + encode(link);
    }

    /**
     * The video the whole text (surrounding blanks ignored) links to, or null when the text is not
     * a link to a known video hosting.
     */
    @Nullable
    public static VideoLink parse(@Nullable String text) {
        if (text == null) {
            return null;
        }
        String url = text.trim();
        Matcher m = YOUTUBE.matcher(url);
        if (m.matches()) {
            String id = m.group(1);
            return new VideoLink("YouTube", id,
                    "https://www.youtube.com/watch?v=" + id,
                    "https://img.youtube.com/vi/" + id + "/hqdefault.jpg",
                    "https://www.youtube.com/oembed?format=json&url=");
        }
        m = VIMEO.matcher(url);
        if (m.matches()) {
            String id = m.group(1);
            return new VideoLink("Vimeo", id,
                    "https://vimeo.com/" + id,
                    null,
                    "https://vimeo.com/api/oembed.json?url=");
        }
        m = DAILYMOTION.matcher(url);
        if (m.matches()) {
            String id = m.group(1);
            return new VideoLink("Dailymotion", id,
                    "https://www.dailymotion.com/video/" + id,
                    "https://www.dailymotion.com/thumbnail/video/" + id,
                    "https://www.dailymotion.com/services/oembed?format=json&url=");
        }
        return null;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
