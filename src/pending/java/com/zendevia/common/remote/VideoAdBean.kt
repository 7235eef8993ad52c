package com.zendevia.common.remote

import com.zendevia.common.pickPoster
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.player.ShareLinkQueryParameters
import com.zendevia.common.video.Badge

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

    val poster = posters.orEmpty().pickPoster(thumbnailUrl.orEmpty())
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
        uid = id,
        variant = variant,
        feedResource = feedResource,
        shareLink = shareLink,
        description = caption.orEmpty(),
        isFrameless = videoType == "frameless",
        posterId = poster.id,
        posterUrl = poster.url,
        fileUrl = fileUrl,
        width = width,
        height = height,
        audioUrl = null,
        products = productList,
        ctaOption = callToAction,
        duration = duration,
        videoBadge = Badge.AD,
        engagementsUrl = engagementsUrl.orEmpty(),
        hashTags = hashtags,
        interactions = interactionsList,
        textTracks = subtitles,
        vastTag = vastTag
    )
}
