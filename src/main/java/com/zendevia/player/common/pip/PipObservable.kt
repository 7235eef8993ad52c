package com.zendevia.player.common.pip

/** Tells whether a player (any player for null) is in picture-in-picture. */
interface PipObservable {
    fun isInPipMode(embedInstanceId: String?): Boolean
}
