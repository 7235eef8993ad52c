package com.zendevia.common.livestream

/** A moderator's change to a chat message already shown. */
sealed interface LivestreamMessageModerator {
    data class ChatDeleteMessage(val id: String) : LivestreamMessageModerator
    data class ChatUnDeleteMessage(
        val id: String,
        val elapsedTime: Double,
        val username: String,
        val userType: String,
        val text: String,
    ) : LivestreamMessageModerator
}
