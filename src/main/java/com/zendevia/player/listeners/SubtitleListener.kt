package com.zendevia.player.listeners

/**
 * Notified whenever the cue text to be shown changes.
 */
interface SubtitleListener {

    /**
     * Called when the cue (text) to be shown has changed.
     *
     * @param cueText The cue text to be shown.
     */
    fun onSubtitleChanged(cueText: String)
}
