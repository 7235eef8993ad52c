/*
 * Gson reads the "ads" array into a list of ad video beans.
 */
package com.zendevia.common.remote

import com.google.gson.annotations.SerializedName

/**
 * An absent "ads" key leaves ads null, not empty.
 */
internal data class VideoAdsBean(
    @SerializedName("ads")
    val ads: List<VideoAdBean>? = null
)
