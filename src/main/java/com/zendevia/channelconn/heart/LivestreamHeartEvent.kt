package com.zendevia.channelconn.heart

/** A batch of hearts: how many arrived since the last batch. */
data class LivestreamHeartEvent(val batchCount: Int)
