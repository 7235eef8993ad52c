/*
 * No-op item callback: a default handler that ignores every call.
 */
package com.zendevia.videofeed.internal.adapters

internal object EmptyItemCallback : ((VideoFeedItem, Int) -> Unit) {
    override fun invoke(p1: VideoFeedItem, p2: Int) {
    }
}
