/*
 * Defines the tracking events of the player, feed, livestream and shopping screens as a sealed
 * hierarchy, where every concrete event produces its requests in its own initialize override. A
 * caller builds an event and then calls initialize with a VAST model or null. Some overrides add
 * requests to the event's requests set: requests built from VAST tracking URLs by createRequests
 * under a VAST event name, or an endpoint request. Others pass the event itself to a pixel-request
 * helper, and a builder block fills in the parameters. uniqueId combines the class name with the
 * playable id. The nesting does not fix the parent type: several classes nested in VisitorEvent
 * extend PlaybackEvent.
 */
package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.internal.request.EndpointTrackingRequest
import com.zendevia.datatracking.internal.utility.DataTrackingUtils
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.createRequests
import com.zendevia.datatracking.internal.utility.stateName
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

// Events reported to the data tracking service as pixel requests and VAST tracking requests.
sealed class TrackingEvent {

    // Fallback identity for events that carry no playable
    private val uuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Class simple name followed by the playable id, e.g. OnVideoStartedPlaying with playable id
     * "abc" gives "OnVideoStartedPlayingabc". Two instances of one class for the same playable
     * therefore share an id. Without a playable, each instance has its own random suffix. The
     * singleton objects have one instance, so their id stays fixed for the life of the process.
     */
    val uniqueId: String
        get() = this::class.simpleName + (playable?.id ?: uuid)
    abstract val playable: Playable?
    abstract val playId: String?
    abstract val isRepeatable: Boolean

    /**
     * Requests tracking extensions only when playId and vastModel are both non-null and the
     * model's extensions report the flag as enabled. The overrides here do not call super, except
     * TrackPurchaseEvent, whose playId is the constant null, so that condition fails there.
     */
    open fun initialize(vastModel: VastModel?) {
        if (playId != null && vastModel != null && vastModel.extensions.isInXmpEnabled()) {
            VastExtensionsHelper.requestTrackingExtensions(playId)
        }
    }
    /**
     * Filled by initialize. Both PlaybackEvent and VisitorEvent back it with a ConcurrentHashSet.
     * Because it is a set, adding a request equal to one already present keeps a single copy.
     */
    internal abstract val requests: Set<TrackingRequest>

    /**
     * Extends VisitorEvent, so these events share its requests set and can use its companion
     * constants.
     */
    sealed class Interactions : VisitorEvent() {

        data class SubmitQuestionResponse(
            override val playable: Playable?,
            override val playId: String?,
            val livestreamPayload: Map<String, Any>? = null,
        ) : Interactions() {

           /**
            * Declared on its own line with its own value, so this class does not depend on a
            * shared default.
            */
           override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                // The builder block runs against the pixel request for EVENT_NAME. The fixed flags
                // go in first, followed by any livestream keys.
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                ) {
                    // Both email flags are sent as the constant false, whatever the constructor
                    // received.
                    add(EMAIL_REQUIRED, false)
                    add(EMAIL_SUPPLIED, false)
                    // A null payload adds nothing. Otherwise every key of the map is added after
                    // the two flags.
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

            /**
             * The poll answer is sent under interaction_response, followed by the optional
             * livestream payload.
             */
            override fun initialize(vastModel: VastModel?) {
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                ) {
                    // The string is sent exactly as given. The event does no validation or
                    // trimming.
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

    /**
     * Base class for events raised by the player. It supplies the concurrent requests set that its
     * subclasses fill during initialize.
     */
    sealed class PlaybackEvent : TrackingEvent() {

        override val requests: ConcurrentHashSet<TrackingRequest> = ConcurrentHashSet()

        /**
         * Sends the VAST progress URLs whose offset matches the current playback position, to the
         * second.
         */
        data class OnPlaybackProgress(
            override val playable: Playable,
            override val playId: String?,
            val progress: Progress,
            val isMuted: Boolean
        ) : PlaybackEvent() {

            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                // Formats the position as HH:MM:SS so that it can be compared with VAST offset
                // strings.
                val progressTime = progress.current.millisToTimePassed()
                // Matching is exact string equality on the offset, so an offset written with
                // milliseconds, such as 00:00:05.000, does not match 00:00:05. A null model gives
                // a null list at this point.
                val requestList = vastModel?.progressEvents
                    ?.filter { it.offset == progressTime }
                    ?.map { it.url }
                val requests = TrackingRequestFactory.createRequests(requestList, "progress")
                // Adds to the inherited set. The local val shadows the property, so the receiver
                // is named explicitly.
                this.requests.addAll(requests)
            }

            // Splits the milliseconds into hours, the remaining minutes and the remaining seconds,
            // and drops the sub-second part. Example: 3,725,400 ms gives 1 h, then 62 − 60 = 2
            // min, then 3725 − 120 − 3600 = 5 s, so the result is "01:02:05". %02d sets only a
            // minimum width, so 100 hours prints as "100".
            private fun Long.millisToTimePassed(): String {
                val hours = TimeUnit.MILLISECONDS.toHours(this)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(this) -
                        TimeUnit.HOURS.toMinutes(hours)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(this) -
                        TimeUnit.MINUTES.toSeconds(minutes) -
                        TimeUnit.HOURS.toSeconds(hours)
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }

        data class OnVideoStartedPlaying(override val playable: Playable, override val playId: String?) : PlaybackEvent() {
            /**
             * The private setter means only this class can change the value, and no code here
             * changes it from false.
             */
            override var isRepeatable: Boolean = false
                private set

            override fun initialize(vastModel: VastModel?) {
                // Adds the views endpoint request for the playable first, and then the VAST start
                // URLs under "start".
                requests.add(EndpointTrackingRequest(getEndPoint(playable.id)))
                requests += TrackingRequestFactory.createRequests(vastModel?.startTrackingUrls, "start")
            }

            companion object {
                private const val NAME = "video_started_playing"

                /**
                 * For example, id "42" gives "/api/videos/42/views".
                 */
                private fun getEndPoint(id: String) = "/api/videos/$id/views"
            }
        }

        /**
         * Carries only the counter. playable and playId are null, so uniqueId gets a random suffix
         * per instance.
         */
        data class OnWatchedVideoCounterChanged(val counter: Int) : PlaybackEvent() {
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
                // The null from the else branch fails this test. For example, counter 25 adds
                // nothing, while 20 adds the watch_20 pixel.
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

        /**
         * Maps the player's quartile progress event to the matching VAST tracking URLs.
         */
        data class OnPlaybackQuartile(
            override val playable: Playable,
            override val playId: String?,
            val event: PlayerEvent.OnProgress
        ) : PlaybackEvent() {
            override val isRepeatable: Boolean = true


            /**
             * This when is used as an expression, so Kotlin requires it to cover every subtype of
             * PlayerEvent.OnProgress. Adding a new subtype means adding a branch here.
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
                    // The last-90-percent signal sends the VAST complete URLs, so complete is
                    // reported before playback actually reaches the end.
                    TrackingRequestFactory.createRequests(vastModel?.completeUrls, "complete")
                }
            }

            override fun initialize(vastModel: VastModel?) {
                val requests = getProperRequests(vastModel)

                this.requests.addAll(requests)
            }
        }

        /**
         * Adds VAST impression and creativeView requests for streamable payloads, and an
         * engagement pixel for every payload.
         */
        data class OnUserEngagedWithIntractableVideo(override val playable: Playable, override val playId: String?) :
            PlaybackEvent() {
            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {

                // Precondition: the payload must be a FeedElement, because the unchecked cast
                // throws ClassCastException otherwise. The VAST requests are added only when that
                // element is also Streamable.
                if ((playable.payload as FeedElement) is Streamable) {
                    requests += TrackingRequestFactory.createRequests(vastModel?.impressionUrls, "impression")
                    requests += TrackingRequestFactory.createRequests(vastModel?.creativeViewUrls, "creativeView")
                }

                // This pixel is added whether or not the VAST branch above ran.
                TrackingRequestFactory.addPixelRequest(
                    this,
                    EVENT_NAME,
                ) {
                    // Each layout parameter is added only when stateName returns a non-null name
                    // for that state, so either parameter can be missing.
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

        /**
         * Reports the end of playback with the VAST complete URLs and an engagement:watch_video
         * pixel. OnVideoCompleted sends the same pixel name.
         */
        data class PlaybackEnded(
            override val playable: Playable,
            override val playId: String?,
            val currentProgress: Long,
        ) : PlaybackEvent() {
            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }

            override fun initialize(vastModel: VastModel?) {
                requests.addAll(
                    createRequests(
                        urls = vastModel?.completeUrls,
                        vastEvent = "complete",
                    ),
                )
                // This uses the extension helpers rather than calls on TrackingRequestFactory.
                // Each layout state is invoked and then named, and only non-null names are added.
                addPixelRequest(EVENT_NAME) {
                    playable.initialVideoPlayerLayoutState.invoke().stateName()?.let { stateName ->
                        addParam("initial_player_layout", stateName)
                    }
                    playable.currentVideoPlayerLayoutState.invoke().stateName()?.let { stateName ->
                        addParam("player_layout", stateName)
                    }
                }
            }

            override val isRepeatable = true
        }
    }

    /**
     * Base class for visitor and UI events. Its companion constants are shared by the nested
     * classes, and it gives them their own concurrent requests set.
     */
    sealed class VisitorEvent : TrackingEvent() {

        companion object {
            const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
            const val FEED_ITEM_VISIBLE = "commerce:feed_item_display"

            const val CTA_LABEL_KEY = "cta_label"
        }

        override val requests = ConcurrentHashSet<TrackingRequest>()

        /**
         * Impression of a call-to-action. The pixel carries the video id and variant.
         */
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
                    // video_play_id is taken from the current wall-clock millis, not from playId,
                    // so every initialize call sends a different value.
                    addParam("video_play_id", System.currentTimeMillis().toString())
                }
            }

            override val isRepeatable = true
        }

        /**
         * CTA click. It sends a pixel with the action type, action URL and video id, and then the
         * VAST click URLs.
         */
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
                // Click-tracking and click-through URLs are both tagged "click" and are joined
                // into one list before a single addAll.
                requests.addAll(
                    createRequests(vastModel?.clickTrackingUrls, "click") +
                        createRequests(vastModel?.clickThroughUrls, "click"),
                )
            }

            override val isRepeatable = true
        }

        /**
         * Singleton event with no playable or play id. initialize sends only the named pixel, with
         * no parameters of its own.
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

        /**
         * Same shape as FeedCreationImpression, but it reports the creation of an embed instance.
         */
        object EmbedInstanceCreatedImpression : VisitorEvent() {
            private const val EVENT_NAME = "feed:create_embed_instance"
            override val playId: String? = null
            override val playable: Playable? = null

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME)
            }

            override val isRepeatable = true
        }

        /**
         * Base class for livestream events. Subclasses set only playId, so playable starts as null
         * and stays null unless a caller assigns it through the public var. Every subclass is
         * repeatable.
         */
        sealed class Livestream : VisitorEvent() {
            override var playable: Playable? = null

            override val isRepeatable = true

            data class SendChat(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                companion object {
                    const val EVENT_NAME = "livestream:send_chat"
                }

                override fun initialize(vastModel: VastModel?) {
                    // Pixel with player_layout fixed to fullscreen, followed by every entry of the
                    // livestream payload.
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        scopeAction = {
                            param("player_layout", "fullscreen")
                            params(livestreamPayload)
                        }
                    )
                }
            }

            /**
             * Livestream product click. The store id and currency code are added after the
             * livestream payload.
             */
            data class ClickedHighlightedProduct(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>,
                val businessStoreId: String,
                val currencyCode: String
            ) : Livestream() {
                companion object {
                    private const val BUSINESS_STORE_ID = "_business_store_id"
                    private const val CURRENCY_CODE = "currency_code"
                    const val EVENT_NAME = "commerce:click_highlighted_product"
                }

                override fun initialize(vastModel: VastModel?) {
                    // The store id and currency are added last, after the payload keys.
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        scopeAction = {
                            param("player_layout", "fullscreen")
                            params(livestreamPayload)
                            param(BUSINESS_STORE_ID, businessStoreId)
                            param(CURRENCY_CODE, currencyCode)
                        }
                    )
                }
            }

            /**
             * Countdown impression for a livestream. It uses the same fullscreen layout and
             * payload shape as SendChat.
             */
            data class CountDownImpression(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                companion object {
                    const val EVENT_NAME = "livestream:countdown_impression"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        scopeAction = {
                            param("player_layout", "fullscreen")
                            params(livestreamPayload)
                        }
                    )
                }
            }

            /**
             * Countdown add-to-calendar action. It uses the same fullscreen layout and payload
             * shape as SendChat.
             */
            data class CountDownAddToCalendar(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                companion object {
                    const val EVENT_NAME = "livestream:countdown_add_to_calendar"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        scopeAction = {
                            param("player_layout", "fullscreen")
                            params(livestreamPayload)
                        }
                    )
                }
            }

            /**
             * Wraps one supplied pixel URL as a VAST-style request under the event name
             * "progress", with no pixel builder.
             */
            data class LivestreamProgress(
                val pixelUrl: String,
                override val playId: String?,
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    val requests = TrackingRequestFactory.createRequests(
                        pixelUrls = listOf(pixelUrl),
                        eventName = "progress",
                    )
                    // The local val named requests shadows the inherited set, so the
                    // label-qualified this is needed to reach the property.
                    this@LivestreamProgress.requests.addAll(requests)
                }
            }

            data class StartActiveWatch(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    // Sent with requestPriority 2, unlike the livestream events above, which use
                    // the default.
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
                    const val EVENT_NAME = "livestream:start_active_watch"
                }
            }

            data class SendHeart(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    // Like StartActiveWatch, sent with requestPriority 2, fullscreen layout and
                    // the livestream payload.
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
         * Nested in VisitorEvent but extends PlaybackEvent. isRepeatable is false unless the
         * caller passes true.
         */
        data class OnVideoImpression(
            override val playable: Playable,
            override val playId: String? = null,
            override val isRepeatable: Boolean = false
        ) : PlaybackEvent() {
            override fun initialize(vastModel: VastModel?) {
                // Only the VAST impression URLs are sent. A null model gives createRequests a null
                // list.
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.impressionUrls, "impression")
                requests.addAll(trackingRequests)
            }

        }

        data class OnVideoCreativeView(
            override val playable: Playable,
            override val playId: String?,
            override val isRepeatable: Boolean = false
        ) : PlaybackEvent() {
            override fun initialize(vastModel: VastModel?) {
                // Only the VAST creativeView URLs are sent. isRepeatable comes from the
                // constructor, as in OnVideoImpression.
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.creativeViewUrls, "creativeView")
                requests.addAll(trackingRequests)
            }

        }

        /**
         * Extends VisitorEvent, unlike the player events next to it. It sends the VAST complete
         * URLs and then the watch_video pixel.
         */
        data class OnVideoCompleted(
            override val playable: Playable,
            override val playId: String?,
        ) : VisitorEvent() {
            override val isRepeatable: Boolean = true

            override fun initialize(vastModel: VastModel?) {
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.completeUrls, "complete")
                requests.addAll(trackingRequests)

                // Priority 2. The layout parameters are added only for states that stateName can
                // name.
                TrackingRequestFactory.addPixelRequest(
                    trackingEvent = this,
                    eventName = EVENT_NAME,
                    requestPriority = 2
                ) {
                    DataTrackingUtils.stateName(playable.initialVideoPlayerLayoutState())?.let { cleanName ->
                        addParam("initial_player_layout", cleanName)
                    }
                    DataTrackingUtils.stateName(playable.currentVideoPlayerLayoutState())?.let { cleanName ->
                        addParam("player_layout", cleanName)
                    }
                }
            }


            companion object {
                private const val EVENT_NAME = "engagement:watch_video"
            }
        }

        /**
         * isRepeatable is a public var that starts as false, so a holder of the event can change
         * it after construction.
         */
        data class OnVideoGoneFullscreen(
            override val playable: Playable,
            override val playId: String?
        ) : PlaybackEvent() {
            override var isRepeatable: Boolean = false

            override fun initialize(vastModel: VastModel?) {
                // Only the VAST fullscreen URLs are sent.
                val trackingRequests = TrackingRequestFactory.createRequests(vastModel?.fullscreenUrls, "fullscreen")
                requests.addAll(trackingRequests)
            }

        }

        /**
         * Session singleton. initialize is an expression body that passes the event and its name
         * to TrackingRequestFactory.create.
         */
        internal object SessionCreated : VisitorEvent() {

            private const val EVENT_NAME = "session:session_create"

            /**
             * Inferred as Nothing?, which is allowed as an override of String? because val
             * property types are covariant.
             */
            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }

        /**
         * Same shape as SessionCreated, but it sends the session_resume name.
         */
        internal object SessionResumed : VisitorEvent() {

            private const val EVENT_NAME = "session:session_resume"

            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }

        /**
         * Same shape as SessionCreated, but it sends the session_pause name.
         */
        internal object SessionPaused : VisitorEvent() {

            private const val EVENT_NAME = "session:session_pause"

            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }


        /**
         * Share click. It carries no play id unless a caller sets the public var, and the pixel
         * sends variant and video id.
         */
        internal data class ShareButtonClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String,
        ) : VisitorEvent() {

            companion object {
                private const val EVENT_NAME = "engagement:click_share_video"
            }

            override var playId: String? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                TrackingRequestFactory.create(this, EVENT_NAME) {
                    add("variant", variant)
                    add("_video_id", id)
                }
            }
        }

        /**
         * Base class for commerce events. productPayload is nullable here; the subclasses declare
         * it non-null except CreateProductListItemImpression.
         */
        sealed class Shopping : VisitorEvent() {

            abstract val productPayload: ProductPayload?
            override val isRepeatable = true

            data class AddToCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val drawerState: EventTrackingDrawerState,
                val unitUrl: String,
                val ctaLabel: CtaLabel,
            ) : Shopping() {

                companion object {
                    const val EVENT_NAME = "commerce:click_add_to_cart"
                    private const val CTA_LABEL = "cta_label"
                }

                /**
                 * Fixed keys go in first, then the product map, then the feed item map.
                 */
                override fun initialize(vastModel: VastModel?) =
                    TrackingRequestFactory.create(this, EVENT_NAME) {
                        // productPayload.toMap() also contains unit_url, so this key reaches the
                        // builder twice. The value sent depends on how addAll handles keys already
                        // present.
                        add(UNIT_URL_KEY, unitUrl)
                        add("player_layout", "fullscreen")
                        add(DRAWER_STATE_KEY, drawerState.key)
                        add(CTA_LABEL, ctaLabel.key)
                        addAll(productPayload.toMap())
                        addAll(feedItemPayload)
                    }

                /**
                 * Sent as its key, for example ADD_TO_CART becomes add_to_cart.
                 */
                enum class CtaLabel(val key: String) {
                    ADD_TO_CART("add_to_cart"),
                    SHOP_NOW("shop_now");
                }
            }

            /**
             * Drawer states reported as drawer_state, using the lowercase key.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial"),
            }

            /**
             * Private to Shopping but visible inside its nested classes, which is how AddToCart
             * uses them.
             */
            companion object {
                private const val UNIT_URL_KEY = "unit_url"
                private const val DRAWER_STATE_KEY = "drawer_state"
            }

            data class ClickProductCard(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val isCustomProductCard: Boolean
                ): Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_product_card"
                    const val FIELD_IS_CUSTOM_PRODUCT_CARD = "is_custom_product_card"
                }
                /**
                 * The trailing 2 is passed as the fourth argument of addPixelRequest.
                 */
                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        this,
                        EVENT_NAME,
                        {
                            // Casts the builder receiver. The cast throws if the helper supplies a
                            // different builder type.
                            this as PixelRequestBuilder
                            add("player_layout", "fullscreen")
                            addAll(productPayload.toMap())
                            // The custom-card flag is sent as a Boolean value.
                            add(FIELD_IS_CUSTOM_PRODUCT_CARD,isCustomProductCard)
                            addAll(feedItemPayload)
                        },
                        2
                    )
                }

            }

            /**
             * Click on a product detail link. A null url is sent as an empty unit_url.
             */
            data class ClickPdpLink(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val drawerState: EventTrackingDrawerState,
                val url: String?
            ): Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_pdp_link"
                }

                override fun initialize(vastModel: VastModel?) {
                    // Named arguments: the builder block goes in as pixelRequest and 2 as version.
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        pixelRequest = {
                            this as PixelRequestBuilder
                            add("player_layout", "fullscreen")
                            add("unit_url", url ?: "")
                            add("drawer_state", drawerState.key)
                            addAll(productPayload.toMap())
                            addAll(feedItemPayload)
                        },
                        version = 2
                    )
                }
            }

            /**
             * Same shape as ClickProductCard, without the custom-card flag.
             * FIELD_IS_CUSTOM_PRODUCT_CARD is declared but not sent.
             */
            data class ClickProductListItem(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
            ) : Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_product_list_item"
                    const val FIELD_IS_CUSTOM_PRODUCT_CARD = "is_custom_product_card"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        this,
                        EVENT_NAME,
                        {
                            this as PixelRequestBuilder
                            add("player_layout", "fullscreen")
                            addAll(productPayload.toMap())
                            addAll(feedItemPayload)
                        },
                        2
                    )
                }
            }

            /**
             * Its feed item payload allows null values, unlike the Map<String, Any> payloads
             * above.
             */
            public data class CreateProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                /**
                 * Called with the parameter names event and eventType, and builder methods
                 * parameter and parameters.
                 */
                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        parameters(productPayload.toMap())
                        parameters(feedItemPayload)
                    }
                }

                public companion object {

                    public const val EVENT_NAME: String = "commerce:create_product_card_impression"
                }
            }

            /**
             * The feed item map is added before the product map, which is the reverse of most
             * shopping events.
             */
            public data class ClickShoppingBag(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        parameters(feedItemPayload)
                        parameters(productPayload.toMap())
                    }
                }

                public companion object {

                    public const val EVENT_NAME: String = "commerce:click_shopping_bag"
                }
            }

            /**
             * Same shape and order as ClickShoppingBag, but it uses its own event name.
             */
            public data class ClickShoppingCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        parameters(feedItemPayload)
                        parameters(productPayload.toMap())
                    }
                }

                public companion object {

                    public const val EVENT_NAME: String = "commerce:click_shopping_cart"
                }
            }

            /**
             * Product fields shared by the shopping events. toMap turns them into the keys those
             * events send.
             */
            data class ProductPayload(
                val productId: String,
                val productName: String,
                val unitId: String,
                val unitUrl: String,
                val unitAmount: Double,
                val currencyCode: String,
                val quantity: String,
                val variantOptions: Map<String, String>,
                val businessStoreId: String,
            ) {
                /**
                 * Every field is included, including empty strings. variantOptions is wrapped in a
                 * JSONObject, so {"size": "M"} travels as one nested object under variant_options
                 * rather than as flat keys.
                 */
                fun toMap(): Map<String, Any?> {
                    return mapOf(
                        PRODUCT_ID to productId,
                        PRODUCT_NAME to productName,
                        UNIT_ID to unitId,
                        UNIT_URL to unitUrl,
                        UNIT_AMOUNT to unitAmount,
                        CURRENCY_CODE to currencyCode,
                        QUANTITY to quantity,
                        VARIANT_OPTIONS to JSONObject(variantOptions),
                        BUSINESS_STORE_ID to businessStoreId,
                    )
                }

                companion object {
                    private const val PRODUCT_ID = "_product_id"

                    private const val PRODUCT_NAME = "product_name"

                    private const val UNIT_ID = "_unit_id"

                    private const val UNIT_URL = "unit_url"

                    private const val UNIT_AMOUNT = "unit_amount"

                    private const val CURRENCY_CODE = "currency_code"

                    private const val QUANTITY = "quantity"

                    private const val VARIANT_OPTIONS = "variant_options"

                    private const val BUSINESS_STORE_ID = "_business_store_id"
                }
            }

            /**
             * Highlighted product impression. It sends fullscreen layout, product keys and feed
             * item keys, with no drawer state.
             */
            data class HighLightProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>
            ): Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:highlighted_product_impression"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        addParameters(productPayload.toMap())
                        addParameters(feedItemPayload)
                    }
                }
            }

            /**
             * Dismissal of the product summary. drawer_state records whether the drawer was full
             * or partial.
             */
            data class DismissProductSummary(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val drawerState: EventTrackingDrawerState
            ): Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:dismiss_product_summary"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        addParameter("drawer_state", drawerState.key)
                        addParameters(productPayload.toMap())
                        addParameters(feedItemPayload)
                    }
                }
            }

            /**
             * productPayload is nullable here and the builder does not read it. The product list
             * is sent inside event_properties instead.
             */
            data class CreateProductListItemImpression(
                override val playable: Playable?,
                override val playId: String?,
                val feedItemPayload: Map<String, Any>,
                val productListPayload: List<Map<String, Any>>,
                override val productPayload: ProductPayload?
            ) : Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:product_list_item_impression"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        // Merge the product list into any existing event properties JSON
                        val eventProperties = parameters["event_properties"]?.let { JSONObject(it as String) } ?: JSONObject()
                        // Each map becomes one JSONObject in the array, in list order. For
                        // example, two maps give a two-element products array, and an empty list
                        // gives [].
                        val products = JSONArray().apply {
                            productListPayload.forEach { productListPayload ->
                                put(JSONObject(productListPayload))
                            }
                        }
                        eventProperties.put("products", products)
                        // Written back as a string that replaces the earlier value, with products
                        // added next to any properties already present.
                        parameters["event_properties"] = eventProperties.toString()
                        // Added after event_properties is rewritten, so an event_properties key in
                        // the feed map reaches the builder after the merged value.
                        addParameters(feedItemPayload)
                    }
                }
            }

            data class ProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel?) {
                    // Uses the named arguments name and eventDuplicate = 2, and add for both
                    // single keys and maps.
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        name = EVENT_NAME,
                        pixelRequest = {
                            add("player_layout", "fullscreen")
                            add(productPayload.toMap())
                            add(feedItemPayload)
                        },
                        eventDuplicate = 2,
                    )
                }

                internal companion object {
                    const val EVENT_NAME = "commerce:product_card_impression"
                }
            }

            data class ProductDetailsImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel?) {
                    // Same call shape as ProductCardImpression, but with the product detail
                    // impression name.
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        name = EVENT_NAME,
                        pixelRequest = {
                            add("player_layout", "fullscreen")
                            add(productPayload.toMap())
                            add(feedItemPayload)
                        },
                        eventDuplicate = 2,
                    )
                }

                internal companion object {
                    const val EVENT_NAME = "commerce:product_detail_impression"
                }
            }
        }

        /**
         * Sends the VAST mute URLs or the unmute URLs, chosen by isMuted.
         */
        internal data class OnVideoMute(
            override val playable: Playable,
            override val playId: String?,
            private val isMuted: Boolean
        ) : VisitorEvent() {

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                val properRequests = getProperRequests(vastModel)
                requests.addAll(properRequests)
            }

            /**
             * For example, isMuted true sends muteUrls under "mute", and false sends unmuteUrls
             * under "unmute".
             */
            private fun getProperRequests(vastModel: VastModel?) =
                if (isMuted) {
                    TrackingRequestFactory.createRequests(vastModel?.muteUrls, "mute")
                } else {
                    TrackingRequestFactory.createRequests(vastModel?.unmuteUrls, "unmute")
                }
        }

        /**
         * Feed video click. It sends the clicked video's id, variant and poster id, plus the ids
         * visible in the viewport.
         */
        data class VideoClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String,
            val videoPosterId: String,
            val viewPortIds: JSONArray
        ) : VisitorEvent() {
            override val playId: String? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(EVENT_NAME) {
                    put("_video_id", id)
                    put("variant", variant)
                    put("_video_poster_id", videoPosterId)
                    // The JSONArray is put as it stands, so the viewport ids go out as an array
                    // value.
                    put(FIELD_VIEWPORT_VIDEO_IDS, viewPortIds)
                }
            }

            companion object {
                private const val EVENT_NAME = "feed:click_video"
                private const val FIELD_VIEWPORT_VIDEO_IDS = "_viewport_video_ids"
            }
        }

        data class ThumbnailImpression(
            val feedElements: List<FeedElement>
        ) : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // An empty list returns before any pixel is requested, so nothing is sent.
                if (feedElements.isEmpty()) return

                addPixelRequest(EVENT_NAME) {
                    put(FIELD_VIDEOS, extractVideoPropertyJsonArray())
                }
            }

            /**
             * One JSON object per feed element, in list order, each holding id, variant and poster
             * id. For example, three elements give a three-object array.
             */
            private fun extractVideoPropertyJsonArray(): JSONArray {
                val feedElementsJsonArray = JSONArray()
                feedElements.forEach { feed ->
                    val feedElementJsonObject = JSONObject()
                    feedElementJsonObject.put("_video_id", feed.id)
                    feedElementJsonObject.put("variant", feed.variant)
                    feedElementJsonObject.put("_video_poster_id", feed.posterId)
                    feedElementsJsonArray.put(feedElementJsonObject)
                }

                return feedElementsJsonArray
            }

            companion object {
                private const val EVENT_NAME = "feed:create_thumbnail_impression"
                private const val FIELD_VIDEOS = "videos"
            }
        }

        /**
         * Purchase event built from order data. It has no playable or play id, and it is the only
         * override here that calls super.initialize.
         */
        data class TrackPurchaseEvent(
            private val orderId: String,
            private val value: Double?,
            private val currencyCode: String?,
            private val countryCode: String?,
            private val additionalInfo: Map<String, String>
        ) : VisitorEvent() {
            override val playId: String? = null
            override val playable: Playable? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // The base check needs a non-null playId, and playId here is the constant null, so
                // this call requests no extensions.
                super.initialize(vastModel)

                addPixelRequest(EVENT_NAME) {
                    put(ORDER_ID, orderId)
                    // A null value, currency or country is sent as an empty string instead of
                    // being left out.
                    put(VALUE, value ?: "")
                    put(CURRENCY, currencyCode ?: "")
                    put(COUNTRY, countryCode ?: "")
                    // The additional entries are added last, after the fixed purchase keys.
                    putAll(additionalInfo)
                }
            }

            companion object {
                private const val EVENT_NAME = "user:purchase"
                private const val ORDER_ID = "order_id"
                private const val VALUE = "value"
                private const val CURRENCY = "currency"
                private const val COUNTRY = "country"
            }
        }
    }
}
