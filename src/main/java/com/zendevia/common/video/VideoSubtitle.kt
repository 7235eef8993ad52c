package com.zendevia.common.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data model that represents all subtitle link and relevant information.
 */
data class VideoSubtitle(
    @SerializedName("key")
    val key: String,
    @SerializedName("language")
    val locale: String,
    @SerializedName("url")
    val url: String,
) : Serializable {

    /**
     * Pinning the version keeps previously serialized subtitles readable after compatible changes
     * to the class.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
