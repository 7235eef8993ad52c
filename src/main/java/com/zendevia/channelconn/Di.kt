/*
 * Declares the DI bindings for livestream channels. An app-wide module holds the
 * WebSocketConnector. A per-scope module builds a MessageHub and hands it to the controller
 * binding and every livestream data source. The data sources inject the same MessageHub type from
 * the same scope, so their reads and sends go through that hub's websocket client.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.internal.MessageHub
import com.zendevia.channelconn.internal.chat.ChatDataSource
import com.zendevia.channelconn.internal.heart.HeartDataSource
import com.zendevia.channelconn.internal.pinmessage.PinMessageDataSource
import com.zendevia.channelconn.internal.status.StatusSettings
import com.zendevia.channelconn.internal.streamer.StreamerSettings
import com.zendevia.channelconn.internal.username.UsernameSettings
import com.zendevia.channelconn.internal.viewcount.ViewCountSettings
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.network.websocket.internal.client.DefaultWebSocketClient
import com.zendevia.network.websocket.internal.connector.PhoenixWebSocketConnector
import com.zendevia.network.websocket.internal.connector.WebSocketConnector

/** The one socket to the websocket server (the manifest's fw_web_socket), shared by every livestream. */
internal val channelConnModule: DiModule = module {
    singleProvide<WebSocketConnector> {
        // The base URL is a String binding under the WEB_SOCKET_BASE_URL_QUALIFIER qualifier;
        // nothing in this module provides it.
        PhoenixWebSocketConnector(inject<String>("WEB_SOCKET_BASE_URL_QUALIFIER"))
    }
}

/**
 * A livestream's channel (topic "live_stream:<feedElementId>") and what runs over it, for the
 * livestream's own scope, which binds "feedElementId"; a getter, so each scope gets its own.
 */
internal val channelConnScopedModule: DiModule
    get() = module {
        singleProvide<MessageHub> {
            // The topic is built from the scope's feedElementId, e.g. "live_stream:42" for id 42.
            // No join payload is given, so the hub connects with null.
            MessageHub(DefaultWebSocketClient("live_stream:" + inject<String>("feedElementId"), inject()))
        }
        // The controller is the hub itself, so connecting through it opens the channel that the
        // data sources below read from and send on.
        singleProvide<LivestreamWebSocketController> { inject<MessageHub>() }
        // ChatDataSource, HeartDataSource and UsernameSettings get the hub in two arguments.
        // MessageHub implements both MessageObservable and MessageSender, so one object can act as
        // reader and as sender.
        singleProvide<LivestreamChatDataSource> { ChatDataSource(inject<MessageHub>(), inject<MessageHub>()) }
        singleProvide<LivestreamHeartDataSource> { HeartDataSource(inject<MessageHub>(), inject<MessageHub>()) }
        singleProvide<LivestreamPinMessageDataSource> { PinMessageDataSource(inject<MessageHub>()) }
        singleProvide<LivestreamStatusDataSource> { StatusSettings(inject<MessageHub>()) }
        singleProvide<LivestreamStreamerDataSource> { StreamerSettings(inject<MessageHub>()) }
        singleProvide<LivestreamUsernameDataSource> { UsernameSettings(inject<MessageHub>(), inject<MessageHub>()) }
        singleProvide<LivestreamViewerCountDataSource> { ViewCountSettings(inject<MessageHub>()) }
    }
