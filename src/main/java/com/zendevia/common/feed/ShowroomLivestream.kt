package com.zendevia.common.feed

import com.zendevia.common.video.VideoSubtitle

import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product

/** A showroom live stream in a feed; [videoId] is its video, [replayEnabled] whether its replay may be shown. */
data class ShowroomLivestream(
    override val id: String,
    override val variant: String,
    override val feedResource: FeedResource?,
    override val shareUrl: String?,
    override val caption: String,
    override val isFrameless: Boolean,
    override val posterId: String,
    override val posterUrl: String,
    override val playbackUrl: String?,
    override val width: Int?,
    override val height: Int?,
    override val logo: String?,
    override val products: List<Product>,
    override val status: LivestreamStatus,
    override val providerInfo: LivestreamProviderInfo,
    override val replay: LivestreamReplay?,
    val videoId: String,
    val replayEnabled: Boolean,
    /** The subtitle tracks the option menu offers; none unless the feed gives some. */
    val videoSubtitles: List<VideoSubtitle> = emptyList(),
    override val startedAtStr: String? = null,
    /** The showroom is entered with an access code. */
    val requiresAccessCode: Boolean = false,
    override val keyMoments: List<LivestreamKeyMoment> = emptyList(),
) : Streamable
