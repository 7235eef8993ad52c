package com.zendevia.datatracking

import com.zendevia.common.feed.FeedElement
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.player.common.Playable
import org.json.JSONArray
import org.json.JSONObject

sealed class TrackingEvent {

    /**
     * isRepeatable is true for every visitor event shown, so each may be sent again for repeated
     * triggers.
     */
    abstract val playId: String?
    abstract val playable: Playable?
    abstract val isRepeatable: Boolean

    open fun initialize(vastModel: VastModel) {
        // Extension tracking needs both a play id and the XMP flag from the VAST extensions;
        // events with a null playId never request it.
        if (playId != null && vastModel.extensions.isInXmpEnabled()) {
            VastExtensionsHelper.requestTrackingExtensions(playId)
        }
    }

    sealed class VisitorEvent : TrackingEvent() {

        data class VideoClicked(
            override val playable: Playable?,
            val id: String,
            val variant: String,
            val videoPosterId: String,
            val viewPortIds: JSONArray
        ) : VisitorEvent() {
            /**
             * Null playId keeps the base extension request from ever firing, and the override
             * below skips super anyway.
             */
            override val playId: String? = null
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel) {
                addPixelRequest(EVENT_NAME) {
                    put("_video_id", id)
                    put("variant", variant)
                    put("_video_poster_id", videoPosterId)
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

            override fun initialize(vastModel: VastModel) {
                // An empty list sends no pixel at all instead of one with an empty videos array.
                if (feedElements.isEmpty()) return

                addPixelRequest(EVENT_NAME) {
                    put(FIELD_VIDEOS, extractVideoPropertyJsonArray())
                }
            }

            private fun extractVideoPropertyJsonArray(): JSONArray {
                val feedElementsJsonArray = JSONArray()
                // Array order follows feedElements, one object per element; duplicates are sent as
                // separate entries.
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

            override fun initialize(vastModel: VastModel) {
                // super always no-ops here, since playId is null; it runs only if an override
                // makes playId non-null.
                super.initialize(vastModel)

                addPixelRequest(EVENT_NAME) {
                    put(ORDER_ID, orderId)
                    // Absent value, currency and country are sent as empty strings rather than
                    // omitted, so these keys are always present in the pixel payload.
                    put(VALUE, value ?: "")
                    put(CURRENCY, currencyCode ?: "")
                    put(COUNTRY, countryCode ?: "")
                    // Added last, so an additionalInfo entry with the same key as a fixed field
                    // replaces that field's value.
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

        companion object
    }
}
