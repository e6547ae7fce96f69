/*
 * Gives callers a single Rx Single of LiveStreaming data by delegating to checkVendorAvailability
 * on a repository instance it creates itself.
 */
package com.app.foodmandu.feature.videoPlayer

import com.app.foodmandu.feature.shared.repository.LiveStreamingRepository
import com.app.foodmandu.model.liveStreaming.LiveStreaming
import io.reactivex.Single

class VideoPlayerInteractor {

    /***** INSTANCES *****/
    private val repository = LiveStreamingRepository()


    /***** EXPOSED METHODS *****/

    fun getStreamingData(): Single<LiveStreaming> = repository.checkVendorAvailability()
}
