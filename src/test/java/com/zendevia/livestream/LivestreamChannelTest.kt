/*
 * Starts LivestreamSdk.Servers in a temporary folder and plays livestream viewers against its
 * Phoenix server. Each viewer is a DI scope built from channelConnScopedModule with its own
 * livestream id, bound under GlobalDiScope. Viewers connect and disconnect through their
 * LivestreamWebSocketController, and events are read from the data sources' flows. collect must
 * start before the action it observes, and LivestreamSdk.waitUntil polls for events that arrive on
 * other threads. tearDown disconnects every viewer made, then cancels the collectors, then stops
 * the servers.
 */
package com.zendevia.livestream

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.channelConnScopedModule
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.username.LivestreamUsernameUpdateResult
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.network.websocket.internal.connector.PhoenixWebSocketConnector
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.PhoenixServer
import java.util.Collections
import java.util.UUID

/** Livestream channels over the Phoenix socket the manifest names, with the SDK started from the Dart side. */
// A sandbox of its own (shared by the livestream tests): the SDK, its DI scope and sockets are process-wide.
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class LivestreamChannelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: LivestreamSdk.Servers
    /**
     * A getter, so it reads servers only after setUp has assigned it.
     */
    private val server get() = servers.phoenix
    /**
     * The SupervisorJob keeps one failed collector from cancelling the rest. IO threads run the
     * collection apart from the test thread, which blocks while it waits.
     */
    private val collectors = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Every viewer is recorded so tearDown can disconnect it; the results there are ignored.
     */
    private val members = mutableListOf<DiScope>()

    @Before
    fun setUp() { servers = LivestreamSdk.Servers(folder.root) }

    @After
    fun tearDown() {
        members.forEach { it.get<LivestreamWebSocketController>().disconnect() }
        collectors.cancel()
        servers.stop()
    }

    /**
     * A viewer of livestream [id]: its own scope, as the live page makes one. The SDK keeps one socket
     * per process (a second channel of the same topic on it would replace the first), so a viewer on
     * [anotherDevice] gets a socket of its own.
     */
    private fun member(id: String, anotherDevice: Boolean = false): DiScope = scope {
        modules(channelConnScopedModule)
        // The id becomes the channel topic "live_stream:<id>" that the tests check on the server.
        module { singleProvide<String>("feedElementId") { id } }
        if (anotherDevice) module { singleProvide<WebSocketConnector> { PhoenixWebSocketConnector(SOCKET_URL) } }
    }.also {
        // Anything the viewer's modules do not provide is looked up in GlobalDiScope.
        it.bind(GlobalDiScope)
        members += it
    }

    private companion object {
        const val SOCKET_URL = "ws://127.0.0.1:${PhoenixServer.PORT}/socket/websocket"
    }

    /**
     * Looks up the unnamed binding with no parameters; the !! throws if nothing provides T.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey("", T::class.java), ParametersHolder())!!

    /**
     * Blocks the test thread until the controller reports its result.
     */
    private fun DiScope.connect() = runBlocking { get<LivestreamWebSocketController>().connect() }

    /** Everything the flow emits from now on. */
    private fun <T> collect(flow: Flow<T>): List<T> {
        val items = Collections.synchronizedList(mutableListOf<T>())
        // UNDISPATCHED runs the collector up to its first suspension before launch returns, so it
        // is subscribed before the test's next step. The list is synchronized because the
        // collector adds from IO threads while the test reads.
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { flow.collect { items += it } }
        return items
    }

    @Test
    fun joinsTheLiveChannelThroughTheController() {
        val viewer = member("ls-join")
        assertEquals(LivestreamWebSocketConnectResult.Success, viewer.connect())
        LivestreamSdk.waitUntil("joined") { server.memberCount("live_stream:ls-join") == 1 }
        // Connecting again while joined still reports Success.
        assertEquals(LivestreamWebSocketConnectResult.Success, viewer.connect())
        assertEquals(LivestreamWebSocketDisconnectResult.Success, viewer.get<LivestreamWebSocketController>().disconnect())
        LivestreamSdk.waitUntil("left") { server.memberCount("live_stream:ls-join") == 0 }
        // A second disconnect finds no connection.
        assertEquals(
            LivestreamWebSocketDisconnectResult.Failure.NoConnection,
            viewer.get<LivestreamWebSocketController>().disconnect()
        )
    }

    @Test
    fun aRefusedJoinIsReportedAsRejected() {
        // The server refuses joins to this topic, and its reason is carried into
        // ConnectionRejected.
        server.refuse("live_stream:ls-closed")
        assertEquals(
            LivestreamWebSocketConnectResult.Failure.ConnectionRejected("unauthorized"),
            member("ls-closed").connect()
        )
    }

    @Test
    fun noServerToConnectToIsReportedAsNoConnection() {
        // The server is down. anotherDevice gives this viewer a connector of its own, so the
        // attempt goes to the stopped address rather than through the process's shared socket.
        server.stop(1000)
        assertEquals(
            LivestreamWebSocketConnectResult.Failure.NoConnectionError,
            member("ls-offline", anotherDevice = true).connect()
        )
    }

    @Test
    fun aChatMessageOfOneMemberAppearsForAnother() {
        val anna = member("ls-chat")
        val ben = member("ls-chat", anotherDevice = true)
        // Both collectors start before connecting, so events sent while joining are caught.
        val benSees = collect(ben.get<LivestreamChatDataSource>().chatEventFlow)
        val chatEnabled = collect(ben.get<LivestreamChatDataSource>().chatEnabledFlow)
        assertEquals(LivestreamWebSocketConnectResult.Success, anna.connect())
        assertEquals(LivestreamWebSocketConnectResult.Success, ben.connect())
        runBlocking {
            // The username is set before sending so that ben's copy of the message carries "anna".
            assertEquals(
                LivestreamUsernameUpdateResult.Success("anna"),
                anna.get<LivestreamUsernameDataSource>().updateUsername("anna")
            )
            // A random id ties the message found at ben to this send alone.
            val id = UUID.randomUUID()
            assertEquals(LivestreamChatSendResult.Success, anna.get<LivestreamChatDataSource>().sendChatMessage(id, "Hello!"))
            // Chat events may be null, hence the safe calls.
            LivestreamSdk.waitUntil("message at ben") { benSees.any { it?.id == id.toString() } }
            val message = benSees.first { it?.id == id.toString() }!!
            assertEquals("Hello!", message.text)
            assertEquals("anna", message.username)
            assertEquals("viewer", message.userType)
        }
        assertTrue(chatEnabled.contains(true))
    }

    @Test
    fun aHeartReachesTheServerAndTheBatchComesBack() {
        val anna = member("ls-heart")
        val ben = member("ls-heart", anotherDevice = true)
        val benHearts = collect(ben.get<LivestreamHeartDataSource>().heartEventFlow)
        anna.connect()
        ben.connect()
        assertEquals(LivestreamHeartSendResult.Success, runBlocking { anna.get<LivestreamHeartDataSource>().sendHeart() })
        // This is checked right after sendHeart returns, without waiting, so the server must
        // already have the heart by then.
        assertTrue(server.received().any { it.topic == "live_stream:ls-heart" && it.event == "heart" })
        LivestreamSdk.waitUntil("heart batch at ben") { benHearts.isNotEmpty() }
        // The batch counts one heart.
        assertEquals(LivestreamHeartEvent(1), benHearts[0])
    }

    @Test
    fun sendingBeforeJoiningReportsNoConnection() {
        // A viewer that never connected gets NoConnection as its result.
        assertEquals(
            LivestreamHeartSendResult.Failure.NoConnection,
            runBlocking { member("ls-idle").get<LivestreamHeartDataSource>().sendHeart() }
        )
    }

    @Test
    fun theViewerCountFollowsMembersJoiningAndLeaving() {
        val anna = member("ls-count")
        val counts = collect(anna.get<LivestreamViewerCountDataSource>().viewerCountEventFlow)
        val shown = collect(anna.get<LivestreamViewerCountDataSource>().viewerCountEnabledFlow)
        anna.connect()
        // Joining gives a Reset with the current count, 1.
        LivestreamSdk.waitUntil("count on joining") { counts.contains(LivestreamViewerCountEvent.Reset(1)) }
        val ben = member("ls-count", anotherDevice = true)
        ben.connect()
        // Ben joining raises the count to 2.
        LivestreamSdk.waitUntil("ben counted") { counts.contains(LivestreamViewerCountEvent.Update(2)) }
        ben.get<LivestreamWebSocketController>().disconnect()
        LivestreamSdk.waitUntil("ben gone") {
            // indexOf finds the first Update(2). lastIndexOf of Update(1) is -1 until one arrives,
            // so the condition holds only once an Update(1) follows the Update(2).
            counts.lastIndexOf(LivestreamViewerCountEvent.Update(1)) > counts.indexOf(LivestreamViewerCountEvent.Update(2))
        }
        assertTrue(shown.contains(true))
    }

    @Test
    fun theHostsPinnedMessageAndStatusReachViewersAndLaterJoiners() {
        val anna = member("ls-pin")
        val pins = collect(anna.get<LivestreamPinMessageDataSource>().pinMessageEventFlow)
        val statuses = collect(anna.get<LivestreamStatusDataSource>().statusEventFlow)
        anna.connect()
        // The server pushes the host's message on the topic.
        server.send("live_stream:ls-pin", "pin_message", JSONObject().put("payload", JSONObject().put("text", "20% off")))
        LivestreamSdk.waitUntil("pinned") { pins.contains(LivestreamPinMessageEvent.PinMessageEvent.Pinned("20% off")) }
        val ben = member("ls-pin", anotherDevice = true)
        val benPins = collect(ben.get<LivestreamPinMessageDataSource>().pinMessageEventFlow)
        ben.connect()
        // Ben joined after the pin, so he gets it as a ResetEvent wrapping Pinned, not as a plain
        // Pinned.
        LivestreamSdk.waitUntil("pin on joining") {
            benPins.contains(LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Pinned("20% off")))
        }
        server.send("live_stream:ls-pin", "unpin_message", JSONObject())
        server.send("live_stream:ls-pin", "live_stream_status", JSONObject().put("status", "completed"))
        LivestreamSdk.waitUntil("unpinned") { pins.contains(LivestreamPinMessageEvent.PinMessageEvent.Unpinned) }
        LivestreamSdk.waitUntil("completed") { statuses.contains(LivestreamStatusEvent.CompleteLivestream) }
    }

    @Test
    fun messagesStillArriveAfterDisconnectingAndConnectingAgain() {
        val anna = member("ls-again")
        val pins = collect(anna.get<LivestreamPinMessageDataSource>().pinMessageEventFlow)
        anna.connect()
        anna.get<LivestreamWebSocketController>().disconnect()
        assertEquals(LivestreamWebSocketConnectResult.Success, anna.connect())
        // The pin must reach the list collected before disconnecting, so the flow outlives the
        // reconnection.
        server.send("live_stream:ls-again", "pin_message", JSONObject().put("payload", JSONObject().put("text", "20% off")))
        LivestreamSdk.waitUntil("pinned after connecting again") { pins.contains(LivestreamPinMessageEvent.PinMessageEvent.Pinned("20% off")) }
    }
}
