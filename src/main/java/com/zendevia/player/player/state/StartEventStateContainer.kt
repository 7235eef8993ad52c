package com.zendevia.player.player.state

internal class StartEventStateContainer {

    /**
     * Only the keys matter, and every value is true. Entries are never removed, so each playableId
     * gets at most one start event.
     */
    private val startReportedPlayables = linkedMapOf<String, Boolean>()

    /**
     * Checks if the start event has already been sent for this playableId
     * @return true if we have not already sent the start event, false otherwise
     */
    fun canSendStartEvent(playableId: String) = !startReportedPlayables.contains(playableId)

    fun onStartEventReported(playableId: String) {
        // If the start report was already sent for this playableId
        // We should avoid adding it again
        if (startReportedPlayables.contains(playableId)) {
            return
        }
        startReportedPlayables[playableId] = true
    }
}
