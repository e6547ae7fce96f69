/*
 * Stand-in for the gapps video-link library (com.gapps.library.api.models.video.VideoPreviewModel),
 * a small replacement written for this project. The preview of one video link. Getters carry no
 * nullability annotations (platform types for Kotlin): every value may be null.
 */
package com.gapps.library.api.models.video;

public class VideoPreviewModel {

    /** videoTitle of a preview whose video could not be found (or link not recognised). */
    private static final String NOT_FOUND = "Not found";

    private final String url;
    private final String videoTitle;
    private final String thumbnailUrl;
    private final String videoHosting;
    private final String linkToPlay;

    public VideoPreviewModel(String url, String videoTitle,
                             String thumbnailUrl, String videoHosting,
                             String linkToPlay) {
        this.url = url;
        this.videoTitle = videoTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.videoHosting = videoHosting;
        this.linkToPlay = linkToPlay;
    }

    /** A failed preview: only the url is kept and videoTitle is "Not found". */
    public static VideoPreviewModel error(String url) {
        return new VideoPreviewModel(url, NOT_FOUND, null, null, null);
    }

    /** The link the preview was asked for, as given. */
    public String getUrl() {
        return url;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** "YouTube", "Vimeo" or "Dailymotion". */
    public String getVideoHosting() {
        return videoHosting;
    }

    /** Canonical page of the video, to open for playback. */
    public String getLinkToPlay() {
        return linkToPlay;
    }
}
