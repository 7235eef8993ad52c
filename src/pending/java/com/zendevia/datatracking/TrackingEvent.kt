package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

sealed class TrackingEvent {

    // Fallback identity for events that carry no playable
    private val uuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Prefixing the class name keeps different event types for the same playable distinct; without
     * a playable the id is random but stays fixed for this instance.
     */
    val uniqueId: String
        get() = this::class.simpleName + (playable?.id ?: uuid)
    abstract val playable: Playable?
    abstract val playId: String?
    abstract val isRepeatable: Boolean

    open fun initialize(vastModel: VastModel?) = Unit
    internal abstract val requests: Set<TrackingRequest>

    sealed class Interactions : VisitorEvent() {

        data class SubmitQuestionResponse(
            override val playable: Playable?,
            override val playId: String?,
            val livestreamPayload: Map<String, Any>? = null,
        ) : Interactions() {

           override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                ) {
                    add(EMAIL_REQUIRED, false)
                    add(EMAIL_SUPPLIED, false)
                    // The livestream payload is added after the fixed flags, so its entries come
                    // last.
                    livestreamPayload?.let { add(it) }
                }
            }

            companion object {

                private const val EMAIL_REQUIRED = "email_required"
                private const val EMAIL_SUPPLIED = "email_supplied"
                const val EVENT_NAME = "engagement:submit_question_response"
            }
        }

        data class SubmitPollResponse(
            override val playable: Playable?,
            override val playId: String?,
            val interactionsResponse: String,
            val livestreamPayload: Map<String, Any>? = null,
        ) : Interactions() {

            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                ) {
                    add(INTERACTION_RESPONSE, interactionsResponse)
                    livestreamPayload?.let { add(it) }
                }
            }

            companion object {

                private const val INTERACTION_RESPONSE = "interaction_response"
                const val EVENT_NAME = "engagement:submit_poll_response"
            }
        }

    }

    sealed class PlaybackEvent : TrackingEvent() {

        /**
         * A concurrent set, so requests can be added during initialize while other threads read
         * them, and duplicate requests collapse.
         */
        override val requests: ConcurrentHashSet<TrackingRequest> = ConcurrentHashSet()

        data class OnPlaybackProgress(
            override val playable: Playable,
            override val playId: String?,
            val progress: Progress,
            val isMuted: Boolean
        ) : PlaybackEvent() {

            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                // Progress offsets match only on exact string equality, so a tick must land within
                // the same whole second as the VAST offset to fire it.
                val progressTime = progress.current.millisToTimePassed()
                // With no VAST model or no matching offsets the list is null or empty, and the
                // factory receives it as is.
                val requestList = vastModel?.progressEvents
                    ?.filter { it.offset == progressTime }
                    ?.map { it.url }
                val requests = TrackingRequestFactory.createRequests(requestList, "progress")
                this.requests.addAll(requests)
            }

            // Formats elapsed milliseconds as zero-padded "HH:MM:SS" with whole seconds truncated,
            // e.g. 3,725,400 ms gives "01:02:05"; hours are not wrapped at 24.
            private fun Long.millisToTimePassed(): String {
                val hours = TimeUnit.MILLISECONDS.toHours(this)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(this) -
                        TimeUnit.HOURS.toMinutes(hours)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(this) -
                        TimeUnit.MINUTES.toSeconds(minutes) -
                        TimeUnit.HOURS.toSeconds(hours)
                // Locale.US keeps ASCII digits whatever the device locale is.
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }
    }
}
