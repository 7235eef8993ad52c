/*
 * Holds the mutable per-session playback counters that the tracker reads and resets; globalCounter
 * lives in the companion object, so all instances share it.
 */
package com.zendevia.datatracking.internal.session

import com.zendevia.sessionmanager.SessionManager

class EventCounterManager(
    val sessionManager: SessionManager
) {
    internal companion object {
        var globalCounter = 0
    }
    val counters = HashMap<String, Int>()
    var session: String = ""
    val lastSeenMillis = HashMap<String, Long>()
    var onCounterChanged: (Int) -> Unit = EmptyCounterListener
}
