package com.zendevia.channelconn.pinmessage

/** A pin change, or (after a join) the pinned state the channel reports. */
sealed interface LivestreamPinMessageEvent {
    sealed interface PinMessageEvent : LivestreamPinMessageEvent {
        data class Pinned(val text: String) : PinMessageEvent
        object Unpinned : PinMessageEvent
    }

    data class ResetEvent(val messageEvent: PinMessageEvent) : LivestreamPinMessageEvent
}
