/*
 * Tells ad failures while loading apart from failures during playback.
 */
package com.zendevia.player.errors

internal enum class AdErrorType {
    LOAD,
    PLAY,
}
