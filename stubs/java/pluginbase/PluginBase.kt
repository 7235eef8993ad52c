// Stand-ins for the engagement SDK's plug-in base: its logger and the sync request model.
package pluginbase

import logger.Logger
import sync.SyncType

object LoggerProvider {
    private val logger = Logger("MoEPluginBase")

    fun logger(): Logger = logger
}

class SyncRequest(val appId: String, val syncType: SyncType)
