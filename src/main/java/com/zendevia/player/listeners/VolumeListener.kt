package com.zendevia.player.listeners

/**
 * Listens to volume changes.
 */
interface VolumeListener {

    /**
     * Called when [volume] has changed.
     */
    fun onVolumeChanged(volume: Float)
}
