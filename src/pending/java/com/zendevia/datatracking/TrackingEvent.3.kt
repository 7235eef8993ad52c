package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.createRequests
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet
import com.zendevia.datatracking.internal.utility.stateName
import com.zendevia.player.common.Playable

// Events reported to the data tracking service as pixel requests and VAST tracking requests.
sealed class TrackingEvent {

    sealed class PlaybackEvent : TrackingEvent() {

        data class PlaybackEnded(
            override val playable: Playable,
            override val playId: String?,
            val currentProgress: Long,
        ) : PlaybackEvent() {
            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }

            override fun initialize(vastModel: VastModel?) {
                // The "complete" VAST requests are queued before the pixel request, and nothing is
                // added from VAST when the model is null.
                requests.addAll(
                    createRequests(
                        urls = vastModel?.completeUrls,
                        vastEvent = "complete",
                    ),
                )
                addPixelRequest(EVENT_NAME) {
                    // The layout params are optional: a state whose stateName() is null is simply
                    // omitted from the pixel request.
                    playable.initialVideoPlayerLayoutState.invoke().stateName()?.let { stateName ->
                        addParam("initial_player_layout", stateName)
                    }
                    playable.currentVideoPlayerLayoutState.invoke().stateName()?.let { stateName ->
                        addParam("player_layout", stateName)
                    }
                }
            }

            /**
             * Repeatable so a replayed video reports completion again.
             */
            override val isRepeatable = true
        }
    }

    sealed class VisitorEvent : TrackingEvent() {

        companion object {
            /**
             * Field name shared by visitor events to report the poster video id.
             */
            const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
        }

        /**
         * Visitor events share one concurrent set type, so requests added from different threads
         * during initialize do not race.
         */
        override val requests = ConcurrentHashSet()

        data class CtaVisited(
            override val playable: Playable?,
            override val playId: String?,
            val id: String,
            val variant: String,
        ) : VisitorEvent() {

            companion object {
                private const val EVENT_NAME = "engagement:create_cta_impression"
            }

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME) {
                    addParam("_video_id", id)
                    addParam("variant", variant)
                    // The play id is a fresh timestamp, so every impression gets a distinct value
                    // even when fired repeatedly for the same CTA.
                    addParam("video_play_id", System.currentTimeMillis().toString())
                }
            }

            override val isRepeatable = true
        }

        data class CtaClicked(
            override val playable: Playable?,
            override val playId: String?,
            val id: String,
            val actionUrl: String,
            val actionType: String,
            val trackUrl: String,
        ) : VisitorEvent() {

            companion object {
                private const val EVENT_NAME = "engagement:click_cta"

                private const val FIELD_ACTION_TYPE = "action_type"
                private const val FIELD_ACTION_URL = "action_url"
            }

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME) {
                    addParam(FIELD_ACTION_TYPE, actionType)
                    addParam(FIELD_ACTION_URL, actionUrl)
                    addParam("_video_id", id)
                    addParam("video_play_id", System.currentTimeMillis().toString())
                }
                // Click tracking and click-through URLs are both reported under the same "click"
                // VAST event; a null VAST model contributes whatever createRequests yields for
                // null URLs.
                requests.addAll(
                    createRequests(vastModel?.clickTrackingUrls, "click") +
                        createRequests(vastModel?.clickThroughUrls, "click"),
                )
            }

            override val isRepeatable = true
        }

        /**
         * A singleton with no playable or play id, since a feed impression is not tied to any
         * video.
         */
        object FeedCreationImpression : VisitorEvent() {
            private const val EVENT_NAME = "feed:create_feed_impression"
            override val playId: String? = null
            override val playable: Playable? = null

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }

            override val isRepeatable = true
        }

        object EmbedInstanceCreatedImpression : VisitorEvent() {
            private const val EVENT_NAME = "feed:create_embed_instance"
            override val playId: String? = null
            override val playable: Playable? = null

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }

            override val isRepeatable = true
        }

        sealed class Livestream : VisitorEvent() {
            /**
             * Mutable so the playable can be attached after the event object is created.
             */
            override var playable: Playable? = null

            override val isRepeatable = true
        }
    }
}
