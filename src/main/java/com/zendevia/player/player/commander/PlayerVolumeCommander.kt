package com.zendevia.player.player.commander

/**
 * Sets the playback volume.
 */
interface PlayerVolumeCommander {
    /** Set the volume of the player. */
    fun setVolume(volume: Float)
}
