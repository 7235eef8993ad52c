/*
 * Declares a suspending lookup of the VAST model for a playable, which may be null.
 */
package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.player.common.Playable

interface EventTrackingRepository {
    suspend fun getConfigModels(playable: Playable): VastModel?
}
