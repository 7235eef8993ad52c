/*
 * Builds the metadata map attached to livestream tracking events from a streamable, the elapsed
 * playback time, an active flag and what is currently highlighted. build fills in the fixed fields
 * first: both ids, the flag, the elapsed time, the status as a lowercase payload string and the
 * variant. It then asks getHighlightedEntityPayload for at most one highlighted entity. That
 * entity goes into the map as a nested JSONObject. The object keeps no state, so each call depends
 * only on its arguments.
 */
package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.videoId
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.livestream.LivestreamStatus
import org.json.JSONObject

internal object LivestreamEventPayloadBuilder {

    // Payload values
    private const val ACTIVE_PAYLOAD_VALUE = "active"
    private const val IDLE_PAYLOAD_VALUE = "idle"
    private const val PAUSED_PAYLOAD_VALUE = "pause"
    private const val REPLAY_PAYLOAD_VALUE = "replay"
    private const val COMPLETED_PAYLOAD_VALUE = "complete"
    private const val TYPE_POLL = "poll"
    private const val TYPE_QUESTION = "question"
    private const val TYPE_PRODUCT = "product"

    // Payload keys
    private const val LIVESTREAM_ID = "_live_stream_id"
    private const val VIDEO_ID = "_video_id"
    private const val LIVESTREAM_STATUS = "live_stream_status"
    private const val IS_ACTIVE = "is_active"
    private const val VARIANT = "variant"
    private const val ELAPSED_TIME = "elapsed_time"
    private const val HIGHLIGHTED_ENTITY = "highlighted_entity"
    private const val HIGHLIGHTED_ENTITY_ID = "_entity_id"
    private const val HIGHLIGHTED_ENTITY_TYPE = "entity_type"

    /**
     * The nested entity object always has exactly these two keys.
     */
    private fun createPayloadJson(id: String, type: String): JSONObject {
        return JSONObject().apply {
            put(HIGHLIGHTED_ENTITY_ID, id)
            put(HIGHLIGHTED_ENTITY_TYPE, type)
        }
    }

    private fun getHighlightedEntityPayload(
        highlightedProducts: List<LivestreamProduct>,
        poll: Interaction.Poll?,
        question: Interaction.Question?
    ): JSONObject? {
        // A poll wins over a question, which wins over products. With products [p1, p2] and no
        // poll or question, only p1 is reported. With nothing set, null comes back and the entity
        // key is left out.
        val (id, type) = when {
            poll != null -> poll.id to TYPE_POLL
            question != null -> question.id to TYPE_QUESTION
            highlightedProducts.isNotEmpty() -> highlightedProducts.first().id to TYPE_PRODUCT
            else -> return null
        }
        return createPayloadJson(id, type)
    }

    /**
     * This when has no else branch, so any new LivestreamStatus value needs its own mapping before
     * this compiles.
     */
    private fun LivestreamStatus.toPayloadValue(): String {
        return when (this) {
            LivestreamStatus.ACTIVE -> ACTIVE_PAYLOAD_VALUE
            LivestreamStatus.COMPLETED -> COMPLETED_PAYLOAD_VALUE
            LivestreamStatus.REPLAY -> REPLAY_PAYLOAD_VALUE
            LivestreamStatus.PAUSED -> PAUSED_PAYLOAD_VALUE
            LivestreamStatus.IDLE -> IDLE_PAYLOAD_VALUE
        }
    }

    fun build(
        streamable: Streamable,
        elapsedTime: Double,
        isActive: Boolean,
        highlightedProducts: List<LivestreamProduct>,
        launchedPoll: Interaction.Poll?,
        launchedQuestion: Interaction.Question?
    ): Map<String, Any> {
        // Elapsed time is stored as its string form, so 12.5 becomes "12.5", while isActive stays
        // a Boolean. The map is typed Any so a JSONObject can join it, and it is mutable so the
        // optional key can be added below.
        val metadataFields = mutableMapOf<String, Any>(
            VIDEO_ID to streamable.videoId,
            LIVESTREAM_ID to streamable.id,
            IS_ACTIVE to isActive,
            ELAPSED_TIME to elapsedTime.toString(),
            LIVESTREAM_STATUS to streamable.status.toPayloadValue(),
            VARIANT to streamable.variant
        )

        val highlightedEntityPayload = getHighlightedEntityPayload(
            highlightedProducts = highlightedProducts,
            poll = launchedPoll,
            question = launchedQuestion
        )

        // When nothing is highlighted, the key is absent rather than mapped to null.
        if (highlightedEntityPayload != null) {
            metadataFields[HIGHLIGHTED_ENTITY] = highlightedEntityPayload
        }

        return metadataFields
    }
}
