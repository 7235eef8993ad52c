package com.zendevia.player.common.widget.more

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Helper class that manages the visibility state of the More Options view.
 */
internal class MoreOptionsViewHelper {

    /**
     * Starts hidden until the first visibility change is reported.
     */
    private val _isMorOptionsVisibleFlow = MutableStateFlow(false)
    val isMorOptionsVisibleFlow: StateFlow<Boolean> = _isMorOptionsVisibleFlow

    /**
     * Reads the current flow value without collecting; setting an equal value emits nothing new.
     */
    val isVisible: Boolean
        get() = isMorOptionsVisibleFlow.value

    /**
     * Updates the visibility state when the More Options menu is shown or hidden.
     *
     * @param isVisible True if the menu is shown, false if hidden.
     */
    fun onMoreOptionsVisibilityChanged(isVisible: Boolean) {
        _isMorOptionsVisibleFlow.value = isVisible
    }
}
