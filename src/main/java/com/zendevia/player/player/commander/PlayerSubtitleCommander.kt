package com.zendevia.player.player.commander

/**
 * Subtitle commands; the language change returns a Boolean result.
 */
interface PlayerSubtitleCommander {

    /** Change the subtitle language, e.g. EN / DE / TR **/
    fun changeSubtitleLanguage(language: String): Boolean

    /**
     * Change the subtitle visibility of the player.
     */
    fun changeSubtitleVisibility(isVisible: Boolean)
}
