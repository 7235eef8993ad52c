/*
 * Classifies attribute values and reads sync settings and status across keyed SdkInstance maps.
 */
package app.tracking

import core.GeoLocation
import java.util.Date
import kotlin.math.max
import logger.Logger
import model.AttributeType
import model.SdkInstance

/**
 * Date gives TIMESTAMP, Location or GeoLocation gives LOCATION, and anything else gives GENERAL.
 */
internal fun toAttributeType(attribute: Any): AttributeType {
    return when (attribute) {
        is Date -> AttributeType.TIMESTAMP
        is android.location.Location, is GeoLocation -> {
            AttributeType.LOCATION
        }
        else -> AttributeType.GENERAL
    }
}

internal fun getBackgroundSyncInterval(sdkInstances: Map<String, SdkInstance>, syncType: String): Long {
    // Starting at 0, an empty map yields 0; otherwise the largest wins, e.g. 900 and 3600 give
    // 3600.
    var syncInterval = 0L
    sdkInstances.values.forEach {
        syncInterval = max(
            syncInterval,
            if (syncType == "SYNC_TYPE_BACKGROUND_MODE_PERIODIC_SYNC") {
                it.getConfig().syncConfig.periodicOutboundSyncInterval()
            } else {
                it.getConfig().syncConfig.oneTimeBgSyncInterval()
            }
        )
    }
    Logger.print { "Core_DataUtils getBackgroundSyncInterval() : Sync Interval: $syncInterval" }
    return syncInterval
}

internal fun isAllSyncDone(sdkInstances: Map<String, SdkInstance>): Boolean {
    // Stops at the first instance whose sync status is false; an empty map skips the loop and
    // returns true.
    sdkInstances.forEach {
        if (!it.value.getSyncStatus()) return false
    }
    // Reached when every registered instance has finished syncing
    return true
}

internal fun isAppBackgroundSync(syncType: String): Boolean {
    return syncType == "SYNC_TYPE_APP_BACKGROUND_SYNC"
}
