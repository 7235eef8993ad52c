package com.zendevia.channelconn.poll

/** A poll interaction of the livestream. */
data class LivestreamPoll(
    val id: String,
    val prompt: String,
    val options: List<String>,
    val tally: LivestreamPollTally?,
)
