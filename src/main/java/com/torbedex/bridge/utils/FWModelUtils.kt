package com.torbedex.bridge.utils

import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.models.FWVideoPlayerConfigModel
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.FWVideoPlaybackDetails
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.FeedResource
import com.zendevia.viewoptions.PlayerOption

/** Turns the Dart side's props into the SDK's models, and the SDK's video info into the strings events carry. */
object FWModelUtils {
    /** The video type: "video", "ad" or "liveStream". */
    fun videoInfoDetails(videoInfo: VideoInfo?): String? = when (videoInfo?.videoType) {
        null -> null
        VideoType.ShortVideo -> "video"
        VideoType.Ad -> "ad"
        is VideoType.Livestream -> "liveStream"
    }

    /** A livestream's status ("idle", "live", "completed", "replay"); null for other videos. */
    fun videoInfoExtras(videoInfo: VideoInfo?): String? = when (videoInfo?.videoType) {
        VideoType.Livestream.Idle -> "idle"
        VideoType.Livestream.Live -> "live"
        VideoType.Livestream.Completed -> "completed"
        VideoType.Livestream.Replay -> "replay"
        else -> null
    }

    /** The SDK's feed resource for the props' source; a source the SDK has no resource for shows discovery. */
    fun feedResource(props: FWVideoFeedPropsModel): FeedResource {
        val channel = props.channel.orEmpty()
        return when (props.source) {
            FWVideoFeedSource.Channel -> FeedResource.Channel(channel)
            FWVideoFeedSource.Playlist -> FeedResource.Playlist(channel, props.playlist.orEmpty())
            FWVideoFeedSource.HashtagPlaylist -> FeedResource.ChannelHashtag(channel, props.hashtagFilterExpression.orEmpty())
            FWVideoFeedSource.DynamicContent -> FeedResource.DynamicContent(channel, props.dynamicContentParameters.orEmpty())
            FWVideoFeedSource.Sku -> FeedResource.Sku(channel, props.productIds.orEmpty())
            FWVideoFeedSource.SingleContent -> FeedResource.SingleContent(props.contentId.orEmpty())
            FWVideoFeedSource.Discover, FWVideoFeedSource.PlaylistGroup, null -> FeedResource.Discovery
        }
    }

    /** The details shopping and playback events carry for a video. */
    fun playbackDetails(videoInfo: VideoInfo): FWVideoPlaybackDetails = FWVideoPlaybackDetails(
        badge = videoInfo.badge,
        caption = videoInfo.caption,
        duration = videoInfo.duration,
        hasCta = videoInfo.hasCta,
        id = videoInfo.id,
        playerHeight = videoInfo.playerHeight,
        playerWidth = videoInfo.playerWidth,
        feedId = videoInfo.feedId,
        videoType = videoInfoDetails(videoInfo),
        liveStreamStatus = videoInfoExtras(videoInfo),
    )

    /**
     * The SDK's player options for the Dart side's player configuration: style (fit or full
     * bleed), what a finished video does (loop, or go on to the next), the share, mute, play/pause
     * buttons and branding shown, the share base URL and picture-in-picture. Unset values keep the
     * SDK's defaults.
     */
    fun playerOption(configuration: FWVideoPlayerConfigModel?): PlayerOption = PlayerOption.Builder()
        .playerMode(
            when (configuration?.playerStyle) {
                FWPlayerStyle.Fit -> PlayerMode.FIT_MODE
                FWPlayerStyle.Full -> PlayerMode.FULL_BLEED_MODE
                null -> null
            }
        )
        .autoPlayOnComplete(configuration?.videoCompleteAction?.let { it == FWVideoCompleteAction.AdvanceToNext })
        .showShareButton(configuration?.showShareButton)
        .showMuteButton(configuration?.showMuteButton)
        .showPlayPauseButtonInVideo(configuration?.showPlaybackButton)
        .showFireworkLogo(configuration?.showBranding)
        .shareBaseUrl(configuration?.shareBaseURL)
        .enablePipMode(configuration?.enablePictureInPicture)
        .build()
}
