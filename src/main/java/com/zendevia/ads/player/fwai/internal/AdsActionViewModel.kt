/*
 * Holds the state of one in-feed ad: actions go out as ClearSignal values on a shared flow that
 * the player side collects, and the ad's completion is reported to the event tracker. Callers emit
 * from any thread without suspending, because each emission runs in its own coroutine.
 */
package com.zendevia.ads.player.fwai.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.uikit.toPlayable

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class AdsActionViewModel(
    val playId: String,
    val video: BetweenVideoAd,
    val moreOptionsViewHelper: MoreOptionsViewHelper,
    val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    val storyBlockObservable: StoryBlockObservable,
    val eventTracker: EventTracker
) : ViewModel() {
    /**
     * There is no replay or buffer, so an action emitted while nothing collects is dropped, and
     * emit suspends until every current collector has taken it.
     */
    private val actionChannel = MutableSharedFlow<ClearSignal>()
    val actions = actionChannel
    val started = AtomicBoolean(false)

    fun emitAction(action: ClearSignal) {
        // Launching in viewModelScope lets plain callers emit; pending emissions are cancelled
        // once the ViewModel is cleared.
        viewModelScope.launch {
            actionChannel.emit(action)
        }
    }

    /** Tracks the ad as watched to its end (the pager closes while the ad is started). */
    fun trackVideoComplete() {
        eventTracker.track(TrackingEvent.VisitorEvent.OnVideoCompleted(video.toPlayable(), playId))
    }
}
