/*
 * Suspending contract to save traffic sources from a URL string and read them back.
 */
package com.zendevia.datatracking.commerce.trafficsource

internal interface TrafficSourceRepository {
    suspend fun saveTrafficSources(urlString: String)
    suspend fun getTrafficSources(): List<TrafficSource>
}
