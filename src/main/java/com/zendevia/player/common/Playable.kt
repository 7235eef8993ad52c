package com.zendevia.player.common

import com.zendevia.player.player.layout.VideoPlayerLayoutState

/**
 * One video a player plays: its id and media address, the feed element it came from as payload,
 * and what tracking reports with it (duration in seconds, autoplay, trigger, variant, layout states).
 */
data class Playable(
    val id: String,
    val url: String,
    val payload: Any?,
    val duration: Double,
    val autoplay: Boolean,
    val playTriggerType: PlayTriggerType,
    val variant: String,
    val currentVideoPlayerLayoutState: () -> VideoPlayerLayoutState = { VideoPlayerLayoutState.DEFAULT },
    val initialVideoPlayerLayoutState: () -> VideoPlayerLayoutState? = { null },
)
