package com.zendevia.common.player

import android.net.Uri

/**
 * A video's share link: without a share base URL, the web share URL the server gave (or none);
 * with one, the base URL with the video's id and its creator's username as query parameters.
 */
internal class ShareLinkQueryParameters(
    private val id: String,
    private val creatorUsername: String?,
    private val baseUrl: String?,
    private val webShareUrl: String?,
) {
    fun buildShareLink(): String? {
        if (baseUrl.isNullOrEmpty()) return webShareUrl?.takeIf { it.isNotEmpty() }
        val builder = Uri.parse(baseUrl).buildUpon().appendQueryParameter(VIDEO_KEY, id)
        creatorUsername?.takeIf { it.isNotEmpty() }?.let { builder.appendQueryParameter(CREATOR_KEY, it) }
        return builder.build().toString()
    }

    private companion object {
        const val VIDEO_KEY = "fw_video"
        const val CREATOR_KEY = "fw_creator"
    }
}
