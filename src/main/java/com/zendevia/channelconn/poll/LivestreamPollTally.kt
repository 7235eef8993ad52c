package com.zendevia.channelconn.poll

/** Votes per option, in the poll's option order. */
data class LivestreamPollTally(val votes: List<Int>)
