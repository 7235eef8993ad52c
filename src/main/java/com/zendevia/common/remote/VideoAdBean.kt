package com.zendevia.common.remote

import com.google.gson.annotations.SerializedName
import com.zendevia.common.pickPoster
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.player.ShareLinkQueryParameters
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoPoster
import com.zendevia.common.video.VideoSubtitle

/**
 * Maps a [VideoAdBean] to a local [Video] model, converting all nested remote beans.
 *
 * Returns `null` if the required fields [VideoAdBean.id] or [VideoAdBean.fileUrl] are missing.
 *
 * The share link is generated using [ShareLinkQueryParameters] with the provided [shareBaseUrl].
 *
 * @param feedResource the [FeedResource] instance associated with this video, used to enrich the local model
 * @param shareBaseUrl the base URL used for generating the video's share link
 * @return a local [Video] model, or `null` if required fields are missing
 */
internal fun VideoAdBean.toAdsVideo(feedResource: FeedResource, shareBaseUrl: String? = null): Video? {
    // Both checks also smart-cast id and fileUrl to non-null String, which the Video constructor
    // and share link below rely on.
    if (id.isNullOrEmpty() || fileUrl.isNullOrEmpty()) return null

    val poster = pickPoster(posters.orEmpty(), thumbnailUrl.orEmpty())
    // Interactions that fail to convert are dropped rather than failing the whole ad.
    val interactionsList = interactions.orEmpty().mapNotNull { Interaction.convertRemoteBeanToLocalModel(it) }

    // A call to action is built only when both type and URL are present; the label falls back to
    // the raw type and the tracking URL to an empty string.
    val callToAction = if (!actionType.isNullOrEmpty() && !actionUrl.isNullOrEmpty()) {
        CallToAction(
            type = actionType,
            translation = actionTypeTranslation ?: actionType,
            trackUrl = actionTrackUrl ?: "",
            url = actionUrl,
        )
    } else {
        null
    }

    // Unlike posters and interactions, products is mapped without a null fallback, so it must be
    // non-null here.
    val productList = products.map { ProductBean.convertToLocalModel(it) }

    val shareLink = ShareLinkQueryParameters(
        id = id,
        creatorUsername = creator?.userName,
        baseUrl = shareBaseUrl,
        webShareUrl = webShareUrl
    ).buildShareLink()

    // Every ad video carries the AD badge and no separate audio track.
    return Video(
        id = id,
        variant = variant,
        feedResource = feedResource,
        shareUrl = shareLink,
        caption = caption.orEmpty(),
        isFrameless = videoType == "frameless",
        posterId = poster.id,
        posterUrl = poster.url,
        playbackUrl = fileUrl,
        width = width,
        height = height,
        logo = null,
        products = productList,
        callToAction = callToAction,
        duration = duration,
        badge = Badge.AD,
        engagementUrl = engagementsUrl.orEmpty(),
        hashtags = hashtags,
        interactions = interactionsList,
        videoSubtitles = subtitles,
        vastTag = vastTag
    )
}

/**
 * An ad video as the feed sends it (an item whose "video_type" is "ad", keys as the feed's other
 * items); Gson fills it, and absent keys keep these defaults. [toAdsVideo] makes the local model.
 */
internal data class VideoAdBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("playback_url")
    val fileUrl: String? = null,
    @SerializedName("video_posters")
    val posters: List<VideoPoster>? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("interactions")
    val interactions: List<Interaction>? = null,
    @SerializedName("action_type")
    val actionType: String? = null,
    @SerializedName("action_type_translation")
    val actionTypeTranslation: String? = null,
    @SerializedName("action_track_url")
    val actionTrackUrl: String? = null,
    @SerializedName("action_url")
    val actionUrl: String? = null,
    @SerializedName("products")
    val products: List<ProductBean> = emptyList(),
    @SerializedName("creator")
    val creator: CreatorBean? = null,
    @SerializedName("share_url")
    val webShareUrl: String? = null,
    @SerializedName("variant")
    val variant: String = "",
    @SerializedName("caption")
    val caption: String? = null,
    @SerializedName("video_type")
    val videoType: String? = null,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("duration")
    val duration: Double? = null,
    @SerializedName("engagements_url")
    val engagementsUrl: String? = null,
    @SerializedName("hashtags")
    val hashtags: List<String> = emptyList(),
    @SerializedName("subtitles")
    val subtitles: List<VideoSubtitle> = emptyList(),
    @SerializedName("vast_tag")
    val vastTag: String? = null,
)
