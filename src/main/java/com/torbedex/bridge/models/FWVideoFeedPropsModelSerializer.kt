/*
 * Builds an org.json JSONObject from an FWVideoFeedPropsModel under fixed string keys, returning
 * null for a null model. Enum fields go through their serialize functions, nested configurations
 * go to their own serializers, and lists become JSONArrays. With org.json, putting a null value
 * drops the key, so null fields are absent from the output rather than written as null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import org.json.JSONArray
import org.json.JSONObject

object FWVideoFeedPropsModelSerializer {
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

    fun toJson(model: FWVideoFeedPropsModel?): JSONObject? {
        model ?: return null
        val json = JSONObject()
        json.put(SOURCE_KEY, FWVideoFeedSource.serialize(model.source))
        json.put(CHANNEL_KEY, model.channel)
        json.put(PLAYLIST_KEY, model.playlist)
        json.put(PLAYLIST_GROUP_KEY, model.playlistGroup)
        json.put(HASHTAG_FILTER_EXPRESSION_KEY, model.hashtagFilterExpression)

        // A null productIds adds no key at all, while an empty list still writes an empty array.
        model.productIds?.let { productIds ->
            val arr = JSONArray()
            productIds.forEach { arr.put(it) }
            json.put(PRODUCT_IDS_KEY, arr)
        }

        json.put(CONTENT_ID_KEY, model.contentId)
        json.put(SHARE_URL_KEY, model.shareUrl)
        json.put(MODE_KEY, FWVideoFeedMode.serialize(model.mode))
        json.put(VIDEO_FEED_CONFIGURATION_KEY, FWVideoFeedConfigModelSerializer.toJson(model.videoFeedConfiguration))
        json.put(VIDEO_PLAYER_CONFIGURATION_KEY, FWVideoPlayerConfigModelSerializer.toJson(model.videoPlayerConfiguration))

        // For example, a map {"a":["x"], "b":[]} gives {"a":["x"]}, while a map whose lists are
        // all empty still writes an empty object under the key.
        if (model.dynamicContentParameters != null) {
            val dynamicParams = JSONObject()
            for (key in model.dynamicContentParameters.keys) {
                // Keys with no values are left out
                if (!model.dynamicContentParameters[key].isNullOrEmpty()) {
                    val arr = JSONArray()
                    // The safe call is needed because the map lookup is typed nullable even after
                    // the check above.
                    model.dynamicContentParameters[key]?.forEach { arr.put(it) }
                    dynamicParams.put(key, arr)
                }
            }
            json.put(DYNAMIC_CONTENT_PARAMETERS_KEY, dynamicParams)
        }

        json.put(MARGIN_RIGHT_KEY, model.marginRight)
        json.put(CORNER_RADIUS_KEY, model.cornerRadius)
        // The ad configuration is passed to FWAdConfigurationSerializer.serialize as it is,
        // without a null check here.
        json.put(AD_CONFIGURATION_KEY, FWAdConfigurationSerializer.serialize(model.adConfiguration))
        return json
    }
}
