package com.zendevia.player.player.commander

/**
 * Mute commands; toggleMute is built only from isMuted, mute and unmute.
 */
interface PlayerMuteCommander {
    /** Mutes the video **/
    fun mute()

    /** Unmutes the video **/
    fun unmute()

    /** Is the video muted. **/
    val isMuted: Boolean

    /** Toggle mute. **/
    fun toggleMute() {
        // Reads isMuted first, so the toggle follows whatever state the implementation reports.
        if (isMuted) unmute() else mute()
    }
}
