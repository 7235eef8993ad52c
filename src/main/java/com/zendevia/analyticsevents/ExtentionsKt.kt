/*
 * Turns every kind of feed element into the VideoInfo record that analytics events carry. The
 * entry point dispatches on the element's type to one mapper per type. A missing CTA flag becomes
 * false, a missing feed type becomes an empty string, and the embed instance id becomes feedId. A
 * missing duration becomes 0.0, while showroom livestreams always get 0.0. Only ads are marked
 * isAd.
 */
package com.zendevia.analyticsevents

import com.zendevia.common.badge
import com.zendevia.common.getBadge
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.videoId
import com.zendevia.common.hasCta
import com.zendevia.common.livestream.LivestreamStatus

/**
 * Each branch smart-casts this, so the call resolves to the type-specific overload below rather
 * than recursing. The when has no else, so adding a new FeedElement subtype fails to compile until
 * a branch is added here.
 */
internal fun FeedElement.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo = when (this) {
    is Video -> toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is Livestream -> toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is BetweenVideoAd -> toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
    is ShowroomLivestream -> toVideoInfo(embedInstanceId, feedType, channelId, playlistId)
}

private fun Livestream.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo = VideoInfo(
    id = videoId,
    caption = caption,
    duration = duration ?: 0.0,
    badge = badge,
    playerHeight = height,
    playerWidth = width,
    hasCta = hasCta() ?: false,
    isAd = false,
    hashtags = emptyList(),
    feedType = feedType ?: "",
    channelId = channelId,
    playlistId = playlistId,
    feedId = embedInstanceId,
    videoType = when (this.status) {
        LivestreamStatus.IDLE -> VideoType.Livestream.Idle
        // A paused stream is still reported as Live, the same as an active one.
        LivestreamStatus.ACTIVE,
        LivestreamStatus.PAUSED -> VideoType.Livestream.Live
        // Both finished states become Replay only when a replay exists; for example, REPLAY with a
        // null replay is reported as Completed.
        LivestreamStatus.COMPLETED,
        LivestreamStatus.REPLAY ->
            if (this.replay != null) VideoType.Livestream.Replay
            else VideoType.Livestream.Completed
    }
)

/**
 * Regular videos keep their hashtags and are always typed ShortVideo.
 */
private fun Video.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo = VideoInfo(
    id = videoId,
    caption = caption,
    duration = duration ?: 0.0,
    badge = getBadge(),
    playerHeight = height,
    playerWidth = width,
    hasCta = hasCta() ?: false,
    isAd = false,
    hashtags = hashtags,
    feedType = feedType ?: "",
    channelId = channelId,
    playlistId = playlistId,
    feedId = embedInstanceId,
    videoType = VideoType.ShortVideo
)

/**
 * This mapper is internal rather than private, so it can be called directly. Duration is fixed at
 * 0.0 whatever the stream reports.
 */
internal fun ShowroomLivestream.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo = VideoInfo(
    id = videoId,
    caption = caption,
    duration = 0.0,
    badge = badge,
    playerHeight = height,
    playerWidth = width,
    hasCta = hasCta() ?: false,
    isAd = false,
    hashtags = emptyList(),
    feedType = feedType ?: "",
    channelId = channelId,
    playlistId = playlistId,
    feedId = embedInstanceId,
    videoType = when (this.status) {
        LivestreamStatus.IDLE -> VideoType.Livestream.Idle
        LivestreamStatus.ACTIVE,
        LivestreamStatus.PAUSED -> VideoType.Livestream.Live
        LivestreamStatus.COMPLETED,
        LivestreamStatus.REPLAY -> {
            // Unlike a plain Livestream, this also needs replayEnabled: COMPLETED with a replay
            // present but replay disabled is still reported as Completed.
            if (this.replayEnabled && this.replay != null) VideoType.Livestream.Replay
            else VideoType.Livestream.Completed
        }
    }
)

/**
 * This is the only mapper that sets isAd to true and videoType to Ad.
 */
private fun BetweenVideoAd.toVideoInfo(
    embedInstanceId: String,
    feedType: String?,
    channelId: String?,
    playlistId: String?
): VideoInfo = VideoInfo(
    id = videoId,
    caption = caption,
    duration = duration ?: 0.0,
    badge = getBadge(),
    playerHeight = height,
    playerWidth = width,
    hasCta = hasCta() ?: false,
    isAd = true,
    hashtags = hashtags,
    feedType = feedType ?: "",
    channelId = channelId,
    playlistId = playlistId,
    feedId = embedInstanceId,
    videoType = VideoType.Ad
)
