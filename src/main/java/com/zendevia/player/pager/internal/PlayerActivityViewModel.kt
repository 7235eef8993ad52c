package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.feed.FeedRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class PlayerActivityViewModel(
    private val feedRepository: FeedRepository
) : ViewModel() {

    private var currentFeedElementIndex: Int? = null

    // Without a buffer each emit waits for the activity's collector, so a burst of actions (the
    // loader, the player and the loader's end when the feed is already loaded) all arrive in order.
    private val _actionsFlow = MutableSharedFlow<UiAction>()
    val actionsFlow: SharedFlow<UiAction> = _actionsFlow

    /**
     * Only OnCreated is handled; any other event is ignored. A repeated OnCreated starts another
     * load and sends the same action sequence again.
     */
    fun onEvent(event: UiEvent) {
        if (event is UiEvent.OnCreated) {
            sendUiAction(UiAction.ShowLoader)
            viewModelScope.launch {
                // Load the feed before the player is shown
                try {
                    feedRepository.getFeedElements()
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    return@launch
                }

                // Set only after the feed load returns; if getFeedElements throws, the player is
                // never shown and the loader stays up.
                currentFeedElementIndex = event.feedItemIndex
                sendUiAction(UiAction.ShowPlayer(event.feedItemIndex))
                sendUiAction(UiAction.HideLoader)
            }
        }
    }

    /**
     * Each action is emitted in its own coroutine, so emit never blocks the caller.
     */
    private fun sendUiAction(action: UiAction) {
        viewModelScope.launch {
            _actionsFlow.emit(action)
        }
    }

    internal sealed interface UiEvent {
        data class OnCreated(val feedItemIndex: Int) : UiEvent
    }

    internal sealed interface UiAction {
        object ShowLoader : UiAction
        object HideLoader : UiAction
        data class ShowPlayer(val index: Int) : UiAction
        object Close : UiAction
    }
}
