package com.zendevia.player.common.pip

import kotlinx.coroutines.flow.StateFlow

/** Tells whether a player (any player for null) is in picture-in-picture. */
interface PipObservable {
    /** The embed instance of the active player, if any. */
    val embedInstanceId: String?

    /** Whether any player is in picture-in-picture, as it changes. */
    val isInPipModeStateFlow: StateFlow<Boolean>

    fun isInPipMode(embedInstanceId: String?): Boolean

    /** Whether the active player may go to picture-in-picture (supported, allowed by the user and the client). */
    fun isPipAllowed(): Boolean
}
