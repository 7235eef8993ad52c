package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

/** An interaction of the livestream, with the channel's keys (`interaction_type` poll or question). */
internal data class LivestreamDetailsInteractionRemoteModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("interaction_type")
    val interactionType: String,
    @SerializedName("prompt")
    val prompt: String?,
    @SerializedName("options")
    val options: List<Option>?,
    @SerializedName("collect_email")
    val collectEmail: Boolean?,
) {
    data class Option(@SerializedName("text") val text: String)
}
