package com.zendevia.common.remote

import com.zendevia.gson.annotations.SerializedName

/**
 * Gson fills this wrapper from the "ads" array; it stays null when that key is absent.
 */
internal data class VideoAdsBean(
    @SerializedName("ads")
    val ads: List<VideoAdBean>? = null
)
