/*
 * Plays one YouTube video in this activity. onCreate inflates the layout and stores the video id
 * from the launching intent in a field. It then starts the YouTube player fragment in that layout
 * and loads the stored id once the player reports success.
 */
package com.app.foodmandu.feature.videoPlayer

import android.os.Bundle
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment

class VideoPlayerActivity : BaseMvpActivity<VideoPlayerView, VideoPlayerPresenter>() {



    /***** INSTANCES *****/
    private var videoId: String? = null

    /***** OVERRIDDEN METHODS *****/
    override fun createPresenter(): VideoPlayerPresenter = VideoPlayerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // Runs before setupPlayer so the success callback finds the id already in videoId; a
        // missing extra leaves it null.
        getArgs()
        setupPlayer()
    }


    /***** HELPER METHODS *****/

    private fun getArgs() {
        videoId = intent?.getStringExtra("INTENT_LIVE_CONCERT")
    }

    private fun setupPlayer() {
        // The non-null cast throws if the layout's youtubeFragment is absent or is not a
        // YouTubePlayerFragment; the lookup goes through the framework fragmentManager, which
        // matches that fragment type.
        val youTubePlayerFragment =
            fragmentManager.findFragmentById(R.id.youtubeFragment) as YouTubePlayerFragment
        youTubePlayerFragment.initialize(getString(R.string.google_map_key),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider,
                    youTubePlayer: YouTubePlayer,
                    wasRestored: Boolean
                ) {
                    // wasRestored is not checked, so the video is loaded again even when the
                    // player comes back from a restored state.
                    youTubePlayer.loadVideo(videoId)
                }

                override fun onInitializationFailure(
                    provider: YouTubePlayer.Provider,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {

                }

            })
    }

}
