package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

import kotlinx.coroutines.flow.Flow

internal interface HeartRepository {
    /**
     * Returns a Flow of Int; the element type is the only thing shown here.
     */
    val heartFlow: Flow<Int>
    suspend fun sendHeart(): SendHeartResult
}
