package com.zendevia.player.listeners

import com.zendevia.player.common.Transition

/**
 * Notified when a Transition state changes in the player.
 */
interface TransitionListener {
    /**
     * Called when [Transition] state has been changed.
     */
    fun onTransition(transition: Transition)
}
