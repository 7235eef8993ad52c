/*
 * Holds one feed video as an immutable value: the overridden properties fill the shared
 * FeedElement contract, and the rest carry video-only data such as the call to action, subtitles
 * and the VAST tag.
 */
package com.zendevia.common.feed

import com.zendevia.common.Interaction
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle

/**
 * Data class equality compares every constructor field, and the lists compare by content and
 * order.
 */
data class Video(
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
    val callToAction: CallToAction?,
    val duration: Double?,
    val badge: Badge?,
    val engagementUrl: String,
    val hashtags: List<String>,
    val interactions: List<Interaction>,
    val videoSubtitles: List<VideoSubtitle>,
    val vastTag: String?,
) : FeedElement {
    companion object {
        /**
         * A const in a companion compiles to a static constant field on Video itself.
         */
        const val serialVersionUID: Long = 1L
    }
}
