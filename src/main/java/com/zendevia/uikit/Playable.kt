package com.zendevia.uikit

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Playable

/**
 * The Playable a player gets for a feed element: its id, playback URL (empty when it has none),
 * the element itself as payload, its duration in seconds (0 when unknown) and variant. No caller
 * names autoplay or the trigger: pages start playing as they come into view, so autoplay is on
 * and the trigger is [PlayTriggerType.AUTO_PLAY].
 */
fun FeedElement.toPlayable(): Playable = Playable(
    id = id,
    url = playbackUrl.orEmpty(),
    payload = this,
    duration = when (this) {
        is Video -> duration
        is BetweenVideoAd -> duration
        is Livestream -> duration
        is ShowroomLivestream -> null
    } ?: 0.0,
    autoplay = true,
    playTriggerType = PlayTriggerType.AUTO_PLAY,
    variant = variant,
)
