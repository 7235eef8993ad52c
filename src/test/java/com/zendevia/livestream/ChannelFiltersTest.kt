/*
 * Feeds hand-built channel messages into each data source or filter and compares what comes out.
 * observable wraps a fixed list as a flow that ends after its last message, so toList returns.
 * reply builds a phx_reply with the status "ok" unless told otherwise. collected pushes messages
 * one by one into a filter wrapped round a list-filling collector.
 */
package com.zendevia.livestream

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.entity.EntityListUpdate
import com.zendevia.channelconn.internal.entity.EntityUpdate
import com.zendevia.channelconn.internal.entity.PollHighlighted
import com.zendevia.channelconn.internal.poll.CreateInteractionFilter
import com.zendevia.channelconn.internal.poll.PhxReplyFilter
import com.zendevia.channelconn.internal.poll.PollHighlightFilter
import com.zendevia.channelconn.internal.poll.PollKey
import com.zendevia.channelconn.internal.pinmessage.PinMessageDataSource
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.viewcount.ViewCountSettings
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollTally
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules by which channel messages become livestream events. */
class ChannelFiltersTest {
    private fun observable(vararg messages: ChannelMessage) = object : MessageObservable {
        override fun getMessageFlow(): Flow<ChannelMessage> = messages.asFlow()
    }

    /**
     * The cast changes only the static type; null values, as in the pinned-message reply, stay in
     * the map.
     */
    private fun reply(payload: Map<String, Any?>, status: String = "ok") =
        @Suppress("UNCHECKED_CAST") ChannelMessage("phx_reply", payload as Map<String, Any>, status)

    private fun <T> collected(messages: List<ChannelMessage>, filter: (FlowCollector<T>) -> FlowCollector<ChannelMessage>): List<T> {
        val out = mutableListOf<T>()
        // A new filter is built for each message, so no state can carry from one message to the
        // next.
        runBlocking { messages.forEach { filter(FlowCollector { out += it }).emit(it) } }
        return out
    }

    @Test
    fun aPinnedMessageIsResetOnlyByAGoodReplyThatNamesIt() {
        val events = runBlocking {
            // Traced: the good reply naming pinned_message with null resets to Unpinned. The error
            // reply and the reply without pinned_message yield nothing. pin_message gives Pinned
            // with the payload's text, and unpin_message gives Unpinned.
            PinMessageDataSource(observable(
                reply(mapOf("pinned_message" to null)),
                reply(mapOf("pinned_message" to mapOf("text" to "Hi")), status = "error"),
                reply(mapOf("viewer_count" to 3.0)),
                ChannelMessage("pin_message", mapOf("payload" to mapOf("text" to "Sale")), null),
                ChannelMessage("unpin_message", emptyMap(), null),
            )).pinMessageEventFlow.toList()
        }
        assertEquals(
            listOf(
                LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Unpinned),
                LivestreamPinMessageEvent.PinMessageEvent.Pinned("Sale"),
                LivestreamPinMessageEvent.PinMessageEvent.Unpinned,
            ),
            events
        )
    }

    @Test
    fun onlyPollInteractionsBecomePolls() {
        // The tally is given as doubles and comes out as the integers 2 and 5.
        val poll = mapOf(
            "id" to "p1", "interaction_type" to "poll", "prompt" to "Red or blue?",
            "options" to listOf(mapOf("text" to "Red"), mapOf("text" to "Blue")), "tally" to listOf(2.0, 5.0)
        )
        val question = mapOf("id" to "q1", "interaction_type" to "question", "prompt" to "Size?")
        val expected = LivestreamPoll("p1", "Red or blue?", listOf("Red", "Blue"), LivestreamPollTally(listOf(2, 5)))
        // From the first reply only the poll survives, as a one-element list; the error reply adds
        // no list at all.
        assertEquals(
            listOf(listOf(expected)),
            collected(listOf(reply(mapOf("interactions" to listOf(question, poll))), reply(mapOf("interactions" to listOf(poll)), "error"))) {
                PhxReplyFilter(it, PollKey)
            }
        )
        // Each create_interaction message carries one interaction. The question is dropped and the
        // poll passes alone.
        assertEquals(
            listOf(expected),
            collected(listOf(ChannelMessage("create_interaction", mapOf("interaction" to question), null),
                ChannelMessage("create_interaction", mapOf("interaction" to poll), null))) { CreateInteractionFilter(it, PollKey) }
        )
    }

    @Test
    fun aListUpdateHighlightsItsFirstPollAndOtherEntitiesResetTheHighlight() {
        val poll = LivestreamEntity.PollEntity("p2", null)
        val out = mutableListOf<LivestreamPollHighlightEvent>()
        // One filter serves all three updates here, unlike in collected.
        val filter = PollHighlightFilter(FlowCollector { out += it }, PollKey)
        runBlocking {
            // Traced: the list update resets to its first poll, skipping the product before it.
            // Highlighting a question resets to null, and highlighting the poll gives Highlighted.
            listOf<EntityUpdate>(
                EntityListUpdate(listOf(LivestreamEntity.ProductEntity("x"), poll)),
                PollHighlighted(LivestreamEntity.QuestionEntity("q")),
                PollHighlighted(poll),
            ).forEach { filter.emit(it) }
        }
        assertEquals(
            listOf(
                LivestreamPollHighlightEvent.ResetEvent(poll),
                LivestreamPollHighlightEvent.ResetEvent(null),
                LivestreamPollHighlightEvent.SingleEvent.Highlighted(poll),
            ),
            out
        )
    }

    @Test
    fun aCountMessageUpdatesAndAGoodReplyResetsTheViewerCount() {
        val events = runBlocking {
            // Traced: the good reply resets to 4 and the error reply is ignored. The viewer_count
            // message updates to 5, and a count inside heart_batch is ignored.
            ViewCountSettings(observable(
                reply(mapOf("viewer_count" to 4.0)),
                reply(mapOf("viewer_count" to 9.0), status = "error"),
                ChannelMessage("viewer_count", mapOf("viewer_count" to 5.0), null),
                ChannelMessage("heart_batch", mapOf("viewer_count" to 6.0), null),
            )).viewerCountEventFlow.toList()
        }
        assertEquals(listOf(LivestreamViewerCountEvent.Reset(4), LivestreamViewerCountEvent.Update(5)), events)
    }
}
