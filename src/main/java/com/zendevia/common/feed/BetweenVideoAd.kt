/*
 * Models an ad shown between feed videos as a concrete FeedElement, adding a call to action,
 * duration, badge, engagement URL, hashtags and an optional VAST tag to the shared fields.
 */
package com.zendevia.common.feed

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge

data class BetweenVideoAd(
    override val id: String,
    override val variant: String,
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
    val vastTag: String?,
    override val feedResource: FeedResource?,
) : FeedElement {
    companion object {
        /**
         * Fixed version number for Java serialization, needed because FeedElement extends
         * Serializable.
         */
        const val serialVersionUID = 1L
    }
}
