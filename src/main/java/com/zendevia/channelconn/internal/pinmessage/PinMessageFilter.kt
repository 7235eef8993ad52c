/*
 * Maps channel messages to pin events: pin and unpin messages become single events, and a
 * successful reply holding pinned_message becomes a reset event carrying the current pin state.
 * Messages of any other type emit nothing.
 */
package com.zendevia.channelconn.internal.pinmessage

import kotlinx.coroutines.flow.FlowCollector
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent

internal class PinMessageFilter(
    private val downstream: FlowCollector<LivestreamPinMessageEvent>,
    dataSource: PinMessageDataSource
) : FlowCollector<ChannelMessage> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ChannelMessage) {
        when {
            value.type !in PinMessageDataSource.PIN_MESSAGE_TYPES -> null
            value.type == "unpin_message" -> LivestreamPinMessageEvent.PinMessageEvent.Unpinned
            value.type == "pin_message" -> {
                // The pinned text sits one level down, under payload and then text, and both casts
                // must hold.
                val payload = value.payload["payload"] as Map<*, *>
                LivestreamPinMessageEvent.PinMessageEvent.Pinned(payload["text"] as String)
            }
            value.type == "phx_reply" -> {
                // An error reply, or one without the pinned_message key, emits nothing; the key
                // being present with a null value still resets to Unpinned.
                if (value.status != "error" && value.payload.keys.contains("pinned_message")) {
                    LivestreamPinMessageEvent.ResetEvent(
                        when (val pinnedMessage = value.payload["pinned_message"] as? Map<String, Any>?) {
                            null -> LivestreamPinMessageEvent.PinMessageEvent.Unpinned
                            else -> {
                                // A pinned map lacking a String text also resets to Unpinned,
                                // while a map with text Hi yields a reset to Pinned(Hi).
                                when (val text = pinnedMessage["text"] as? String?) {
                                    null -> LivestreamPinMessageEvent.PinMessageEvent.Unpinned
                                    else -> LivestreamPinMessageEvent.PinMessageEvent.Pinned(text)
                                }
                            }
                        }
                    )
                } else null
            }
            else -> null
        }?.let{ downstream.emit(it) }
    }
}
