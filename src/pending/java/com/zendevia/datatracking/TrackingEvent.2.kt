package com.zendevia.datatracking

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.EndpointTrackingRequest
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet
import com.zendevia.datatracking.internal.utility.DataTrackingUtils
import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlayerEvent

sealed class TrackingEvent {

    /**
     * Shared set so requests added from more than one thread are not lost; a request added twice
     * is kept once.
     */
    internal val requests: ConcurrentHashSet<TrackingRequest> = ConcurrentHashSet()

    abstract val playable: Playable?
    abstract val playId: String?
    abstract val isRepeatable: Boolean

    abstract fun initialize(vastModel: VastModel?)

    sealed class PlaybackEvent : TrackingEvent() {

        data class OnVideoStartedPlaying(override val playable: Playable, override val playId: String?) : PlaybackEvent() {
            /**
             * Fixed at false: a play start is tracked once, unlike the repeatable events.
             */
            override var isRepeatable: Boolean = false
                private set

            override fun initialize(vastModel: VastModel?) {
                // The endpoint request is always added, even when vastModel is null and no VAST
                // start requests exist.
                requests.add(EndpointTrackingRequest(getEndPoint(playable.id)))
                requests += TrackingRequestFactory.createRequests(vastModel?.startTrackingUrls, "start")
            }

            companion object {
                private const val NAME = "video_started_playing"

                private fun getEndPoint(id: String) = "/api/videos/$id/views"
            }
        }

        data class OnWatchedVideoCounterChanged(val counter: Int) : PlaybackEvent() {
            /**
             * No playable or play id is tied to a counter milestone, so both stay null.
             */
            override var playable: Playable? = null
                private set
            override var playId: String? = null
                private set
            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                // Only milestone counts send an engagement pixel
                val eventType = when (counter) {
                    10 -> WATCHED_10_VIDEOS_EVENT_TYPE
                    20 -> WATCHED_20_VIDEOS_EVENT_TYPE
                    30 -> WATCHED_30_VIDEOS_EVENT_TYPE
                    40 -> WATCHED_40_VIDEOS_EVENT_TYPE
                    else -> null
                }
                // Counts other than 10, 20, 30 and 40 give null, so initialize adds no request at
                // all; 15 adds nothing, 20 adds one pixel.
                if (!eventType.isNullOrEmpty()) {
                    TrackingRequestFactory.addPixelRequest(this, eventType)
                }
            }

            companion object {
                private const val WATCHED_10_VIDEOS_EVENT_TYPE = "engagement:watch_10_videos_reached"
                private const val WATCHED_20_VIDEOS_EVENT_TYPE = "engagement:watch_20_videos_reached"
                private const val WATCHED_30_VIDEOS_EVENT_TYPE = "engagement:watch_30_videos_reached"
                private const val WATCHED_40_VIDEOS_EVENT_TYPE = "engagement:watch_40_videos_reached"
            }
        }

        data class OnPlaybackQuartile(
            override val playable: Playable,
            override val playId: String?,
            val event: PlayerEvent.OnProgress
        ) : PlaybackEvent() {
            override val isRepeatable: Boolean = true


            /**
             * The when has no else, so a new OnProgress subtype will not compile until it is
             * mapped to a VAST event here.
             */
            private fun getProperRequests(vastModel: VastModel?) = when (event) {
                is PlayerEvent.OnProgress.OnFirstQuartile -> {
                    TrackingRequestFactory.createRequests(vastModel?.firstQuartileTrackingUrls, "firstQuartile")
                }

                is PlayerEvent.OnProgress.OnSecondQuartile -> {
                    TrackingRequestFactory.createRequests(vastModel?.midpointTrackingUrls, "midpoint")
                }

                is PlayerEvent.OnProgress.OnThirdQuartile -> {
                    TrackingRequestFactory.createRequests(vastModel?.thirdQuartileTrackingUrls, "thirdQuartile")
                }

                is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> {
                    // The VAST complete event is sent once 90% of the video has played, not at its
                    // actual end.
                    TrackingRequestFactory.createRequests(vastModel?.completeUrls, "complete")
                }
            }

            override fun initialize(vastModel: VastModel?) {
                // This local shadows the shared set, hence this.requests on the next line.
                val requests = getProperRequests(vastModel)

                this.requests.addAll(requests)
            }
        }

        data class OnUserEngagedWithIntractableVideo(override val playable: Playable, override val playId: String?) :
            PlaybackEvent() {
            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {

                // The cast throws if the payload is not a FeedElement; VAST impression and
                // creativeView requests are only added for Streamable payloads.
                if ((playable.payload as FeedElement) is Streamable) {
                    requests += TrackingRequestFactory.createRequests(vastModel?.impressionUrls, "impression")
                    requests += TrackingRequestFactory.createRequests(vastModel?.creativeViewUrls, "creativeView")
                }

                // The engagement pixel is added for every payload type, and layout parameters are
                // only set when stateName returns a non-null name.
                TrackingRequestFactory.addPixelRequest(
                    this,
                    EVENT_NAME,
                ) {
                    DataTrackingUtils.stateName(playable.initialVideoPlayerLayoutState())
                        ?.let { addParameter("initial_player_layout", it) }
                    DataTrackingUtils.stateName(playable.currentVideoPlayerLayoutState())
                        ?.let { addParameter("player_layout", it) }
                }
            }

            companion object {
                private const val EVENT_NAME = "engagement:interactable_engaged_view"
            }
        }
    }
}
