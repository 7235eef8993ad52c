/*
 * Turns a feed view's creation params from JSON into FWVideoFeedPropsModel: scalars go through two
 * local readers, the product list and the parameter map are copied out element by element, and
 * nested objects go to their own deserializers. Unknown source or mode strings become null rather
 * than failing.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import org.json.JSONObject

/** Reads a feed view's creation params under the keys FWVideoFeedPropsModelSerializer writes. */
object FWVideoFeedPropsModelDeserializer {
    private const val SOURCE_KEY = "source"
    private const val CHANNEL_KEY = "channel"
    private const val PLAYLIST_KEY = "playlist"
    private const val PLAYLIST_GROUP_KEY = "playlistGroup"
    private const val HASHTAG_FILTER_EXPRESSION_KEY = "hashtagFilterExpression"
    private const val PRODUCT_IDS_KEY = "productIds"
    private const val CONTENT_ID_KEY = "contentId"
    private const val SHARE_URL_KEY = "shareUrl"
    private const val MODE_KEY = "mode"
    private const val VIDEO_FEED_CONFIGURATION_KEY = "videoFeedConfiguration"
    private const val VIDEO_PLAYER_CONFIGURATION_KEY = "videoPlayerConfiguration"
    private const val DYNAMIC_CONTENT_PARAMETERS_KEY = "dynamicContentParameters"
    private const val MARGIN_RIGHT_KEY = "marginRight"
    private const val CORNER_RADIUS_KEY = "cornerRadius"
    private const val AD_CONFIGURATION_KEY = "adConfiguration"

    /** Returns null only for null input; missing keys give null fields. */
    fun deserialize(responseJson: JSONObject?): FWVideoFeedPropsModel? {
        if (responseJson == null) return null
        // isNull is true for a missing key and for JSON null, so both give null; other values are
        // turned into text, so a channel of 5 reads "5".
        fun string(key: String) = if (responseJson.isNull(key)) null else responseJson.optString(key)
        // A value that is not a number gives NaN, so a marginRight of "wide" reads NaN, not null.
        fun double(key: String) = if (responseJson.isNull(key)) null else responseJson.optDouble(key)
        // A missing or non-array value gives null; each element is read as text, so 42 becomes
        // "42".
        val productIds = responseJson.optJSONArray(PRODUCT_IDS_KEY)?.let { array ->
            (0 until array.length()).map { array.optString(it) }
        }
        val dynamicContentParameters = responseJson.optJSONObject(DYNAMIC_CONTENT_PARAMETERS_KEY)?.let { params ->
            params.keys().asSequence().associateWith { key ->
                val values = params.optJSONArray(key)
                // A key whose value is not an array keeps the key with an empty list: {"tag": "a"}
                // gives tag mapped to [].
                if (values == null) emptyList() else (0 until values.length()).map { values.optString(it) }
            }
        }
        // A configuration key that is missing or not an object hands on null; the feed config
        // deserializer then returns null.
        return FWVideoFeedPropsModel(
            source = FWVideoFeedSource.deserialize(string(SOURCE_KEY)),
            channel = string(CHANNEL_KEY),
            playlist = string(PLAYLIST_KEY),
            playlistGroup = string(PLAYLIST_GROUP_KEY),
            hashtagFilterExpression = string(HASHTAG_FILTER_EXPRESSION_KEY),
            productIds = productIds,
            contentId = string(CONTENT_ID_KEY),
            shareUrl = string(SHARE_URL_KEY),
            mode = FWVideoFeedMode.deserialize(string(MODE_KEY)),
            videoFeedConfiguration = FWVideoFeedConfigModelDeserializer.fromJson(
                responseJson.optJSONObject(VIDEO_FEED_CONFIGURATION_KEY)
            ),
            videoPlayerConfiguration = FWVideoPlayerConfigModelDeserializer.fromJson(
                responseJson.optJSONObject(VIDEO_PLAYER_CONFIGURATION_KEY)
            ),
            dynamicContentParameters = dynamicContentParameters,
            marginRight = double(MARGIN_RIGHT_KEY),
            cornerRadius = double(CORNER_RADIUS_KEY),
            adConfiguration = FWAdConfigurationDeserializer.deserialize(responseJson.optJSONObject(AD_CONFIGURATION_KEY)),
        )
    }
}
