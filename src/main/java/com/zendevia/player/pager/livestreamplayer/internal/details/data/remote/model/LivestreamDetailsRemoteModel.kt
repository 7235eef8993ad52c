/*
 * Gson-mapped response body for livestream details, binding the JSON keys "disabled_entities" and
 * "interactions" to two lists.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class LivestreamDetailsRemoteModel(
    @SerializedName("disabled_entities")
    val disabledEntities: List<LivestreamDetailsDisabledEntityRemoteModel>,
    @SerializedName("interactions")
    val interactions: List<LivestreamDetailsInteractionRemoteModel>,
)
