/*
 * Emits the fixed UI actions into the view model's UI action flow, in the order they were passed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import kotlinx.coroutines.CoroutineScope

internal class UiActionSender(
    private vararg val liveUiActions: LiveUiAction,
    private val viewModel: LiveViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        liveUiActions.forEach {
            viewModel._uiAction.emit(it)
        }
    }
}
