/*
 * Describes the livestream node that Gson reads from the response, and builds the GraphQL
 * selection that asks for it. Each property's serialized name matches a field or nested fragment
 * in gqlFragment, so a change to one side needs the same change to the other. The logo config and
 * share base URL passed to the builder shape this selection and the nested video selection.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

internal data class ShowroomLivestreamRemoteModel(
    @SerializedName("caption")
    val caption: String,
    @SerializedName("endedAt")
    val endedAt: String?,
    @SerializedName("enforceCustomUsername")
    val enforceCustomUsername: Boolean,
    @SerializedName("id")
    override val id: String,
    @SerializedName("keyMoments")
    val keyMoments: List<KeyMomentRemoteModel>,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("playbackUrl")
    val playbackUrl: String?,
    @SerializedName("products")
    val products: List<ProductRemoteModel>,
    @SerializedName("providerInfo")
    val providerInfo: LivestreamProviderInfoRemoteModel,
    @SerializedName("replay")
    val replay: LivestreamReplayRemoteModel?,
    @SerializedName("replayEnabled")
    val replayEnabled: Boolean,
    @SerializedName("requiresAccessCode")
    val requiresAccessCode: Boolean?,
    @SerializedName("scheduledAt")
    val scheduledAt: String,
    @SerializedName("share")
    val share: ShareRemoteModel,
    @SerializedName("showroomId")
    val showroomId: String,
    @SerializedName("startedAt")
    val startedAt: String?,
    @SerializedName("status")
    val status: LivestreamStatusRemoteModel,
    @SerializedName("subtitles")
    val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("videoPosters")
    val videoPosters: List<VideoPosterRemoteModel>,
    @SerializedName("video")
    val video: VideoRemoteModel,
) : NodeRemoteModel {

    companion object {
        /**
         * A new selection is built on each call, so callers with different logo settings or share
         * URLs get different queries.
         */
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String): GqlField = gqlFragment {
            field("caption")
            field("endedAt")
            field("enforceCustomUsername")
            field("id")
            fragment("keyMoments", KeyMomentRemoteModel.gqlFragment)
            // When showLogo is false the logo field is not requested, so logo deserializes as
            // null; this is one reason the property is nullable.
            includeIf(logoConfig.showLogo) {
                field(
                    "logo",
                    LogoRemoteModel.gqlParameters(logoConfig),
                )
            }
            field("playbackUrl")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("providerInfo", LivestreamProviderInfoRemoteModel.gqlFragment)
            fragment("replay", LivestreamReplayRemoteModel.gqlFragment)
            field("replayEnabled")
            field("requiresAccessCode")
            field("scheduledAt")
            // Share is requested with arguments built from shareBaseUrl plus its own selection
            // set, so its result depends on the URL passed in.
            mutation(
                "share",
                parameters = ShareRemoteModel.gqlParameters(shareBaseUrl),
                selectionSet = ShareRemoteModel.gqlFragment,
            )
            field("showroomId")
            field("startedAt")
            // Status is selected as a leaf with no sub-selection, unlike the other model-typed
            // properties here.
            field("status")
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
            fragment("videoPosters", VideoPosterRemoteModel.gqlFragment)
            // Video gets the same logo config and share URL, so both selections stay consistent.
            fragment("video", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
        }
    }
}
