package com.zendevia.player

/** Player settings from the host build. */
fun interface PlayerConfigProvider {
    /** Whether player events are logged. */
    fun isDebug(): Boolean
}
