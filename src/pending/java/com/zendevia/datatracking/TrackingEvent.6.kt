package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet
import com.zendevia.player.common.Playable

sealed class TrackingEvent {

    /**
     * Created lazily on first access and shared by every initialize call on the same instance; a
     * concurrent set lets requests be added from different threads without duplicates.
     */
    internal val requests: ConcurrentHashSet<TrackingRequest> by lazy { ConcurrentHashSet() }
    /**
     * Default does nothing, so an event that doesn't override this produces no requests.
     */
    public open fun initialize(vastModel: VastModel? = null) = Unit

    sealed class VisitorEvent : TrackingEvent() {

        /**
         * Session events are singletons with no play or playable, so one object is reused for
         * every session change.
         */
        internal object SessionCreated : VisitorEvent() {

            private const val EVENT_NAME = "session:session_create"

            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }

        internal object SessionResumed : VisitorEvent() {

            private const val EVENT_NAME = "session:session_resume"

            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }

        internal object SessionPaused : VisitorEvent() {

            private const val EVENT_NAME = "session:session_pause"

            override val playId = null
            override val playable = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) =
                TrackingRequestFactory.create(this, EVENT_NAME)
        }


        internal data class ShareButtonClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String,
        ) : VisitorEvent() {

            companion object {
                private const val EVENT_NAME = "engagement:click_share_video"
            }

            /**
             * Mutable so a play id can be attached after the event is constructed; it starts out
             * null.
             */
            override var playId: String? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                TrackingRequestFactory.create(this, EVENT_NAME) {
                    add("variant", variant)
                    add("_video_id", id)
                }
            }
        }

        sealed class Shopping : VisitorEvent() {

            abstract val productPayload: ProductPayload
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
                 * The ordering here matters only if add lets a later key replace an earlier one:
                 * feedItemPayload entries would then override productPayload and the fixed keys
                 * above; this depends on add's unshown behaviour, so leave it out. Just say the
                 * order is kept.
                 */
                override fun initialize(vastModel: VastModel?) =
                    TrackingRequestFactory.create(this, EVENT_NAME) {
                        // Fixed and enum-derived keys are added before the product and feed item
                        // maps, so the request carries both sets of fields in this order.
                        add(UNIT_URL_KEY, unitUrl)
                        add("player_layout", "fullscreen")
                        add(DRAWER_STATE_KEY, drawerState.key)
                        add(CTA_LABEL, ctaLabel.key)
                        // Product fields come from the payload's own map conversion.
                        addAll(productPayload.toMap())
                        addAll(feedItemPayload)
                    }

                /**
                 * Each label's key is the value sent under cta_label.
                 */
                enum class CtaLabel(val key: String) {
                    ADD_TO_CART("add_to_cart"),
                    SHOP_NOW("shop_now");
                }
            }

            /**
             * Key is the value sent under drawer_state.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial"),
            }

            companion object {
                private const val UNIT_URL_KEY = "unit_url"
                private const val DRAWER_STATE_KEY = "drawer_state"
            }
        }

        internal data class OnVideoMute(
            override val playable: Playable,
            override val playId: String?,
            private val isMuted: Boolean
        ) : VisitorEvent() {

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // Unlike the other events, requests are built from the VAST model's own mute or
                // unmute URLs rather than through TrackingRequestFactory.create, so a null model
                // or null URL list yields whatever createRequests returns for null.
                val properRequests = getProperRequests(vastModel)
                requests.addAll(properRequests)
            }

            /**
             * isMuted picks the URL set: true sends the "mute" URLs, false the "unmute" ones.
             */
            private fun getProperRequests(vastModel: VastModel?) =
                if (isMuted) {
                    TrackingRequestFactory.createRequests(vastModel?.muteUrls, "mute")
                } else {
                    TrackingRequestFactory.createRequests(vastModel?.unmuteUrls, "unmute")
                }
        }

        internal companion object {
            const val FEED_ITEM_VISIBLE = "commerce:feed_item_display"

            const val CTA_LABEL_KEY = "cta_label"
        }
    }
}
