package com.zendevia.error.videofeed

import com.zendevia.error.FwError

/** A video feed that could not load a page; the message says why. */
sealed interface VideoFeedError : FwError {
    data class LoadingFirstPageFailed(val message: String? = null) : VideoFeedError

    data class LoadingNextPageFailed(val message: String? = null) : VideoFeedError
}
