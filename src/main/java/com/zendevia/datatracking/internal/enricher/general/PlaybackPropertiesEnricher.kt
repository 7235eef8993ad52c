/*
 * Builds one map of pixel parameters for an event and adds it to every PixelRequestScope request
 * of that event. Instance id, presentation, feed context and the underscore-prefixed channel and
 * playlist ids are set for every event. Video id, variant, play count, autoplay and trigger are
 * added only for a PlaybackEvent that has a playable. Per-video counts are read from
 * EventCounterManager and never changed here.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PixelRequestScope
import com.zendevia.datatracking.internal.session.EventCounterManager

internal class PlaybackPropertiesEnricher(
    private val counterManager: EventCounterManager,
    private val presentation: Presentation,
    private val feedInfoProvider: FeedResourceInfoProvider?,
    private val embedInstanceId: String
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        val propertiesMap = HashMap<String, String>()
        propertiesMap["embed_instance_id"] = embedInstanceId
        // When playId is null, "video_play_id" is left out entirely rather than sent as an empty
        // string.
        event.playId?.let {
            propertiesMap["video_play_id"] = it
        }
        propertiesMap["app_context_type"] =
            if (event.playable?.autoplay == true) {
                "embed_grid"
            } else {
                "embed_player"
            }
        propertiesMap["presentation"] = presentation.key
        propertiesMap["context"] = feedInfoProvider?.feedType ?: ""
        propertiesMap["_channel_id"] = feedInfoProvider?.channelId ?: ""
        propertiesMap["_playlist_id"] = feedInfoProvider?.playlistId ?: ""
        if (event is TrackingEvent.PlaybackEvent) {
            event.playable?.let {
                propertiesMap["_video_id"] = it.id
                propertiesMap["variant"] = it.variant
                // A video with no counter entry reports "0". For example, if counters has no key
                // "v1", then count is "0".
                propertiesMap["count"] = (counterManager.counters[it.id] ?: 0).toString()
                propertiesMap["autoplay"] = it.autoplay.toString()
                propertiesMap["play_trigger"] = it.playTriggerType.value
            }
        }
        // The same map instance goes to every pixel request, and all other request types are
        // ignored.
        event.requests.forEach { request ->
            if (request is PixelRequestScope) {
                request.addParams(propertiesMap)
            }
        }
    }
}
