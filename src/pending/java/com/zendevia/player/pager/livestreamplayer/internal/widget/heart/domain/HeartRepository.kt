package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain

import Ok.f_2

internal interface HeartRepository {
    /**
     * Returns an f_2 of Int; the element type is the only thing shown here.
     */
    fun getHeartFlow(): f_2<Int>
    suspend fun sendHeart(): SendHeartResult
}
