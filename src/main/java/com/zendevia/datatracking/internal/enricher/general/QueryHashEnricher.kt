/*
 * When hashing is enabled, hashes each pixel request's current parameters with SHA-256 and stores
 * the hex digest under "hash". Only params present when this runs go into the hash, so params
 * added to the request afterwards are not covered.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PixelRequestScope
import com.zendevia.datatracking.internal.utility.DataTrackingUtils

/**
 * Enriches the event with a hash of the query parameters.
 */
internal class QueryHashEnricher(
    private val hashEnabled: Boolean
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach { request ->
            if (request is PixelRequestScope) {
                // Values are converted to strings, and the entries are joined as key=value with
                // "&" in the iteration order of params. For example, {a=1, b=2} becomes "a=1&b=2"
                // before hashing.
                val queryParams =
                    request.params.toMap().mapValues { it.value.toString() }
                @Suppress("detekt:MagicNumber")
                val statsHash = if (hashEnabled) {
                    DataTrackingUtils.sha256Hex(queryParams.entries.joinToString(separator = "&", transform = QueryParamFormatter))
                } else {
                    ""
                }
                // When hashing is disabled, statsHash is "" and no "hash" key is written.
                if (statsHash.isNotEmpty()) {
                    request.params["hash"] = statsHash
                }
            }
        }
    }
}
