/*
 * Works as a collector that forwards the string "username" of any non-error message it receives,
 * without checking the message type. Error messages are skipped before the payload is read, and a
 * message with no string username emits nothing.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.username.LivestreamUsername
import kotlinx.coroutines.flow.FlowCollector

/** A non-error reply that names the viewer's username emits it. */
internal class UsernameMapper(
    private val downstream: FlowCollector<LivestreamUsername>,
    settings: UsernameSettings,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        if (value.status == "error") return
        (value.payload["username"] as? String)?.let { downstream.emit(LivestreamUsername(it)) }
    }
}
