/*
 * Exposes the viewer's username in two ways. One is a flow of "phx_reply" messages, filtered and
 * wrapped in a UsernameFlow along with this object. The other is updateUsername, which sends an
 * "update_username" message through the MessageSender and maps each send outcome onto a
 * LivestreamUsernameUpdateResult.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.FilterFlow
import com.zendevia.channelconn.internal.MessageHub
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender
import com.zendevia.channelconn.username.LivestreamUsername
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import kotlinx.coroutines.flow.Flow

/** The viewer's chat name: as replies report it, and changing it over the channel. */
internal class UsernameSettings(
    messageObservable: MessageObservable,
    private val messageSender: MessageSender,
) : LivestreamUsernameDataSource {
    companion object {
        /**
         * Only replies are watched, so a username carried by any other message type never reaches
         * usernameEventFlow.
         */
        val USERNAME_TYPES = listOf("phx_reply")
    }

    @Suppress("UNCHECKED_CAST")
    override val usernameEventFlow: Flow<LivestreamUsername> =
        UsernameFlow(FilterFlow(messageObservable.getMessageFlow(), USERNAME_TYPES), this) as Flow<LivestreamUsername>

    /**
     * On success, the username in the response takes priority, and the requested name is used only
     * when the response has no string username. For example, asking for "ann" with response
     * {"username":"ann_2"} gives Success("ann_2"), while an empty response payload gives
     * Success("ann").
     */
    override suspend fun updateUsername(username: String): LivestreamUsernameUpdateResult =
        when (val result = messageSender.send(ChannelMessage("update_username", mapOf("username" to username), null))) {
            is MessageHub.SendResult.SendSuccess ->
                LivestreamUsernameUpdateResult.Success(result.response.payload["username"] as? String ?: username)
            is MessageHub.SendResult.SendTimeOut -> LivestreamUsernameUpdateResult.Failure.TimeOut
            is MessageHub.SendResult.SendNoConnectionError -> LivestreamUsernameUpdateResult.Failure.NoConnection
            is MessageHub.SendResult.SendUnknownError -> LivestreamUsernameUpdateResult.Failure.UnknownError(result.error)
        }
}
