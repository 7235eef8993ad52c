package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.utility.ConcurrentHashSet

sealed class TrackingEvent {

    /**
     * Held in a concurrent set so requests can be added and read from different threads, and a
     * request added twice is kept once.
     */
    internal val requests: ConcurrentHashSet<TrackingRequest> = ConcurrentHashSet()

    abstract val playId: String?

    open fun initialize(vastModel: VastModel?) {}

    /**
     * Events raised by the viewer of a livestream, each turning its own data into tracking
     * requests.
     */
    sealed class VisitorEvent : TrackingEvent() {

        companion object

        sealed class Livestream : VisitorEvent() {

            data class SendChat(
                override val playId: String?,
                val livestreamPayload: Map<String, Any>
            ) : Livestream() {
                companion object {
                    const val EVENT_NAME = "livestream:send_chat"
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

            data class LivestreamProgress(
                val pixelUrl: String,
                override val playId: String?,
            ) : Livestream() {
                override fun initialize(vastModel: VastModel?) {
                    // Unlike the other livestream events this builds requests from a given pixel
                    // URL rather than a pixel event, and sends no player_layout or livestream
                    // payload.
                    val requests = TrackingRequestFactory.createRequests(
                        pixelUrls = listOf(pixelUrl),
                        eventName = "progress",
                    )
                    // The explicit label is needed because the local val is also named requests;
                    // an unqualified requests.addAll(requests) would add the list to itself
                    // instead of to the event's set.
                    this@LivestreamProgress.requests.addAll(requests)
                }
            }
        }

    }

}
