package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.utility.DataTrackingUtils
import com.zendevia.player.common.Playable

/**
 * Each event fills its tracking requests in initialize, given the VAST model when one exists.
 */
sealed class TrackingEvent {

    sealed class VisitorEvent : TrackingEvent() {

        sealed class Livestream : VisitorEvent() {

            data class StartActiveWatch(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        requestPriority = 2
                    ) {
                        // The layout is fixed to fullscreen; keys in livestreamPayload are added
                        // after it.
                        addParam("player_layout", "fullscreen")
                        addParams(livestreamPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "livestream:start_active_watch"
                }
            }

            data class SendHeart(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    // Sends the same shape of pixel as StartActiveWatch, differing only in
                    // EVENT_NAME.
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        requestPriority = 2
                    ) {
                        addParam("player_layout", "fullscreen")
                        addParams(livestreamPayload)
                    }
                }

                companion object {
                    const val EVENT_NAME = "livestream:click_heart"
                }
            }
        }

        /**
         * Repeatability comes from the constructor and defaults to false.
         */
        data class OnVideoImpression(
            override val playable: Playable,
            override val playId: String? = null,
            private val isRepeatable: Boolean = false
        ) : PlaybackEvent() {
            override fun initialize(vastModel: VastModel?) {
                // Each VAST event passes its own list and a label; a missing model gives a null
                // list.
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.impressionUrls, "impression")
                requests.addAll(trackingRequests)
            }

            override fun isRepeatable() = isRepeatable
        }

        data class OnVideoCreativeView(
            override val playable: Playable,
            override val playId: String?,
            private val isRepeatable: Boolean = false
        ) : PlaybackEvent() {
            override fun initialize(vastModel: VastModel?) {
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.creativeViewUrls, "creativeView")
                requests.addAll(trackingRequests)
            }

            override fun isRepeatable() = isRepeatable
        }

        data class OnVideoCompleted(
            override val playable: Playable,
            override val playId: String?,
        ) : VisitorEvent() {
            /**
             * Fixed to true here, unlike the other playback events, which take it from the
             * constructor or default to false.
             */
            private val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                // A null vastModel passes null URLs to createRequests; the pixel request below is
                // added regardless.
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.completeUrls, "complete")
                requests.addAll(trackingRequests)

                // Added after the VAST complete requests, so those come first in requests.
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                    requestPriority = 2
                ) {
                    // Each layout param is added only when stateName returns non-null, so a pixel
                    // may carry one, both or neither.
                    DataTrackingUtils.stateName(playable.initialVideoPlayerLayoutState())?.let { cleanName ->
                        addParam("initial_player_layout", cleanName)
                    }
                    DataTrackingUtils.stateName(playable.currentVideoPlayerLayoutState())?.let { cleanName ->
                        addParam("player_layout", cleanName)
                    }
                }
            }

            override fun isRepeatable(): Boolean = isRepeatable

            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }
        }

        data class OnVideoGoneFullscreen(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {
            /**
             * A var that nothing in this class changes, so isRepeatable() here always returns
             * false.
             */
            private var isRepeatable: Boolean = false

            override fun initialize(vastModel: VastModel?) {
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.fullscreenUrls, "fullscreen")
                requests.addAll(trackingRequests)
            }

            override fun isRepeatable(): Boolean = isRepeatable
        }

        companion object
    }
}
