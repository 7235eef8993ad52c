/*
 * Holds a replay's timed events in memory and turns playback positions into emissions on the chat,
 * pin, announcement and highlight streams that the widgets observe. load fetches the JSON once and
 * stores sorted lists under the mutex. proceedTo and resetTo convert milliseconds to seconds and
 * read those lists against the shared position. proceedTo sends only the events in the window
 * (last position, new position] and falls back to resetTo when playback moves backwards. resetTo
 * rebuilds the whole state up to a position on the reset streams. Before a successful load,
 * proceedTo sends nothing, while resetTo still emits an empty state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data

import com.zendevia.common.livestream.LivestreamMessageModerator
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * A replay's recorded chat, pins and highlighted products, replayed by the playback position. The tree names no
 * source for them: `GET /api/live_streams/<id>/replay_events` stands for it, `{chat_messages: [{id, username,
 * user_type, text, elapsed_time}], pins: [{message (null: unpinned), elapsed_time}], highlights: [{product_id,
 * highlighted, elapsed_time}]}` (times in seconds from the start). [load] keeps them; [proceedTo] sends what happened
 * since the last position, [resetTo] the state at a position (after a seek).
 */
internal class ReplayEventsRepository(
    private val livestreamId: String,
    private val httpClient: HttpClient,
) : ChatMessagesRepository, HighlightProductEventsRepository, AnnouncementRepository {

    /**
     * An event's value with its time in seconds from the start; timed sorts each list by this
     * time.
     */
    private class Timed<T>(val elapsedTime: Double, val value: T)

    /**
     * Guards the lists, position and loaded while load parses and while the position calls read
     * and move position; emissions happen after the lock is released.
     */
    private val mutex = Mutex()
    private var chat: List<Timed<ChatMessage>> = emptyList()
    private var pins: List<Timed<PinMessage>> = emptyList()
    private var highlights: List<Timed<Pair<LivestreamProduct, Boolean>>> = emptyList()
    private var announcements: List<Timed<String?>> = emptyList()
    /**
     * Last position handed to proceedTo or resetTo, in seconds; it is the exclusive start of the
     * next proceedTo window.
     */
    private var position = 0.0
    /**
     * Set only after all four lists have parsed. If a later key fails, lists assigned before it
     * keep their new values, but this stays false.
     */
    private var loaded = false

    /**
     * Up to 256 items can wait for slow collectors before emit suspends; there is no replay, so a
     * collector that subscribes later misses earlier messages.
     */
    override val chatMessagesFlow = MutableSharedFlow<ChatMessage>(extraBufferCapacity = BUFFER)
    /** The recorded chat is shown. */
    override val chatEnabledFlow: Flow<Boolean> = flowOf(true)
    /**
     * Nothing in this class emits on it, so its collectors only wait.
     */
    override val chatControlledMessagesFlow: Flow<LivestreamMessageModerator> = MutableSharedFlow()
    override val pinMessageFlow = MutableSharedFlow<PinMessage>(extraBufferCapacity = BUFFER)
    /**
     * replay = 1 lets a collector that subscribes after a seek still get the latest pin state.
     */
    override val pinMessageReset = MutableSharedFlow<PinMessage>(replay = 1)
    override val chatMessagesReset = MutableSharedFlow<List<ChatMessage>>(replay = 1)
    /**
     * Keeps only the newest announcement text (null for none); assigning an equal value does not
     * notify collectors again.
     */
    override val announcementTextFlow = MutableStateFlow<String?>(null)
    /**
     * Replays the last highlight event, either a Reset or a single change, to late collectors,
     * with the same buffer as the chat.
     */
    override val highlightProductEventsFlow = MutableSharedFlow<HighlightProductEvent>(replay = 1, extraBufferCapacity = BUFFER)

    /** A replay's chat takes no messages. */
    override suspend fun sendChatMessage(id: UUID, message: String): SendChatMessageResult =
        SendChatMessageResult.Failed.ConnectionError

    /**
     * Fetches without cache. An Error becomes a failure carrying its exception. Parsing runs
     * inside runCatching, so a malformed body or a missing required field also becomes a failure
     * instead of throwing.
     */
    suspend fun load(): Result<Unit> = mutex.withLock {
        val request = HttpRequest.Builder("/api/live_streams/$livestreamId/replay_events").useCache(false).build()
        when (val state = httpClient.execute(request)) {
            is RequestState.Error -> Result.failure(state.e)
            is RequestState.Success -> runCatching {
                val json = JSONObject(state.value)
                chat = json.timed("chat_messages") {
                    ChatMessage(
                        id = it.getString("id"),
                        elapsedTime = it.getDouble("elapsed_time"),
                        username = it.optString("username"),
                        userType = ChatUserType.from(it.optString("user_type")),
                        messageText = it.getString("text"),
                    )
                }
                pins = json.timed("pins") {
                    if (it.isNull("message")) PinMessage.Unpinned else PinMessage.Pinned(it.getString("message"))
                }
                // A missing announcements key gives an empty list; a null text is an announcement
                // being cleared.
                announcements = json.timed("announcements") { if (it.isNull("text")) null else it.getString("text") }
                // A highlight without a highlighted field counts as highlighted.
                highlights = json.timed("highlights") { LivestreamProduct(it.getString("product_id")) to it.optBoolean("highlighted", true) }
                loaded = true
            }
        }
    }

    /** Sends the events after the last position up to [positionMillis] (before they are loaded, the position stays). */
    suspend fun proceedTo(positionMillis: Long) {
        // Reads the old position and stores the new one in one locked step; e.g. last 12.0 s with
        // positionMillis 15500 gives the window (12.0, 15.5].
        val (from, to) = mutex.withLock {
            // Returning from inside the inline withLock leaves proceedTo without moving position.
            if (!loaded) return
            position to (positionMillis / 1000.0).also { position = it }
        }
        // A backwards move, e.g. from 15.5 s to 10.0 s, rebuilds the state instead. An unchanged
        // position gives an empty window and sends nothing.
        if (to < from) return resetTo(positionMillis)
        chat.between(from, to).forEach { chatMessagesFlow.emit(it) }
        pins.between(from, to).forEach { pinMessageFlow.emit(it) }
        // Only the newest announcement in the window is kept, since the state flow holds a single
        // value. The bounds are the same (from, to] that between uses.
        announcements.filter { it.elapsedTime > from && it.elapsedTime <= to }.lastOrNull()?.let { announcementTextFlow.value = it.value }
        highlights.between(from, to).forEach { (product, highlighted) ->
            highlightProductEventsFlow.emit(
                if (highlighted) HighlightProductEvent.SingleProduct.Highlighted(product)
                else HighlightProductEvent.SingleProduct.UnHighlighted(product),
            )
        }
    }

    /** Sends the state at [positionMillis]: the chat up to it, the pin, the announcement and the products highlighted then. */
    suspend fun resetTo(positionMillis: Long) {
        // Unlike proceedTo, this does not check loaded.
        val to = mutex.withLock { (positionMillis / 1000.0).also { position = it } }
        // The infinite lower bound takes every event up to to, including any at exactly 0.0, which
        // a proceedTo window starting at 0.0 leaves out.
        chatMessagesReset.emit(chat.between(Double.NEGATIVE_INFINITY, to))
        // With no pin event yet, the pin is reset to Unpinned.
        pinMessageReset.emit(pins.between(Double.NEGATIVE_INFINITY, to).lastOrNull() ?: PinMessage.Unpinned)
        announcementTextFlow.value = announcements.between(Double.NEGATIVE_INFINITY, to).lastOrNull()
        val highlighted = LinkedHashSet<LivestreamProduct>()
        // Replays the toggles in time order. E.g. A on at 1 s, B on at 2 s and A off at 3 s give
        // [B] at 3 s. The linked set keeps the order in which products were turned on.
        highlights.between(Double.NEGATIVE_INFINITY, to).forEach { (product, on) -> if (on) highlighted += product else highlighted -= product }
        highlightProductEventsFlow.emit(HighlightProductEvent.Reset(highlighted.toList()))
    }

    /**
     * The lower bound is exclusive and the upper inclusive, so back-to-back windows (a, b] and (b,
     * c] never send an event twice.
     */
    private fun <T> List<Timed<T>>.between(from: Double, to: Double): List<T> =
        filter { it.elapsedTime > from && it.elapsedTime <= to }.map { it.value }

    /**
     * A missing key, or one that is not an array, gives an empty list. An element that is not an
     * object or lacks elapsed_time throws, and load turns that into a failure. The stable sort
     * keeps file order for equal times.
     */
    private fun <T> JSONObject.timed(key: String, map: (JSONObject) -> T): List<Timed<T>> {
        val array = optJSONArray(key) ?: return emptyList()
        return (0 until array.length()).map { array.getJSONObject(it) }
            .map { Timed(it.getDouble("elapsed_time"), map(it)) }
            .sortedBy { it.elapsedTime }
    }

    private companion object {
        const val BUFFER = 256
    }
}
