/*
 * Adds a fixed set of app, OS, product, player and feed properties to the endpoint requests of a
 * tracking event. Values come from the injected providers and from the event's playable, and
 * missing feed data or layout states become empty strings. Because of putAll, keys already present
 * in a request's properties are replaced by these values.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.EndpointTrackingRequest
import com.zendevia.datatracking.internal.utility.DataTrackingUtils
import com.zendevia.utility.EnvironmentInfoProvider

internal class BaseEventPropertiesEnricher(
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val productInfoProvider: ProductInfoProvider,
    private val embedInstanceId: String,
    private val clientId: String,
    private val feedInfoProvider: FeedResourceInfoProvider?
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        // Only EndpointTrackingRequest entries are changed, and other request types are skipped.
        // An event with no such requests is left as it is. The map is rebuilt on each pass, so
        // each request receives its own map.
        for (request in event.requests.filterIsInstance<EndpointTrackingRequest>()) {
            val video = event.playable
            // "app_context_type" is "embed_grid" only when a playable exists and its autoplay is
            // true. A null playable or autoplay=false gives "embed_player".
            val properties = hashMapOf(
                "app_context_type" to if (event.playable?.autoplay == true) "embed_grid" else "embed_player",
                "context" to (feedInfoProvider?.feedType ?: ""),
                "os_version" to environmentInfoProvider.osVersion,
                "os_name" to environmentInfoProvider.os,
                "product" to productInfoProvider.productName,
                "product_version" to productInfoProvider.productVersion,
                "app_version" to (environmentInfoProvider.hostAppVersionName ?: ""),
                "country" to environmentInfoProvider.countryCode,
                "locale" to environmentInfoProvider.language,
                "track_version" to productInfoProvider.productTrackVersion,
                "platform" to environmentInfoProvider.platform,
                "oauth_app_uid" to clientId,
                "embed_instance_id" to embedInstanceId,
                "autoplay" to video?.autoplay.toString(),
                "play_trigger" to (video?.playTriggerType?.value ?: ""),
                "initial_player_layout" to (video?.initialVideoPlayerLayoutState?.invoke()?.let { DataTrackingUtils.stateName(it) }
                    ?: ""),
                "player_layout" to (video?.currentVideoPlayerLayoutState?.invoke()?.let {
                    // The layout-state lambdas are invoked during enrichment, so the value is the
                    // layout at that moment, mapped through DataTrackingUtils.stateName. If a
                    // lambda or its result is null, the value is "".
                    DataTrackingUtils.stateName(
                        it
                    )
                } ?: ""),
                "channel_id" to (feedInfoProvider?.channelId ?: ""),
                "playlist_id" to (feedInfoProvider?.playlistId ?: "")
            )
            // Replaces any existing value under the same key in request.properties.
            request.properties.putAll(properties)
        }
    }
}
