// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (com.google.android.youtube.player), written
// for this project: no YouTube service runs under Robolectric.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A framework fragment showing an empty view. initialize() succeeds (on the main looper) with a
 * player that records the video it was asked to load.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String loadedVideoId;

    private final YouTubePlayer player = videoId -> loadedVideoId = videoId;

    /**
     * The key is not checked and every call succeeds with the same player, passing wasRestored
     * false.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The id of the video the player was last asked to load (for tests). */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
