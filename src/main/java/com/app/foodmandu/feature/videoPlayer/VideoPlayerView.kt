/*
 * View contract for the video player screen, adding nothing beyond BaseView.
 */
package com.app.foodmandu.feature.videoPlayer

import com.app.foodmandu.feature.shared.base.BaseView

interface VideoPlayerView : BaseView {
}
