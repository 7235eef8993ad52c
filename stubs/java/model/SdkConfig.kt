// Stand-ins for the engagement SDK's instance settings (held values, set by whoever configures the instance).
package model

class SdkConfig {
    var name: String = ""
    var isEnabled: Boolean = true
    var isSyncEnabled: Boolean = true
    var expiryMillis: Long = 0L
    val syncConfig = SyncConfig()
}

class SyncConfig {
    var periodicSyncIntervalSeconds: Long = 3600L
    var backgroundSyncIntervalSeconds: Long = 900L

    fun periodicOutboundSyncInterval(): Long = periodicSyncIntervalSeconds

    fun oneTimeBgSyncInterval(): Long = backgroundSyncIntervalSeconds
}

class ConfigurationProvider {
    var isPushEnabled: Boolean = true
    var isGeofenceEnabled: Boolean = false
    var isLoggingEnabled: Boolean = false
    var isRegistered: Boolean = false
    var isSilent: Boolean = false
}
