package com.zendevia.datatracking

/** Keeps the plays whose VAST extensions ask for extension tracking. */
internal object VastExtensionsHelper {
    val trackingExtensionPlayIds: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    fun requestTrackingExtensions(playId: String?) {
        playId?.let { trackingExtensionPlayIds.add(it) }
    }
}
