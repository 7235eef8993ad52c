/*
 * Lazily creates one Logger on first access and returns that same instance on every call.
 */
package app.geofence

import logging.LoggerFactory
import logger.Logger

internal object SdkInstanceHolder {
    private val instance by lazy {
        LoggerFactory.createLogger(
            "MoEGeofencePlugin_2.0.0_",
            ""
        )
    }

    fun getSdkInstance(): Logger = instance
}
