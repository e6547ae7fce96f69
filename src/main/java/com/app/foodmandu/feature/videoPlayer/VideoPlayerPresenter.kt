/*
 * Presenter bound to VideoPlayerView; it declares no members of its own.
 */
package com.app.foodmandu.feature.videoPlayer

import com.app.foodmandu.feature.shared.base.BasePresenter

class VideoPlayerPresenter : BasePresenter<VideoPlayerView>() {
}
