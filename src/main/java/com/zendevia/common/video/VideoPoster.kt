package com.zendevia.common.video

import java.io.Serializable

/**
 * Data model that represents poster of a video.
 */
data class VideoPoster(
    val id: String,
    val format: String?,
    val url: String,
) : Serializable {

    /**
     * Pinning the version keeps previously serialized posters readable after compatible changes.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
