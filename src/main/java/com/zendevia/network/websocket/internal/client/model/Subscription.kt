package com.zendevia.network.websocket.internal.client.model

import org.phoenixframework.Channel

/** A joined channel and the payload it was joined (or last updated) with. */
internal class Subscription(val channel: Channel) {
    var payload: Map<String, Any>? = null
}
