package com.zendevia.datatracking.commerce.trafficsource.internal

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsSource
import com.zendevia.storage.KeyValueStorage
import com.zendevia.utility.TimeHelper

/**
 * Keeps the traffic sources of the links the player is opened with: the link's query parameters
 * whose keys the commerce settings list, each until the settings' traffic source window (hours)
 * has passed; a newer value of a key replaces the older one. Saved in the SDK's key-value storage.
 */
internal class KeyValueTrafficSourceRepository(
    private val storage: KeyValueStorage,
    private val commerceSettings: CommerceSettingsSource,
    private val timeHelper: TimeHelper,
    private val gson: Gson,
) : TrafficSourceRepository {

    override suspend fun saveTrafficSources(urlString: String) {
        val config = commerceSettings.getCommerceTrackingConfig()
        val uri = Uri.parse(urlString)
        if (uri.isOpaque) return
        val expiration = timeHelper.nowTimeMillis + config.trafficSourceWindowHours * MILLIS_PER_HOUR
        val found = config.trafficSourceQueryKeys.mapNotNull { key ->
            uri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }?.let { TrafficSource(key, it, expiration) }
        }
        if (found.isEmpty()) return
        val kept = getTrafficSources().filterNot { old -> found.any { it.key == old.key } }
        storage.setValue(STORAGE_KEY, gson.toJson(kept + found))
    }

    override suspend fun getTrafficSources(): List<TrafficSource> {
        val json = storage.getString(STORAGE_KEY)
        if (json.isEmpty()) return emptyList()
        val all: List<TrafficSource> = gson.fromJson(json, object : TypeToken<List<TrafficSource>>() {}.type)
        val now = timeHelper.nowTimeMillis
        return all.filter { it.expirationTimestamp > now }
    }

    private companion object {
        const val STORAGE_KEY = "fw_traffic_sources"
        const val MILLIS_PER_HOUR = 3_600_000L
    }
}
