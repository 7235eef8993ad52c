/*
 * Bundles the logger and poll option mapper used for poll mapping.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.feed.FeedLogger

internal class PollDependencies(
    val logger: FeedLogger,
    val pollOptionMapper: PollOptionMapper,
)
