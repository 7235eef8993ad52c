/*
 * Converts an untyped interaction map from the channel into a LivestreamPoll. The result is null
 * unless the map's type is "poll" and it has a string id.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollTally

/** Reads a poll from an interaction map of the channel; other interactions give null. */
internal object PollKey {
    fun toPoll(interaction: Map<String, Any>?): LivestreamPoll? {
        if (interaction == null || interaction["interaction_type"] != "poll") return null
        val id = interaction["id"] as? String ?: return null
        // Options that are not maps with string "text" are skipped.
        val options = (interaction["options"] as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.get("text") as? String }
        // A tally entry that is not a number counts as 0, so [3, null, 2.7] gives votes [3, 0, 2].
        // With no tally list at all, the tally is null.
        val tally = (interaction["tally"] as? List<*>)?.map { (it as? Number)?.toInt() ?: 0 }?.let(::LivestreamPollTally)
        return LivestreamPoll(id, interaction["prompt"] as? String ?: "", options, tally)
    }
}
