/*
 * Groups the mappers used for feed item mapping into one constructor-built object, so they can be
 * handed over together instead of one by one.
 */
package com.zendevia.feed.internal.remote.mapper

class FeedItemMappers(
    val productMapper: ProductMapper,
    val livestreamProviderInfoMapper: LivestreamProviderInfoMapper,
    val livestreamReplayMapper: LivestreamReplayMapper,
    val livestreamStatusMapper: LivestreamStatusMapper,
    val videoMapper: VideoMapper,
    val subtitleMapper: SubtitleMapper,
    val keyMomentMapper: ProductMapperHolder,
)
