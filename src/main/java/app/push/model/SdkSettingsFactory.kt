/*
 * Copies an SdkInstance's settings into a new SdkSettings snapshot. The first four values come
 * from config(), which is called once per field, and the five flags come from
 * configurationProvider. Later changes to the instance don't alter the returned object.
 */
package app.push.model

import model.SdkInstance

fun getSettings(sdkInstance: SdkInstance): SdkSettings {
    val response = SdkSettings(
        expiryMillis = sdkInstance.config().expiryMillis,
        isEnabled = sdkInstance.config().isEnabled,
        name = sdkInstance.config().name,
        isSyncEnabled = sdkInstance.config().isSyncEnabled,
        isPushEnabled = sdkInstance.configurationProvider.isPushEnabled,
        isGeofenceEnabled = sdkInstance.configurationProvider.isGeofenceEnabled,
        isLoggingEnabled = sdkInstance.configurationProvider.isLoggingEnabled,
        isRegistered = sdkInstance.configurationProvider.isRegistered,
        isSilent = sdkInstance.configurationProvider.isSilent,
    )

    return response
}
