package com.zendevia.player.player.observable

/** Tells whether the current video plays as an autoplay preview. */
interface PlayerAutoPlayObservable {
    val isAutoPlay: Boolean
}
