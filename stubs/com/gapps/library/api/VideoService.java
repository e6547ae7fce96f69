/*
 * Stand-in for the gapps video-link library (com.gapps.library.api.VideoService), a small
 * replacement written for this project. Builds a video preview from the link itself (id, thumbnail,
 * canonical link) and asks the hosting's oEmbed endpoint, over the given OkHttp client, for the
 * title.
 */
package com.gapps.library.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gapps.library.api.models.video.VideoPreviewModel;
import com.gapps.library.utils.VideoLink;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VideoService {

    private static final String TAG = "VideoService";

    /** Receives the preview on the main thread. */
    public interface PreviewCallback {
        void onPreview(VideoPreviewModel model);
    }

    private final OkHttpClient client;
    private final Handler mainHandler;
    private final boolean cacheEnabled;
    private final boolean logEnabled;
    /** Finished previews by requested url, kept while cacheEnabled. */
    private final Map<String, VideoPreviewModel> cache = new ConcurrentHashMap<>();

    private VideoService(Builder builder) {
        this.client = builder.client != null ? builder.client : new OkHttpClient();
        Looper looper = builder.context != null ? builder.context.getMainLooper() : Looper.getMainLooper();
        this.mainHandler = new Handler(looper);
        this.cacheEnabled = builder.cacheEnabled;
        this.logEnabled = builder.logEnabled;
    }

    /**
     * Always answers exactly once. A url that is not a YouTube/Vimeo/Dailymotion video link, or
     * whose video the hosting reports as missing (HTTP 401/403/404), gives
     * VideoPreviewModel.error(url). When the title cannot be fetched for another reason (no
     * network, server error) the preview is still built from the link, with a null title.
     */
    public void loadVideoPreview(String url, PreviewCallback callback) {
        VideoLink link = VideoLink.parse(url);
        if (link == null) {
            log("Not a video link: " + url);
            deliver(callback, VideoPreviewModel.error(url));
            return;
        }
        if (cacheEnabled) {
            VideoPreviewModel cached = cache.get(url);
            if (cached != null) {
                deliver(callback, cached);
                return;
            }
        }
        Request request = new Request.Builder().url(link.oembedUrl).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("Title request failed for " + url + ": " + e);
                deliver(callback, preview(url, link, null, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                VideoPreviewModel model;
                try (ResponseBody body = response.body()) {
                    int code = response.code();
                    if (code == 401 || code == 403 || code == 404) {
                        log("Video not found (HTTP " + code + "): " + url);
                        model = VideoPreviewModel.error(url);
                    } else if (!response.isSuccessful() || body == null) {
                        log("Title request answered HTTP " + code + " for " + url);
                        model = preview(url, link, null, null);
                    } else {
                        JSONObject json = new JSONObject(body.string());
                        model = preview(url, link, string(json, "title"), string(json, "thumbnail_url"));
                        if (cacheEnabled) {
                            cache.put(url, model);
                        }
                    }
                } catch (IOException | JSONException e) {
                    log("Unreadable title answer for " + url + ": " + e);
                    model = preview(url, link, null, null);
                }
                deliver(callback, model);
            }
        });
    }

    private static VideoPreviewModel preview(String url, VideoLink link, String title, String oembedThumbnail) {
        String thumbnail = link.thumbnailUrl != null ? link.thumbnailUrl : oembedThumbnail;
        return new VideoPreviewModel(url, title, thumbnail, link.hosting, link.link);
    }

    private static String string(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    private void deliver(PreviewCallback callback, VideoPreviewModel model) {
        if (Looper.myLooper() == mainHandler.getLooper()) {
            callback.onPreview(model);
        } else {
            mainHandler.post(() -> callback.onPreview(model));
        }
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    public static final class Builder {
        private Context context;
        private OkHttpClient client;
        private boolean cacheEnabled;
        private boolean logEnabled;

        /** Context whose main thread receives the previews. */
        public Builder with(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        /** Client for the title requests; a default OkHttpClient when not set. */
        public Builder httpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** Keeps finished previews in memory, by requested url, for the service's lifetime. */
        public Builder enableCache(boolean enable) {
            this.cacheEnabled = enable;
            return this;
        }

        /** Logs failed lookups to logcat under the tag "VideoService". */
        public Builder enableLog(boolean enable) {
            this.logEnabled = enable;
            return this;
        }

        public VideoService build() {
            return new VideoService(this);
        }
    }
}
