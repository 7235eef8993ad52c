/*
 * Internal contract for the player side of picture-in-picture. Players register as active, push
 * their playing state and PiP mode, and collect Boolean event flows for the close, enter and
 * resume requests.
 */
package com.zendevia.player.common.internal.pip

import com.zendevia.player.common.pip.model.PipPlayer
import kotlinx.coroutines.flow.Flow

internal interface PipController {
    val closePipEventFlow: Flow<Boolean>
    val enterPipEventFlow: Flow<Boolean>
    val resumePlayerEventFlow: Flow<Boolean>

    fun isPipAllowed(): Boolean
    fun removeActivePlayer()
    fun setActivePlayer(player: PipPlayer)
    fun updateIsInPipMode(isInPipMode: Boolean)
    fun updatePlayerStatus(isPlaying: Boolean, contentId: String)
}
