// Stand-in for the engagement SDK's cards module: keeps the sync requests dispatched to each app id (no server).
package cards

import pluginbase.SyncRequest

class CardsSdk private constructor() {
    private val requests = HashMap<String, MutableList<SyncRequest>>()

    @Synchronized
    fun dispatch(appId: String, request: SyncRequest) {
        requests.getOrPut(appId) { mutableListOf() }.add(request)
    }

    companion object {
        val instance = CardsSdk()
    }
}
