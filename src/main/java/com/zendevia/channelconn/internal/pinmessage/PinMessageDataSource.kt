/*
 * Exposes pin and unpin events derived from the shared channel message flow; the flow is built
 * once at construction.
 */
package com.zendevia.channelconn.internal.pinmessage

import kotlinx.coroutines.flow.Flow
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent

internal class PinMessageDataSource(
    messageObservable: MessageObservable
) : LivestreamPinMessageDataSource {

    companion object {
        /**
         * Types that PinMessageFilter accepts; phx_reply is included so replies carrying a
         * pinned_message can reset the pin state.
         */
        val PIN_MESSAGE_TYPES = listOf("pin_message", "unpin_message", "phx_reply")
    }

    private val flow = PinMessageFlow(messageObservable.getMessageFlow(), this)

    override val pinMessageEventFlow: Flow<LivestreamPinMessageEvent> get() = flow
}
