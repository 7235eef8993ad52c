// Stand-in for the engagement SDK's data sync: counts the syncs asked for each instance (no server).
package sync

import android.content.Context
import model.SdkInstance

object SyncJob {
    private val requested = HashMap<SdkInstance, Int>()

    @Synchronized
    fun sync(context: Context, sdkInstance: SdkInstance) {
        requested[sdkInstance] = (requested[sdkInstance] ?: 0) + 1
    }

    /** Whether a sync was asked for the instance; the stand-in runs none, so it stays asked. */
    @Synchronized
    fun isPending(sdkInstance: SdkInstance): Boolean = (requested[sdkInstance] ?: 0) > 0
}
