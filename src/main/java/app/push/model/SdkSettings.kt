/*
 * Flat, read-only snapshot of nine SDK settings, filled by getSettings.
 */
package app.push.model

class SdkSettings(
    val expiryMillis: Long,
    val isEnabled: Boolean,
    val name: String,
    val isSyncEnabled: Boolean,
    val isPushEnabled: Boolean,
    val isGeofenceEnabled: Boolean,
    val isLoggingEnabled: Boolean,
    val isRegistered: Boolean,
    val isSilent: Boolean,
)
