package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model

import com.google.gson.annotations.SerializedName

/** An entity (a product) the host disabled in the livestream. */
internal data class LivestreamDetailsDisabledEntityRemoteModel(
    @SerializedName("entity_id")
    val entityId: String,
    @SerializedName("entity_type")
    val entityType: String,
)
